/*
 * A titled group of products, held as a ProductResult list.
 */
package net.solratra.mysports.model.response;

import java.util.List;

public class ProductGroupResult extends BaseResponse {

    public String title;
    public List<ProductResult> list;
}
