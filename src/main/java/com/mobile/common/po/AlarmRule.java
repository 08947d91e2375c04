/*
 * Serializable alarm rule with int pre and delay settings and a channel array.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlarmRule implements Serializable {
	private static final long serialVersionUID = 1L;
	private int delay_time;
	private int pre_enable;
	private int pre_time;
	/**
	 * channal and delay_enable have setters but no getters in this class, though both are still
	 * part of the serialized state.
	 */
	private int[] channal;
	private int delay_enable;

	public int getDelay_time() {
		return delay_time;
	}

	public int getPre_enable() {
		return pre_enable;
	}

	public int getPre_time() {
		return pre_time;
	}

	public void setChannal(int[] channal) {
		this.channal = channal;
	}

	public void setDelay_enable(int delay_enable) {
		this.delay_enable = delay_enable;
	}

	public void setDelay_time(int delay_time) {
		this.delay_time = delay_time;
	}

	public void setPre_enable(int pre_enable) {
		this.pre_enable = pre_enable;
	}

	public void setPre_time(int pre_time) {
		this.pre_time = pre_time;
	}
}
