/*
 * Binds each UserDataActivity view field to the view with its id and sends clicks from seven views
 * to the activity's onClick. ButterKnife.bind in the activity builds it from the window's decor
 * view, so the layout must already be set. Every lookup fails with an exception if the id is
 * missing or the view has the wrong type. unbind reverses the work: it clears the activity's view
 * fields, removes the click listeners and refuses a second call.
 */
package com.dramelor.boxing.ui.component.userdata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.BottomScrollView;

public class UserDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to tell whether bindings are
   * already cleared.
   */
  private UserDataActivity target;

  /**
   * Views with click listeners are held so that unbind can detach them, including tv_chat, which
   * has no field in the activity.
   */
  private View imLeftView;
  private View imRightView;
  private View rbMainUserView;
  private View rbSupporterView;
  private View tvRewardUserView;
  private View tvPraiseUserView;
  private View tvChatView;

  @UiThread
  public UserDataActivity_ViewBinding(UserDataActivity target) {
    // Looks views up from the window's decor view, so setContentView has to run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDataActivity_ViewBinding(final UserDataActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not in the layout; the text names the field and method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.im_left, "field 'imLeft' and method 'onClick'");
    target.imLeft = Utils.castView(view, R.id.im_left, "field 'imLeft'", ImageView.class);
    imLeftView = view;
    // DebouncingOnClickListener keeps a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // findRequiredViewAsType finds and casts in one step for views that take no clicks.
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_right, "field 'imRight' and method 'onClick'");
    target.imRight = Utils.castView(view, R.id.im_right, "field 'imRight'", ImageView.class);
    imRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", FrameLayout.class);
    target.imAvatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'imAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rb_main_user, "field 'rbMainUser' and method 'onClick'");
    target.rbMainUser = Utils.castView(view, R.id.rb_main_user, "field 'rbMainUser'", RadioButton.class);
    rbMainUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_supporter, "field 'rbSupporter' and method 'onClick'");
    target.rbSupporter = Utils.castView(view, R.id.rb_supporter, "field 'rbSupporter'", RadioButton.class);
    rbSupporterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rgUser = Utils.findRequiredViewAsType(source, R.id.rg_user, "field 'rgUser'", RadioGroup.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tvExp'", TextView.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.rlDataUser = Utils.findRequiredViewAsType(source, R.id.rl_data_user, "field 'rlDataUser'", RelativeLayout.class);
    target.flUser = Utils.findRequiredViewAsType(source, R.id.fl_user, "field 'flUser'", FrameLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reward_user, "field 'tvRewardUser' and method 'onClick'");
    target.tvRewardUser = Utils.castView(view, R.id.tv_reward_user, "field 'tvRewardUser'", TextView.class);
    tvRewardUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise_user, "field 'tvPraiseUser' and method 'onClick'");
    target.tvPraiseUser = Utils.castView(view, R.id.tv_praise_user, "field 'tvPraiseUser'", TextView.class);
    tvPraiseUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llReward = Utils.findRequiredViewAsType(source, R.id.ll_reward_praise, "field 'llReward'", LinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", BottomScrollView.class);
    // tv_chat is bound only for clicks, so onClick is its sole use.
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'onClick'");
    tvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDataActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbinding.
    target.imLeft = null;
    target.tvCenter = null;
    target.imRight = null;
    target.tvRight = null;
    target.tvTop = null;
    target.imAvatar = null;
    target.rbMainUser = null;
    target.rbSupporter = null;
    target.rgUser = null;
    target.tvNickname = null;
    target.tvExp = null;
    target.tvLv = null;
    target.tvPraiseNum = null;
    target.ivPraise = null;
    target.tvMoney = null;
    target.tvGender = null;
    target.rlDataUser = null;
    target.flUser = null;
    target.llTop = null;
    target.tvRewardUser = null;
    target.tvPraiseUser = null;
    target.llReward = null;
    target.sv = null;

    // Removing the listeners drops their references to the activity held by these views.
    imLeftView.setOnClickListener(null);
    imLeftView = null;
    imRightView.setOnClickListener(null);
    imRightView = null;
    rbMainUserView.setOnClickListener(null);
    rbMainUserView = null;
    rbSupporterView.setOnClickListener(null);
    rbSupporterView = null;
    tvRewardUserView.setOnClickListener(null);
    tvRewardUserView = null;
    tvPraiseUserView.setOnClickListener(null);
    tvPraiseUserView = null;
    tvChatView.setOnClickListener(null);
    tvChatView = null;
  }
}
