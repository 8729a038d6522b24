/*
 * One comment with the author's avatar and nickname, its content, a count, a time and a selection
 * flag.
 */
package net.solratra.mysports.model.response;

public class CommentResult extends BaseResponse {

    public String avatarUrl;
    public String nickName;
    public String content;
    public int count;
    public String time;
    public boolean isSelected;
}
