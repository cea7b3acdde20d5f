/*
 * Maps the raw booking status strings from transaction records to a three-valued BookingStatus,
 * then turns that status, the agency, the payment action and the item type into the texts, icons
 * and tutorial screens of a receipt screen. A caller first picks a status with
 * getBookingStatusForAllBookings or getBookingStatusForCurrentBookings, then calls
 * getReceiptsPresenter on that constant. getReceiptsPresenter stores the application context in
 * the enum constant before the constant-specific getPresenterDetails fills a key/value map, and
 * the builder reads that map into a ReceiptsPresenter. A small enum also supplies the titles of
 * the two transaction history tabs.
 */
package com.lanneno.transactions.utils;

import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.OnBoardingScreen;
import com.lanneno.transactions.ui.ReceiptsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers and nested enums, so callers never create an instance.
 */
public class MyBookingsConstants {
    /**
     * 18000 seconds is five hours.
     */
    public static final int CURRENT_BOOKINGS_SECONDS_LIMIT = 18000;

    public static final int TRANSACTIONS_LIMIT = 20;

    /**
     * Returns PENDING only when the booking step itself has not reached SUCCESS but the payment
     * has; a SUCCESS status gives SUCCESS whatever the payment status; every other combination,
     * any unlisted agency or action, and a null agency's isMetroAgency call aside, falls through
     * to FAIL.
     */
    public static BookingStatus getBookingStatusForAllBookings(Agency2 agency, String status, String paymentStatus, PaymentAction paymentAction) {
        // Metro agencies are tested first, so a metro agency never reaches the per-constant
        // branches below. A null agency throws NullPointerException here. Example: status "FAILED"
        // with paymentStatus "SUCCESS" gives PENDING; status "FAILED" with paymentStatus "FAILED"
        // gives FAIL.
        if (agency.isMetroAgency()) {
            // Metro
            if (status != null && (status.equals("FAILED") || status.equals("INITIATED")) && paymentStatus != null && paymentStatus.equals("SUCCESS")) {
                return BookingStatus.PENDING;
            }
            else if (status != null && status.equals("SUCCESS")) {
                return BookingStatus.SUCCESS;
            }
        }
        else if (agency == Agency2.BEST) {
            // BEST
            if (status == null) {
                // A missing status is treated as "INITIATED", so a null status with a successful
                // payment becomes PENDING under ISSUE, RENEW and MIGRATE rather than FAIL.
                status = "INITIATED";
            }

            // Any BEST action other than ISSUE, RENEW or MIGRATE skips all three blocks and ends
            // as FAIL.
            if (paymentAction == PaymentAction.ISSUE) {
                if (status != null && (status.equals(null) || status.equals("INITIATED")) && paymentStatus != null && paymentStatus.equals("SUCCESS")) {
                    return BookingStatus.PENDING;
                }
                else if (status != null && status.equals("SUCCESS")) {
                    return BookingStatus.SUCCESS;
                }
            }
            else if (paymentAction == PaymentAction.RENEW) {
                // RENEW uses the same rule as the metro branch: "FAILED" or "INITIATED" plus a
                // successful payment is PENDING.
                if (status != null && (status.equals("FAILED") || status.equals("INITIATED")) && paymentStatus != null && paymentStatus.equals("SUCCESS")) {
                    return BookingStatus.PENDING;
                }
                else if (status != null && status.equals("SUCCESS")) {
                    return BookingStatus.SUCCESS;
                }
            }
            else if (paymentAction == PaymentAction.MIGRATE) {
                // MIGRATE repeats the RENEW rule unchanged.
                if (status != null && (status.equals("FAILED") || status.equals("INITIATED")) && paymentStatus != null && paymentStatus.equals("SUCCESS")) {
                    return BookingStatus.PENDING;
                }
                else if (status != null && status.equals("SUCCESS")) {
                    return BookingStatus.SUCCESS;
                }
            }

        }
        else if (agency == Agency2.NMMT) {
            // For NMMT the payment status is ignored: only a booking status of "SUCCESS" counts,
            // anything else is FAIL.
            if (status != null && status.equals("SUCCESS")) {
                return BookingStatus.SUCCESS;
            }
        }
        else if (agency == Agency2.MUMBAI_TRAFFIC_CONTROL) {
            // Same rule as NMMT: only "SUCCESS" succeeds, and pending is never reported.
            if (status != null && status.equals("SUCCESS")) {
                return BookingStatus.SUCCESS;
            }
        }

        // Reached for every case not returned above, including null or unrecognised status
        // strings.
        return BookingStatus.FAIL;
    }

