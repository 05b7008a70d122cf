/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so each method maps to one
 * request built from the base URL plus the annotated path, query, form or body values. Each call
 * returns an RxJava Observable that sends the request when subscribed. Most payloads arrive
 * wrapped in BaseResponse, but a few methods return the raw body as Object or a bare AppConfig.
 * Groups cover accounts and login, app config and upgrade, home, Vod and live pages, search and
 * filtering, play and favorite records, error reports, metrics and ads.
 */
package app.core;

import com.zensatro.livestream.iptv.common.bean.HomePageData;
import com.zensatro.livestream.iptv.common.bean.IpEnableBean;
import com.zensatro.livestream.iptv.common.bean.VideoRecommendData;
import com.zensatro.livestream.iptv.common.bean.VodInfoData;
import com.zensatro.livestream.iptv.common.bean.VodPageData;
import com.zensatro.livestream.iptv.common.model.bean.AdChannelConfigBean;
import com.zensatro.livestream.iptv.common.model.bean.AdConfig;
import com.zensatro.livestream.iptv.common.model.bean.AdItemConfigBean;
import com.zensatro.livestream.iptv.common.model.bean.AppConfig;
import com.zensatro.livestream.iptv.common.model.bean.CardDetailData;
import com.zensatro.livestream.iptv.common.model.bean.CollectDataNew;
import com.zensatro.livestream.iptv.common.model.bean.CollectRecordData;
import com.zensatro.livestream.iptv.common.model.bean.DiscoverData;
import com.zensatro.livestream.iptv.common.model.bean.FeedBackBean;
import com.zensatro.livestream.iptv.common.model.bean.FilterData;
import com.zensatro.livestream.iptv.common.model.bean.HomeTabData;
import com.zensatro.livestream.iptv.common.model.bean.LiveChannel;
import com.zensatro.livestream.iptv.common.model.bean.LiveChannelPlaybillData;
import com.zensatro.livestream.iptv.common.model.bean.LivePageData;
import com.zensatro.livestream.iptv.common.model.bean.LiveStreamData;
import com.zensatro.livestream.iptv.common.model.bean.LoginData;
import com.zensatro.livestream.iptv.common.model.bean.NewLiveChannel;
import com.zensatro.livestream.iptv.common.model.bean.NewLiveChannelData;
import com.zensatro.livestream.iptv.common.model.bean.NoticeBean;
import com.zensatro.livestream.iptv.common.model.bean.PlayRecordData;
import com.zensatro.livestream.iptv.common.model.bean.SearchRecommend;
import com.zensatro.livestream.iptv.common.model.bean.SearchRecommendData;
import com.zensatro.livestream.iptv.common.model.bean.SearchResultData;
import com.zensatro.livestream.iptv.common.model.bean.SecurityCodeData;
import com.zensatro.livestream.iptv.common.model.bean.TabData;
import com.zensatro.livestream.iptv.common.model.bean.UpdateInfo;
import com.zensatro.livestream.iptv.common.model.bean.UserInfo;
import com.zensatro.livestream.iptv.common.model.bean.VodStreamData;
import com.zensatro.livestream.iptv.common.model.bean.VodVideoData;
import com.zensatro.livestream.iptv.common.model.pagedata.WatchHistory;
import com.zensatro.livestream.iptv.network.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 *  后台接口请求服务
 */
public interface ApiService {

    /****************************用户信息******************************/
    //  获取用户信息
    @GET("/user/v1/detail")
    Observable<BaseResponse<UserInfo>> fetchUserInfo();

    // 获取用户授权码
    @GET("/user/v1/securityCode")
    Observable<BaseResponse<SecurityCodeData>> fetchSecurityCode();

    //  根据验证码 登录
    @POST("/user/v1/checkSecurityCode")
    Observable<BaseResponse<LoginData>> checkSecurityCode(@Body RequestBody body);

    // 用户注销登录
    @POST("/user/v1/logoff")
    Observable<BaseResponse<Object>> logoff(@Body RequestBody body);

    // 退出登录
    @GET("/user/v1/logout")
    Observable<BaseResponse<Object>> logout();

    // 使用邮箱或者手机号登录
    @FormUrlEncoded
    @POST("/v3/api/user/login")
    Observable<BaseResponse<LoginData>> login(
            @Field("from") int from,
            @Field("password") String password,
            @Field("medium") String medium);

    /**
     * The token travels as a form field in the POST body.
     */
    @FormUrlEncoded
    @POST("/v3/api/user/google/login")
    Observable<BaseResponse<LoginData>> loginWithGoogle(@Field("idTokenString") String idTokenString);

    //  使用邮箱 或者 手机号注册
    @FormUrlEncoded
    @POST("/v3/api/user/register")
    Observable<BaseResponse<LoginData>> register(
            @Field("password") String password,
            @Field("email") String email,
            @Field("code") String code,
            @Field("phone") String phone);

