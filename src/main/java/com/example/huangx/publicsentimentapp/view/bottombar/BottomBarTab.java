/*
 * One bottom-bar tab built in code: a vertical, centred icon and label whose label colour follows
 * the selected state.
 */
package com.example.huangx.publicsentimentapp.view.bottombar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.huangx.publicsentimentapp.R;

/**
 * 底部导航的一个选项卡：图标和文字，选中时文字用主题色
 */
public class BottomBarTab extends LinearLayout {
    private final TextView title;

    public BottomBarTab(Context context, int icon, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, 8, 0, 8);
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        // 60 by 60, like the padding of 8, is in pixels rather than dp, so the icon's physical
        // size varies with screen density.
        addView(image, 60, 60);
        title = new TextView(context);
        title.setText(text);
        title.setGravity(Gravity.CENTER);
        addView(title);
        // Runs the override below once title exists, so a new tab starts with the grey unselected
        // colour.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected uses the main colour resource; otherwise the label is opaque grey.
        title.setTextColor(selected ? ContextCompat.getColor(getContext(), R.color.main) : 0xFF888888);
    }
}
