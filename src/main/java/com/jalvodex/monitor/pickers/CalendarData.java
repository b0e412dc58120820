package com.jalvodex.monitor.pickers;

import java.util.Calendar;
import java.util.Date;

/**
 * State of a CalendarView: the chosen dates, the month on screen, the from/to times and whether
 * only one date may be chosen. Times default to the whole day, 00:00 to 23:59.
 */
public class CalendarData {

    private Date selectedStartDate;
    private Date selectedEndDate;
    private Date showDate = new Date();
    private int hourFrom = 0;
    private int minuteFrom = 0;
    private int hourTo = 23;
    private int minuteTo = 59;
    private boolean single;

    public Date getSelectedStartDate() {
        return selectedStartDate;
    }

    public void setSelectedStartDate(Date selectedStartDate) {
        this.selectedStartDate = selectedStartDate;
    }

    public Date getSelectedEndDate() {
        return selectedEndDate;
    }

    public void setSelectedEndDate(Date selectedEndDate) {
        this.selectedEndDate = selectedEndDate;
    }

    /**
     * Any date of the month that the grid shows.
     */
    public Date getShowDate() {
        return showDate;
    }

    public void setShowDate(Date showDate) {
        this.showDate = showDate;
    }

    public int getHourFrom() {
        return hourFrom;
    }

    public void setHourFrom(int hourFrom) {
        this.hourFrom = hourFrom;
    }

    public int getMinuteFrom() {
        return minuteFrom;
    }

    public void setMinuteFrom(int minuteFrom) {
        this.minuteFrom = minuteFrom;
    }

    public int getHourTo() {
        return hourTo;
    }

    public void setHourTo(int hourTo) {
        this.hourTo = hourTo;
    }

    public int getMinuteTo() {
        return minuteTo;
    }

    public void setMinuteTo(int minuteTo) {
        this.minuteTo = minuteTo;
    }

    /**
     * Weeks start on Monday where the device's locale says so, otherwise on Sunday.
     */
    public boolean isFirstMonday() {
        return Calendar.getInstance().getFirstDayOfWeek() == Calendar.MONDAY;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }
}
