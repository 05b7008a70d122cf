/*
 * Serves the repository interface entirely from local sources: bundled asset files, key-value
 * preferences and the in-memory history held by AdConfigManager. The collect, watch-list and
 * play-definition methods each read one preference key. For the lists, that key holds a JSON array
 * that Gson turns into a list. The method scans or edits the list and writes the whole array back
 * under the same key, so methods sharing a key see each other's writes. Each body runs inside an
 * Observable that is handed with its DataCallback to DataLoader. In the preference and history
 * bodies a thrown exception becomes false, an empty list or an empty string rather than an error.
 * The asset readers load a file by name through AssetUtils and emit its raw text or a Gson-parsed
 * BaseResponse.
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
import com.zensatro.livestream.iptv.common.util.CollectionUtil;
import com.zensatro.livestream.iptv.network.base.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.AdConfigManager;
import app.core.AppContext;
import app.core.PreferenceStore2;
import app.core.AssetUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;

/**
 * Holds no fields. Every call builds its own Gson and its own list, so nothing is cached between
 * calls and each read reflects the JSON last stored under its key.
 */
public class LocalDataRepositoryImpl implements IDataRepository {

    @Override
    public void readTxt(String filePath, DataCallback<String> dataCallback) {
        // Emits the asset's text unparsed. If the file cannot be read, the failure is only
        // printed, and the Observable neither emits nor completes.
        loadDataFromStringAssets(filePath, dataCallback);
    }

    @Override
    public void getIp(DataCallback<Object> dataCallback) {

    }

    @Override
    public void appConfig(DataCallback<AppConfig> dataCallback) {

    }

    @Override
    public void getPrivateUrl(String ip, final DataCallback<String> dataCallback) {

    }

    @Override
    public void channels(DataCallback<LiveChannel> dataCallback) {

    }

    @Override
    public void newChannels(DataCallback<List<NewLiveChannel>> dataCallback) {

    }

    @Override
    public void getLivePage(DataCallback<LivePageData> dataCallback) {

    }

    @Override
    public void channelPlaybill(String code, String date, DataCallback<LiveChannelPlaybillData> dataCallback) {

    }

    @Override
    public void liveStream(String cid, DataCallback<LiveStreamData> dataCallback) {

    }

    @Override
    public void search(String keyword, DataCallback<SearchResultData> dataCallback) {

    }

    @Override
    public void getHomeAd(DataCallback<AdChannelConfigBean> dataCallback) {

    }

    @Override
    public void getHomeTabs(DataCallback<TabData> dataCallback) {

    }

    @Override
    public void pageData(final String pageId, DataCallback<HomePageData> dataCallback) {

    }

    @Override
    public void getInsertAd(DataCallback<AdItemConfigBean> dataCallback) {

    }

    @Override
    public void filter(RequestBody params, DataCallback<DiscoverData> dataCallback) {

    }

    @Override
    public void filterByCustomLabel(RequestBody params, DataCallback<DiscoverData> dataCallback) {

    }

    @Override
    public void getCustomLabelFilter(String current, DataCallback<List<String>> dataCallback) {

    }

    @Override
    public void vodInfo(String cid, DataCallback<VodVideoData> dataCallback) {

    }

    @Override
    public void checkDisable(DataCallback<IpEnableBean> dataCallback) {

    }

