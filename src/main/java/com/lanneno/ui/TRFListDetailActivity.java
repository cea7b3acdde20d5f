package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrerel.manager.common.GetTimelineActivitiesForSpecificUpdatesAsync;
import com.garrerel.manager.common.GetTimelineRepliesForSpecificUpdatesAync;
import com.garrerel.model.TRFLikes;
import com.garrerel.model.TRFReplies;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.ui.TraffActivity;
import com.lanneno.R;

import java.util.ArrayList;

/**
 * Details of one traffic report of the timeline (extra "TIMELINE_DETAILS"): who posted what,
 * where and when, how many found it useful, and its replies, loaded from the timeline service.
 * Reply opens the compose screen for a reply to it.
 */
public class TRFListDetailActivity extends TraffActivity implements View.OnClickListener {

	private TRFSocialTimeline timeline;
	private TextView likesText;
	private TextView repliesHeader;
	private ArrayAdapter<String> repliesAdapter;
	private int likesCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trf_list_detail);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Report");

		timeline = (TRFSocialTimeline) getIntent().getSerializableExtra("TIMELINE_DETAILS");
		if (timeline == null) {
			finish();
			return;
		}
		// the text update holds "message|location"
		String[] text = timeline.getTextUpdate() == null ? new String[] { "" } : timeline.getTextUpdate().split("\\|");
		((TextView) findViewById(R.id.tvDetailUser)).setText(timeline.getUsername());
		((TextView) findViewById(R.id.tvDetailTime)).setText(timeline.getTime());
		((TextView) findViewById(R.id.tvDetailText)).setText(text.length > 0 ? text[0] : "");
		((TextView) findViewById(R.id.tvDetailLocation)).setText(text.length > 1 ? text[1] : "");
		likesText = (TextView) findViewById(R.id.tvDetailLikes);
		repliesHeader = (TextView) findViewById(R.id.tvDetailReplies);
		likesCount = timeline.getLikesCount();
		showCounts(likesCount, timeline.getReplyCount());

		repliesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.lvDetailReplies)).setAdapter(repliesAdapter);
		findViewById(R.id.btnDetailReply).setOnClickListener(this);

		// Local reports not yet on the server ("-1") have nothing to load.
		if (!"-1".equals(timeline.getSourceUpdateId())) {
			new GetTimelineRepliesForSpecificUpdatesAync(this, false).execute(timeline.getSourceUpdateId());
			new GetTimelineActivitiesForSpecificUpdatesAsync(this, false).execute(timeline.getSourceUpdateId(), "like");
		}
	}

	private void showCounts(int likes, int replies) {
		likesText.setText(likes + (likes == 1 ? " person" : " people") + " found this useful");
		repliesHeader.setText(replies + (replies == 1 ? " reply" : " replies"));
	}

	@Override
	public void gotReplies(ArrayList<TRFReplies> replies) {
		if (replies == null) {
			return;
		}
		repliesAdapter.clear();
		for (TRFReplies reply : replies) {
			repliesAdapter.add(reply.getUsername() + ": " + reply.getTextUpdate() + (reply.getTime() == null ? "" : "  (" + reply.getTime() + ")"));
		}
		showCounts(likesCount, replies.size());
	}

	@Override
	public void gotLikes(ArrayList<TRFLikes> likes) {
		if (likes != null) {
			likesCount = likes.size();
			showCounts(likesCount, repliesAdapter.getCount());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDetailReply && !"-1".equals(timeline.getSourceUpdateId())) {
			Intent intent = new Intent().setClassName(this, "com.lanneno.ui.ComposeReport");
			intent.putExtra("StartTag", 0);
			intent.putExtra("ReportUpdateId", timeline.getSourceUpdateId());
			intent.putExtra("ReportUpdateObject", timeline);
			intent.putExtra("IS_COMPOSE_NEW", "IS_COMPOSE_REPLY");
			startActivityForResult(intent, 61);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a reply just queued shows at once; the server copy comes with the next load
		if (requestCode == 61 && resultCode == 61 && data != null) {
			TRFReplies reply = (TRFReplies) data.getSerializableExtra("ReportUpdateObjectReply");
			if (reply != null) {
				repliesAdapter.add(reply.getUsername() + ": " + reply.getTextUpdate() + "  (" + reply.getTime() + ")");
				showCounts(likesCount, repliesAdapter.getCount());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
