/*
 * Callback for a press on a row's follow button, with its item and row.
 */
package com.dramelor.boxing.find.interfaceImp;

public interface FollowAndFansImp<T> {

    void clickFollowBtn(T item, int position);
}
