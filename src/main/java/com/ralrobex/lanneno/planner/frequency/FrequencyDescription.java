/*
 * Describes how often a route leg runs, as styled text built from a list of Schedule entries, each
 * holding an interval time and a label. buildDescription walks the schedules in order and appends
 * through SpannableTextBuilder, passing 0 with the fixed words and 1 with the formatted values,
 * then returns the built spannable.
 */
package com.ralrobex.lanneno.planner.frequency;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.app.base.BR;
import com.ralrobex.lanneno.planner.result.TimeUtils;
import com.ralrobex.lanneno.planner.leg.ModeOption;
import com.ralrobex.lanneno.planner.route.RouteLeg;
import com.ralrobex.lanneno.planner.route.Schedule;
import com.ralrobex.lanneno.planner.text.SpannableTextBuilder;

import java.util.List;

public class FrequencyDescription extends RouteLeg {

    /**
     * Must not be null, because buildDescription reads its size without a check; the list order
     * sets the order of the lines.
     */
    private List<Schedule> schedules;

    public FrequencyDescription(TransportMode transportMode,
                                boolean direct,
                                String routeName,
                                Integer stopCount,
                                Integer transfers,
                                List<ModeOption> options,
                                List<Schedule> schedules) {

        super(transportMode, direct, routeName, stopCount, transfers, options);
        this.schedules = schedules;
    }

    @Override
    public int getIconRes() {
        return BR.item;
    }

    public SpannableStringBuilder buildDescription(Context context) {

        SpannableTextBuilder ssb = new SpannableTextBuilder(context);
        // With several schedules, each one but the last ends at its label and the last runs on
        // without end. For example, take two schedules whose times format as 10 and 15, with the
        // first labelled 9 AM. They give "every 10 mins till 9 AM,\nevery 15 mins thereafter".
        if (schedules.size() > 1) {
            String span1Str;
            String span2Str;
            for (int i = 0; i < schedules.size(); ++i) {
                // The last entry gets no label and no trailing comma, and its label is never read.
                if (i == (schedules.size() - 1)) {
                    span1Str = TimeUtils.formatMinutesCeil(schedules.get(i).getTime());
                    ssb.append("every ", 0);
                    ssb.append(span1Str, 1);
                    ssb.append(" mins thereafter", 0);
                } else {
                    span1Str = TimeUtils.formatMinutesCeil(schedules.get(i).getTime());
                    span2Str = schedules.get(i).getLabel();
                    ssb.append("every ", 0);
                    ssb.append(span1Str, 1);
                    ssb.append(" mins till ", 0);
                    ssb.append(span2Str, 1);
                    ssb.append(",\n", 0);
                }
            }
        } else if (schedules.size() == 1) {
            String span1Str = TimeUtils.formatMinutesCeil(schedules.get(0).getTime());
                    ssb.append("every ", 0);
                    ssb.append(span1Str, 1);
                    ssb.append(" mins", 0);
        }

        return ssb.build();
    }


}
