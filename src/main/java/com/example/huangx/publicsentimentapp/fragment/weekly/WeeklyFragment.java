/*
 * Shows the user's reports as a paged pull-down list. Each onResume resets to page 1, rebuilds the
 * adapter over the shared reportList and requests the first page. Pull to refresh reloads page 1,
 * and pulling for more raises page and appends the reply. The list is cleared only when a page-1
 * reply arrives, and the footer appears only while the server reports more pages. Tapping a row
 * opens ReportActivity with the report's id, file url and title. The empty overlay shown when
 * nothing has loaded requests the current page again when tapped.
 */
package com.example.huangx.publicsentimentapp.fragment.weekly;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.CommonAdapter;
import com.example.huangx.publicsentimentapp.adapter.CommonAdapter.ViewHolder;
import com.example.huangx.publicsentimentapp.base.MyApplication;
import com.example.huangx.publicsentimentapp.fragment.weekly.entity.ReportEntity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.PullToRefresh.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class WeeklyFragment extends Fragment implements PullDownView.OnPullDownListener {

    Unbinder unbinder;
    @BindView(R.id.pulldown_list_report)
    PullDownView pullList;
    @BindView(R.id.framelayout_tabindex)
    FrameLayout llNOData;

    ListView listView;
    View view;

    List<ReportEntity> reportList = new ArrayList<>();
    CommonAdapter<ReportEntity> adapter = null;
    /**
     * Ten reports per request; page is 1-based and sent with every request.
     */
    int size = 10;
    int page = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_weekly, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void initView() {
        // listView must be taken from the pull-down view before setAdapter, which sets its
        // adapter.
        listView = pullList.getListView();
        pullList.setOnPullDownListener(this);
        // The footer stays hidden until a reply says more pages exist.
        pullList.setHideFooter();
        page = 1;
        setAdapter();
        getData("");
    }

    @OnClick({R.id.framelayout_tabindex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.framelayout_tabindex:
                getData("");
                break;
        }
    }

    public void getData(String title) {
        RequestData.getReportList(MyApplication.getInstance().userEntity.getUser().getId(), size, page, title, new HttpCallBack<ReportEntity>(ReportEntity.class, getActivity()) {
            @Override
            public void success(HttpResultBean<ReportEntity> bean) {
                // A page-1 reply replaces the list and ends the refresh; any later page ends the
                // "more" loading and appends.
                if (page == 1) {
                    reportList.clear();
                    pullList.RefreshComplete();
                } else {
                    pullList.notifyDidMore();
                }
                // An empty reply shows the overlay only when no rows remain, so an empty later
                // page keeps the rows already shown.
                if (Utils.isnotNull(bean) && Utils.isnotNull(bean.getDatas()) && bean.getDatas().size() > 0) {
                    llNOData.setVisibility(View.GONE);
                    pullList.setVisibility(View.VISIBLE);
                    reportList.addAll(bean.getDatas());
                    if (Utils.isnotNull(bean.getPage())) {
                        // The footer shows only while the current page is below the total, e.g.
                        // page 1 of 3 shows it and page 3 of 3 hides it.
                        if (bean.getPage().getCurrPage() < bean.getPage().getTotalPage()) {
                            pullList.setShowFooter();
                        } else {
                            pullList.setHideFooter();
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (reportList.isEmpty()) {
                    llNOData.setVisibility(View.VISIBLE);
                    pullList.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setAdapter() {
        adapter = new CommonAdapter<ReportEntity>(getActivity(), reportList, R.layout.item_mess_list) {
            @Override
            public void convert(ViewHolder holder, final ReportEntity reportEntity) {
                holder.setText(R.id.tv_title_mess, reportEntity.getTitle());
                // The title colour comes from the server's colour code as parsed by
                // Color.parseColor, e.g. "#RRGGBB".
                holder.setTextColor(R.id.tv_title_mess, Color.parseColor(reportEntity.getColorCode()));
                holder.setText(R.id.tv_time_mess, reportEntity.getTime());
                holder.setVisible(R.id.tv_read_status_mess, true);
                holder.setVisible(R.id.tv_read_status_report, false);
                // Unread when isRead is 0: it is turned into a string and parsed, so numeric 0 and
                // the text "0" both give the red dot; any other value shows the normal dot.
                if (Utils.isnotNull(reportEntity.getIsRead()) && Integer.parseInt(reportEntity.getIsRead() + "") == 0) {
                    holder.setBackgroundRes(R.id.tv_read_status_mess, R.drawable.shape_circle_red);
                } else {
                    holder.setBackgroundRes(R.id.tv_read_status_mess, R.mipmap.round_normal);
                }
                holder.setOnClickListener(R.id.ll_mess_list, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // These keys are what ReportActivity receives for this report.
                        bundle.putInt("id", reportEntity.getId());
                        bundle.putString("url", reportEntity.getFileUrl());
                        bundle.putString("name", reportEntity.getTitle());
                        Utils.goToOtherClass(getActivity(), ReportActivity.class, bundle);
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
        // Asks for the next page; its reply is appended because page is no longer 1.
        page++;
        getData("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads from page 1.
        initView();
    }
}
