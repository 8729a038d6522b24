/*
 * Callback that receives the WheelView and the index of the clicked item.
 */
package net.solratra.mysports.component.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
