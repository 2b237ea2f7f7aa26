/*
 * Lists the current user's collected items under three tabs, and each tab uses its own endpoint
 * constant stored in url. onResume runs initView, which selects the box tab, rebuilds the adapter
 * and loads page 1. A tab tap changes url and the selection and reloads page 1. Pull-down resets
 * page and load-more increments it before the same getData call. A page-1 response replaces
 * messList and later pages append to it, while the footer and the no-data frame follow the
 * server's page counters and result size. Tapping a row title opens the box, report or message
 * detail screen, chosen by url at the moment of the tap.
 */
package com.example.huangx.publicsentimentapp.fragment.mine;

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
import com.example.huangx.publicsentimentapp.fragment.box.BoxDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.mine.entity.MineMessage;
import com.example.huangx.publicsentimentapp.fragment.sentiment.SentimentDetailsActivity;
import com.example.huangx.publicsentimentapp.fragment.weekly.ReportActivity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Constant;
import com.example.huangx.publicsentimentapp.utils.ShowToast;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.HeadView;
import com.example.huangx.publicsentimentapp.view.PullToRefresh.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class MineCollectActivity extends BaseActivity implements PullDownView.OnPullDownListener {
    @BindView(R.id.head_mine)
    HeadView headView;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_box)
    TextView tvBox;
    /**
     * This field is not bound; initView takes it from pullList each time.
     */
    ListView listView;
    @BindView(R.id.pull_list_mine)
    PullDownView pullList;
    @BindView(R.id.framelayout_tabindex)
    FrameLayout llNOData;
    List<MineMessage> messList = new ArrayList<>();
    int size = 10;
    int page = 1;
    CommonAdapter<MineMessage> adapter = null;
    /**
     * url also serves as the current-tab state; the row click handler matches it against the same
     * constants.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        // View setup is left to onResume, which always follows onCreate and runs again on every
        // return to this screen.
        ButterKnife.bind(this);
    }

    /**
     * Runs on every onResume, so returning here always reselects the box tab and reloads page 1.
     */
    public void initView() {
        headView.setTitle("我的收藏");
        listView = pullList.getListView();
        pullList.setOnPullDownListener(this);
        pullList.setHideFooter();

        tvReport.setSelected(false);
        tvMessage.setSelected(false);
        tvBox.setSelected(true);
        url = Constant.COLLECT_MY_BOX;
        page = 1;

        setAdapter();
        getData("");
    }

    @OnClick({R.id.framelayout_tabindex, R.id.tv_report, R.id.tv_message, R.id.tv_box})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_report:
                // Switching tabs keeps the adapter and messList; the page-1 response clears the
                // previous tab's rows before adding the new ones.
                page = 1;
                tvMessage.setSelected(false);
                tvReport.setSelected(true);
                tvBox.setSelected(false);
                url = Constant.COLLECT_MY_REPORT;
                getData("");
                break;
            case R.id.tv_message:
                url = Constant.COLLECT_MY_MESSAGE;
                page = 1;
                tvMessage.setSelected(true);
                tvReport.setSelected(false);
                tvBox.setSelected(false);
                getData("");
                break;
            case R.id.tv_box:
                url = Constant.COLLECT_MY_BOX;
                page = 1;
                tvMessage.setSelected(false);
                tvReport.setSelected(false);
                tvBox.setSelected(true);
                getData("");
                break;
            // Unlike the empty-view tap in BoxFragment, this one restarts from page 1 instead of
            // refetching the current page.
            case R.id.framelayout_tabindex:
                page = 1;
                getData("");
                break;
            default:
                break;
        }
    }

    public void getData(String title) {
        // All arguments are sent as strings, and an empty title is always sent.
        RequestData.getMineMessageList(url, "" + MyApplication.getInstance().userEntity.getUser().getId(), "" + size, "" + page, "", new HttpCallBack<MineMessage>(MineMessage.class, this) {
            @Override
            public void success(HttpResultBean<MineMessage> bean) {
                // Page 1 ends the refresh state and clears the list; later pages end the load-more
                // state and append.
                if (page == 1) {
                    messList.clear();
                    pullList.RefreshComplete();
                } else {
                    pullList.notifyDidMore();
                }
                if (Utils.isnotNull(bean) && Utils.isnotNull(bean.getDatas())) {
                    // An empty page hides the list only when no earlier page is loaded.
                    if (bean.getDatas().size() > 0) {
                        llNOData.setVisibility(View.GONE);
                        pullList.setVisibility(View.VISIBLE);
                        messList.addAll(bean.getDatas());
                        if (Utils.isnotNull(bean.getPage())) {
                            // For example, currPage 1 of totalPage 2 shows the footer and 2 of 2
                            // hides it. If the response has no page info, the footer state is left
                            // unchanged.
                            if (bean.getPage().getCurrPage() < bean.getPage().getTotalPage()) {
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
                } else {
                    // A null bean or null data list shows the no-data frame, even when earlier
                    // pages are loaded.
                    llNOData.setVisibility(View.VISIBLE);
                    pullList.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setAdapter() {
        adapter = new CommonAdapter<MineMessage>(this, messList, R.layout.item_mine_collect_list) {
            @Override
            public void convert(ViewHolder holder, final MineMessage resource) {
                holder.setText(R.id.tv_mine_title, resource.getTitle());
                // A null or malformed color code makes parseColor throw, so the row is not
                // rendered.
                holder.setTextColor(R.id.tv_mine_title, Color.parseColor(resource.getColorCode()));
                holder.setOnClickListener(R.id.tv_mine_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Every target screen gets the same three extras, and BoxDetailsActivity
                        // reads only "id".
                        bundle.putInt("id", resource.getId());
                        bundle.putString("url", resource.getFileUrl());
                        bundle.putString("name", resource.getTitle());
                        // url is read at tap time, not when the row was rendered, so the target
                        // follows the selected tab. A url that matches none of the three constants
                        // opens nothing.
                        if (url.equals(Constant.COLLECT_MY_BOX)) {
                            Utils.goToOtherClass(MineCollectActivity.this, BoxDetailsActivity.class, bundle);
                        } else if (url.equals(Constant.COLLECT_MY_REPORT)) {
                            Utils.goToOtherClass(MineCollectActivity.this, ReportActivity.class, bundle);
                        } else if (url.equals(Constant.COLLECT_MY_MESSAGE)) {
                            Utils.goToOtherClass(MineCollectActivity.this, SentimentDetailsActivity.class, bundle);
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    public void getMineMessageRead(String id) {
        // Both ids are sent as strings. A nonzero response code shows the server message, and a
        // success shows nothing.
        RequestData.getMineMessageRead("" + MyApplication.getInstance().userEntity.getUser().getId(), id, new HttpCallBack<HttpResultBean>(HttpResultBean.class, this) {
            @Override
            public void success(HttpResultBean bean) {
                if (bean.getCode() != 0) {
                    ShowToast.showText(bean.getMessage());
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
        // page goes up before the request; the footer is shown only while currPage is below
        // totalPage.
        page++;
        getData("");
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }
}
