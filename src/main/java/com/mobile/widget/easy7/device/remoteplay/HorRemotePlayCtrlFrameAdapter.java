/*
 * Supplies the title, time-shaft and bottom views a control frame embeds.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.view.View;

public abstract class HorRemotePlayCtrlFrameAdapter {
	public abstract View getTitleView();
	public abstract View getTimeShaftView();
	public abstract View getBottomView();
}
