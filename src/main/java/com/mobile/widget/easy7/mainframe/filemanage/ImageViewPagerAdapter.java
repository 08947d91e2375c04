/*
 * Pages through a list of recorded files, with one ImageFragment per file, and relays each
 * fragment's zoom and tap events to this adapter's own delegate. The adapter registers itself as
 * each page's listener in both getItem and instantiateItem. It also reports the page that becomes
 * primary through onItemChange.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mobile.common.vo.RecodeFile;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter implements ImageFragment.ImageFragmentDeleget {
	private ArrayList<RecodeFile> dataList = new ArrayList<RecodeFile>();
	
	private ViewPagerAdapterDeleget onZoom;
	public void setOnZoom(ViewPagerAdapterDeleget onZoom){
		this.onZoom = onZoom;
	}
	
	public ImageViewPagerAdapter(FragmentManager fm) {
		super(fm);

	}
	
	/**
	 * initData and updateData both only replace the list reference; getCount and getItem read
	 * whichever list was set last.
	 */
	public void initData(ArrayList<RecodeFile> datas){
		this.dataList = datas;

	}

	public void updateData(ArrayList<RecodeFile> datas) {
		this.dataList = datas;
	}
	
	
	@Override
	public Fragment getItem(int position) {
		ImageFragment imageView = ImageFragment.newInstance(dataList.get(position));
		// A fragment rebuilt by the FragmentManager from saved state does not pass through here,
		// so instantiateItem sets its zoom listener.
		imageView.setOnZoom(this);
		return imageView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (item instanceof ImageFragment) {
			((ImageFragment) item).setOnZoom(this);
		}
		return item;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public void zoomOpen() {
		if(onZoom!=null){
			onZoom.zoomOpen();
		}
		
	}

	@Override
	public void zoomClose() {
		if(onZoom!=null){
			onZoom.zoomClose();
		}
		
	}

	@Override
	public void onClick(int index) {
		if(onZoom!=null){
			// A photo tap arrives here as onClick and is passed on as onClickPhotoView with the
			// same index.
			onZoom.onClickPhotoView(index);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The cast holds because getItem creates every page as an ImageFragment.
		if(onZoom!=null){
			onZoom.onItemChange((ImageFragment)object);
		}
	}

	public interface ViewPagerAdapterDeleget{
		void zoomOpen();
		void zoomClose();
		void onClickPhotoView(int index);
       void onItemChange(ImageFragment item);
	}



}
