/*
 * Looks up ApplyMatchActivity's text rows, report photo and checkbox under the given root and
 * assigns them to its fields. It then attaches debounced click listeners on seven views, all
 * forwarding to the activity's single onClick, which tells them apart by view id. Views with
 * listeners are kept in this binding so unbind can detach them after clearing the activity's
 * fields. Bind after the content view is set and unbind once.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * View binding for ApplyMatchActivity: assigns the form's views and routes the item rows, the
 * report photo, the agreement link and the commit button to onClick.
 */
public class ApplyMatchActivity_ViewBinding implements Unbinder {
  private ApplyMatchActivity target;

  private View imPictureView;
  private View rlMainGameView;
  private View rlSubGameView;
  private View rlTeamGameView;
  private View tvPictureView;
  private View tvAgreementView;
  private View tvCommitView;

  @UiThread
  public ApplyMatchActivity_ViewBinding(ApplyMatchActivity target) {
    // Passes the decor view, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyMatchActivity_ViewBinding(final ApplyMatchActivity target, View source) {
    this.target = target;

    View view;
    target.tvGameTime = Utils.findRequiredViewAsType(source, R.id.tv_game_time, "field 'tvGameTime'", TextView.class);
    target.tvGameLocation = Utils.findRequiredViewAsType(source, R.id.tv_game_location, "field 'tvGameLocation'", TextView.class);
    target.tvMainGame = Utils.findRequiredViewAsType(source, R.id.tv_main_game, "field 'tvMainGame'", TextView.class);
    target.tvSubGame = Utils.findRequiredViewAsType(source, R.id.tv_sub_game, "field 'tvSubGame'", TextView.class);
    target.tvTeamGame = Utils.findRequiredViewAsType(source, R.id.tv_team_game, "field 'tvTeamGame'", TextView.class);
    // im_picture is both a field and a click target. It is found once and cast to ImageView, and
    // the same View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.im_picture, "field 'imPicture' and method 'onClick'");
    target.imPicture = Utils.castView(view, R.id.im_picture, "field 'imPicture'", ImageView.class);
    imPictureView = view;
    // All seven listeners call the same onClick; the activity branches on the tapped view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cb gets no click binding here; the activity reaches it only through the field.
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    // The three row containers are bound for clicks only, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_main_game, "method 'onClick'");
    rlMainGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sub_game, "method 'onClick'");
    rlSubGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_team_game, "method 'onClick'");
    rlTeamGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the rows, tv_picture, tv_agreement and tv_commit get listeners but no activity fields.
    view = Utils.findRequiredView(source, R.id.tv_picture, "method 'onClick'");
    tvPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    tvCommitView = view;
    // Debouncing on commit means a double tap reaches onClick only once per main-thread pass.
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
    ApplyMatchActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGameTime = null;
    target.tvGameLocation = null;
    target.tvMainGame = null;
    target.tvSubGame = null;
    target.tvTeamGame = null;
    target.imPicture = null;
    target.cb = null;

    // Listeners are detached after the fields are cleared. Each anonymous listener holds the
    // activity, so one left set would keep the activity reachable from its view.
    imPictureView.setOnClickListener(null);
    imPictureView = null;
    rlMainGameView.setOnClickListener(null);
    rlMainGameView = null;
    rlSubGameView.setOnClickListener(null);
    rlSubGameView = null;
    rlTeamGameView.setOnClickListener(null);
    rlTeamGameView = null;
    tvPictureView.setOnClickListener(null);
    tvPictureView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
