/*
 * Shows a paged, pull-to-refresh list of entries for the current user, and each row opens
 * BoxDetailsActivity by id. onResume calls initView, which wires the PullDownView, builds the
 * adapter over messList and requests page 1. onRefresh resets page to 1 and onMore increments it,
 * and both then make the same getData call. The response callback clears messList on page 1 and
 * appends on later pages. It also toggles the footer from the server's page counters and switches
 * between the list and the no-data frame. The callback reads the shared page field when the
 * response arrives, not when the request was sent.
 */
package com.example.huangx.publicsentimentapp.fragment.box;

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
import com.example.huangx.publicsentimentapp.fragment.sentiment.entity.SentimentEntity;
import com.example.huangx.publicsentimentapp.http.HttpCallBack;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;
import com.example.huangx.publicsentimentapp.http.RequestData;
import com.example.huangx.publicsentimentapp.utils.Utils;
import com.example.huangx.publicsentimentapp.view.PullToRefresh.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class BoxFragment extends Fragment implements PullDownView.OnPullDownListener {
    View view;
    @BindView(R.id.pulldown_list_box)
    PullDownView pullList;
    /**
     * This field is not bound; initView takes it from pullList, so it stays null until the first
     * onResume.
     */
    ListView listView;
    Unbinder unbinder;
    @BindView(R.id.framelayout_tabindex)
    FrameLayout llNOData;
    String title = "";
    List<SentimentEntity> messList = new ArrayList<>();
    /**
     * size is the page length and page the 1-based page number.
     */
    int size = 10;
    int page = 1;
    CommonAdapter<SentimentEntity> adapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment
        // framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_box, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called from onResume, so every return rebuilds the adapter over the same messList and
     * reloads page 1.
     */
    public void initView() {
        listView = pullList.getListView();
        pullList.setOnPullDownListener(this);
        // The footer stays hidden until a response reports that more pages remain.
        pullList.setHideFooter();
        page = 1;
        setAdapter();
        getData("");
    }

    /**
     * Tapping the empty view refetches the current page, not page 1.
     */
    @OnClick({R.id.framelayout_tabindex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.framelayout_tabindex:
                getData("");
                break;
            default:
                break;
        }
    }

    public void getData(String title) {
        // The title is forwarded unchanged, and every caller here passes an empty string.
        RequestData.getBoxList(MyApplication.getInstance().userEntity.getUser().getId(), size, page, title, new HttpCallBack<SentimentEntity>(SentimentEntity.class, getActivity()) {
            @Override
            public void success(HttpResultBean<SentimentEntity> bean) {
                // Page 1 ends the refresh state and replaces the list contents; later pages end
                // the load-more state and append to the list.
                if (page == 1) {
                    messList.clear();
                    pullList.RefreshComplete();
                } else {
                    pullList.notifyDidMore();
                }
                if (Utils.isnotNull(bean) && Utils.isnotNull(bean.getDatas())) {
                    // An empty page shows the no-data view only when no earlier page is loaded.
                    if (bean.getDatas().size() > 0) {
                        llNOData.setVisibility(View.GONE);
                        pullList.setVisibility(View.VISIBLE);
                        messList.addAll(bean.getDatas());
                        if (Utils.isnotNull(bean.getPage())) {
                            // For example, currPage 2 of totalPage 3 keeps the footer for one more
                            // load, and 3 of 3 hides it. If the response has no page info, the
                            // footer keeps its previous state.
                            if (bean.getPage().getCurrPage() < bean.getPage().getTotalPage()) {
                                pullList.setShowFooter();
                            } else {
                                pullList.setHideFooter();
                            }
                        }
                        // The adapter holds this same messList instance, so notifying it is enough
                        // to show the appended rows.
                        adapter.notifyDataSetChanged();
                    } else if (messList.isEmpty()) {
                        llNOData.setVisibility(View.VISIBLE);
                        pullList.setVisibility(View.GONE);
                    }
                } else {
                    // A null bean or null data list shows the no-data frame, even when earlier
                    // pages are already loaded.
                    llNOData.setVisibility(View.VISIBLE);
                    pullList.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setAdapter() {
        adapter = new CommonAdapter<SentimentEntity>(getActivity(), messList, R.layout.item_mess_list) {
            @Override
            public void convert(ViewHolder holder, final SentimentEntity sentimentEntity) {
                holder.setText(R.id.tv_title_mess, sentimentEntity.getTitle());
                // parseColor throws on a null or malformed color code, which breaks rendering of
                // that row.
                holder.setTextColor(R.id.tv_title_mess, Color.parseColor(sentimentEntity.getColorCode()));
                holder.setText(R.id.tv_time_mess, sentimentEntity.getTime());
                // isRead is turned into a string and then parsed, so both numeric and string
                // getters work. A value of 0 selects favor_fill_light, and null or any other
                // number selects the normal icon. A non-numeric value throws
                // NumberFormatException.
                if (Utils.isnotNull(sentimentEntity.getIsRead()) && Integer.parseInt(sentimentEntity.getIsRead() + "") == 0) {
                    holder.setBackgroundRes(R.id.tv_read_status_mess, R.mipmap.favor_fill_light);
                } else {
                    holder.setBackgroundRes(R.id.tv_read_status_mess, R.mipmap.favor_fill_light_normal);
                }
                holder.setOnClickListener(R.id.ll_mess_list, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The key matches the "id" int extra that BoxDetailsActivity reads, with 0
                        // as its fallback.
                        bundle.putInt("id", sentimentEntity.getId());
                        Utils.goToOtherClass(getActivity(), BoxDetailsActivity.class, bundle);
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
        // page goes up before the request. With size 10, a second load-more after a refresh asks
        // for page 3, which holds items 21 to 30.
        page++;
        getData("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView relies on the views bound in onCreateView, which runs before onResume.
        initView();
    }

}
