package com.jalvodex.monitor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fleet of the data file {@code fleet.json}: accounts, devices, their daily tracks, addresses,
 * fuel stations, report types and support contacts. It also works out what the server answers from
 * them: where a device is at a given moment, its points, stops and statistics for a period, and the
 * nearest known address of a place.
 * <p>
 * A track is one day of points (time of day in UTC) that repeats every day, shifted by the device's
 * {@code trackShiftMinutes}. Between two points a device moves in a straight line at an even pace,
 * so a device that is driving is somewhere else every second. A device without a track stays at its
 * {@code position}, last heard {@code lastSeenMinutes} before the server started.
 */
final class Fleet {
    static final long DAY = 86400;
    /** Speed (km/h) from which a segment counts as highway rather than city driving. */
    private static final int HIGHWAY_SPEED = 60;
    /** A device not heard from for this long (s) is shown as offline. */
    private static final long OFFLINE_AFTER = DAY;

    static final class Account {
        String login, password, userId, userName, paidUntil, twoStepPhone;
        int promPayDays;
        boolean renameDevices;
        JsonObject manager, settings;
        List<String> devices = new ArrayList<>();
        JsonArray groups = new JsonArray();
        JsonArray reports = new JsonArray();
        // state of this server instance
        transient LocalDate promisedUntil;
        transient boolean promiseUsed;

        boolean paidOn(LocalDate day) {
            return !day.isAfter(LocalDate.parse(paidUntil)) || (promisedUntil != null && !day.isAfter(promisedUntil));
        }
    }

    static final class Device {
        String id, imei, name, gos_nomer, phone, ico_type, ico_fname, dev_ver, trailer_imei, track;
        int trackShiftMinutes, lastSeenMinutes, sat, ord_user;
        double[] position;
        Map<String, Integer> iop = new LinkedHashMap<>();
        JsonObject detail = new JsonObject();
        // state of this server instance
        transient long renamedAt;
    }

    static final class Address {
        String place_id, main_text, secondary_text;
        double lat, lng;

        String description() {
            return main_text + ", " + secondary_text;
        }
    }

    /** A point of a track: time (s), position, speed (km/h) and heading (degrees). */
    static final class Point {
        final long dt;
        final double lat, lon;
        final int speed;
        int dir;

        Point(long dt, double lat, double lon, int speed, int dir) {
            this.dt = dt;
            this.lat = lat;
            this.lon = lon;
            this.speed = speed;
            this.dir = dir;
        }

        boolean samePlace(Point other) {
            return Math.abs(lat - other.lat) < 1e-7 && Math.abs(lon - other.lon) < 1e-7;
        }
    }

    /** What a device's tracker last reported at a moment. */
    static final class State {
        double lat, lon;
        int speed, dir;
        /** Time of the report (s); since: when the device started driving or stopped. */
        long dt, since;
        /** 1 moving, 0 stopped, 2 offline. */
        int moving;
    }

    static final class Stop {
        int index, number;
        long start, end;
        double lat, lon, odo;
    }

    /** A device's points in a period with the stops found in them and their totals. */
    static final class Trip {
        final List<Point> points = new ArrayList<>();
        final List<Stop> stops = new ArrayList<>();
        double km, cityKm, highwayKm;
        long runTime, stopTime, startRun, endRun;
        int maxSpeed;
    }

    private static final class Data {
        JsonObject support, azsSettings, reportTypes, reportTypeGroups;
        List<Account> accounts;
        List<Device> devices;
        List<Address> addresses;
        JsonArray azsTypes;
        Map<String, JsonArray> tracks;
    }

    final Path dir;
    final JsonObject support, azsSettings, reportTypes, reportTypeGroups;
    final JsonArray azsTypes;
    final List<Address> addresses;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Device> devicesById = new LinkedHashMap<>();
    private final Map<String, List<Point>> tracks = new LinkedHashMap<>();
    /** When this fleet was loaded (s): devices without a track were last heard relative to it. */
    private final long loadedAt;

