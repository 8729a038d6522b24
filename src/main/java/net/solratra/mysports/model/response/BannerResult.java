/*
 * Banner data: title, cover image URL and schema string, plus the base response fields.
 */
package net.solratra.mysports.model.response;

public class BannerResult extends BaseResponse {

    public String title;
    public String coverUrl;
    public String schema;
}
