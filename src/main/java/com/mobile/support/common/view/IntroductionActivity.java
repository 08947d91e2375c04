/*
 * Shows a full-screen pager of introduction pictures taken from PAGES. The enter button starts
 * FlashActivity and finishes this screen, so Back does not return to it. The anonymous adapter
 * creates one cropped ImageView per page when the pager asks for it, and uses that view itself as
 * the page key.
 */
package com.mobile.support.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.support.common.R;

/**
 * First-run introduction: pages of pictures; "enter" goes on to the splash screen.
 */
public class IntroductionActivity extends Activity implements View.OnClickListener {

	/**
	 * One pager page per drawable, in this order; the page count follows the array length.
	 */
	private static final int[] PAGES = {R.drawable.start_exp};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);
		ViewPager pager = (ViewPager) findViewById(R.id.introduction_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the key, so an identity
				// comparison matches a page to its view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(IntroductionActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(PAGES[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.btn_introduction_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, FlashActivity.class));
		finish();
	}
}
