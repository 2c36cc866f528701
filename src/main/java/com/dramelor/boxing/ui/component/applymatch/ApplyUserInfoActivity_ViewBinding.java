/*
 * Wires ApplyUserInfoActivity's views. The constructor looks up seven display views by id and
 * stores them in the activity's fields. It then finds seven row containers and gives each a
 * debounced listener that passes the clicked view to target.onClick, so one handler can tell the
 * rows apart by id. The rows are kept in this object's own fields only so unbind can detach their
 * listeners. unbind nulls the activity's view fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * View binding for ApplyUserInfoActivity: assigns the profile values and routes the editable
 * rows to onClick.
 */
public class ApplyUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; null means the bindings are already
   * cleared.
   */
  private ApplyUserInfoActivity target;

  /**
   * Row containers are held here rather than in the activity, because only unbind needs them to
   * remove the listeners.
   */
  private View rlAvatarView;
  private View rlNameView;
  private View rlHeightView;
  private View rlWeightView;
  private View rlBirthdayView;
  private View rlClubView;
  private View rlIdCardView;

  @UiThread
  public ApplyUserInfoActivity_ViewBinding(ApplyUserInfoActivity target) {
    // The decor view is the search root, so every id must already be in the content view; this
    // must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyUserInfoActivity_ViewBinding(final ApplyUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so a layout change fails at bind time instead of leaving a null field.
    target.imAvatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'imAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvClub = Utils.findRequiredViewAsType(source, R.id.tv_club, "field 'tvClub'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    // The same local is reused for each row; it is assigned to the matching field before the
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClick'");
    rlAvatarView = view;
    // DebouncingOnClickListener ignores a click that comes while an earlier one is still pending,
    // so a quick double tap on a row does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The raw view is passed on, so onClick must switch on its id to know which row was
        // tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onClick'");
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_height, "method 'onClick'");
    rlHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weight, "method 'onClick'");
    rlWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onClick'");
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_club, "method 'onClick'");
    rlClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_id_card, "method 'onClick'");
    rlIdCardView = view;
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
    ApplyUserInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled row fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding its old view tree after unbind.
    target.imAvatar = null;
    target.tvName = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvBirthday = null;
    target.tvClub = null;
    target.tvIdCard = null;

    // Each anonymous listener captures target, so removing it breaks the link from the row back to
    // the activity.
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    rlHeightView.setOnClickListener(null);
    rlHeightView = null;
    rlWeightView.setOnClickListener(null);
    rlWeightView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    rlClubView.setOnClickListener(null);
    rlClubView = null;
    rlIdCardView.setOnClickListener(null);
    rlIdCardView = null;
  }
}
