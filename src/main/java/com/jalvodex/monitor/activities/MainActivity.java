/*
 * Hosts the track screen and relays replies from the bound ServerCommunicationService to it.
 * onCreate closes the activity when no token is stored, puts a TrackFragment under the
 * CURRENT_FRAGMENT tag on first start, wraps mIncomingHandler in a Messenger and binds the
 * service, and onResume re-registers that messenger each time. Each reply arrives as a Message
 * whose what code picks a branch and whose Bundle carries a parcelable "packet". An
 * AUTHORIZATION_FAILED status leads to logOut, which clears account data and returns to
 * LoginActivity. A device passed in an intent extra is forwarded to the TrackFragment from
 * onCreate, onNewIntent and onFragmentCreated, because onDeviceClick does nothing until that
 * fragment can be found.
 */
package com.jalvodex.monitor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.activities.fragments.TrackFragment;
import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.services.IServiceComMessages;
import com.jalvodex.monitor.services.ServerCommunicationService;
import com.jalvodex.monitor.services.fcm.FcmUtils;
import com.jalvodex.monitor.services.socketwrapper.packet.response.AbstractResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DevicesGroupsResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DevicesUpdateResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.Reason;
import com.jalvodex.monitor.services.socketwrapper.packet.response.Status;
import com.jalvodex.monitor.services.socketwrapper.packet.response.TrackResponse;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;

import timber.log.Timber;

public class MainActivity extends AbstractActivity implements FragmentCallBack {

    /**
     * Serves both as the Bundle key for the sending flag and as the name of the message code it
     * arrives with; CURRENT_FRAGMENT is the fragment tag every lookup in this class uses.
     */
    public static final String IS_SENDING = "is_sending";
    public static final String CURRENT_FRAGMENT = "current_fragment";

    /**
     * Public key strings; here only TOKEN is used, as the Bundle key for the token sent with
     * GET_DEVICES_AND_GROUPS.
     */
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String MESSAGE_KEY = "message_key";
    public static final String NAME_KEY = "name_key";
    public static final String TOKEN = "token";
    public static final String IMEI = "imei";
    public static final String TRAILER_IMEI = "trailer_imei";
    public static final String TO_DATE = "to_date";
    public static final String FROM_DATE = "from_date";
    public static final String FROM_ID = "from_id";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String TIMESTAMP = "timestamp";
    public static final String GET_LAST_COORD = "get_last_coord";
    public static final String CODE = "code";
    public static final String PHONE_NUMBER = "phone";
    protected static final String TAG = "MainActivity";

    /**
     * Set first thing in onDestroy so that replies still queued on the handler are dropped instead
     * of touching fragments or starting activities.
     */
    private boolean isDestroyed = false;

    /**
     * Created during construction with no Looper argument, so it binds to the main thread's Looper
     * and every reply is handled on the UI thread.
     */
    private Handler mIncomingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();

            if(data == null){
                Toast.makeText(MainActivity.this, R.string.toast_error, Toast.LENGTH_SHORT).show();
            }

            // After destruction nothing below may run: it would dismiss dialogs, show toasts or
            // start LoginActivity from a finished activity.
            if (isDestroyed) {
                return;
            }

