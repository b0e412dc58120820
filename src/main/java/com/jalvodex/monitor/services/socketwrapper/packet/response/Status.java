/*
 * Fixed set of request outcomes: success, authorization problems or rejected requests.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

public enum Status {
    OK,
    AUTHORIZATION_FAILED,
    TWO_STEP_AUTH_NEEDED,
    WRONG_REQUEST,
    INCORRECT_PHONE,
    NOT_ALLOW
}
