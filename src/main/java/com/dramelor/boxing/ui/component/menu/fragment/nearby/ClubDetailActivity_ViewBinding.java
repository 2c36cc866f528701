/*
 * Stores the club detail screen's name, subtitle, address, hours, description, phone view, image
 * banner and page counter on ClubDetailActivity. Clicks on the address and phone views go to its
 * onClick(View). Lookups run in the window's decor view and every id is required, so the content
 * view must be set first.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.banner.BannerView;

/**
 * Binds the views and click handlers of ClubDetailActivity, in the form ButterKnife generates.
 */
public class ClubDetailActivity_ViewBinding implements Unbinder {
  private ClubDetailActivity target;

  private View tvAddressView;

  /**
   * Private copies of the two click views. unbind uses them to detach listeners after the
   * activity's fields are nulled.
   */
  private View imPhoneView;

  @UiThread
  public ClubDetailActivity_ViewBinding(ClubDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClubDetailActivity_ViewBinding(final ClubDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvClubName = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'tvClubName'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    // The address is both a displayed field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tvWorkTime'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // im_phone is cast to TextView, so the layout's view with this id must be a TextView or a
    // subclass, or binding fails.
    view = Utils.findRequiredView(source, R.id.im_phone, "field 'phone' and method 'onClick'");
    target.phone = Utils.castView(view, R.id.im_phone, "field 'phone'", TextView.class);
    imPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.totalpage = Utils.findRequiredViewAsType(source, R.id.banner_totoal_page, "field 'totalpage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first turns a repeat unbind into an exception.
    this.target = null;

    target.tvClubName = null;
    target.tvSub = null;
    target.tvAddress = null;
    target.tvWorkTime = null;
    target.tvDescription = null;
    target.phone = null;
    target.bannerView = null;
    target.totalpage = null;

    // Detaching releases each listener's reference to the activity.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    imPhoneView.setOnClickListener(null);
    imPhoneView = null;
  }
}
