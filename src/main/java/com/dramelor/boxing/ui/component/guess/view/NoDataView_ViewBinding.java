/*
 * Fills NoDataView's three fields from the views with matching ids under the source and clears
 * them on unbind. NoDataView keeps it as its Unbinder.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramelor.boxing.R;

public class NoDataView_ViewBinding implements Unbinder {
  private NoDataView target;

  @UiThread
  public NoDataView_ViewBinding(NoDataView target) {
    this(target, target);
  }

  @UiThread
  public NoDataView_ViewBinding(NoDataView target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.bgView = Utils.findRequiredViewAsType(source, R.id.no_data_bg_view, "field 'bgView'", LinearLayout.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.no_data_view_desc, "field 'desc'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.no_data_view_img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoDataView target = this.target;
    // Setting target to null makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.desc = null;
    target.img = null;
  }
}
