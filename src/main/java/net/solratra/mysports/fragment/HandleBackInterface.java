/*
 * Declares a back-key callback that a page can implement to act on the press itself.
 */
package net.solratra.mysports.fragment;

public interface HandleBackInterface {
    /**
     * 返回true表示返回事件已被消费
     */
    boolean onBackPressed();
}
