/*
 * Shared base for screens that reach the bound service through Messengers. handleAction checks
 * connectivity and passes a Message to send, which delivers only while isBound is true.
 * handleActionWithProgress wraps that call with a progress dialog added under PROGRESS_FRAGMENT,
 * and removes the dialog again when the send is refused. On connect, the binding registers
 * mIncomingMessenger as replyTo. It then starts GET_DEVICES_AND_GROUPS when there is a stored
 * token, no pending two-step check and no add-account intent. After a recreation from saved state,
 * an IS_SENDING message takes the place of that request.
 */
package com.jalvodex.monitor.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.fragments.dialogs.ProgressDialogFragment;
import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.services.IServiceComMessages;
import com.jalvodex.monitor.utils.AccountUtils;

/**
 * Base for screens that talk to the bound service through Messengers. Subclasses bind with
 * mConnection and should set mIncomingMessenger before binding, or no reply handler gets
 * registered on connect.
 */
public abstract class AbstractActivity extends AppCompatActivity implements FragmentCallBack {
    protected static final String TAG = AbstractActivity.class.getSimpleName();
    /**
     * dismissDialog() finds the dialog only by this tag, so a dialog added under any other tag is
     * never closed by it.
     */
    public static final String PROGRESS_FRAGMENT = "progress_fragment";
    /**
     * Set in onDestroy and read by showProgressFragment on the UI thread, so no fragment
     * transaction is started after destruction.
     */
    private boolean isDestroyed = false;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; send() touches it only
     * while isBound is true.
     */
    protected Messenger mServiceMessenger;
    protected boolean isBound = false;
    /**
     * Set in onCreate when saved state exists and cleared in onPause. While true,
     * onServiceConnected skips the automatic token action and sends IS_SENDING instead.
     */
    protected boolean isOrientationChanged = false;
    protected Messenger mIncomingMessenger;
    private Handler mHandler;

    protected ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            // unregister this client from the service
            Message msg = Message.obtain(null,
                    IServiceComMessages.UNREGISTER_MESSENGER);
            // The unregister message goes out before isBound is cleared, because send() refuses to
            // send once isBound is false.
            send(msg);
            isBound = false;
            mServiceMessenger = null;
        }

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            mServiceMessenger = new Messenger(service);
            isBound = true;
            // Must run after isBound is set, because reregisterMessenger sends nothing while
            // unbound.
            reregisterMessenger();
            // getToken must not return null here, because equals is called on it; an empty token
            // skips the automatic request.
            String token = AccountUtils.getToken(AbstractActivity.this);
            if (!token.equals("") && !isOrientationChanged && !AccountUtils.isTwoStepAuthNeeded(AbstractActivity.this)) {
                // When the screen was started with ACTION_ADD_ACCOUNT, the token request is not
                // sent, so the login form stays on screen.
                if (getIntent() == null || !LoginActivity.ACTION_ADD_ACCOUNT.equals(getIntent().getAction())) {
                    Bundle data = new Bundle();
                    data.putString("token", token);
                    handleActionWithProgress(data, IServiceComMessages.GET_DEVICES_AND_GROUPS);
                }
            }
            // On a recreation from saved state, only IS_SENDING goes to the service; the token
            // request above was skipped by the same flag.
            if (isOrientationChanged) {
                Message msg = Message.obtain(null,
                        IServiceComMessages.IS_SENDING);
                send(msg);
            }

        }


    };

    @Override
    public boolean onFragmentCreated() {
        // Default answer; subclasses may override it.
        return false;
    }


    @Override
    public void handleActionWithProgress(Bundle data, int what) {
        // Any earlier tagged dialog is closed first, so only the new one is shown. On a successful
        // send, the new dialog stays until a reply handler calls dismissDialog(). If handleAction
        // returns false because there is no network, the service is unbound or a RemoteException
        // occurred, the dialog just added is removed at once.
        dismissDialog();
        ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(null);
        showProgressFragment(dialogFragment);
        boolean sendStatus = handleAction(data, what);
        if (!sendStatus) dismissDialog(dialogFragment);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDestroyed = false;
        // A non-null bundle means the activity is being recreated, for example after rotation;
        // onServiceConnected reads the flag this sets.
        if (savedInstanceState != null) {
            isOrientationChanged = true;
        }
        mHandler = new Handler();
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so that a later connection in this instance sends the normal token
        // request instead of IS_SENDING.
        isOrientationChanged = false;

    }

    @Override
    public boolean handleAction(final Bundle data, int what) {
        // hide the up button for this action
        if (what == IServiceComMessages.LOGOUT) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (what == IServiceComMessages.ERROR) {
            // An ERROR message closes the progress dialog before it is sent.
            dismissDialog();
        }
        Message message = Message.obtain(null, what);
        message.setData(data);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no network, which is why null is
        // checked before isConnected().
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            return send(message);
        else
            Toast.makeText(this, R.string.toast_internet_error, Toast.LENGTH_SHORT).show();

        return false;
    }

    /**
     * Closes the tagged dialog only when its Dialog exists and is showing, and returns true only
     * in that case. commitAllowingStateLoss lets this run after state is saved, for example when a
     * reply arrives while the screen is in the background.
     */
    protected boolean dismissDialog() {
        DialogFragment progressDialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(PROGRESS_FRAGMENT);
        if (progressDialogFragment != null && progressDialogFragment.getDialog() != null && progressDialogFragment.getDialog().isShowing()) {
            progressDialogFragment.getDialog().cancel();
            getSupportFragmentManager().beginTransaction().remove(progressDialogFragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Removes the given fragment whether or not it is showing; it returns false only for null.
     */
    protected boolean dismissDialog(DialogFragment dialog) {
        if (dialog != null) {
            getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Returns true only on delivery. When unbound, it shows the service-connection toast; a
     * RemoteException is logged and reported to analytics before false is returned.
     */
    protected boolean send(Message message) {
        if (isBound) {
            try {
                mServiceMessenger.send(message);
                return true;
            } catch (RemoteException e) {
                Logger.e(TAG, e.getMessage());
                AnalyticsWrapper.getInstance().sendException(e.getClass().getName()+":"+e.getMessage(), false);
                return false;
            }
        } else {
            Toast.makeText(this, R.string.toast_service_connection_error, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void showProgressFragment(final ProgressDialogFragment progressDialogFragment) {
        if (progressDialogFragment != null) {
            // The add is posted to the UI thread, so callers on other threads can use this; a null
            // argument does nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(progressDialogFragment, PROGRESS_FRAGMENT);
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        mHandler.removeCallbacks(null);
    }


    /**
     * Sends REGISTER_MESSENGER only when both the incoming messenger exists and the service is
     * bound; otherwise it does nothing and shows no toast.
     */
    public void reregisterMessenger() {
        if (mIncomingMessenger != null && isBound) {
            // register the incoming messenger with the service
            Message msg = Message.obtain(null,
                    IServiceComMessages.REGISTER_MESSENGER);
            msg.replyTo = mIncomingMessenger;
            send(msg);
        }
    }
}
