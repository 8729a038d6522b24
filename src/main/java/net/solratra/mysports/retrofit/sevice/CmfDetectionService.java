package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import java.util.List;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.CmfDetectionListResult;
import net.solratra.mysports.model.response.CmfStrAndAnxResult;
import net.solratra.mysports.model.response.CmfToolsreportListResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 能力评测
 */
public interface CmfDetectionService {

    /**
     * 评测列表
     */
    @POST("cmf/detectionlist")
    Observable<List<CmfDetectionListResult>> detectionList(@Body BaseRequest req);
    /**
     * 开始测试
     */
    @POST("cmf/startdetection")
    Observable<BaseResponse<String>> startDetection(@Body BaseRequest req);
    /**
     * 结束测试
     */
    @POST("cmf/stopdetection")
    Observable<BaseResponse<String>> stopDetection(@Body BaseRequest req);
    /**
     * 获取评测报告
     */
    @POST("cmf/strandanx")
    Observable<CmfStrAndAnxResult> strandanx(@Body BaseRequest req);

    /**
     * 获取所有评测报告列表
     */
    @POST("cmf/toolsreportlist")
    Observable<CmfToolsreportListResult> getToolsReportList(@Body BaseRequest req);
    /**
     * 上传数据
     */
    @POST("cmf/btupddata")
    Observable<BaseResponse<String>> btupddata(@Body BaseRequest req);

}
