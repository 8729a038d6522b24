/*
 * Share content: icon, title, link info, invite logo, or_code, activity and order ids, cover
 * image, action type and summary. It declares Serializable again, although BaseResponse already
 * implements it.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;

public class ShareLinkeResult extends BaseResponse implements Serializable {
    public String icon;
    public String title;
    public String link_info;
    public String invite_logo;
    public String or_code;
    public String activity_id;
    public String order_id;
    public String cover_image;
    public String action_type;
    public String summary_describe;
}
