/*
 * Feeds DataLoader's loadCommonResData and loadSimpleResData with ready-made RxJava observables
 * and checks which callback each call makes and with what values. A Result records the callback's
 * text and thread, and await idles the main looper until the callback arrives, then asserts that
 * it ran on the main thread. An envelope with code 0 passes its data to onSuccess, and other codes
 * go to onFail with that code. An HttpException yields its HTTP status and message, and an
 * IOException yields code -1 with its message.
 */
package com.zensatro.livestream.iptv.common.model.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensatro.livestream.iptv.network.base.BaseResponse;

import io.reactivex.Observable;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;
import retrofit2.Response;

/** DataLoader unwraps the envelope (code 0 is success) and maps every failure to onFail on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    /** Records the one callback a call makes, as "ok:data" or "fail:code:msg", with its thread. */
    static class Result<T> implements DataCallback<T> {
        /**
         * volatile so that the polling loop in await sees a value set from any thread.
         */
        volatile String value;
        volatile Thread thread;

        @Override
        public void onSuccess(T data) {
            thread = Thread.currentThread();
            value = "ok:" + data;
        }

        @Override
        public void onFail(int code, String msg) {
            thread = Thread.currentThread();
            value = "fail:" + code + ":" + msg;
        }

        /** Runs the main looper until the callback came. */
        String await() throws InterruptedException {
            // Polls at most 500 times with 10 ms sleeps, about 5 seconds, idling the main looper
            // each time so a callback posted there can run; if none arrives, thread stays null and
            // the check below fails.
            for (int i = 0; i < 500 && value == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(Looper.getMainLooper().getThread(), thread);
            return value;
        }
    }

    /**
     * Sets only the code and the data; no message is set on the envelope.
     */
    static BaseResponse<String> envelope(int code, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setCode(code);
        response.setData(data);
        return response;
    }

    @Test
    public void envelopeCodeDecidesSuccess() throws Exception {
        Result<String> ok = new Result<>();
        DataLoader.loadCommonResData(Observable.just(envelope(0, "tabs")), ok);
        assertEquals("ok:tabs", ok.await());

        Result<String> expired = new Result<>();
        DataLoader.loadCommonResData(Observable.just(envelope(10018, null)), expired);
        // A non-zero envelope code goes to onFail unchanged, here 10018.
        assertEquals("fail:10018:", expired.await());
    }

    @Test
    public void errorsBecomeFailCodes() throws Exception {
        Result<String> http = new Result<>();
        // Response.error builds a 404 whose HttpException message is "HTTP 404 Response.error()";
        // that status and message are what onFail receives.
        Response<Object> notFound = Response.error(404, ResponseBody.create(MediaType.get("application/json"), "{}"));
        DataLoader.loadCommonResData(Observable.<BaseResponse<String>>error(new HttpException(notFound)), http);
        assertEquals("fail:404:HTTP 404 Response.error()", http.await());

        Result<Object> network = new Result<>();
        // loadSimpleResData maps failures the same way: an IOException carries no HTTP status, so
        // the code is -1 and the message is the exception's own.
        DataLoader.loadSimpleResData(Observable.error(new IOException("refused")), network);
        assertEquals("fail:-1:refused", network.await());
    }
}