    /**
     * Each branch, the fallback included, returns the same validation_success string, so the
     * result never varies with agency or action. The first line still calls
     * agency.isMetroAgency(), so a null agency throws.
     */
    public static String getReceiptTitle(Context context, Agency2 agency, PaymentAction paymentAction) {
        if (agency.isMetroAgency()) {
            // Metro
            return context.getString(R.string.validation_success);
        } else if (agency == Agency2.BEST) {
            if (paymentAction == PaymentAction.ISSUE) {
                return context.getString(R.string.validation_success);
            } else if (paymentAction == PaymentAction.RENEW) {
                return context.getString(R.string.validation_success);
            }

        } else if (agency == Agency2.NMMT) {
            return context.getString(R.string.validation_success);
        }


        return context.getString(R.string.validation_success);
    }

    /**
     * Only BEST with ISSUE looks at the status, comparing it with the literal strings "FAILED" and
     * "PENDING"; every other agency or action, and any other status including null, is reported as
     * SUCCESS. Agency is compared with ==, so a null agency does not throw here.
     */
    public static BookingStatus getBookingStatusForCurrentBookings(Agency2 agency, String status, PaymentAction paymentAction) {
        if (agency == Agency2.BEST) {
            if (paymentAction == PaymentAction.ISSUE) {
                if (status != null && status.equals("FAILED")) {
                    return BookingStatus.FAIL;
                } else if (status != null && status.equals("PENDING")) {
                    return BookingStatus.PENDING;
                }
            }
        }

        // Default for everything not matched above, so an unknown status string counts as a
        // success in the current bookings list.
        return BookingStatus.SUCCESS;
    }

