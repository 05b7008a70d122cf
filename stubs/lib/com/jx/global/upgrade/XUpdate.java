package com.jx.global.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.jx.global.upgrade.entity.UpdateEntity;
import com.jx.global.upgrade.proxy.IUpdateHttpService;
import com.jx.global.upgrade.proxy.impl.DefaultUpdateParser;
import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for the renamed upgrade library com.jx.global.upgrade (an update checker that no
 * registry serves): a small working replacement with the members the app calls.
 * XUpdate.get()...init() takes the app's parser and http service. newBuild(context, force)
 * .updateUrl(url).update(force) asks the http service for the check (GET, or POST with isGet(false)),
 * has the parser read the answer and, for a version newer than the app's versionCode, calls the
 * parser's hasUpgrade and prompts in a dialog (or, with isAutoMode(true), downloads at once). The
 * prompt is forced, without a cancel, when either flag is true or the server marks the update forced;
 * a forced prompt comes back after a failed download. The APK is downloaded through the http service
 * to the cache's upgrade/ folder and handed to the system installer through the FileProvider
 * "<package>.upgrade" that the manifest declares. Wi-Fi-only checks and silent installs are not
 * supported: the app asks for neither.
 */
public final class XUpdate {
    private static final String TAG = "XUpdate";
    private static final XUpdate INSTANCE = new XUpdate();
    /** Which API the app's http service asks: true the fifth registered API, false the main one. */
    public static boolean isUesNewURL;

    private boolean debug;
    private boolean get = true;
    private boolean autoMode;
    private DefaultUpdateParser parser;
    private IUpdateHttpService httpService;

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate setIUpdateParser(DefaultUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    /** Nothing more to set up: checks start from newBuild. */
    public void init(Application application) {
        log("init " + application.getPackageName());
    }

    public static Builder newBuild(Context context, boolean force) {
        return new Builder(context, force);
    }

    public static final class Builder {
        private final Context context;
        private final boolean force;
        private String url;

        Builder(Context context, boolean force) {
            this.context = context;
            this.force = force;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public void update(boolean force) {
            INSTANCE.check(context, url, this.force || force);
        }
    }

    private void check(Context context, String url, boolean force) {
        if (parser == null || httpService == null) {
            Log.w(TAG, "XUpdate.get()...init() has not run; no check");
            return;
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                onChecked(context, result, force);
            }

            @Override
            public void onError(Throwable error) {
                Log.w(TAG, "upgrade check failed", error);
            }
        };
        if (get) httpService.asyncGet(url, new HashMap<>(), callback);
        else httpService.asyncPost(url, new HashMap<>(), callback);
    }

    private void onChecked(Context context, String result, boolean force) {
        UpdateEntity entity;
        try {
            entity = parser.parseJson(result);
        } catch (Exception e) {
            Log.w(TAG, "unreadable upgrade answer: " + result, e);
            return;
        }
        if (entity == null || entity.versionCode <= versionCode(context)) {
            log("no newer version");
            return;
        }
        parser.hasUpgrade(entity);
        if (autoMode) download(context, entity, force || entity.force);
        else prompt(context, entity, force || entity.force);
    }

    private void prompt(Context context, UpdateEntity entity, boolean force) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + entity.versionName)
                .setMessage(entity.updateContent)
                .setCancelable(!force)
                .setPositiveButton("立即升级", (d, which) -> download(context, entity, force));
        if (!force) dialog.setNegativeButton("稍后再说", null);
        dialog.show();
    }

    private void download(Context context, UpdateEntity entity, boolean force) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle("正在下载新版本");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        File folder = new File(context.getCacheDir(), "upgrade");
        httpService.download(entity.downloadUrl, folder.getPath(), "upgrade-" + entity.versionCode + ".apk",
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        progress.show();
                    }

                    @Override
                    public void onProgress(float fraction, long total) {
                        progress.setProgress(Math.round(fraction * 100));
                    }

                    @Override
                    public void onSuccess(File file) {
                        progress.dismiss();
                        install(context, file);
                    }

                    @Override
                    public void onError(Throwable error) {
                        progress.dismiss();
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        if (force) prompt(context, entity, true);
                    }
                });
    }

    private static void install(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".upgrade", apk);
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void log(String message) {
        if (debug) Log.d(TAG, message);
    }
}
