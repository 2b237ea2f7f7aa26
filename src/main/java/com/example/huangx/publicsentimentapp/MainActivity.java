/*
 * Hosts the app's four-tab home screen: a title bar with a search icon and search field, above a
 * content area that shows one of four fragments picked from a bottom bar. onCreate binds the
 * views, asks for an update check, builds the fragments, wires the tabs and then requests missing
 * permissions, in that order. fragmentList, tagList and the bottom bar's tabs share one index
 * order (sentiment, weekly, box, mine), and mIndex holds the index shown now. Key events are
 * intercepted so that Enter sends the search text to the shown tab's fragment and Back must be
 * pressed twice to exit.
 */
package com.example.huangx.publicsentimentapp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.box.BoxFragment;
import com.example.huangx.publicsentimentapp.fragment.mine.MineFragment;
import com.example.huangx.publicsentimentapp.fragment.sentiment.SentimentFragment;
import com.example.huangx.publicsentimentapp.fragment.weekly.WeeklyFragment;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.utils.VersionCheck;
import com.example.huangx.publicsentimentapp.view.bottombar.BottomBar;
import com.example.huangx.publicsentimentapp.view.bottombar.BottomBarTab;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tab_bottom_bar)
    BottomBar bottomBar;
    /**
     * Tab fragments are kept in fields so that dispatchKeyEvent can call getData on the one shown.
     * initFragment either reuses restored instances or makes new ones.
     */
    SentimentFragment sentimentFragment;
    BoxFragment boxFragment;
    WeeklyFragment weeklyFragment;
   MineFragment mineFragment;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    /**
     * Indexed by tab position. tagList at the same index gives the tag used when that fragment is
     * added, which is how initFragment finds it again after a restore.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> tagList = new ArrayList<>();
    /**
     * Index of the shown tab. After a recreation it starts at 0 again, which matches the first tab
     * that initFragment shows.
     */
    int mIndex = 0;
    /**
     * Time in ms of the last Back press that showed the exit toast. Starting at 0 means the first
     * press always shows the toast.
     */
    private long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        VersionCheck.checkUpdate(MainActivity.this);
        // initFragment must run before setTabBottomBar, because tab selection indexes into
        // fragmentList.
        initFragment();  //添加需要的fragment
        setTabBottomBar();
        initView();

    }

    /**
     * 初始化Fragment，
     * 把所有的选项卡对应的Fragment都加入管理
     */
    public void initFragment() {
        tvTitle.setText(getString(R.string.sentiment_name));

        // A recreated activity finds the tabs that the fragment manager restored, by their tags.
        if (Utils.isnotNull(getSupportFragmentManager().findFragmentByTag("sentiment"))) {
            sentimentFragment = (SentimentFragment) getSupportFragmentManager().findFragmentByTag("sentiment");
            boxFragment = (BoxFragment) getSupportFragmentManager().findFragmentByTag("box");
            weeklyFragment = (WeeklyFragment) getSupportFragmentManager().findFragmentByTag("weekly");
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
            // Tabs not visited before the restore have no fragment yet.
            if (!Utils.isnotNull(boxFragment)) boxFragment = new BoxFragment();
            if (!Utils.isnotNull(weeklyFragment)) weeklyFragment = new WeeklyFragment();
            if (!Utils.isnotNull(mineFragment)) mineFragment = new MineFragment();
        } else {
            sentimentFragment = new SentimentFragment();
            boxFragment = new BoxFragment();
            weeklyFragment = new WeeklyFragment();
            mineFragment = new MineFragment();
        }
        // Clearing first keeps the lists at four entries if initFragment runs more than once.
        fragmentList.clear();
        fragmentList.add(sentimentFragment);
        fragmentList.add(weeklyFragment);
        fragmentList.add(boxFragment);
        fragmentList.add(mineFragment);

        tagList.clear();
        tagList.add("sentiment");
        tagList.add("weekly");
        tagList.add("box");
        tagList.add("mine");

        transaction = getSupportFragmentManager().beginTransaction();
        // Only the first tab is attached now, with its tag. The other tabs are attached on their
        // first visit. After a restore the first tab is shown and the restored others are hidden.
        if (!sentimentFragment.isAdded()) {
            transaction.add(R.id.tab_fragment_content, sentimentFragment, "sentiment");
        }
        // The loop starts at 1 because index 0 is shown just below. Fragments that are not yet
        // added are skipped, since there is nothing to hide.
        for (int i = 1; i < fragmentList.size(); i++) {
            if (fragmentList.get(i).isAdded()) transaction.hide(fragmentList.get(i));
        }
        transaction.show(sentimentFragment);
        transaction.commit();
        // mIndex is already 0 here, so this call only records the index and commits no
        // transaction.
        setIndexSelected(0);
    }

    /**
     * fragment 切换
     */
    public void setIndexSelected(int index) {
        // Selecting the tab already shown changes nothing. Example: going from 0 to 2 hides the
        // sentiment fragment. On the first visit it adds the box fragment under tag "box" and
        // shows it; later visits only show it.
        if (mIndex != index) {
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();

            transaction.hide(fragmentList.get(mIndex));
            if (!fragmentList.get(index).isAdded()) {
                transaction.add(R.id.tab_fragment_content, fragmentList.get(index), tagList.get(index)).show(fragmentList.get(index));
            } else {
                transaction.show(fragmentList.get(index));
            }
            transaction.commit();
        }
        mIndex = index;
    }

    /**
     * 底部按钮监听事件
     */
    public void setTabBottomBar() {
        // Tabs are added in the same order as fragmentList, so a tab's position is also its
        // fragment index.
        bottomBar.addItem(new BottomBarTab(this, R.mipmap.home_tab_book_normal,getString(R.string.sentiment_name)))
                .addItem(new BottomBarTab(this, R.mipmap.home_tab_raiders_normal, getString(R.string.weekly_name)))
                .addItem(new BottomBarTab(this, R.mipmap.home_tab_guide_normal, getString(R.string.box_name)))
                .addItem(new BottomBarTab(this, R.mipmap.home_tab_personal_normal, getString(R.string.mine_name)));
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // The fragment is switched first, then the title and search controls are set.
                // Every tab hides the search field, so it comes back only through the search icon.
                // The mine tab (3) also hides the icon.
                setIndexSelected(position);
                if (position == 2) {
                    tvTitle.setText(getString(R.string.box_name));
                    ivSearch.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                } else if (position == 0) {
                    tvTitle.setText(getString(R.string.sentiment_name));
                    ivSearch.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                } else if (position == 1) {
                    tvTitle.setText(getString(R.string.weekly_name));
                    ivSearch.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                } else if (position == 3) {
                    tvTitle.setText(getString(R.string.mine_name));
                    ivSearch.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                }


            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }


    /**
     * 初始化，申请所需权限
     */
    public void initView() {
        // The missing permissions are asked for in one request with request code 0, since a
        // request made while another is pending is dropped.
        // onRequestPermissionsResult does not act on the result.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission
                    .READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                .READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission
                    .READ_PHONE_STATE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 0);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * 键盘点击事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handled keys return true, so the default key handling never sees them. Every other event
        // goes to super.
        boolean result = true;
        // Read and trimmed on every key event, whichever key it is.
        String strSearch = search.getText().toString().trim(); //搜索框截取的数据
        //回车键查询
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            // Acts on key release; the Enter press itself falls through to super. Tab 3 (mine) has
            // no branch, so Enter there only closes the keyboard.
            closeInput();
            if (mIndex == 0) {
                sentimentFragment.getData(strSearch);  //界面刷新
            } else if (mIndex == 1) {
                weeklyFragment.getData(strSearch);
            } else if (mIndex == 2) {
                boxFragment.getData(strSearch);
            }
            //按两次返回键退出应用
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            {
                // Example: a press 1500 ms after the toast is within 2000 ms and exits. A press
                // after 2500 ms shows the toast again and restarts the window. Only the first down
                // event counts, because repeats are excluded above.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ShowToast.showText("再按一次退出");
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    MyApplication.exit();
                }
            }

        } else {
            result = super.dispatchKeyEvent(event);      //其他的按键调用原来的方法
        }
        return result;
    }

    /**
     * 隐藏键盘
     */
    public void closeInput() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @OnClick(R.id.iv_search)  //搜索的点击事件
    public void onViewClicked() {
        // This only shows the field. The tab listener hides it again on the next tab change.
        search.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
