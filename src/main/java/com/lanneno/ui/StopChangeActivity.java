package com.lanneno.ui;

import com.lanneno.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the route's stops ("list_stops") with the current one ("intent_param_current_stop")
 * checked; the stop picked goes back as "paramCurrentStop".
 */
public class StopChangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Stop> stops = getIntent().getParcelableArrayListExtra("list_stops");
        int current = getIntent().getIntExtra("intent_param_current_stop", -1);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(listView);
        setTitle(R.string.change_stop_title);
        List<String> names = new ArrayList<>();
        if (stops != null) {
            for (Stop stop : stops) {
                names.add(stop.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        if (current >= 0 && current < names.size()) {
            listView.setItemChecked(current, true);
            listView.setSelection(current);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("paramCurrentStop", stops.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
