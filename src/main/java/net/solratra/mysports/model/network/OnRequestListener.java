/*
 * Callback pair through which a request hands back a typed result or reports failure.
 */
package net.solratra.mysports.model.network;

//callback for all request
public interface OnRequestListener<T> {
    //whatever requested, give the outer world result;
    void onSuccess(T result);

    void onFail();
}
