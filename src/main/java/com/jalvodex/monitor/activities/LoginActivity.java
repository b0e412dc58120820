/*
 * Login screen that reacts to the service replies of the login flow through mIncomingHandler. A
 * LOGIN reply of OK stores the account info and opens MainActivity. TWO_STEP_AUTH_NEEDED swaps in
 * TwoFactorAuthenticationFragment, whose LOGIN_SEND_CODE result either opens MainActivity or puts
 * back the login form. Failure reasons lead to a toast, a pay-period date shown in LoginFragment,
 * or an IMEI permission request that retries login once the permission is granted. onCreate
 * creates the incoming messenger before binding the service, and onDestroy unbinds it.
 */
package com.jalvodex.monitor.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.fragments.LoginFragment;
import com.jalvodex.monitor.activities.fragments.TwoFactorAuthenticationFragment;
import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.services.IServiceComMessages;
import com.jalvodex.monitor.services.ServerCommunicationService;
import com.jalvodex.monitor.services.fcm.FcmUtils;
import com.jalvodex.monitor.services.socketwrapper.packet.response.AbstractResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginSendCodeResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.PromPayResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.Reason;
import com.jalvodex.monitor.services.socketwrapper.packet.response.Status;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.PermissionsUtils;
import com.jalvodex.monitor.utils.UpdateUtils;

/**
 * Login screen. It keeps LoginFragment or TwoFactorAuthenticationFragment under LOGIN_FRAGMENT and
 * handles the service replies LOGIN, GET_DEVICES_AND_GROUPS, GET_PROM_PAY, LOGIN_SEND_CODE and
 * LOGIN_GET_CODE, each of which closes the progress dialog first.
 */
public class LoginActivity extends AbstractActivity implements FragmentCallBack {
    /**
     * Intent action under which onServiceConnected skips the automatic token request, so the login
     * form stays on screen.
     */
    public static final String ACTION_ADD_ACCOUNT = "ACTION_ADD_ACCOUNT";
    public static final String SMS_RECEIVE_ACTION = "com.jalvodex.sms_received";
    public static final String LOGIN_FRAGMENT = "fragment_login";

    public static final String CODE = "code";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    static final int REQUEST_IMEI_PERMISSION = 234;

