package com.lanneno.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garrerel.utils.Utility;
import com.lanneno.R;

import java.util.ArrayList;

/**
 * The gallery ComposeReport opens with "lanneno.ACTION_MULTIPLE_PICK": the device's images
 * (MediaStore), newest first, in a grid. A tap picks or unpicks an image. A report holds four photos
 * in all, so with COMPOSE_REPORT_IMAGE_COUNT already attached only the rest may be picked. Done
 * returns the picked files' paths as the "all_path" string array with RESULT_OK.
 */
public class MultiplePickActivity extends AppCompatActivity {

	private static final int MAX_PHOTOS = 4;
	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> picked = new ArrayList<String>();
	private int allowed;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiple_pick);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setTitle(R.string.compose_tab_gallery);
		allowed = MAX_PHOTOS - getIntent().getIntExtra("COMPOSE_REPORT_IMAGE_COUNT", 0);
		loadImages();

		GridView grid = (GridView) findViewById(R.id.multiple_pick_grid);
		adapter = new ThumbnailAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				togglePick(paths.get(position));
			}
		});
		findViewById(R.id.multiple_pick_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("all_path", picked.toArray(new String[picked.size()])));
				finish();
			}
		});
	}

	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				if (cursor.getString(0) != null) {
					paths.add(cursor.getString(0));
				}
			}
		} finally {
			cursor.close();
		}
	}

	private void togglePick(String path) {
		if (!picked.remove(path)) {
			if (picked.size() >= allowed) {
				Utility.showToastMessageToUser(this, getString(R.string.max_limit_on_imags));
				return;
			}
			picked.add(path);
		}
		adapter.notifyDataSetChanged();
	}

	private class ThumbnailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView cell = (ImageView) convertView;
			if (cell == null) {
				cell = new ImageView(MultiplePickActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						Utility.dpToPx(MultiplePickActivity.this, 110)));
				cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int padding = Utility.dpToPx(MultiplePickActivity.this, 4);
				cell.setPadding(padding, padding, padding, padding);
			}
			String path = paths.get(position);
			// A picked image is framed in the accent colour.
			cell.setBackgroundColor(picked.contains(path) ? ContextCompat.getColor(MultiplePickActivity.this, R.color.colorAccent) : 0);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 256);
			options.inJustDecodeBounds = false;
			cell.setImageBitmap(BitmapFactory.decodeFile(path, options));
			return cell;
		}
	}
}
