/*
 * Maps each pass type to the text and icon for its details screen. A caller passes a Context to
 * getPresenter on a constant, which stores the application context in the constant's shared field.
 * It then asks that constant's getPresenterDetails for a map of resolved strings and a drawable
 * ID, and copies the map into a BestPassDetailsPresenter through its builder. getPresenterDetails
 * depends on that field, so it must run after getPresenter has set it.
 */
package com.lanneno.agency.best;

import android.content.Context;

import com.lanneno.R;

import java.util.HashMap;
import java.util.Map;

public class BestPassConstants {
    /**
     * Constant bodies differ only in resource IDs; CONVERTPASS and MOBILEPASS use the same three
     * best_mobile benefit strings, while RFIDPASS and DAILYPASS each have their own.
     */
    public static enum BestPassType {
        RFIDPASS {
            @Override
            public Map getPresenterDetails() {
                // A new map per call means a caller may change the returned map without affecting
                // later calls. All values are resolved strings except the benefit icon, which is
                // stored as a boxed Integer drawable ID.
                Map<String, Object> map = new HashMap<>();
                // context is null until getPresenter has run on this constant, so calling
                // getPresenterDetails first throws NullPointerException here; the same holds in
                // the other three constants.
                map.put(BestPassDetailsPresenter.KEY_TITLE, context.getString(R.string.rfid_pass));
                map.put(BestPassDetailsPresenter.KEY_HEADING, context.getString(R.string.rfid_pass_heading));
                map.put(BestPassDetailsPresenter.KEY_SUBTITLE1, context.getString(R.string.rfid_pass_info));
                map.put(BestPassDetailsPresenter.KEY_SUBTITLE2, context.getString(R.string.rfid_pass_info_subtext));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT_ICON, R.drawable.ic_ppass);
                map.put(BestPassDetailsPresenter.KEY_BENEFIT1, context.getString(R.string.best_renew_benefit_one));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT2, context.getString(R.string.best_renew_benefit_two));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT3, context.getString(R.string.best_renew_benefit_three));
                return map;
            }
        },

        DAILYPASS {
            @Override
            public Map getPresenterDetails() {
                Map<String, Object> map = new HashMap<>();
                map.put(BestPassDetailsPresenter.KEY_TITLE, context.getString(R.string.daily_pass));
                map.put(BestPassDetailsPresenter.KEY_HEADING, context.getString(R.string.daily_pass_heading));
                map.put(BestPassDetailsPresenter.KEY_SUBTITLE1, context.getString(R.string.daily_pass_info));
                map.put(BestPassDetailsPresenter.KEY_SUBTITLE2, context.getString(R.string.daily_pass_info_subtext));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT_ICON, R.drawable.ic_daily_pass);
                map.put(BestPassDetailsPresenter.KEY_BENEFIT1, context.getString(R.string.best_renew_daily_benefit_one));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT2, context.getString(R.string.best_renew_daily_benefit_two));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT3, context.getString(R.string.best_renew_daily_benefit_three));
                return map;
            }
        },

        CONVERTPASS {
            @Override
            public Map getPresenterDetails() {
                Map<String, Object> map = new HashMap<>();
                map.put(BestPassDetailsPresenter.KEY_TITLE, context.getString(R.string.convert_pass));
                map.put(BestPassDetailsPresenter.KEY_HEADING, context.getString(R.string.convert_pass_heading));
                map.put(BestPassDetailsPresenter.KEY_SUBTITLE1, context.getString(R.string.convert_pass_info));
                map.put(BestPassDetailsPresenter.KEY_SUBTITLE2, context.getString(R.string.convert_pass_info_subtext));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT_ICON, R.drawable.ic_m_pass_convert);
                map.put(BestPassDetailsPresenter.KEY_BENEFIT1, context.getString(R.string.best_mobile_benefit_one));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT2, context.getString(R.string.best_mobile_benefit_two));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT3, context.getString(R.string.best_mobile_benefit_three));
                return map;
            }
        },

        MOBILEPASS {
            @Override
            public Map getPresenterDetails() {
                Map<String, Object> map = new HashMap<>();
                map.put(BestPassDetailsPresenter.KEY_TITLE, context.getString(R.string.mobile_pass));
                map.put(BestPassDetailsPresenter.KEY_HEADING, context.getString(R.string.mobile_pass_heading));
                map.put(BestPassDetailsPresenter.KEY_SUBTITLE1, context.getString(R.string.mobile_pass_info));
                map.put(BestPassDetailsPresenter.KEY_SUBTITLE2, context.getString(R.string.mobile_pass_info_subtext));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT_ICON, R.drawable.ic_m_pass);
                map.put(BestPassDetailsPresenter.KEY_BENEFIT1, context.getString(R.string.best_mobile_benefit_one));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT2, context.getString(R.string.best_mobile_benefit_two));
                map.put(BestPassDetailsPresenter.KEY_BENEFIT3, context.getString(R.string.best_mobile_benefit_three));
                return map;
            }
        };

        /**
         * Enum constants are single instances, so this field is shared by every caller of a
         * constant. Each getPresenter call overwrites it with the application context of the
         * context it was given.
         */
        protected Context context;

        /**
         * Must put all eight KEY_ constants of BestPassDetailsPresenter into the map, with the
         * icon as an Integer, because getPresenter reads each one.
         */
        public abstract Map getPresenterDetails();

        public BestPassDetailsPresenter getPresenter(Context con) {
            // Set before getPresenterDetails, which reads it. Keeping the application context
            // rather than con means the shared field does not hold the calling screen's own
            // context.
            context = con.getApplicationContext();
            Map<String, Object> map = getPresenterDetails();
            // The icon is cast and unboxed to int, so a missing icon entry throws
            // NullPointerException. Each text value is concatenated with an empty string, so a
            // missing one becomes the text null rather than failing. pageTitle and icon are never
            // set here, leaving them null and 0 in the result.
            return new BestPassDetailsPresenter.PassDetailsBuilder()
                    .benefit_icon((Integer) map.get(BestPassDetailsPresenter.KEY_BENEFIT_ICON))
                    .title("" + map.get(BestPassDetailsPresenter.KEY_TITLE))
                    .heading("" + map.get(BestPassDetailsPresenter.KEY_HEADING))
                    .subtitle1("" + map.get(BestPassDetailsPresenter.KEY_SUBTITLE1))
                    .subtitle2("" + map.get(BestPassDetailsPresenter.KEY_SUBTITLE2))
                    .benefit1("" + map.get(BestPassDetailsPresenter.KEY_BENEFIT1))
                    .benefit2("" + map.get(BestPassDetailsPresenter.KEY_BENEFIT2))
                    .benefit3("" + map.get(BestPassDetailsPresenter.KEY_BENEFIT3))
                    .build();
        }
    }
}
