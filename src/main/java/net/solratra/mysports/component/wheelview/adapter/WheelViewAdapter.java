package net.solratra.mysports.component.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel views abstract adapter
 */
public interface WheelViewAdapter {
    /**
     * 获取View
     * Gets wheel item by the specified index
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 它表示数据集包括多少个元素，也就是列表的长度。
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 如果适配器没有绑定到任何数据，则返回一个空视图，以便用户可以制作他的视图。
     * Layout may be null
     *
     * @param convertView - view reuse stub
     * @param parent      the parent view
     * @return the empty item
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
