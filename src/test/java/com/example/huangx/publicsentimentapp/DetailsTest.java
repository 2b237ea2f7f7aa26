/*
 * Drives the sentiment, report and box details screens end to end: each case logs in, opens a list
 * row through open, then works the screen's buttons, forms and dialogs while checking both the
 * views and the server's answers through api. The helpers chain together: open keeps the main
 * activity in main so a case can later come back to it, readers and send each wait on the server
 * before acting, and find walks a view tree to reach widgets that have no ids, such as picker
 * wheels and checkboxes in a popup. Screens the app starts are launched with next, as the system
 * would.
 */
package com.example.huangx.publicsentimentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.huangx.publicsentimentapp.fragment.box.BoxDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.mine.MineReportActivity;
import com.example.huangx.publicsentimentapp.fragment.sentiment.SentimentDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.MessageActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.ReportActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.SubmitActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.WebActivity;
import com.example.huangx.publicsentimentapp.view.PullToRefresh.PullDownView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 6, 8, 9, 10, 11, 13 and 19: the details screens and their forms. */
public class DetailsTest extends AppTest {
    /**
     * Main screen from the latest open call; each call logs in anew and overwrites it, so
     * returnTo(main) comes back to the screen behind the most recently opened details.
     */
    static MainActivity main;

    /** Logs in as lina and opens row {@code position} of a tab's list. */
    static <T extends Activity> T open(int tab, int pullId, int position, Class<T> screen) throws Exception {
        main = loggedIn("lina");
        MainScreenTest.tab(main, tab);
        // pull waits until the tab's first page has rows, so the row built from the adapter holds
        // loaded data; clicking its ll_mess_list view is what starts the details screen, which
        // next then launches and checks against screen.
        ListView list = MainScreenTest.pull(main.fragmentList.get(tab).getView(), pullId).getListView();
        row(list, position).findViewById(R.id.ll_mess_list).performClick();
        return next(screen);
    }

