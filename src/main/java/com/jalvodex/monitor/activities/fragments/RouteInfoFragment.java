/*
 * Shows a vehicle's route report as a list: a statistics row, day headers, driving and stop rows,
 * and a closing bottom-space row. A period spinner or calendar dialog picks a date range, and
 * buildRoute passes it to the callback fragment to request the route. A Track given to setTrack is
 * turned into rows by ParseDataAsyncTask off the main thread, and the rows are swapped into the
 * adapter's list on the main thread. Tapping a row sends a stop, a span of points or the fastest
 * point to the callback for the map. onMapTrackClick works the other way, selecting and scrolling
 * to the row that holds a tapped point index.
 */
package com.jalvodex.monitor.activities.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.pickers.CalendarDialog;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.BtsPoint;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Statistic;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Stop;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Track;
import com.jalvodex.monitor.utils.ConstantsUtils;
import com.jalvodex.monitor.utils.DateUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;
import com.jalvodex.monitor.utils.StringUtils;
import com.jalvodex.monitor.view.CustomSpinner;
import com.jalvodex.monitor.view.adapters.ChangeableTextSpinnerAdapter;
import com.jalvodex.monitor.view.adapters.DataItem;
import com.jalvodex.monitor.view.adapters.ReportAdapter;
import com.jalvodex.monitor.view.adapters.items.ReportItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RouteInfoFragment extends Fragment {
    private View noData;
    RecyclerView rvRouteStopMove;
    /**
     * The track whose rows are shown or being built; null when none is loaded, which is what lets
     * buildLastPeriodRoute request a route again.
     */
    private Track track;
    /**
     * Range of the last route request, kept so buildLastPeriodRoute can repeat it; both stay null
     * until buildRoute runs with a callback present.
     */
    private Date lastFromDate, lastToDate;

    private RouteInfoCallBack routeInfoCallBack;
    /**
     * Handed to the adapter in onViewCreated, so the shown rows change only by clearing and
     * refilling this same list, which this class never replaces.
     */
    private List<ReportItem> reportItems = new ArrayList<>();
    private ReportAdapter reportAdapter;


    /**
     * Setting the spinner adapter fires onItemSelected once on its own, so the first event of
     * each new view is swallowed and no route is requested during setup.
     */
    private boolean isSpinnerInitialization = true;

    public static RouteInfoFragment newInstance() {
        RouteInfoFragment fragment = new RouteInfoFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs onViewCreated to have run, since noData is only assigned there. The rows are built
     * in the background, then put in the list and the adapter notified in onPostExecute.
     */
    public void setTrack(Track track) {
        this.track = track;
        new ParseDataAsyncTask().execute();
        noData.setVisibility(View.GONE);
    }

    /**
     * Clears the rows at once and shows the empty placeholder; a parse task still running for the
     * previous track drops its rows in onPostExecute, because its track no longer matches null.
     */
    public void resetTrack() {
        this.track = null;
        this.reportItems.clear();
        reportAdapter.notifyDataSetChanged();
        noData.setVisibility(View.VISIBLE);
    }

    /**
     * Rows with both indexes 0 (statistics, day headers, bottom space) are skipped. A driving row
     * matches only indexes strictly between its ends, and a stop row only its own index, so for a
     * driving row 10..20 followed by a stop row 20..20, index 15 selects the driving row and index
     * 20 the stop row; the chosen row is scrolled to the top.
     */
    public void onMapTrackClick(int index) {
        if (reportItems == null || reportItems.size() == 0) return;

        for (int i = 0; i < reportItems.size(); i++) {
            ReportItem item = reportItems.get(i);
            if (item.indexStart == 0 && item.indexEnd == 0) continue;
            if ((index > item.indexStart && index < item.indexEnd)
                    || (index == item.indexStart && index == item.indexEnd)) {
                reportAdapter.setSelectedIndex(i);
                ((LinearLayoutManager) rvRouteStopMove.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * Requests a route only when no track is loaded: the last chosen range if there is one, else
     * the current day from DateUtils.getStartCurrDay to getEndCurrDay.
     */
    public void buildLastPeriodRoute() {
        if (track != null) {
            return;
        }

        if (lastFromDate == null || lastToDate == null) {
            buildRoute(DateUtils.getStartCurrDay(), DateUtils.getEndCurrDay());
        } else {
            buildRoute(lastFromDate, lastToDate);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is the fragment registered under MainActivity.CURRENT_FRAGMENT; if none is
        // found it stays null, and buildRoute and both map methods then return early.
        routeInfoCallBack = (RouteInfoCallBack) getFragmentManager().findFragmentByTag(MainActivity.CURRENT_FRAGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noData = view.findViewById(R.id.noData);
        rvRouteStopMove = view.findViewById(R.id.rvRouteStopMove);
        // The adapter receives reportItems itself, so the parse task's later clear and addAll
        // reach it; its row taps are routed to the map through the callback.
        reportAdapter = new ReportAdapter(getContext(), reportItems);
        reportAdapter.setItemClickListener(new ReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportItem item) {
                showReportItemOnMap(item);
            }

            @Override
            public void onMaxSpeedClick(ReportItem item) {
                showMaxSpeedItemOnMap(item);
            }
        });
        rvRouteStopMove.setAdapter(reportAdapter);
        rvRouteStopMove.setLayoutManager(new LinearLayoutManager(getContext()));

        final CustomSpinner spinnerMode = view.findViewById(R.id.spPeriods);
        ArrayList<String> periods = new ArrayList<>();
        Collections.addAll(periods, getResources().getStringArray(R.array.array_period));
        final ChangeableTextSpinnerAdapter spAdapter = new ChangeableTextSpinnerAdapter(getContext(), periods);
        isSpinnerInitialization = true;
        spinnerMode.setAdapter(spAdapter);
        spinnerMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinnerInitialization) {
                    isSpinnerInitialization = false;
                    return;
                }
                Date fromDate, toDate;
                // Position is the index into R.array.array_period, which fills the spinner: 0 is
                // the current day, 1 the previous day, 2 from the start of the current week to the
                // end of today, 3 the previous week, 4 a custom range.
                switch (position) {
                    case 0:
                        fromDate = DateUtils.getStartCurrDay();
                        toDate = DateUtils.getEndCurrDay();
                        buildRoute(fromDate, toDate);
                        break;
                    case 1:
                        fromDate = DateUtils.getStartPrevDay();
                        toDate = DateUtils.getEndPrevDay();
                        buildRoute(fromDate, toDate);
                        break;
                    case 2:
                        fromDate = DateUtils.getStartCurrWeek();
                        toDate = DateUtils.getEndCurrDay();
                        buildRoute(fromDate, toDate);
                        break;
                    case 3:
                        fromDate = DateUtils.getStartPrevWeek();
                        toDate = DateUtils.getEndPrevWeek();
                        buildRoute(fromDate, toDate);
                        break;
                    case 4:
                        // Custom range: nothing is requested until the dialog returns two dates.
                        // The route is then requested, and the spinner text at this position
                        // becomes the range formatted by DateUtils.dateToDMY_HM.
                        CalendarDialog calendarDialog = new CalendarDialog();
                        calendarDialog.setSingle(false)
                                .setCallback((firstDate, endDate) ->

                                {
                                    Date beginDate = firstDate.getTime();
                                    Date finishDate = endDate.getTime();

                                    buildRoute(beginDate, finishDate);
                                    spAdapter.setCustomPeriodName(position, DateUtils.dateToDMY_HM(beginDate) + " - " + DateUtils.dateToDMY_HM(finishDate));
                                })

                                .show(getFragmentManager(),
                                        "TAG_SLYCALENDAR");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Records the range before asking the callback, so buildLastPeriodRoute can repeat it later;
     * with no callback nothing is recorded or requested.
     */
    private void buildRoute(Date fromDate, Date toDate) {
        if (routeInfoCallBack == null) return;

        lastFromDate = fromDate;
        lastToDate = toDate;
        routeInfoCallBack.buildRoute(fromDate, toDate);
    }

    private void showReportItemOnMap(ReportItem item) {
        if (routeInfoCallBack == null) return;

        // A stop row becomes a new Stop carrying the row's coordinates, id and point index; any
        // other row is shown as its span of track points.
        if (item.state == ReportItem.TYPE.STOP) {
            Stop stop = new Stop();
            stop.latitude = item.latitude;
            stop.longitude = item.longitude;
            stop.id = item.id;
            stop.index = item.indexStart;
            routeInfoCallBack.showStop(stop);
        } else {
            // subList excludes its end index, so one is added to include the indexEnd point. For
            // example, with 100 points, indexEnd 40 gives subList(start, 41) and indexEnd 99
            // gives subList(start, 100).
            List<BtsPoint> subTrack = track.pointList.subList(item.indexStart, item.indexEnd + 1 <= track.pointList.size() ? item.indexEnd + 1 : item.indexEnd);
            routeInfoCallBack.showSubTrack(subTrack);
        }
    }

    /**
     * Only driving rows are handled; the parse task stores their fastest point in the row's
     * latitude and longitude, and any other row type is ignored.
     */
    private void showMaxSpeedItemOnMap(ReportItem item) {
        if (routeInfoCallBack == null) {
            return;
        }

        if (item.state == ReportItem.TYPE.DRIVING) {
            BtsPoint pointMaxSpeed = new BtsPoint(item.latitude, item.longitude);
            routeInfoCallBack.showMaxSpeedPoint(pointMaxSpeed);
        }
    }

    /**
     * Linear scan for the fastest point. The strict comparison keeps the earliest of equal maxima,
     * and if no speed is above 0 the first point is returned; for speeds 10, 30, 30, 5 it returns
     * index 1.
     */
    private BtsPoint getMaxSpeedPoint(List<BtsPoint> btsPoints) {
        int index = 0;
        int maxSpeed = 0;
        for (int i = 0; i < btsPoints.size(); i++) {
            if (maxSpeed < btsPoints.get(i).getSpeed()) {
                maxSpeed = btsPoints.get(i).getSpeed();
                index = i;
            }
        }
        return btsPoints.get(index);
    }

    /**
     * Runs when ParseDataAsyncTask is constructed, since it reads preferences and strings through
     * the fragment. Groups appear in a fixed order, each only when its PreferenceUtils switch is
     * on, and each value only when present: not null, or not 0 for engine_time_h. A null statistic
     * gives an empty list.
     */
    private ArrayList<DataItem> getRouteStatistic(Statistic statistic) {
        if (statistic == null) {
            return new ArrayList<>();
        }

        ArrayList<DataItem> items = new ArrayList<>();

        if (PreferenceUtils.isShowMileageGps(getContext())) {
            if (statistic.distance_gps != null) {
                items.add(new DataItem(getString(R.string.route_mileage_gps), statistic.distance_gps + ""));
            }
            if (statistic.avg_speed_gps != null) {
                items.add(new DataItem(getString(R.string.route_speed_avg_gps), statistic.avg_speed_gps + ""));
            }
        }
        if (PreferenceUtils.isShowMileageCAN(getContext())) {
            if (statistic.distance_can != null) {
                items.add(new DataItem(getString(R.string.route_mileage_can), statistic.distance_can + ""));
            }
            if (statistic.avg_speed_can != null) {
                items.add(new DataItem(getString(R.string.route_speed_avg_can), statistic.avg_speed_can + ""));
            }
        }

        if (PreferenceUtils.isShowCityHighwayMileage(getContext())) {
            if (statistic.distance_city != null) {
                items.add(new DataItem(getString(R.string.route_mileage_city), statistic.distance_city + ""));
            }
            if (statistic.distance_highway != null) {
                items.add(new DataItem(getString(R.string.route_mileage_highway), statistic.distance_highway + ""));
            }
        }

        if (PreferenceUtils.isShowFuelCan(getContext())) {
            if (statistic.fuel_can != null) {
                items.add(new DataItem(getString(R.string.route_fuel_can), statistic.fuel_can));
            }
            if (statistic.avg_fuel_can != null) {
                items.add(new DataItem(getString(R.string.route_fuel_can_avg), statistic.avg_fuel_can));
            }
        }
        if (PreferenceUtils.isShowFuelCanGPS(getContext())) {
            if (statistic.fuel_can_gps != null) {
                items.add(new DataItem(getString(R.string.route_fuel_can_gps), statistic.fuel_can_gps));
            }
            if (statistic.avg_fuel_can_gps != null) {
                items.add(new DataItem(getString(R.string.route_fuel_can_gps_avg), statistic.avg_fuel_can_gps));
            }
        }
        if (PreferenceUtils.isShowFuelMath(getContext())) {
            if (statistic.fuel_math != null) {
                items.add(new DataItem(getString(R.string.route_fuel_math), statistic.fuel_math));
            }
            if (statistic.avg_fuel_math != null) {
                items.add(new DataItem(getString(R.string.route_fuel_math_avg), statistic.avg_fuel_math));
            }
        }
        if (PreferenceUtils.isShowFuelDyt(getContext())) {
            if (statistic.fuel_dut != null) {
                items.add(new DataItem(getString(R.string.route_fuel_dyt), statistic.fuel_dut));
            }
            if (statistic.avg_fuel_dut != null) {
                items.add(new DataItem(getString(R.string.route_fuel_dyt_avg), statistic.avg_fuel_dut));
            }
        }
        if (PreferenceUtils.isShowFuelDrt(getContext())) {
            if (statistic.fuel_flow != null) {
                items.add(new DataItem(getString(R.string.route_fuel_drt), statistic.fuel_flow));
            }
            if (statistic.avg_fuel_flow != null) {
                items.add(new DataItem(getString(R.string.route_fuel_drt_avg), statistic.avg_fuel_flow));
            }
        }

        if (PreferenceUtils.isShowRunTime(getContext())) {
            if (statistic.run_time_str != null) {
                items.add(new DataItem(getString(R.string.route_run_time), statistic.run_time_str));
            }
            if (statistic.stop_time_str != null) {
                items.add(new DataItem(getString(R.string.route_stop_time), statistic.stop_time_str));
            }
        }
        if (PreferenceUtils.isShowEngineTime(getContext())) {
            if (statistic.engine_time_h != 0) {
                items.add(new DataItem(getString(R.string.route_engine_time), statistic.engine_time_h + ""));
            }
            if (statistic.fuel_engine != null) {
                items.add(new DataItem(getString(R.string.route_fuel_engine), statistic.fuel_engine));
            }
        }
        if (PreferenceUtils.isShowMotoTime(getContext())) {
            if (statistic.engine_moto_time_h != null) {
                items.add(new DataItem(getString(R.string.route_moto_time), statistic.engine_moto_time_h));
            }
            if (statistic.fuel_engine_moto != null) {
                items.add(new DataItem(getString(R.string.route_fuel_moto_time), statistic.fuel_engine_moto));
            }
        }

        if (PreferenceUtils.isShowAdBlue(getContext())) {
            if (statistic.adblue != null) {
                items.add(new DataItem(getString(R.string.route_adblue), statistic.adblue));
            }
            if (statistic.adblue_ref != null) {
                items.add(new DataItem(getString(R.string.route_refill_adblue), statistic.adblue_ref));
            }
        }
        if (PreferenceUtils.isShowCruiseControl(getContext())) {
            if (statistic.cruise_time_h != null) {
                items.add(new DataItem(getString(R.string.route_cruise_time), statistic.cruise_time_h));
            }
            if (statistic.brake_switch_count != null) {
                items.add(new DataItem(getString(R.string.route_brake_switch_count), statistic.brake_switch_count));
            }
        }

        return items;
    }

    /**
     * Builds the rows for track off the main thread. reportItems, which the adapter shows, is
     * changed and the adapter refreshed only in onPostExecute, on the main thread.
     */
    private class ParseDataAsyncTask extends AsyncTask<Void, Void, List<ReportItem>> {
        // Taken on the main thread when the task is made, so the parse still has a context after
        // the fragment is detached, and a track set or reset meanwhile does not change what it
        // reads. The statistics row is made here, as its strings come through the fragment.
        private final Context context = getContext();
        private final Track track = RouteInfoFragment.this.track;
        private final ArrayList<DataItem> statistic = track == null ? null : getRouteStatistic(track.statistic);

        @Override
        protected List<ReportItem> doInBackground(Void... voids) {
            // A task made while no track was set yields null, and onPostExecute then leaves the
            // current rows in place.
            if (track == null) {
                return null;
            }

            List<ReportItem> items = new ArrayList<>();
            items.add(new ReportItem(ReportItem.TYPE.STAT, statistic));

            //creating report
            int lastIndex = -1;
            Date headerDay = null;
            // stopMap keys are indexes into pointList; rows follow the map's iteration order, and
            // each driving row spans from the previous key to the current one.
            for (Map.Entry<Integer, Stop> stopEntry : track.stopMap.entrySet()) {

                //adding move info if it exist
                if (stopEntry.getValue().odometer > 0) {
                    Date tempDay = DateUtils.getStartDay(lastIndex > -1 ? track.stopMap.get(lastIndex).endDate : track.statistic.start_run_dt);

                    // A day header row is added whenever a row starts on a later day than the last
                    // header; getTime() / 1000 turns milliseconds into the seconds that
                    // DateUtils.secondsToDMY takes.
                    if (headerDay == null || headerDay.before(tempDay)) {
                        headerDay = tempDay;
                        items.add(new ReportItem(
                                DateUtils.secondsToDMY(headerDay.getTime() / 1000), "", "", ReportItem.TYPE.TIME, "", "", 0, 0, 0, 0, "", 0));
                    }

                    // subList excludes its end index, so the fastest point is sought from the
                    // previous stop up to, but not including, this stop's point.
                    BtsPoint maxSpeed = getMaxSpeedPoint(track.pointList.subList(Math.max(lastIndex, 0), stopEntry.getKey()));
                    items.add(new ReportItem(
                            DateUtils.secondsToHM(lastIndex > -1 ? track.stopMap.get(lastIndex).endDate : track.statistic.start_run_dt),
                            DateUtils.secondsToHM(stopEntry.getValue().startDate),
                            DateUtils.secondsToShortCharSequence(context, stopEntry.getValue().startDate - (lastIndex > -1 ? track.stopMap.get(lastIndex).endDate : track.statistic.start_run_dt)),
                            ReportItem.TYPE.DRIVING,
                            StringUtils.getSpannableString(ConstantsUtils.FORMAT_2_DIGIT.format(lastIndex > -1 ? (stopEntry.getValue().odometer - track.stopMap.get(lastIndex).odometer) : stopEntry.getValue().odometer), context.getString(R.string.str_km)),
                            StringUtils.getSpannableString(String.valueOf(maxSpeed.getSpeed()), context.getString(R.string.str_km_h)),
                            Math.max(lastIndex, 0),
                            stopEntry.getKey(), maxSpeed.latitude, maxSpeed.longitude, "", 0));
                }

                //adding info about current stop
                Date tempDay = DateUtils.getStartDay(stopEntry.getValue().startDate);
                if (headerDay == null || headerDay.before(tempDay)) {
                    headerDay = tempDay;
                    items.add(new ReportItem(
                            DateUtils.secondsToDMY(headerDay.getTime() / 1000), "", "", ReportItem.TYPE.TIME, "", "", 0, 0, 0, 0, "", 0));
                }

                // A stop row's start and end index are both its key, so onMapTrackClick matches it
                // on exactly that point. Its duration is endDate minus startDate, and it carries
                // the address and id that showStop uses.
                items.add(new ReportItem(
                        DateUtils.secondsToHM(stopEntry.getValue().startDate),
                        DateUtils.secondsToHM(stopEntry.getValue().endDate),
                        DateUtils.secondsToShortCharSequence(context, stopEntry.getValue().endDate - stopEntry.getValue().startDate),
                        ReportItem.TYPE.STOP,
                        "",
                        "",
                        stopEntry.getKey(), stopEntry.getKey(), stopEntry.getValue().latitude, stopEntry.getValue().longitude, stopEntry.getValue().address, stopEntry.getValue().id));

                // Set after the stop row, so the next driving row starts from this stop.
                lastIndex = stopEntry.getKey();
            }

            //if last point isn't stop - add moving statistic to latter
            if (track.stopMap != null && track.stopMap.size() > 0 && track.statistic.end_run_dt > track.stopMap.get(lastIndex).endDate) {
                // A closing driving row is added when the track ends after the last stop's end.
                // Its distance is distance_gps minus the last stop's odometer, and its point range
                // runs to the last point index, which its fastest point may be.
                BtsPoint maxSpeed = getMaxSpeedPoint(track.pointList.subList(Math.max(lastIndex, 0), track.pointList.size()));
                // Times run from the last stop's endDate to statistic.end_run_dt: with 7200 and
                // 9000, the row shows a duration of 1800.
                items.add(new ReportItem(
                        DateUtils.secondsToHM(lastIndex > -1 ? track.stopMap.get(lastIndex).endDate : track.statistic.start_run_dt),
                        DateUtils.secondsToHM(track.statistic.end_run_dt),
                        DateUtils.secondsToShortCharSequence(context, track.statistic.end_run_dt - (lastIndex > -1 ? track.stopMap.get(lastIndex).endDate : track.statistic.start_run_dt)),
                        ReportItem.TYPE.DRIVING,
                        StringUtils.getSpannableString(ConstantsUtils.FORMAT_2_DIGIT.format(lastIndex > -1 ? (Float.parseFloat(track.statistic.distance_gps) - track.stopMap.get(lastIndex).odometer) : Integer.parseInt(track.statistic.distance_gps)), context.getString(R.string.str_km)),
                        StringUtils.getSpannableString(String.valueOf(maxSpeed.getSpeed()), context.getString(R.string.str_km_h)),
                        Math.max(lastIndex, 0),
                        track.pointList.size() - 1, maxSpeed.latitude, maxSpeed.longitude, "", 0));
            }
            // Always added last, after any closing row; with no stops, the loop and the closing
            // branch add nothing, so the list holds only the statistics row and this one.
            items.add(new ReportItem(
                    null, null, null,
                    ReportItem.TYPE.BOTTOM_SPACE, null, null, 0, 0,0, 0,"", 0));

            return items;
        }

        @Override
        protected void onPostExecute(List<ReportItem> items) {
            // The rows go in only while their track is still the one shown.
            if (items != null && track == RouteInfoFragment.this.track) {
                reportItems.clear();
                reportItems.addAll(items);
            }
            // Runs even when the rows were dropped, so the selection is reset and the list redrawn
            // either way.
            reportAdapter.resetSelectedIndex();
            reportAdapter.notifyDataSetChanged();
            super.onPostExecute(items);
        }
    }

    /**
     * Implemented by the fragment found in onCreate: buildRoute requests a route over a range, and
     * the show methods receive a stop, a span of points or the fastest point from a tapped row.
     */
    public interface RouteInfoCallBack {
        void buildRoute(Date fromDate, Date toDate);

        void showStop(Stop stop);

        void showSubTrack(List<BtsPoint> track);

        void showMaxSpeedPoint(BtsPoint btsPoint);
    }
}
