package com.jx.global.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import com.jx.global.upgrade.proxy.IUpdateHttpService;
import com.jx.global.upgrade.proxy.impl.DefaultUpdateParser;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The upgrade check prompts for a newer version only; a forced one has no cancel. */
@RunWith(RobolectricTestRunner.class)
public class XUpdateTest {

    private void check(int offset) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        String answer = "{\"Code\":0,\"Msg\":\"\",\"UpdateStatus\":1,\"VersionCode\":" + (current + offset)
                + ",\"VersionName\":\"9.9\",\"ModifyContent\":\"修复问题\",\"DownloadUrl\":\"http://127.0.0.1/app.apk\"}";
        XUpdate.get().setIUpdateParser(new DefaultUpdateParser()).setIUpdateHttpService(new IUpdateHttpService() {
            @Override public void asyncGet(String url, Map<String, Object> params, Callback callBack) { callBack.onSuccess(answer); }
            @Override public void asyncPost(String url, Map<String, Object> params, Callback callBack) { }
            @Override public void download(String url, String path, String fileName, DownloadCallback callback) { }
            @Override public void cancelDownload(String url) { }
        });
        XUpdate.newBuild(activity, true).updateUrl("upgrade").update(true);
    }

    @Test
    public void newerVersionIsPromptedWithoutCancelWhenForced() throws Exception {
        check(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void sameVersionIsNotPrompted() throws Exception {
        check(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
