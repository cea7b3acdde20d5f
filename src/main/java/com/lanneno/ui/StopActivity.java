package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * One stop picked from the nearby results: its name as the title and the routes that serve it.
 * A route opens its details, boarding at this stop.
 */
public class StopActivity extends BaseActivity {

    private Stop stop;
    private List<Route> routes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stop = getIntent().getParcelableExtra("intent_params_stop");
        ListView listView = new ListView(this);
        setContentView(listView);
        if (stop == null) {
            finish();
            return;
        }
        setTitle(stop.getName());
        if (stop.getRoutes() != null) {
            routes.addAll(stop.getRoutes());
        }
        List<String> rows = new ArrayList<>();
        for (Route route : routes) {
            rows.add(route.getShortname() + (route.getLongname() != null ? "  " + route.getLongname() : ""));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StopActivity.this, RoutesDetailsActivity.class);
                intent.putExtra("intent_params_route", routes.get(position));
                intent.putExtra("intent_params_boarding_stop", stop);
                intent.putExtra("nearByLocation", getIntent().getStringExtra("nearByLocation"));
                startActivity(intent);
            }
        });
    }
}
