package com.example.huangx.publicsentimentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.huangx.publicsentimentapp.fragment.mine.MineReportActivity;
import com.example.huangx.publicsentimentapp.login.LoginActivity;
import com.example.huangx.publicsentimentapp.utils.SpFile;

import org.junit.Test;

/** Job 1: start and auto-login. */
public class StartTest extends AppTest {

    @Test
    public void nothingSavedShowsLogin() throws Exception {
        assertTrue(startApp(null).isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void savedCredentialsOpenMainScreen() throws Exception {
        loggedIn("lina");
        assertEquals("2", SpFile.getString("id"));
    }

    @Test
    public void refusedLoginShowsMessageAndLogin() throws Exception {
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
        startApp(new Intent().putExtra("push", true));
        next(MineReportActivity.class);
    }
}
