/*
 * Exercises the main screen: the four-tab bottom bar, search, pressing back twice to exit, and the
 * paged pull-to-refresh lists of the sentiment, report and box tabs. tab and pull are shared with
 * the other test classes, and pull returns only once the first page has rows.
 * returnReloadsFirstPage shrinks a list owner's page size by reflection, loads a second page,
 * opens a row and comes back, checking the list starts again at page 1.
 */
package com.example.huangx.publicsentimentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.huangx.publicsentimentapp.fragment.box.BoxDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.mine.MineCollectActivity;
import com.example.huangx.publicsentimentapp.fragment.mine.MineReportActivity;
import com.example.huangx.publicsentimentapp.fragment.sentiment.SentimentDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.sentiment.SettingActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.ReportActivity;
import com.example.huangx.publicsentimentapp.view.PullToRefresh.PullDownView;
import com.example.huangx.publicsentimentapp.view.bottombar.BottomBar;

import org.junit.Test;

import java.lang.reflect.Field;

/** Jobs 3, 5, 7, 12 and 14: the main screen, its tabs and their lists. */
public class MainScreenTest extends AppTest {

    /**
     * The bottom bar's children are the tabs in order, so position indexes both the bar and
     * main.fragmentList.
     */
    static void tab(MainActivity main, int position) {
        ((BottomBar) main.findViewById(R.id.tab_bottom_bar)).getChildAt(position).performClick();
        idle();
    }

    static PullDownView pull(View root, int id) throws InterruptedException {
        final PullDownView pull = root.findViewById(id);
        // Waits for the first page, so callers can build rows from the adapter straight away.
        waitFor(() -> rows(pull.getListView()) > 0);
        return pull;
    }

    @Test
    public void tabsSwapFragmentsAndTitle() throws Exception {
        MainActivity main = loggedIn("lina");
        TextView title = main.findViewById(R.id.tv_title);
        String[] titles = {"舆情消息", "舆情报告", "他山之石", "我的"};
        String[] tags = {"sentiment", "weekly", "box", "mine"};
        // Visiting 1, 2, 3 and then 0 makes each switch leave another tab and ends on the first
        // one.
        for (int position : new int[]{1, 2, 3, 0}) {
            tab(main, position);
            assertEquals(titles[position], title.getText().toString());
            Fragment shown = main.fragmentList.get(position);
            assertTrue(shown.isAdded() && !shown.isHidden());
            assertEquals(tags[position], shown.getTag());
            // The search icon is hidden only on the fourth tab.
            assertEquals(position == 3 ? View.GONE : View.VISIBLE, main.findViewById(R.id.iv_search).getVisibility());
        }
        assertTrue(main.fragmentList.get(3).isHidden());

        // Recreated on the box tab: the restored tabs are reused, the first one shown.
        tab(main, 2);
        // Recreating while the box tab is shown must not add fragments again: four restored
        // fragments, the first tab shown and the box tab hidden.
        MainActivity again = (MainActivity) controllers.get(main).recreate().get();
        assertEquals(4, again.getSupportFragmentManager().getFragments().size());
        assertTrue(again.sentimentFragment.isAdded() && !again.sentimentFragment.isHidden());
        assertTrue(again.boxFragment.isHidden());
    }

