package com.developer.bismo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.developer.bismo.chating.WebsocketService;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.qiscus.rtc.QiscusRTC;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The Android host's part for runs and tests under Robolectric: the backend replacement on the app's
 * base URL, activities and services started as the app asks, bound services handed their binder,
 * and the clock moved on while network answers land on the main looper.
 */
public final class Host {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private Host() {
    }

    public static StubServer startServer() {
        services.clear();
        Application app = RuntimeEnvironment.getApplication();
        WebsocketService websocket = Robolectric.buildService(WebsocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebsocketService.class),
                websocket.onBind(null));
        return StubServer.start(URI.create(Constant.BASE_URL).getPort());
    }

    /**
     * Stores a signed-in user as the login screen does: the profile with its api token (seed users'
     * tokens are in users.json), the 17 module flags in setModul's order, and the call session.
     */
    public static void signIn(String id, String name, String email, String username, String apiToken,
                              String servicePointId, String... modules) {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.createLoginSession(id, name, email, "1", "", "", "", "", "", "", "", username + ".png",
                servicePointId, servicePointId, "", "", username, apiToken, "", "", "", "", "", "", "", "",
                servicePointId, "", "");
        session.setModul(modules[0], modules[1], modules[2], modules[3], modules[4], modules[5], modules[6],
                modules[7], modules[8], modules[9], modules[10], modules[11], modules[12], modules[13], modules[14],
                modules[15], modules[16]);
        QiscusRTC.register(username, name, Constant.API.GETIMAGEPROFILE + username + ".png");
        QiscusRTC.setSession();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * Runs the app for the given time, on the main-looper clock and in real time (both, however slow the
     * machine), moving to each activity it starts.
     */
    public static Activity follow(Activity activity, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        for (long clock = 0; clock < millis || System.currentTimeMillis() < end; clock += 100) {
            step();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }
        return activity;
    }

    /** Runs the app until the condition holds or 20 s pass; returns the condition's last value. */
    public static boolean until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** 100 ms of clock and of real time; starts and stops the services that the app asked for. */
    @SuppressWarnings("unchecked")
    public static void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), started).create());
            }
            services.get(name).startCommand(0, 1);
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(stopped.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    /**
     * From the launcher: waits out the splash, types the login into the login form and taps Login (once more
     * when the first tap only fetched the push token); returns the activity then showing.
     */
    public static Activity login(String email, String password) throws Exception {
        Activity activity = follow(start(SplashScreen.class, new Intent()), 4000);
        for (int tap = 0; tap < 2 && activity.findViewById(R.id.bt_login) != null; tap++) {
            ((EditText) activity.findViewById(R.id.et_username_login_fragment)).setText(email);
            ((EditText) activity.findViewById(R.id.et_pass_login_fragment)).setText(password);
            activity.findViewById(R.id.bt_login).performClick();
            activity = follow(activity, 3000);
        }
        step();
        return activity;
    }

    public static boolean running(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }
}
