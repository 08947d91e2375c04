package com.mobile.support.common.util;

/**
 * The file helpers under the support package name: the same class as
 * com.mobile.widget.easy7.common.util.FileUtils (getFileSize, saveFile, readFile, deleteFiles...).
 */
public class FileUtils extends com.mobile.widget.easy7.common.util.FileUtils {
}
