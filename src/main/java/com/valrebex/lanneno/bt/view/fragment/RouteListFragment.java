package com.valrebex.lanneno.bt.view.fragment;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ralrobex.fragment.BaseFragment;
import com.valrebex.lanneno.bt.view.adapter.RoutesAdapter;
import com.lanneno.R;

import javax.inject.Inject;

/**
 * The route list of the bus ticket flow: its progress view and the adapter that
 * RouteListFragmentComponent injects.
 */
public class RouteListFragment extends BaseFragment {

    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;

    @Inject
    RoutesAdapter adapter;

    /** What the hosting activity implements. */
    public interface RouteListListener {
    }
}
