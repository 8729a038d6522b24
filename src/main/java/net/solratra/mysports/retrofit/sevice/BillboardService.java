/*
 * Retrofit interface whose list call posts a BaseRequest body to billboard/list and emits the
 * parsed List of BannerResult through an RxJava Observable.
 */
package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import java.util.List;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.BannerResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillboardService {
    /**
     * 轮播图
     */
    @POST("billboard/list")
    Observable<List<BannerResult>> list(@Body BaseRequest req);
}
