package com.jx.global.upgrade.entity;

/** Stand-in for the renamed upgrade library's description of a newer version (no registry serves it). */
public class UpdateEntity {
    public final int versionCode;
    public final String versionName;
    public final String updateContent;
    public final String downloadUrl;
    /** The server marks the update as forced: the prompt has no cancel. */
    public final boolean force;

    public UpdateEntity(int versionCode, String versionName, String updateContent, String downloadUrl, boolean force) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.updateContent = updateContent;
        this.downloadUrl = downloadUrl;
        this.force = force;
    }
}
