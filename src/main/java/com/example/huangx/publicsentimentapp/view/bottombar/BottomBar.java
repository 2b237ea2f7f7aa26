/*
 * Horizontal tab bar. addItem appends a tab with equal width and a click handler bound to its
 * index, and select moves the selection and reports it. Tab 0 starts selected because
 * currentPosition begins at 0. A tap on the current tab reports only onTabReselected. Any other
 * tap updates both tabs' selected state, then calls onTabSelected and onTabUnselected in that
 * order.
 */
package com.example.huangx.publicsentimentapp.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：选项卡平分宽度，点击切换并回调，第一个选项卡默认选中
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // Each tab's index is its order of addition, and the click handler captures that index.
        final int position = tabs.size();
        // Only the tab added at index 0 starts selected.
        tab.setSelected(position == currentPosition);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        tabs.add(tab);
        // Zero width with weight 1 makes all tabs share the bar's width equally.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        int prePosition = currentPosition;
        if (position == prePosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        // prePosition is always a valid index here, because select runs only from a tab click, so
        // at least one tab exists.
        tabs.get(prePosition).setSelected(false);
        tabs.get(position).setSelected(true);
        currentPosition = position;
        if (listener != null) {
            listener.onTabSelected(position, prePosition);
            listener.onTabUnselected(prePosition);
        }
    }
}
