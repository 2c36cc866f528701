package com.dramelor.boxing.common.wheelpicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 * Interface for wheel adapter.
 */
public interface WheelViewAdapter {

    /**
     * 返回总的数据数目
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 根据索引position获取item的view
     * Get a View that displays an item in the specified position in the picker
     *
     * @param index The index of the item whose view we want
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回空数据项的view
     *  Get a View that displays the empty item view of the picker
     *
     * @param convertView the old view to reuse ,if possible
     * @param parent The parent that this view will eventually be attached to
     * @return the wheel empty item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /*********此处可理解为Java设计模式中的观察者模式,**********/

    /**
     * 注册数据更改的通知
     * @param observer the observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册数据更改的通知
     * @param observer the observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
