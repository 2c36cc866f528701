/*
 * Links ArticleCommentActivity's annotated fields to the views in its layout and sends clicks on
 * the comment button to its onClick. unbind undoes all of this. Each lookup is required, so a
 * layout without one of the ids fails while binding instead of leaving a field null.
 */
package com.dramelor.boxing.ui.component.articledetail.articlecomment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class ArticleCommentActivity_ViewBinding implements Unbinder {
  private ArticleCommentActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View tvToCommentView;

  @UiThread
  public ArticleCommentActivity_ViewBinding(ArticleCommentActivity target) {
    // Uses the window's decor view as the root, so the search covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleCommentActivity_ViewBinding(final ArticleCommentActivity target, View source) {
    this.target = target;

    View view;
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.srlComment = Utils.findRequiredViewAsType(source, R.id.srl_comment, "field 'srlComment'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_to_comment, "field 'tvToComment' and method 'onClick'");
    target.tvToComment = Utils.castView(view, R.id.tv_to_comment, "field 'tvToComment'", TextView.class);
    tvToCommentView = view;
    // The debouncing listener suppresses rapid repeated taps before it forwards the view to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.CommentALl = Utils.findRequiredViewAsType(source, R.id.comment_article_size, "field 'CommentALl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCommentActivity target = this.target;
    // A second call to unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvComment = null;
    target.srlComment = null;
    target.tvToComment = null;
    target.CommentALl = null;

    // Removing the listener breaks the view's reference back to the activity.
    tvToCommentView.setOnClickListener(null);
    tvToCommentView = null;
  }
}