    /**
     * With one row a page: loads page 2 of {@code paged}'s list, opens row 0, comes back to
     * {@code screen}, and the list starts again at page 1.
     */
    static void returnReloadsFirstPage(android.app.Activity screen, PullDownView.OnPullDownListener paged, ListView list,
                                       int rowId, Class<? extends android.app.Activity> details) throws Exception {
        // getDeclaredField finds only fields of paged's own class, so that class must declare an
        // int named size; setting it to 1 makes each page a single row.
        Field size = paged.getClass().getDeclaredField("size");
        size.setAccessible(true);
        size.setInt(paged, 1);
        paged.onRefresh();
        // With one row loaded the footer sits at adapter position 1 and must be visible, meaning a
        // further page can be asked for.
        waitFor(() -> rows(list) == 1 && list.getAdapter().getView(1, null, list).getVisibility() == View.VISIBLE);
        // Clicking the footer loads page 2, giving two rows.
        list.getAdapter().getView(1, null, list).performClick();
        waitFor(() -> rows(list) == 2);
        row(list, 0).findViewById(rowId).performClick();
        next(details);
        returnTo(screen);
        // Coming back must reload from page 1, so the list falls back to one row.
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void searchFiltersCurrentTab() throws Exception {
        MainActivity main = loggedIn("lina");
        ListView list = pull(main.sentimentFragment.getView(), R.id.pulldown_list_sentiment).getListView();
        click(main, R.id.iv_search);
        EditText search = main.findViewById(R.id.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("供暖");
        // Enter is sent as a key-up event on the activity, which starts the filtered search.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows(list) == 1);
        assertEquals("供暖季投诉集中", ((TextView) row(list, 0).findViewById(R.id.tv_title_mess)).getText().toString());
        tab(main, 1);
        // Switching tabs hides the search field again.
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = loggedIn("lina");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows a toast and keeps the activity.
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void sentimentListPagesRefreshesAndOpensDetails() throws Exception {
        MainActivity main = loggedIn("lina");
        PullDownView pull = pull(main.sentimentFragment.getView(), R.id.pulldown_list_sentiment);
        ListView list = pull.getListView();
        // A full first page holds 10 rows, so the footer follows at adapter position 10.
        assertEquals(10, rows(list));
        View footer = list.getAdapter().getView(10, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // Page 2 adds two rows, 12 in all, and the footer then hides.
        waitFor(() -> rows(list) == 12);
        assertEquals(View.GONE, footer.getVisibility());

        // A touch going down at y 10 and up at y 400, a 390-pixel pull, triggers a refresh that
        // drops back to the 10 rows of page 1.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor(() -> rows(list) == 10);

        row(list, 1).findViewById(R.id.ll_mess_list).performClick();
        // Row 1 opens its details with the int id 2.
        assertEquals(2, next(SentimentDetailsActivity.class).getIntent().getIntExtra("id", 0));
        click(main, R.id.iv_setting_sentiment);
        next(SettingActivity.class);
    }

    @Test
    public void emptyListShowsNoDataViewThatRetries() throws Exception {
        MainActivity main = loggedIn("lina");
        ListView list = pull(main.sentimentFragment.getView(), R.id.pulldown_list_sentiment).getListView();
        // Searching for a title no item has gives an empty answer and shows the no-data view.
        main.sentimentFragment.getData("没有这个标题");
        View noData = main.findViewById(R.id.framelayout_tabindex);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        click(main, R.id.framelayout_tabindex);
        // Clicking the no-data view reloads without the filter: the view hides and the full first
        // page returns.
        waitFor(() -> noData.getVisibility() == View.GONE && rows(list) == 10);
    }

    @Test
    public void reportListOpensReport() throws Exception {
        MainActivity main = loggedIn("lina");
        tab(main, 1);
        ListView list = pull(main.weeklyFragment.getView(), R.id.pulldown_list_report).getListView();
        // Three reports; row 2 passes its id, file path and name to the report screen.
        assertEquals(3, rows(list));
        row(list, 2).findViewById(R.id.ll_mess_list).performClick();
        ReportActivity report = next(ReportActivity.class);
        assertEquals(103, report.getIntent().getIntExtra("id", 0));
        assertEquals("files/week50.doc", report.getIntent().getStringExtra("url"));
        assertEquals("第50周舆情报告", report.getIntent().getStringExtra("name"));
        returnReloadsFirstPage(main, main.weeklyFragment, list, R.id.ll_mess_list, ReportActivity.class);
    }

    @Test
    public void boxListOpensBoxDetails() throws Exception {
        MainActivity main = loggedIn("lina");
        tab(main, 2);
        ListView list = pull(main.boxFragment.getView(), R.id.pulldown_list_box).getListView();
        // Two box items; row 0 passes id 201 to its details.
        assertEquals(2, rows(list));
        row(list, 0).findViewById(R.id.ll_mess_list).performClick();
        assertEquals(201, next(BoxDetailsActivity.class).getIntent().getIntExtra("id", 0));
        returnReloadsFirstPage(main, main.boxFragment, list, R.id.ll_mess_list, BoxDetailsActivity.class);
    }

    @Test
    public void mineTabOpensPushedMessagesAndCollections() throws Exception {
        MainActivity main = loggedIn("lina");
        tab(main, 3);
        click(main, R.id.ll_mine_report);
        next(MineReportActivity.class);
        // main is clicked again after the first screen was launched, as its views stay in place.
        click(main, R.id.ll_mine_collect);
        next(MineCollectActivity.class);
    }
}
