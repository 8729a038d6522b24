/*
 * A cover image URL and uuid with a selection flag.
 */
package net.solratra.mysports.model.response;

public class CoversResult extends BaseResponse {

    public String url;
    public String uuid;
    public boolean isSelected;
}