    //  重置密码
    @FormUrlEncoded
    @POST("/v3/api/user/resetPasswd")
    Observable<BaseResponse<Object>> resetPassword(
            @Field("medium") String medium,
            @Field("password") String password,
            @Field("from") int from,
            @Field("code") String code);

    /**
     * Unlike login and resetPassword, which send medium and from as form fields, this GET sends
     * them in the query string.
     */
    @GET("/v3/api/user/CheckUsed")
    Observable<BaseResponse<Object>> checkUsed(
            @Query("medium") String medium,
            @Query("from") int from);

    // 校验验证码
    @GET("/v3/api/user/validateCode")
    Observable<BaseResponse<Object>> validateCode(
            @Query("medium") String medium,
            @Query("code") String code,
            @Query("from") int from);

    /**
     * The value is substituted into the path segment, and because encoded is left false, Retrofit
     * percent-encodes it first.
     */
    @GET("/v3/api/user/getCodeByEmail/{email}")
    Observable<BaseResponse<Object>> fetchEmailCode(@Path("email") String email);

    /**
     * Same pattern as fetchEmailCode, with the phone number as the path segment.
     */
    @GET("/v3/api/user/getCodeByPhone/{phone}")
    Observable<BaseResponse<Object>> fetchPhoneCode(@Path("phone") String phone);

    /******************** 校验版本 **********************/
    @GET("/v3/api/sys/upgrade")
    Observable<BaseResponse<UpdateInfo>> update();

    /****************************激活码*****************************/
    //  激活码激活
    @GET("/v3/api/code/activate")
    Observable<BaseResponse<Object>> activateCode(@Query("code") String code);

    /**
     * Returns AppConfig directly rather than a BaseResponse wrapper, so the body itself must
     * deserialize as AppConfig; Retrofit adds the fixed header to every call of this method.
     */
    @GET("/app/config/appconfig.json")
    @Headers("tg_net_domain_header_key:cdn")
    Observable<AppConfig> fetchAppConfig();

    /**
     * Takes no parameters; the result is a HomeTabData wrapped in BaseResponse.
     */
    @GET("/v3/api/home/tabs")
    Observable<BaseResponse<HomeTabData>> fetchHomeTabs();

    //获取首页数据
    @GET("/v3/api/home/pages/{pageId}")
    Observable<BaseResponse<HomePageData>> fetchHomePage(@Path("pageId") String pageId);

    /**
     * Returns the tab list as TabData rather than the HomeTabData used by fetchHomeTabs.
     */
    @GET("/v3/api/dianbo/tabs")
    Observable<BaseResponse<TabData>> fetchVodTabs();

    @GET("/v3/api/dianbo/pages/{id}")
    Observable<BaseResponse<VodPageData>> fetchVodPage(@Path("id") long tabId);

    /**
     * Sends cid as the query parameter id and carries the same kind of fixed header as
     * fetchAppConfig, with a different value.
     */
    @GET("/v3/api/dianbo/recommend")
    @Headers("tg_net_domain_header_key:vod")
    Observable<BaseResponse<HomePageData>> fetchVodRecommend(@Query("id") String cid);

    /**
     * Same base path as fetchVodRecommend, but cid goes in the path as a long and the payload is
     * VideoRecommendData.
     */
    @GET("/v3/api/dianbo/recommend/{cid}")
    Observable<BaseResponse<VideoRecommendData>> fetchVodRecommendByCid(@Path("cid") long cid);

    /**
     * vid is a String path value, so any text the caller gives is encoded into the segment.
     */
    @GET("/v3/api/dianbo/streams/{vid}")
    Observable<BaseResponse<VodStreamData>> fetchVodStreams(@Path("vid") String vid);

    // 查看点播错误反馈列表
    @GET("/v3/api/dianbo/errlog/type")
    Observable<BaseResponse<List<FeedBackBean>>> fetchVodErrorTypes();

    // 上传点播反馈
    @POST("/v3/api/dianbo/errlog/report")
    Observable<BaseResponse<Object>> reportVodError(@Body RequestBody requestBody);

    /**
     * Shares its path with fetchVodCollectionVideo; this variant takes a numeric cid and parses
     * the payload as VodInfoData.
     */
    @GET("/v4/api/dianbo/collection/{cid}")
    Observable<BaseResponse<VodInfoData>> fetchVodCollection(@Path("cid") long cid);

    /**
     * Same path as fetchVodCollection, but with a String cid, the vod header and a VodVideoData
     * payload, so the response must fit whichever type the caller picks.
     */
    @GET("/v4/api/dianbo/collection/{cid}")
    @Headers("tg_net_domain_header_key:vod")
    Observable<BaseResponse<VodVideoData>> fetchVodCollectionVideo(@Path("cid") String cid);

