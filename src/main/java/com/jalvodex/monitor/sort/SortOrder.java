/*
 * Sort direction, saved by its constant name through SortUtils; ASC is the default.
 */
package com.jalvodex.monitor.sort;

public enum SortOrder {
    ASC, DESC
}
