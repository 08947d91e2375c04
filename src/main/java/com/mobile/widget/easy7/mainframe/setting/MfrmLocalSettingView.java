/*
 * Renders the local-settings screen and forwards each tap to a MfrmLocalSettingViewDelegate, doing
 * nothing when the delegate is of another type. A row container and its image button share one
 * handler branch, so tapping either triggers the same delegate call. Three switches keep their
 * on/off state in fields of this view: the alarm and download switches flip their field after
 * notifying the delegate, while the split-snap switch flips only if the delegate returns true.
 * Outside callers push values in through the public setters, which update widgets and fields and
 * never call the delegate.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.AreaUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

public class MfrmLocalSettingView extends BaseView
{

	protected LinearLayout			llAreaSet;
	private TextView				txtAreaSet;
	/**
	 * Mirrors the alarm switch icon: set from outside by setAlarmMessageEnable and flipped on each
	 * tap, so a tap always draws the opposite of this value.
	 */
	private boolean					alarmEnableFlag		= false;
	private LinearLayout			llLocalsettingPassword;
	private ImageButton				localSettingPassword;
	private LinearLayout			llEditFavoriteGroup;
	private ImageButton				editFavoriteGroup;
	private TextView				txtAlreadySettingLocalsettingPassword;
	private LinearLayout			llLocalsettingAlarmMessage;
	private ImageButton				alarmMessageEnableSwitch;
	private LinearLayout			llNumberOfScreenshots;
	private TextView				txtScreenshotsNumber;
	private TextView				txtScreenshotsNumberTitle;
	private ImageButton				numberOfScreenshots;
	private LinearLayout			llSettingDiskReservedSpace;
	private TextView				txtDiskReservedSpaceNumber;
	private ImageButton				settingDiskReservedSpace;
	private ImageButton				splitSnapImgBtn;
	/**
	 * True while split snapping is on; in that state the screenshot-count row is made unclickable.
	 */
	private boolean					splitSnapEnable		= false;
	private ImageButton				downLoadPictureBtn;
	/**
	 * Changed only by setDownLoadPictureEnable and by taps, never redrawing the icon, which
	 * setDownLoadPictureState draws; a caller restoring saved state needs both calls to keep icon
	 * and field in step.
	 */
	private boolean					downLoadPictureEnable;
	private View					view;

	public MfrmLocalSettingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	@Override
	protected void setInflate()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout and returns this view, so the lookups
		// through view and through plain findViewById in initViews reach the same tree; setInflate
		// must run before initViews for view to be set.
		view = inflater.inflate(R.layout.fragment_localsetting, this);

	}

	@Override
	public void initData(Object... data)
	{
		// Only the first argument is read, so at least one must be passed; null is logged and
		// leaves the label as it was, and any value other than HAS_PASSWORD shows the no-password
		// text.
		if (data[0] == null)
		{
			L.e("data[0]==null");
		}
		else if (CommonMacro.HAS_PASSWORD.equals(data[0]))
		{
			txtAlreadySettingLocalsettingPassword.setText(getResources().getString(R.string.setting_gesture_password_password));
		}
		else
		{
			txtAlreadySettingLocalsettingPassword.setText(getResources().getString(R.string.setting_gesture_password_nopassword));
		}
	}

	@Override
	protected void initViews()
	{
		// Any exception is printed and swallowed, so the fields after the failing lookup stay
		// null.
		try
		{
			llSettingDiskReservedSpace = (LinearLayout) view.findViewById(R.id.ll_setting_disk_reserved_space);
			settingDiskReservedSpace = (ImageButton) view.findViewById(R.id.imgbtn_setting_disk_reserved_space);
			llNumberOfScreenshots = (LinearLayout) view.findViewById(R.id.ll_number_of_screenshots);
			numberOfScreenshots = (ImageButton) view.findViewById(R.id.imgbtn_number_of_screenshots);
			splitSnapImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_split_snap);
			llEditFavoriteGroup = (LinearLayout) view.findViewById(R.id.ll_edit_favorite_group);
			editFavoriteGroup = (ImageButton) view.findViewById(R.id.imgbtn_edit_favorite_group);
			llLocalsettingPassword = (LinearLayout) view.findViewById(R.id.ll_localsetting_password);
			localSettingPassword = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_password);
			llLocalsettingAlarmMessage = (LinearLayout) findViewById(R.id.ll_localsetting_alarm_message);
			downLoadPictureBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_download_picture_enableswitch);
			txtDiskReservedSpaceNumber = (TextView) view.findViewById(R.id.txt_disk_reserved_space_number);
			txtScreenshotsNumber = (TextView) view.findViewById(R.id.txt_screenshots_number);
			txtScreenshotsNumberTitle = (TextView) view.findViewById(R.id.txt_number_of_screenshots);
			txtAlreadySettingLocalsettingPassword = (TextView) view.findViewById(R.id.txt_already_setting_localsetting_password);
			alarmMessageEnableSwitch = (ImageButton) findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch);

			txtAreaSet = (TextView) view.findViewById(R.id.txt_area_set);
			// The label shows the name for the area code stored for this context; updateAreaSet
			// repeats the same lookup.
			txtAreaSet.setText(AreaUtils.getNameCNByAreaCode(context, AreaUtils.getArea(context)));
			llAreaSet = (LinearLayout) view.findViewById(R.id.ll_area_set);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void addListener()
	{
		// Each row container and its button use this view as listener, so onClickListener receives
		// either id; initViews must have found every widget before this runs.
		llSettingDiskReservedSpace.setOnClickListener(this);
		settingDiskReservedSpace.setOnClickListener(this);
		llNumberOfScreenshots.setOnClickListener(this);
		numberOfScreenshots.setOnClickListener(this);
		llEditFavoriteGroup.setOnClickListener(this);
		editFavoriteGroup.setOnClickListener(this);
		llLocalsettingPassword.setOnClickListener(this);
		localSettingPassword.setOnClickListener(this);
		alarmMessageEnableSwitch.setOnClickListener(this);
		llAreaSet.setOnClickListener(this);
		splitSnapImgBtn.setOnClickListener(this);
		downLoadPictureBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v)
	{
		int id = v.getId();
		if (id == R.id.imgbtn_setting_disk_reserved_space || id == R.id.ll_setting_disk_reserved_space)
		{
			// Every branch checks the delegate type first; with no suitable delegate a tap changes
			// nothing, including the switch icons and flags.
			if (delegate instanceof MfrmLocalSettingViewDelegate)
			{
				((MfrmLocalSettingViewDelegate) delegate).onClickDiskReservedSpace();
			}

		}
		else if (id == R.id.imgbtn_number_of_screenshots || id == R.id.ll_number_of_screenshots)
		{
			if (delegate instanceof MfrmLocalSettingViewDelegate)
			{
				((MfrmLocalSettingViewDelegate) delegate).onClickNumberOfScreenshots();
			}

		}
		else if (id == R.id.imgbtn_edit_favorite_group || id == R.id.ll_edit_favorite_group)
		{
			if (delegate instanceof MfrmLocalSettingViewDelegate)
			{
				((MfrmLocalSettingViewDelegate) delegate).onClickEditFavoriteGroup();
			}

		}
		else if (id == R.id.imgbtn_localsetting_password || id == R.id.ll_localsetting_password)
		{
			if (delegate instanceof MfrmLocalSettingViewDelegate)
			{
				((MfrmLocalSettingViewDelegate) delegate).onClickLocalsettingPasswordButton();
			}

		}
		else if (id == R.id.ll_area_set)
		{
			if (delegate instanceof MfrmLocalSettingViewDelegate)
			{
				((MfrmLocalSettingViewDelegate) delegate).onClickAreaSet();
			}

		}
		else if (id == R.id.imgbtn_localsetting_message_alarm_enableswitch)
		{
			if (delegate instanceof MfrmLocalSettingViewDelegate)
			{
				// Example: flag false gives icon turn_on, the delegate receives true and the flag
				// becomes true; the next tap reverses each step. The delegate has no way to refuse
				// the change.
				if (!alarmEnableFlag)
				{
					alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(true);
				}
				else
				{
					alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(false);
				}
				alarmEnableFlag = !alarmEnableFlag;
			}
		}
		else if (id == R.id.imgbtn_split_snap)
		{
			if (delegate instanceof MfrmLocalSettingViewDelegate)
			{
				// The requested state is the opposite of the current one; only when the delegate
				// returns true is the field flipped and the screenshot row redrawn, otherwise the
				// switch stays as it was.
				boolean saveSplitSnapEnable = ((MfrmLocalSettingViewDelegate) delegate).onClickSplitSnap(!splitSnapEnable);
				if (saveSplitSnapEnable)
				{
					splitSnapEnable = !splitSnapEnable;
					setSplitSnapEnable(splitSnapEnable);
				}
			}
		}
		else if (id == R.id.imgbtn_localsetting_download_picture_enableswitch)
		{
			if (delegate instanceof MfrmLocalSettingViewDelegate)
			{
				// Works like the alarm switch, but the icon is drawn through
				// setDownLoadPictureState; when enabling, the icon changes before the delegate
				// call, when disabling, after it.
				if (!downLoadPictureEnable)
				{
					setDownLoadPictureState(true);
					((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(true);
				}
				else
				{
					((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(false);
					setDownLoadPictureState(false);
				}
				downLoadPictureEnable = !downLoadPictureEnable;
			}
		}
	}

	public void setScreenshotsNmber(String number)
	{
		// The text is shown as given, without parsing or checking.
		txtScreenshotsNumber.setText(number);
	}

	public void setDiskReservedSpace(String number)
	{
		txtDiskReservedSpaceNumber.setText(number);
	}

	public void setPTJpushViewGone()
	{
		// Hides the whole alarm-message row, switch included.
		llLocalsettingAlarmMessage.setVisibility(View.GONE);
	}

	public void updateAreaSet()
	{
		// Skips the update when the label was never found.
		if (txtAreaSet != null)
		{
			txtAreaSet.setText(AreaUtils.getNameCNByAreaCode(context, AreaUtils.getArea(context)));
		}
	}

	public void setAlarmMessageEnable(Boolean flag)
	{
		// Syncing the field with the icon makes the next tap flip from this state; a null flag
		// throws on unboxing.
		alarmEnableFlag = flag;
		if (flag)
		{
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
		}
		else
		{
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
		}
	}

	public void setSplitSnapEnable(Boolean splitSnapEnable)
	{
		this.splitSnapEnable = splitSnapEnable;
		// While split snapping is on, both screenshot-count controls ignore clicks and the title
		// turns gray; turning it off restores clicks and black text.
		if (splitSnapEnable)
		{
			splitSnapImgBtn.setBackgroundResource(R.drawable.turn_on);
			llNumberOfScreenshots.setClickable(false);
			numberOfScreenshots.setClickable(false);
			txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.gray));
		}
		else
		{
			splitSnapImgBtn.setBackgroundResource(R.drawable.turn_off);
			llNumberOfScreenshots.setClickable(true);
			numberOfScreenshots.setClickable(true);
			txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * onClickSplitSnap returns whether the new split-snap state was accepted, which decides
	 * whether the switch flips; the other callbacks return nothing and cannot refuse.
	 */
	public interface MfrmLocalSettingViewDelegate
	{
		public boolean onClickSplitSnap(Boolean splitSnapEnable);

		public void onClickDiskReservedSpace();

		public void onClickNumberOfScreenshots();

		public void onClickAreaSet();

		public void onClickAlarmMessageSwitch(Boolean alarmEnableFlag);

		public void onClickEditFavoriteGroup();

		public void onClickLocalsettingPasswordButton();

		public void onClickDownLoadPicture(Boolean downLoadPictureEnable);
	}

	public void setDownLoadPictureEnable(boolean downLoadPictureEnable)
	{
		this.downLoadPictureEnable = downLoadPictureEnable;
	}

	/**
	 * Only redraws the icon; the field read by the tap handler is left alone.
	 */
	public void setDownLoadPictureState(Boolean dowmLoadPictureState)
	{
		if (dowmLoadPictureState)
		{
			downLoadPictureBtn.setBackgroundResource(R.drawable.turn_on);
		}
		else
		{
			downLoadPictureBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

}