    private Fleet(Path dir, Data data, long loadedAt) {
        this.dir = dir;
        this.loadedAt = loadedAt;
        support = data.support;
        azsSettings = data.azsSettings;
        reportTypes = data.reportTypes;
        reportTypeGroups = data.reportTypeGroups;
        azsTypes = data.azsTypes;
        addresses = data.addresses;
        for (Account account : data.accounts) accounts.put(account.login, account);
        for (Device device : data.devices) devicesById.put(device.id, device);
        for (Map.Entry<String, JsonArray> track : data.tracks.entrySet()) {
            List<Point> points = new ArrayList<>();
            for (JsonElement row : track.getValue()) {
                // ["06:10", 53.902284, 27.561831, 54]: time of day, lat, lon, speed
                JsonArray p = row.getAsJsonArray();
                String[] hms = p.get(0).getAsString().split(":");
                long t = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + (hms.length > 2 ? Long.parseLong(hms[2]) : 0);
                points.add(new Point(t, p.get(1).getAsDouble(), p.get(2).getAsDouble(), p.get(3).getAsInt(), 0));
            }
            // heading: towards the next point, or kept from the last move while standing (two
            // rounds, so the first points of the day take it over from the end of the day)
            int heading = 0;
            for (int k = 0; k < 2 * points.size(); k++) {
                int i = k % points.size();
                Point next = points.get((i + 1) % points.size());
                if (!points.get(i).samePlace(next)) heading = bearing(points.get(i), next);
                points.get(i).dir = heading;
            }
            tracks.put(track.getKey(), points);
        }
    }

