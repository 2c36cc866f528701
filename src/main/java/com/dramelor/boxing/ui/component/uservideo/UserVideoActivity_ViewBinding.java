/*
 * Binds UserVideoActivity to its layout and sends four clicks to the activity's single onClick,
 * which tells them apart by view id: the two right-hand buttons, the bottom comment bar and the
 * left button. Five views are stored in activity fields. Each clickable view is also kept here,
 * because two of them have no field in the activity and unbind must still reach them. unbind may
 * run only once; it clears the fields and then every listener.
 */
package com.dramelor.boxing.ui.component.uservideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * View binding for UserVideoActivity: assigns the list, refresh layout and nav bar views and
 * routes the comment bar and nav bar buttons to onClick.
 */
public class UserVideoActivity_ViewBinding implements Unbinder {
  private UserVideoActivity target;

  /**
   * These four references exist only so that unbind can remove each click listener.
   */
  private View tvRightView;
  private View imRightView;
  private View llBottomView;
  private View imLeftView;

  @UiThread
  public UserVideoActivity_ViewBinding(UserVideoActivity target) {
    // An activity binds against its decor view, which contains the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVideoActivity_ViewBinding(final UserVideoActivity target, View source) {
    this.target = target;

    View view;
    target.rvStarList = Utils.findRequiredViewAsType(source, R.id.rv_star_list, "field 'rvStarList'", RecyclerView.class);
    target.srlStar = Utils.findRequiredViewAsType(source, R.id.srl_star, "field 'srlStar'", SwipeRefreshLayout.class);
    // The same view is looked up once and used both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_right, "field 'imRight' and method 'onClick'");
    target.imRight = Utils.castView(view, R.id.im_right, "field 'imRight'", ImageView.class);
    imRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    // ll_bottom and im_left are only click sources; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.ll_bottom, "method 'onClick'");
    llBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_left, "method 'onClick'");
    imLeftView = view;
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
    UserVideoActivity target = this.target;
    // Unbinding twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStarList = null;
    target.srlStar = null;
    target.tvRight = null;
    target.imRight = null;
    target.tvCenter = null;

    // The listeners' anonymous classes hold the activity, so removing them lets the activity be
    // collected.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    imRightView.setOnClickListener(null);
    imRightView = null;
    llBottomView.setOnClickListener(null);
    llBottomView = null;
    imLeftView.setOnClickListener(null);
    imLeftView = null;
  }
}
