/*
 * Builds the view for one banner page, then fills it with the item at a position.
 */
package com.dramelor.boxing.common.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
     View createView(Context context);
     void UpdateUI(Context context, final int position, T data);
}