    // 上传点播播放记录
    @POST("/v3/api/dianbo/play/record")
    Observable<BaseResponse<Object>> uploadVodPlayRecord(@Body RequestBody requestBody);

    // 上传合集视频的播放记录
    @POST("/metadata/v1/collection/video/record")
    Observable<BaseResponse<Object>> uploadCollectionVideoRecord(@Body RequestBody requestBody);

    /**
     * RequestBody endpoints leave serialization to the caller, who builds the body and its media
     * type.
     */
    @POST("/user/v1/dianbo/record")
    Observable<BaseResponse<Object>> uploadDianboRecord(@Body RequestBody body);

    /**
     * Returns the raw body as Object instead of BaseResponse, so no wrapper fields are parsed for
     * the caller.
     */
    @POST("/user/v1/dianbo/collect")
    Observable<Object> addVodCollect(@Body RequestBody body);

    /**
     * The id travels in the query string, and no body is declared for this DELETE.
     */
    @DELETE("/user/v1/dianbo/collect")
    Observable<Object> deleteVodCollect(@Query("id") long id);

    /**
     * The page and pageSize arguments map to the pageNo and pageSize query keys.
     */
    @GET("/user/v1/dianbo/collect")
    Observable<BaseResponse<CollectDataNew>> fetchVodCollects(
            @Query("pageNo") int page,
            @Query("pageSize") int pageSize);

    /**
     * cid is sent as a long query value; the result is parsed as WatchHistory.
     */
    @GET("/user/v1/dianbo/recordByCid")
    Observable<BaseResponse<WatchHistory>> fetchWatchHistory(@Query("cid") long cid);



    /**
     * Four methods call /v3/api/zhibo/channels and differ in how they parse the response
     * (List<NewLiveChannel>, LiveChannel or NewLiveChannelData) and in the optional ids filter.
     */
    @GET("/v3/api/zhibo/channels")
    Observable<BaseResponse<List<NewLiveChannel>>> fetchLiveChannelList();

    @GET("/v3/api/zhibo/channels")
    Observable<BaseResponse<LiveChannel>> fetchLiveChannelsOnly();

    /**
     * Retrofit repeats the ids key once per list element, for example ids=a&ids=b; null elements
     * are skipped, and a null list omits the parameter.
     */
    @GET("/v3/api/zhibo/channels")
    Observable<BaseResponse<LiveChannel>> fetchLiveChannels(@Query("ids") List<String> ids);

    // 搜索推荐的内容
    @GET("/v3/api/search/recommend")
    Observable<BaseResponse<SearchRecommendData>> fetchSearchRecommend();

    // 搜索结果
    @GET("/v3/api/home/search")
    Observable<BaseResponse<SearchResultData>> searchHome(@Query("word") String word);

    /**
     * Same path as searchHome with no word parameter.
     */
    @GET("/v3/api/home/search")
    Observable<BaseResponse<SearchResultData>> searchHomeDefault();

    /**
     * Takes no parameters and returns NoticeBean in the wrapper.
     */
    @GET("/v3/api/sys/notice")
    Observable<BaseResponse<NoticeBean>> fetchNotice();

    // 过滤
    @POST("/filter/v1/filter")
    Observable<BaseResponse<DiscoverData>> filterDiscover(@Body RequestBody body);

    /**
     * The Java argument key is sent as the chName query parameter.
     */
    @GET("/v3/api/discover/getFilterCondition")
    Observable<BaseResponse<FilterData>> fetchFilterCondition(@Query("chName") String key);

    /**
     * Uses the same chName parameter as fetchFilterCondition but returns a plain list of strings.
     */
    @GET("/v3/api/discover/getCustomLabelFilter")
    Observable<BaseResponse<List<String>>> fetchCustomLabelFilter(@Query("chName") String key);

    /**
     * Caller-built body, with the same DiscoverData payload type as filterDiscover.
     */
    @POST("/v3/api/discover/filterByCustomLabel")
    Observable<BaseResponse<DiscoverData>> filterByCustomLabel(@Body RequestBody body);

    /**
     * Takes no parameters; returns SearchRecommend, not the SearchRecommendData of
     * fetchSearchRecommend.
     */
    @GET("/v3/api/home/getSearchOptions")
    Observable<BaseResponse<SearchRecommend>> fetchSearchOptions();

    /**
     * channelId is a String path segment, encoded by Retrofit.
     */
    @GET("/v3/api/zhibo/streams/{channelId}")
    Observable<BaseResponse<LiveStreamData>> fetchLiveStreams(@Path("channelId") String channelId);

    /**
     * The path placeholder is {cardid} in lower case, bound from the cardId argument.
     */
    @GET("/v3/api/home/card/{cardid}")
    Observable<BaseResponse<CardDetailData>> fetchCardDetail(@Path("cardid") String cardId);

