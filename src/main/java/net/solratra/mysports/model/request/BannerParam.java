/*
 * Banner request fields; the constructor clears the token that the base constructor copied in.
 */
package net.solratra.mysports.model.request;

public class BannerParam extends BaseRequest {

    public String target;
    public String title;
    public String coverUrl;
    public String schema;

    public BannerParam() {
        super();
        this.token = null;
    }
}