            Fragment currentFragment = null;
            switch (msg.what) {
                case IServiceComMessages.IS_SENDING:

                    // A missing flag counts as not sending, which takes the dismiss path.
                    boolean isSending = data.getBoolean(IS_SENDING, false);

                    if (!isSending) {
                        // The retry toast shows only when dismissDialog reports true, so a dialog
                        // that was already closed produces no message.
                        boolean success = dismissDialog();
                        if (success) {
                            Toast.makeText(MainActivity.this, R.string.toast_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case IServiceComMessages.GET_DEVICES_AND_GROUPS:

                    dismissDialog();

                    DevicesGroupsResponse groupsResponse = data.getParcelable("packet");

                    currentFragment = getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT);

                    // The status string is mapped through Status.valueOf, which throws for a name
                    // that is not a Status constant; a null status skips this test and falls to
                    // the exitCode check.
                    if(groupsResponse.status != null && Status.valueOf(groupsResponse.status) == Status.AUTHORIZATION_FAILED){
                        logOut(groupsResponse);
                    } else if (groupsResponse.exitCode == 0) {

                        // отмечаем в настройках, что устройства загружены
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        // commit() writes synchronously, so the downloaded flag is on disk before
                        // the handler returns; UPDATE_DEVICES sets the same flag below.
                        preferences.edit()
                                .putBoolean(getString(R.string.pr_is_download_devices), true)
                                .commit();

                    } else {
                        Toast.makeText(MainActivity.this, R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case IServiceComMessages.GET_TRACK:

                    dismissDialog();

                    TrackResponse historyResponse = data.getParcelable("packet");

                    if (historyResponse.status != null && Status.valueOf(historyResponse.status) == Status.AUTHORIZATION_FAILED) {
                        logOut(historyResponse);
                    } else if (historyResponse.exitCode == 0) {
                        // The track is delivered only when the tagged fragment is a TrackFragment;
                        // otherwise a successful reply is dropped silently.
                        currentFragment = getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT);
                        if (currentFragment instanceof TrackFragment) {
                            ((TrackFragment) currentFragment).setTrack(historyResponse, true);
                        }

                    } else {
                        Toast.makeText(MainActivity.this, R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case IServiceComMessages.UPDATE_DEVICES:

                    dismissDialog();

                    DevicesUpdateResponse updateResponse = data.getParcelable("packet");

                    if(updateResponse.status != null && Status.valueOf(updateResponse.status) == Status.AUTHORIZATION_FAILED){
                        logOut(updateResponse);
                    } else if (updateResponse.exitCode == 0) {

                        // отмечаем в настройках, что устройства загружены
                        SharedPreferences updatePreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        updatePreferences.edit()
                                .putBoolean(getString(R.string.pr_is_download_devices), true)
                                .commit();

                    } else {
                        Toast.makeText(MainActivity.this, R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case IServiceComMessages.LOGIN:

                    LoginResponse loginResponse = data.getParcelable("packet");

                    // After a login reply, OK keeps the progress dialog open and immediately
                    // requests groups (GET_DEVICES_AND_GROUPS) with the freshly stored token. The
                    // dialog is then dismissed by the GET_DEVICES_AND_GROUPS reply. A reply with
                    // no status is an error, as in the other cases.
                    if (loginResponse.status == null) {
                        dismissDialog();
                        Toast.makeText(MainActivity.this, R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    switch (Status.valueOf(loginResponse.status)) {
                        case OK:
                            //уже авторизовались в нашем активити
                            AccountUtils.setAccontInfo(MainActivity.this, loginResponse);
                            Bundle bundle = new Bundle();
                            bundle.putString(TOKEN, AccountUtils.getToken(MainActivity.this));
                            handleActionWithProgress(bundle, IServiceComMessages.GET_DEVICES_AND_GROUPS);
                            break;
                        // Unlike logOut, the reason field is not read here: the user always sees
                        // the timeout toast and is sent back to LoginActivity with account data
                        // cleared.
                        case TWO_STEP_AUTH_NEEDED:
                            dismissDialog();
                            AccountUtils.resetUserData(MainActivity.this);
                            Toast.makeText(MainActivity.this, R.string.toast_authentication_timeout, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                            break;
                        case AUTHORIZATION_FAILED:
                            logOut(loginResponse);
                            break;
                        // Any other status is treated as a failed login, with the same reset and
                        // redirect as the two-step case.
                        default:
                            dismissDialog();
                            AccountUtils.resetUserData(MainActivity.this);
                            Toast.makeText(MainActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                            break;
                    }

                    break;
            }
        }
    };

    /**
     * Picks a toast from the reply's reason, falling back to the generic authentication error for
     * a null reason or an unlisted Reason, then dismisses the progress dialog, clears account data
     * and replaces this activity with LoginActivity.
     */
    private void logOut(AbstractResponse response) {

        if(response.reason != null) {
            Reason reason = Reason.valueOf(response.reason);

            switch (reason){
                case PAY_PERIOD_IS_OVER:
                    Toast.makeText(MainActivity.this, R.string.toast_expire_payment_period, Toast.LENGTH_SHORT).show();
                    break;
                case WRONG_LOGIN_OR_PASSWORD:
                    Toast.makeText(MainActivity.this, R.string.toast_wrong_login_or_password, Toast.LENGTH_SHORT).show();
                    break;
                case IMEI_RESTRICTION_FAILED:
                    Toast.makeText(MainActivity.this, R.string.toast_imei_restriction, Toast.LENGTH_SHORT).show();
                    break;
                case IP_RESTRICTION_FAILED:
                    Toast.makeText(MainActivity.this, R.string.toast_ip_restriction, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(MainActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(MainActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
        }

        // Runs after the toast and before finish so the dialog is not left attached to a finishing
        // activity.
        dismissDialog();

        AccountUtils.resetUserData(MainActivity.this);
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Called when an intent reaches this already-running activity; a device in it is forwarded
     * straight to the current fragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Device device = intent.getParcelableExtra(TrackFragment.KEY_DEVICE);
        Timber.e("onNewIntent");
        if (device != null) {
            onDeviceClick(device);
        }
    }

    /**
     * Looks the fragment up by tag on every call; when none is attached or it is not a
     * TrackFragment the device is ignored.
     */
    private void onDeviceClick(Device device) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_FRAGMENT);
        if (currentFragment instanceof TrackFragment) {
            Timber.e(device.getName());
            ((TrackFragment) currentFragment).onDeviceClick(device);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DataRepository.getInstance(getApplicationContext()).getAccountSettings();

        // The boolean resource decides per configuration whether the screen is locked to portrait.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String token = AccountUtils.getToken(this);

        // finish() only schedules the close, so the rest of onCreate still runs for a missing or
        // empty token.
        if(token == null || token.equals("")){
            finish();
        }

        AnalyticsWrapper.getInstance().sendView();

        setContentView(R.layout.activity_main);

        // Replies sent to this Messenger are queued on mIncomingHandler.
        mIncomingMessenger = new Messenger(mIncomingHandler);

        // Only on first creation; after recreation the fragment manager restores the tagged
        // fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            TrackFragment fragment = TrackFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, MainActivity.CURRENT_FRAGMENT)
                    .commit();
            PreferenceManager.getDefaultSharedPreferences(this);
        }

        Intent serviceIntent = new Intent(this, ServerCommunicationService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; onDestroy unbinds it when
        // isBound is set.
        bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);

        // The fragment committed above is added asynchronously and may not be found yet, so
        // onFragmentCreated repeats this forwarding.
        Device device = getIntent().getParcelableExtra(TrackFragment.KEY_DEVICE);
        Timber.e("onCreate");
        if (device != null) {
            onDeviceClick(device);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the service sends replies to this activity's messenger again.
        reregisterMessenger();

        // The FCM token is sent from each resume until FcmUtils reports it as sent.
        if(!FcmUtils.isFcmSent(this)){
            FcmUtils.sendFcmTokenOnServer(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Invoked through the FragmentCallBack interface; forwards the device from the launching
     * intent once the fragment exists, then returns the superclass result.
     */
    @Override
    public boolean onFragmentCreated() {
        Device device = getIntent().getParcelableExtra(TrackFragment.KEY_DEVICE);
        Timber.e("onFragmentCreated");
        if(device != null){
            onDeviceClick(device);
        }
        return super.onFragmentCreated();
    }

    @Override
    protected void onDestroy() {

        isDestroyed = true;

        // isBound is cleared before unbinding so the service is not unbound twice.
        if (isBound) {
            isBound = false;
            unbindService(mConnection);
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result is passed to the tagged fragment before the superclass handles it.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_FRAGMENT);
        currentFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs out on request: sends LOGOUT to the service and stores the token for a later logout.
     * The token is read before resetUserData clears the account data.
     */
    public void logOut() {

        // The LOGOUT request carries an empty Bundle; the token is stored separately on the next
        // line.
        handleAction(new Bundle(), IServiceComMessages.LOGOUT);
        PreferenceUtils.setTokenToLogout(this, AccountUtils.getToken(this));

        AccountUtils.resetUserData(MainActivity.this);

        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts LoginActivity in a new task, and the fade animation
        // replaces the default transition while this activity finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The TrackFragment gets the back press first; when its onBackPressed returns true the
        // press is consumed and the activity stays open.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_FRAGMENT);
        if(currentFragment instanceof TrackFragment) {
            if (((TrackFragment) currentFragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
