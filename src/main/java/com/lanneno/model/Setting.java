package com.lanneno.model;

/**
 * A named setting: a key and value from the settings reply, or a drawer row with its icon.
 */
public class Setting {

    private String setting;

    private String value;

    private int icon;

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
