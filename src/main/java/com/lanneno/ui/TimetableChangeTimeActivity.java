/*
 * Lets the user pick a date and time and returns them to the calling activity through setResult.
 * onCreate captures now and a maximum date six days ahead, reads the initial values and sender
 * from the intent, then initViews wires the pickers and buttons. The pageType extra decides
 * whether Apply returns at once (pageType 1) or first runs validateSelection. That check rejects
 * times before the moment it runs and resets the time picker. The Later or Arrive by choice, kept
 * in selectedTimeSection, can only be switched when the sender is the planner, and it goes back
 * with the chosen date and time.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ralrobex.utils.AppConstants;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimetableChangeTimeActivity extends BaseActivity
{

    private static final String LOG_TAG = TimetableChangeTimeActivity.class.getCanonicalName();
    private Toolbar toolbar;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Button applyButton;
    private boolean is24HourView;
    String initialTime = null;
    String initialDate = null;
    private int pageType;

    String sender = null;
    private LinearLayout optionsContainer;
    private Button laterButton;
    private Button arriveByButton;
    String selectedOption;
    /**
     * Captured once in onCreate; the date range, the default values and resetTimeToNow all use
     * this moment, not the current clock.
     */
    private Calendar now;
    /**
     * now plus six days, so the date picker offers today and the six following days.
     */
    private Calendar maxDate;
    private int hour, minute;
    private int day;
    private int month;
    private int year;

    /**
     * Returned as resultKeyTimeSection; it stays Time_Later unless the Arrive by button, which is
     * wired only for the planner sender, is pressed.
     */
    String selectedTimeSection = "Time_Later";
    /**
     * Result of the last validateSelection call, read by the Apply listener right after it is set.
     */
    private boolean isValidTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        now = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DAY_OF_MONTH, 6);
        // Intent extras must be read before initViews, which branches on pageType and seeds the
        // pickers from initialDate and initialTime.
        readIntentExtras();
        initViews();
        setupActionBar();
    }

    private void readIntentExtras()
    {
        if (getIntent().getExtras() != null)
        {
            initialTime = getIntent().getExtras().getString("resultKeyTime");
            initialDate = getIntent().getExtras().getString("resultKeyDate");
            if (getIntent().getExtras().containsKey("pageType"))
                pageType = getIntent().getExtras().getInt("pageType");

            sender = getIntent().getExtras().getString("resultKeySender");
        }
    }

    private void initViews()
    {
        setContentView(R.layout.activity_timetable_change_time);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        applyButton = (Button) findViewById(R.id.apply_button);
        optionsContainer = (LinearLayout) findViewById(R.id.ll_later_arriveby_container);
        laterButton = (Button) findViewById(R.id.later_button);
        arriveByButton = (Button) findViewById(R.id.arriveby_button);

        // pageType 1 hides the Later and Arrive by options and returns the choice without
        // validation; any other value, including the default 0, validates first.
        if (pageType == 1)
        {
            optionsContainer.setVisibility(View.GONE);
            applyButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    returnResult();
                    trackLaterEvent();
                }
            });
        }
        else
        {
            optionsContainer.setVisibility(View.VISIBLE);
            laterButton.setSelected(true);
            applyButton.setOnClickListener(applyClickListener);
        }

        datePicker.setMinDate(now.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        initDatePicker();
        initTimePicker();
        // Runs after the pageType branch, so a planner sender makes the options visible again even
        // when pageType 1 hid them.
        setupSenderOptions();
    }


    private View.OnClickListener applyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            validateSelection();
            if (isValidTime)
            {
                returnResult();
                trackLaterEvent();
            }
            else
            {
                TRFLog.d(LOG_TAG, "Invalid time .....out of min bound");
                // An earlier time is reset to the moment captured in onCreate, not to the current
                // clock, and the user is asked to choose again while the activity stays open.
                resetTimeToNow();
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content), "Please select time after current time.", 0);
            }
        }
    };

    private void validateSelection()
    {
        // Built from the current instant, then overwritten with the picked date, hour and minute;
        // set() keeps the seconds and milliseconds of the instant of creation.
        Calendar selectedTime = Calendar.getInstance();
        selectedTime.set(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        // Valid when the picked moment is not before a fresh current time; for example, picking
        // one minute earlier than now fails and triggers the reset.
        if (selectedTime.after(Calendar.getInstance())
                || selectedTime.equals(Calendar.getInstance()))
        {
            TRFLog.d("JOKER", "Selected date is after current datetime.");
            isValidTime = true;
        }
        else
            isValidTime = false;
    }

    private void resetTimeToNow()
    {
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute =  now.get(Calendar.MINUTE);
        is24HourView = false;
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    private void setupSenderOptions()
    {
        // Only the planner sender gets click handlers on Later and Arrive by; otherwise the
        // buttons keep their initial state, with Later selected unless pageType is 1.
        if (!Utils.isNullOrEmpty(sender)
                && "Sender_Planner".equalsIgnoreCase(sender))
        {
            optionsContainer.setVisibility(View.VISIBLE);
            laterButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Both buttons are set on each click so exactly one of them shows as selected.
                    selectedTimeSection = "Time_Later";
                    laterButton.setSelected(true);
                    arriveByButton.setSelected(false);
                    selectedOption = "Later";
                }
            });

            arriveByButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectedTimeSection = "Time_Arrive_by";
                    laterButton.setSelected(false);
                    arriveByButton.setSelected(true);
                    selectedOption = "Arrive by";
                }
            });
        }
    }

    private void initDatePicker()
    {
        // initialDate is parsed with AppConstants.DATE_FORMAT_DAY; an unparsable value falls back
        // to today instead of failing.
        if(!Utils.isNullOrEmpty(initialDate))
        {
            try
            {
                Date date = AppConstants.DATE_FORMAT_DAY.parse(initialDate);
                Calendar mCalender = Calendar.getInstance();
                mCalender.setTime(date);

                day = mCalender.get(Calendar.DAY_OF_MONTH);
                month = mCalender.get(Calendar.MONTH);
                year = mCalender.get(Calendar.YEAR);
            } catch (ParseException e)
            {
                e.printStackTrace();
                setDateToToday();
            }
        }
        else
            setDateToToday();

        // month is zero-based, as Calendar gives it; no date-change listener is attached.
        datePicker.init(year, month ,day, null);
    }

    private void setDateToToday()
    {
        day = now.get(Calendar.DAY_OF_MONTH);
        month = now.get(Calendar.MONTH);
        year = now.get(Calendar.YEAR);
    }

    private void initTimePicker()
    {
        if(!Utils.isNullOrEmpty(initialTime))
        {
            // Expects hour:minute, and both parts go through Integer.parseInt, so 9:5 and 09:05
            // give the same time; a value without a colon throws ArrayIndexOutOfBoundsException,
            // which is not caught here.
            String[] timearray = initialTime.split(":");
            hour = Integer.parseInt(timearray[0]);
            minute = Integer.parseInt(timearray[1]);
            // Both branches use the 12-hour display.
            is24HourView = false;
        }
        else
        {
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute =  now.get(Calendar.MINUTE);
            is24HourView = false;
        }
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    private void setupActionBar()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    public void returnResult()
    {
        // Hour and minute are not zero-padded; for example, 9 and 5 give 9:5, which initTimePicker
        // reads back unchanged if passed in again.
        String selectedTime = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
        // The date is the year, then the month (zero-based picker month plus 1) and the day, each
        // padded to two digits; for example, month index 2 and day 5 append 0305.
        String selectedDate = datePicker.getYear()
                              + String.format("%02d", datePicker.getMonth()+1)
                              + String.format("%02d", datePicker.getDayOfMonth());

        Intent returnIntent = new Intent();
        returnIntent.putExtra("resultKeyTime", selectedTime);
        returnIntent.putExtra("resultKeyDate", selectedDate);
        returnIntent.putExtra("resultKeyTimeSection", selectedTimeSection);
        // The caller gets RESULT_OK and these three extras only through this method; back and the
        // close icon leave the result unset, which an Activity reports as RESULT_CANCELED.
        setResult(Activity.RESULT_OK, returnIntent);

        finish();
    }

    /**
     * Runs after returnResult has called finish(); it only logs and, for pageType 1, sets
     * selectedOption to Later.
     */
    private void trackLaterEvent()
    {
        TRFLog.d(LOG_TAG, "Set schedule/later time event pushed to wizrocket");
        if (pageType == 1)
        {
            selectedOption = "Later";
        }
    }
}
