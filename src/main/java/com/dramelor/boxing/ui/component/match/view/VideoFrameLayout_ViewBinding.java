/*
 * ButterKnife binding that looks up the cover ScaleImageView and play ImageView by id in source
 * and assigns them to the target's package-visible fields. findRequiredViewAsType fails if either
 * id is missing or has another type. unbind nulls both fields and the target and works only once.
 */
package com.dramelor.boxing.ui.component.match.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.widghts.ScaleImageView;

public class VideoFrameLayout_ViewBinding implements Unbinder {
  private VideoFrameLayout target;

  @UiThread
  public VideoFrameLayout_ViewBinding(VideoFrameLayout target) {
    this(target, target);
  }

  @UiThread
  public VideoFrameLayout_ViewBinding(VideoFrameLayout target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'imageView'", ScaleImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.video_play_btn, "field 'btn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFrameLayout target = this.target;
    // Clearing target first makes any second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.btn = null;
  }
}
