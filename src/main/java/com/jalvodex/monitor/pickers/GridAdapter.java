package com.jalvodex.monitor.pickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.pickers.listeners.DateSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Six weeks of day cells around the month of CalendarData.getShowDate(), starting on the first
 * day of the week. Cell dates are at 00:00, so a tapped date equals the date chosen before on the
 * same day. The chosen dates are filled with the accent colour, the days between them tinted.
 */
public class GridAdapter extends BaseAdapter {

    private static final int CELL_COUNT = 42;

    private Context context;
    private CalendarData calendarData;
    private DateSelectListener listener;
    private Calendar firstCell;
    private int shownMonth;

    public GridAdapter(Context context, CalendarData calendarData, DateSelectListener listener) {
        this.context = context;
        this.calendarData = calendarData;
        this.listener = listener;

        firstCell = Calendar.getInstance();
        firstCell.setTime(calendarData.getShowDate());
        shownMonth = firstCell.get(Calendar.MONTH);
        firstCell.set(Calendar.DAY_OF_MONTH, 1);
        firstCell.set(Calendar.HOUR_OF_DAY, 0);
        firstCell.set(Calendar.MINUTE, 0);
        firstCell.set(Calendar.SECOND, 0);
        firstCell.set(Calendar.MILLISECOND, 0);
        // Steps back from the 1st to the first day of its week.
        int firstDayOfWeek = calendarData.isFirstMonday() ? Calendar.MONDAY : Calendar.SUNDAY;
        firstCell.add(Calendar.DAY_OF_MONTH, -((firstCell.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
    }

    @Override
    public int getCount() {
        return CELL_COUNT;
    }

    @Override
    public Date getItem(int position) {
        Calendar calendar = (Calendar) firstCell.clone();
        calendar.add(Calendar.DAY_OF_MONTH, position);
        return calendar.getTime();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = (TextView) LayoutInflater.from(context).inflate(R.layout.calendar_grid_day, parent, false);
        }

        final Date date = getItem(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

        Date start = calendarData.getSelectedStartDate();
        Date end = calendarData.getSelectedEndDate();
        int accent = ContextCompat.getColor(context, R.color.accent);
        if ((start != null && start.getTime() == date.getTime()) || (end != null && end.getTime() == date.getTime())) {
            cell.setBackgroundColor(accent);
            cell.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            if (start != null && end != null && date.after(start) && date.before(end)) {
                cell.setBackgroundColor(ColorUtils.setAlphaComponent(accent, 0x40));
            } else {
                cell.setBackground(null);
            }
            // Days of the neighbouring months are greyed out but can still be chosen.
            cell.setTextColor(ContextCompat.getColor(context,
                    calendar.get(Calendar.MONTH) == shownMonth ? R.color.calendar_text : R.color.light_grey));
        }

        cell.setOnClickListener(v -> listener.dateSelect(date));
        cell.setOnLongClickListener(v -> {
            listener.dateLongSelect(date);
            return true;
        });
        return cell;
    }
}
