/*
 * Fixed set of failure causes, from wrong credentials to an ended pay period.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

public enum Reason {
    WRONG_LOGIN_OR_PASSWORD,
    IMEI_RESTRICTION_FAILED,
    IP_RESTRICTION_FAILED,
    PAY_PERIOD_IS_OVER
}
