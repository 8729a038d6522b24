package net.solratra.mysports.component.wheelview;

/**
 * getItem may return null for unsupported indexes, and a getMaximumLength of -1 means the longest
 * item sets the width.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 以字符串的形式获取元素
     * 如果小于支持的maxim，子类可能返回NULL
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * 获取maximum长度。即使元素与此不同，它将是应用置换元素的长度。
     * 如果返回-1，则使用实际的最大长度。
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned, there will be used the most long item.
     *
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
