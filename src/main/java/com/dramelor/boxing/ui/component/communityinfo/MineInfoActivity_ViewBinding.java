/*
 * Binds seven fields of MineInfoActivity and hooks six tap sources to its onClick, passing the
 * tapped view. Four tap sources are also fields, so each is found once and cast. The gender and
 * signature taps come from separate rows, tv_garden_comm_btn and tv_signature_comm_ly, while their
 * text views are plain fields. unbind clears fields and listeners once.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBarWhite;

/**
 * Binds the views and click handlers of MineInfoActivity, in the form ButterKnife generates.
 */
public class MineInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws.
   */
  private MineInfoActivity target;

  private View ivIconCommView;

  private View tvNicknameCommView;

  private View tvBirthCommView;

  private View tvCityCommView;

  private View tvGardenCommBtnView;

  private View tvSignatureCommLyView;

  @UiThread
  public MineInfoActivity_ViewBinding(MineInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInfoActivity_ViewBinding(final MineInfoActivity target, View source) {
    this.target = target;

    View view;
    // castView throws IllegalStateException if the view under this id is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_icon_comm, "field 'ivIconComm' and method 'onClick'");
    target.ivIconComm = Utils.castView(view, R.id.iv_icon_comm, "field 'ivIconComm'", ImageView.class);
    ivIconCommView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname_comm, "field 'tvNicknameComm' and method 'onClick'");
    target.tvNicknameComm = Utils.castView(view, R.id.tv_nickname_comm, "field 'tvNicknameComm'", TextView.class);
    tvNicknameCommView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // genderTV comes from tv_garden_comm but takes no taps; taps for it arrive on the separate
    // tv_garden_comm_btn row.
    target.genderTV = Utils.findRequiredViewAsType(source, R.id.tv_garden_comm, "field 'genderTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_birth_comm, "field 'tvBirthComm' and method 'onClick'");
    target.tvBirthComm = Utils.castView(view, R.id.tv_birth_comm, "field 'tvBirthComm'", TextView.class);
    tvBirthCommView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSignatureComm = Utils.findRequiredViewAsType(source, R.id.tv_signature_comm, "field 'tvSignatureComm'", TextView.class);
    // The field is tvCity though the id is tv_city_comm; the quoted text in any error names
    // tvCity.
    view = Utils.findRequiredView(source, R.id.tv_city_comm, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city_comm, "field 'tvCity'", TextView.class);
    tvCityCommView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The white bar is found under nav_bar_whitebar, not the custom_nav_bar_white id that
    // BaseActivity's setupViews2 searches, and gets no listener here.
    target.barWhite = Utils.findRequiredViewAsType(source, R.id.nav_bar_whitebar, "field 'barWhite'", CustomNavBarWhite.class);
    // A row with no field; only its view is kept, for removing the listener.
    view = Utils.findRequiredView(source, R.id.tv_garden_comm_btn, "method 'onClick'");
    tvGardenCommBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Signature row tap; the text view tv_signature_comm itself has no listener.
    view = Utils.findRequiredView(source, R.id.tv_signature_comm_ly, "method 'onClick'");
    tvSignatureCommLyView = view;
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
    MineInfoActivity target = this.target;
    // Clearing target before anything else makes a repeated call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields are cleared, barWhite included, so the screen stops referencing them.
    target.ivIconComm = null;
    target.tvNicknameComm = null;
    target.genderTV = null;
    target.tvBirthComm = null;
    target.tvSignatureComm = null;
    target.tvCity = null;
    target.barWhite = null;

    // Each listener goes before its reference, since the listeners capture the screen.
    ivIconCommView.setOnClickListener(null);
    ivIconCommView = null;
    tvNicknameCommView.setOnClickListener(null);
    tvNicknameCommView = null;
    tvBirthCommView.setOnClickListener(null);
    tvBirthCommView = null;
    tvCityCommView.setOnClickListener(null);
    tvCityCommView = null;
    tvGardenCommBtnView.setOnClickListener(null);
    tvGardenCommBtnView = null;
    tvSignatureCommLyView.setOnClickListener(null);
    tvSignatureCommLyView = null;
  }
}
