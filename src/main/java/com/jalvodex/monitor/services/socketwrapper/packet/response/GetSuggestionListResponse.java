/*
 * Plain model of a suggestion-list reply: an exit code plus a status and address predictions.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search.AddressItem;

import java.util.ArrayList;

public class GetSuggestionListResponse {

    public float exitCode;
    public Response response;

    public class Response {
        public String status;
        /**
         * Starts as an empty list, so it is non-null until reassigned.
         */
        public ArrayList<AddressItem> predictions = new ArrayList<AddressItem>();
    }
}
