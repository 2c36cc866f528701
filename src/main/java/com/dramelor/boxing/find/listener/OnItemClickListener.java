/*
 * Callback for a tap on a feed item, giving its list position and cell.
 */
package com.dramelor.boxing.find.listener;

import com.dramelor.boxing.find.view.FindItemCell;

public interface OnItemClickListener {
    void onItemClick(int position, FindItemCell itemCell);
}
