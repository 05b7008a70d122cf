package com.zensatro.livestream.iptv.common.model.repository;

import android.os.Handler;
import android.os.Looper;

import com.zensatro.livestream.iptv.network.base.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Runs a repository Observable on the io scheduler and hands its result to a DataCallback on the
 * main thread. A BaseResponse counts as success only with code 0; anything else, an HTTP error
 * (its status code) or any other error (-1) reaches onFail, always with a non-null message.
 */
public class DataLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN_SCHEDULER = Schedulers.from(MAIN::post);

    /** Only moves the work off the calling thread, for chaining into another call. */
    public static <T> Observable<T> loadSimpleResData(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io());
    }

    public static <T> void loadSimpleResData(Observable<T> observable, DataCallback<T> callback) {
        observable.subscribeOn(Schedulers.io()).observeOn(MAIN_SCHEDULER)
                .subscribe(callback::onSuccess, e -> fail(callback, e));
    }

    public static <T> void loadCommonResData(Observable<? extends BaseResponse<T>> observable, DataCallback<T> callback) {
        observable.subscribeOn(Schedulers.io()).observeOn(MAIN_SCHEDULER).subscribe(response -> {
            if (response.getCode() == 0) {
                callback.onSuccess(response.getData());
            } else {
                callback.onFail(response.getCode(), response.getMsg() == null ? "" : response.getMsg());
            }
        }, e -> fail(callback, e));
    }

    private static void fail(DataCallback<?> callback, Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        callback.onFail(code, e.getMessage() == null ? e.toString() : e.getMessage());
    }
}
