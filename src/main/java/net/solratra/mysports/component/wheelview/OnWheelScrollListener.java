package net.solratra.mysports.component.wheelview;

/**
 * Start and finish are separate callbacks, so work can wait until scrolling has stopped.
 */
public interface OnWheelScrollListener {
    /**
     * 当滚轮开始滚动时，调用回调方法
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚轮停止滚动时，调用回调方法
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
