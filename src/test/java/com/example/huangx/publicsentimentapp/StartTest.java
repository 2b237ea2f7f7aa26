/*
 * Robolectric tests of the app's start and login flow. Every test but one launches the start
 * screen through startApp, some after storing credentials in SpFile and one with a push extra.
 * Each then checks which activity opens next, the toast shown and what was saved. The login tests
 * use type to fill the user and password fields and press the login button. They check the
 * client-side prompts, the refusal from the server, the two clear buttons, the stored account, the
 * user id held by MyApplication and a broadcast that tags the account for push. The last test
 * sends back to the login screen and expects it to finish.
 */
package com.example.huangx.publicsentimentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.example.huangx.publicsentimentapp.base.MyApplication;

import com.example.huangx.publicsentimentapp.fragment.mine.MineReportActivity;
import com.example.huangx.publicsentimentapp.login.LoginActivity;
import com.example.huangx.publicsentimentapp.utils.SpFile;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: start, auto-login and login. */
public class StartTest extends AppTest {

    @Test
    public void nothingSavedShowsLogin() throws Exception {
        // With nothing stored, the start activity must finish itself at once and hand over to the
        // login screen.
        assertTrue(startApp(null).isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void savedCredentialsOpenMainScreen() throws Exception {
        loggedIn("lina");
        // The id is compared as the string "2" because SpFile gives it back through getString.
        assertEquals("2", SpFile.getString("id"));
    }

    @Test
    public void refusedLoginShowsMessageAndLogin() throws Exception {
        // A stored password the server refuses must not reach the main screen: the app falls back
        // to login and shows the refusal message as a toast.
        SpFile.putString("username", "lina");
        SpFile.putString("pwd", "wrong");
        startApp(null);
        next(LoginActivity.class);
        assertEquals("用户名或密码错误", toast());
    }

    @Test
    public void pushStartOpensPushedMessages() throws Exception {
        SpFile.putString("username", "lina");
        SpFile.putString("pwd", "123456");
        // The credentials are stored first so the start can log in. The push extra must then lead
        // to MineReportActivity as the next screen.
        startApp(new Intent().putExtra("push", true));
        next(MineReportActivity.class);
    }

    /**
     * Fills both login fields. An empty string leaves a field blank, and the validation steps
     * below rely on that.
     */
    static void type(LoginActivity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.mine_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.mine_login_pwd)).setText(pwd);
    }

    @Test
    public void loginChecksFieldsAndAccount() throws Exception {
        startApp(null);
        LoginActivity login = next(LoginActivity.class);
        // An empty user name with a password must give the account prompt. After that, an empty
        // password must give the password prompt.
        type(login, "", "123456");
        click(login, R.id.mine_login_login);
        assertEquals("请输入账号！", toast());
        type(login, "lina", "");
        click(login, R.id.mine_login_login);
        assertEquals("请输入密码！", toast());
        // Neither prompt may start another activity, so the two checks keep the user on the login
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A wrong password is only refused by the server, so the toast arrives later and is polled
        // with waitFor. The login screen must stay open.
        type(login, "lina", "654321");
        click(login, R.id.mine_login_login);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        // The two close buttons each clear their own field, and each field is checked right after
        // its button is pressed.
        click(login, R.id.mine_login_pwd_close);
        assertEquals("", ((EditText) login.findViewById(R.id.mine_login_pwd)).getText().toString());
        click(login, R.id.mine_login_user_close);
        assertEquals("", ((EditText) login.findViewById(R.id.mine_login_user)).getText().toString());
    }

    @Test
    public void loginSavesAccountBindsPushAndOpensMainScreen() throws Exception {
        startApp(null);
        LoginActivity login = next(LoginActivity.class);
        // A valid login must open MainActivity, finish the login screen and store the user name,
        // the password and the id from the answer.
        type(login, "wangfang", "123456");
        click(login, R.id.mine_login_login);
        next(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("wangfang", SpFile.getString("username"));
        assertEquals("123456", SpFile.getString("pwd"));
        // The password is kept in SpFile, but no recorded request may show a pwd= parameter.
        assertFalse(server.requests.toString().contains("pwd="));
        // The id is checked twice: as a string in SpFile and as an int on the user held by
        // MyApplication.
        assertEquals("3", SpFile.getString("id"));
        assertEquals(3, MyApplication.getInstance().userEntity.getUser().getId());
        // The |= keeps the flag true once any broadcast sent during the test carries the user name
        // as its push tag.
        boolean tagged = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            tagged |= "wangfang".equals(sent.getStringExtra(XGPushBaseReceiver.EXTRA_TAG));
        }
        assertTrue(tagged);
    }

    @Test
    public void backOnLoginExits() throws Exception {
        startApp(null);
        LoginActivity login = next(LoginActivity.class);
        // Back is handed straight to onKeyDown rather than dispatched through the activity. Either
        // way the login screen must finish.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
