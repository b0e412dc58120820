/*
 * Answers one Directions request from its path and query. It checks the path shape, the token, the
 * profile and the geometries in that order, and the first failure picks the status code. It then
 * parses the semicolon-separated lon,lat pairs and builds one route. Each leg joins two
 * consecutive points and is timed by seconds(), and the body is wrapped by answer() with a random
 * uuid.
 */
package com.jalvodex.monitor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * The Directions API v5 path as MapboxDirections (mapbox-sdk-services 5.8.0) asks for it:
 * {@code /directions/v5/mapbox/driving/LON,LAT;LON,LAT?access_token=..&geometries=polyline6&overview=full}.
 * The route runs in straight lines through the given coordinates; its distance is their haversine
 * sum and its duration that distance at an even {@value #SPEED_KMH} km/h.
 */
final class Directions {
    private static final double SPEED_KMH = 50;

    static MockResponse route(Query q) {
        String[] parts = q.path.split("/");
        // "", "directions", "v5", "mapbox", profile, coordinates
        if (parts.length != 6 || !parts[3].equals("mapbox")) return answer(404, message("Not Found"));
        if (q.get("access_token", "").isEmpty()) return answer(401, message("Not Authorized - No Token"));
        if (!parts[4].equals("driving") && !parts[4].equals("driving-traffic")) return answer(404, message("Profile not found"));
        String geometries = q.get("geometries", "polyline");
        if (!geometries.equals("polyline") && !geometries.equals("polyline6")) return answer(422, invalid("Unsupported geometries " + geometries));
        List<Point> points = new ArrayList<>();
        try {
            for (String pair : parts[5].replaceAll("\\.json$", "").split(";")) {
                String[] lonLat = pair.split(",");
                double lon = Double.parseDouble(lonLat[0]);
                double lat = Double.parseDouble(lonLat[1]);
                if (Math.abs(lat) > 90 || Math.abs(lon) > 180) return answer(422, invalid("Coordinate is invalid: " + pair));
                points.add(Point.fromLngLat(lon, lat));
            }
        } catch (RuntimeException e) {
            return answer(422, invalid("Coordinates are invalid"));
        }
        if (points.size() < 2) return answer(422, invalid("At least two coordinates are needed"));

        JsonArray legs = new JsonArray();
        JsonArray waypoints = new JsonArray();
        double total = 0;
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            JsonObject waypoint = new JsonObject();
            waypoint.addProperty("name", "");
            JsonArray location = new JsonArray();
            location.add(Fleet.coordinate(p.longitude()));
            location.add(Fleet.coordinate(p.latitude()));
            waypoint.add("location", location);
            waypoints.add(waypoint);
            if (i == 0) continue;
            Point a = points.get(i - 1);
            double metres = 1000 * Fleet.km(a.latitude(), a.longitude(), p.latitude(), p.longitude());
            total += metres;
            JsonObject leg = new JsonObject();
            leg.addProperty("distance", Fleet.round(metres, 1));
            leg.addProperty("duration", Fleet.round(seconds(metres), 1));
            leg.addProperty("summary", "");
            // Steps stay empty even when the request asks for them, unlike the Mapbox Directions
            // API, which lists turn-by-turn steps when steps=true is given.
            leg.add("steps", new JsonArray());
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        if (!q.get("overview", "simplified").equals("false")) {
            route.addProperty("geometry", PolylineUtils.encode(points, geometries.equals("polyline6") ? 6 : 5));
        }
        route.addProperty("distance", Fleet.round(total, 1));
        route.addProperty("duration", Fleet.round(seconds(total), 1));
        route.addProperty("weight", Fleet.round(seconds(total), 1));
        route.addProperty("weight_name", "routability");
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject body = new JsonObject();
        body.addProperty("code", "Ok");
        body.add("routes", routes);
        body.add("waypoints", waypoints);
        body.addProperty("uuid", UUID.randomUUID().toString());
        return answer(200, body);
    }

    private static double seconds(double metres) {
        return metres / (SPEED_KMH / 3.6);
    }

    private static MockResponse answer(int code, JsonObject body) {
        return StubServer.json(body).setResponseCode(code);
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    private static JsonObject invalid(String text) {
        JsonObject body = message(text);
        body.addProperty("code", "InvalidInput");
        return body;
    }
}
