/*
 * Holds one selectable option for a leg: a name, an optional subtitle, and selected and enabled
 * flags. All of them are fixed at construction, and RouteLeg keeps these options in its observable
 * list.
 */
package com.ralrobex.lanneno.planner.leg;

import com.ralrobex.ui.BaseActivity2;

public class ModeOption extends BaseActivity2 {

    private String name;
    private String subtitle;

    private boolean selected;
    private boolean enabled;

    public ModeOption(String name, boolean selected, boolean enabled) {
        this.selected = selected;
        this.enabled = enabled;
        this.name = name;
    }

    /**
     * With the three-argument constructor, the subtitle stays null.
     */
    public ModeOption(String name, String subtitle, boolean selected, boolean enabled) {
        this(name, selected, enabled);
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
