/*
 * Maps each kind of feedback screen to the settings that FeedbackActivity displays. Each
 * FeedbackType constant builds a map of seven keyed values in buildConfig, reading most strings
 * from resources through a Context. toPresenter lends that Context for the call, then turns the
 * map into a FeedbackPresenter. The keys and value types each buildConfig puts must match what
 * toPresenter reads.
 */
package com.lanneno.feedback;

import android.content.Context;

import com.lanneno.R;
import com.lanneno.feedback.presenter.FeedbackPresenter;

import java.util.HashMap;
import java.util.Map;

public class FeedbackCategory {
    /**
     * Constants travel as an intent extra and are cast back in FeedbackActivity; their toString,
     * the constant name, is also stored as the feedback's type.
     */
    public static enum FeedbackType{
        NO_CONDUCTOR{
            @Override
            public Map buildConfig(){
                Map config = new HashMap();
                // Strings come from resources, so they follow the device language; this constant
                // opens as a full page with toolbar and submit button.
                config.put("title", context.getString(R.string.feedback_no_conductor_title));
                config.put("subtitle", context.getString(R.string.feedback_no_conductor_subtitle));
                config.put("reasonTitle", context.getString(R.string.feedback_no_conductor_reason_title));
                config.put("reasons", context.getResources().getStringArray(R.array.feedback_no_conductor_reasons));
                config.put("commentHint", context.getString(R.string.feedback_no_conductor_comment_hint));
                config.put("showAsDialog", false);
                config.put("image", R.drawable.ic_indicator_cancel);
                return config;
            }
        },
        WRONG_BUS{
            @Override
            public Map buildConfig() {
                Map config = new HashMap();
                config.put("title", context.getString(R.string.feedback_wrongbus_title));
                config.put("subtitle", context.getString(R.string.feedback_wrongbus_subtitle));
                config.put("reasonTitle", context.getString(R.string.feedback_wrongbus_reason_title));
                config.put("reasons", context.getResources().getStringArray(R.array.feedback_wrongbus_reasons));
                config.put("commentHint", context.getString(R.string.feedback_wrongbus_comment_hint));
                config.put("showAsDialog", false);
                config.put("image", R.drawable.ic_indicator_cancel);
                return config;
            }
        },
        FAILURE{
            @Override
            public Map buildConfig() {
                Map config = new HashMap();
                // FAILURE and SUCCESS have an empty title and subtitle and open in dialog mode,
                // where the toolbar and reason-type block are hidden.
                config.put("title", "");
                config.put("subtitle", "");
                config.put("reasonTitle", context.getString(R.string.feedback_failure_reason_title));
                config.put("reasons", context.getResources().getStringArray(R.array.feedback_failure_reasons));
                config.put("commentHint", context.getString(R.string.feedback_failure_comment_hint));
                config.put("showAsDialog", true);
                config.put("image", R.drawable.ic_indicator_cancel);
                return config;
            }
        },
        SUCCESS{
            @Override
            public Map buildConfig() {
                Map config = new HashMap();
                config.put("title", "");
                config.put("subtitle", "");
                config.put("reasonTitle", context.getString(R.string.feedback_success_reason_title));
                config.put("reasons", context.getResources().getStringArray(R.array.feedback_success_reasons));
                config.put("commentHint", context.getString(R.string.feedback_success_comment_hint));
                config.put("showAsDialog", true);
                config.put("image", R.drawable.ic_indicator_success);
                return config;
            }
        },
        UNAUTHORISED_ACCESS{
            @Override
            public Map buildConfig() {
                Map config = new HashMap();
                // This constant uses literal text for the title and reason title rather than
                // string resources, reuses the failure comment hint and shows the success image.
                config.put("title", "This device is not authorised to use this Pass");
                config.put("subtitle", "");
                config.put("reasonTitle", "This device is not authorised to use this Pass.\n What could be the reasons?");
                config.put("reasons", context.getResources().getStringArray(R.array.feedback_unauthorized_access_reasons));
                config.put("commentHint", context.getString(R.string.feedback_failure_comment_hint));
                config.put("showAsDialog", true);
                config.put("image", R.drawable.ic_indicator_success);
                return config;
            }
        };
        /**
         * Enum constants are single instances, so this holds the Context only while toPresenter
         * runs buildConfig; it is cleared again as soon as buildConfig returns.
         */
        protected Context context;
        /**
         * Calling buildConfig directly, outside this method, leaves context null for the resource
         * lookups inside it.
         */
        public FeedbackPresenter toPresenter(Context context,FeedbackType code){
            this.context = context;
            Map config = buildConfig();
            this.context = null;
            // Prefixing with "" turns a missing string key into the text "null" instead of
            // throwing; a missing reasons key gives a null array, and a missing showAsDialog or
            // image key throws NullPointerException when unboxed.
            return new FeedbackPresenter.Builder()
                    .setTitle(""+config.get("title"))
                    .setSubtitle("" + config.get("subtitle"))
                    .setReasonTitle("" + config.get("reasonTitle"))
                    .setReasons((String[]) config.get("reasons"))
                    .setCommentHint("" + config.get("commentHint"))
                    .setShowAsDialog((boolean) config.get("showAsDialog"))
                    .setImage((int) config.get("image"))
                    .build();
        }
        /**
         * Each constant returns a new map with keys title, subtitle, reasonTitle, reasons
         * (String[]), commentHint, showAsDialog (Boolean) and image (drawable id).
         */
        public abstract Map buildConfig();
    }
}
