package com.mobile.support.common.common;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.scps.collection.collectionPeople.CollectionPeopleCircleProgressBarView;

/**
 * The blocking spinner overlay shared by the screens; the same view as
 * CollectionPeopleCircleProgressBarView (showProgressBar / hideProgressBar).
 */
public class CircleProgressBarView extends CollectionPeopleCircleProgressBarView {

	/**
	 * Only forwards to the parent constructor, so all behaviour comes from
	 * CollectionPeopleCircleProgressBarView.
	 */
	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
