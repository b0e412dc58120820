package com.jalvodex.monitor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the fleet-monitoring servers the app calls (the JSON API under /info and
 * /get_code.php, the device rename service, the address search proxy, the reports service and its
 * files, the fuel-station icons, and the Mapbox Directions route): a small working server on
 * 127.0.0.1 over the data file {@code fleet.json} in this folder (stubs/server). Sign-in, tokens,
 * two-step codes, promised payment, renames and reports live in memory, one state per instance.
 * <p>
 * Tests start it in-process ({@code StubServer.start(0)}, {@link #url()}, {@link #shutdown()});
 * {@link #main} runs it alone. Like the real servers it answers logical errors with HTTP 200 and a
 * status word the app knows, and it reads the request line leniently, as the app sends some query
 * values unencoded. The data folder is found from the working directory upwards, or set with
 * {@code -Dstubserver.dir=PATH}.
 */
public final class StubServer {
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter PROM_PAY_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final String[] BOOLEAN_FLAGS = {"clusterPoints", "showDataGps", "showDataCan", "showFuelCan",
            "showFuelGps", "showFuelCanGps", "showFuelDut", "showFuelDrt", "showTimeInRoute", "showMachineHours",
            "showMotoHours", "showAdBlue", "showCruiseControl", "showCityHighwayMileage", "hide_track", "not_show_track"};
    private static final String TOKEN_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** A signed-in token. Pending: waits for the code of its two-step sign-in. */
    private static final class Session {
        final Fleet.Account account;
        boolean pending;
        String phone, code, pushToken;
        JsonElement deviceInfo;

        Session(Fleet.Account account, boolean pending) {
            this.account = account;
            this.pending = pending;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    /** The last code "sent by SMS" to each phone (digits only). */
    private final Map<String, String> codes = new HashMap<>();
    private final Fleet fleet;
    private final Reports reports;
    private long clockShift;
    private boolean verbose;

    private StubServer(Path dir) throws IOException {
        fleet = Fleet.load(dir, now());
        reports = new Reports(fleet, fleet.accounts(), nowMs());
    }

    /** Starts a server with its own state on 127.0.0.1 (port 0: a free one). */
    public static StubServer start(int port) throws IOException {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        StubServer stub = new StubServer(dataDir());
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return stub.answer(request);
            }
        });
        stub.server.start(InetAddress.getByName("127.0.0.1"), port);
        return stub;
    }

    /** "http://127.0.0.1:PORT", the value for the app's host settings. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The last sign-in code sent to this phone, as the SMS would bring it; null if none. */
    public synchronized String smsCode(String phone) {
        return codes.get(digits(phone));
    }

    /** The push token that the account's latest session registered (registerDeviceInfo), or null. */
    public synchronized String pushToken(String login) {
        String token = null;
        for (Session session : sessions.values()) {
            if (session.account.login.equals(login) && session.pushToken != null) token = session.pushToken;
        }
        return token;
    }

    /** Moves this server's clock (devices, reports, paid periods) by the given seconds. */
    public synchronized void shiftClock(long seconds) {
        clockShift += seconds;
    }

    /** Runs the server alone: {@code StubServer [PORT]} (8080 when not given). */
    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.verbose = true;
        System.out.println("Monitoring server stand-in on " + stub.url() + " (data: " + stub.fleet.dir + "); Ctrl+C stops it");
        new CountDownLatch(1).await();
    }

    static Path dataDir() {
        String set = System.getProperty("stubserver.dir");
        if (set != null) return Paths.get(set);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs").resolve("server");
            if (Files.exists(candidate.resolve("fleet.json"))) return candidate;
        }
        throw new IllegalStateException("stubs/server/fleet.json not found above " + Paths.get("").toAbsolutePath() + "; set -Dstubserver.dir");
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockShift;
    }

    private long nowMs() {
        return System.currentTimeMillis() + clockShift * 1000;
    }

    private LocalDate today() {
        return LocalDate.ofEpochDay(Math.floorDiv(now(), Fleet.DAY));
    }

    // ---- dispatching

    private synchronized MockResponse answer(RecordedRequest request) {
        Query q = Query.of(request);
        if (verbose) System.out.println(request.getRequestLine());
        try {
            String path = q.path.replaceFirst("^/+", "/");
            switch (path) {
                case "/info/messanger_api.php":
                    return json(messenger(q));
                case "/get_code.php":
                    return json(code(q));
                case "/info/auto_get_data.php":
                    return json(devices(q));
                case "/info/monitoring_get_data.php":
                    return json(monitoring(q));
                case "/info/reports_get_data.php": {
                    JsonObject refusal = refusal(q);
                    return json(refusal != null ? refusal : reports.data(q, account(q), nowMs()));
                }
                case "/info/reports_get_report.php":
                    return reportFile(q);
                case "/info/google_proxy.php":
                    return json(places(q));
                case "/btsmonitor/changeDevice":
                    return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(rename(q));
            }
            // as on a web server's default, a slash sent as %2F does not separate folders
            if (path.startsWith("/img/azs/") && !request.getPath().toUpperCase(Locale.ROOT).contains("%2F")) {
                return icon(path.substring("/img/azs/".length()));
            }
            if (path.startsWith("/directions/v5/")) return Directions.route(q);
            return new MockResponse().setResponseCode(404).setBody("Not found: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    static JsonObject status(String status, String reason, int exitCode) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        if (reason != null) json.addProperty("reason", reason);
        json.addProperty("exitCode", exitCode);
        return json;
    }

    /**
     * Null when the request's token is a signed-in session of a paid-up account; otherwise the
     * AUTHORIZATION_FAILED answer (reason PAY_PERIOD_IS_OVER when the paid period is over).
     */
    private JsonObject refusal(Query q) {
        Session session = sessions.get(q.get("token", ""));
        if (session == null || session.pending) return status("AUTHORIZATION_FAILED", null, 1);
        if (!session.account.paidOn(today())) return status("AUTHORIZATION_FAILED", "PAY_PERIOD_IS_OVER", 1);
        return null;
    }

    private Fleet.Account account(Query q) {
        return sessions.get(q.get("token")).account;
    }

    // ---- /info/messanger_api.php

    private JsonObject messenger(Query q) {
        String type = q.get("type", "");
        if (type.equals("login")) return login(q);
        if (type.equals("GET_PROM_PAY")) return promisedPayment(q);
        if (type.equals("logout")) {
            return sessions.remove(q.get("token", "")) != null ? status("OK", null, 0) : status("AUTHORIZATION_FAILED", null, 1);
        }
        JsonObject refusal = refusal(q);
        if (refusal != null) return refusal;
        switch (type) {
            case "registerDeviceInfo": {
                Session session = sessions.get(q.get("token"));
                session.pushToken = q.get("gcmId");
                String info = q.get("deviceInfo", "");
                try {
                    session.deviceInfo = JsonParser.parseString(info);
                } catch (RuntimeException e) {
                    session.deviceInfo = GSON.toJsonTree(info);
                }
                return status("OK", null, 0);
            }
            case "isreg": {
                JsonObject answer = status("OK", null, 0);
                answer.add("bookkeeping", fleet.support.get("bookkeeping"));
                answer.add("techSupport", fleet.support.get("techSupport"));
                return answer;
            }
            default:
                return status("WRONG_REQUEST", null, 1);
        }
    }

    private JsonObject login(Query q) {
        Fleet.Account account = fleet.account(q.get("login"));
        JsonObject answer;
        if (account == null || !account.password.equals(q.get("password"))) {
            answer = status("AUTHORIZATION_FAILED", "WRONG_LOGIN_OR_PASSWORD", 1);
            answer.add("managerInfo", fleet.support.get("manager"));
            return answer;
        }
        if (!account.paidOn(today())) {
            answer = status("AUTHORIZATION_FAILED", "PAY_PERIOD_IS_OVER", 1);
            // the promised payment is offered once: until when it would keep the account going
            answer.addProperty("promPayDate", account.promiseUsed || account.promPayDays <= 0 ? ""
                    : today().plusDays(account.promPayDays).format(PROM_PAY_DATE));
        } else {
            boolean twoStep = account.twoStepPhone != null && !account.twoStepPhone.isEmpty();
            answer = status(twoStep ? "TWO_STEP_AUTH_NEEDED" : "OK", null, 0);
            String token = newToken();
            sessions.put(token, new Session(account, twoStep));
            answer.addProperty("token", token);
            if (account.promisedUntil != null) answer.addProperty("promPayDate", account.promisedUntil.format(PROM_PAY_DATE));
        }
        answer.addProperty("userId", account.userId);
        answer.addProperty("userName", account.userName);
        answer.addProperty("androidImei", q.get("imei", ""));
        answer.addProperty("parentUserId", "0");
        answer.add("managerInfo", account.manager != null ? account.manager : fleet.support.get("manager"));
        JsonObject settings = account.settings != null ? account.settings : new JsonObject();
        for (String flag : BOOLEAN_FLAGS) {
            answer.addProperty(flag, settings.has(flag) && settings.get(flag).getAsBoolean());
        }
        answer.addProperty("showLabels", settings.has("showLabels") ? settings.get("showLabels").getAsInt() : 0);
        answer.addProperty("comfortZoomLevel", settings.has("comfortZoomLevel") ? settings.get("comfortZoomLevel").getAsInt() : 15);
        return answer;
    }

    /** GET_PROM_PAY: once per account whose paid period is over, extends it by promPayDays. */
    private JsonObject promisedPayment(Query q) {
        Fleet.Account account = fleet.account(q.get("login"));
        if (account == null || account.paidOn(today()) || account.promiseUsed || account.promPayDays <= 0) {
            return status("NOT_ALLOW", null, 1);
        }
        account.promiseUsed = true;
        account.promisedUntil = today().plusDays(account.promPayDays);
        JsonObject answer = status("OK", null, 0);
        answer.addProperty("promPayDate", account.promisedUntil.format(PROM_PAY_DATE));
        return answer;
    }

    private String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) token.append(TOKEN_LETTERS.charAt(random.nextInt(TOKEN_LETTERS.length())));
        return token.toString();
    }

    // ---- /get_code.php: the two-step sign-in

    private JsonObject code(Query q) {
        Session session = sessions.get(q.get("token", ""));
        if (session == null || !session.pending) return status("AUTHORIZATION_FAILED", null, 1);
        String phone = digits(q.get("phone", ""));
        switch (q.get("a", "")) {
            case "SEND_CODE_TO_PHONE": {
                if (phone.isEmpty() || !phone.equals(digits(session.account.twoStepPhone))) return status("INCORRECT_PHONE", null, 1);
                session.phone = phone;
                session.code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
                codes.put(phone, session.code);
                if (verbose) System.out.println("SMS to +" + phone + ": sign-in code " + session.code);
                JsonObject answer = status("OK", null, 0);
                answer.addProperty("phone", "+" + phone);
                answer.addProperty("token", q.get("token"));
                return answer;
            }
            case "CHECK_CODE":
                if (session.code == null || !phone.equals(session.phone) || !session.code.equals(q.get("code", "").trim())) {
                    return status("WRONG_REQUEST", null, 1);
                }
                session.pending = false;
                session.code = null;
                return status("OK", null, 0);
            default:
                return status("WRONG_REQUEST", null, 1);
        }
    }

    /** The digits of a phone number: "+375 29..." arrives raw, its "+" read as a space. */
    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    // ---- /info/auto_get_data.php: devices and groups

    private JsonObject devices(Query q) {
        JsonObject refusal = refusal(q);
        if (refusal != null) return refusal;
        if (!q.get("a", "").equals("INIT_UPLOAD")) return status("WRONG_REQUEST", null, 1);
        Fleet.Account account = account(q);
        long now = now();
        long since = 0;
        try {
            since = Long.parseLong(q.get("data[lastUpdateTimestamp]", "0").trim());
        } catch (NumberFormatException ignored) {
        }
        JsonArray objects = new JsonArray();
        for (String id : account.devices) {
            Fleet.Device device = fleet.device(id);
            Fleet.State state = fleet.stateAt(device, now);
            // an update lists only devices that reported or were renamed since the last one
            if (since > 0 && state.dt <= since && device.renamedAt <= since) continue;
            objects.add(object(device, state));
        }
        JsonObject answer = status("OK", null, 0);
        answer.addProperty("lastUpdateTimestamp", String.valueOf(now));
        answer.add("objects", objects);
        if (q.get("data[groups]", "false").equals("true")) answer.add("groups", account.groups);
        return answer;
    }

    /** A device as the app's entity.Object: every value a string. */
    private JsonObject object(Fleet.Device device, Fleet.State state) {
        JsonObject json = new JsonObject();
        json.addProperty("id", device.id);
        json.addProperty("imei", device.imei);
        json.addProperty("name", device.name);
        json.addProperty("gos_nomer", device.gos_nomer);
        // a device without phones gets no phone value: the app reads null
        json.addProperty("phone", device.phone == null || device.phone.isEmpty() ? null : device.phone);
        json.addProperty("dev_ver", device.dev_ver);
        json.addProperty("ico_type", device.ico_type);
        json.addProperty("ico_fname", device.ico_fname);
        json.addProperty("ord_user", String.valueOf(device.ord_user));
        if (device.trailer_imei != null) json.addProperty("trailer_imei", device.trailer_imei);
        json.addProperty("lat", Fleet.coordinate(state.lat).toPlainString());
        json.addProperty("lon", Fleet.coordinate(state.lon).toPlainString());
        json.addProperty("azimuth", String.valueOf(state.dir));
        json.addProperty("speed", String.valueOf(state.speed));
        json.addProperty("dt", String.valueOf(state.dt));
        json.addProperty("sattelite", String.valueOf(device.sat));
        json.addProperty("iop", Fleet.iop(device.iop));
        json.addProperty("ignition", state.moving == 1 ? "1" : "0");
        json.addProperty("isMoving", String.valueOf(state.moving));
        json.addProperty("timeAction", String.valueOf(state.since));
        json.addProperty("address", fleet.addressNear(state.lat, state.lon));
        return json;
    }

    // ---- /info/monitoring_get_data.php: track, device detail, fuel stations

    private JsonObject monitoring(Query q) {
        JsonObject refusal = refusal(q);
        if (refusal != null) return refusal;
        Fleet.Account account = account(q);
        switch (q.get("a", "")) {
            case "GET_TRACK": {
                Fleet.Device device = fleet.deviceOf(account, q.get("data[imei]", ""));
                JsonObject answer;
                try {
                    long from = Long.parseLong(q.get("data[from]", "").trim());
                    long to = Long.parseLong(q.get("data[to]", "").trim());
                    if (device == null || to < from) throw new NumberFormatException();
                    Fleet.Trip trip = fleet.trip(device, from, to, now(), 300);
                    answer = status("OK", null, 0);
                    answer.add("track", fleet.trackJson(device, trip, q.get("data[geocodeStops]", "false").equals("true")));
                } catch (NumberFormatException e) {
                    answer = status("WRONG_REQUEST", null, 1);
                    answer.add("track", fleet.trackJson(null, new Fleet.Trip(), false));
                }
                return answer;
            }
            case "GET_OBJECT_DETAIL":
                return detail(q, account);
            case "GET_AZS": {
                JsonArray types = new JsonArray();
                for (JsonElement element : fleet.azsTypes) {
                    JsonObject type = new JsonObject();
                    type.add("id", element.getAsJsonObject().get("id"));
                    type.add("name", element.getAsJsonObject().get("name"));
                    type.addProperty("iconUrl", url() + "/img/azs/" + element.getAsJsonObject().get("icon").getAsString());
                    types.add(type);
                }
                JsonObject answer = status("OK", null, 0);
                answer.add("azsTypes", types);
                answer.add("settings", fleet.azsSettings);
                return answer;
            }
            case "GET_AZS_LAYER":
                for (JsonElement element : fleet.azsTypes) {
                    if (element.getAsJsonObject().get("id").getAsString().equals(q.get("data[net]"))) {
                        JsonObject answer = status("OK", null, 0);
                        answer.add("points", element.getAsJsonObject().get("points"));
                        return answer;
                    }
                }
                return status("WRONG_REQUEST", null, 1);
            default:
                return status("WRONG_REQUEST", null, 1);
        }
    }

    /**
     * GET_OBJECT_DETAIL: the device's sensor data of the data file, with the address of the point
     * (its last one, or the one given), the distance driven that day up to it, and its trailer.
     */
    private JsonObject detail(Query q, Fleet.Account account) {
        Fleet.Device device = fleet.deviceOf(account, q.get("data[imei]", ""));
        if (device == null) return status("WRONG_REQUEST", null, 1);
        long at = now();
        Fleet.State state = fleet.stateAt(device, at);
        double lat = state.lat, lon = state.lon;
        if (!q.get("data[get_last_coord]", "false").equals("true")) {
            try {
                at = Math.min(at, Long.parseLong(q.get("data[timestamp]", "").trim()));
                lat = Double.parseDouble(q.get("data[latitude]", "").trim());
                lon = Double.parseDouble(q.get("data[longitude]", "").trim());
            } catch (NumberFormatException e) {
                state = fleet.stateAt(device, at);
                lat = state.lat;
                lon = state.lon;
            }
        }
        JsonObject comment = device.detail.deepCopy();
        comment.addProperty("address", fleet.addressNear(lat, lon));
        long dayStart = Math.floorDiv(at, Fleet.DAY) * Fleet.DAY;
        if (device.track != null) {
            comment.addProperty("prob_n", "Mileage today");
            comment.addProperty("prob_v", String.format(Locale.US, "%.1f km", fleet.trip(device, dayStart, at, at, 300).km));
        }
        if (!comment.has("ar_add_param")) comment.add("ar_add_param", new JsonArray());
        Fleet.Device trailer = fleet.deviceByImei(q.get("data[trailer_imei]", ""));
        if (trailer != null) {
            JsonObject row = new JsonObject();
            row.addProperty("name", "Trailer");
            row.addProperty("value", trailer.name);
            comment.getAsJsonArray("ar_add_param").add(row);
        }
        JsonObject answer = status("OK", null, 0);
        answer.add("comment", comment);
        return answer;
    }

    // ---- /info/reports_get_report.php

    private MockResponse reportFile(Query q) throws IOException {
        if (refusal(q) != null) return new MockResponse().setResponseCode(401).setBody("Not signed in");
        Reports.Report report = reports.find(account(q), q.get("reportId", ""));
        if (report == null) return new MockResponse().setResponseCode(404).setBody("No such report");
        if (Reports.status(report, nowMs()) != Reports.READY) return new MockResponse().setResponseCode(409).setBody("Report not ready");
        int dataType = q.get("dataType", "").equals(String.valueOf(Reports.EXCEL)) ? Reports.EXCEL
                : q.get("dataType", "").equals(String.valueOf(Reports.PDF)) ? Reports.PDF : 0;
        if (dataType == 0) return new MockResponse().setResponseCode(400).setBody("Unknown dataType");
        String name = "report_" + report.id + (dataType == Reports.PDF ? ".pdf" : ".xlsx");
        return new MockResponse()
                .setHeader("Content-Type", dataType == Reports.PDF ? "application/pdf"
                        : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                .setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"")
                .setBody(new Buffer().write(reports.file(report, dataType, nowMs())));
    }

    // ---- /info/google_proxy.php: address search in Places API shapes

    private JsonObject places(Query q) {
        Session session = sessions.get(q.get("token", ""));
        JsonObject answer = new JsonObject();
        if (session == null || session.pending) {
            answer.addProperty("exitCode", 1);
            answer.addProperty("status", "AUTHORIZATION_FAILED");
            return answer;
        }
        JsonObject response = new JsonObject();
        answer.addProperty("exitCode", 0);
        answer.add("response", response);
        switch (q.get("requestType", "")) {
            case "autocomplete": {
                String input = q.get("data[input]", "").trim().toLowerCase(Locale.ROOT);
                JsonArray predictions = new JsonArray();
                for (Fleet.Address address : fleet.addresses) {
                    if (input.isEmpty() || !address.description().toLowerCase(Locale.ROOT).contains(input)) continue;
                    JsonObject prediction = new JsonObject();
                    prediction.addProperty("description", address.description());
                    prediction.addProperty("place_id", address.place_id);
                    JsonObject formatting = new JsonObject();
                    formatting.addProperty("main_text", address.main_text);
                    formatting.addProperty("secondary_text", address.secondary_text);
                    prediction.add("structured_formatting", formatting);
                    predictions.add(prediction);
                }
                response.addProperty("status", input.isEmpty() ? "INVALID_REQUEST" : predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
                response.add("predictions", predictions);
                return answer;
            }
            case "get_place": {
                Fleet.Address address = fleet.address(q.get("data[placeId]", ""));
                if (address == null) {
                    response.addProperty("status", "NOT_FOUND");
                    return answer;
                }
                JsonObject location = new JsonObject();
                location.addProperty("lat", Fleet.coordinate(address.lat));
                location.addProperty("lng", Fleet.coordinate(address.lng));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = new JsonObject();
                result.addProperty("place_id", address.place_id);
                result.addProperty("name", address.main_text);
                result.addProperty("formatted_address", address.description());
                result.add("geometry", geometry);
                response.addProperty("status", "OK");
                response.add("result", result);
                return answer;
            }
            default:
                response.addProperty("status", "INVALID_REQUEST");
                return answer;
        }
    }

    // ---- /btsmonitor/changeDevice: rename, in the line-based text protocol

    private String rename(Query q) {
        Session session = sessions.get(q.get("token", ""));
        String result;
        String line = null;
        if (session == null || session.pending) {
            result = "AUTHENTICATION_FAILED";
        } else if (!session.account.paidOn(today())) {
            result = "EXPIRE_PAYMENT_PERIOD";
        } else {
            String id = q.get("id", "");
            String name = q.get("name", "").trim();
            Fleet.Device device = fleet.device(id);
            if (id.isEmpty() || name.isEmpty() || name.contains(";") || name.contains("\n")) {
                result = "FAILED";
            } else if (device == null || !session.account.devices.contains(id) || !session.account.renameDevices) {
                result = "ACCESS_DENIED";
            } else {
                device.name = name;
                device.renamedAt = now();
                line = device.id + ";" + device.name;
                result = "OK";
            }
        }
        return "deviceRename\n" + (line != null ? line + "\n" : "") + "authentication\n" + result + "\n";
    }

    // ---- /img/azs/<file>

    private MockResponse icon(String file) throws IOException {
        Path path = fleet.dir.resolve("img").resolve("azs").resolve(file);
        if (!file.matches("[A-Za-z0-9._-]+") || !Files.isRegularFile(path)) {
            return new MockResponse().setResponseCode(404).setBody("No such icon");
        }
        return new MockResponse()
                .setHeader("Content-Type", file.endsWith(".svg") ? "image/svg+xml" : "image/png")
                .setBody(new Buffer().write(Files.readAllBytes(path)));
    }
}
