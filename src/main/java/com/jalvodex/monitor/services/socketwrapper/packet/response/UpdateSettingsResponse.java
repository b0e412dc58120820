/*
 * Empty response type that declares no fields or behaviour of its own.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

public class UpdateSettingsResponse {
}
