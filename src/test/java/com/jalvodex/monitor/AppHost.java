package com.jalvodex.monitor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.room.RoomDatabase;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.ac.repository.db.AppDatabase;
import com.jalvodex.monitor.ac.ui.reportList.ReportListForeground;
import com.jalvodex.monitor.activities.LoginActivity;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.activities.fragments.TrackFragment;
import com.jalvodex.monitor.services.SearchService;
import com.jalvodex.monitor.services.ServerCommunicationService;
import com.jalvodex.monitor.services.socketwrapper.packet.RequestPacket;
import com.jalvodex.monitor.services.socketwrapper.packet.request.AbstractRequest;
import com.jalvodex.monitor.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, shared by the launcher and the tests: the
 * monitoring server stand-in, the one place that points the app's server settings at it, the
 * service binding that Android would make, and waiting for replies that arrive from other threads.
 */
public final class AppHost {
    private static StubServer server;

    static {
        // one Spinner choice calls its listener once, as on Android
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Retrofit hands asynchronous replies (enqueue) to the main thread where it finds Android's
        // VM name, "Dalvik"; Robolectric's JVM keeps its own name, so Retrofit is set up here as it
        // is on Android.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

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
        startProcess();
        pointAppAt(server.url());
        return server;
    }

    private static Application processApp;
    /** The screens launched in this start of the app. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /** The ServerCommunicationService of this start of the app that bindService made, or null. */
    private static ServerCommunicationService boundService;

    /**
     * What a new start of the app's process brings, once per test (each Robolectric test is one;
     * {@link #server()} calls this): the earlier start's screens stop; the app's static state made
     * for an earlier test's Application (DataRepository and AppDatabase with its Context, session and
     * files, the report list's foreground count, TrackFragment's flags) is dropped; the manifest's androidx.startup InitializationProvider,
     * which Robolectric does not create, starts WorkManager; and the device's network is validated,
     * which WorkManager's CONNECTED constraint asks for.
     */
    public static synchronized void startProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == processApp) {
            return;
        }
        processApp = app;
        boundService = null;
        // their timers and receivers would otherwise go on sending in this start
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop();
            } catch (RuntimeException alreadyStopped) {
                // it was paused or stopped by its test already
            }
        }
        screens.clear();
        TrackFragment.isAccountChanged = false;
        TrackFragment.isMapSettingsChanged = false;
        // Android names the app's process after its package; Robolectric leaves the name unset once
        // <application> has a <meta-data>, and WorkManager then runs no work ("secondary process")
        app.getApplicationInfo().processName = app.getPackageName();
        Object database = swap(AppDatabase.class, "INSTANCE", null);
        if (database != null) {
            ((RoomDatabase) database).close();
        }
        swap(DataRepository.class, "INSTANCE", null);
        swap(ReportListForeground.class, "instance", new ReportListForeground());
        swap(WorkManagerImpl.class, "sDelegatedInstance", null);
        swap(WorkManagerImpl.class, "sDefaultInstance", null);
        swap(AppInitializer.class, "sInstance", null);
        Trackers.setInstance(null);
        Object fileProviderRoots = swap(FileProvider.class, "sCache", null);
        ((Map<?, ?>) fileProviderRoots).clear();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Sets a private static field (a final one keeps its value); returns its former value. */
    private static Object swap(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            Object old = field.get(null);
            if (!Modifier.isFinal(field.getModifiers())) {
                field.set(null, value);
            }
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every server address the app names, pointed at one host. */
    public static void pointAppAt(String url) {
        AbstractRequest.ADDRESS = url;
        RequestPacket.ADDRESS = url;
        SearchService.ADDRESS = url;
        TrackFragment.DIRECTIONS_ADDRESS = url;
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
        // Android calls onServiceDisconnected only when the service's process dies, not on unbind
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        boundService = service;
        return service;
    }

    /** Creates, starts and resumes an activity as the launcher would, then lets it settle. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        screens.add(controller);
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

    /**
     * Signs in through the app's own login form (LoginActivity, service action 10, the server
     * stand-in) and starts the MainActivity that it opens, as Android would.
     */
    public static ActivityController<MainActivity> signIn(String login, String password) {
        bindService();
        View form = launch(LoginActivity.class, null).get().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.etLogin)).setText(login);
        ((EditText) form.findViewById(R.id.etPassword)).setText(password);
        form.findViewById(R.id.btnLogin).performClick();
        Intent[] main = new Intent[1];
        waitFor("the main screen after signing in as " + login, () -> (main[0] = nextStartedActivity()) != null
                && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return launch(MainActivity.class, main[0]);
    }

    /** Waits until the app asks Android to start the given activity; returns that intent. */
    public static Intent waitForStarted(Class<? extends Activity> activityClass) {
        Intent[] next = new Intent[1];
        waitFor(activityClass.getSimpleName() + " to be started", () -> (next[0] = nextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(activityClass.getName()));
        return next[0];
    }

    /**
     * Runs the next start of this service that the app asked for, as Android would: Robolectric
     * starts no service by itself, so the service is created and handed the app's intent through
     * onStartCommand (an IntentService then works on its own thread). Earlier starts of other
     * services are passed over.
     */
    public static <T extends android.app.Service> T runStartedService(Class<T> serviceClass) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent == null) {
                fail("the app started no " + serviceClass.getSimpleName());
            }
        } while (!intent.getComponent().getClassName().equals(serviceClass.getName()));
        if (serviceClass.isInstance(boundService)) {
            // the running (bound) service gets the start itself
            boundService.onStartCommand(intent, 0, 1);
            return serviceClass.cast(boundService);
        }
        return Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
    }

    /**
     * Lets a second pass on the screen as on a device: the main looper runs on, frame by frame,
     * and each frame is drawn. Robolectric draws no frames by itself, so slides that go on while
     * drawing (a drawer opening or closing) would never end.
     */
    public static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(
                Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }
}
