package com.jalvodex.monitor.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The path and query of one request, read leniently from the raw request line. The app sends some
 * values unencoded ({@code { } " [ ]}, even spaces), so nothing here insists on a well-formed URL.
 * Names and values are percent-decoded ("+" is a space); PHP-style names such as
 * {@code data[settings][objects][]} stay whole strings, and a repeated name keeps all its values.
 */
final class Query {
    final String path;
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    private Query(String path) {
        this.path = path;
    }

    static Query of(RecordedRequest request) {
        // "GET /info/x.php?a=1&b={"c":"d e"} HTTP/1.1": the target is everything between the
        // method and the last " HTTP/".
        String line = request.getRequestLine();
        int start = line.indexOf(' ') + 1;
        int end = line.lastIndexOf(" HTTP/");
        String target = end > start ? line.substring(start, end) : line.substring(start);
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int mark = target.indexOf('?');
        Query query = new Query(decode(mark < 0 ? target : target.substring(0, mark), false));
        if (mark >= 0) {
            for (String pair : target.substring(mark + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq), true);
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
                query.params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        return query;
    }

    /** The first value of the name, or null. */
    String get(String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    String get(String name, String fallback) {
        String value = get(name);
        return value == null ? fallback : value;
    }

    List<String> all(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    Map<String, List<String>> params() {
        return params;
    }

    /** Percent-decodes as UTF-8; a stray "%" stays as it is. */
    static String decode(String text, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && hex(text.charAt(i + 1)) >= 0 && hex(text.charAt(i + 2)) >= 0) {
                bytes.write(hex(text.charAt(i + 1)) * 16 + hex(text.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                bytes.write(' ');
            } else {
                byte[] raw = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && i + 1 < text.length()) {
                    raw = text.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
                    i++;
                }
                bytes.write(raw, 0, raw.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
