/*
 * Binds MenuActivity's views. The constructor finds the four red points, the radio group and the
 * search icon in a root view and stores them in the activity's fields. It also gives the search
 * icon a debouncing click listener that calls MenuActivity.onClick. unbind clears those fields and
 * the listener, and it may run only once.
 */
package com.dramelor.boxing.ui.component.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.NestRadioGroup;
import com.dramelor.boxing.ui.widghts.RedPoint;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  /**
   * Kept so that unbind can remove the click listener from the search icon.
   */
  private View view2131624290;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // When no root is given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, throws an exception whose message names the field.
    target.redpointMessage = Utils.findRequiredViewAsType(source, R.id.redpoint_message, "field 'redpointMessage'", RedPoint.class);
    target.redpointTask = Utils.findRequiredViewAsType(source, R.id.redpoint_task, "field 'redpointTask'", RedPoint.class);
    target.redpointDiscover = Utils.findRequiredViewAsType(source, R.id.redpoint_discover, "field 'redpointDiscover'", RedPoint.class);
    target.redpointUser = Utils.findRequiredViewAsType(source, R.id.redpoint_user, "field 'redpointUser'", RedPoint.class);
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.main_radio, "field 'mainRadio'", NestRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_search_main, "field 'ivSearchMain' and method 'onClick'");
    target.ivSearchMain = Utils.castView(view, R.id.iv_search_main, "field 'ivSearchMain'", ImageView.class);
    view2131624290 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redpointMessage = null;
    target.redpointTask = null;
    target.redpointDiscover = null;
    target.redpointUser = null;
    target.mainRadio = null;
    target.ivSearchMain = null;

    view2131624290.setOnClickListener(null);
    view2131624290 = null;
  }
}
