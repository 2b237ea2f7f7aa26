/*
 * Covers the fourth tab's screens, the settings, the push receiver and the update prompt. Cases
 * seed the server first through api and ok, then open a screen with openMine and read rows of its
 * pull list through list and background. Push handling is driven by broadcasting intents that push
 * builds, with deliver checking that one notification is posted and manager reading back its
 * channel; what the channel does follows the boolean switches stored in SpFile.
 */
package com.example.huangx.publicsentimentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.box.BoxDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.mine.MineCollectActivity;
import com.example.huangx.publicsentimentapp.fragment.mine.MineReportActivity;
import com.example.huangx.publicsentimentapp.fragment.sentiment.SentimentDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.sentiment.SettingActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.ReportActivity;
import com.example.huangx.publicsentimentapp.login.LoginActivity;
import com.example.huangx.publicsentimentapp.receiver.MessageReceiver;
import com.example.huangx.publicsentimentapp.utils.SpFile;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Jobs 4, 15, 16, 17 and 18: pushed messages, collections, settings, the push receiver and the update check. */
public class MineTest extends AppTest {

    /**
     * Calls that change data must answer with a code of 0.
     */
    static void ok(String path) {
        assertTrue(api(path).contains("\"code\":0"));
    }

    /**
     * id is the entry's view on the fourth tab, screen the activity that entry must start.
     */
    static <T extends android.app.Activity> T openMine(int id, Class<T> screen) throws Exception {
        MainActivity main = loggedIn("lina");
        MainScreenTest.tab(main, 3);
        click(main, id);
        return next(screen);
    }

    /**
     * These screens keep their pull list in the window, not in a fragment, so it is looked up from
     * the decor view; pull waits for the first page.
     */
    static ListView list(android.app.Activity screen) throws Exception {
        return MainScreenTest.pull(screen.getWindow().getDecorView(), R.id.pull_list_mine).getListView();
    }

    /**
     * Resource id the indicator's background was created from, which tells read rows from unread
     * ones.
     */
    static int background(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pushedMessagesListByTabAndOpenItems() throws Exception {
        // Seeds one report push and one sentiment push, both addressed to user 2 among their
        // recipients.
        ok("/app/report/subpush?userId=1&reportId=102&submitUserId=2&content=" + URLEncoder.encode("请阅", "UTF-8"));
        ok("/app/mess/subpush?userId=3&reportId=1&submitUserId=2,4&content=" + URLEncoder.encode("关注菜价", "UTF-8"));
        MineReportActivity pushed = openMine(R.id.ll_mine_report, MineReportActivity.class);
        ListView list = list(pushed);
        // The report tab lists only the report push; its row joins the sender's name and the
        // message with a full-width colon.
        assertEquals(1, rows(list));
        View row = row(list, 0);
        assertEquals("第49周舆情报告", ((TextView) row.findViewById(R.id.tv_mine_title)).getText().toString());
        assertEquals("张伟：请阅", ((TextView) row.findViewById(R.id.tv_mine_push)).getText().toString());
        // Unread rows carry the red circle background.
        assertEquals(R.drawable.shape_circle_red, background(row, R.id.tv_read_status_mine_mess));
        row.findViewById(R.id.ll_mine_report_list).performClick();
        assertEquals(102, next(ReportActivity.class).getIntent().getIntExtra("id", 0));
        // The server's pushed-messages list must show the item as read before returning, so the
        // reload sees it.
        waitFor(() -> api("/app/myMessage/bglist?id=2&size=10&pun=1").contains("\"isRead\":1"));
        returnTo(pushed);
        // After the reload the same row switches to the gray circle.
        waitFor(() -> background(row(list, 0), R.id.tv_read_status_mine_mess) == R.drawable.shape_circle_gray);

        click(pushed, R.id.tv_message);
        waitFor(() -> "城区道路施工引发市民关注".equals(((TextView) row(list, 0).findViewById(R.id.tv_mine_title)).getText().toString()));
        // The content text is the stored HTML as it is, tags included.
        assertEquals("<p>多名市民反映城区主干道施工时间过长。</p>", ((TextView) row(list, 0).findViewById(R.id.tv_mine_content)).getText().toString());
        row(list, 0).findViewById(R.id.ll_mine_report_list).performClick();
        // The message row opens the sentiment details for reportId 1 of the seeded push.
        assertEquals(1, next(SentimentDetailsActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void collectionsListByTabAndOpenDetails() throws Exception {
        // One collection of each kind for user 2: a report, a sentiment item and a box item.
        ok("/app/report/collection?userId=2&id=101");
        ok("/app/mess/collection?userId=2&id=4");
        ok("/app/tszs/collection?userId=2&id=202");
        MineCollectActivity collect = openMine(R.id.ll_mine_collect, MineCollectActivity.class);
        ListView list = list(collect);
        // Each entry: tab view, expected title, details screen and the id it must receive.
        Object[][] tabs = {{R.id.tv_box, "智慧停车的经验", BoxDetailsActivity.class, 202},
                {R.id.tv_report, "第48周舆情报告", ReportActivity.class, 101},
                {R.id.tv_message, "学校周边交通安全", SentimentDetailsActivity.class, 4}};
        for (Object[] tab : tabs) {
            click(collect, (Integer) tab[0]);
            // Switching tabs reloads the list asynchronously, so this waits for one row with that
            // tab's title.
            waitFor(() -> rows(list) == 1 && tab[1].equals(((TextView) row(list, 0).findViewById(R.id.tv_mine_title)).getText().toString()));
            row(list, 0).findViewById(R.id.tv_mine_title).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Activity> screen = (Class<? extends android.app.Activity>) tab[2];
            assertEquals(tab[3], next(screen).getIntent().getIntExtra("id", 0));
        }
        // Page 2 of the messages loaded before coming back: the box tab starts again at page 1.
        ok("/app/mess/collection?userId=2&id=5");
        // The activity is both the screen and the paged listener, so its own size field is set.
        MainScreenTest.returnReloadsFirstPage(collect, collect, list, R.id.tv_mine_title, SentimentDetailsActivity.class);
        // The reloaded first page is the box tab's, confirming the return started over on that
        // tab.
        assertEquals("智慧停车的经验", ((TextView) row(list, 0).findViewById(R.id.tv_mine_title)).getText().toString());
    }

    @Test
    public void settingsStoreSwitchesAndLogOutAsksToLogInAgain() throws Exception {
        MainActivity main = loggedIn("lina");
        click(main, R.id.iv_setting_sentiment);
        SettingActivity settings = next(SettingActivity.class);
        click(settings, R.id.tb_not_disturb);
        // Turning on do-not-disturb stores the flag and reveals the sound option.
        assertTrue(SpFile.getBoolean("notDisturb"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_sound).getVisibility());
        click(settings, R.id.tip_news);
        click(settings, R.id.tb_sound);
        // After tip_news and tb_sound, both the shock and the sound flags are stored.
        assertTrue(SpFile.getBoolean("shock") && SpFile.getBoolean("sound"));
        SettingActivity.playBeepSoundAndVibrate();
        // The shared application's vibrator must be running after the direct call.
        assertTrue(shadowOf(MyApplication.getInstance().vibrator).isVibrating());
        click(main, R.id.iv_setting_sentiment);
        SettingActivity reopened = next(SettingActivity.class);
        // A new settings screen restores its toggles from storage.
        assertTrue(((ToggleButton) reopened.findViewById(R.id.tb_sound)).isChecked());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_shock).getVisibility());
        click(settings, R.id.tb_not_disturb);
        // Turning do-not-disturb off on the first screen clears all three flags and hides the
        // shock row.
        assertFalse(SpFile.getBoolean("notDisturb") || SpFile.getBoolean("shock") || SpFile.getBoolean("sound"));
        assertEquals(View.GONE, settings.findViewById(R.id.ll_shock).getVisibility());

        click(settings, R.id.tv_exit_login);
        next(LoginActivity.class);
        // A cold start after logging out goes to the login screen too, so the saved credentials no
        // longer log in.
        startApp(null);
        next(LoginActivity.class);
    }

    static Intent push(String action, int type) {
        // Shaped like a push SDK broadcast and addressed to this app's package, so its registered
        // receiver gets it.
        return new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "舆情提醒")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "有新的推送信息");
    }

