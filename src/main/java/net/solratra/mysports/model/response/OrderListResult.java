/*
 * One order row: title, serial number, amount as a string, status code and label, and time.
 */
package net.solratra.mysports.model.response;

public class OrderListResult extends BaseResponse {
    public String title, sn;
    public String amount;
    public int status;
    public String statusStr;
    public String time;


}
