package com.jx.global.upgrade.proxy;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for the network hook of the renamed upgrade library com.jx.global.upgrade (no registry
 * serves it): the app hands its own implementation to XUpdate, which checks and downloads with it.
 */
public interface IUpdateHttpService {
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    interface DownloadCallback {
        void onStart();

        /** progress from 0 to 1 */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable error);
    }
}
