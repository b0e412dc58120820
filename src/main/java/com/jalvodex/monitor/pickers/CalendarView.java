/*
 * Renders a month calendar with start and end date and time pickers, and turns the user's picks
 * into a start and end Calendar delivered to a callback. All selection state lives in one
 * CalendarData object shared with the GridAdapter, and every change to it is followed by
 * showCalendar, which rebinds the labels, click listeners and grid from that object. Taps on grid
 * days come back through dateSelect and dateLongSelect, which update the selected range. Save and
 * cancel both end with the optional completion listener, so a host can dismiss whatever contains
 * this view.
 */
package com.jalvodex.monitor.pickers;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.pickers.listeners.DateSelectListener;
import com.jalvodex.monitor.pickers.listeners.DialogCompleteListener;
import com.jalvodex.monitor.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarView extends FrameLayout implements DateSelectListener {

    /**
     * Replaced wholesale by setCalendarData; the click listeners read this field when clicked, so
     * they act on the current object rather than the one present when they were bound.
     */
    private CalendarData calendarData = new CalendarData();
    /**
     * Both listeners are optional; every use checks for null, so clicks still work without them.
     */
    private CalendarDialog.Callback callback = null;
    private DialogCompleteListener completeListener = null;

    public void setCallback(CalendarDialog.Callback callback) {
        this.callback = callback;
    }

    public void setCompleteListener(DialogCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Re-renders at once so the new dates, times and shown month appear without another call.
     */
    public void setCalendarData(CalendarData calendarData) {
        this.calendarData = calendarData;
        showCalendar();
    }

    public CalendarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Inflates the frame layout into this view, empties its content container and inflates the
     * calendar body there, then renders once so the default CalendarData is visible.
     */
    private void init(AttributeSet attrs, int defStyle) {

        inflate(getContext(), R.layout.calendar_frame, this);
        ((ViewGroup)findViewById(R.id.content)).removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.calendar_calendar, findViewById(R.id.content), true);

        showCalendar();
    }

    /**
     * Rebuilds the whole view from calendarData: time labels, date fields, month title, weekday
     * headers and a fresh grid adapter. setOnClickListener replaces earlier listeners, so calling
     * this repeatedly does not stack handlers. The weekday header row starts with Monday when
     * isFirstMonday is true and with Sunday otherwise.
     */
    private void showCalendar() {
        showTime();
        findViewById(R.id.txtCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(completeListener != null){
                    completeListener.complete();
                }
            }
        });
        // Start takes the selected start date, or the shown date if none, with the from hour and
        // minute; end takes the selected end date, or start's date for a single day, with the to
        // hour and minute. Example: start on the 5th, no end, times 08:30 and 17:00 give the 5th
        // at 08:30 to the 5th at 17:00. The callback runs before the completion listener.
        findViewById(R.id.txtSave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null){
                    Calendar start,end;
                    start = Calendar.getInstance();
                    end = Calendar.getInstance();

                    if(calendarData.getSelectedStartDate() != null){
                        start.setTime(calendarData.getSelectedStartDate());
                    }else{
                        start.setTime(calendarData.getShowDate());
                    }
                    start.set(Calendar.HOUR_OF_DAY,calendarData.getHourFrom());
                    start.set(Calendar.MINUTE,calendarData.getMinuteFrom());

                    if(calendarData.getSelectedEndDate() != null){
                        end.setTime(calendarData.getSelectedEndDate());
                    }else{
                        end.setTime(start.getTime());
                    }
                    end.set(Calendar.HOUR_OF_DAY,calendarData.getHourTo());
                    end.set(Calendar.MINUTE,calendarData.getMinuteTo());

                    callback.onDataSelected(start,end);
                }
                if(completeListener != null){
                    completeListener.complete();
                }
            }
        });

        // With no start selected the from field shows the displayed date, and with no end the to
        // field shows a dash placeholder.
        if(calendarData.getSelectedStartDate() != null){
            ((TextView) findViewById(R.id.txtDateFrom)).setText(DateUtils.dateToDMY(calendarData.getSelectedStartDate()));
        }else{
            ((TextView) findViewById(R.id.txtDateFrom)).setText(DateUtils.dateToDMY(calendarData.getShowDate()));
        }
        ((TextView) findViewById(R.id.txtDateFrom)).setTextColor(getContext().getResources().getColor(R.color.calendar_text));
        if(calendarData.getSelectedEndDate() != null){
            ((TextView) findViewById(R.id.txtDateTo)).setText(DateUtils.dateToDMY(calendarData.getSelectedEndDate()));
        }else{
            ((TextView) findViewById(R.id.txtDateTo)).setText("– – –");
        }
        ((TextView) findViewById(R.id.txtDateTo)).setTextColor(getContext().getResources().getColor(R.color.calendar_text));

        ((TextView) findViewById(R.id.txtSelectedMonth)).setText(
                new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(calendarData.getShowDate()));

        // Calendar.add handles year rollover, so stepping back from January shows December of the
        // previous year; only showDate changes and the selection stays.
        findViewById(R.id.btnMonthPrev).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarData.getShowDate());
                calendar.add(Calendar.MONTH,-1);
                calendarData.setShowDate(calendar.getTime());
                showCalendar();
            }
        });
        findViewById(R.id.btnMonthNext).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(calendarData.getShowDate());
                calendar.add(Calendar.MONTH,1);
                calendarData.setShowDate(calendar.getTime());
                showCalendar();
            }
        });

        // The dialog opens at the current from time, and its result refreshes only the time labels
        // through showTime, not the whole calendar.
        findViewById(R.id.txtTimeFrom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final true selects 24-hour mode, so hourOfDay runs from 0 to 23.
                new TimePickerDialog(getContext(), R.style.SlyCalendarTimeDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        calendarData.setHourFrom(hourOfDay);
                        calendarData.setMinuteFrom(minute);

                        showTime();
                    }
                },calendarData.getHourFrom(),calendarData.getMinuteFrom(),true).show();
            }
        });
        // Works like the from picker, but for the to hour and minute.
        findViewById(R.id.txtTimeTo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(getContext(), R.style.SlyCalendarTimeDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        calendarData.setHourTo(hourOfDay);
                        calendarData.setMinuteTo(minute);

                        showTime();
                    }
                },calendarData.getHourTo(),calendarData.getMinuteTo(),true).show();
            }
        });

        ((TextView) findViewById(R.id.day1)).setText(calendarData.isFirstMonday() ?
                getContext().getString(R.string.calendar_mon) :
                getContext().getString(R.string.calendar_sun));
        ((TextView) findViewById(R.id.day2)).setText(calendarData.isFirstMonday() ?
                getContext().getString(R.string.calendar_tue) :
                getContext().getString(R.string.calendar_mon));
        ((TextView) findViewById(R.id.day3)).setText(calendarData.isFirstMonday() ?
                getContext().getString(R.string.calendar_wed) :
                getContext().getString(R.string.calendar_tue));
        ((TextView) findViewById(R.id.day4)).setText(calendarData.isFirstMonday() ?
                getContext().getString(R.string.calendar_thu) :
                getContext().getString(R.string.calendar_wed));
        ((TextView) findViewById(R.id.day5)).setText(calendarData.isFirstMonday() ?
                getContext().getString(R.string.calendar_fri) :
                getContext().getString(R.string.calendar_thu));
        ((TextView) findViewById(R.id.day6)).setText(calendarData.isFirstMonday() ?
                getContext().getString(R.string.calendar_sat) :
                getContext().getString(R.string.calendar_fri));
        ((TextView) findViewById(R.id.day7)).setText(calendarData.isFirstMonday() ?
                getContext().getString(R.string.calendar_sun) :
                getContext().getString(R.string.calendar_sat));

        // Passing this as the listener routes grid taps back into dateSelect and dateLongSelect.
        GridAdapter adapter = new GridAdapter(getContext(),calendarData,this);
        ((GridView) findViewById(R.id.calendarGrid)).setAdapter(adapter);
    }

    /**
     * Builds a range from successive taps. With no start, or in single mode, the tap becomes the
     * start and any existing end is left as is. With a start but no end, an earlier date becomes
     * the start with the old start as end, the same instant keeps start only, and a later date
     * becomes the end, each then returning. Example: start on the 10th, tapping the 7th gives the
     * 7th to the 10th. Dates are compared to the millisecond through getTime.
     */
    @Override
    public void dateSelect(Date date) {
        if(calendarData.getSelectedStartDate() == null || calendarData.isSingle()){
            calendarData.setSelectedStartDate(date);
            showCalendar();
        }else {
            if (calendarData.getSelectedEndDate() == null) {
                if (date.getTime() < calendarData.getSelectedStartDate().getTime()) {
                    calendarData.setSelectedEndDate(calendarData.getSelectedStartDate());
                    calendarData.setSelectedStartDate(date);
                    showCalendar();
                    return;
                } else if (date.getTime() == calendarData.getSelectedStartDate().getTime()) {
                    calendarData.setSelectedEndDate(null);
                    calendarData.setSelectedStartDate(date);
                    showCalendar();
                    return;
                }else if(date.getTime() > calendarData.getSelectedStartDate().getTime()){
                    calendarData.setSelectedEndDate(date);
                    showCalendar();
                    return;
                }
            }
            // A complete range is selected: start a new one from the tapped date
            if (calendarData.getSelectedEndDate() != null) {
                calendarData.setSelectedEndDate(null);
                calendarData.setSelectedStartDate(date);

                showCalendar();
            }
        }
    }

    /**
     * A long press always discards the range and starts a new one at the tapped date, in single
     * and range mode alike.
     */
    @Override
    public void dateLongSelect(Date date) {
        calendarData.setSelectedEndDate(null);
        calendarData.setSelectedStartDate(date);
        showCalendar();
    }

    /**
     * One Calendar is reused for both labels; its date part is today and only hour and minute
     * reach the HH:mm format, so hour 9 and minute 5 show as 09:05.
     */
    private void showTime(){
        Calendar time = Calendar.getInstance();

        time.set(Calendar.HOUR_OF_DAY,calendarData.getHourFrom());
        time.set(Calendar.MINUTE,calendarData.getMinuteFrom());

        ((TextView) findViewById(R.id.txtTimeFrom)).setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time.getTime()));

        time.set(Calendar.HOUR_OF_DAY,calendarData.getHourTo());
        time.set(Calendar.MINUTE,calendarData.getMinuteTo());

        ((TextView) findViewById(R.id.txtTimeTo)).setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time.getTime()));
    }
}
