/*
 * Element query by source, depth and parent id; parentId and parentID are separate fields.
 */
package net.solratra.mysports.model.request;

public class ElementParam extends BaseRequest {
    public String source;
    public int deep;
    public Long parentId;
    public Long parentID;
}
