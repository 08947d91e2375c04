/*
 * setAdapter keeps the activity and the list, then installs an adapter that inflates one page per
 * entry and has Glide load that entry into it, falling back to errorImage. Page changes come back
 * through onPageSelected, which updates the counter before telling the delegate. errorImage is
 * read as each page is created, so setLoadingErrorImage affects only pages built afterwards.
 */
package com.mobile.photoview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture pager: swipe between the pictures of a list of paths/URLs, each one
 * zoomable, with an "n/m" counter; tells its delegate which picture is shown.
 */
public class PhotoView extends FrameLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Receives the zero-based index of the page that became selected.
	 */
	public interface PhotoViewDelegate {
		void onSelectPhoto(int index);
	}

	private final ViewPager pager;
	private final TextView numberText;
	private List<String> urls = new ArrayList<String>();
	private FragmentActivity activity;
	private PhotoViewDelegate delegate;
	private int errorImage = R.drawable.img_default;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.image_detail_pager, this);
		pager = (ViewPager) findViewById(R.id.pager);
		numberText = (TextView) findViewById(R.id.text_number);
		pager.addOnPageChangeListener(this);
	}

	public void setAdapter(FragmentActivity activity, List<String> urls) {
		this.activity = activity;
		// A null list becomes an empty one, so getCount and the counter never dereference null.
		this.urls = urls == null ? new ArrayList<String>() : urls;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PhotoView.this.urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(getContext()).inflate(R.layout.image_detail_fragment, container, false);
				ImageView image = (ImageView) page.findViewById(R.id.image_show);
				Glide.with(PhotoView.this.activity).load(PhotoView.this.urls.get(position)).error(errorImage).into(image);
				// The adapter must attach each page to the container itself; destroyItem later
				// removes the same View, which is also the object the pager compares in
				// isViewFromObject.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showNumber(pager.getCurrentItem());
	}

	public void setCurrentPosition(int position) {
		// false jumps without the scroll animation. The counter is then read back from the pager,
		// which clamps an out-of-range position to its page range.
		pager.setCurrentItem(position, false);
		showNumber(pager.getCurrentItem());
	}

	public void setDelegate(PhotoViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void setLoadingErrorImage(int resId) {
		errorImage = resId;
	}

	private void showNumber(int index) {
		// Shows the one-based page and the total: index 2 of 5 pictures gives 3 and 5. With no
		// pictures both numbers are 0.
		numberText.setText(getContext().getString(R.string.viewpager_indicator, urls.isEmpty() ? 0 : index + 1, urls.size()));
	}

	@Override
	public void onPageSelected(int position) {
		showNumber(position);
		if (delegate != null) {
			delegate.onSelectPhoto(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
