/*
 * Bindable row for the segment strip: it keeps a title, two int values, a level and enabled, first
 * and last flags, and reports taps to a PositionListener. The presenter builds one row per access,
 * transit or egress segment, puts drawable ids in position and size, and uses level to match the
 * row to an index in its segment list.
 */
package com.ralrobex.lanneno.planner.detail;

import com.ralrobex.lanneno.res.app.BR;
import com.ralrobex.ui.BaseActivity2;

public class SegmentRow extends BaseActivity2 {


    private PositionListener listener;

    private boolean enabled = true;
    private int position;
    private int level;
    private String title;
    private int size;
    private boolean first;
    private boolean last;


    /**
     * Rows start disabled despite the field initializer; the presenter enables the first row after
     * building the list.
     */
    public SegmentRow(PositionListener listener, int position, int size, String title, int level) {
        this.listener = listener;
        this.position = position;
        this.size = size;
        this.title = title;
        this.level = level;
        enabled = false;

    }

    public int getPosition() {
        return position;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(BR.enabled);

    }

    /**
     * The position argument is forwarded unchanged; the presenter treats it as an item index to
     * select and scroll to.
     */
    public void notifyListener(int position) {
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    /**
     * Unlike the other setters, setFirst and setLast fire no property notification.
     */
    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getSize() {
        return size;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyPropertyChanged(BR.position);
    }

    public void setSize(int size) {
        this.size = size;
        notifyPropertyChanged(BR.size);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public interface PositionListener {
        void onPositionChanged(int position);

    }
}