    // 获取直播频道集合
    @GET("/v3/api/zhibo/channels")
    Observable<BaseResponse<NewLiveChannelData>> fetchNewLiveChannels();

    /**
     * Takes no parameters and returns LivePageData.
     */
    @GET("/v3/api/zhibo/page")
    Observable<BaseResponse<LivePageData>> fetchLivePage();

    // 上传直播播放记录
    @POST("/v3/api/zhibo/play/record")
    Observable<BaseResponse<Object>> uploadLivePlayRecord(@Body RequestBody requestBody);

    // 上传直播的观看记录
    @POST("/user/v1/zhibo/record")
    Observable<BaseResponse<Object>> uploadLiveRecord(@Body RequestBody body);

    @GET
    Observable<BaseResponse<String>> fetchUrl(@Url String url);

    /**
     * Same dynamic-URL mechanism, posting a caller-built body and returning the raw body as
     * Object.
     */
    @POST
    Observable<Object> postToUrl(@Url String url, @Body RequestBody body);

    @POST("/v3/api/user/uploadPlayRecord")
    Observable<BaseResponse<Object>> uploadPlayRecord(
            @Query("label") int label,
            @Query("id") int id,
            @Query("playProgress") int playProgress
    );

    /**
     * pageSize is listed before pageNo, the reverse of fetchVodCollects; the annotation names, not
     * the argument order, decide the query keys.
     */
    @POST("/v3/api/user/downloadPlayRecord")
    Observable<BaseResponse<PlayRecordData>> downloadPlayRecord(
            @Query("label") int label,
            @Query("pageSize") int pageSize,
            @Query("pageNo") int pageNo
    );

    /**
     * Mirrors fetchVodErrorTypes on the zhibo path, returning a list of FeedBackBean.
     */
    @GET("/v3/api/zhibo/errlog/type")
    Observable<BaseResponse<List<FeedBackBean>>> fetchLiveErrorTypes();

    /**
     * Mirrors reportVodError, with a caller-built body posted to the zhibo path.
     */
    @POST("/v3/api/zhibo/errlog/report")
    Observable<BaseResponse<Object>> reportLiveError(@Body RequestBody requestBody);

    /**
     * Sent as a GET with cid in the path and no body.
     */
    @GET("/v3/api/uploadSearchPlay/{cid}")
    Observable<BaseResponse<Object>> reportSearchPlay(@Path("cid") String cid);

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path
     * rather than the host root.
     */
    @POST("v3/api/user/getFavoriteRecord")
    Observable<BaseResponse<CollectRecordData>> fetchFavoriteRecords(@Query("label") int label);

    /**
     * Takes the same label and id query pair as cancelFavoriteRecord; only the path tells the two
     * apart.
     */
    @POST("/v3/api/user/signFavoriteRecord")
    Observable<BaseResponse<Object>> signFavoriteRecord(
            @Query("label") int label,
            @Query("id") int id
    );

    /**
     * Same parameters as signFavoriteRecord, sent to a different path.
     */
    @POST("/v3/api/user/cancelFavoriteRecord")
    Observable<BaseResponse<Object>> cancelFavoriteRecord(
            @Query("label") int label,
            @Query("id") int id
    );

    /**
     * Both channelId and date are query strings, and the date text is passed through exactly as
     * the caller formats it.
     */
    @GET("/v3/api/programme/get")
    Observable<BaseResponse<LiveChannelPlaybillData>> fetchProgramme(@Query("channelId") String channelId,
                                                                     @Query("date") String date);


    // ip地址定位
    @GET("/v3/api/sys/getIpFrom")
    Observable<BaseResponse<Object>> fetchIpFrom();

    /**
     * Returns the raw body as Object, like the other unwrapped endpoints.
     */
    @POST("/metrics/v1/stream")
    Observable<Object> reportMetrics(@Body RequestBody body);

    /**
     * Takes no parameters and returns IpEnableBean in the wrapper.
     */
    @GET("/v4/api/sys/diable")
    Observable<BaseResponse<IpEnableBean>> fetchIpEnable();

    /**
     * The three ad endpoints take no parameters and differ only in path and payload type.
     */
    @GET("/v3/api/ad/get")
    Observable<BaseResponse<AdConfig>> fetchAdConfig();

    /**
     * Returns AdChannelConfigBean in the wrapper.
     */
    @GET("/v3/api/ad/home")
    Observable<BaseResponse<AdChannelConfigBean>> fetchHomeAd();

    /**
     * Returns AdItemConfigBean in the wrapper.
     */
    @GET("/v3/api/ad/insert")
    Observable<BaseResponse<AdItemConfigBean>> fetchInsertAd();
}
