/*
 * A fragment that lists sentiment items for the logged-in user, with pull-to-refresh and
 * page-by-page loading. onCreateView only inflates and binds the layout. Each onResume runs
 * initView, which rebuilds the adapter and requests page 1. The getData callback replaces or
 * extends messList, shows or hides the load-more footer, and switches between the list and the
 * no-data overlay. Tapping a row opens SentimentDetailsActivity with that item's id, and the
 * settings icon opens SettingActivity.
 */
package com.example.huangx.publicsentimentapp.fragment.sentiment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.CommonAdapter;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.ViewHolder;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.sentiment.entity.SentimentEntity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.PullToRefresh.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged sentiment list. page is the 1-based page number and size the rows per page, as in the
 * pushed-message screen.
 */
public class SentimentFragment extends Fragment implements PullDownView.OnPullDownListener {

    @BindView(R.id.pulldown_list_sentiment)
    PullDownView pullList;
    /**
     * Taken from pullList in initView, not bound by ButterKnife.
     */
    ListView listView;
    @BindView(R.id.iv_setting_sentiment)
    ImageView ivSetting;
    @BindView(R.id.framelayout_tabindex)
    FrameLayout llNOData;

    View view;
    /**
     * Returned by ButterKnife.bind, and holds the view bindings made in onCreateView.
     */
    Unbinder unbinder;
    /**
     * Shared with the adapter as its backing list, so changes need notifyDataSetChanged to show.
     */
    List<SentimentEntity> messList = new ArrayList<>();
    int size = 10;
    int page = 1;
    CommonAdapter<SentimentEntity> adapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_sentiment, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Resets to page 1 and builds a new adapter on every resume. The adapter must exist before
     * getData, whose callback notifies it.
     */
    public void initView() {
        listView = pullList.getListView();
        pullList.setOnPullDownListener(this);
        pullList.setHideFooter();
        page = 1;
        setAdapter();
        getData("");
    }

    @OnClick({R.id.iv_setting_sentiment, R.id.framelayout_tabindex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting_sentiment:
                Utils.goToOtherClass(getActivity(), SettingActivity.class);
                break;
            // Reloads whatever page is current. Unlike refresh, it does not reset to 1.
            case R.id.framelayout_tabindex:
                getData("");
                break;
        }
    }

    /**
     * 获取数据
     */
    public void getData(String title) {
        // Sends the user id from MyApplication, size and page as ints, and title as given; every
        // call here passes an empty title.
        RequestData.getMessList(MyApplication.getInstance().userEntity.getUser().getId(), size, page, title,
                new HttpCallBack<SentimentEntity>(SentimentEntity.class, getActivity()) {

                    @Override
                    public void success(HttpResultBean<SentimentEntity> httpResult) {
                        // Page 1 clears old rows and ends the refresh animation, and later pages
                        // only end the load-more state.
                        if (page == 1) {
                            messList.clear();
                            pullList.RefreshComplete();
                        } else {
                            pullList.notifyDidMore();
                        }
                        // A null or empty page shows the no-data overlay and hides the list when
                        // no earlier page is loaded.
                        if (Utils.isnotNull(httpResult) && Utils.isnotNull(httpResult.getDatas()) && httpResult.getDatas().size() > 0) {
                            llNOData.setVisibility(View.GONE);
                            pullList.setVisibility(View.VISIBLE);
                            messList.addAll(httpResult.getDatas());
                            if (Utils.isnotNull(httpResult.getPage())) {
                                // For example, currPage 1 of totalPage 4 keeps the footer so
                                // onMore can load page 2, while the last page hides it.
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
        adapter = new CommonAdapter<SentimentEntity>(getActivity(), messList, R.layout.item_mess_list) {
            @Override
            public void convert(ViewHolder holder, final SentimentEntity sentimentEntity) {
                holder.setText(R.id.tv_title_mess, sentimentEntity.getTitle());
                holder.setTextColor(R.id.tv_title_mess, Color.parseColor(sentimentEntity.getColorCode()));
                holder.setText(R.id.tv_time_mess, sentimentEntity.getTime());
                // An isRead of 0, after string conversion and parsing, draws the red unread
                // rectangle. Any other value, or null, draws the gray one.
                if (Utils.isnotNull(sentimentEntity.getIsRead()) &&
                        Integer.parseInt(sentimentEntity.getIsRead() + "") == 0) {
                    holder.setBackgroundRes(R.id.tv_read_status_mess, R.drawable.shape_ractangle_red);
                } else {
                    holder.setBackgroundRes(R.id.tv_read_status_mess, R.drawable.shape_ractangle_gray);
                }

                //设置点击事件
                holder.setOnClickListener(R.id.ll_mess_list, new View.OnClickListener() {
                    // Only the item id is passed on; the detail screen loads the rest itself.
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", sentimentEntity.getId());
                        Utils.goToOtherClass(getActivity(), SentimentDetailsActivity.class, bundle);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        page = 1;
        getData("");
    }

    @Override
    public void onMore() {
        // Raising page first makes the callback append instead of clearing.
        page++;
        getData("");
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }
}
