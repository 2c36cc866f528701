/*
 * Callback that receives the position of a clicked banner item.
 */
package com.dramelor.boxing.common.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
