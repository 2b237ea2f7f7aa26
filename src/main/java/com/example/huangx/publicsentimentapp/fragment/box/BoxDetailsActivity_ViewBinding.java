/*
 * Fills BoxDetailsActivity's four view fields from a view tree and clears them again. The
 * one-argument constructor searches the activity's decor view. unbind nulls both the fields and
 * the stored target, so a second unbind throws.
 */
package com.example.huangx.publicsentimentapp.fragment.box;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.huangx.publicsentimentapp.R;
import com.example.huangx.publicsentimentapp.view.HeadView;

public class BoxDetailsActivity_ViewBinding implements Unbinder {
    private BoxDetailsActivity target;

    @UiThread
    public BoxDetailsActivity_ViewBinding(BoxDetailsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BoxDetailsActivity_ViewBinding(BoxDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is not found or the view has another
        // type.
        target.headView = Utils.findRequiredViewAsType(source, R.id.head_mess_details, "field 'headView'", HeadView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_mess_details, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_mess_details, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content_mess_details, "field 'tvContent'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoxDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headView = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvContent = null;
    }
}
