/*
 * Turns a failure into an ErrorType, and each ErrorType into a new ErrorState. A Volley
 * NoConnectionError maps to the no-internet state; any other throwable, or null, maps to the
 * generic one.
 */
package com.ralrobex.lanneno.planner;

import com.android.volley.NoConnectionError;
import com.lanneno.R;

public class PlannerErrorMapper {
    public static ErrorType toErrorType(Throwable throwable) {
        // A null throwable also fails the instanceof test, so it yields GENERIC_ERROR.
        return throwable != null && throwable instanceof NoConnectionError ? ErrorType.NO_INTERNET_ERROR : ErrorType.GENERIC_ERROR;
    }


    public enum ErrorType {

        NO_INTERNET_ERROR {
            @Override
            public ErrorState createState() {
                ErrorState errorState = new ErrorState();
                errorState.setIconRes(R.drawable.ic_no_internet);
                errorState.setMessageRes(R.string.internet_error_planner);
                errorState.setVisible(true);
                return errorState;
            }
        },
        GENERIC_ERROR {
            @Override
            public ErrorState createState() {
                ErrorState errorState = new ErrorState();
                errorState.setIconRes(R.drawable.ic_genericerror);
                errorState.setMessageRes(R.string.no_result_found_details);
                errorState.setVisible(true);
                return errorState;
            }

        },
        NO_RESULT_FOUND_ERROR {
            @Override
            public ErrorState createState() {
                ErrorState errorState = new ErrorState();
                errorState.setIconRes(R.drawable.ic_activity_alert);
                errorState.setMessageRes(R.string.no_result_found);
                // Unlike the other two types, the no-result state is built hidden.
                errorState.setVisible(false);
                return errorState;
            }
        };

        /**
         * Delegates to createState, so each call returns a separate ErrorState that callers can
         * change without affecting later calls.
         */
        public ErrorState getState() {
            return createState();
        }

        public abstract ErrorState createState();


    }
}
