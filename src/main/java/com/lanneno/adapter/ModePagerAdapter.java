/*
 * Supplies one TimetableModeFragment per Mode to a view pager, titles each page with the mode's
 * name and, through IconProvider, picks an indicator icon from that name. getItem first asks the
 * FragmentManager for a fragment under the tag "android:switcher:<containerId>:<index>". That is
 * the name the support FragmentPagerAdapter gives its pages when item ids equal positions. A new
 * fragment is created only when none is found, so fragments the manager restored are reused.
 */
package com.lanneno.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.lanneno.R;
import com.lanneno.ui.TimetableModeFragment;
import com.lanneno.ui.utils.IconProvider;

import java.util.List;

public class ModePagerAdapter extends FragmentPagerAdapter implements IconProvider {
    private FragmentManager fragmentManager;
    private List<Mode> modes;
    private int containerId;
    
    public ModePagerAdapter(FragmentManager fm,List<Mode> modes,int container) {
        super(fm);
        this.modes = modes;
        this.fragmentManager = fm;
        this.containerId =container;
    }

    @Override
    public Fragment getItem(int i) {
    	Mode mode =modes.get(i);
    	String tag = buildSwitcherTag(containerId,i);
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if(fragment==null) {
			fragment =TimetableModeFragment.newInstance(mode);
		}
        return fragment;
    }
    
    private static String buildSwitcherTag(int id, int index) {
      return "android:switcher:" + id + ":" + index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return modes.get(position).getName();
    }

    @Override
    public int getCount() {
      return modes.size();
    }

    @Override
    public long getItemId(int position) {
      return super.getItemId(position);
    }

	@Override
	public int getIconRes(int index) {
		Mode mode = modes.get(index);
		if(mode!=null) {
			if(mode.getName().equals("BUS")) {
				return R.drawable.ic_indicator_mode_bus_holo;
			} else if(mode.getName().equals("RAIL")) {
				return R.drawable.ic_indicator_mode_train_holo;
			} else if(mode.getName().equals("MONORAIL")) {
				return R.drawable.ic_indicator_mode_mono_holo;
			} else if(mode.getName().equals("TRAM")) {
				return R.drawable.ic_indicator_mode_tram_holo;
			} else if(mode.getName().equals("METRO")) {
				return R.drawable.ic_indicator_mode_metro_holo;
			}
		}
		return 0;
	}
    
  }