    /**
     * Created during construction on the main thread, so every reply below runs on the UI thread.
     */
    private Handler mIncomingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            if (data == null) {
                Toast.makeText(LoginActivity.this, R.string.toast_error, Toast.LENGTH_SHORT).show();
            }
            // The packet is cast to the response type that matches each message code below.
            AbstractResponse packet = data.getParcelable("packet");
            switch (msg.what) {
                case IServiceComMessages.LOGIN:

                    LoginResponse response = (LoginResponse) packet;
                    //close progress dialog
                    dismissDialog();
                    // A reply with no status is an error. Otherwise response.status must be the
                    // exact name of a Status constant; any other string makes valueOf throw.
                    if (response.status == null) {
                        Toast.makeText(LoginActivity.this, R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    switch (Status.valueOf(response.status)) {
                        case OK:
                            // Resets the FCM-sent flag before the new account info is stored.
                            FcmUtils.setIsFcmSend(LoginActivity.this, false);
                            AccountUtils.setAccontInfo(LoginActivity.this, response);
                            openMainActivity();
                            break;
                        case AUTHORIZATION_FAILED:
                            if (response.reason != null) {
                                // response.reason must be the exact name of a Reason constant. A
                                // constant not listed in this switch leads to no message at all.
                                switch (Reason.valueOf(response.reason)) {
                                    case PAY_PERIOD_IS_OVER:
                                        try {
                                            // If the fragment under LOGIN_FRAGMENT is missing or
                                            // is not a LoginFragment, the failure is swallowed and
                                            // no date is shown.
                                            LoginFragment loginFragment = ((LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT));
                                            if (response.promPayDate != null && !response.promPayDate.isEmpty())
                                                loginFragment.showPromPayDate(response.promPayDate);
                                        } catch (Exception ignored) {
                                        }
                                        break;
                                    case WRONG_LOGIN_OR_PASSWORD:
                                        Toast.makeText(LoginActivity.this, R.string.toast_wrong_login_or_password, Toast.LENGTH_SHORT).show();
                                        break;
                                    case IMEI_RESTRICTION_FAILED:
                                        // checkImeiPermissions returns the permissions still
                                        // missing. When some are missing, the user is asked to
                                        // grant them; when none are missing, the restriction is
                                        // only reported.
                                        if (PermissionsUtils.checkImeiPermissions(LoginActivity.this).length > 0) {
                                            showNeedImeiPermissionDialog();
                                        } else {
                                            Toast.makeText(LoginActivity.this, R.string.toast_imei_restriction, Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case IP_RESTRICTION_FAILED:
                                        Toast.makeText(LoginActivity.this, R.string.toast_ip_restriction, Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case TWO_STEP_AUTH_NEEDED:
                            FragmentManager fm = getSupportFragmentManager();
                            // The two-step flag makes onServiceConnected skip the automatic token
                            // request while a code is still pending.
                            AccountUtils.setTwoStepAuthNeeded(LoginActivity.this, true);
                            AccountUtils.setAccontInfo(LoginActivity.this, response);
                            // Reuses the LOGIN_FRAGMENT tag so lookups find the current form. The
                            // back stack entry lets Back return to the login form. State loss is
                            // allowed because the reply can arrive after state is saved.
                            fm.beginTransaction().
                                    replace(R.id.container, TwoFactorAuthenticationFragment.newInstance(), LOGIN_FRAGMENT).
                                    addToBackStack(null).
                                    commitAllowingStateLoss();
                            break;
                        default:
                            Toast.makeText(LoginActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case IServiceComMessages.GET_PROM_PAY:
                    PromPayResponse payStateResponse = (PromPayResponse) packet;
                    dismissDialog();
                    // OK hides the date and retries login through LoginFragment. NOT_ALLOW shows a
                    // toast, and any other status does nothing beyond closing the dialog.
                    switch (Status.valueOf(payStateResponse.status)) {
                        case OK:
                            try {
                                LoginFragment loginFragment = ((LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT));
                                loginFragment.hidePromPayDate();
                                loginFragment.login();
                            } catch (Exception ignored) {
                            }
                            break;
                        case NOT_ALLOW:
                            Toast.makeText(LoginActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;

                case IServiceComMessages.LOGIN_SEND_CODE:
                    LoginSendCodeResponse loginSendCodeResponse = (LoginSendCodeResponse) packet;
                    //close progress dialog
                    dismissDialog();
                    switch (Status.valueOf(loginSendCodeResponse.status)) {
                        case OK:
                            // Clearing the flag lets later connections use the stored token again.
                            AccountUtils.setTwoStepAuthNeeded(LoginActivity.this, false);
                            UpdateUtils.updatePrefsAndDB(LoginActivity.this);
                            openMainActivity();
                            break;
                        case AUTHORIZATION_FAILED:
                            // Puts a fresh login form in place of the code form, without a back
                            // stack entry.
                            getSupportFragmentManager().beginTransaction().
                                    replace(R.id.container, LoginFragment.newInstance(), LOGIN_FRAGMENT).
                                    commitAllowingStateLoss();
                            Toast.makeText(LoginActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(LoginActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case IServiceComMessages.LOGIN_GET_CODE:
                    dismissDialog();
                    // Only the base status field is needed here, so the packet is not cast to a
                    // subtype.
                    Status status = Status.valueOf(packet.status);
                    switch (status) {
                        case OK:
                            Toast.makeText(LoginActivity.this, R.string.toast_sms_is_sending, Toast.LENGTH_SHORT).show();
                            break;
                        case INCORRECT_PHONE:
                            Toast.makeText(LoginActivity.this, R.string.toast_incorrect_phone, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(LoginActivity.this, R.string.toast_authentication_error, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case IServiceComMessages.GET_DEVICES_AND_GROUPS:
                    // Reply to the stored-token sign-in that AbstractActivity sends on connect.
                    dismissDialog();
                    // Only OK opens MainActivity; any other status leaves the login form showing
                    // with the dialog closed.
                    if (Status.OK.name().equals(packet.status)) openMainActivity();
                    break;
            }

        }
    };

    private void showNeedImeiPermissionDialog() {
        // OK requests the missing permissions; Cancel only shows the access-denied toast.
        AlertDialog requestImeiPermissionDialog = new AlertDialog.Builder(LoginActivity.this)
                .setMessage(R.string.string_imei_permission_required)
                .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestImeiPermission();
                    }
                })
                .setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(LoginActivity.this, R.string.toast_access_denied_imei_permission_required, Toast.LENGTH_SHORT).show();
                    }
                }).create();
        requestImeiPermissionDialog.show();
    }

    /**
     * Returns true when a permission request was started and false when nothing is missing.
     */
    public boolean requestImeiPermission() {
        String[] permissions = PermissionsUtils.checkImeiPermissions(this);
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(LoginActivity.this, permissions, REQUEST_IMEI_PERMISSION);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_IMEI_PERMISSION) {
            // The permission state is checked again rather than read from grantResults. If
            // anything is still missing, a toast is shown; otherwise login is retried through
            // LoginFragment, and a failed lookup or cast is swallowed.
            String[] missingPermissions = PermissionsUtils.checkImeiPermissions(this);
            if (missingPermissions.length != 0) {
                Toast.makeText(this, R.string.toast_access_denied_imei_permission_required, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    LoginFragment loginFragment = ((LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT));
                    loginFragment.login();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // The view event is sent only on first creation, not on a recreation.
            AnalyticsWrapper.getInstance().sendView();
        }

        setContentView(R.layout.activity_main);

        // Created before bindService so that reregisterMessenger in onServiceConnected has a
        // replyTo to register.
        mIncomingMessenger = new Messenger(mIncomingHandler);
        Intent intent = new Intent(this, ServerCommunicationService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // The form is added only on first creation; on a recreation, the fragment manager restores
        // whichever form was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.container, LoginFragment.newInstance(), LOGIN_FRAGMENT).
                    commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(mConnection);
    }
}
