/*
 * Central client for the app's HTTP API. A lazily built singleton holds one Retrofit instance and
 * its UrlService, and each public method starts one service call and subscribes the caller's
 * observer to it. Every request passes through an interceptor that adds authCode, t and s headers
 * from a static header object, which getInstance refreshes on each call. Calls run on the io
 * scheduler and deliver to the main thread. Methods taking a BaseObserver first unwrap
 * ResponseBean data on a computation thread, while those taking a plain Observer pass the
 * converted response through unchanged.
 */
package com.jaltavex.zhong.Request;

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
import com.jaltavex.zhong.Enerty.RequestHeaderEnerty;
import com.jaltavex.zhong.Enerty.WechatEnerty;
import com.jaltavex.zhong.Enerty.bindPatientEnerty;
import com.jaltavex.zhong.EventBusEnerty.MzEnerty;
import com.jaltavex.zhong.Service.UrlService;
import com.jaltavex.zhong.Utils.HeaderParmsUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpMethods {
    /**
     * Measured in seconds by the TimeUnit below, so 1000 means about 16.7 minutes each for
     * connecting, reading and writing.
     */
    private static final int DEFAULT_TIMEOUT = 1000;
    private Retrofit retrofit;
    /**
     * Retrofit proxy for UrlService, shared by every request method.
     */
    private UrlService movieService;

    //baseUrl 访问地址
    public static final String BASE_URL = System.getProperty("hospital.api", "https://app.hospital.example/api/app/");
    public static final String IMAGE_URL="https://app.hospital.example";

    /**
     * Static and rewritten by every getInstance call. The interceptor reads it only when each
     * request is sent on its io thread, so the headers come from the most recent getInstance call
     * at that moment.
     */
    private static RequestHeaderEnerty requestHeaderEnerty;
    /**
     * Runs once, during SingletonHolder's initialization, which getInstance triggers only after it
     * has assigned requestHeaderEnerty; that field is therefore assigned before any request can be
     * made.
     */
    private HttpMethods() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        //设置拦截器，为每个请求添加请求头
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request build = request.newBuilder()
                        .addHeader("authCode",requestHeaderEnerty.getAuthCode())
                        .addHeader("t", requestHeaderEnerty.getT())
                        .addHeader("s",requestHeaderEnerty.getS())
                        .build();
                // proceed sends the rebuilt request, so later interceptors and the network see the
                // added headers.
                return chain.proceed(build);
            }
        });
        // Responses are converted through CustomGsonConverterFactory. The RxJava2 adapter from
        // create() runs each call synchronously on the subscribing thread, which subscribeOn(io)
        // below makes an io thread.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Built once; all methods below share this service, its client and its header interceptor.
        movieService=retrofit.create(UrlService.class);
    }

    //在访问HttpMethods时创建单例
    private static class SingletonHolder{
        /**
         * The JVM initializes this holder once, on its first access in getInstance, so the client
         * and service are built a single time and only when first needed.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }
    //获取单例
    public static HttpMethods getInstance(){
        // Reloads the header values on every call, even after the instance exists.
        requestHeaderEnerty= HeaderParmsUtils.getHeaderParms();
        return SingletonHolder.INSTANCE;
    }


    /**
     * 用于获取电影信息
     *
     * @param start 起始位置
     * @param count 获取长度
     */
    public void getMovie(final BaseObserver<List<MovieEntity.SubjectsBean>> observer, int start, int count) {
        // Subscribing starts the request on an io thread. The data is unwrapped on a computation
        // thread, and the observer's callbacks, including BaseObserver's dispose-on-end, run on
        // the main thread.
        movieService.getTopMovie(start, count)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBean<List<MovieEntity.SubjectsBean>>, List<MovieEntity.SubjectsBean>>() {
                    @Override
                    public List<MovieEntity.SubjectsBean> apply(ResponseBean<List<MovieEntity.SubjectsBean>> subjectsBeanResponseBean) throws Exception {
                       // RxJava 2 forbids null from map, so a response whose data is null reaches
                       // the observer's onError as a NullPointerException instead of onNext.
                       return subjectsBeanResponseBean.getData();
                    }
                })
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }


    /**
     * 获取信息类型
     *
     * @param observer 由调用者传过来的观察者对象
     */
    public void getInfoType(final BaseObserver<InfoTypeEnerty> observer) {
        // Unwraps ResponseBean<InfoTypeEnerty> to its data, so the observer never sees the
        // response code or message.
        movieService.getInfotype()
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBean<InfoTypeEnerty>, InfoTypeEnerty>() {
                    @Override
                    public InfoTypeEnerty apply(ResponseBean<InfoTypeEnerty> responseBean) {
                        return responseBean.getData();
                    }
                })
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }
    // 获取app主页图片
    public void getAppMainImage(final BaseObserver<AppMainImageEnerty> observer, int type) {
        // type is forwarded unchanged to UrlService.getAppMainImage, and the observer receives
        // only the AppMainImageEnerty data.
        movieService.getAppMainImage(type)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBean<AppMainImageEnerty>, AppMainImageEnerty>() {
                    @Override
                    public AppMainImageEnerty apply(ResponseBean<AppMainImageEnerty> responseBean) {
                        return responseBean.getData();
                    }
                })
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     * 根据资讯类型标题获取资讯列表
     *
     * @param title
     */
    public void getInfoList(final BaseObserver<InfoMationEnerty> observer, String title, String page) {
        // Passes page through as given with a fixed "10" as the third argument, so every call
        // sends the same value there; only the data is delivered.
        movieService.getInfoList(title, page, "10")
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBean<InfoMationEnerty>, InfoMationEnerty>() {
                    @Override
                    public InfoMationEnerty apply(ResponseBean<InfoMationEnerty> subjectsBeanResponseBean) {
                        return subjectsBeanResponseBean.getData();
                    }
                })
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     * 用户注册
     * @param phone
     * @param password
     * @param device
     * @param code 验证码
     */
    public void Register(Observer<RegisterEnerty> observer, String phone, String password, String device, String code){
        // Plain Observer variant with no map step, so the observer gets the whole RegisterEnerty
        // as converted, and the computation hop has no work between the two observeOn calls.
        movieService.Register(phone,password,device,code)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     *发送短信
     * @param mobile
     * @param codeType 短信发送类型 1注册,2登录,3.忘记密码
     */
    public void sendSms(Observer<RegisterEnerty> observer,String mobile, String codeType){
        // codeType is passed as a string exactly as given; no value is checked here.
        movieService.sendSms(mobile,codeType)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }
    /**
     *用户登录
     * @param userName 用户名或手机号
     * @param password 密码
     * @param code 验证码
     */
    public void login(final BaseObserver<LoginEnerty> observer, String userName, String password, String code, String device){
        // The observer gets only the unwrapped LoginEnerty. device is the fourth service argument
        // here but the third in Register.
        movieService.login(userName,password, code,device)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBean<LoginEnerty>, LoginEnerty>() {
                    @Override
                    public LoginEnerty apply(ResponseBean<LoginEnerty> subjectsBeanResponseBean) throws Exception {
                        return subjectsBeanResponseBean.getData();
                    }
                })
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     *修改用户信息
     * @param name 姓名
     * @param sex 性别
     * @param birthday 出生日期 格式：yyyy-mm-dd
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param idCard 身份证号
     */
    public void editUser(Observer<RegisterEnerty> observer, String name, String sex, String birthday, String oldPassword, String newPassword, String idCard){
        // All six values, the two passwords among them, are forwarded as given, and the
        // RegisterEnerty result arrives whole.
        movieService.editUser(name,sex,birthday,oldPassword,newPassword,idCard)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }
    /**
     *获取消息列表
     * @param page 当前页数
     */
    public void getNoticeList(final BaseObserver<MessageEnerty> observer, int page){
        // Sends page with a fixed 10 as the second argument and delivers the unwrapped
        // MessageEnerty.
        movieService.getNoticeList(page,10)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBean<MessageEnerty>, MessageEnerty>() {
                    @Override
                    public MessageEnerty apply(ResponseBean<MessageEnerty> subjectsBeanResponseBean) throws Exception {
                        return subjectsBeanResponseBean.getData();
                    }
                })
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);

    }

    /**
     *获取支付结果
     * @param outTradeNo 业务订单号
     */
    public void getPayResult(Observer<PayResultEnerty> observer,String outTradeNo ){
        // Looks up a payment by outTradeNo; the observer receives the whole PayResultEnerty.
        movieService.getPayResult(outTradeNo)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }
    /**
     *获取门诊充值记录
     */
    public void getMzczjl(Observer<MzEnerty> observer,String pid, String brid, String from, String to){
        // Arguments keep the order pid, brid, from, to; from and to are strings forwarded without
        // parsing.
        movieService.getMzczjl(pid,brid,from,to)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }
    /**
     *获取住院充值记录
     */
    public void getZyczjl(Observer<MzEnerty> observer, String pid, String brid, String zyid, String from, String to){
        // Same as getMzczjl with zyid added between brid and from; the result type is also
        // MzEnerty.
        movieService.getZyczjl(pid,brid,zyid,from,to)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     *获取门诊费用清单
     */
    public void getMzfy(Observer<MzfyEnerty> observer, String pid, String brid, String from, String to){
        // Takes brid; the getZyfy variant below takes zyid in its place.
        movieService.getMzfy(pid,brid,from,to)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     *获取住院费用清单
     */
    public void getZyfy(Observer<MzfyEnerty> observer,String pid, String zyid, String from, String to){
        // No brid here: pid, zyid and the date range are the only arguments.
        movieService.getZyfy(pid,zyid,from,to)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }
    /**
     *报告查询
     */
    public void getBglb(Observer<ReportEnerty> observer,String pid, String type, String zyid, String from, String to, String brid, String hospitalNo){
        // Seven-argument overload; the three-argument getBglb further down calls a different
        // UrlService method and unwraps ReportListEnerty instead.
        movieService.getBglb(pid,type,zyid,from,to,brid,hospitalNo)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }


    /**
     * UrlService.addSuggest takes type first, so the arguments are swapped relative to this
     * method's own parameter order.
     */
    public void addSuggest(Observer<RegisterEnerty> observer,String content,int type){
        movieService.addSuggest(type,content)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }


    /**
     *绑定就诊人
     * @param idCard 身份证号
     * @param patientName 就诊人名称
     * @param sjhm 手机号
     */
   public void bindPatient(Observer<bindPatientEnerty> observer,String idCard, String patientName, String sjhm){
        // Forwards idCard, patientName and sjhm in that order; the bindPatientEnerty result
        // arrives whole.
        movieService.bindPatient(idCard,patientName,sjhm)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     *解除绑定就诊人
     */
    public void removePatient(Observer<bindPatientEnerty> observer, String bingingId){
        // Shares bindPatientEnerty as its result type with bindPatient.
        movieService.removePatient(bingingId)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }


    /**
     *检索页面就诊记录搜索
     * @param pid 就诊人id
     * @param type 1:门诊就诊卡
     */
    public void searchPatientRecord(Observer<DepartmentEnerty> observer,String pid, int  type){
        // type is forwarded as an int. This method and searchPatientRecordHosp differ only in the
        // service call and in the result type, which is DepartmentEnerty here.
        movieService.searchPatientRecord(pid,type)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }


    /**
     *住院记录搜索
     * @param pid 就诊人id
     * @param type 2:住院记录
     */
    public void searchPatientRecordHosp(Observer<HospitalizationEnerty> observer,String pid, int  type){
        // Mirror of searchPatientRecord that delivers HospitalizationEnerty; type is taken from
        // the caller rather than fixed here.
        movieService.searchPatientRecordHosp(pid,type)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     *获取APP版本信息
     * @param device 设备类型
     * @param type 版本类型
     */
    public void getAppVersion(Observer<APkEnerty> observer,String device, String type){
        // Both arguments are strings passed through unchanged, and the observer gets the whole
        // APkEnerty.
        movieService.getAppVersion(device,type)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     * 支付宝支付参数获取
     *
     * @param amt     支付金额(分)
     * @param mpid    就诊人id
     * @param brid    病人id
     * @param zyid    住院id
     * @param brzh    就诊卡号或病人账号
     * @param mzzybz  1：门诊 3：住院
     * @param payType 支付方式  1：支付宝 3：微信
     */
    public void getPayParmAli(Observer<AliPayEnerty> observer, String amt, String mpid, String brid, String zyid, String brzh, String mzzybz, String payType) {
        // amt is a string forwarded without conversion, so the caller must already express it in
        // the unit the doc gives.
        movieService.getPayParmAli(amt, mpid, brid, zyid, brzh, mzzybz, payType)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     * 微信支付参数获取
     *
     * @param amt     支付金额(分)
     * @param mpid    就诊人id
     * @param brid    病人id
     * @param zyid    住院id
     * @param brzh    就诊卡号或病人账号
     * @param mzzybz  1：门诊 3：住院
     * @param payType 支付方式  1：支付宝 3：微信
     */
    public void getPayParmWechat(Observer<WechatEnerty> observer, String amt, String mpid, String brid, String zyid, String brzh, String mzzybz, String payType) {
        // Same seven arguments as getPayParmAli but a different service call and a WechatEnerty
        // result; payType is still taken from the caller, not set here.
        movieService.getPayParmWechat(amt, mpid, brid, zyid, brzh, mzzybz, payType)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }
    /**
     * 删除消息
     *
     * @param noticeId 消息id
     */
    public void delNotice(Observer<RegisterEnerty> observer, String noticeId) {
        // noticeId is sent as given, and the RegisterEnerty result arrives whole.
        movieService.delNotice(noticeId)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    /**
     * 报告查询
     *
     * @param Patient_Id
     */
    public void getBglb(final BaseObserver<ReportListEnerty> observer, String Patient_Id, String startTime, String endTime) {
        // Calls the three-argument UrlService.getBglb and unwraps ReportListEnerty; Java chooses
        // between the two getBglb methods by observer type and argument count.
        movieService.getBglb(Patient_Id, startTime, endTime)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBean<ReportListEnerty>, ReportListEnerty>() {
                    @Override
                    public ReportListEnerty apply(ResponseBean<ReportListEnerty> reportEneryResponseBean) throws Exception {
                        return reportEneryResponseBean.getData();
                    }
                })
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }


    /**
     * 用于获取电影信息
     *
     * @param start 起始位置
     * @param count 获取长度
     */
    public void getMovie(Observer<MovieEntity> observer, int start, int count){
        // Uses getTopMovies rather than getTopMovie and delivers the full MovieEntity; the
        // observer argument's generic type decides whether this overload or the BaseObserver one
        // applies.
        movieService.getTopMovies(start,count)
                .subscribeOn(Schedulers.io())//io对应后台任务
                .observeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.io())//同上取消订阅
                .observeOn(AndroidSchedulers.mainThread())//ui对应android主线程
                .subscribe(observer);
    }

    //参数url表示文件下载地址，参数destDir表示下载后的文件保存在本地的地址，参数destFileName表示本地存储的文件名
    /**
     * 根据文件地址url下载文件
     * @param url 文件下载url
     */
    public void downloadFile(@NonNull String url, final String
            destDir, final String destFileName, final FileDownLoadObserver<File>
            fileDownLoadObserver) {

        // saveFile, and with it onProgress, runs on a computation thread; onDownLoadSuccess and
        // onDownLoadFail run on the main thread.
        movieService.downLoadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        // An IOException from saveFile becomes an onError, which
                        // FileDownLoadObserver routes to onDownLoadFail; the returned File goes to
                        // onDownLoadSuccess.
                        return fileDownLoadObserver.saveFile(responseBody, destDir, destFileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileDownLoadObserver);

    }
    /**
     * The multipart body, with each file's fileSha value, is built on the calling thread before
     * subscribing. Only the network call runs on io, so CountingSink's onProgress calls happen on
     * the io thread, not the main thread.
     */
    public void upLoadFile(String authCode, List<File> files, final FileUpLoadObserver<ResponseBody> fileUploadObserver) {

        // No computation step here: the raw ResponseBody goes from io straight to onUpLoadSuccess
        // on the main thread.
        movieService.upLoadFile(authCode, fileUploadObserver.filesToMultipartBody(files, fileUploadObserver))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileUploadObserver);
    }





}
