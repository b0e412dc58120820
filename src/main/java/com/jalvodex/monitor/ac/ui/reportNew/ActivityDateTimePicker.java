/*
 * Lets the user edit one timestamp with a date picker and a time picker, shown one at a time, and
 * hands the edited value back as an activity result. Callers build the launch intent with
 * getStartIntent. onCreate loads the value into a shared Calendar, either from that intent or from
 * saved state. The pickers' listeners write their fields into the same Calendar, and OK returns
 * its millis under KEY_TIMESTAMP. The switch button flips which picker is visible and shows a text
 * for the hidden half.
 */
package com.jalvodex.monitor.ac.ui.reportNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvodex.monitor.databinding.DialogDateTimePickerBinding;
import com.jalvodex.monitor.utils.DateUtils;

import java.util.Calendar;

public class ActivityDateTimePicker extends AppCompatActivity {

    /**
     * Extra key used in three places: the incoming timestamp, the saved instance state and the
     * result intent.
     */
    public static final String KEY_TIMESTAMP = "key_timestamp";

    static public Intent getStartIntent(Context context, long timestamp) {
        Intent intent = new Intent(context, ActivityDateTimePicker.class);

        Bundle bundle = new Bundle();
        bundle.putLong(KEY_TIMESTAMP, timestamp);
        intent.putExtras(bundle);
        return intent;
    }

    private DialogDateTimePickerBinding binding;
    /**
     * Holds the moment being edited. Fields the pickers never touch, such as seconds and
     * milliseconds, keep whatever the incoming timestamp had.
     */
    private Calendar calendar = Calendar.getInstance();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogDateTimePickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A fresh start reads the caller's timestamp, so the extras put by getStartIntent are
        // required. A recreated activity resumes from the value saved in onSaveInstanceState, so
        // edits survive rotation.
        if (savedInstanceState == null) {
            calendar.setTimeInMillis(getIntent().getExtras().getLong(KEY_TIMESTAMP));
        } else {
            calendar.setTimeInMillis(savedInstanceState.getLong(KEY_TIMESTAMP));
        }

        initUi();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putLong(KEY_TIMESTAMP, calendar.getTimeInMillis());
        super.onSaveInstanceState(outState);
    }

    private void initUi() {
        binding.ok.setOnClickListener(view -> onSuccessResult());
        binding.cancel.setOnClickListener(view -> onCanceledResult());
        binding.inputSwitch.setOnClickListener((view -> switchDateTime()));

        // Calendar.MONTH and the picker's month are both zero-based, so values pass between them
        // unchanged in both directions.
        binding.datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                });

        // setHour and setMinute exist only from API 23; older devices use the deprecated setters
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            binding.timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            binding.timePicker.setMinute(calendar.get(Calendar.MINUTE));
        } else {
            binding.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            binding.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        binding.timePicker.setIs24HourView(true);
        // The listener is attached after the initial hour and minute are set, so loading them does
        // not write back into the calendar.
        binding.timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
        });

        showDate();
    }

    private void switchDateTime() {
        if (binding.datePicker.getVisibility() == View.VISIBLE) {
            showTime();
        } else {
            showDate();
        }
    }

    /**
     * The switch button gets the DateUtils.calendarToHM text of the calendar, describing the half
     * that is not on screen. The text is set only when the view is switched, not on every picker
     * change.
     */
    private void showDate() {
        binding.datePicker.setVisibility(View.VISIBLE);
        binding.timePicker.setVisibility(View.GONE);

        binding.inputSwitch.setText(DateUtils.calendarToHM(calendar));
    }

    private void showTime() {
        binding.datePicker.setVisibility(View.GONE);
        binding.timePicker.setVisibility(View.VISIBLE);

        binding.inputSwitch.setText(DateUtils.calendarToEDM(calendar));
    }

    /**
     * Returns the edited millis under KEY_TIMESTAMP with RESULT_OK; the calling activity reads it
     * in onActivityResult.
     */
    private void onSuccessResult() {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putLong(KEY_TIMESTAMP, calendar.getTimeInMillis());
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onCanceledResult() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
