/*
 * Adds to the base file-manage view a way to hide the advanced-search entry: the show-all icon is
 * removed and the search button is collapsed to zero width. changeRedPointState has an empty body,
 * so calling it changes nothing.
 */
package com.mobile.widget.easy7.pt.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmFileManageView;

public class PT_MfrmFileManageView extends MfrmFileManageView {

	public PT_MfrmFileManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hideAdvancedSearch() {
		showAllFileImg.setVisibility(View.GONE);
		RelativeLayout.LayoutParams  seniotSearchBtnParams = (RelativeLayout.LayoutParams) seniotSearchBtn.getLayoutParams();
		// Zero width hides the button while a 5 dp right margin, converted to pixels by dip2px,
		// keeps spacing beside it.
		seniotSearchBtnParams.width = 0;
		seniotSearchBtnParams.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
		seniotSearchBtn.setLayoutParams(seniotSearchBtnParams);
	}

	public void changeRedPointState(boolean state){
	}
}
