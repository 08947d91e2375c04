/*
 * Plain, non-serializable record that pairs a SurfaceView with its position (x, y), its size
 * (width, height) and a zoom flag.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;

public class SurfaceViewEx {
	private int height;
	private int width;
	private int x;
	private int y;
	/**
	 * False on a new instance until setOpenZoom(true) is called, as boolean fields start false.
	 */
	private boolean openZoom;
	private SurfaceView surfaceView;

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isOpenZoom() {
		return openZoom;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setOpenZoom(boolean openZoom) {
		this.openZoom = openZoom;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
