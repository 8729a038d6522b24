/*
 * Comment text for one combination; the constructor clears the inherited global token.
 */
package net.solratra.mysports.model.request;

public class CommentParam extends BaseRequest {

    public String content;
    public Long combinationId;

    public CommentParam() {
        super();
        this.token = null;
    }
}
