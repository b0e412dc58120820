package com.jalvodex.monitor.pickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Dialog around a CalendarView. Save hands the chosen period to the callback; Save and Cancel
 * both close the dialog.
 */
public class CalendarDialog extends DialogFragment {

    private boolean single;
    private Callback callback;

    /**
     * true lets only one day be chosen; the period then runs over that day's from/to times.
     */
    public CalendarDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public CalendarDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CalendarData calendarData = new CalendarData();
        calendarData.setSingle(single);

        CalendarView calendarView = new CalendarView(requireContext());
        calendarView.setCalendarData(calendarData);
        calendarView.setCallback(callback);
        calendarView.setCompleteListener(this::dismiss);
        return calendarView;
    }

    public interface Callback {
        void onDataSelected(Calendar firstDate, Calendar endDate);
    }
}
