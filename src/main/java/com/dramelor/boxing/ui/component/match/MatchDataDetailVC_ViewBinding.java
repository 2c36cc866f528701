/*
 * Connects a MatchDataDetailVC's view fields to views found by id under a root view, which is the
 * activity's decor view by default. It also routes clicks on the close image to the target's
 * OnClose, and clicks on the four match-data buttons to its OnClick. Every lookup goes through
 * Utils, which throws an IllegalStateException naming the field when an id is missing or the view
 * has the wrong type. The clickable views are also kept in this object's own fields, so unbind can
 * still reach them after it has nulled the target's fields. unbind may run only once, because it
 * clears the target reference before anything else.
 */
package com.dramelor.boxing.ui.component.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class MatchDataDetailVC_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MatchDataDetailVC target;

  /**
   * These views are remembered here because unbind nulls the target's fields before it removes
   * listeners, so these references are the only way left to reach the views.
   */
  private View imLeftView;
  private View btn1View;
  private View btn2View;
  private View btn3View;
  private View btn4View;

  @UiThread
  public MatchDataDetailVC_ViewBinding(MatchDataDetailVC target) {
    // The decor view is the search root, so every id must already be in the window's hierarchy;
    // called before the content view is set, the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchDataDetailVC_ViewBinding(final MatchDataDetailVC target, View source) {
    this.target = target;

    View view;
    // im_left is both a bound field and a click source, so it is fetched once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.im_left, "field 'imLeft' and method 'OnClose'");
    target.imLeft = Utils.castView(view, R.id.im_left, "field 'imLeft'", ImageView.class);
    imLeftView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a burst of taps
    // on the close image yields one OnClose call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClose();
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    // All four buttons share one handler; passing the clicked view p0 lets OnClick tell the
    // buttons apart.
    view = Utils.findRequiredView(source, R.id.match_data_btn1, "field 'btn1' and method 'OnClick'");
    target.btn1 = Utils.castView(view, R.id.match_data_btn1, "field 'btn1'", TextView.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_data_btn2, "field 'btn2' and method 'OnClick'");
    target.btn2 = Utils.castView(view, R.id.match_data_btn2, "field 'btn2'", TextView.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_data_btn3, "field 'btn3' and method 'OnClick'");
    target.btn3 = Utils.castView(view, R.id.match_data_btn3, "field 'btn3'", TextView.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_data_btn4, "field 'btn4' and method 'OnClick'");
    target.btn4 = Utils.castView(view, R.id.match_data_btn4, "field 'btn4'", TextView.class);
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The remaining views get no listeners, only a type-checked lookup; for example, a
    // match_data_framelayout that is not a FrameLayout throws here instead of failing later at
    // use.
    target.container = Utils.findRequiredViewAsType(source, R.id.match_data_framelayout, "field 'container'", FrameLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.match_data_video_container, "field 'videoContainer'", LinearLayout.class);
    target.xuhuang = Utils.findRequiredViewAsType(source, R.id.match_data_xuhuang, "field 'xuhuang'", TextView.class);
    target.dumiao = Utils.findRequiredViewAsType(source, R.id.match_data_dumiao, "field 'dumiao'", TextView.class);
    target.zuheDongzuo = Utils.findRequiredViewAsType(source, R.id.match_data_zuhedongzuo, "field 'zuheDongzuo'", TextView.class);
    target.fangui = Utils.findRequiredViewAsType(source, R.id.match_data_fangui, "field 'fangui'", TextView.class);
    target.loubao = Utils.findRequiredViewAsType(source, R.id.match_data_loubao, "field 'loubao'", TextView.class);
    target.yazhi = Utils.findRequiredViewAsType(source, R.id.match_data_yazhi, "field 'yazhi'", TextView.class);
    target.jingong = Utils.findRequiredViewAsType(source, R.id.match_data_jingong, "field 'jingong'", TextView.class);
    target.daji = Utils.findRequiredViewAsType(source, R.id.match_data_daji, "field 'daji'", TextView.class);
    target.dajilv = Utils.findRequiredViewAsType(source, R.id.match_data_dajilv, "field 'dajilv'", TextView.class);
    target.btnZan = Utils.findRequiredViewAsType(source, R.id.match_data_dianzan, "field 'btnZan'", LinearLayout.class);
    target.btnDashang = Utils.findRequiredViewAsType(source, R.id.match_data_dashang, "field 'btnDashang'", LinearLayout.class);
    target.imgHeart = Utils.findRequiredViewAsType(source, R.id.match_data_dianzan_img, "field 'imgHeart'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before the work, so a second call
    // throws instead of clearing fields again.
    MatchDataDetailVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imLeft = null;
    target.tvCenter = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.container = null;
    target.videoContainer = null;
    target.xuhuang = null;
    target.dumiao = null;
    target.zuheDongzuo = null;
    target.fangui = null;
    target.loubao = null;
    target.yazhi = null;
    target.jingong = null;
    target.daji = null;
    target.dajilv = null;
    target.btnZan = null;
    target.btnDashang = null;
    target.imgHeart = null;

    // Removing the listeners drops the anonymous listeners, which hold the target, from views that
    // may outlive this binding.
    imLeftView.setOnClickListener(null);
    imLeftView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
  }
}
