/*
 * List container that stacks a hidden "refreshing" label, its own ListView and a clickable footer.
 * A downward drag that starts at the top of the list becomes a refresh request. The refreshing and
 * loadingMore flags block repeat requests until the owner calls RefreshComplete or notifyDidMore,
 * so one of those calls must follow each onRefresh or onMore. Touches are only watched, never
 * consumed, so the list still scrolls normally.
 */
package com.example.huangx.publicsentimentapp.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的列表：列表在顶部时下拉松开即刷新(onRefresh)，点击底部"加载更多"加载下一页(onMore)
 */
public class PullDownView extends LinearLayout {
    /**
     * Minimum downward travel in pixels between press and release. Example: press at y=50 and
     * release at y=200 gives 150 and triggers a refresh, while release at y=160 gives 110 and does
     * not.
     */
    private static final int PULL_DISTANCE = 120;

    private final TextView header;
    private final TextView footer;
    private final ListView listView;
    private OnPullDownListener listener;
    /**
     * -1 marks a gesture that did not start at the top of the list and so cannot trigger a
     * refresh.
     */
    private float downY = -1;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = newLabel(context, "正在刷新...");
        header.setVisibility(GONE);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView = new ListView(context);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        footer = newLabel(context, "加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a load is running or when no listener is set, so repeated taps
                // produce only one onMore before notifyDidMore.
                if (!loadingMore && listener != null) {
                    loadingMore = true;
                    footer.setText("正在加载...");
                    listener.onMore();
                }
            }
        });
        // Added as a non-selectable footer in the constructor, before any adapter can be set
        // through getListView.
        listView.addFooterView(footer, null, false);
    }

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 30, 0, 30);
        return label;
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    public void setHideFooter() {
        footer.setVisibility(GONE);
    }

    public void setShowFooter() {
        footer.setVisibility(VISIBLE);
    }

    /**
     * 刷新完成
     */
    public void RefreshComplete() {
        // Must be called after each onRefresh; until then, further pulls are ignored.
        refreshing = false;
        header.setVisibility(GONE);
    }

    /**
     * 加载更多完成
     */
    public void notifyDidMore() {
        loadingMore = false;
        // Restores the footer label and allows the next tap to load again.
        footer.setText("加载更多");
    }

    private boolean isAtTop() {
        // At the top when the first item is shown and its top edge is not scrolled above the list.
        // An empty list also counts as at the top.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point only when the list is already at its top, so a drag that
                // scrolls the list back up to the top does not count.
                downY = isAtTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A refresh needs a tracked start, enough distance, no refresh in progress and a
                // listener. Tracking is reset on every release either way.
                if (downY >= 0 && event.getY() - downY > PULL_DISTANCE && !refreshing && listener != null) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    listener.onRefresh();
                }
                downY = -1;
                break;
        }
        // Always passes the event on, so list scrolling and clicks work as usual.
        return super.dispatchTouchEvent(event);
    }
}
