package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import java.util.List;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.CommentResult;
import net.solratra.mysports.model.response.CoversResult;
import net.solratra.mysports.model.response.ElementDetailResult;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.Top5Result;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 训练组合
 */
public interface CombinationService {
    /**
     * 推荐
     */
    @POST("combination/covers")
    Observable<List<CoversResult>> covers(@Body BaseRequest req);

    /**
     * 新增
     */
    @POST("combination/new")
    Observable<BaseResponse> news(@Body BaseRequest req);

    /**
     * 我的列表
     */
    @POST("combination/myList")
    Observable<List<ElementGroupResult>> myList(@Body BaseRequest req);

    /**
     * 项目方案
     */
    @POST("combination/programList")
    Observable<List<ElementGroupResult>> loadProgramList(@Body BaseRequest req);
    /**
     * 前5名
     */
    @POST("combination/top5")
    Observable<Top5Result> loadCombTop5(@Body BaseRequest req);

    /**
     * 评论
     */
    @POST("combination/comment")
    Observable<CommentResult> comment(@Body BaseRequest req);
    /**
     * 评论列表
     */
    @POST("combination/commentList")
    Observable<List<CommentResult>> commentList(@Body BaseRequest req);

    /**
     * 点赞
     */
    @POST("combination/favorite")
    Observable<CommentResult> favorite(@Body BaseRequest req);

    /**
     * 收藏
     */
    @POST("combination/collect")
    Observable<CommentResult> collection(@Body BaseRequest req);
    /**
     * 收藏列表
     */
    @POST("combination/collectList")
    Observable<List<ElementGroupResult>> collectList(@Body BaseRequest req);

    /**
     * 机构收藏列表
     */
    @POST("combination/collectOrgList")
    Observable<List<ElementGroupResult>> collectOrgList(@Body BaseRequest req);

    /**
     * 热门列表
     */
    @POST("combination/hottestList")
    Observable<List<ElementGroupResult>> hottestList(@Body BaseRequest req);

    /**
     * 最新列表
     */
    @POST("combination/latestList")
    Observable<List<ElementGroupResult>> latestList(@Body BaseRequest req);
    /**
     * 播放次数+1
     */
    @POST("combination/playCount")
    Observable<Top5Result> playCount(@Body BaseRequest req);
    /**
     * 查询详情
     */
    @POST("combination/detail")
    Observable<ElementDetailResult> detail(@Body BaseRequest req);
}
