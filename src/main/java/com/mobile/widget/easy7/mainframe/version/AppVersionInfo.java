/*
 * Holds the details of one app update as mutable strings: the newest and current version numbers,
 * the download path of the update package, the update notes and a version the user chose to skip.
 * Callers either use the five-argument constructor or the no-argument one followed by setters.
 * Nothing here compares versions or checks the path.
 */
package com.mobile.widget.easy7.mainframe.version;

/**
 * app版本信息
 */
public class AppVersionInfo {
    private String newVersion;//最新版本号
    private String currentVersion;//当前版本号
    private String filePath;//更新包下载路径
    private String updateContent;//此次更新的内容
    private String ignoreUpdateVersion = "2.0.0.0";//忽略更新的版本号

    public AppVersionInfo() {

    }

    public AppVersionInfo(String newVersion, String currentVersion, String filePath, String updateContent, String ignoreUpdateVersion) {
        this.newVersion = newVersion;
        this.currentVersion = currentVersion;
        this.filePath = filePath;
        this.updateContent = updateContent;
        this.ignoreUpdateVersion = ignoreUpdateVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setIgnoreUpdateVersion(String ignoreUpdateVersion) {
        this.ignoreUpdateVersion = ignoreUpdateVersion;
    }

    public String getNewVersion() {

        return newVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getIgnoreUpdateVersion() {
        return ignoreUpdateVersion;
    }

    /**
     * Puts every field between single quotes, so a null field prints as 'null' and is not left
     * out.
     */
    @Override
    public String toString() {
        return "AppVersionInfo{" +
                "newVersion='" + newVersion + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", filePath='" + filePath + '\'' +
                ", updateContent='" + updateContent + '\'' +
                ", ignoreUpdateVersion='" + ignoreUpdateVersion + '\'' +
                '}';
    }
}
