package com.mobile.support.common.util;

import android.content.Context;

import com.mobile.wiget.util.L;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sets the JPush tags of this phone: the product ids of the local hosts, so their alarms reach it.
 */
public class JPushRegister {

	public void setJPushHostsTags(Context context, Set<String> tags) {
		// Replaces the phone's whole tag set. The result code is only logged.
		JPushInterface.setTags(context, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				L.i("setJPushHostsTags code=" + code);
			}
		});
	}
}
