/*
 * Callback for an asynchronous request: onSuccess carries the result, and onFail carries nothing.
 */
package net.solratra.mysports.detection.model.network;

public interface OnRequestListener<T> {

    /**
     * 请求成功
     * @param result
     */
    void onSuccess(T result);

    /**
     * 请求失败
     */
    void onFail();

}
