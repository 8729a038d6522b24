/*
 * A product with HTML text, name, serial and three price strings.
 */
package net.solratra.mysports.model.response;

public class ProductResult extends BaseResponse {
    public String html;
    public String name,sn;
    public String priceStr, promotionPriceStr,rawPriceStr;
}
