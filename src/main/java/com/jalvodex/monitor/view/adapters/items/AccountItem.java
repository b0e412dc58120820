/*
 * Holds one account's login name, login date value and login response.
 */
package com.jalvodex.monitor.view.adapters.items;

import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;

public class AccountItem {
	public String login;
	public long loginDate;
	public LoginResponse loginResponse;
}