    /**
     * Answers whether a cid is in the stored collect list. That is the same list that
     * addToCollectList grows and removeCollectList shrinks.
     */
    @Override
    public void queryIsAddCollect(final String currentCid, final DataCallback<Boolean> dataCallback) {
        // A null or empty cid fails at once through onFail with code -1. This happens on the
        // calling thread, before any Observable is built.
        if (TextUtils.isEmpty(currentCid)) {
            dataCallback.onFail(-1, "data null");
            return;
        }
        // The body below runs only when the Observable is subscribed. The Observable and the
        // callback are passed together to DataLoader.loadSimpleResData.
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                try {
                    // The whole collect list is stored as one JSON array string under this key. An
                    // absent or empty value means nothing has been collected yet.
                    String datas = PreferenceStore2.get("CACHE_ADD_COLLECT_LIST");
                    List<CollectData> queryLocationCollectList = null;
                    if (!TextUtils.isEmpty(datas)) {
                        // The anonymous TypeToken subclass keeps the full List<CollectData> type,
                        // so Gson builds CollectData elements rather than generic maps.
                        queryLocationCollectList = new Gson().fromJson(datas, new TypeToken<List<CollectData>>() {
                        }.getType());
                    }
                    // Covers both an empty stored string and a stored JSON null, for which Gson
                    // returns null. The scan below therefore never meets a null list.
                    if (null == queryLocationCollectList)
                        queryLocationCollectList = new ArrayList<>();
                    boolean isAdded = false;
                    // The loop does not stop at the first hit. Any single matching entry makes the
                    // answer true, so duplicate cids in storage do not change it.
                    for (CollectData item : queryLocationCollectList) {
                        if (TextUtils.equals(item.getCid(), currentCid)) {
                            isAdded = true;
                        }
                    }
                    e.onNext(isAdded);
                    e.onComplete();
                } catch (Throwable tr) {
                    e.onNext(false);
                    e.onComplete();
                }
            }
        }), dataCallback);
    }

    @Override
    public void getVodInfo(long cid, DataCallback<VodInfoData> dataCallback) {

    }

    @Override
    public void getRecommend(long cid, DataCallback<VideoRecommendData> dataCallback) {

    }

    @Override
    public void cardDetail(String cid, DataCallback<CardDetailData> dataCallback) {

    }

    @Override
    public void feedback(RequestBody params, DataCallback<Object> dataCallback) {

    }

    @Override
    public void feedbackVod(RequestBody params, DataCallback<Object> dataCallback) {

    }

    @Override
    public void tabList(DataCallback<HomeTabData> dataCallback) {
        // Reads tab_list.json from the app's assets and parses it as a BaseResponse envelope. The
        // TypeToken is created here, at the call site, so the concrete type
        // BaseResponse<HomeTabData> survives all the way to Gson.
        loadCommonDataFromAssets("tab_list.json", new TypeToken<BaseResponse<HomeTabData>>() {
        }, dataCallback);
    }

    @Override
    public void getVodPage(long cid, DataCallback<VodPageData> dataCallback) {

    }

    @Override
    public void getVodRecordByCid(long cid, DataCallback<WatchHistory> dataCallback) {

    }

    @Override
    public void uploadVodRecord(RequestBody params, DataCallback<Object> dataCallback) {

    }

    @Override
    public void getFeedbackList(DataCallback<List<FeedBackBean>> dataCallback) {

    }

    @Override
    public void getVodFeedbackList(DataCallback<List<FeedBackBean>> dataCallback) {

    }

    /**
     * Performs the same lookup as queryIsAddCollect, but over the watch-list key and keyed on the
     * argument's cid. Only cids are compared, so a differently filled object with an equal cid
     * counts as added.
     */
    @Override
    public void queryIsAddWatchList(final VodVideoData vodVideoData, final DataCallback<Boolean> dataCallback) {
        // A null object fails at once through onFail with -1, and nothing is read from storage.
        if (vodVideoData == null) {
            dataCallback.onFail(-1, "data null");
            return;
        }
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                try {
                    String datas = PreferenceStore2.get("CACHE_ADD_WATCH_LIST");
                    List<VodVideoData> queryLocationVodList = null;
                    if (!TextUtils.isEmpty(datas)) {
                        queryLocationVodList = new Gson().fromJson(datas, new TypeToken<List<VodVideoData>>() {
                        }.getType());
                    }
                    if (null == queryLocationVodList)
                        queryLocationVodList = new ArrayList<>();

                    boolean isAdded = false;
                    for (VodVideoData item : queryLocationVodList) {
                        // TextUtils.equals treats two nulls as equal. An argument whose cid is
                        // null therefore matches any stored entry whose cid is also null.
                        if (TextUtils.equals(item.getCid(), vodVideoData.getCid())) {
                            isAdded = true;
                        }
                    }
                    e.onNext(isAdded);
                    e.onComplete();
                } catch (Throwable tr) {
                    e.onNext(false);
                    e.onComplete();
                }
            }
        }), dataCallback);

    }

    /**
     * Does a read-modify-write of the whole watch list: it loads the array, appends the item if
     * its cid is new, and stores the full array again.
     */
    @Override
    public void addToWatchList(final VodVideoData vodVideoData, final DataCallback<Boolean> dataCallback) {
        if (vodVideoData == null) {
            dataCallback.onFail(-1, "data null");
            return;
        }
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                try {
                    String datas = PreferenceStore2.get("CACHE_ADD_WATCH_LIST");
                    List<VodVideoData> queryLocationVodList = null;
                    if (!TextUtils.isEmpty(datas)) {
                        queryLocationVodList = new Gson().fromJson(datas, new TypeToken<List<VodVideoData>>() {
                        }.getType());
                    }
                    if (null == queryLocationVodList)
                        queryLocationVodList = new ArrayList<>();

                    boolean isAdded = false;
                    // Presence is judged by cid only. An entry already stored is kept as it is and
                    // is not replaced by the newer object's fields.
                    for (VodVideoData item : queryLocationVodList) {
                        if (TextUtils.equals(item.getCid(), vodVideoData.getCid())) {
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        // New entries go to the end, so the stored watch list runs oldest first.
                        // addToCollectList differs because it inserts at the front.
                        queryLocationVodList.add(vodVideoData);
                    }
                    // The list is written back and true is emitted even when nothing was added.
                    // True therefore means the cid is now present, not that it was newly inserted.
                    // Example: adding cid 5 to [5, 9] leaves [5, 9] and still emits true.
                    PreferenceStore2.put("CACHE_ADD_WATCH_LIST", new Gson().toJson(queryLocationVodList));
                    e.onNext(true);
                    e.onComplete();
                } catch (Throwable tr) {
                    e.onNext(false);
                    e.onComplete();
                }
            }
        }), dataCallback);
    }

    /**
     * Removes the entry whose cid matches and stores the shortened list. It emits true only when
     * an entry was found and actually removed. It emits false when the cid is absent or anything
     * throws.
     */
    @Override
    public void removeFromWatchList(final VodVideoData vodVideoData, final DataCallback<Boolean> dataCallback) {
        if (vodVideoData == null) {
            dataCallback.onFail(-1, "data null");
            return;
        }
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                try {
                    String datas = PreferenceStore2.get("CACHE_ADD_WATCH_LIST");
                    List<VodVideoData> queryLocationVodList = null;
                    if (!TextUtils.isEmpty(datas)) {
                        queryLocationVodList = new Gson().fromJson(datas, new TypeToken<List<VodVideoData>>() {
                        }.getType());
                    }
                    if (null == queryLocationVodList)
                        queryLocationVodList = new ArrayList<>();

                    VodVideoData hasAddItem = null;
                    // With duplicate cids the loop keeps the last match, so one call removes a
                    // single entry. Example: stored cids [3, 7, 3] with cid 3 leave two entries,
                    // one of them still cid 3.
                    for (VodVideoData item : queryLocationVodList) {
                        if (TextUtils.equals(item.getCid(), vodVideoData.getCid())) {
                            hasAddItem = item;
                        }
                    }
                    if (hasAddItem != null) {
                        // remove is given the very instance taken from this list, so it finds an
                        // entry even if VodVideoData compares by identity. The preference is
                        // rewritten only when the list actually shrank.
                        boolean hasRemove = queryLocationVodList.remove(hasAddItem);
                        if (hasRemove) {
                            PreferenceStore2.put("CACHE_ADD_WATCH_LIST", new Gson().toJson(queryLocationVodList));
                            e.onNext(true);
                            e.onComplete();
                        } else {
                            e.onNext(false);
                            e.onComplete();
                        }
                    } else {
                        e.onNext(false);
                        e.onComplete();
                    }
                } catch (Throwable tr) {
                    e.onNext(false);
                    e.onComplete();
                }
            }
        }), dataCallback);

    }

    /**
     * Works as the collect-list counterpart of removeFromWatchList, keyed on a cid string instead
     * of an object. An empty or null cid fails through onFail with -1.
     */
    @Override
    public void removeCollectList(final String removeCid, final DataCallback<Boolean> dataCallback) {
        if (TextUtils.isEmpty(removeCid)) {
            dataCallback.onFail(-1, "data null");
            return;
        }
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                try {
                    String datas = PreferenceStore2.get("CACHE_ADD_COLLECT_LIST");
                    List<CollectData> queryLocationCollectList = null;
                    if (!TextUtils.isEmpty(datas)) {
                        queryLocationCollectList = new Gson().fromJson(datas, new TypeToken<List<CollectData>>() {
                        }.getType());
                    }
                    if (null == queryLocationCollectList)
                        queryLocationCollectList = new ArrayList<>();

                    CollectData hasAddItem = null;
                    for (CollectData item : queryLocationCollectList) {
                        // As in removeFromWatchList, the last matching entry is the one chosen. A
                        // collect list with duplicate cids loses only one of them per call.
                        if (TextUtils.equals(item.getCid(), removeCid)) {
                            hasAddItem = item;
                        }
                    }
                    if (hasAddItem != null) {
                        boolean hasRemove = queryLocationCollectList.remove(hasAddItem);
                        if (hasRemove) {
                            PreferenceStore2.put("CACHE_ADD_COLLECT_LIST", new Gson().toJson(queryLocationCollectList));
                        }
                        // Emits the result of remove directly. The store is rewritten only when
                        // that result is true, so false leaves the saved JSON untouched.
                        e.onNext(hasRemove);
                        e.onComplete();
                    } else {
                        e.onNext(false);
                        e.onComplete();
                    }
                } catch (Throwable tr) {
                    e.onNext(false);
                    e.onComplete();
                }

            }
        }), dataCallback);
    }

    @Override
    public void checkLogin(RequestBody params, DataCallback<LoginData> dataCallback) {

    }

    /**
     * Returns the stored watch list in stored order, which is oldest addition first. Each call
     * rereads and reparses the preference, so changes made through addToWatchList or
     * removeFromWatchList show up on the next call.
     */
    @Override
    public void getWatchList(final boolean isReset, DataCallback<List<VodVideoData>> dataCallback) {
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<List<VodVideoData>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<VodVideoData>> e) {
                try {
                    String datas = PreferenceStore2.get("CACHE_ADD_WATCH_LIST");
                    List<VodVideoData> queryLocationVodList = null;
                    if (!TextUtils.isEmpty(datas)) {
                        queryLocationVodList = new Gson().fromJson(datas, new TypeToken<List<VodVideoData>>() {
                        }.getType());
                    }
                    if (null == queryLocationVodList)
                        queryLocationVodList = new ArrayList<>();
                    // An empty list, never null, reaches the callback when nothing is stored.
                    e.onNext(queryLocationVodList);
                    e.onComplete();
                } catch (Throwable tr) {
                    // A parse or read failure also yields an empty list, so callers see a corrupt
                    // cache the same way as an empty one.
                    e.onNext(new ArrayList<>());
                    e.onComplete();
                }
            }
        }), dataCallback);
    }

    @Override
    public void getCollectList(int page, int pageSize, DataCallback<CollectDataNew> dataCallback) {

    }

    /**
     * Returns the stored collect list in stored order. Because addToCollectList inserts at index
     * 0, that order is newest first.
     */
    @Override
    public void getCollectList(final boolean isReset, DataCallback<List<CollectData>> dataCallback) {
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<List<CollectData>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CollectData>> e) {
                try {
                    String datas = PreferenceStore2.get("CACHE_ADD_COLLECT_LIST");
                    List<CollectData> queryLocationCollectList = null;
                    if (!TextUtils.isEmpty(datas)) {
                        queryLocationCollectList = new Gson().fromJson(datas, new TypeToken<List<CollectData>>() {
                        }.getType());
                    }
                    if (null == queryLocationCollectList)
                        queryLocationCollectList = new ArrayList<>();
                    e.onNext(queryLocationCollectList);
                    e.onComplete();
                } catch (Throwable tr) {
                    e.onNext(new ArrayList<>());
                    e.onComplete();
                }
            }
        }), dataCallback);
    }

    @Override
    public void addCollect(RequestBody params, DataCallback<Object> dataCallback) {

    }

    /**
     * Adds a collect entry keyed by its cid, using the same key that queryIsAddCollect,
     * removeCollectList and getCollectList read.
     */
    @Override
    public void addToCollectList(final CollectData collectData, final DataCallback<Boolean> dataCallback) {
        // A null entry fails through onFail with -1 before any storage access.
        if (collectData == null) {
            dataCallback.onFail(-1, "data null");
            return;
        }
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                try {
                    String datas = PreferenceStore2.get("CACHE_ADD_COLLECT_LIST");
                    List<CollectData> queryLocationCollectList = null;
                    if (!TextUtils.isEmpty(datas)) {
                        queryLocationCollectList = new Gson().fromJson(datas, new TypeToken<List<CollectData>>() {
                        }.getType());
                    }
                    if (null == queryLocationCollectList)
                        queryLocationCollectList = new ArrayList<>();

                    boolean isAdded = false;
                    for (CollectData item : queryLocationCollectList) {
                        if (TextUtils.equals(item.getCid(), collectData.getCid())) {
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        // Inserts at the front, so the most recent collect comes first. Example:
                        // collecting A, then B, stores [B, A].
                        queryLocationCollectList.add(0, collectData);
                    }
                    // The whole list is rewritten and true is emitted even when the cid was
                    // already present. The existing entry keeps its position and its stored
                    // fields.
                    PreferenceStore2.put("CACHE_ADD_COLLECT_LIST", new Gson().toJson(queryLocationCollectList));
                    e.onNext(true);
                    e.onComplete();
                } catch (Throwable tr) {
                    e.onNext(false);
                    e.onComplete();
                }
            }
        }), dataCallback);
    }

    @Override
    public void cancelCollect(long cid, DataCallback<Object> dataCallback) {

    }

    @Override
    public void getUserInfo(DataCallback<UserInfo> dataCallback) {

    }

    @Override
    public void update(DataCallback<UpdateInfo> dataCallback) {

    }

    @Override
    public void getNotice(DataCallback<NoticeBean> dataCallback) {

    }

    @Override
    public void searchRecommend(DataCallback<SearchResultData> dataCallback) {

    }

    @Override
    public void hotSearchRecommend(DataCallback<SearchRecommend> dataCallback) {

    }

    @Override
    public void areaCode(DataCallback<AreaCode> dataCallback) {

    }

    @Override
    public void getCodeByPhone(String phone, DataCallback codeByPhone) {

    }

    @Override
    public void getCodeByEmail(String email, DataCallback codeByEmail) {

    }

    @Override
    public void logout(DataCallback<Object> dataCallback) {

    }

    @Override
    public void login(int type, String accountStr, String password, DataCallback<LoginData> dataCallback) {

    }

    @Override
    public void register(String code, String account, String password, String phone, DataCallback<LoginData> dataCallback) {

    }

    @Override
    public void checkUsed(String value, int type, DataCallback checkUsed) {

    }

    @Override
    public void validateCode(String code, String account, int type, DataCallback codeByPhone) {

    }

    @Override
    public void resetPasswd(String code, String value, int type, String newPasscode, DataCallback<Object> dataCallback) {

    }

    @Override
    public void logoffDevice(RequestBody requestBody, DataCallback<Object> dataCallback) {

    }

    @Override
    public void qiuPian(RequestBody requestBody, DataCallback<Object> dataCallback) {

    }

    @Override
    public void getPlayRecord(int type, int page, int pageSize, DataCallback<PlayRecordData> dataCallback) {

    }

    @Override
    public void uploadPlayRecord(int cid, int type, int model, DataCallback<Object> dataCallback) {

    }

    @Override
    public void newChannelData(DataCallback<NewLiveChannelData> dataCallback) {

    }

    @Override
    public void uploadPlayLog(RequestBody requestBody, DataCallback<Object> dataCallback) {

    }

    @Override
    public void uploadPlayError(RequestBody requestBody, DataCallback<Object> dataCallback) {

    }

    @Override
    public void vodStream(String cid, DataCallback<VodStreamData> dataCallback) {

    }

    @Override
    public void uploadSearchClick(String value, DataCallback<Object> dataCallback) {

    }

    @Override
    public void activate(String code, DataCallback<Object> dataCallback) {

    }

    @Override
    public void googleLogin(String idToken, DataCallback<LoginData> dataCallback) {

    }

    @Override
    public void getSearchRecommendData(DataCallback<SearchRecommendData> dataCallback) {

    }

    @Override
    public void getAd(DataCallback<AdConfig> dataCallback) {

    }

    @Override
    public void signFavoriteRecord(int page, int model, DataCallback<Object> dataCallback) {

    }

    @Override
    public void getFavoriteRecord(int page, DataCallback<CollectRecordData> dataCallback) {

    }

    @Override
    public void cancelFavoriteRecord(int page, int model, DataCallback<Object> dataCallback) {

    }

    /**
     * Stores one play-definition string under its own key, overwriting any earlier value.
     * getPlayDefine reads the same key back.
     */
    @Override
    public void addPlayDefine(final String define, final DataCallback<Boolean> dataCallback) {
        // A null or empty definition fails through onFail with -1, so an empty string is never
        // stored by this method.
        if (TextUtils.isEmpty(define)) {
            dataCallback.onFail(-1, "data null");
            return;
        }
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                try {
                    // No list or JSON is involved here; the string is stored exactly as given.
                    PreferenceStore2.put("CACHE_ADD_PLAY_DEFINE", define);
                    e.onNext(true);
                    e.onComplete();
                } catch (Throwable tr) {
                    e.onNext(false);
                    e.onComplete();
                }
            }
        }), dataCallback);
    }

    @Override
    public void getPlayDefine(DataCallback<String> dataCallback) {
        // Emits whatever string is stored under the play-definition key, without parsing.
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) {
                try {
                    e.onNext(PreferenceStore2.get("CACHE_ADD_PLAY_DEFINE"));
                    e.onComplete();
                } catch (Throwable tr) {
                    // A thrown exception while reading yields the empty string instead of an
                    // error.
                    e.onNext("");
                    e.onComplete();
                }
            }
        }), dataCallback);
    }

    @Override
    public void uploadRecord(RequestBody requestBody, DataCallback<Object> dataCallback) {

    }

    @Override
    public void uploadRecordVod(RequestBody requestBody, DataCallback<Object> dataCallback) {

    }

    @Override
    public void uploadLiveRecord(RequestBody requestBody, DataCallback<Object> dataCallback) {

    }

    @Override
    public void getFilterCondition(String type, DataCallback<FilterData> dataCallback) {

    }

    /**
     * Passes the entry to AdConfigManager.addHistory instead of writing a preference here. An
     * emitted true only means that call returned without throwing.
     */
    @Override
    public void addToHistoryList(final WatchHistory watchHistory, final DataCallback<Boolean> dataCallback) {
        // A null entry fails through onFail with -1 and never reaches the history store.
        if (watchHistory == null) {
            dataCallback.onFail(-1, "data null");
            return;
        }
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                try {
                    AdConfigManager.addHistory(watchHistory);
                    e.onNext(true);
                    e.onComplete();
                } catch (Throwable e1) {
                    e.onNext(false);
                    e.onComplete();
                }
            }
        }), dataCallback);
    }

    @Override
    public void getHistoryChannelList(List<String> channelIds, DataCallback<LiveChannel> dataCallback) {

    }

    /**
     * Takes the history from AdConfigManager's in-memory list or, failing that, from the JSON
     * stored under the history preference key. It then drops entries played 30 or more whole days
     * ago and emits what remains.
     */
    @Override
    public void getHistoryList(final boolean isReset, DataCallback<List<WatchHistory>> dataCallback) {
        DataLoader.loadSimpleResData(Observable.create(new ObservableOnSubscribe<List<WatchHistory>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<WatchHistory>> e) {
                List<WatchHistory> queryLocationGameList = null;
                // When isReset is true, the in-memory list is skipped and the stored JSON is read
                // directly. An in-memory list that is null or empty also falls through to the
                // stored JSON.
                if (!isReset) {
                    queryLocationGameList = AdConfigManager.getHistory();
                }
                if (null == queryLocationGameList || queryLocationGameList.isEmpty()) {
                    // Parse failures are swallowed here. The list is left null or as the empty
                    // in-memory list, and the checks below turn either case into an empty result.
                    try {
                        String datas = PreferenceStore2.get("CACHE_WATCH_HISTORY_LIST");
                        if (!TextUtils.isEmpty(datas)) {
                            queryLocationGameList = new Gson().fromJson(datas, new TypeToken<List<WatchHistory>>() {
                            }.getType());
                        }
                    } catch (Throwable throwable) {
                    }
                }
                if (null == queryLocationGameList) {
                    e.onNext(new ArrayList<>());
                    e.onComplete();
                    return;
                }
                // An empty list is emitted as the same instance, and the date filter is skipped.
                if (queryLocationGameList.isEmpty()) {
                    e.onNext(queryLocationGameList);
                    e.onComplete();
                    return;
                }
                // One formatter is shared by every test call. Formatting and then parsing with
                // this minute-level pattern drops seconds and milliseconds from both timestamps
                // before they are subtracted.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The matcher returns true for an entry to drop. The same list object is emitted
                // after the filter.
                CollectionUtil.removeIf(queryLocationGameList, new CollectionUtil.ItemMatcher<WatchHistory>() {
                    @Override
                    public boolean test(WatchHistory item) {
                        //如果时间一个月没有操作就自动删除
                        try {
                            // Starts as the raw current time, so "now" is still usable if
                            // truncating it to the minute fails.
                            Date monthDay = new Date(System.currentTimeMillis());
                            try {
                                monthDay = simpleDateFormat.parse(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // getPlayTime is read as epoch milliseconds by new Date. If handling
                            // that time throws, the outer catch returns false, so the entry is
                            // kept.
                            Date oldDate = simpleDateFormat.parse(simpleDateFormat.format(new Date(item.getPlayTime())));
                            boolean hasDayElapsedOneMonth = false;
                            // Counts whole days by integer division of the millisecond gap, at
                            // 86,400,000 per day. Example: an entry played 31 days and 5 hours ago
                            // gives 31, which is at least 30, so it is removed. One played 29 days
                            // and 23 hours ago gives 29 and stays. A future play time gives a
                            // negative count and also stays.
                            long dayOffset = (monthDay.getTime() - oldDate.getTime()) / (24 * 3600 * 1000);
                            if (30 <= dayOffset) {
                                hasDayElapsedOneMonth = true;
                            }
                            return hasDayElapsedOneMonth;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return false;
                    }
                });
                e.onNext(queryLocationGameList);
                e.onComplete();
            }
        }), dataCallback);
    }

    @Override
    public void isInHistoryList(long cid, DataCallback<WatchHistory> dataCallback) {

    }

    @Override
    public void getSecurityCode(DataCallback<SecurityCodeData> dataCallback) {

    }

    @Override
    public void vodRecommend(String cid, DataCallback<HomePageData> dataCallback) {

    }

    private <T> void loadDataFromAssets(String assetFileName, @NonNull DataCallback<T> dataCallback) {
        // Passes the parsed asset Observable straight to loadSimpleResData. The callback receives
        // the emitted object with no envelope handling here.
        DataLoader.loadSimpleResData(getDataObsFromAssets(assetFileName), dataCallback);
    }

    private void loadDataFromStringAssets(String assetFileName, @NonNull DataCallback<String> dataCallback) {
        DataLoader.loadSimpleResData(getDataObsStringFromAssets(assetFileName), dataCallback);
    }

    /**
     * Assets读取文本文件
     */
    private void loadDataStringFromAssets(String assetFileName, @NonNull DataCallback<String> dataCallback) {
        // Follows the same path as loadDataFromStringAssets: raw asset text goes to
        // loadSimpleResData.
        DataLoader.loadSimpleResData(getDataObsStringFromAssets(assetFileName), dataCallback);
    }

    /**
     * Hands a BaseResponse-wrapped Observable to loadCommonResData. The callback is typed on the
     * inner T, while the parsed object is the whole response envelope.
     */
    private <T> void loadCommonDataFromAssets(String assetFileName, @NonNull TypeToken<BaseResponse<T>> typeToken, @NonNull DataCallback<T> dataCallback) {
        DataLoader.loadCommonResData(getCommonDataObsFromAssets(assetFileName, typeToken), dataCallback);
    }

    /**
     * @param <T>       数据类型
     * @param assetName assetName
     * @return Observable
     */
    private <T> Observable<T> getDataObsFromAssets(@NonNull final String assetName) {
        // Reading and parsing happen on subscription, not when the Observable is built, so every
        // subscription reads the asset again.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<T> e) {
                try {
                    String data = AssetUtils.readAsset(AppContext.getContext(), assetName);
                    T response = new Gson().fromJson(data, new TypeToken<T>() {
                    }.getType());
                    e.onNext(response);
                    e.onComplete();
                } catch (Throwable throwable) {
                    // Any read or parse failure is only printed, and the emitter gets neither a
                    // value nor completion.
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * @param assetName assetName
     * @return Observable
     */
    private Observable getDataObsStringFromAssets(@NonNull final String assetName) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) {
                try {
                    // Reads the asset through the application context, so no Activity has to be
                    // alive for this to work.
                    String data = AssetUtils.readAsset(AppContext.getContext(), assetName);
                    e.onNext(data);
                    e.onComplete();
                } catch (Throwable throwable) {
                    // As with the other asset readers, a failure is only printed and nothing is
                    // emitted or completed.
                    throwable.printStackTrace();
                }
            }
        });
    }


    /**
     * @param <T>       T
     * @param assetName 本地资源文件名
     * @return Observable<BaseResponse < T>>
     */
    private <T> Observable<BaseResponse<T>> getCommonDataObsFromAssets(@NonNull final String assetName, @NonNull final TypeToken<BaseResponse<T>> typeToken) {
        return Observable.create(new ObservableOnSubscribe<BaseResponse<T>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<BaseResponse<T>> e) {
                try {
                    String data = AssetUtils.readAsset(AppContext.getContext(), assetName);
                    // The Type comes from the caller's TypeToken. Its anonymous subclass keeps the
                    // concrete nested type, for example BaseResponse<HomeTabData> from tabList, so
                    // Gson can build the inner data object.
                    BaseResponse<T> response = new Gson().fromJson(data, typeToken.getType());
                    e.onNext(response);
                    e.onComplete();
                } catch (Throwable throwable) {
                    // A missing file or malformed JSON is printed only, and the emitter gets
                    // neither a value nor completion.
                    throwable.printStackTrace();
                }
            }
        });
    }
}
