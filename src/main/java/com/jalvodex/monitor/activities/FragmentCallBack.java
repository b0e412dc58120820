/*
 * Host-side calls for sending a service request by message code, with or without a progress
 * dialog.
 */
package com.jalvodex.monitor.activities;

import android.os.Bundle;

public interface FragmentCallBack {
    boolean onFragmentCreated();

    boolean handleAction(final Bundle data, int what);

    void handleActionWithProgress(final Bundle data, int what);
}
