/*
 * Shows the current user's pushed items as a paged list with two tabs, reports and messages, where
 * the tab only changes the endpoint kept in url. Each onResume runs initView, which rebuilds the
 * adapter and loads page 1 of the report tab. The tabs, the overlay tap, pull-to-refresh and
 * load-more all set page and then call getData. Its callback replaces messList on page 1, appends
 * to it otherwise, and shows or hides the load-more footer. Tapping a row marks it read on the
 * server and opens ReportActivity or SentimentDetailsActivity, whichever matches the tab that is
 * active at that moment.
 */
package com.example.huangx.publicsentimentapp.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.CommonAdapter;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.ViewHolder;
import com.example.huangx.publicsentimentapp.base.BaseActivity;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.mine.entity.MineMessage;
import com.example.huangx.publicsentimentapp.fragment.sentiment.SentimentDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.ReportActivity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Constant;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.SpFile;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.HeadView;
import com.example.huangx.publicsentimentapp.view.PullToRefresh.PullDownView;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

public class MineReportActivity extends BaseActivity implements PullDownView.OnPullDownListener {

    @BindView(R.id.head_mine)
    HeadView headView;
    @BindView(R.id.pull_list_mine)
    PullDownView pullList;
    /**
     * Not bound by ButterKnife; initView takes it from pullList, and setAdapter attaches the
     * adapter to it.
     */
    ListView listView;
    @BindView(R.id.framelayout_tabindex)
    FrameLayout llNOData;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_report)
    TextView tvReport;
    /**
     * The adapter holds this same list instance, so getData only clears or extends it and then
     * calls notifyDataSetChanged.
     */
    List<MineMessage> messList = new ArrayList<>();
    /**
     * size is the row count per page; page is the 1-based page number sent with each request.
     */
    int size = 10;
    int page = 1;
    CommonAdapter<MineMessage> adapter = null;

    /**
     * Holds the endpoint of the active tab, and the row click compares it to pick the detail
     * screen. It stays empty until initView sets it to the report endpoint.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_report);
        ButterKnife.bind(this);
    }

    /**
     * Because this runs on every resume, coming back from a detail screen resets the tab to
     * reports and the list to page 1. setAdapter must run before getData, since the callback calls
     * adapter.notifyDataSetChanged.
     */
    public void initView() {
        headView.setTitle("推送信息");
        listView = pullList.getListView();
        pullList.setOnPullDownListener(this);
        pullList.setHideFooter();
        tvReport.setSelected(true);
        tvMessage.setSelected(false);
        url = Constant.PUSH_MY_REPORT;
        page = 1;
        setAdapter();
        getData("");
    }

    @OnClick({R.id.tv_message, R.id.tv_report, R.id.framelayout_tabindex})
    public void onClick(View view) {
        // Every branch resets page to 1 so that the callback clears the list instead of appending.
        // The overlay tap retries the tab already selected.
        switch (view.getId()) {
            case R.id.tv_message:
                url = Constant.PUSH_MY_MESSAGE;
                page = 1;
                tvMessage.setSelected(true);
                tvReport.setSelected(false);
                getData("");
                break;
            case R.id.tv_report:
                page = 1;
                tvMessage.setSelected(false);
                tvReport.setSelected(true);
                url = Constant.PUSH_MY_REPORT;
                getData("");
                break;
            case R.id.framelayout_tabindex:
                page = 1;
                getData("");
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    public void getData(String title) {
        // Sends the user id saved under "id", size and page as strings to the endpoint in url,
        // plus an empty string argument.
        RequestData.getMineMessageList(url, SpFile.getString("id") + "", size + "", page + "", "",
                new HttpCallBack<MineMessage>(MineMessage.class, this) {
                    @Override
                    public void success(HttpResultBean<MineMessage> httpResult) {
                        // Page 1 means a refresh or a tab switch, so old rows go and the pull-down
                        // animation ends. Any later page ends the load-more state and keeps the
                        // rows.
                        if (page == 1) {
                            messList.clear();
                            pullList.RefreshComplete();
                        } else {
                            pullList.notifyDidMore();
                        }
                        // A null or empty response shows the no-data overlay in place of the list
                        // when no earlier page is loaded.
                        if (Utils.isnotNull(httpResult) && Utils.isnotNull(httpResult.getDatas()) && httpResult.getDatas().size() > 0) {
                            llNOData.setVisibility(View.GONE);
                            pullList.setVisibility(View.VISIBLE);
                            messList.addAll(httpResult.getDatas());
                            if (Utils.isnotNull(httpResult.getPage())) {
                                // Shows the footer only while more pages remain. For example,
                                // currPage 2 of totalPage 3 shows it so onMore can fetch page 3,
                                // while 3 of 3 hides it. If no page info comes back, the footer
                                // stays as it was.
                                if (httpResult.getPage().getCurrPage() < httpResult.getPage().getTotalPage()) {
                                    pullList.setShowFooter();
                                } else {
                                    pullList.setHideFooter();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else if (messList.isEmpty()) {
                            llNOData.setVisibility(View.VISIBLE);
                            pullList.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 设置适配器
     */
    public void setAdapter() {
        adapter = new CommonAdapter<MineMessage>(this, messList, R.layout.item_mine_list) {
            @Override
            public void convert(ViewHolder holder, MineMessage resource) {
                holder.setText(R.id.tv_mine_push, resource.getPushMessage());
                holder.setText(R.id.tv_mine_title, resource.getTitle());
                // The value is turned into a string and parsed, so an isRead of 0 draws the red
                // unread circle. Any other value, or null, draws the gray one.
                if (Utils.isnotNull(resource.getIsRead()) &&
                        Integer.parseInt(resource.getIsRead() + "") == 0) {
                    holder.setBackgroundRes(R.id.tv_read_status_mine_mess, R.drawable.shape_circle_red);
                } else {
                    holder.setBackgroundRes(R.id.tv_read_status_mine_mess, R.drawable.shape_circle_gray);
                }
                if (Utils.isnotNull(resource.getContent())) {
                    // Image tags are removed via Utils.deleteHtmlImg before the HTML content is
                    // set as row text.
                    holder.setText(R.id.tv_mine_content, Utils.deleteHtmlImg(resource.getContent()));
                }
                holder.setTextColor(R.id.tv_mine_title, Color.parseColor(resource.getColorCode()));

                //设置点击事件
                holder.setOnClickListener(R.id.ll_mine_report_list, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The read mark is sent without waiting for a reply. The red dot turns
                        // gray on return because onResume reloads page 1.
                        getMineMessageRead(resource.getId() + "");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", resource.getFileUrl());
                        bundle.putString("name", resource.getTitle());
                        // Both targets get the item id as an int, next to the "url" and "name"
                        // extras already in the bundle.
                        if (url.equals(Constant.PUSH_MY_REPORT)) {
                            bundle.putInt("id", resource.getId());
                            Utils.goToOtherClass(MineReportActivity.this, ReportActivity.class, bundle);
                        } else if (url.equals(Constant.PUSH_MY_MESSAGE)) {
                            bundle.putInt("id", resource.getId());
                            Utils.goToOtherClass(MineReportActivity.this, SentimentDetailsActivity.class, bundle);
                        }

                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Takes the user id from MyApplication's userEntity rather than from SpFile. A success stays
     * silent, and a non-zero code shows the server's message.
     */
    public void getMineMessageRead(String id) {
        RequestData.getMineMessageRead(MyApplication.getInstance().userEntity.getUser().getId() + "", id,
                new HttpCallBack<HttpResultBean>(HttpResultBean.class, this) {
                    @Override
                    public void success(HttpResultBean httpResult) {
                        if (httpResult.getCode() != 0) {
                            ShowToast.showText(httpResult.getMessage());
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        page = 1;
        getData("");
    }

    @Override
    public void onMore() {
        // Since page is now above 1, the callback appends the next page instead of replacing the
        // list.
        page++;
        getData("");
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        //信鸽推送
        XGPushManager.onActivityStarted(this);
    }

    /**
     * Replaces the stored intent, so later getIntent calls return the newest one and not the one
     * that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
    }
}
