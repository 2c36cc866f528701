/*
 * Connects AddVideoActivity's annotated fields and its click handler to views in the layout, and
 * undoes that on unbind. The one-argument constructor searches the window's decor view. Each
 * required lookup throws if the id is missing or has the wrong type, and the descriptive string
 * names the field in that error. unbind clears the target reference first, so a second call throws
 * IllegalStateException. It then nulls every bound field and removes the click listener.
 */
package com.dramelor.boxing.ui.component.addVideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class AddVideoActivity_ViewBinding implements Unbinder {
  private AddVideoActivity target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View imAddVideoView;

  @UiThread
  public AddVideoActivity_ViewBinding(AddVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddVideoActivity_ViewBinding(final AddVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.im_add_video, "field 'imAddVideo' and method 'onClick'");
    target.imAddVideo = Utils.castView(view, R.id.im_add_video, "field 'imAddVideo'", TextView.class);
    imAddVideoView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens a single popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imCover = Utils.findRequiredViewAsType(source, R.id.im_cover, "field 'imCover'", ImageView.class);
    target.imPlay = Utils.findRequiredViewAsType(source, R.id.im_play, "field 'imPlay'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.imAvatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'imAvatar'", ImageView.class);
    target.tvNameLevel = Utils.findRequiredViewAsType(source, R.id.tv_name_level, "field 'tvNameLevel'", TextView.class);
    target.etDiscription = Utils.findRequiredViewAsType(source, R.id.et_discription, "field 'etDiscription'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imAddVideo = null;
    target.imCover = null;
    target.imPlay = null;
    target.etTitle = null;
    target.imAvatar = null;
    target.tvNameLevel = null;
    target.etDiscription = null;

    imAddVideoView.setOnClickListener(null);
    imAddVideoView = null;
  }
}
