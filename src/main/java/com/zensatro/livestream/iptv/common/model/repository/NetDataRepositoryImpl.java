/*
 * Implements IDataRepository as a network repository. Most methods turn one call into one
 * ApiService request and pass the resulting Observable, together with the caller's DataCallback,
 * to DataLoader, which delivers the outcome. Three ApiService instances come from different
 * factories; each is created lazily and kept in a field, and each request method picks one of
 * them. cardDetail, for its two recommendation keys, and tabList first resolve an AppConfig
 * through getAppConfigOb, which prefers the config cached by AdConfigManager, and then chain the
 * real request with flatMap.
 */
package com.zensatro.livestream.iptv.common.model.repository;

import android.text.TextUtils;

import com.zensatro.livestream.iptv.common.bean.HomePageData;
import com.zensatro.livestream.iptv.common.bean.IpEnableBean;
import com.zensatro.livestream.iptv.common.bean.VideoRecommendData;
import com.zensatro.livestream.iptv.common.bean.VodInfoData;
import com.zensatro.livestream.iptv.common.bean.VodPageData;
import com.zensatro.livestream.iptv.common.model.bean.AdChannelConfigBean;
import com.zensatro.livestream.iptv.common.model.bean.AdConfig;
import com.zensatro.livestream.iptv.common.model.bean.AdItemConfigBean;
import com.zensatro.livestream.iptv.common.model.bean.AppConfig;
import com.zensatro.livestream.iptv.common.model.bean.AreaCode;
import com.zensatro.livestream.iptv.common.model.bean.CardDetailData;
import com.zensatro.livestream.iptv.common.model.bean.CollectData;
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
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import app.core.AdConfigManager;
import app.core.ApiService;
import app.core.AnalyticsInit;
import app.core.PaySdkInit;
import app.core.PlayerSdkInit;
import app.core.RetrofitClient;

import okhttp3.RequestBody;

/**
 * Holds no state besides the three lazily created ApiService fields. Every shown method returns
 * void and hands its result to the DataCallback it was given.
 */
public class NetDataRepositoryImpl implements IDataRepository {

    /**
     * Set on the first call to getApiService from the PaySdkInit factory. Most request methods in
     * this class go through it.
     */
    private ApiService appApiService;
    /**
     * create2 runs only while the field is still null, so the first call builds the service and
     * later calls reuse the same instance.
     */
    private ApiService getApiService() {
        if (appApiService == null) {
            appApiService = PaySdkInit.getInstance().create2(ApiService.class);
        }
        return appApiService;
    }

    /**
     * Built from the PlayerSdkInit factory. Only logout, logoffDevice, getUserInfo and
     * uploadLiveRecord use this service.
     */
    private ApiService accountApiService;
    private ApiService getAccountApiService() {
        if (accountApiService == null) {
            accountApiService = PlayerSdkInit.getInstance().create2(ApiService.class);
        }
        return accountApiService;
    }

    /**
     * Built from RetrofitClient and used only by filter. filterByCustomLabel, which returns the
     * same DiscoverData, goes through the default service instead.
     */
    private ApiService filterApiService;
    private ApiService getFilterApiService() {
        if (filterApiService == null) {
            filterApiService = RetrofitClient.getInstance().create2(ApiService.class);
        }
        return filterApiService;
    }

    /**
     * Produces the AppConfig that cardDetail and tabList build on. It takes the cached config when
     * there is one and otherwise asks the server.
     */
    private Observable<AppConfig> getAppConfigOb() {
        Observable<AppConfig> cacheAppConfigOb = null;
        // A non-null cached config skips the network. For example, once AdConfigManager holds a
        // config, cardDetail("recommend") reads its card id with no config request, and only the
        // card request is sent.
        AppConfig appConfig = AdConfigManager.getCachedConfig();
        if (appConfig == null) {
            cacheAppConfigOb = getApiService().fetchAppConfig();
        } else {
            cacheAppConfigOb = Observable.just(appConfig);
        }
        // Both branches go through loadSimpleResData, which takes an Observable of the bare
        // AppConfig rather than a BaseResponse wrapper. It returns an Observable, so callers can
        // chain flatMap onto it.
        return DataLoader.loadSimpleResData(cacheAppConfigOb);
    }

