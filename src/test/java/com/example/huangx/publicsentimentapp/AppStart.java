/*
 * Robolectric driver that launches the app's launcher activity. It then keeps following each
 * activity the app starts, building and setting it up in turn and printing its class name, until
 * no new activity appears within the polling window. When the username property is set, the login
 * screen is filled in and submitted once, and any final toast is printed. The click, idle and
 * toast helpers are inherited from AppTest.
 */
package com.example.huangx.publicsentimentapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.huangx.publicsentimentapp.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the stub server and the app's
 * launcher activity, resolved from the manifest, and prints each screen that shows. With
 * -Dusername=... -Dpwd=... it types them into the login screen and logs in.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get());
        // Runs main-looper tasks queued for the next second, so delayed work from the first screen
        // can start the next activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        while ((screen = follow()) != null) {
            // Password defaults to "" when pwd is not given.
            if (screen instanceof LoginActivity && System.getProperty("username") != null) {
                ((EditText) screen.findViewById(R.id.mine_login_user)).setText(System.getProperty("username"));
                ((EditText) screen.findViewById(R.id.mine_login_pwd)).setText(System.getProperty("pwd", ""));
                // Cleared so the login is typed and submitted only once, even if the login screen
                // appears again.
                System.clearProperty("username");
                click(screen, R.id.mine_login_login);
            }
        }
        if (toast() != null) {
            System.out.println("Toast: " + toast());
        }
    }

    private static Activity follow() throws Exception {
        // Polls up to 300 times with a 10 ms sleep each time, so about three seconds plus idle
        // time with no new activity ends the run.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component, such as an implicit view intent, cannot be built as an
            // activity here, so only its action is printed.
            if (next != null && next.getComponent() == null) {
                System.out.println("Started: " + next.getAction());
            } else if (next != null) {
                // Builds the started activity with the same intent, so it sees the intent's
                // extras.
                return show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName(), true,
                        AppStart.class.getClassLoader()).asSubclass(Activity.class), next).setup().get());
            }
            // Lets queued work run between polls so pending responses can start the next screen.
            idle();
            Thread.sleep(10);
        }
        return null;
    }

    private static Activity show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        return activity;
    }
}
