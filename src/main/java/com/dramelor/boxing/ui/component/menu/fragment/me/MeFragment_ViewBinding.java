/*
 * Connects MeFragment's annotated fields to the views found by id under the given root and routes
 * clicks on im_left, im_right and im_wenhao to MeFragment.onClick. The constructor fills the
 * fields and listeners; unbind nulls them and detaches the listeners, and may succeed only once
 * per binding.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.BottomScrollView;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * These three hold the clickable views, im_left, im_right and im_wenhao in declaration order, so
   * unbind can clear their listeners.
   */
  private View view2131624775;

  private View view2131624778;

  private View view2131624195;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the given description when the id is missing from the layout or
    // the view has another type, so a layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.im_left, "field 'imLeft' and method 'onClick'");
    target.imLeft = Utils.castView(view, R.id.im_left, "field 'imLeft'", ImageView.class);
    view2131624775 = view;
    // The debouncing listener drops rapid repeat clicks, then passes the view to onClick, which
    // branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_right, "field 'imRight' and method 'onClick'");
    target.imRight = Utils.castView(view, R.id.im_right, "field 'imRight'", ImageView.class);
    view2131624778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imAvatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'imAvatar'", ImageView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", FrameLayout.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.rbMainMe = Utils.findRequiredViewAsType(source, R.id.rb_main_me, "field 'rbMainMe'", RadioButton.class);
    target.rbSupporter = Utils.findRequiredViewAsType(source, R.id.rb_supporter, "field 'rbSupporter'", RadioButton.class);
    target.rgMe = Utils.findRequiredViewAsType(source, R.id.rg_me, "field 'rgMe'", RadioGroup.class);
    target.flMe = Utils.findRequiredViewAsType(source, R.id.fl_me, "field 'flMe'", FrameLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tvExp'", TextView.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", BottomScrollView.class);
    // im_wenhao only gets a click listener; the fragment has no field for it, so the binding's own
    // field is its only reference here.
    view = Utils.findRequiredView(source, R.id.im_wenhao, "method 'onClick'");
    view2131624195 = view;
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
    MeFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of writing to an already cleared
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imLeft = null;
    target.tvCenter = null;
    target.imRight = null;
    target.imAvatar = null;
    target.tvTop = null;
    target.tvGender = null;
    target.rbMainMe = null;
    target.rbSupporter = null;
    target.rgMe = null;
    target.flMe = null;
    target.tvNickname = null;
    target.tvExp = null;
    target.tvLv = null;
    target.tvPraiseNum = null;
    target.ivPraise = null;
    target.tvMoney = null;
    target.scrollView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // captured target.
    view2131624775.setOnClickListener(null);
    view2131624775 = null;
    view2131624778.setOnClickListener(null);
    view2131624778 = null;
    view2131624195.setOnClickListener(null);
    view2131624195 = null;
  }
}
