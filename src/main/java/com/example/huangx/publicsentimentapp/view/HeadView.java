/*
 * Title bar inflated from view_head into this LinearLayout. It holds a title text and a menu text
 * whose visibility can be toggled, plus two click handlers. The back handler finishes the host
 * when it is an Activity. The menu handler passes the tapped view to the listener the screen
 * registered, if any.
 */
package com.example.huangx.publicsentimentapp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.huangx.publicsentimentapp.R;

/**
 * 标题栏：返回键、标题和右侧菜单
 */
public class HeadView extends LinearLayout {
    ImageView img_back;
    AlwaysMarqueeTextView txt_title;
    TextView txt_menu;

    private OnMenuListener menuListener;

    public interface OnMenuListener {
        void onClickMenu(View view);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar.
        LayoutInflater.from(context).inflate(R.layout.view_head, this, true);
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void setMenuHidden(boolean hidden) {
        // GONE, so the menu also gives up its layout space.
        txt_menu.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    public void onclick_back(View view) {
        // When the context is not an Activity, such as a plain ContextWrapper, the tap does
        // nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void onclick_menu(View view) {
        // With no listener set, a menu tap is silently ignored.
        if (menuListener != null) {
            menuListener.onClickMenu(view);
        }
    }
}
