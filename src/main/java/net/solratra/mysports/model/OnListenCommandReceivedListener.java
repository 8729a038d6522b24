/*
 * Callback contract: one method receives a result object, the other reports a failure with no
 * details.
 */
package net.solratra.mysports.model;

public interface OnListenCommandReceivedListener
{
   void onDataSuccessfully(Object data);

   void onDataFailed();
}
