package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The live tab's preview video: once storage may be used, the asset live_preview.mp4 (if the
 * build ships one) is copied to the app's external files, where the preview plays it from.
 */
public class StoragePermissionHelper {

    private static final StoragePermissionHelper instance = new StoragePermissionHelper();
    private static final String VIDEO = "live_preview.mp4";

    public static StoragePermissionHelper getInstance() {
        return instance;
    }

    private File videoFile(Context context) {
        return new File(context.getExternalFilesDir(null), VIDEO);
    }

    /** The preview's path, or "" while it is not in place. */
    public String getVideoPath(Context context) {
        File file = videoFile(context);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public void request(Activity activity) {
        File file = videoFile(activity);
        if (file.exists()) {
            return;
        }
        try (InputStream in = activity.getAssets().open(VIDEO); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception noPreview) {
            file.delete();
        }
    }

    public void requestPermission(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (ContextCompatHelper.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            request(activity);
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
