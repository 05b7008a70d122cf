package com.jx.global.upgrade.proxy.impl;

import com.jx.global.upgrade.entity.UpdateEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the renamed upgrade library's parser (no registry serves it). It reads the check's
 * answer: {"Code":0,"Msg":"","UpdateStatus":0|1|2,"VersionCode":n,"VersionName":"","ModifyContent":"",
 * "DownloadUrl":""} (UpdateStatus 0 no update, 1 update, 2 forced update; a Code other than 0 is a failure).
 */
public class DefaultUpdateParser {
    /** The version offered, or null when there is none. */
    public UpdateEntity parseJson(String json) throws JSONException {
        JSONObject answer = new JSONObject(json);
        if (answer.optInt("Code") != 0) throw new JSONException("upgrade check failed: " + answer.optString("Msg"));
        int status = answer.optInt("UpdateStatus");
        if (status == 0) return null;
        return new UpdateEntity(answer.getInt("VersionCode"), answer.optString("VersionName"),
                answer.optString("ModifyContent"), answer.getString("DownloadUrl"), status == 2);
    }

    /** Called when the version offered is newer than the app's, before it is offered. */
    public void hasUpgrade(UpdateEntity updateEntity) {
    }
}
