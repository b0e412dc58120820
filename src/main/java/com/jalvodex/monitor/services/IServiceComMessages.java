/*
 * Message codes for a service's incoming messages, kept as int constants so senders and the
 * handler agree on each value; every code here is distinct, though the numbers are not contiguous.
 */
package com.jalvodex.monitor.services;

/**
 * Интерфейс для сервиса с возможними приходящими сообщениями.
 */
public interface IServiceComMessages {
    int LOGIN = 10;
    int GET_DEVICES_AND_GROUPS = 11;
    int GET_TRACK = 12;
    int REGISTER_MESSENGER = 13;
    int UNREGISTER_MESSENGER = 14;
    int LOGOUT = 15;
    int GET_DEVICE_DETAIL = 16;
    int IS_SENDING = 17;
    int UPDATE_DEVICES = 18;
    int LOGIN_GET_CODE = 19;
    int LOGIN_SEND_CODE = 20;
    int ERROR = 21;
    int GET_PROM_PAY = 22;
    int RENAME_DEVICE = 25;
    int CANCEL_ALL_OPERATIONS = 100;
    int GET_SETTINGS = 300;
}
