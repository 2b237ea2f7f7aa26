/*
 * Connects a HeadView to its layout. The constructor looks up the back image, the marquee title
 * and the menu text by id, and throws if any of them is missing. It attaches debounced click
 * listeners that forward to onclick_back and onclick_menu. unbind reverses all of this, and
 * calling it a second time throws.
 */
package com.example.huangx.publicsentimentapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.huangx.publicsentimentapp.R;

public class HeadView_ViewBinding implements Unbinder {
  private HeadView target;

  private View viewBindingPhoneBack;

  private View viewTxtMenu;

  @UiThread
  public HeadView_ViewBinding(HeadView target) {
    // The HeadView is its own view root, so the ids are looked up among its children.
    this(target, target);
  }

  @UiThread
  public HeadView_ViewBinding(final HeadView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.binding_phone_back, "field 'img_back' and method 'onclick_back'");
    target.img_back = Utils.castView(view, R.id.binding_phone_back, "field 'img_back'", ImageView.class);
    // Kept so that unbind can detach the listener after the target's fields are nulled.
    viewBindingPhoneBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_back(p0);
      }
    });
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.binding_phone_title, "field 'txt_title'", AlwaysMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_menu, "field 'txt_menu' and method 'onclick_menu'");
    target.txt_menu = Utils.castView(view, R.id.txt_menu, "field 'txt_menu'", TextView.class);
    viewTxtMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick_menu(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the other fields, so a repeated unbind hits the exception
    // above.
    this.target = null;

    target.img_back = null;
    target.txt_title = null;
    target.txt_menu = null;

    // Detaching the listeners stops clicks from reaching a released target.
    viewBindingPhoneBack.setOnClickListener(null);
    viewBindingPhoneBack = null;
    viewTxtMenu.setOnClickListener(null);
    viewTxtMenu = null;
  }
}
