/*
 * Drives the login form against AppHost's server for the jobs before the main screen. These are a
 * plain sign-in with an empty form and a wrong password, the two-step sign-in by SMS code, the
 * promised payment of an expired account, and sign-in by a stored token. Each flow first binds
 * ServerCommunicationService as the launcher start does, launches LoginActivity, and takes
 * MainActivity starting as the sign of success. signIn, passTwoStep and waitForToast are
 * package-level, so AccountJobsTest reuses them. Two tests check request URLs and the service's
 * message handling on their own.
 */
package com.jalvodex.monitor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.fragments.TwoFactorAuthenticationFragment;
import com.jalvodex.monitor.database.contracts.AccountContract;
import com.jalvodex.monitor.services.ServerCommunicationService;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LoginGetCodeRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.request.LoginSendCodeRequest;
import com.jalvodex.monitor.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs J1-J4: start, sign in, two-step sign-in, promised payment, from the login form. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Application context used for strings, prefs and the content resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app started as the launcher starts it: the bound service and LoginActivity. */
    private LoginActivity start() {
        // The service is bound before the form is created, in the same order as the launcher
        // start.
        AppHost.bindService();
        return AppHost.launch(LoginActivity.class, null).get();
    }

    private static void type(LoginActivity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    static void signIn(LoginActivity form, String login, String password) {
        type(form, R.id.etLogin, login);
        type(form, R.id.etPassword, password);
        form.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Polls until a toast with this string resource's text has been shown, at any point since the
     * toasts were last reset.
     */
    static void waitForToast(int text) {
        String shown = RuntimeEnvironment.getApplication().getString(text);
        AppHost.waitFor("toast " + shown, () -> ShadowToast.showedToast(shown));
    }

    /** The two-step form of the account "secure": its phone gets the code by SMS, the code is sent. */
    static void passTwoStep(LoginActivity form) {
        // Once the server asks for a code, the two-step fragment takes the LOGIN_FRAGMENT tag.
        AppHost.waitFor("the two-step form", () -> form.getSupportFragmentManager()
                .findFragmentByTag(LoginActivity.LOGIN_FRAGMENT) instanceof TwoFactorAuthenticationFragment);
        type(form, R.id.etPhone, "+375291234567");
        form.findViewById(R.id.btnSendPhone).performClick();
        waitForToast(R.string.toast_sms_is_sending);
        // The code is read back from the server for the same phone, so the SMS step needs no
        // device.
        type(form, R.id.etCode, AppHost.server().smsCode("+375291234567"));
        form.findViewById(R.id.btnSendCode).performClick();
    }

    /** The session is stored: the token in prefs and the login's row in account_table. */
    private void assertSessionStored(String login) {
        assertEquals(login, AccountUtils.getCurrLogin(app));
        // Any non-empty token passes.
        assertTrue(!AccountUtils.getToken(app).isEmpty());
        // Waits for exactly one account_table row for this login, so a duplicate row would keep
        // the wait from passing.
        AppHost.waitFor("the account row of " + login, () -> {
            try (Cursor row = app.getContentResolver().query(AccountContract.CONTENT_URI, AccountContract.PROJECTION,
                    "login = ?", new String[]{login}, null)) {
                return row.getCount() == 1;
            }
        });
    }

    @Test
    public void startShowsTheLoginFormAndAStoredSessionSignsInByToken() {
        LoginActivity form = start();
        assertNotNull(form.findViewById(R.id.etLogin));
        assertNotNull(form.findViewById(R.id.etPassword));
        assertNotNull(form.findViewById(R.id.btnLogin));
        // With no stored session, the launch alone starts no other screen.
        assertNull(AppHost.nextStartedActivity());

        signIn(form, "demo", "demo123");
        AppHost.waitForStarted(MainActivity.class);
        // the app started again with the stored session: message 11 with the token
        start();
        AppHost.waitForStarted(MainActivity.class);
    }

    @Test
    public void signInStoresTheAccountAndOpensTheMainScreen() {
        LoginActivity form = start();
        // An empty form fails locally with the empty-field toast, so it is checked at once with no
        // wait.
        form.findViewById(R.id.btnLogin).performClick();
        assertEquals(app.getString(R.string.toast_empty_field), ShadowToast.getTextOfLatestToast());

        signIn(form, "demo", "wrong");
        waitForToast(R.string.toast_wrong_login_or_password);
        // A refused password leaves no token stored.
        assertEquals("", AccountUtils.getToken(app));

        signIn(form, "demo", "demo123");
        AppHost.waitForStarted(MainActivity.class);
        assertSessionStored("demo");
    }

    @Test
    public void twoStepSignInSendsTheCodeBySmsAndOpensTheMainScreen() {
        LoginActivity form = start();
        signIn(form, "secure", "secure123");
        passTwoStep(form);
        AppHost.waitForStarted(MainActivity.class);
        assertSessionStored("secure");
    }

    @Test
    public void promisedPaymentRetriesTheSignInOfAnExpiredAccount() {
        LoginActivity form = start();
        signIn(form, "expired", "expired123");
        Button promise = form.findViewById(R.id.btnPromPayDate);
        // The button appears only after the server's reply for the expired account.
        AppHost.waitFor("the promised payment button", () -> promise.getVisibility() == View.VISIBLE);

        promise.performClick();
        AppHost.waitForStarted(MainActivity.class);
        assertSessionStored("expired");
    }

    /** The server reads a raw "+" in a query as a space: the phone goes out URL-encoded. */
    @Test
    public void twoStepRequestsSendThePhoneWithItsPlus() throws Exception {
        // %2B is the encoded plus, which the server reads back as a plus instead of a space.
        assertTrue(new LoginGetCodeRequest("+375291234567", "t").getUrl().contains("&phone=%2B375291234567&"));
        assertTrue(new LoginSendCodeRequest("+375291234567", "123456", "t").getUrl().contains("&phone=%2B375291234567&"));
    }

    /** A client that asks whether a request is under way before registering gets no answer, and no crash. */
    @Test
    public void sendingStatusAskedBeforeRegisteringLeavesTheServiceRunning() throws Exception {
        ServerCommunicationService service = AppHost.bindService();
        // The message goes straight to the service's binder with no client registered, and the
        // test passes if idling throws nothing.
        new Messenger(service.onBind(null)).send(Message.obtain(null, 17));
        AppHost.idle();
    }

    @Test
    public void twoStepReplyAfterTheAppWasLeftShowsTheTwoStepFormOnReturn() {
        AppHost.bindService();
        ActivityController<LoginActivity> controller = AppHost.launch(LoginActivity.class, null);
        LoginActivity form = controller.get();
        signIn(form, "secure", "secure123");
        // the user leaves the app before the reply comes, and comes back
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The reply is kept as a two-step flag while the form is stopped.
        AppHost.waitFor("the two-step reply", () -> AccountUtils.isTwoStepAuthNeeded(app));
        // On return the form shows the two-step fragment, which passTwoStep waits for.
        controller.restart().resume();
        passTwoStep(form);
        AppHost.waitForStarted(MainActivity.class);
    }
}