    @Override
    public void appConfig(DataCallback<AppConfig> callback) {
        DataLoader.loadSimpleResData(getApiService().fetchAppConfig(), callback);
    }
    @Override
    public void getIp(DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().fetchIpFrom(), callback);
    }

    @Override
    public void getAd(DataCallback<AdConfig> callback) {
        DataLoader.loadCommonResData(getApiService().fetchAdConfig(), callback);
    }

    @Override
    public void pageData(String url, DataCallback<HomePageData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchHomePage(url), callback);
    }

    @Override
    public void channels(DataCallback<LiveChannel> callback) {
        DataLoader.loadCommonResData(getApiService().fetchLiveChannelsOnly(), callback);
    }

    @Override
    public void channelPlaybill(String param, String date, DataCallback<LiveChannelPlaybillData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchProgramme(param, date), callback);
    }

    @Override
    public void liveStream(String param, DataCallback<LiveStreamData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchLiveStreams(param), callback);
    }

    @Override
    public void update(DataCallback<UpdateInfo> callback) {
        DataLoader.loadCommonResData(getApiService().update(), callback);
    }

    @Override
    public void getVodFeedbackList(DataCallback<List<FeedBackBean>> callback) {
        // VOD and live error types come from separate endpoints. The matching reports go out
        // through feedbackVod to reportVodError and through feedback to reportLiveError.
        DataLoader.loadCommonResData(getApiService().fetchVodErrorTypes(), callback);
    }

    @Override
    public void getFeedbackList(DataCallback<List<FeedBackBean>> callback) {
        DataLoader.loadCommonResData(getApiService().fetchLiveErrorTypes(), callback);
    }

    @Override
    public void uploadSearchClick(String keyword, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().reportSearchPlay(keyword), callback);
    }

    @Override
    public void search(String keyword, DataCallback<SearchResultData> callback) {
        DataLoader.loadCommonResData(getApiService().searchHome(keyword), callback);
    }

    @Override
    public void searchRecommend(DataCallback<SearchResultData> callback) {
       // Delivers the same SearchResultData type as search, but from the default endpoint, which
       // takes no keyword.
       DataLoader.loadCommonResData(getApiService().searchHomeDefault(), callback);
    }

    @Override
    public void uploadRecord(RequestBody param, DataCallback<Object> callback) {
        // Live play records posted here go to uploadLivePlayRecord on the default service, whereas
        // uploadLiveRecord posts through the account service.
        DataLoader.loadCommonResData(getApiService().uploadLivePlayRecord(param), callback);
    }

    @Override
    public void feedback(RequestBody param, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().reportLiveError(param), callback);
    }

    @Override
    public void uploadVodRecord(RequestBody param, DataCallback<Object> callback) {
        // Posts to uploadDianboRecord. uploadRecordVod has a similar name but posts to
        // uploadVodPlayRecord, so the two reach different endpoints.
        DataLoader.loadCommonResData(getApiService().uploadDianboRecord(param), callback);
    }

    @Override
    public void vodStream(String param, DataCallback<VodStreamData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchVodStreams(param), callback);
    }

    @Override
    public void areaCode(DataCallback<AreaCode> callback) {

    }

    @Override
    public void cardDetail(String param, DataCallback<CardDetailData> callback) {
        // The card id depends on param. "recommend" takes vodRecommendCardId from the config,
        // "recommend_live" takes liveRecommendCardId, and any other value, null included since
        // TextUtils.equals returns false for it, is sent to fetchCardDetail as the id itself.
        if (TextUtils.equals("recommend", param)) {
            //电影推荐栏目走配置
            DataLoader.loadCommonResData(getAppConfigOb().flatMap(new Function<AppConfig, ObservableSource<BaseResponse<CardDetailData>>>() {
                @Override
                public ObservableSource<BaseResponse<CardDetailData>> apply(AppConfig appConfig) throws Exception {
                    String id = appConfig.getVodRecommendCardId();
                    // The error handler is attached to the card request only. A failure while
                    // loading the config still reaches DataLoader as an error, but a failed card
                    // request is replaced by the substitute response built below.
                    return getApiService().fetchCardDetail(id)
                            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseResponse<CardDetailData>>>() {
                                @Override
                                public ObservableSource<? extends BaseResponse<CardDetailData>> apply(Throwable throwable) throws Exception {
                                    // The substitute response carries code 0 and a newly built,
                                    // empty CardDetailData, so the callback gets data in place of
                                    // the exception.
                                    CardDetailData nullData = new CardDetailData();
                                    BaseResponse<CardDetailData> nullRes = new BaseResponse<>();
                                    nullRes.setCode(0);
                                    nullRes.setData(nullData);
                                    return Observable.just(nullRes);
                                }
                            });
                }
            }), callback);
        } else if (TextUtils.equals("recommend_live", param)) {
            //直播推荐栏目走配置
            DataLoader.loadCommonResData(getAppConfigOb().flatMap(new Function<AppConfig, ObservableSource<BaseResponse<CardDetailData>>>() {
                @Override
                public ObservableSource<BaseResponse<CardDetailData>> apply(AppConfig appConfig) throws Exception {
                    // Follows the movie branch step for step, including the code 0 fallback with
                    // empty data. Only the config getter for the card id differs.
                    String id = appConfig.getLiveRecommendCardId();
                    return getApiService().fetchCardDetail(id)
                            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseResponse<CardDetailData>>>() {
                                @Override
                                public ObservableSource<? extends BaseResponse<CardDetailData>> apply(Throwable throwable) throws Exception {
                                    CardDetailData nullData = new CardDetailData();
                                    BaseResponse<CardDetailData> nullRes = new BaseResponse<>();
                                    nullRes.setCode(0);
                                    nullRes.setData(nullData);
                                    return Observable.just(nullRes);
                                }
                            });
                }
            }), callback);
        } else {
            // A plain card id goes straight to the server, with no config lookup and no fallback,
            // so request errors reach DataLoader unchanged.
            DataLoader.loadCommonResData(getApiService().fetchCardDetail(param), callback);
        }

    }

    @Override
    public void newChannelData(DataCallback<NewLiveChannelData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchNewLiveChannels(), callback);
    }

    @Override
    public void newChannels(DataCallback<List<NewLiveChannel>> callback) {
        DataLoader.loadCommonResData(getApiService().fetchLiveChannelList(), callback);
    }

    @Override
    public void getHomeAd(DataCallback<AdChannelConfigBean> callback) {
        DataLoader.loadCommonResData(getApiService().fetchHomeAd(), callback);
    }

    @Override
    public void getInsertAd(DataCallback<AdItemConfigBean> callback) {
        DataLoader.loadCommonResData(getApiService().fetchInsertAd(), callback);
    }

    @Override
    public void vodRecommend(String param, DataCallback<HomePageData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchVodRecommend(param), callback);
    }

    @Override
    public void vodInfo(String param, DataCallback<VodVideoData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchVodCollectionVideo(param), callback);
    }

    @Override
    public void googleLogin(String param, DataCallback<LoginData> callback) {
        DataLoader.loadCommonResData(getApiService().loginWithGoogle(param), callback);
    }

    @Override
    public void checkLogin(RequestBody param, DataCallback<LoginData> callback) {
        // Delivers LoginData from checkSecurityCode, the same result type that login, register and
        // googleLogin produce.
        DataLoader.loadCommonResData(getApiService().checkSecurityCode(param), callback);
    }

    @Override
    public void filterByCustomLabel(RequestBody param, DataCallback<DiscoverData> callback) {
        DataLoader.loadCommonResData(getApiService().filterByCustomLabel(param), callback);
    }

    @Override
    public void filter(RequestBody param, DataCallback<DiscoverData> callback) {
        DataLoader.loadCommonResData(getFilterApiService().filterDiscover(param), callback);
    }

    @Override
    public void getCustomLabelFilter(String param, DataCallback<List<String>> callback) {
        DataLoader.loadCommonResData(getApiService().fetchCustomLabelFilter(param), callback);
    }

    @Override
    public void tabList(DataCallback<HomeTabData> callback) {
       // Waits for the config, cached or fetched, before requesting the home tabs. If loading the
       // config fails, the tab request is never made.
       DataLoader.loadCommonResData(getAppConfigOb().flatMap(new Function<AppConfig, ObservableSource<? extends BaseResponse<HomeTabData>>>() {
           @Override
           public ObservableSource<? extends BaseResponse<HomeTabData>> apply(AppConfig appConfig) throws Exception {
               List<AppConfig.PageTab> tabList = appConfig.getTabs();
               // The language code is "en" when AnalyticsInit reports English and "id" otherwise.
               String language = AnalyticsInit.isEnglish() ? "en" : "id";
               // getTabs is iterated directly, so a null list throws inside apply, and RxJava
               // delivers that to DataLoader as an error in place of the tabs.
               for (AppConfig.PageTab pageTab : tabList) {
                   // The configured tab list id is read but not applied
                   String lan = pageTab.getLan();
                   pageTab.getTabListId();
                   TextUtils.equals(lan, language);
               }
               return getApiService().fetchHomeTabs();
           }
       }), callback);
    }

    @Override
    public void getSecurityCode(DataCallback<SecurityCodeData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchSecurityCode(),callback);
    }

    @Override
    public void getNotice(DataCallback<NoticeBean> callback) {
        DataLoader.loadCommonResData(getApiService().fetchNotice(),callback);
    }

    @Override
    public void getVodInfo(long id, DataCallback<VodInfoData> callback) {
        // Calls fetchVodCollection with a numeric id. This is a different endpoint from vodInfo,
        // which calls fetchVodCollectionVideo with a string.
        DataLoader.loadCommonResData(getApiService().fetchVodCollection(id),callback);
    }

    @Override
    public void addCollect(RequestBody param, DataCallback<Object> callback) {
        // Uses loadSimpleResData, as do cancelCollect, uploadPlayError and uploadPlayLog. The
        // other request methods use loadCommonResData, which takes responses wrapped in
        // BaseResponse.
        DataLoader.loadSimpleResData(getApiService().addVodCollect(param), callback);
    }

    @Override
    public void getFilterCondition(String cid, DataCallback<FilterData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchFilterCondition(cid),callback);
    }

    @Override
    public void cancelCollect(long id, DataCallback<Object> callback) {
        DataLoader.loadSimpleResData(getApiService().deleteVodCollect(id), callback);
    }

    @Override
    public void validateCode(String mail, String code, int type, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().validateCode(mail,code,type), callback);
    }

    @Override
    public void resetPasswd(String account, String pwd, int type, String code, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().resetPassword(account,pwd,type,code), callback);
    }

    @Override
    public void getRecommend(long id, DataCallback<VideoRecommendData> callback) {
        // Takes a numeric id and calls fetchVodRecommendByCid. vodRecommend takes a string and
        // calls fetchVodRecommend instead.
        DataLoader.loadCommonResData(getApiService().fetchVodRecommendByCid(id), callback);
    }

    @Override
    public void checkDisable(DataCallback<IpEnableBean> callback) {
        DataLoader.loadCommonResData(getApiService().fetchIpEnable(), callback);
    }

    @Override
    public void getVodPage(long id, DataCallback<VodPageData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchVodPage(id),callback);
    }

    @Override
    public void hotSearchRecommend(DataCallback<SearchRecommend> callback) {
        DataLoader.loadCommonResData(getApiService().fetchSearchOptions(),callback);
    }

    @Override
    public void getSearchRecommendData(DataCallback<SearchRecommendData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchSearchRecommend(),callback);
    }

    @Override
    public void getPrivateUrl(String url, DataCallback<String> callback) {
        DataLoader.loadCommonResData(getApiService().fetchUrl(url),callback);
    }

    @Override
    public void logout(DataCallback<Object> callback) {
        // Logout, device logoff and user info all go through the account service, not the default
        // one.
        DataLoader.loadCommonResData(getAccountApiService().logout(),callback);
    }

    @Override
    public void logoffDevice(RequestBody param, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getAccountApiService().logoff(param), callback);
    }

    @Override
    public void qiuPian(RequestBody param, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().uploadCollectionVideoRecord(param), callback);
    }

    @Override
    public void getUserInfo(DataCallback<UserInfo> callback) {
        DataLoader.loadCommonResData(getAccountApiService().fetchUserInfo(),callback);
    }

    @Override
    public void login(int type, String account, String pwd, DataCallback<LoginData> callback) {
        // The arguments are reordered: the password goes second and the account third, the reverse
        // of this method's own parameters. Keep that mapping if either signature changes.
        DataLoader.loadCommonResData(getApiService().login(type, pwd, account),callback);
    }

    @Override
    public void getCodeByPhone(String param, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().fetchPhoneCode(param),callback);
    }

    @Override
    public void register(String code, String account, String password, String phone, DataCallback<LoginData> callback) {
        // The order changes here too: password, account, code, phone. So register("1234", "a",
        // "p", "555") sends "p", "a", "1234", "555".
        DataLoader.loadCommonResData(getApiService().register(password, account, code, phone),callback);
    }

    @Override
    public void getCodeByEmail(String param, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().fetchEmailCode(param),callback);
    }

    @Override
    public void getLivePage(DataCallback<LivePageData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchLivePage(),callback);
    }

    @Override
    public void getHomeTabs(DataCallback<TabData> callback) {
        DataLoader.loadCommonResData(getApiService().fetchVodTabs(),callback);
    }

    @Override
    public void getPlayRecord(int label, int page, int pageSize, DataCallback<PlayRecordData> callback) {
        // pageSize goes before page. For example, getPlayRecord(1, 2, 20) calls
        // downloadPlayRecord(1, 20, 2), which is label 1, size 20, page 2.
        DataLoader.loadCommonResData(getApiService().downloadPlayRecord(label, pageSize, page),callback);
    }

    @Override
    public void uploadPlayRecord(int vodId, int episode, int playTime, DataCallback<Object> callback) {
        // Episode goes first and vodId second. For example, uploadPlayRecord(10, 3, 120) sends
        // episode 3, then vodId 10, then playTime 120.
        DataLoader.loadCommonResData(getApiService().uploadPlayRecord(episode, vodId, playTime),callback);
    }

    @Override
    public void uploadRecordVod(RequestBody param, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().uploadVodPlayRecord(param),callback);
    }

    @Override
    public void uploadLiveRecord(RequestBody param, DataCallback<Object> callback) {
        // Goes through the account service, unlike uploadRecord, which posts live records through
        // the default service.
        DataLoader.loadCommonResData(getAccountApiService().uploadLiveRecord(param),callback);
    }

    @Override
    public void uploadPlayError(RequestBody param, DataCallback<Object> callback) {
        // The body is passed unchanged to reportMetrics, and the response goes through
        // loadSimpleResData.
        DataLoader.loadSimpleResData(getApiService().reportMetrics(param), callback);
    }

    @Override
    public void feedbackVod(RequestBody param, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().reportVodError(param),callback);
    }

    @Override
    public void readTxt(String param, DataCallback<String> callback) {

    }

    @Override
    public void queryIsAddCollect(String vodId, DataCallback<Boolean> callback) {

    }

    @Override
    public void addToCollectList(CollectData data, DataCallback<Boolean> callback) {

    }

    @Override
    public void getCollectList(boolean avoidCache, DataCallback<List<CollectData>> callback) {

    }

    @Override
    public void getCollectList(int page, int size, DataCallback<CollectDataNew> callback) {
        // The paged overload passes page and size to fetchVodCollects in that order.
        DataLoader.loadCommonResData(getApiService().fetchVodCollects(page,size),callback);
    }

    @Override
    public void removeCollectList(String param, DataCallback<Boolean> callback) {

    }

    @Override
    public void getPlayDefine(DataCallback<String> callback) {
    }

    @Override
    public void addPlayDefine(String param, DataCallback<Boolean> callback) {
    }

    @Override
    public void addToWatchList(VodVideoData data, DataCallback<Boolean> callback) {

    }

    @Override
    public void isInHistoryList(long vodId, DataCallback<WatchHistory> callback) {

    }

    @Override
    public void addToHistoryList(WatchHistory watchHistory, DataCallback<Boolean> callback) {
    }

    @Override
    public void getHistoryList(boolean avoidCache, DataCallback<List<WatchHistory>> callback) {
    }

    @Override
    public void getVodRecordByCid(long id, DataCallback<WatchHistory> callback) {
        // Looks up a watch history entry by numeric id through fetchWatchHistory. The result is
        // the same WatchHistory type that the history list methods use.
        DataLoader.loadCommonResData(getApiService().fetchWatchHistory(id),callback);
    }

    @Override
    public void removeFromWatchList(VodVideoData data, DataCallback<Boolean> callback) {

    }

    @Override
    public void getWatchList(boolean avoidCache, DataCallback<List<VodVideoData>> callback) {

    }

    @Override
    public void getHistoryChannelList(List<String> list, DataCallback<LiveChannel> callback) {
        // The list is passed unchanged to fetchLiveChannels. channels returns the same LiveChannel
        // type but calls fetchLiveChannelsOnly without a list.
        DataLoader.loadCommonResData(getApiService().fetchLiveChannels(list),callback);
    }

    @Override
    public void getFavoriteRecord(int lan, DataCallback<CollectRecordData> callback) {
        // lan is an int here and is sent as the only argument.
        DataLoader.loadCommonResData(getApiService().fetchFavoriteRecords(lan),callback);
    }

    @Override
    public void activate(String param, DataCallback<Object> callback) {
        DataLoader.loadCommonResData(getApiService().activateCode(param), callback);
    }

    @Override
    public void uploadPlayLog(RequestBody param, DataCallback<Object> callback) {
        // Posts to a fixed absolute address through postToUrl rather than to a path on the
        // service's base URL. The result goes through loadSimpleResData.
        DataLoader.loadSimpleResData(getApiService().postToUrl("https://log.example/log", param), callback);
    }

    @Override
    public void cancelFavoriteRecord(int id, int lan, DataCallback<Object> callback) {
        // lan goes before id. For example, cancelFavoriteRecord(7, 1) calls the endpoint with (1,
        // 7).
        DataLoader.loadCommonResData(getApiService().cancelFavoriteRecord(lan, id),callback);
    }

    @Override
    public void signFavoriteRecord(int id, int lan, DataCallback<Object> callback) {
        // Uses the same swapped order as cancelFavoriteRecord: lan first, then id.
        DataLoader.loadCommonResData(getApiService().signFavoriteRecord(lan, id),callback);
    }

    @Override
    public void queryIsAddWatchList(VodVideoData videoData, DataCallback<Boolean> callback) {

    }

    @Override
    public void checkUsed(String param, int type, DataCallback<Object> callback) {
        // param and type are sent in the order given, and DataLoader delivers the untyped result.
        DataLoader.loadCommonResData(getApiService().checkUsed(param, type), callback);
    }
}