    static Fleet load(Path dir, long now) throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve("fleet.json"), StandardCharsets.UTF_8)) {
            return new Fleet(dir, new Gson().fromJson(reader, Data.class), now);
        }
    }

    Iterable<Account> accounts() {
        return accounts.values();
    }

    Account account(String login) {
        return login == null ? null : accounts.get(login);
    }

    Device device(String id) {
        return devicesById.get(id);
    }

    /** The account's device with this imei, or null. */
    Device deviceOf(Account account, String imei) {
        for (String id : account.devices) {
            Device device = devicesById.get(id);
            if (device.imei.equals(imei)) return device;
        }
        return null;
    }

    Device deviceByImei(String imei) {
        for (Device device : devicesById.values()) {
            if (device.imei.equals(imei)) return device;
        }
        return null;
    }

    // ---- where a device is

    State stateAt(Device device, long t) {
        State state = new State();
        List<Point> track = tracks.get(device.track);
        if (track == null) {
            state.lat = device.position[0];
            state.lon = device.position[1];
            state.dt = loadedAt - device.lastSeenMinutes * 60L;
            state.since = state.dt;
            state.moving = t - state.dt > OFFLINE_AFTER ? 2 : 0;
            return state;
        }
        // a: the last point at or before t (yesterday's last one before the first point of the
        // day), b: the one after it
        long local = t - device.trackShiftMinutes * 60L;
        long dayStart = Math.floorDiv(local, DAY) * DAY + device.trackShiftMinutes * 60L;
        long timeOfDay = local - Math.floorDiv(local, DAY) * DAY;
        int n = track.size();
        int i = n - 1;
        while (i >= 0 && track.get(i).dt > timeOfDay) i--;
        if (i < 0) {
            i = n - 1;
            dayStart -= DAY;
        }
        Point a = track.get(i);
        Point b = track.get((i + 1) % n);
        long aTime = dayStart + a.dt;
        long bTime = dayStart + b.dt + (i + 1 == n ? DAY : 0);
        if (a.samePlace(b)) {
            state.lat = a.lat;
            state.lon = a.lon;
            state.dir = a.dir;
            state.moving = 0;
            // reported once, when the device stopped
            state.dt = state.since = runStart(track, i, aTime, true);
        } else {
            double f = (double) (t - aTime) / (bTime - aTime);
            state.lat = a.lat + (b.lat - a.lat) * f;
            state.lon = a.lon + (b.lon - a.lon) * f;
            state.speed = (int) Math.round(km(a, b) / (bTime - aTime) * 3600);
            state.dir = bearing(a, b);
            state.moving = 1;
            state.dt = t;
            state.since = runStart(track, i, aTime, false);
        }
        return state;
    }

    /**
     * When the device's present run began, walking back from point i (at time iTime): standing,
     * the first point of its stay at this place; moving, the last point at speed 0 (where it left).
     */
    private static long runStart(List<Point> track, int i, long iTime, boolean standing) {
        int n = track.size();
        Point here = track.get(i);
        for (int step = 0; step < n; step++) {
            if (!standing && track.get(i).speed == 0) return iTime;
            int j = (i - 1 + n) % n;
            Point p = track.get(j);
            if (standing && !(p.speed == 0 && p.samePlace(here))) return iTime;
            iTime -= track.get(i).dt - p.dt + (j > i ? DAY : 0);
            i = j;
        }
        return iTime;
    }

    // ---- tracks

    /** The device's points from..to (s), none after now; a longer period keeps its last 31 days. */
    List<Point> points(Device device, long from, long to, long now) {
        List<Point> result = new ArrayList<>();
        List<Point> track = tracks.get(device.track);
        if (track == null) return result;
        long shift = device.trackShiftMinutes * 60L;
        long end = Math.min(to, now);
        from = Math.max(from, end - 31 * DAY);
        for (long day = Math.floorDiv(from - shift, DAY); day * DAY + shift <= end; day++) {
            long base = day * DAY + shift;
            for (Point p : track) {
                long dt = base + p.dt;
                if (dt >= from && dt <= end) result.add(new Point(dt, p.lat, p.lon, p.speed, p.dir));
            }
        }
        return result;
    }

    /**
     * The device's trip in a period: a stop is a run of points at speed 0 lasting at least minStop
     * seconds; distances are summed point to point.
     */
    Trip trip(Device device, long from, long to, long now, long minStop) {
        Trip trip = new Trip();
        trip.points.addAll(points(device, from, to, now));
        List<Point> p = trip.points;
        double[] odo = new double[p.size()];
        for (int k = 1; k < p.size(); k++) {
            double d = km(p.get(k - 1), p.get(k));
            odo[k] = odo[k - 1] + d;
            if (d > 0) {
                if (p.get(k).speed >= HIGHWAY_SPEED) trip.highwayKm += d; else trip.cityKm += d;
            }
            trip.maxSpeed = Math.max(trip.maxSpeed, p.get(k).speed);
        }
        for (int k = 0; k < p.size(); ) {
            int j = k;
            while (j + 1 < p.size() && p.get(k).speed == 0 && p.get(j + 1).speed == 0) j++;
            if (p.get(k).speed == 0 && p.get(j).dt - p.get(k).dt >= minStop) {
                Stop stop = new Stop();
                stop.index = k;
                stop.number = trip.stops.size() + 1;
                stop.start = p.get(k).dt;
                stop.end = p.get(j).dt;
                stop.lat = p.get(k).lat;
                stop.lon = p.get(k).lon;
                stop.odo = odo[k];
                trip.stops.add(stop);
                trip.stopTime += stop.end - stop.start;
            }
            k = j + 1;
        }
        if (!p.isEmpty()) {
            trip.km = odo[p.size() - 1];
            trip.runTime = p.get(p.size() - 1).dt - p.get(0).dt - trip.stopTime;
            Stop first = trip.stops.isEmpty() ? null : trip.stops.get(0);
            Stop last = trip.stops.isEmpty() ? null : trip.stops.get(trip.stops.size() - 1);
            trip.startRun = first != null && first.index == 0 ? first.end : p.get(0).dt;
            trip.endRun = last != null && last.end == p.get(p.size() - 1).dt ? last.start : p.get(p.size() - 1).dt;
        }
        return trip;
    }

    /** The track object of GET_TRACK: pointList, stopMap (keys ascending) and statistic. */
    JsonObject trackJson(Device device, Trip trip, boolean geocodeStops) {
        int[] stopNumber = new int[trip.points.size()];
        for (Stop stop : trip.stops) {
            for (int k = stop.index; k < stopNumber.length && trip.points.get(k).dt <= stop.end; k++) stopNumber[k] = stop.number;
        }
        JsonArray points = new JsonArray();
        for (int k = 0; k < trip.points.size(); k++) {
            Point p = trip.points.get(k);
            JsonObject point = new JsonObject();
            point.addProperty("lat", coordinate(p.lat));
            point.addProperty("lon", coordinate(p.lon));
            point.addProperty("dir", p.dir);
            point.addProperty("dt", p.dt);
            point.addProperty("speed", p.speed);
            point.addProperty("s_ind", stopNumber[k]);
            point.addProperty("sat", String.valueOf(device.sat));
            point.addProperty("a_height", String.valueOf(device.iop.getOrDefault("999999", 0)));
            points.add(point);
        }
        JsonObject stops = new JsonObject();
        for (Stop stop : trip.stops) { // in index order, so the keys come ascending
            JsonObject json = new JsonObject();
            json.addProperty("s_dt", stop.start);
            json.addProperty("e_dt", stop.end);
            json.addProperty("lat", coordinate(stop.lat));
            json.addProperty("lon", coordinate(stop.lon));
            json.addProperty("odo", round(stop.odo, 2));
            json.addProperty("s_n", stop.number);
            json.addProperty("s_ind", stop.index);
            json.addProperty("address", geocodeStops ? addressNear(stop.lat, stop.lon) : null);
            stops.add(String.valueOf(stop.index), json);
        }
        JsonObject statistic = new JsonObject();
        statistic.addProperty("distance_gps", String.format(Locale.US, "%.2f", trip.km));
        statistic.addProperty("distance_city", String.format(Locale.US, "%.2f", trip.cityKm));
        statistic.addProperty("distance_highway", String.format(Locale.US, "%.2f", trip.highwayKm));
        statistic.addProperty("avg_speed_gps", String.valueOf(trip.runTime > 0 ? Math.round(trip.km / trip.runTime * 3600) : 0));
        statistic.addProperty("run_time_str", hoursMinutes(trip.runTime));
        statistic.addProperty("stop_time_str", hoursMinutes(trip.stopTime));
        statistic.addProperty("start_run_dt", trip.startRun);
        statistic.addProperty("end_run_dt", trip.endRun);
        statistic.addProperty("engine_time_h", round(trip.runTime / 3600.0, 2));
        JsonObject track = new JsonObject();
        track.add("pointList", points);
        track.add("stopMap", stops);
        track.add("statistic", statistic);
        return track;
    }

    // ---- places

    /** The nearest address of the data file, or "N km from" it when the place is not at it. */
    String addressNear(double lat, double lon) {
        Address best = null;
        double bestKm = Double.MAX_VALUE;
        for (Address address : addresses) {
            double d = km(lat, lon, address.lat, address.lng);
            if (d < bestKm) {
                bestKm = d;
                best = address;
            }
        }
        if (best == null) return "";
        return bestKm < 0.3 ? best.description() : String.format(Locale.US, "%.1f km from %s", bestKm, best.description());
    }

    Address address(String placeId) {
        for (Address address : addresses) {
            if (address.place_id.equals(placeId)) return address;
        }
        return null;
    }

    // ---- geometry

    static double km(Point a, Point b) {
        return km(a.lat, a.lon, b.lat, b.lon);
    }

    /** Great-circle distance (haversine). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }

    static int bearing(Point a, Point b) {
        double y = Math.sin(Math.toRadians(b.lon - a.lon)) * Math.cos(Math.toRadians(b.lat));
        double x = Math.cos(Math.toRadians(a.lat)) * Math.sin(Math.toRadians(b.lat))
                - Math.sin(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.cos(Math.toRadians(b.lon - a.lon));
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360) % 360;
    }

    /** A coordinate with 6 decimals, written as such ("53.900000", not "53.9"). */
    static BigDecimal coordinate(double value) {
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP);
    }

    static BigDecimal round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP);
    }

    static String hoursMinutes(long seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /** The "id,value,id,value" text of a device's io parameters. */
    static String iop(Map<String, Integer> iop) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Integer> entry : new TreeMap<>(iop).entrySet()) {
            if (text.length() > 0) text.append(',');
            text.append(entry.getKey()).append(',').append(entry.getValue());
        }
        return text.toString();
    }
}
