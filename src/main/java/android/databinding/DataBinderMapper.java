/*
 * Maps layout resources to their generated binding classes and back, for DataBindingUtil, using
 * reflection over a static table of layout names. getDataBinder turns a layout id into its entry
 * name, finds the binding class name in BINDINGS, and builds the binding through reflection.
 * getLayoutId goes the other way: it strips a root tag down to a layout name and reads that name's
 * id from R.layout. convertBrIdToString searches the listed BR classes for a variable id. All
 * state is static and filled once when the class loads, so instances share the same table.
 */
package android.databinding;

import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's table of data-binding layouts. DataBindingUtil asks it for the binding class of a
 * layout id (by the layout's name) and for the layout id of a root view's tag ("layout/NAME_0").
 * Bindings are made through their static bind(View, DataBindingComponent), which checks the tag,
 * or else their (DataBindingComponent, View) constructor.
 */
class DataBinderMapper {

    /** The manifest's minSdkVersion; ViewDataBinding reads it when it loads. */
    final static int TARGET_MIN_SDK = 19;

    /** Layout name to binding class name. */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    /** The packages whose BR classes name the variable ids. */
    private static final String[] BR_CLASSES = {
            "com.ralrobex.ticketing.BR", "com.ralrobex.lanneno.app.base.BR", "com.ralrobex.lanneno.base.app.BR",
            "com.ralrobex.lanneno.common.res.BR", "com.ralrobex.lanneno.generated.resources.BR",
            "com.ralrobex.lanneno.res.app.BR"};

    static {
        // Each key must equal a layout's resource entry name, because getDataBinder looks it up by
        // that name. It must also be a field name of com.lanneno.R.layout, because getLayoutId
        // reads the id from there. A layout missing from this map gives null from getDataBinder
        // and 0 from getLayoutId.
        BINDINGS.put("activity_echallan_home", "com.lanneno.databinding.EchallanHomeBinding");
        BINDINGS.put("activity_echallan_list", "com.lanneno.databinding.EchallanListBinding");
        BINDINGS.put("activity_lanneno_cash", "com.lanneno.databinding.ActivityLannenoCashBinding");
        BINDINGS.put("activity_lanneno_cash_transaction_history", "com.lanneno.databinding.ActivityLannenoCashTransactionHistoryBinding");
        BINDINGS.put("activity_my_profile", "com.lanneno.databinding.ActivityMyProfileBinding");
        BINDINGS.put("activity_payment_hub", "com.lanneno.databinding.ActivityPaymentHubBinding");
        BINDINGS.put("activity_sc_home_activity", "com.lanneno.databinding.ScHomeActivityBinding");
        BINDINGS.put("activity_sc_metro_reason", "com.lanneno.databinding.ScMetroReasonBinding");
        BINDINGS.put("activity_sc_pass_selection", "com.lanneno.databinding.ScPassSelectionBinding");
        BINDINGS.put("activity_sc_refund_reason", "com.lanneno.databinding.ActivitySupportRefundReasonBinding");
        BINDINGS.put("activity_sc_refund_summary", "com.lanneno.databinding.ActivitySupportRefundSummaryBinding");
        BINDINGS.put("activity_sc_take_picture", "com.lanneno.databinding.ActivitySupportTakePictureBinding");
        BINDINGS.put("api_error_layout", "com.ralrobex.lanneno.databinding.ApiErrorLayoutBinding");
        BINDINGS.put("fragment_amazon_pay", "com.lanneno.databinding.FragmentAmazonPayBinding");
        BINDINGS.put("fragment_quick_pay", "com.lanneno.databinding.FragmentQuickPayBinding");
        BINDINGS.put("intermediate_leg_layout", "com.ralrobex.lanneno.databinding.IntermediateLegBinding");
        BINDINGS.put("item_access_egress", "com.ralrobex.lanneno.databinding.ItemAccessEgressBinding");
        BINDINGS.put("item_access_egress_header", "com.ralrobex.lanneno.databinding.ItemAccessEgressHeaderBinding");
        BINDINGS.put("item_echallan_list", "com.lanneno.databinding.ItemEchallanListBinding");
        BINDINGS.put("item_floating_mode_info", "com.ralrobex.lanneno.databinding.FloatingModeInfoBinding");
        BINDINGS.put("item_from_to_info", "com.ralrobex.lanneno.databinding.FromToInfoBinding");
        BINDINGS.put("item_nearby_bus", "com.ralrobex.ticketing.binding.ItemNearbyBusBinding");
        BINDINGS.put("item_plan_group", "com.ralrobex.lanneno.databinding.PlanGroupBinding");
        BINDINGS.put("item_plan_time", "com.ralrobex.lanneno.databinding.PlanTimeBinding");
        BINDINGS.put("item_planner_summary", "com.ralrobex.lanneno.databinding.PlannerSummaryBinding");
        BINDINGS.put("item_recentchallans_list", "com.lanneno.databinding.ItemRecentchallansListBinding");
        BINDINGS.put("item_sc_pass_selection", "com.lanneno.databinding.ItemScPassSelectionBinding");
        BINDINGS.put("item_semi_floating_mode_info", "com.ralrobex.lanneno.databinding.SemiFloatingModeInfoBinding");
        BINDINGS.put("item_td_schedule_route", "com.ralrobex.lanneno.databinding.TdScheduleRouteBinding");
        BINDINGS.put("item_transit_detail_agency", "com.ralrobex.lanneno.databinding.TransitDetailAgencyBinding");
        BINDINGS.put("item_transit_detail_frequency_route", "com.ralrobex.lanneno.databinding.ItemTransitDetailFrequencyRouteBinding");
        BINDINGS.put("item_transit_detail_intermediate_walk_leg", "com.ralrobex.lanneno.databinding.ItemTransitDetailIntermediateWalkLegBinding");
        BINDINGS.put("item_transit_detail_leg", "com.ralrobex.lanneno.databinding.ItemTransitDetailLegBinding");
        BINDINGS.put("item_transit_detail_leg_map", "com.ralrobex.lanneno.databinding.TransitDetailLegMapBinding");
        BINDINGS.put("item_transit_detail_plan", "com.ralrobex.lanneno.databinding.TransitDetailPlanBinding");
        BINDINGS.put("item_transit_detail_route_arrow", "com.ralrobex.lanneno.databinding.TransitDetailRouteArrowBinding");
        BINDINGS.put("item_transit_detail_schedule_route", "com.ralrobex.lanneno.databinding.TransitDetailScheduleRouteBinding");
        BINDINGS.put("item_transit_detail_schedule_route_subtypes", "com.ralrobex.lanneno.databinding.TransitRouteSubtypesBinding");
        BINDINGS.put("item_transit_detail_stops", "com.ralrobex.lanneno.databinding.TransitDetailStopsBinding");
        BINDINGS.put("item_transit_detail_tablist", "com.ralrobex.lanneno.databinding.TransitDetailTabListBinding");
        BINDINGS.put("item_transit_detail_tabs", "com.ralrobex.lanneno.databinding.TransitDetailTabsBinding");
        BINDINGS.put("item_transit_leg", "com.ralrobex.lanneno.databinding.TransitLegBinding");
        BINDINGS.put("item_transit_leg_route", "com.ralrobex.lanneno.databinding.TransitLegRouteBinding");
        BINDINGS.put("item_transit_option", "com.ralrobex.lanneno.databinding.TransitOptionBinding");
        BINDINGS.put("item_transit_route_stop", "com.ralrobex.lanneno.databinding.TransitRouteStopBinding");
        BINDINGS.put("mode_distance", "com.ralrobex.lanneno.databinding.ModeDistanceBinding");
        BINDINGS.put("l0__activity_ticketing_home", "com.ralrobex.ticketing.binding.ActivityTicketingHomeBinding");
        BINDINGS.put("l0__item_recent_ticket", "com.ralrobex.ticketing.binding.ItemRecentTicketBinding");
        BINDINGS.put("l0_acitivity_profile_planner_result", "com.ralrobex.lanneno.databinding.ActivityPlannerResultBinding");
        BINDINGS.put("l1_a_activity_ticket_route_selection", "com.ralrobex.ticketing.binding.TicketRouteSelectionActivityBinding");
        BINDINGS.put("l1_a_activity_ticket_scan_route_selection", "com.ralrobex.ticketing.binding.TicketScanRouteSelectionActivityBinding");
        BINDINGS.put("l1_a_item_ticket_route", "com.ralrobex.ticketing.binding.TicketRouteItemBinding");
        BINDINGS.put("l1_acitivity_profile_planner_result_detail", "com.ralrobex.lanneno.databinding.ActivityPlannerResultDetailBinding");
        BINDINGS.put("l1_activity_ticket_booking", "com.ralrobex.ticketing.binding.TicketBookingBinding");
        BINDINGS.put("l1_b_activity_ticket_stop_selection", "com.ralrobex.ticketing.binding.TicketStopSelectionBinding");
        BINDINGS.put("l1_b_item_ticket_stop", "com.ralrobex.ticketing.binding.TicketStopItemBinding");
        BINDINGS.put("layout_sc_help_icon", "com.lanneno.databinding.HelpIconBinding");
        BINDINGS.put("mode_time_layout", "com.ralrobex.lanneno.databinding.ModeTimeLayoutBinding");
        BINDINGS.put("route_mode_time_stopscount_layout", "com.ralrobex.lanneno.databinding.RouteModeTimeStopsCountBinding");
        BINDINGS.put("toolbar_plan_time", "com.ralrobex.lanneno.databinding.ToolbarPlanTimeBinding");
    }

    public DataBinderMapper() {
    }

    /**
     * The layoutId must be a resource id known to the view's Resources; getResourceEntryName
     * throws Resources.NotFoundException for any other value.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String layoutName = view.getResources().getResourceEntryName(layoutId);
        String bindingClass = BINDINGS.get(layoutName);
        // Null tells the caller that this layout has no binding; this is not treated as an error.
        if (bindingClass == null) {
            return null;
        }
        try {
            // A binding class named here but absent from the app throws ClassNotFoundException.
            // The catch at the end then reports it with the layout name.
            Class<?> type = Class.forName(bindingClass);
            try {
                // The static bind(View, DataBindingComponent) is tried first, so its tag check
                // runs. Because the method is static, invoke takes null as the receiver.
                Method bind = type.getMethod("bind", View.class, DataBindingComponent.class);
                return (ViewDataBinding) bind.invoke(null, view, bindingComponent);
            } catch (NoSuchMethodException e) {
                // This is reached only when the class has no such bind method. If the
                // (DataBindingComponent, View) constructor is also missing, its
                // NoSuchMethodException goes to the outer ReflectiveOperationException handler.
                Constructor<?> constructor = type.getConstructor(DataBindingComponent.class, View.class);
                return (ViewDataBinding) constructor.newInstance(bindingComponent, view);
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            // A RuntimeException from the binding, for example a failed tag check, is rethrown
            // unchanged so callers see the binding's own exception. Checked exceptions and Errors
            // are wrapped in a new RuntimeException instead.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no binding class for layout " + layoutName, e);
        }
    }

    /** No layout of the app has a merge root, so none binds several views. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This always returns null, whatever views and layoutId are given.
        return null;
    }

    /** The layout id for a root tag such as "layout/item_plan_group_0"; 0 when it is no binding layout. */
    int getLayoutId(String tag) {
        // A null tag, or one without the "layout/" prefix, means the root view is not a binding
        // layout.
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        // Example: "layout/item_plan_group_0" becomes "item_plan_group_0". lastIndexOf('_') is
        // then 15, so the name is cut to "item_plan_group". Only the last underscore is removed,
        // so names with inner underscores survive. A tag that lacks the "_N" suffix would lose its
        // last word instead and miss the map.
        String name = tag.substring("layout/".length());
        int suffix = name.lastIndexOf('_');
        // The suffix > 0 test keeps the name whole when it has no underscore (-1) or starts with
        // one (0).
        if (suffix > 0) {
            name = name.substring(0, suffix);
        }
        // Checking the map first limits the reflective lookup to layouts that have a binding
        // class.
        if (!BINDINGS.containsKey(name)) {
            return 0;
        }
        try {
            // This reads the static int field named after the layout from the generated R.layout
            // class. If no such field exists, the catch below returns 0, the same answer as for a
            // non-binding tag.
            return com.lanneno.R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** The BR field name of a variable id, or null. */
    String convertBrIdToString(int id) {
        // BR classes are searched in array order and the first int field equal to id wins. So if
        // two BR classes give the same id to different names, the earlier class's name is
        // returned. Each call loads the class and scans all its public fields again.
        for (String brClass : BR_CLASSES) {
            try {
                for (Field field : Class.forName(brClass).getFields()) {
                    // The int.class test skips fields of other types before getInt(null) reads the
                    // static value.
                    if (field.getType() == int.class && field.getInt(null) == id) {
                        return field.getName();
                    }
                }
            } catch (ReflectiveOperationException e) {
                // that package's BR is not there; try the next
            }
        }
        // Null is returned when no listed BR class holds the id, including when none of them can
        // be loaded.
        return null;
    }
}
