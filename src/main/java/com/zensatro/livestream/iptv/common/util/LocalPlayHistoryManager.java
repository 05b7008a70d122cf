/*
 * Keeps two play histories, live and VOD, with the most recent entry first. Each is stored as a
 * JSON string in PreferenceStore2 under its own key, and Gson converts between list and string.
 * Each add reads the stored list, removes any entry with the same id, puts a new time-stamped
 * entry at the front and writes back at most 30 entries, so playing an item again moves it to the
 * top. Live history is neither recorded nor returned for guests, but VOD history is. A read that
 * finds no data or fails to parse returns a new empty list.
 */
package com.zensatro.livestream.iptv.common.util;

import android.text.TextUtils;

import com.zensatro.livestream.iptv.common.model.bean.LocalPlayHistory;

import java.util.ArrayList;
import java.util.List;

import app.core.AuthManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.core.PreferenceStore2;

/**
 * 本地播放记录管理类
 */
public class LocalPlayHistoryManager {
    private static final String KEY_LIVE_HISTORY = "LOCAL_PLAY_HISTORY_LIVE";
    private static final String KEY_VOD_HISTORY = "LOCAL_PLAY_HISTORY_VOD";
    private static final int MAX_LIVE_HISTORY = 30;
    private static final int MAX_VOD_HISTORY = 30;
    /**
     * Type codes written into each entry so live and VOD entries can be told apart.
     */
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_VOD = 1;
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static LocalPlayHistoryManager instance;
    private Gson gson;

    private LocalPlayHistoryManager() {
        this.gson = new Gson();
    }

    public static LocalPlayHistoryManager getInstance() {
        if (instance == null) {
            synchronized (LocalPlayHistoryManager.class) {
                if (instance == null) {
                    instance = new LocalPlayHistoryManager();
                }
            }
        }
        return instance;
    }

    private void removeHistoryById(List<LocalPlayHistory> list, final String id) {
        // A null list or empty id leaves the list unchanged.
        if (list == null || TextUtils.isEmpty(id)) {
            return;
        }
        // Removes every entry with a matching id, not just the first.
        CollectionUtil.removeIf(list, new CollectionUtil.ItemMatcher<LocalPlayHistory>() {
            @Override
            public boolean test(LocalPlayHistory localPlayHistory) {
                return TextUtils.equals(localPlayHistory.getId(), id);
            }
        });
    }

    private void saveLiveHistoryList(List<LocalPlayHistory> list) {
        if (list == null) {
            // A null list is saved as an empty JSON array rather than skipped.
            list = new ArrayList<>();
        }
        PreferenceStore2.put(KEY_LIVE_HISTORY, this.gson.toJson(list));
    }

    private void saveVodHistoryList(List<LocalPlayHistory> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        PreferenceStore2.put(KEY_VOD_HISTORY, this.gson.toJson(list));
    }

    public void addLiveHistory(String id, String name, String picUrl, String groupId) {
        // Guests get no live history, and an entry without an id or name is not recorded.
        if (AuthManager.getInstance().isGuest() || TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return;
        }
        List<LocalPlayHistory> liveHistoryList = getLiveHistoryList();
        // Example: stored [A, B, C], playing B again gives [A, C], then [B, A, C] after the insert
        // below.
        removeHistoryById(liveHistoryList, id);
        LocalPlayHistory localPlayHistory = new LocalPlayHistory();
        localPlayHistory.setType(TYPE_LIVE);
        localPlayHistory.setId(id);
        localPlayHistory.setName(name);
        localPlayHistory.setPicUrl(picUrl);
        localPlayHistory.setGroupId(groupId);
        localPlayHistory.setPlayTime(System.currentTimeMillis());
        liveHistoryList.add(0, localPlayHistory);
        // With 30 stored entries the insert makes 31, and subList(0, 30) drops the oldest entry at
        // the end; the view is serialized immediately.
        saveLiveHistoryList(liveHistoryList.size() > MAX_LIVE_HISTORY ? liveHistoryList.subList(0, MAX_LIVE_HISTORY) : liveHistoryList);
    }

    /**
     * Unlike live history, VOD history is kept for guests too.
     */
    public void addVodHistory(String id, String name, String picUrl, int currentEp, int totalEp) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return;
        }
        List<LocalPlayHistory> vodHistoryList = getVodHistoryList();
        removeHistoryById(vodHistoryList, id);
        LocalPlayHistory localPlayHistory = new LocalPlayHistory();
        localPlayHistory.setType(TYPE_VOD);
        localPlayHistory.setId(id);
        localPlayHistory.setName(name);
        localPlayHistory.setPicUrl(picUrl);
        localPlayHistory.setCurrentEp(currentEp);
        localPlayHistory.setTotalEp(totalEp);
        localPlayHistory.setPlayTime(System.currentTimeMillis());
        vodHistoryList.add(0, localPlayHistory);
        saveVodHistoryList(vodHistoryList.size() > MAX_VOD_HISTORY ? vodHistoryList.subList(0, MAX_VOD_HISTORY) : vodHistoryList);
    }

    public void clearLiveHistory() {
        // An empty string is what the getters treat as no history.
        PreferenceStore2.put(KEY_LIVE_HISTORY, "");
    }

    public void clearVodHistory() {
        PreferenceStore2.put(KEY_VOD_HISTORY, "");
    }

    public void deleteLiveHistory(String id) {
        // Reads through getLiveHistoryList, so for a guest the list starts empty and an empty list
        // is what gets saved.
        List<LocalPlayHistory> liveHistoryList = getLiveHistoryList();
        removeHistoryById(liveHistoryList, id);
        // Writes back even when no entry matched.
        saveLiveHistoryList(liveHistoryList);
    }

    public void deleteVodHistory(String id) {
        List<LocalPlayHistory> vodHistoryList = getVodHistoryList();
        removeHistoryById(vodHistoryList, id);
        saveVodHistoryList(vodHistoryList);
    }

    public List<LocalPlayHistory> getLiveHistoryList() {
        // Guests always get an empty list, whatever is stored.
        if (AuthManager.getInstance().isGuest()) {
            return new ArrayList();
        }
        String json = PreferenceStore2.get(KEY_LIVE_HISTORY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList();
        }
        try {
            // The anonymous TypeToken carries the generic element type, so Gson builds
            // LocalPlayHistory objects instead of generic maps.
            return this.gson.fromJson(json, new TypeToken<List<LocalPlayHistory>>() {
            }.getType());
        } catch (Exception e) {
            // Unparsable data yields an empty list; the stored string stays as it is until the
            // next save overwrites it.
            e.printStackTrace();
            return new ArrayList();
        }
    }

    public List<LocalPlayHistory> getVodHistoryList() {
        String json = PreferenceStore2.get(KEY_VOD_HISTORY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList();
        }
        try {
            return this.gson.fromJson(json, new TypeToken<List<LocalPlayHistory>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }
}
