/*
 * Maps a JSON reply to the response class that matches the request sent before it, using Gson.
 * parseResponse picks the target class by testing the request's type, reads the entire stream to
 * text through convertStreamToString, and then deserializes it. The stream is consumed and closed
 * before Gson sees the text, so a parse failure still leaves it closed. For a login, the parser
 * also copies the login value from the request onto the response.
 */
package com.jalvodex.monitor.services.socketwrapper.packetparser;

import com.jalvodex.monitor.services.socketwrapper.packet.request.AbstractRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.DeviceDetailRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.DevicesGroupsRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.DevicesUpdateRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LoginGetCodeRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LoginRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LoginSendCodeRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LogoutRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.PromPayRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.SendInfoRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.TrackRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.response.AbstractResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DeviceDetailResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DevicesGroupsResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DevicesUpdateResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginGetCodeResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginSendCodeResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LogoutResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.PromPayResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.SendInfoResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.TrackResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Has only static methods and keeps no state between calls.
 */
public class JsonPacketParser {


    /**
     * Reads the whole stream and closes it. If preRequest is none of the listed types, null is
     * returned and the stream is left unread. An empty reply gives null; a read error is thrown.
     */
    public static AbstractResponse parseResponse(InputStream inputStream, AbstractRequest preRequest) throws IOException {

        // A new Gson is built on each call. serializeNulls only changes how toJson writes null
        // fields, so it does not alter the fromJson parsing here.
        Gson gson = new GsonBuilder().serializeNulls().create();

        AbstractResponse response = null;
        // The instanceof checks run top to bottom, so a request matching more than one listed type
        // is parsed as the first match. Malformed JSON makes Gson throw an unchecked
        // JsonSyntaxException, which passes straight to the caller.
        if (preRequest instanceof LoginRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), LoginResponse.class);
            // Guards the cast and field write against the null that an empty reply gives. The
            // request's login replaces any value Gson read for that field.
            if (response != null) {
                ((LoginResponse) response).login = ((LoginRequest) preRequest).getLogin();
            }
        } else if (preRequest instanceof LoginGetCodeRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), LoginGetCodeResponse.class);
        } else if (preRequest instanceof LoginSendCodeRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), LoginSendCodeResponse.class);
        } else if (preRequest instanceof PromPayRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), PromPayResponse.class);
        } else if (preRequest instanceof LogoutRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), LogoutResponse.class);
        } else if (preRequest instanceof SendInfoRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), SendInfoResponse.class);
        } else if (preRequest instanceof DevicesGroupsRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), DevicesGroupsResponse.class);
        } else if (preRequest instanceof DevicesUpdateRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), DevicesUpdateResponse.class);
        } else if (preRequest instanceof TrackRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), TrackResponse.class);
        } else if (preRequest instanceof DeviceDetailRequest) {
            response = gson.fromJson(convertStreamToString(inputStream), DeviceDetailResponse.class);
        }
        return response;
    }

    /**
     * Uses the platform default charset. Every line gets "\n", so "a\r\nb" becomes "a\nb\n". An
     * IOException while reading goes to the caller, not the text read so far. The stream is always
     * closed.
     */
    private static String convertStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Example: the lines "{" and "}" yield "{\n}\n", and a stream with no bytes yields
                // an empty string.
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing the same exception after printing keeps its type and stack trace for the
            // caller.
            throw e;
        } finally {
            try {
                // A failed close is printed and dropped, so it never replaces the text already
                // read or an exception already thrown.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
