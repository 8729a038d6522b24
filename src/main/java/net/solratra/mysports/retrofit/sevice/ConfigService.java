/*
 * Retrofit interface whose protocol call posts a BaseRequest body to config/protocol and emits the
 * parsed List of ProtocolResult through an RxJava Observable.
 */
package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import java.util.List;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.ProtocolResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfigService {


    /**
     * 规则配置
     */
    @POST("config/protocol")
    Observable<List<ProtocolResult>> protocol(@Body BaseRequest req);
}
