/*
 * Retrofit interface with two calls under detect_banner/, both posting a BaseRequest body and
 * emitting a TreeSeedResult. clearHistory targets the blessing path and detail targets the detail
 * path.
 */
package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.TreeSeedResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TreeService {
    /**
     * 清除历史记录
     */
    @POST("detect_banner/blessing")
    Observable<TreeSeedResult> clearHistory(@Body BaseRequest req);

    /**
     * 加载树
     */
    @POST("detect_banner/detail")
    Observable<TreeSeedResult> detail(@Body BaseRequest req);
}
