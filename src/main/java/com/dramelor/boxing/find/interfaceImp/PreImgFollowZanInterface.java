/*
 * Row callbacks for image preview, follow with a flag, zan and report, each passing the item.
 */
package com.dramelor.boxing.find.interfaceImp;

public interface PreImgFollowZanInterface<T> {

    void showImg(T item, int position);

    void clickFollow(T item, boolean isFollow, int position);

    void clickZan(T item, int position);

    void report(T item);
}
