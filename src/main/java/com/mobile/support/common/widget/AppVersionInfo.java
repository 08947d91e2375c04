/*
 * Holds the data for one app update check: the offered and installed version strings, the update
 * file path, the change notes and a version the user chose to skip. All fields are plain strings
 * with no parsing or comparison here; callers fill them through the five-argument constructor or
 * the setters and read them back through the getters.
 */
package com.mobile.support.common.widget;

/**
 * <Pre> 应用版本更新信息 </Pre>
 * 
 */
public class AppVersionInfo {

	// 新版本号
	private String newVersion;
	// 本地版本
	private String currentVersion;
	//文件路径
	private String filePath;
	//更新内容
	private String updateContent;
	//忽略该版本更新
	private String ignoreUpdateVersion = "2.0.0.0";

	public AppVersionInfo() {
	}

	/**
	 * 构造版本信息
	 * @param newVersion
	 * @param currentVersion
	 * @param filePath
	 * @param updateContent
	 * @param ignoreUpdateVersion
	 */
	public AppVersionInfo(String newVersion, String currentVersion
			, String filePath, String updateContent, String ignoreUpdateVersion) {
		this.newVersion = newVersion;
		this.currentVersion = currentVersion;
		this.filePath = filePath;
		this.updateContent = updateContent;
		// Replaces the field default, so passing null here leaves no skipped version at all.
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
