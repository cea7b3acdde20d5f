package com.lanneno.ui;

import com.lanneno.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The side drawer of the timetable and planner results: a back button over the other trips of a
 * leg. Its arguments are handed on unchanged: "pageType" 0 (the timetable) lists the trips
 * between the leg's two stops (StopsResultsListFragment), 1 (the planner) the departures of the
 * leg's route (RouteResultsListFragment). A row opens its details through the host activity.
 * Back hands control to the host's OnGoBackListener.
 */
public class DrawerResultsListFragment extends Fragment {

    public interface OnGoBackListener {
        void onGoBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(inflater.getContext());
        back.setText(R.string.drawer_results_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnGoBackListener) {
                    ((OnGoBackListener) getActivity()).onGoBack();
                }
            }
        });
        root.addView(back);
        FrameLayout list = new FrameLayout(inflater.getContext());
        list.setId(R.id.drawer_results_list);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (savedInstanceState == null) {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            Fragment results = args.getInt("pageType") == 1 ? new RouteResultsListFragment() : new StopsResultsListFragment();
            results.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.drawer_results_list, results).commit();
        }
        return root;
    }

    /** Stops a pending search and takes the list off the drawer. */
    public void closeResults() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
