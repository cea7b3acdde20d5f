/*
 * Shows three fixed metro help images in a ViewPager with a CirclePageIndicator. onCreateView
 * inflates fragment_tutorial and caches the pager and indicator, and onViewCreated then hands a
 * list of three pages to OnBoardingAdapter2. The order matters because setupPager reads the cached
 * views, which are null until bindViews has run.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.fragment.BaseFragment;
import com.valrebex.lanneno.bt.view.adapter.OnBoardingAdapter2;
import com.valrebex.lanneno.dl.model.OnBoardingScreen;
import com.lanneno.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Fragment showing a full screen pager
 * of metro help screens
 */
public class TutorialFragment extends BaseFragment {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are not resolved against
        // container. The fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_tutorial, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // findViewById returns null if the layout lacks an id, and casting null succeeds. A
        // missing pager or indicator therefore only fails later, in setupPager.
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
        setupPager();
    }


    /**
     * Helper method to setup data for pager
     */
    private void setupPager() {

        // Each page is built from a drawable alone; the other three constructor arguments are
        // passed as null.
        ArrayList<OnBoardingScreen> screens = new ArrayList<>();

        OnBoardingScreen screen1 = new OnBoardingScreen(R.drawable.ic_metro_help1, null, null, null);
        OnBoardingScreen screen2 = new OnBoardingScreen(R.drawable.ic_metro_help2, null, null, null);
        OnBoardingScreen screen3 = new OnBoardingScreen(R.drawable.ic_metro_help3, null, null, null);

        screens.add(screen1);
        screens.add(screen2);
        screens.add(screen3);

        OnBoardingAdapter2 adapter = new OnBoardingAdapter2(getActivity(), screens);
        viewPager.setAdapter(adapter);
        // CirclePageIndicator takes its page count from the pager's adapter, so setViewPager must
        // come after setAdapter.
        indicator.setViewPager(viewPager);
    }

    private void setupListeners() {

    }
}
