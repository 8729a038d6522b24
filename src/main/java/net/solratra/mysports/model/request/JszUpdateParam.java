/*
 * Update request that identifies one training record by its integer id.
 */
package net.solratra.mysports.model.request;

public class JszUpdateParam extends BaseRequest {
    //训练记录Id
    public int report_id;
}
