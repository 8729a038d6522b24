/*
 * Retrofit interface for orders. news posts to order/new and pay posts to order/pay, and both emit
 * an OrderResult. list posts to order/list and emits a List of OrderListResult. Every call sends a
 * BaseRequest body.
 */
package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import java.util.List;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.OrderListResult;
import net.solratra.mysports.model.response.OrderResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderService {
    /**
     * 创建订单
     */
    @POST("order/new")
    Observable<OrderResult> news(@Body BaseRequest req);
    /**
     * 支付
     */
    @POST("order/pay")
    Observable<OrderResult> pay(@Body BaseRequest req);
    /**
     * 查询列表
     */
    @POST("order/list")
    Observable<List<OrderListResult>> list(@Body BaseRequest req);

}
