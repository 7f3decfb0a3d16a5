/*
 * Carries the update decision, download url, release note and version strings returned by the
 * update request. UpdateManager reads the decision to choose whether a dialog appears.
 * UpdateDialogActivity reads the decision, the release note and the url. The fields use snake_case
 * while the accessors use camelCase. It is Serializable because it travels inside the intent
 * extra.
 */
package com.seltanor.haimibuyer.update.entity;

import java.io.Serializable;

/**
 * 版本升级数据对象
 */
public class UpdateVersionData implements Serializable {

	private static final long serialVersionUID = 75009607414616689L;
	private String platform;
    private String appname;
    private String current;
    /**
     * The dialog turns each '#' in this text into a line break.
     */
    private String release_note;
    /**
     * The field and its accessors keep the spelling "lastest".
     */
    private String lastest_version;
    /**
     * Parsed with Uri.parse and opened with ACTION_VIEW when the user confirms.
     */
    private String url;
    /**
     * Compared with the UpdateType constants; if it is never set, its default 0 equals NO_NEED.
     */
    private int decision;

    /**
     * @return lastestVersion
     */
    public String getLastestVersion() {
        return lastest_version;
    }

    /**
     * @param lastestVersion 要设置的 lastestVersion
     */
    public void setLastestVersion(String lastestVersion) {
        this.lastest_version = lastestVersion;
    }

    /**
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url 要设置的 url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return decision
     */
    public int getDecision() {
        return decision;
    }

    /**
     * @param decision 要设置的 decision
     */
    public void setDecision(int decision) {
        this.decision = decision;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getReleaseNote() {
        return release_note;
    }

    public void setReleaseNote(String releaseNote) {
        this.release_note = releaseNote;
    }

    @Override
    public String toString() {
        return "UpdateVersionData [platform=" + platform + ", appname=" + appname + ", current=" + current
                + ", release_note=" + release_note + ", lastest_version=" + lastest_version + ", url=" + url
                + ", decision=" + decision + "]";
    }

}
