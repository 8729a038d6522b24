/*
 * Contract for components that receive back-key presses and return a boolean result.
 */
package net.solratra.mysports.detection.fragment;

/**
 * 返回键处理接口
 */
public interface HandleBackInterface {
    boolean onBackPressed();
}
