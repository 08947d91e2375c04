/*
 * Lets the user pick one of three storage locations for remote playback: default (0), service (1)
 * or device (2). setStorageLocation shows only the chosen option's radio image and colours its
 * label green and the others black. It then reports the value to the delegate. A tap on an
 * option's row, label or radio image first asks the delegate to hide the list and then selects
 * that option. The constructor selects the default before any delegate can be set, so that first
 * selection is not reported.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class StorageTypeSelectView extends LinearLayout {
	/**
	 * These values are passed to setStorageLocation and on to the delegate.
	 */
	private final static int DefaultStorageType = 0;
	private final static int ServiceStorageType = 1;
	private final static int DeviceStorageType = 2;
	private Context context;
	private RelativeLayout defaultStorageTypeRL;
	private RelativeLayout serviceStorageRL;
	private RelativeLayout deviceStorageRL;

	private TextView defaultStorageTypeTxt;
	private TextView serviceStorageTxt;
	private TextView deviceStorageTxt;
	private ImageView defaultStorageTypeRdo;
	private ImageView serviceStorageRdo;
	private ImageView deviceStorageRdo;
	private RelativeLayout storagetypetitleRL;
	private TextView storagetypetitleTxt;

	private StorageTypeSelectViewDelegate delegate;

	public StorageTypeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated into this view, so the findViewById calls in initViews find its children.
		inflater.inflate(R.layout.include_remoteplay_storagetype_view, this);
		initViews();
		addListener();
		// Runs before setDelegate can be called, so only the views change here.
		setStorageLocation(DefaultStorageType);
	}

	private void initViews() {
		defaultStorageTypeRL = (RelativeLayout) this.findViewById(R.id.rl_remoteplay_defaultstorage);
		serviceStorageRL = (RelativeLayout) this.findViewById(R.id.rl_remoteplay_servicestorage);
		deviceStorageRL = (RelativeLayout) this.findViewById(R.id.rl_remoteplay_devicestorage);
		defaultStorageTypeTxt = (TextView) this.findViewById(R.id.txt_remoteplay_defaultstorage);
		serviceStorageTxt = (TextView) this.findViewById(R.id.txt_remoteplay_servicestorage);
		deviceStorageTxt = (TextView) this.findViewById(R.id.txt_remoteplay_devicestorage);
		defaultStorageTypeRdo = (ImageView) this.findViewById(R.id.radio_remoteplay_defaultstorage);
		serviceStorageRdo = (ImageView) this.findViewById(R.id.radio_remoteplay_servicestorage);
		deviceStorageRdo = (ImageView) this.findViewById(R.id.radio_remoteplay_devicestorage);
		storagetypetitleTxt = (TextView) this.findViewById(R.id.txt_remoteplay_storagetypetitle);
		storagetypetitleRL = (RelativeLayout) this.findViewById(R.id.rl_remoteplay_storagetypetitle);
	}

	private void addListener() {
		// Each of the nine views gets its own OnClickEvent; all of them dispatch on the clicked
		// view's id, so the row, label and radio image of an option behave the same.
		defaultStorageTypeRL.setOnClickListener(new OnClickEvent());
		serviceStorageRL.setOnClickListener(new OnClickEvent());
		deviceStorageRL.setOnClickListener(new OnClickEvent());
		defaultStorageTypeTxt.setOnClickListener(new OnClickEvent());
		serviceStorageTxt.setOnClickListener(new OnClickEvent());
		deviceStorageTxt.setOnClickListener(new OnClickEvent());
		defaultStorageTypeRdo.setOnClickListener(new OnClickEvent());
		serviceStorageRdo.setOnClickListener(new OnClickEvent());
		deviceStorageRdo.setOnClickListener(new OnClickEvent());
	}

	public void setStorageLocation(int StoragaType) {
		// A value outside 0 to 2 changes no view but is still passed to the delegate.
		switch (StoragaType) {
			case DefaultStorageType :
				defaultStorageTypeRdo.setVisibility(View.VISIBLE);
				serviceStorageRdo.setVisibility(View.INVISIBLE);
				deviceStorageRdo.setVisibility(View.INVISIBLE);
				defaultStorageTypeTxt.setTextColor(getResources().getColor(R.color.tittle_background_green));
				serviceStorageTxt.setTextColor(getResources().getColor(R.color.black));
				deviceStorageTxt.setTextColor(getResources().getColor(R.color.black));
				break;
			case ServiceStorageType :
				defaultStorageTypeRdo.setVisibility(View.INVISIBLE);
				serviceStorageRdo.setVisibility(View.VISIBLE);
				deviceStorageRdo.setVisibility(View.INVISIBLE);
				defaultStorageTypeTxt.setTextColor(getResources().getColor(R.color.black));
				serviceStorageTxt.setTextColor(getResources().getColor(R.color.tittle_background_green));
				deviceStorageTxt.setTextColor(getResources().getColor(R.color.black));
				break;
			case DeviceStorageType :
				defaultStorageTypeRdo.setVisibility(View.INVISIBLE);
				serviceStorageRdo.setVisibility(View.INVISIBLE);
				deviceStorageRdo.setVisibility(View.VISIBLE);
				defaultStorageTypeTxt.setTextColor(getResources().getColor(R.color.black));
				serviceStorageTxt.setTextColor(getResources().getColor(R.color.black));
				deviceStorageTxt.setTextColor(getResources().getColor(R.color.tittle_background_green));
				break;
		}
		// Reported on every call, including when the same type is chosen again.
		if (delegate != null) {
			delegate.setStorageType(StoragaType);
		}
	}

	public void setStorageTypeTitleStyle(boolean isPlay, int replayDeviceListLLHeight) {
		// While playing, the title is white on black; otherwise it is black on grey.
		if (isPlay) {
			storagetypetitleTxt.setTextColor(getResources().getColor(R.color.white));
			storagetypetitleRL.setBackgroundColor(getResources().getColor(R.color.black));
		} else {
			storagetypetitleTxt.setTextColor(getResources().getColor(R.color.black));
			storagetypetitleRL.setBackgroundColor(getResources().getColor(R.color.gray));
		}
	}

	public void setDelegate(StorageTypeSelectViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Implemented by the screen that owns the storage list; it receives the chosen type and
	 * requests to close the list.
	 */
	public interface StorageTypeSelectViewDelegate {
		void hideStorageTypeListView();

		void setStorageType(int i);
	}

	private class OnClickEvent implements OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Hiding comes before selecting, so the delegate gets hideStorageTypeListView before
			// setStorageType.
			if (id == R.id.rl_remoteplay_defaultstorage || id == R.id.txt_remoteplay_defaultstorage
					|| id == R.id.radio_remoteplay_defaultstorage) {
				if (delegate != null) {
					delegate.hideStorageTypeListView();
				}
				setStorageLocation(DefaultStorageType);
			} else if (id == R.id.rl_remoteplay_servicestorage || id == R.id.txt_remoteplay_servicestorage
					|| id == R.id.radio_remoteplay_servicestorage) {
				if (delegate != null) {
					delegate.hideStorageTypeListView();
				}
				setStorageLocation(ServiceStorageType);
			} else if (id == R.id.rl_remoteplay_devicestorage || id == R.id.txt_remoteplay_devicestorage
					|| id == R.id.radio_remoteplay_devicestorage) {
				if (delegate != null) {
					delegate.hideStorageTypeListView();
				}
				setStorageLocation(DeviceStorageType);
			}
		}
	}
}
