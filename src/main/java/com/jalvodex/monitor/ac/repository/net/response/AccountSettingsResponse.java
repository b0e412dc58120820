/*
 * Holds the two contact maps parsed from the reply; each map is null when its key is absent from
 * the JSON.
 */
package com.jalvodex.monitor.ac.repository.net.response;

import java.util.Map;

/**
 * The account's support contacts: {"bookkeeping":{"phone":..,"mobile":..},"techSupport":{..}}.
 */
public class AccountSettingsResponse extends AbstractResponse {
    private Map<String, String> bookkeeping;
    private Map<String, String> techSupport;

    public Map<String, String> getBookkeeping() {
        return bookkeeping;
    }

    public Map<String, String> getTechSupport() {
        return techSupport;
    }
}
