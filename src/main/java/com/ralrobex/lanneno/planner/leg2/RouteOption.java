/*
 * Holds a named set of journey groups and one selected group that bindings display. The selected
 * group is a single object, created lazily from the first group and then overwritten by copying
 * whichever group the user picks.
 */
package com.ralrobex.lanneno.planner.leg2;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.lanneno.generated.resources.BR;
import com.ralrobex.lanneno.planner.routeoptions.JourneyGroup;

import java.util.List;

public class RouteOption extends BaseActivity2 implements JourneyGroup.JourneySelectionListener {
    private String name;
    private ObservableList<JourneyGroup> groups = new ObservableArrayList<>();
    private JourneyGroup selectedGroup;

    public String getName() {
        return name;
    }

    public ObservableList<JourneyGroup> getGroups() {
        return groups;
    }

    public int getLayoutId() {
        return BR.viewModel;
    }

    /**
     * Needs at least one group. The first call copies the first group silently, because the new
     * group has no adapter bound yet and a non-silent copy would use it; onJourneySelected relies
     * on this having run.
     */
    public JourneyGroup getSelectedGroup() {
        if (selectedGroup == null) {
            selectedGroup = new JourneyGroup(groups.get(0));
            selectedGroup.copyFrom(groups.get(0), true);
            groups.get(0).setSelected(true);
        }

        return selectedGroup;
    }

    @Override
    public void onJourneySelected(String selectedName) {
        // Names match case-insensitively; every match is copied into the selected group and
        // flagged, and all other groups are cleared.
        for (JourneyGroup group : groups) {
            if (group.getName().equalsIgnoreCase(selectedName)) {
                selectedGroup.copyFrom(group);
                group.setSelected(true);
            } else {
                group.setSelected(false);
            }
        }

        notifyPropertyChanged(BR.selectedGroup);
        notifyPropertyChanged(BR.groups);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null is ignored; entries are copied into the existing observable list so listeners on it
     * stay attached.
     */
    public void setGroups(List<JourneyGroup> groups) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
        }
    }
}
