/*
 * Declares a support-library fragment with no fields, methods or layout of its own.
 */
package com.lanneno.ui;

import android.support.v4.app.Fragment;

public class RecentScheduleFragment extends Fragment {
}
