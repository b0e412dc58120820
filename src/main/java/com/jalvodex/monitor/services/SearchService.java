/*
 * Runs address searches off the main thread: each started intent asks either for autocomplete
 * suggestions for typed text or for the coordinates of a chosen suggestion, queried over HTTP from
 * the server at ADDRESS with the account token attached. onHandleIntent checks connectivity and
 * the intent's extras, then dispatches to searchAutocomplete or getPlace. Each outcome is reported
 * back only as a broadcast with action SEARCH_NOTIFICATION, whose SEARCH_NOTIFICATION_TYPE extra
 * is an AlertType and whose payload, on success, sits under RESPONSE_ADDRESS_ITEMS or
 * RESPONSE_ADDRESS_ITEM.
 */
package com.jalvodex.monitor.services;

import android.app.IntentService;
import android.content.Intent;

import com.jalvodex.monitor.services.socketwrapper.packet.response.GetAddressDetailResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.GetSuggestionListResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search.AddressItem;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.ConnectionUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchService extends IntentService {
    public static final String ACTION_GET_SUGGESTION_LIST = "get_suggestion_list";
    public static final String EXTRA_TEXT_INPUT = "extra_text_input";
    public static final String RESPONSE_ADDRESS_ITEMS = "address_items";
    public static final String ACTION_GET_ADDRESS_DETAIL = "get_address_detail";
    public static final String EXTRA_ADDRESS_ITEM = "extra_address_item";
    public static final String RESPONSE_ADDRESS_ITEM = "address_item";
    public static final String SEARCH_NOTIFICATION = "com.jalvodex.monitor.search.notification";
    public static final String SEARCH_NOTIFICATION_TYPE = "com.jalvodex.monitor.search.notification.type";
    public static String ADDRESS = "https://tracker.example";

    /**
     * Outcome tag put in every result broadcast; receivers should check it before reading a
     * payload extra, since error broadcasts carry none.
     */
    public enum AlertType {
        successAutocomplete,
        successGetPlace,
        error,
        errorNoConnection
    }

    /**
     * IntentService uses this name for its worker thread, and the framework calls onHandleIntent
     * on that thread for one intent at a time.
     */
    public SearchService() {
        super(SearchService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Connectivity is checked before the intent itself, so an offline device reports
        // errorNoConnection even for a null or malformed intent.
        if (!ConnectionUtils.isNetworkActive(this)) {
            sendErrorNoConnection();
            return;
        }

        if (intent == null || intent.getAction() == null) {
            sendErrorResponse();
            return;
        }

        // The two action checks are independent; an action matching neither sends no broadcast at
        // all, so a receiver waiting on SEARCH_NOTIFICATION gets no reply.
        if (intent.getAction().equals(ACTION_GET_SUGGESTION_LIST)) {
            final String input = intent.getStringExtra(EXTRA_TEXT_INPUT);

            if (input == null) {
                sendErrorResponse();
                return;
            }

            searchAutocomplete(input);
        }

        if (intent.getAction().equals(ACTION_GET_ADDRESS_DETAIL)) {
            final AddressItem item = intent.getParcelableExtra(EXTRA_ADDRESS_ITEM);

            if (item == null) {
                sendErrorResponse();
                return;
            }

            getPlace(item);
        }
    }

    private void searchAutocomplete(String input) {
        HttpURLConnection urlConnection = null;

        try {
            // The input is percent-encoded as UTF-8 before going into the query, so typed text
            // such as "Main St 5" is sent as Main+St+5.
            URL url = new URL(ADDRESS + "/info/google_proxy.php?requestType=autocomplete&data[input]=" + URLEncoder.encode(input, "UTF-8") + "&token=" + AccountUtils.getToken(this));
            urlConnection = (HttpURLConnection) url.openConnection();

            // Any status other than 200, for example 401 or 500, ends in a generic error
            // broadcast; the finally block still disconnects after this early return.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                sendErrorResponse();
                return;
            }

            BufferedReader jsonReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            // Gson reads straight from the stream; if a nested object is absent, dereferencing it
            // in the check below throws, and the catch turns that into an error broadcast.
            GetSuggestionListResponse response = new Gson().fromJson(jsonReader, GetSuggestionListResponse.class);

            // Success needs both the proxy's exitCode of 0 and an inner status string of OK; any
            // other combination is reported as error.
            if (response == null
                || response.exitCode != 0
                || !response.response.status.equals("OK")) {
                sendErrorResponse();
                return;
            }

            sendSuccessResponse(response.response.predictions);
        } catch (Exception e) {
            sendErrorResponse();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Resolves a chosen suggestion to coordinates by its place_id, then writes them into the same
     * AddressItem and broadcasts it back, so the item's other fields travel unchanged.
     */
    private void getPlace(AddressItem item) {
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(ADDRESS + "/info/google_proxy.php?requestType=get_place&data[placeId]=" + item.place_id + "&token=" + AccountUtils.getToken(this));
            urlConnection = (HttpURLConnection) url.openConnection();

            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                sendErrorResponse();
                return;
            }

            BufferedReader jsonReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            GetAddressDetailResponse response = new Gson().fromJson(jsonReader, GetAddressDetailResponse.class);

            // Besides exitCode 0 and status OK, both coordinates must be non-zero; for example lat
            // 55.75 with lng 0 is rejected as an error.
            if (response == null
                    || response.exitCode != 0
                    || !response.response.status.equals("OK")
                    || response.response.result.geometry.location.lat == 0
                    || response.response.result.geometry.location.lng == 0) {
                sendErrorResponse();
                return;
            }

            item.latitude = response.response.result.geometry.location.lat;
            item.longitude = response.response.result.geometry.location.lng;
            sendSuccessResponse(item);
        } catch (Exception e) {
            sendErrorResponse();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Both overloads share one action and differ only by the AlertType tag and payload key, so a
     * receiver chooses which extra to read from the tag.
     */
    private void sendSuccessResponse(ArrayList<AddressItem> suggestionList) {
        Intent intent = new Intent(SEARCH_NOTIFICATION);
        intent.putExtra(SEARCH_NOTIFICATION_TYPE, AlertType.successAutocomplete);
        intent.putParcelableArrayListExtra(RESPONSE_ADDRESS_ITEMS, suggestionList);
        sendBroadcast(intent);
    }

    private void sendSuccessResponse(AddressItem item) {
        Intent intent = new Intent(SEARCH_NOTIFICATION);
        intent.putExtra(SEARCH_NOTIFICATION_TYPE, AlertType.successGetPlace);
        intent.putExtra(RESPONSE_ADDRESS_ITEM, item);
        sendBroadcast(intent);
    }

    private void sendErrorResponse() {
        Intent intent = new Intent(SEARCH_NOTIFICATION);
        intent.putExtra(SEARCH_NOTIFICATION_TYPE, AlertType.error);
        sendBroadcast(intent);
    }

    /**
     * Carries no payload; unlike error, it means no request was attempted because the network was
     * inactive.
     */
    private void sendErrorNoConnection() {
        Intent intent = new Intent(SEARCH_NOTIFICATION);
        intent.putExtra(SEARCH_NOTIFICATION_TYPE, AlertType.errorNoConnection);
        sendBroadcast(intent);
    }
}
