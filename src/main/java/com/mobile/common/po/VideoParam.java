/*
 * Serializable set of four int picture settings: iVideoBrightness, iVideoChroma, iVideoConrtas and
 * iVideoSaturability.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class VideoParam implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * No range is enforced, so any int is stored as given, and every field starts at 0 until its
	 * setter runs.
	 */
	private int iVideoBrightness;
	private int iVideoChroma;
	private int iVideoConrtas;
	private int iVideoSaturability;

	public int getiVideoBrightness() {
		return iVideoBrightness;
	}

	public int getiVideoChroma() {
		return iVideoChroma;
	}

	public int getiVideoConrtas() {
		return iVideoConrtas;
	}

	public int getiVideoSaturability() {
		return iVideoSaturability;
	}

	public void setiVideoBrightness(int iVideoBrightness) {
		this.iVideoBrightness = iVideoBrightness;
	}

	public void setiVideoChroma(int iVideoChroma) {
		this.iVideoChroma = iVideoChroma;
	}

	public void setiVideoConrtas(int iVideoConrtas) {
		this.iVideoConrtas = iVideoConrtas;
	}

	public void setiVideoSaturability(int iVideoSaturability) {
		this.iVideoSaturability = iVideoSaturability;
	}
}
