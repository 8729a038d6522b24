/*
 * Retrofit interface for account calls: registration, SMS code validation, login, guest login,
 * reading and updating the profile, and querying a user list. Each method posts a BaseRequest as
 * the JSON body and returns an RxJava Observable. Five calls emit a single UserResult. validate
 * emits an SmsResult and apiGetUserList emits a List of UserResult. validate is the only call
 * whose path is under sms/ instead of user/.
 */
package net.solratra.mysports.retrofit.sevice;

import io.reactivex.Observable;

import java.util.List;

import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.SmsResult;
import net.solratra.mysports.model.response.UserResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {

    /**
     * 用户注册
     */
    @POST("user/reg")
    Observable<UserResult> reg(@Body BaseRequest req);

    /**
     * 用户验证码
     */
    @POST("sms/validate")
    Observable<SmsResult> validate(@Body BaseRequest req);

    /**
     * 用户登录
     */
    @POST("user/login")
    Observable<UserResult> login(@Body BaseRequest req);

    /**
     * 游客登录
     */
    @POST("user/guest")
    Observable<UserResult> guest(@Body BaseRequest req);

    /**
     * 查询用户信息
     */
    @POST("user/profile")
    Observable<UserResult> profile(@Body BaseRequest req);

    /**
     * 修改用户信息
     */
    @POST("user/updateProfile")
    Observable<UserResult> updateProfile(@Body BaseRequest req);

    /**
     * 查询用户列表
     */
    @POST("user/queryUserList")
    Observable<List<UserResult>> apiGetUserList(@Body BaseRequest req);

}
