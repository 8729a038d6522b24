package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import java.util.List;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 训练元素
 */
public interface ElementService {
    /**
     * 查询元素列表
     */
    @POST("element/list")
    Observable<List<ElementResult>> getList(@Body BaseRequest req);
    /**
     * 查询元素列表（深度训练）
     */
    @POST("element/deep")
    Observable<List<ElementResult>> getDeep(@Body BaseRequest req);

    /**
     * 查询收藏列表
     */
    @POST("element/collectList")
    Observable<List<ElementResult>> collectList(@Body BaseRequest req);

    /**
     * 收藏/取消收藏训练元素
     */
    @POST("element/collect")
    Observable<BaseResponse> collect(@Body BaseRequest req);

    /**
     * 查询辅音动作列表
     */
    @POST("element/consonant")
    Observable<List<ElementResult>> consonant(@Body BaseRequest req);
}
