/*
 * Holds data-binding field identifiers; only the catch-all identifier 0 is defined.
 */
package com.jalvodex.monitor;

public class BR {
	public static final int _all = 0;
}
