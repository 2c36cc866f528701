/*
 * Binds the vote article screen's title, content, time and container views. The comment icon, the
 * comment count and the share button route their taps to onClick with the tapped view. Two of
 * those three are also fields, so each is found once, cast, stored and listened to, and unbind
 * clears it all once.
 */
package com.dramelor.boxing.ui.component.articledetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views and click handlers of ArticleVoteDetailActivity, in the form ButterKnife generates.
 */
public class ArticleVoteDetailActivity_ViewBinding implements Unbinder {
  private ArticleVoteDetailActivity target;

  private View ivToCommentView;

  private View tvCommentNumView;

  private View imRightShareView;

  @UiThread
  public ArticleVoteDetailActivity_ViewBinding(ArticleVoteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleVoteDetailActivity_ViewBinding(final ArticleVoteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // llContainer is a LinearLayout field only; nothing inside it is bound here.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_to_comment, "field 'ivToComment' and method 'onClick'");
    // Despite its id, this view must be a TextView, or castView throws IllegalStateException
    // naming the field.
    target.ivToComment = Utils.castView(view, R.id.iv_to_comment, "field 'ivToComment'", TextView.class);
    ivToCommentView = view;
    // All three listeners share DebouncingOnClickListener's global flag, so one accepted tap makes
    // the others wait until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'onClick'");
    target.tvCommentNum = Utils.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    tvCommentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share button gets no field; its view is kept only in imRightShareView.
    view = Utils.findRequiredView(source, R.id.im_right_share, "method 'onClick'");
    imRightShareView = view;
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
    ArticleVoteDetailActivity target = this.target;
    // A second unbind throws here before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.llContainer = null;
    target.ivToComment = null;
    target.tvCommentNum = null;

    // Listeners are removed last, each before its reference is dropped.
    ivToCommentView.setOnClickListener(null);
    ivToCommentView = null;
    tvCommentNumView.setOnClickListener(null);
    tvCommentNumView = null;
    imRightShareView.setOnClickListener(null);
    imRightShareView = null;
  }
}
