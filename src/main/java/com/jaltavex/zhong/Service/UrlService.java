/*
 * Declares the app's HTTP endpoints for Retrofit. Each method returns an RxJava Observable, which
 * makes the request when it is subscribed to and emits the parsed response. Relative paths are
 * resolved against the base URL of the Retrofit instance that builds this interface. Most
 * parameters, even on POST requests, go into the URL query string. Only methods marked
 * @FormUrlEncoded send their @Field values, such as passwords, in a form body. The download method
 * takes a full URL and streams the body instead of buffering it.
 */
package com.jaltavex.zhong.Service;

import com.jaltavex.zhong.Enerty.APkEnerty;
import com.jaltavex.zhong.Enerty.AliPayEnerty;
import com.jaltavex.zhong.Enerty.AppMainImageEnerty;
import com.jaltavex.zhong.Enerty.DepartmentEnerty;
import com.jaltavex.zhong.Enerty.HospitalizationEnerty;
import com.jaltavex.zhong.Enerty.InfoMationEnerty;
import com.jaltavex.zhong.Enerty.InfoTypeEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.MessageEnerty;
import com.jaltavex.zhong.Enerty.MovieEntity;
import com.jaltavex.zhong.Enerty.MzfyEnerty;
import com.jaltavex.zhong.Enerty.PayResultEnerty;
import com.jaltavex.zhong.Enerty.RegisterEnerty;
import com.jaltavex.zhong.Enerty.ReportEnerty;
import com.jaltavex.zhong.Enerty.ReportListEnerty;
import com.jaltavex.zhong.Enerty.WechatEnerty;
import com.jaltavex.zhong.Enerty.bindPatientEnerty;
import com.jaltavex.zhong.EventBusEnerty.MzEnerty;
import com.jaltavex.zhong.Request.ResponseBean;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UrlService {

    //下载文件
    @Streaming
    @GET //网络接下载 ：Url 分离
    Observable<ResponseBody> downLoadFile(@Url @NonNull String downLoadUrl);


    @FormUrlEncoded
    @POST("login")
    Observable<ResponseBean<LoginEnerty>> login(@Query("loginName") String phone, @Field("loginPass") String loginPass, @Query("code") String code, @Query("device") String device);

    /**
     * Uses the same split as login: the password goes in the form body, and the mobile number,
     * device and code go in the query string.
     */
    @FormUrlEncoded
    @POST("reg")
    Observable<RegisterEnerty> Register(@Query("mobile") String phone, @Field("password") String loginPass, @Query("device") String device, @Query("code") String code);

    /**
     * Every value is a query parameter, and the response is parsed into the same type as
     * Register's.
     */
    @POST("sendSms")
    Observable<RegisterEnerty> sendSms(@Query("mobile") String phone, @Query("type") String type);

    @GET("getInfoType")
    Observable<ResponseBean<InfoTypeEnerty>> getInfotype();

    /**
     * The hospitalNo argument is sent as "zyhm". This getBglb shares its name with the
     * "user/getBglb" method below. The two differ in path and in parameter count (7 against 3),
     * which is how Java tells the overloads apart.
     */
    @POST("auth/getBglb")
    Observable<ReportEnerty> getBglb(@Query("pid") String pid, @Query("type") String type, @Query("zyid") String zyid, @Query("from") String from, @Query("to") String to, @Query("brid") String brid, @Query("zyhm") String hospitalNo);

    /**
     * Calls the same endpoint as getPayParmWechat with the same parameters. The response is parsed
     * into the return type of the method called, so the payType sent should match the method used.
     */
    @POST("auth/getPayParm")
    Observable<AliPayEnerty> getPayParmAli(@Query("amt") String amt, @Query("mpid") String mpid, @Query("brid") String brid, @Query("zyid") String zyid, @Query("brzh") String brzh, @Query("type") String mzzybz, @Query("payType") String payType);

    @POST("auth/getPayParm")
    Observable<WechatEnerty> getPayParmWechat(@Query("amt") String amt, @Query("mpid") String mpid, @Query("brid") String brid, @Query("zyid") String zyid, @Query("brzh") String brzh, @Query("type") String mzzybz, @Query("payType") String payType);

    /**
     * The orderNo argument is sent as the "orderId" query parameter.
     */
    @POST("auth/getPayResult")
    Observable<PayResultEnerty> getPayResult(@Query("orderId") String orderNo);

    @POST("auth/getMzfy")
    Observable<MzfyEnerty> getMzfy(@Query("pid") String pid, @Query("brid") String brid, @Query("from") String from, @Query("to") String to);

    /**
     * Shares its endpoint and parameters with searchPatientRecordHosp. The only difference is
     * whether the body is parsed as DepartmentEnerty or HospitalizationEnerty.
     */
    @POST("auth/searchPatientRecord")
    Observable<DepartmentEnerty> searchPatientRecord(@Query("pid") String pid, @Query("type") int type);

    @POST("auth/searchPatientRecord")
    Observable<HospitalizationEnerty> searchPatientRecordHosp(@Query("pid") String pid, @Query("type") int type);

    @GET("getAppMainImage")
    Observable<ResponseBean<AppMainImageEnerty>> getAppMainImage(@Query("type") int type);

    /**
     * The multipart body is sent as the raw request body, with authCode in the query. The returned
     * ResponseBody is not converted, so the caller has to read and close it.
     */
    @POST("auth/uploadAvatar")
    Observable<ResponseBody> upLoadFile(@Query("authCode") String authCode, @Body MultipartBody requestBody);

    @POST("auth/removePatient")
    Observable<bindPatientEnerty> removePatient(@Query("pid") String pid);

    @POST("auth/getZyczjl")
    Observable<MzEnerty> getZyczjl(@Query("pid") String pid, @Query("brid") String brid, @Query("zyid") String zyid, @Query("from") String from, @Query("to") String to);

    /**
     * The "id" query parameter is passed in place of the "pid" that most other "auth/" calls use.
     */
    @POST("auth/getZyfy")
    Observable<MzfyEnerty> getZyfy(@Query("id") String id, @Query("zyid") String zyid, @Query("from") String from, @Query("to") String to);

    /**
     * The id card, name and phone values go in the query string under "sfzh", "brxm" and "sjhm".
     */
    @POST("auth/bindPatient")
    Observable<bindPatientEnerty> bindPatient(@Query("sfzh") String idCard, @Query("brxm") String brxm, @Query("sjhm") String sjhm);

    @POST("auth/getMzczjl")
    Observable<MzEnerty> getMzczjl(@Query("pid") String id, @Query("brid") String brid, @Query("from") String from, @Query("to") String to);

    @POST("auth/delNotice")
    Observable<RegisterEnerty> delNotice(@Query("id") String id);

    /**
     * Paging is sent as ints here, while getInfoList sends its paging values as strings.
     */
    @POST("auth/getNoticeList")
    Observable<ResponseBean<MessageEnerty>> getNoticeList(@Query("curPage") int curPage, @Query("pageSize") int pageSize);

    /**
     * Overloads the seven-argument getBglb, but posts to "user/getBglb" and wraps its result in
     * ResponseBean.
     */
    @POST("user/getBglb")
    Observable<ResponseBean<ReportListEnerty>> getBglb(@Query("id") String id, @Query("dateFrom") String dateFrom, @Query("dateTo") String dateTo);

    /**
     * curPage and pageSize are strings, so the caller formats the numbers.
     */
    @POST("getInfoList")
    Observable<ResponseBean<InfoMationEnerty>> getInfoList(@Query("title") String title, @Query("curPage") String curPage, @Query("pageSize") String pageSize);

    /**
     * The old and new passwords go in the form body, and the other profile fields go in the query
     * string. The last argument is sent as "sfzh".
     */
    @FormUrlEncoded
    @POST("auth/editUser")
    Observable<RegisterEnerty> editUser(@Query("name") String name,
                                        @Query("sex") String sex,
                                        @Query("birthday") String birthday,
                                        @Field("oldPassword") String oldPassword,
                                        @Field("newPassword") String newPassword,
                                        @Query("sfzh") String id);
    /**
     * The suggestion text is sent as a query parameter, so it is URL-encoded into the request line
     * instead of the body.
     */
    @POST("auth/addSuggest")
    Observable<RegisterEnerty> addSuggest(@Query("type") int type,
                                        @Query("content") String content);

    /**
     * The response is parsed into APkEnerty, with device and type as query parameters.
     */
    @POST("getAppVersion")
    Observable<APkEnerty> getAppVersion(@Query("device") String device, @Query("type") String type);

    // RxJava + Retrofit2
    @GET("top250")
    Observable<ResponseBean<List<MovieEntity.SubjectsBean>>> getTopMovie(@Query("start") int start, @Query("count") int count);

    //RxJava + Retrofit2 + 将数据装换成一个Bean类对象
    @GET("top250")
    Observable<MovieEntity> getTopMovies(@Query("start") int start, @Query("count") int count);

}
