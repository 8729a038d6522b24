/*
 * Retrofit interface with four POST calls under jsz/ for starting a training, listing trainings,
 * updating training state and clearing history. Each sends a BaseRequest as the JSON body and
 * returns an RxJava Observable. The start, update and clear calls share the JszStartUpdateResult
 * response type, while the list call emits JszTrainListResult.
 */
package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.JszStartUpdateResult;
import net.solratra.mysports.model.response.JszTrainListResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface JszTrainService {
    /**
     * 启动训练
     */
    @POST("jsz/start_train")
    Observable<JszStartUpdateResult> call_start_train(@Body BaseRequest req);

    /**
     * 查询训练列表
     */
    @POST("jsz/train_list")
    Observable<JszTrainListResult> call_train_list(@Body BaseRequest req);


    /**
     * 更新训练状态
     */
    @POST("jsz/update_train")
    Observable<JszStartUpdateResult> call_update_train(@Body BaseRequest req);

    /**
     * 更新清除历史记录状态
     */
    @POST("jsz/clear_history")
    Observable<JszStartUpdateResult> call_clear_history(@Body BaseRequest req);
}
