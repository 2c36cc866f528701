/*
 * Fills the article screen's comment count text, web view and full-screen video frame. Taps on the
 * count and on the comment icon go to the screen's onClick along with the tapped view. A view that
 * is both a field and a tap source is found once and then cast, and unbind drops everything once.
 */
package com.dramelor.boxing.ui.component.articledetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

/**
 * Binds the views and click handlers of ArticleDetailActivity, in the form ButterKnife generates.
 */
public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  private View tvCommentNumView;

  private View ivToCommentView;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Found once as a plain view, then cast; castView throws IllegalStateException if it is not a
    // TextView, and the same object becomes both the field and the listener's view.
    view = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'onClick'");
    target.tvCommentNum = Utils.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    tvCommentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The web view and video frame are fields only; no listener is put on them here.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_article_detail, "field 'webView'", WebView.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
    // The comment icon has no field, only a listener.
    view = Utils.findRequiredView(source, R.id.iv_to_comment, "method 'onClick'");
    ivToCommentView = view;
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
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentNum = null;
    target.webView = null;
    target.video_fullView = null;

    // Both listeners must go, as each holds the screen through the captured target.
    tvCommentNumView.setOnClickListener(null);
    tvCommentNumView = null;
    ivToCommentView.setOnClickListener(null);
    ivToCommentView = null;
  }
}