    /**
     * Each constant overrides getPresenterDetails with its own body; getReceiptsPresenter is the
     * shared entry point that sets the context those bodies depend on and converts their map into
     * a ReceiptsPresenter.
     */
    public enum BookingStatus {
        SUCCESS() {
            @Override
            public Map getPresenterDetails(Agency2 agency, PaymentAction action, String itemType) {
                // Seeds every key the builder reads except "tutorial"; branches below overwrite
                // only what differs. Unlike PENDING and FAIL, no empty tutorial list is seeded
                // here, so a path that sets none leaves the key absent.
                Map<String, Object> map = new HashMap<>();
                map.put("subtitle", "");
                map.put("whatNextText", "");
                map.put("whatNextDesc", "");
                map.put("whatNextImage", 0);
                map.put("pageTitle", context.getString(R.string.success));
                map.put("icon", R.drawable.ic_success);
                map.put("title", context.getString(R.string.booking_successful));


                // BEST
                if (agency == Agency2.BEST) {
                    // Under RENEW the item type is matched case-insensitively against the strings
                    // from ItemType.getItemType(), M_PASS first, then DAILY_PASS; a null or
                    // unmatched itemType takes the general renewal branch.
                    if (action == PaymentAction.RENEW) {
                        if (itemType != null && itemType.equalsIgnoreCase(ItemType.M_PASS.getItemType())) {
                            map.put("title", context.getString(R.string.mpass_purchase_successful));
                            map.put("subtitle", "");
                            map.put("whatNextText", "");
                            map.put("whatNextImage", 0);
                            map.put("whatNextDesc", "");

                            // A new list is built on every call, so each returned map holds its
                            // own tutorial list.
                            ArrayList<OnBoardingScreen> list = new ArrayList<>();
                            list.add(new OnBoardingScreen(R.drawable.ic_m_pass_0, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_m_pass_1, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_m_pass_2, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_m_pass_3, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_m_pass_4, null, null, null));
                            map.put("tutorial", list);
                        }
                        else if (itemType != null && itemType.equalsIgnoreCase(ItemType.DAILY_PASS.getItemType())) {
                                // Differs from the M_PASS branch only in its title and in filling
                                // the what-next text and description; the five tutorial screens
                                // are the same.
                                map.put("title", context.getString(R.string.dpass_purchase_successful));
                                map.put("subtitle", "");
                                map.put("whatNextText", context.getString(R.string.dpass_success_what_next));
                                map.put("whatNextImage", 0);
                                map.put("whatNextDesc", context.getString(R.string.dpass_success_whatnext_desc));

                                ArrayList<OnBoardingScreen> list = new ArrayList<>();
                                list.add(new OnBoardingScreen(R.drawable.ic_m_pass_0, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_m_pass_1, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_m_pass_2, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_m_pass_3, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_m_pass_4, null, null, null));
                                map.put("tutorial", list);
                        } else {
                            // The general renewal receipt is the only BEST renewal case with a
                            // what-next image, and it shows four ic_p_pass screens instead of
                            // five.
                            map.put("title", context.getString(R.string.renewal_successful));
                            map.put("subtitle", context.getString(R.string.success_renewed_best_bus_pass));

                            map.put("whatNextText", context.getString(R.string.success_renewed_best_bus_pass_what_next));
                            map.put("whatNextImage", R.drawable.ic_p_pass);
                            map.put("whatNextDesc", context.getString(R.string.success_renewed_best_bus_pass_what_next_desc));

                            ArrayList<OnBoardingScreen> list = new ArrayList<>();
                            list.add(new OnBoardingScreen(R.drawable.ic_p_pass_1, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_p_pass_2, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_p_pass_3, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_p_pass_4, null, null, null));
                            map.put("tutorial", list);
                        }
                    } else if (action == PaymentAction.ISSUE) {
                        // Under ISSUE and MIGRATE the E_ID_CARD match is case-sensitive and calls
                        // equals on itemType. A null itemType takes the else branch.
                        if (itemType != null && itemType.equals(ItemType.E_ID_CARD.getItemType())) {
                            map.put("title", context.getString(R.string.dpass_id_purchase_success));
                            map.put("subtitle", context.getString(R.string.dpass_id_purchase_success_subtitle));
                        } else {
                            map.put("title", context.getString(R.string.booking_successful));
                            map.put("subtitle", context.getString(R.string.success_best_mticket));
                        }
                    } else if (action == PaymentAction.MIGRATE) {
                        // Only the title changes; any other itemType keeps the default
                        // booking_successful title and empty subtitle.
                        if (itemType != null && itemType.equals(ItemType.E_ID_CARD.getItemType())) {
                            map.put("title", "Converted to Mobile Pass Successfully");
                        }
                    }
                }
                // NMMT
                else if (agency == Agency2.NMMT) {
                    // NMMT ignores action and itemType; every success receipt gets the same title
                    // and subtitle.
                    map.put("title", context.getString(R.string.booking_successful));
                    map.put("subtitle", context.getString(R.string.success_nmmt_ticket));
                }
                // Metro
                else if (agency.isMetroAgency()) {
                    // One list serves all cases but is stored in the map only by the branches that
                    // put it; the ISSUE registration branch stores none, so its tutorial stays
                    // absent. Switching on a null action throws NullPointerException, and an
                    // action with no case here keeps the seeded defaults.
                    ArrayList<OnBoardingScreen> list = new ArrayList<>();
                    switch (action) {
                        case RENEW:
                            map.put("title", "Pass Purchase Successful");
                            map.put("subtitle", "Trip Pass has been successfully purchased");

                            map.put("whatNextText", context.getString(R.string.success_metro_card_what_next));
                            map.put("whatNextDesc", context.getString(R.string.success_metro_card_what_next_desc));

                            list.add(new OnBoardingScreen(R.drawable.ic_metro_help1, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_metro_help2, null, null, null));
                            list.add(new OnBoardingScreen(R.drawable.ic_metro_help3, null, null, null));
                            map.put("tutorial", list);
                            break;

                        case ISSUE:
                            // ItemType.valueOf needs itemType to be the exact name of an ItemType
                            // constant: a name matching none throws IllegalArgumentException and
                            // null throws NullPointerException. This differs from the BEST
                            // branches, which compare against getItemType() strings.
                            if (ItemType.valueOf(itemType) == ItemType.TICKET) {
                                map.put("title", "Token Purchase Successful");
                                map.put("subtitle", "Metro Ticket has been successfully purchased");

                                map.put("whatNextText", context.getString(R.string.success_metro_card_what_next));
                                map.put("whatNextDesc", context.getString(R.string.success_metro_card_what_next_desc));

                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help1, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help2, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help3, null, null, null));
                                map.put("tutorial", list);
                            } else if (ItemType.valueOf(itemType) == ItemType.PENALTY) {
                                map.put("title", "Penalty Token Purchase Successful");
                                map.put("subtitle", "Metro Penalty Token has been successfully purchased");

                                map.put("whatNextText", context.getString(R.string.success_metro_card_what_next));
                                map.put("whatNextDesc", context.getString(R.string.success_metro_card_what_next_desc));

                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help1, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help2, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help3, null, null, null));
                                map.put("tutorial", list);
                            } else {
                                // Any valid item type other than TICKET and PENALTY is reported as
                                // a pass registration, with no what-next text and no tutorial.
                                map.put("title", "Metro Pass Registration Successful");
                                map.put("subtitle", "Metro Pass has been successfully registered");
                            }
                            break;
                        case RECHARGE:
                            // Both RECHARGE branches share the title, subtitle, texts and
                            // ic_metro_recharge image; only PASS shows the three help screens,
                            // every other item type shows the two ic_metro screens.
                            if (ItemType.valueOf(itemType) == ItemType.PASS) {
                                map.put("title", context.getString(R.string.recharge_successful));
                                map.put("subtitle", context.getString(R.string.success_recharge_metro_card));

                                map.put("whatNextText", context.getString(R.string.success_metro_card_what_next));
                                map.put("whatNextImage", R.drawable.ic_metro_recharge);
                                map.put("whatNextDesc", context.getString(R.string.success_metro_card_what_next_desc));

                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help1, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help2, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_metro_help3, null, null, null));
                                map.put("tutorial", list);
                            } else {
                                map.put("title", context.getString(R.string.recharge_successful));
                                map.put("subtitle", context.getString(R.string.success_recharge_metro_card));

                                map.put("whatNextText", context.getString(R.string.success_metro_card_what_next));
                                map.put("whatNextImage", R.drawable.ic_metro_recharge);
                                map.put("whatNextDesc", context.getString(R.string.success_metro_card_what_next_desc));

                                list.add(new OnBoardingScreen(R.drawable.ic_metro_1, null, null, null));
                                list.add(new OnBoardingScreen(R.drawable.ic_metro_2, null, null, null));
                                map.put("tutorial", list);
                            }
                            break;
                    }
                }
                // Mumbai Traffic Control
                else if (agency == Agency2.MUMBAI_TRAFFIC_CONTROL) {
                    // Traffic control receipts depend on agency alone; action and itemType are not
                    // read.
                    map.put("title", context.getString(R.string.echallan_success_title));
                    map.put("subtitle", context.getString(R.string.echallan_success_subtitle));
                }

                return map;
            }
        },
        PENDING() {
            @Override
            public Map getPresenterDetails(Agency2 agency, PaymentAction action, String itemType) {
                // Here "tutorial" is seeded with an empty list, so the builder never receives null
                // for it from this constant.
                Map<String, Object> map = new HashMap<>();
                map.put("subtitle", "");
                map.put("whatNextText", "");
                map.put("whatNextDesc", "");
                map.put("whatNextImage", 0);
                map.put("pageTitle", context.getString(R.string.pending));
                map.put("icon", R.drawable.ic_pending);
                map.put("title", context.getString(R.string.booking_pending));
                map.put("tutorial", new ArrayList<OnBoardingScreen>());

                // Used as the what-next text by the BEST M_PASS and DAILY_PASS renewals and the
                // E_ID_CARD migration below.
                String callString = "Please call customer support at 18005550100 to complete your purchase";

                // BEST
                if (agency == Agency2.BEST) {
                    // Same matching order as SUCCESS: M_PASS, then DAILY_PASS, case-insensitively,
                    // with the general renewal text as fallback.
                    if (action == PaymentAction.RENEW) {
                        if (itemType != null && itemType.equalsIgnoreCase(ItemType.M_PASS.getItemType())) {
                            map.put("title", context.getString(R.string.mpass_purchase_pending));
                            map.put("subtitle", "");
                            map.put("whatNextText", callString);
                        } else if (itemType != null && itemType.equalsIgnoreCase(ItemType.DAILY_PASS.getItemType())) {
                            map.put("title", context.getString(R.string.dpass_purchase_pending));
                            map.put("subtitle", context.getString(R.string.dpass_purchase_fail_subtitle));
                            map.put("whatNextText", callString);
                        } else {
                            map.put("title", context.getString(R.string.renewal_pending));
                            map.put("subtitle", context.getString(R.string.pending_renewed_best_bus_pass));
                            map.put("whatNextText", context.getString(R.string.pending_renewed_best_bus_pass_what_next));
                        }
                    } else if (action == PaymentAction.ISSUE) {
                        // Daily pass
                        if (itemType != null && itemType.equalsIgnoreCase(ItemType.DAILY_PASS.getItemType())) {
                            // DAILY_PASS is matched case-insensitively; every other item type,
                            // null included, gets the general pending ticket texts.
                            map.put("title", context.getString(R.string.dpass_id_purchase_fail));
                            map.put("subtitle", context.getString(R.string.dpass_id_purchase_fail_subtitle));
                        } else {
                            map.put("title", context.getString(R.string.booking_pending));
                            map.put("subtitle", context.getString(R.string.pending_best_mticket));
                        }
                    } else if (action == PaymentAction.MIGRATE) {
                        // A non-E_ID_CARD migration keeps the seeded booking_pending title with no
                        // call instruction.
                        if (itemType != null && itemType.equals(ItemType.E_ID_CARD.getItemType())) {
                            map.put("title", "Conversion to Mobile Pass Pending");
                            map.put("whatNextText", callString);
                        }
                    }
                }
                // Metro
                if (agency.isMetroAgency()) {
                    // As in SUCCESS, a null action throws NullPointerException and actions without
                    // a case keep the defaults.
                    switch (action) {
                        case RENEW:
                            map.put("title", "Trip Pass Purchase Pending");
                            map.put("subtitle", "Trip Pass purchase will be completed shortly");
                            break;

                        case ISSUE:
                            if (ItemType.valueOf(itemType) == ItemType.TICKET) {
                                map.put("title", "Token Purchase Pending");
                            } else {
                                map.put("title", "Metro Pass Registration Pending");
                                map.put("subtitle", "Metro Pass registration will be completed shortly");
                            }
                            break;
                        case RECHARGE:
                            // Only STORE_VALUE_PASS gets reload texts; any other valid item type
                            // name is reported as a smart-card recharge, and an invalid one makes
                            // valueOf throw.
                            if (ItemType.valueOf(itemType) == ItemType.STORE_VALUE_PASS) {
                                map.put("title", "Pass Reload Pending");
                                map.put("subtitle", "Store Value Reload is pending");
                            } else {
                                map.put("title", "Smart-Card Recharge Pending");
                                map.put("subtitle", "The recharge of your Metro Smart-Card is pending");
                            }
                            break;
                    }
                }

                return map;
            }
        },
        FAIL() {
            @Override
            public Map getPresenterDetails(Agency2 agency, PaymentAction action, String itemType) {
                // Seeds an empty tutorial list like PENDING, so failure receipts never carry
                // tutorial screens.
                Map<String, Object> map = new HashMap<>();
                map.put("subtitle", "");
                map.put("whatNextText", "");
                map.put("whatNextDesc", "");
                map.put("whatNextImage", 0);
                map.put("pageTitle", context.getString(R.string.fail));
                map.put("icon", R.drawable.ic_fail);
                map.put("title", context.getString(R.string.booking_failed));
                map.put("tutorial", new ArrayList<OnBoardingScreen>());

                // BEST
                if (agency == Agency2.BEST) {
                    // Renewal failures follow the same M_PASS, DAILY_PASS, fallback order; only
                    // the first two add the retry text as what-next.
                    if (action == PaymentAction.RENEW) {
                        if (itemType != null && itemType.equalsIgnoreCase(ItemType.M_PASS.getItemType())) {
                            map.put("title", context.getString(R.string.mpass_purchase_fail));
                            map.put("subtitle", context.getString(R.string.failed_renewed_best_bus_pass));
                            map.put("whatNextText", "We encountered some issue. Please try your purchase again");

                        } else if (itemType != null && itemType.equalsIgnoreCase(ItemType.DAILY_PASS.getItemType())) {
                            map.put("title", context.getString(R.string.dpass_purchase_fail));
                            map.put("subtitle", context.getString(R.string.dpass_purchase_fail_subtitle));
                            map.put("whatNextText", "We encountered some issue. Please try your purchase again");
                        } else {
                            map.put("title", context.getString(R.string.renewal_failed));
                            map.put("subtitle", context.getString(R.string.failed_renewed_best_bus_pass));
                        }
                    } else if (action == PaymentAction.ISSUE) {
                        // ISSUE failures also check M_PASS, reusing the renewal failure subtitle,
                        // before DAILY_PASS; only the general ticket fallback sets a what-next
                        // string resource.
                        if (itemType != null && itemType.equalsIgnoreCase(ItemType.M_PASS.getItemType())) {
                            map.put("title", context.getString(R.string.mpass_purchase_fail));
                            map.put("subtitle", context.getString(R.string.failed_renewed_best_bus_pass));

                        } else if (itemType != null && itemType.equalsIgnoreCase(ItemType.DAILY_PASS.getItemType())) {
                            map.put("title", context.getString(R.string.dpass_id_purchase_fail));
                            map.put("subtitle", context.getString(R.string.dpass_id_purchase_fail_subtitle));
                        } else {
                            map.put("title", context.getString(R.string.booking_failed));
                            map.put("subtitle", context.getString(R.string.failed_best_mticket));
                            map.put("whatNextText", context.getString(R.string.failed_best_ticket_what_next));
                        }
                    } else if (action == PaymentAction.MIGRATE) {
                        // As in PENDING, a migration of any other item type keeps the seeded
                        // booking_failed title.
                        if (itemType != null && itemType.equals(ItemType.E_ID_CARD.getItemType())) {
                            map.put("title", "Conversion to Mobile Pass Failed");
                            map.put("whatNextText", "We encountered some issue. Please try your purchase again");
                        }
                    }
                }
                // NMMT
                else if (agency == Agency2.NMMT) {
                    // NMMT failures depend on agency alone.
                    map.put("title", context.getString(R.string.booking_failed));
                    map.put("subtitle", context.getString(R.string.failed_ticket_message));
                }
                // Metro
                else if (agency.isMetroAgency()) {
                    // Null action throws and uncovered actions keep the defaults; ISSUE and
                    // RECHARGE rely on valueOf as in SUCCESS.
                    switch (action) {
                        case RENEW:
                            map.put("title", "Trip Pass Purchase Failed");
                            map.put("subtitle", "Trip Pass purchase failed");
                            break;

                        case ISSUE:
                            if (ItemType.valueOf(itemType) == ItemType.TICKET) {
                                map.put("title", "Token Purchase Failed");
                            } else {
                                map.put("title", "Metro Pass Registration Failed");
                                map.put("subtitle", "Metro Pass registration failed");
                            }
                            break;
                        case RECHARGE:
                            // STORE_VALUE_PASS gets reload failure texts; any other valid name
                            // gets the metro card recharge failure string resources.
                            if (ItemType.valueOf(itemType) == ItemType.STORE_VALUE_PASS) {
                                map.put("title", "Pass Reload failed");
                                map.put("subtitle", "Store Value Reload has failed");
                            } else {
                                map.put("title", context.getString(R.string.recharge_failed));
                                map.put("subtitle", context.getString(R.string.failed_recharge_metro_card));
                            }
                            break;
                    }
                }
                // Mumbai Traffic Control
                else if (agency == Agency2.MUMBAI_TRAFFIC_CONTROL) {
                    // Traffic control failures depend on agency alone.
                    map.put("title", context.getString(R.string.echallan_failure_title));
                    map.put("subtitle", context.getString(R.string.echallan_failure_subtitle));
                }

                return map;
            }
        };

        /**
         * Not private, because each constant body is an anonymous subclass that reads this as an
         * inherited field. It stays null until getReceiptsPresenter first runs on that constant,
         * so calling getPresenterDetails directly before then throws NullPointerException on its
         * first getString.
         */
        protected Context context;

        /**
         * Implementations return a raw map keyed by pageTitle, icon, title, subtitle,
         * whatNextText, whatNextImage, whatNextDesc and optionally tutorial, holding Strings,
         * Integer resource ids and an ArrayList of OnBoardingScreen; getReceiptsPresenter casts by
         * these key names, so a renamed key or changed value type breaks it.
         */
        public abstract Map getPresenterDetails(Agency2 agency, PaymentAction action, String itemType);

        /**
         * Builds the receipt for this status from agency, action and itemType; the passed Context
         * only supplies its application context.
         */
        public ReceiptsPresenter getReceiptsPresenter(Context context, Agency2 agency, PaymentAction action, String itemType) {
            // Enum constants are single shared instances, so this field is shared by every caller
            // of the constant and holds the application context of whichever Context was passed
            // last. It must be set before getPresenterDetails runs, because every branch there
            // reads it.
            this.context = context.getApplicationContext();
            // The raw Map is assigned to Map<String, Object> unchecked, so the value types are
            // only checked by the casts in the builder chain.
            Map<String, Object> presenterDetails = getPresenterDetails(agency, action, itemType);

            // Appending "" turns each value into a String; every key read this way is seeded by
            // all three constants, so the text "null" cannot appear. The int casts unbox Integer
            // values. "tutorial" may be absent only for SUCCESS paths, in which case tutorialList
            // receives null.
            return new ReceiptsPresenter.ReceiptsBuilder()
                    .pageTitle(presenterDetails.get("pageTitle") + "")
                    .icon((int) presenterDetails.get("icon"))
                    .title(presenterDetails.get("title") + "")
                    .subtitle(presenterDetails.get("subtitle") + "")
                    .whatNextText(presenterDetails.get("whatNextText") + "")
                    .whatNextImg(presenterDetails.containsKey("whatNextImage") ? (int) presenterDetails.get("whatNextImage") : 0)
                    .whatNextDesc(presenterDetails.get("whatNextDesc") + "")
                    .tutorialList((ArrayList<OnBoardingScreen>) presenterDetails.get("tutorial"))
                    .build();
        }
    }

    /**
     * Each constant carries the fixed display title of one transaction history tab.
     */
    public enum TransactionHistoryTabs {
        CURRENT_BOOKINGS("CURRENT"),
        ALL_BOOKINGS("ALL BOOKINGS");

        private final String title;

        TransactionHistoryTabs(String title) {
            this.title = title;
        }

        /**
         * Returns the literal given in the constant declaration, "CURRENT" or "ALL BOOKINGS".
         */
        public String getTitle() {
            return title;
        }
    }
}
