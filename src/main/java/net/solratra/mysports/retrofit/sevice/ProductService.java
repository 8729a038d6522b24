/*
 * Retrofit interface for recharge products. rechargeList posts to product/rechargeList and returns
 * a flat List of ProductResult. rechargeListGroup posts to product/rechargeListGroup and returns a
 * List of ProductGroupResult. Both send a BaseRequest body.
 */
package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import java.util.List;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.ProductGroupResult;
import net.solratra.mysports.model.response.ProductResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductService {

    /**
     * 充值
     */
    @POST("product/rechargeList")
    Observable<List<ProductResult>> rechargeList(@Body BaseRequest req);
    /**
     * 充值列表
     */
    @POST("product/rechargeListGroup")
    Observable<List<ProductGroupResult>> rechargeListGroup(@Body BaseRequest req);

}
