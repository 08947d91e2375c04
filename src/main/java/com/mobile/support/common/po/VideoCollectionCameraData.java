/*
 * Holds a width, height and level as ints, each 0 until set; nothing ties the three together or
 * limits their ranges.
 */
package com.mobile.support.common.po;


public class VideoCollectionCameraData {
    private int width;
    private int height;
    private int level;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
