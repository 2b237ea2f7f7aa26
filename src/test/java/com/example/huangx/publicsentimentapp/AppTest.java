package com.example.huangx.publicsentimentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.SpFile;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server (reached through the HTTP proxy setting in
 * the pom). Screens are started as the system would: each started intent is launched in turn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static StubServer server;
    static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void resetState() throws Exception {
        if (server == null) {
            server = new StubServer().start(Integer.getInteger("http.proxyPort"));
        }
        server.reset();
        controllers.clear();
        SpFile.clearData();
        MyApplication.exit();
        setStatic(ShowToast.class, "toast", null);
        idle();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the condition holds (HTTP answers arrive on it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                idle();
                return;
            }
            idle();
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Launches the next activity the app started, as the system would. */
    static <T extends Activity> T next(Class<T> expected) throws InterruptedException {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent[0]).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Comes back to an activity that another one covered: it pauses and resumes. */
    static void returnTo(Activity activity) {
        controllers.get(activity).pause().resume();
        idle();
    }

    /** Starts the app from its launcher activity. */
    static SplashActivity startApp(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** Starts the app with saved credentials, so the splash logs in and opens the main screen. */
    static MainActivity loggedIn(String username) throws InterruptedException {
        SpFile.putString("username", username);
        SpFile.putString("pwd", "123456");
        startApp(null);
        MainActivity main = next(MainActivity.class);
        // The update check offers a newer version: its dialog is up before any other screen's.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        return main;
    }

    /** ButterKnife's click debouncing is re-armed by a post that Robolectric may drop. */
    static void enableClicks() {
        try {
            setStatic(DebouncingOnClickListener.class, "enabled", true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        enableClicks();
        view.performClick();
        idle();
    }

    /** Row {@code position} of a list, made by its adapter as the list would. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Rows of a list, its footer aside. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Calls the stub API as another client would, through the same proxy setting. */
    static String api(String path) {
        try (InputStream in = new URL("http://api.example:9004" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