    static Notification deliver(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
        List<Notification> shown = shadowOf(manager()).getAllNotifications();
        // One notification in total; with several deliveries in a case, each must replace the
        // earlier one.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushedTextPostsNotificationThatFollowsSettings() throws Exception {
        SpFile.putBoolean("notDisturb", true);
        SpFile.putBoolean("shock", true);
        Notification notification = deliver(push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, 0));
        assertEquals("舆情提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有新的推送信息", notification.extras.getString(Notification.EXTRA_TEXT));
        NotificationChannel channel = manager().getNotificationChannel(notification.getChannelId());
        // With do-not-disturb and shock on, the channel vibrates and has no sound.
        assertTrue(channel.shouldVibrate());
        assertNull(channel.getSound());
        SpFile.putBoolean("shock", false);
        SpFile.putBoolean("sound", true);
        channel = manager().getNotificationChannel(deliver(push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, 0)).getChannelId());
        // With shock off and sound on, the vibration pattern is a single 0 and the sound is the
        // app's raw unlock resource.
        assertArrayEquals(new long[]{0}, channel.getVibrationPattern());
        assertEquals(Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.unlock), channel.getSound());
        // A shown-notification feedback also posts a notification with the pushed content.
        assertEquals("有新的推送信息", deliver(push(XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED))
                .extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void notificationClickOpensPushedMessagesOrRestartsApp() throws Exception {
        Intent click = push(XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
        boolean handled = false;
        for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(click)) {
            handled |= receiver instanceof MessageReceiver;
        }
        // The app must have MessageReceiver registered for the click intent.
        assertTrue(handled);
        loggedIn("lina");
        RuntimeEnvironment.getApplication().sendBroadcast(click);
        // While the app is running, a click goes straight to the pushed-messages screen.
        next(MineReportActivity.class);

        MyApplication.exit();
        RuntimeEnvironment.getApplication().sendBroadcast(click);
        // After MyApplication.exit the click starts the splash with a push flag; after its
        // one-second delay it continues to the pushed-messages screen.
        SplashActivity splash = next(SplashActivity.class);
        assertTrue(splash.getIntent().getBooleanExtra("push", false));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        next(MineReportActivity.class);
    }

    @Test
    public void updateCheckOffersDownloadsAndInstallsNewerVersion() throws Exception {
        // The download needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loggedIn("lina");
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] install = new Intent[1];
        // Accepting the offer downloads the package and then starts an ACTION_VIEW intent to
        // install it.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent uses the package-archive MIME type and a content URI.
        assertEquals("content", install[0].getData().getScheme());
        File apk = new File(Environment.getExternalStorageDirectory(), "publicsentiment-1.1.apk");
        // The downloaded file in external storage holds the bytes the server served.
        assertEquals("package 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
