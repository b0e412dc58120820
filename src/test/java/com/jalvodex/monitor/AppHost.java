package com.jalvodex.monitor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvodex.monitor.services.SearchService;
import com.jalvodex.monitor.services.ServerCommunicationService;
import com.jalvodex.monitor.services.socketwrapper.packet.RequestPacket;
import com.jalvodex.monitor.services.socketwrapper.packet.request.AbstractRequest;
import com.jalvodex.monitor.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, shared by the launcher and the tests: the
 * monitoring server stand-in, the one place that points the app's server settings at it, the
 * service binding that Android would make, and waiting for replies that arrive from other threads.
 */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** The server stand-in, started once per run; the app's host settings point at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        pointAppAt(server.url());
        return server;
    }

    /** Every server address the app names, pointed at one host. */
    public static void pointAppAt(String url) {
        AbstractRequest.ADDRESS = url;
        RequestPacket.ADDRESS = url;
        SearchService.ADDRESS = url;
    }

    /**
     * Starts the server and lets Android's binding of the app's own ServerCommunicationService
     * happen: Robolectric binds no service by itself, so the real service is created and its binder
     * handed to every bindService call of this application.
     */
    public static ServerCommunicationService bindService() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        ServerCommunicationService service = Robolectric.buildService(ServerCommunicationService.class).create().get();
        Intent intent = new Intent(app, ServerCommunicationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServerCommunicationService.class), service.onBind(intent));
        return service;
    }

    /** Creates, starts and resumes an activity as the launcher would, then lets it settle. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies come from the network threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the app asked Android to start, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the screen shows: the text, hint or id of each visible text view, one a line. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String shown = text.getText().length() > 0 || text instanceof EditText && text.getHint() == null
                    ? text.getText().toString() : "(" + text.getHint() + ")";
            out.append(view.getClass().getSimpleName()).append(' ').append(name).append(": ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
