/*
 * One row is built per entry of the static hopStopSequences list, in list order and with none
 * skipped, so a row's index equals its entry's index. The list is single-choice, and a tap returns
 * that index and closes the screen.
 */
package com.lanneno.ui;

import com.lanneno.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solsania.lanneno.offline.model.HopStopSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * The connections the timetable search found (LannenoApplication.hopStopSequences): a null entry
 * means direct routes only, any other is the chain of stops to change at. The index picked goes
 * back as "position"; the one given as "position" starts checked.
 */
public class ConnectionOptionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(listView);
        setTitle(R.string.connection_options_title);
        List<String> rows = new ArrayList<>();
        // A null list yields an empty screen rather than an error.
        if (LannenoApplication.hopStopSequences != null) {
            for (HopStopSequence sequence : LannenoApplication.hopStopSequences) {
                rows.add(describe(sequence));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        int position = getIntent().getIntExtra("position", -1);
        // A missing extra defaults to -1, and any index outside the rows leaves nothing checked.
        if (position >= 0 && position < rows.size()) {
            listView.setItemChecked(position, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent data = new Intent();
                // The caller can use this index directly in hopStopSequences. Leaving with back
                // sets no result, so the caller gets RESULT_CANCELED.
                data.putExtra("position", index);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private String describe(HopStopSequence sequence) {
        if (sequence == null) {
            return getString(R.string.connection_direct);
        }
        StringBuilder text = new StringBuilder(getString(R.string.connection_via));
        // Walks the chain through getNextHopStop until it reaches null. The first stop follows a
        // space and each later one a comma, so stops A, B and C give the via text followed by " A,
        // B, C".
        for (HopStopSequence hop = sequence; hop != null; hop = hop.getNextHopStop()) {
            text.append(hop == sequence ? " " : ", ").append(hop.getStopName());
        }
        return text.toString();
    }
}
