/*
 * Connects GuessRecordVC's segment header field to its view and clears it again. The one-argument
 * constructor searches the activity window's decor view, so the content view must be set before
 * binding. The two-argument constructor looks up the id in the given view and throws if the view
 * is missing or of another type. unbind nulls the field and throws if it is called a second time.
 */
package com.dramelor.boxing.ui.component.guess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.SegmentControlHead;

public class GuessRecordVC_ViewBinding implements Unbinder {
  private GuessRecordVC target;

  @UiThread
  public GuessRecordVC_ViewBinding(GuessRecordVC target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuessRecordVC_ViewBinding(GuessRecordVC target, View source) {
    this.target = target;

    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControlHead.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessRecordVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;
  }
}
