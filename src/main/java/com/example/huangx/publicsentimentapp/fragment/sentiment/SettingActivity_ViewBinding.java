/*
 * Binds SettingActivity's fields to views and routes clicks to its handlers, in the form generated
 * by ButterKnife. The constructor looks up each view by id, casts it to its field type and
 * attaches a listener that calls the matching activity method. Views that carry listeners are kept
 * in fields so that unbind can detach them. unbind then nulls every bound field.
 */
package com.example.huangx.publicsentimentapp.fragment.sentiment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.view.HeadView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null and uses that to detect a
     * second call.
     */
    private SettingActivity target;

    /**
     * These are kept only so unbind can remove the click listeners it set.
     */
    private View viewTbSound;
    private View viewTipNews;
    private View viewTbNotDisturb;
    private View viewTvExitLogin;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The window's decor view is the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw with the given description when the id is absent or the
        // view has another type, so a layout mismatch fails here rather than later.
        target.headView = Utils.findRequiredViewAsType(source, R.id.head_setting, "field 'headView'", HeadView.class);
        view = Utils.findRequiredView(source, R.id.tip_news, "field 'tip_news' and method 'onclick_tip_news'");
        target.tip_news = Utils.castView(view, R.id.tip_news, "field 'tip_news'", ToggleButton.class);
        viewTipNews = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been released, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick_tip_news(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_sound, "field 'tbSound' and method 'onclick_set_sound'");
        target.tbSound = Utils.castView(view, R.id.tb_sound, "field 'tbSound'", ToggleButton.class);
        viewTbSound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick_set_sound(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_not_disturb, "field 'tbDisturb' and method 'onclick_not_disturb'");
        target.tbDisturb = Utils.castView(view, R.id.tb_not_disturb, "field 'tbDisturb'", ToggleButton.class);
        viewTbNotDisturb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick_not_disturb(p0);
            }
        });
        // These rows get no listener, so they are not kept for unbind.
        target.llDisturb = Utils.findRequiredViewAsType(source, R.id.ll_disturb, "field 'llDisturb'", LinearLayout.class);
        target.llShock = Utils.findRequiredViewAsType(source, R.id.ll_shock, "field 'llShock'", LinearLayout.class);
        target.llSound = Utils.findRequiredViewAsType(source, R.id.ll_sound, "field 'llSound'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_exit_login, "method 'exitLogin'");
        viewTvExitLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and cleared first, so a second unbind hits the null check and
        // throws.
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headView = null;
        target.tip_news = null;
        target.tbSound = null;
        target.tbDisturb = null;
        target.llDisturb = null;
        target.llShock = null;
        target.llSound = null;

        // Removing the listeners drops the anonymous classes, which hold the activity through the
        // captured target.
        viewTipNews.setOnClickListener(null);
        viewTipNews = null;
        viewTbSound.setOnClickListener(null);
        viewTbSound = null;
        viewTbNotDisturb.setOnClickListener(null);
        viewTbNotDisturb = null;
        viewTvExitLogin.setOnClickListener(null);
        viewTvExitLogin = null;
    }
}
