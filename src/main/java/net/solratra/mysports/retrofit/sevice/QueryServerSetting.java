/*
 * Retrofit interface with a single call, querySeverSettingAPI, which posts a BaseRequest to
 * cmf/server_setting and emits a SeverSettingResult through an RxJava Observable.
 */
package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.SeverSettingResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QueryServerSetting {
    /**
     * 查询服务器设置
     */
    @POST("cmf/server_setting")
    Observable<SeverSettingResult> querySeverSettingAPI(@Body BaseRequest req);
}
