/*
 * Callback for a data request that either delivers a result object or reports failure.
 */
package net.solratra.mysports.detection.model;

public interface OnListenCommandReceivedListener {
    void onDataSuccessfully(Object object);

    void onDataFailed();
}