    /**
     * Throws ClassCastException if the view is not a TextView; gives an empty string while the
     * screen is still loading its data.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Who has read: the dialog's names, once the screen's read mark has reached the server. */
    static String readers(Activity screen, String isLook) throws Exception {
        // Polls the server's read list for this item until it holds a name, so the screen's own
        // read mark has been stored before the button asks for the readers.
        waitFor(() -> api(isLook).contains("name"));
        click(screen, R.id.tv_submit);
        // The readers arrive asynchronously, so this waits for the support-library AlertDialog
        // rather than taking whatever dialog was last shown; the names come from its message view.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Writes and sends a reply or instruction from the form the button opens. */
    static MessageActivity send(Activity screen, int button, String text) throws Exception {
        click(screen, button);
        MessageActivity form = next(MessageActivity.class);
        ((EditText) form.findViewById(R.id.et_message_content)).setText(text);
        click(form, R.id.tv_message_send);
        // The form finishes only after its text was sent; waiting on isFinishing keeps returnTo
        // from resuming the screen before the new entry exists.
        waitFor(form::isFinishing);
        // Pausing and resuming the details screen lets its lists pick up the new entry.
        returnTo(screen);
        return form;
    }

    /**
     * Depth-first, pre-order collection of root and each descendant that is an instance of type;
     * results follow child order, so index 0 is the first match in layout order, and a root that
     * is not a ViewGroup yields at most itself.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void sentimentDetailsShowItemAndOpenForms() throws Exception {
        // Row 1 of the sentiment tab is the item with id 2, which the isLook path and the form
        // extras below refer to.
        SentimentDetailsActivity details = open(0, R.id.pulldown_list_sentiment, 1, SentimentDetailsActivity.class);
        // The details are fetched after the screen starts, so the title stays empty until the
        // answer arrives.
        waitFor(() -> text(details, R.id.tv_title_mess_details).length() > 0);
        TextView title = details.findViewById(R.id.tv_title_mess_details);
        assertEquals("供暖季投诉集中", title.getText().toString());
        assertEquals(Color.parseColor("#F57C00"), title.getCurrentTextColor());
        assertEquals("2026-12-02 10:20", text(details, R.id.tv_time_mess_details));
        // The body is shown in a WebView through loadData, so its HTML is checked through the
        // shadow's last loaded data.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.tv_content_mess_details)).getLastLoadData().data.contains("供暖温度"));
        assertEquals("李娜", readers(details, "/app/mess/isLook?id=2"));

        // Each pair is a button id and the type extra its form must carry: 4 for an instruction, 3
        // for a push or a reply on a sentiment item.
        int[][] buttons = {{R.id.tv_instruction, 4}, {R.id.tv_push, 3}, {R.id.tv_word, 3}};
        for (int[] button : buttons) {
            click(details, button[0]);
            // Intents are taken straight from the started-activity queue without launching them,
            // so no form screen is created in this loop.
            Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(button[0] == R.id.tv_push ? SubmitActivity.class.getName() : MessageActivity.class.getName(),
                    form.getComponent().getClassName());
            assertEquals(button[1], form.getIntExtra("type", 0));
            // The id travels here as a String, while the list puts it in the details intent as an
            // int.
            assertEquals("2", form.getStringExtra("id"));
            assertEquals("供暖季投诉集中", form.getStringExtra("name"));
        }
    }

    @Test
    public void nobodyHasReadShowsToast() throws Exception {
        SentimentDetailsActivity details = open(0, R.id.pulldown_list_sentiment, 0, SentimentDetailsActivity.class);
        waitFor(() -> api("/app/mess/isLook?id=1").contains("name"));
        // Resetting the server after the read mark was stored empties the read list again, so the
        // button meets the no-readers case and answers with a toast instead of a dialog.
        server.reset();
        click(details, R.id.tv_submit);
        waitFor(() -> "暂时无人阅读".equals(toast()));
    }

    @Test
    public void repliesAndInstructionsOnSentimentShowInItsLists() throws Exception {
        SentimentDetailsActivity details = open(0, R.id.pulldown_list_sentiment, 0, SentimentDetailsActivity.class);
        click(details, R.id.tv_word);
        MessageActivity form = next(MessageActivity.class);
        // The reply form is MessageActivity opened with type 3; the instruction form, type 4,
        // shows a different button label, checked further down.
        assertEquals("请回复...", ((EditText) form.findViewById(R.id.et_message_content)).getHint().toString());
        assertEquals("回复提交", text(form, R.id.tv_message_send));
        // Sending with an empty field is refused on the spot: a toast, and the form stays open.
        click(form, R.id.tv_message_send);
        assertEquals("请输入相关内容", toast());
        assertFalse(form.isFinishing());

        send(details, R.id.tv_word, "已转交相关部门");
        assertEquals("留言成功", toast());
        MessageActivity instruction = send(details, R.id.tv_instruction, "请尽快处理");
        assertEquals("批示提交", text(instruction, R.id.tv_message_send));
        assertEquals("报告批示成功", toast());
        ListView messages = details.findViewById(R.id.list_message);
        ListView instructions = details.findViewById(R.id.list_instruction);
        // Both lists reload after the forms close; one row in each shows the reply and the
        // instruction went to separate lists, and instruction rows carry the author's display
        // name.
        waitFor(() -> rows(messages) == 1 && rows(instructions) == 1);
        assertEquals("已转交相关部门", ((TextView) row(messages, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("李娜", ((TextView) row(instructions, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("请尽快处理", ((TextView) row(instructions, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void reportDetailsMarkReadListMessagesAndOpenForms() throws Exception {
        // Row 0 of the report tab is the report with id 101.
        ReportActivity report = open(1, R.id.pulldown_list_report, 0, ReportActivity.class);
        assertEquals("第48周舆情报告", text(report, R.id.tv_report_title));
        assertEquals("李娜", readers(report, "/app/report/isLook?id=101"));
        send(report, R.id.tv_word, "收到");
        send(report, R.id.tv_instruction, "重点关注供暖");
        ListView messages = report.findViewById(R.id.list_message);
        ListView instructions = report.findViewById(R.id.list_instruction);
        waitFor(() -> rows(messages) == 1 && rows(instructions) == 1);
        assertEquals("重点关注供暖", ((TextView) row(instructions, 0).findViewById(R.id.tv_content)).getText().toString());

        click(report, R.id.tv_push);
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubmitActivity.class.getName(), push.getComponent().getClassName());
        // On a report the push form carries type 1, where a sentiment item gives type 3.
        assertEquals(1, push.getIntExtra("type", 0));
        click(report, R.id.ll_report_details);
        // The preview opens WebActivity with the report's relative file path, unchanged, in its
        // url extra.
        assertEquals("files/week48.doc", next(WebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void pushFormSendsToChosenPeople() throws Exception {
        // Row 2 is the report whose push the recipient later finds in their pushed-messages list.
        ReportActivity report = open(1, R.id.pulldown_list_report, 2, ReportActivity.class);
        SubmitActivity submit;
        // The block holds the shared server object's monitor while the form opens; clicking
        // tv_submit_user before the department data is in must open no popup, as there is nobody
        // to list.
        synchronized (server) { // the departments have not arrived: nobody to choose from yet
            click(report, R.id.tv_push);
            submit = next(SubmitActivity.class);
            click(submit, R.id.tv_submit_user);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
        assertEquals("推送提交", text(submit, R.id.tv_submit_send));
        // The loading dialog the form shows while fetching departments; once it hides, the data is
        // in and the chooser can be built.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // The first department has no sub-departments: its own people are offered.
        click(submit, R.id.tv_submit_user);
        PopupWindow office = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("刘洋", find(office.getContentView(), CheckBox.class).get(0).getText().toString());
        office.getContentView().findViewById(R.id.choose_cancel).performClick();

        click(submit, R.id.tv_submit_department);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The department picker has two wheels, department and sub-department, found by type as
        // they are built inside the dialog.
        List<NumberPicker> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(2, wheels.size());
        assertEquals("宣传部", wheels.get(0).getDisplayedValues()[1]);
        wheels.get(0).setValue(1);
        // NumberPicker.setValue does not notify listeners, so the value-change callback is invoked
        // by hand to tell the dialog the first wheel moved to index 1.
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, 1);
        wheels.get(1).setValue(1);
        picker.findViewById(R.id.choose_date_sure).performClick();
        assertFalse(picker.isShowing());

        click(submit, R.id.tv_submit_user);
        PopupWindow people = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        people.getContentView().findViewById(R.id.choose_sure).performClick();
        // Confirming with nothing ticked is refused with a toast.
        assertEquals("请选择相关人员", toast());
        List<CheckBox> boxes = find(people.getContentView(), CheckBox.class);
        assertEquals("王芳", boxes.get(0).getText().toString());
        // tv_choose_all ticks the popup's boxes; the first one is checked afterwards.
        people.getContentView().findViewById(R.id.tv_choose_all).performClick();
        assertTrue(boxes.get(0).isChecked());
        people.getContentView().findViewById(R.id.choose_sure).performClick();
        assertFalse(people.isShowing());
        // Choosing again replaces the first choice.
        click(submit, R.id.tv_submit_user);
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        again.getContentView().findViewById(R.id.tv_choose_all).performClick();
        again.getContentView().findViewById(R.id.choose_sure).performClick();
        ListView chosen = submit.findViewById(R.id.list_submit_choose_user);
        // After a second choice the list holds one row, not two, as the new selection replaces the
        // old; the row joins department, sub-department and name with fixed runs of spaces.
        assertEquals(1, rows(chosen));
        assertEquals("宣传部      新闻科    王芳", ((TextView) row(chosen, 0).findViewById(R.id.tv_item_user)).getText().toString());

        click(submit, R.id.tv_submit_send);
        // With people chosen but no message, sending is refused with a toast.
        assertEquals("请输入您的附带信息", toast());
        ((EditText) submit.findViewById(R.id.et_message_content)).setText("请阅第50周报告");
        click(submit, R.id.tv_submit_send);
        waitFor(submit::isFinishing);
        assertEquals("报告推送成功", toast());
        // The server's request log must show user 3 as recipient; the trailing ampersand keeps ids
        // such as 30 from matching.
        assertTrue(server.requests.toString().contains("submitUserId=3&"));

        // A fresh login as the recipient checks the push end to end; each pushed row shows the
        // sender's name, a full-width colon and the message.
        MainActivity wang = loggedIn("wangfang");
        MainScreenTest.tab(wang, 3);
        click(wang, R.id.ll_mine_report);
        MineReportActivity pushed = next(MineReportActivity.class);
        ListView list = MainScreenTest.pull(pushed.getWindow().getDecorView(), R.id.pull_list_mine).getListView();
        assertEquals("李娜：请阅第50周报告", ((TextView) row(list, 0).findViewById(R.id.tv_mine_push)).getText().toString());
    }

    @Test
    public void pushFormWithoutPeopleAsksForThem() throws Exception {
        // The reverse of the case above: a message but no people, refused before anything is sent.
        SentimentDetailsActivity details = open(0, R.id.pulldown_list_sentiment, 0, SentimentDetailsActivity.class);
        click(details, R.id.tv_push);
        SubmitActivity submit = next(SubmitActivity.class);
        ((EditText) submit.findViewById(R.id.et_message_content)).setText("请关注");
        click(submit, R.id.tv_submit_send);
        assertEquals("请选择需要推送的人员", toast());
        assertFalse(submit.isFinishing());
    }

    @Test
    public void reportPreviewLoadsViewerAndRoutesLinks() throws Exception {
        ReportActivity report = open(1, R.id.pulldown_list_report, 1, ReportActivity.class);
        click(report, R.id.ll_report_details);
        WebActivity web = next(WebActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is already up while the document loads.
        assertTrue(loading.isShowing());
        WebView view = web.findViewById(R.id.webView);
        String viewer = "http://www.xdocin.com/xdoc?_func=to&_format=html&_cache=1&_xdoc=";
        // The viewer prefix is put before the server's file host and the url extra, so the
        // relative path becomes a full document address.
        assertEquals(viewer + "http://reports.example:9004/files/week49.doc", shadowOf(view).getLastLoadedUrl());

        // Links that start with the viewer prefix stay inside the WebView and are loaded there.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, viewer + "other");
        assertEquals(viewer + "other", shadowOf(view).getLastLoadedUrl());
        // Any other link leaves the app as an ACTION_VIEW intent carrying the URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/page");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/page", browser.getDataString());

        // The dialog closes only on the second finished page load; after the first it is still
        // showing.
        shadowOf(view).getWebViewClient().onPageFinished(view, viewer);
        assertTrue(loading.isShowing());
        shadowOf(view).getWebViewClient().onPageFinished(view, viewer);
        assertFalse(loading.isShowing());
    }

    @Test
    public void boxDetailsShowItemAndMarkItRead() throws Exception {
        // Row 1 of the box tab, whose read mark is checked on the list after coming back.
        BoxDetailsActivity box = open(2, R.id.pulldown_list_box, 1, BoxDetailsActivity.class);
        waitFor(() -> text(box, R.id.tv_title_mess_details).length() > 0);
        assertEquals("智慧停车的经验", text(box, R.id.tv_title_mess_details));
        assertEquals("2026-11-25 15:00", text(box, R.id.tv_time_mess_details));
        // The box list on the server must show an isRead flag of 1 before main is resumed, so the
        // reload sees it.
        waitFor(() -> api("/app/tszs/list?id=2&size=10&pun=1").contains("\"isRead\":1"));
        // Resuming main reloads the box list; row 1's status icon switches to the normal resource
        // while row 0 keeps the other one.
        returnTo(main);
        ListView list = ((PullDownView) main.findViewById(R.id.pulldown_list_box)).getListView();
        waitFor(() -> rows(list) == 2 && shadowOf(row(list, 1).findViewById(R.id.tv_read_status_mess).getBackground())
                .getCreatedFromResId() == R.mipmap.favor_fill_light_normal);
        assertEquals(R.mipmap.favor_fill_light, shadowOf(row(list, 0).findViewById(R.id.tv_read_status_mess).getBackground()).getCreatedFromResId());
    }

    @Test
    public void headMenuCollectsItemOnEachDetailsScreen() throws Exception {
        // Three logins in a row, one per tab; each screen stays alive after the next open, so all
        // three can still be clicked.
        Activity[] screens = {
                open(0, R.id.pulldown_list_sentiment, 0, SentimentDetailsActivity.class),
                open(1, R.id.pulldown_list_report, 0, ReportActivity.class),
                open(2, R.id.pulldown_list_box, 0, BoxDetailsActivity.class)};
        for (Activity screen : screens) {
            // Clearing earlier toasts makes waitFor see this screen's answers, not a matching text
            // left by the previous screen.
            ShadowToast.reset();
            click(screen, R.id.txt_menu);
            waitFor(() -> "收藏成功".equals(toast()));
            // A second collect of the same item is answered with a different toast.
            click(screen, R.id.txt_menu);
            waitFor(() -> "已经收藏过了".equals(toast()));
        }
    }
}
