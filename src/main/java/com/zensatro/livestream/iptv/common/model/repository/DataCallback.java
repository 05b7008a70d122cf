package com.zensatro.livestream.iptv.common.model.repository;

/**
 * Result of one IDataRepository call, delivered on the main thread by DataLoader.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String msg);
}
