/*
 * Shows a full-screen popup with edit and delete actions for one favourite group, then confirms
 * the chosen action in an AlertDialog and hands the result to a delegate. showFavoriteGroupView
 * stores the group list and index that both dialogs later read, so it must run before either
 * action. Edit pre-fills the current name, rejects a name that is empty after trimming, and passes
 * the group id and the new name to onClickEditName. Delete passes the stored position to
 * onClickDelete.
 */
package com.mobile.widget.yl.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.yl.R;

import java.util.List;

public class MdlgFavoriteGroupView extends LinearLayout implements View.OnClickListener{
	private Context context;
	private RelativeLayout editDeleteLl;
	private TextView editNameTxt;
	private TextView deleteNameTxt;
	private MdlgFavoriteGroupViewDelegate delegate;
	private List<FavouriteGroup> favouriteGroups;
	private PopupWindow favoriteGroupPopupWindow;
	private int position;

	public MdlgFavoriteGroupView(List<FavouriteGroup> favouriteGroups, Context context) {
		super(context);
		this.context = context;
		this.favouriteGroups = favouriteGroups;
		initViews();
	}

	private void initViews() {
		editDeleteLl = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_localsetting_favoritegroup_view, null);
		editNameTxt = (TextView) editDeleteLl.findViewById(R.id.txt_favoritegroup_edit);
		deleteNameTxt = (TextView) editDeleteLl.findViewById(R.id.txt_favoritegroup_delete);
		// This listener reads favoriteGroupPopupWindow, which is only assigned at the end of
		// initViews, but no click can arrive before that.
		editDeleteLl.findViewById(R.id.img_bg_alpha).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				favoriteGroupPopupWindow.dismiss();
			}
		});
		addListener();
		favoriteGroupPopupWindow = new PopupWindow(editDeleteLl);
	}
	
	public void addListener() {
		editNameTxt.setOnClickListener(this);
		deleteNameTxt.setOnClickListener(this);
	}
	
	/**
	 * Throws ClassCastException if the argument does not implement MdlgFavoriteGroupViewDelegate.
	 */
	public void setDelegate(Object delegate) {
		this.delegate = (MdlgFavoriteGroupViewDelegate) delegate;
	}
	
	public void showFavoriteGroupView(List<FavouriteGroup> favouriteGroups,
			View view, int position){
		this.favouriteGroups = favouriteGroups;
		this.position = position;
		// Height is the screen height minus the status bar height, applied both to the content
		// layout and to the popup so the two match.
		int height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
		editDeleteLl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		favoriteGroupPopupWindow.setHeight(height);
		favoriteGroupPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		favoriteGroupPopupWindow.setFocusable(true);
		favoriteGroupPopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
		favoriteGroupPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each action builds its dialog from the context and then dismisses the popup; the dialog
		// does not depend on the popup staying open.
		if (id == R.id.txt_favoritegroup_edit) {
			showDialog();
			favoriteGroupPopupWindow.dismiss();
		} else if (id == R.id.txt_favoritegroup_delete) {
			showDleteDialog();
			favoriteGroupPopupWindow.dismiss();
		}
	}
	
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.setting_edit_favorite_group));
		final View view = View.inflate(context, R.layout.dlg_ptedit_favoritegroupname, null);
		builder.setView(view);
		EditText groupName = (EditText) view.findViewById(R.id.dlg_edit_groupname);
		// position must be a valid index into favouriteGroups; a null entry returns before show,
		// so no dialog appears.
		if (favouriteGroups.get(position) == null) {
			return;
		}
		String groupNewNameStr = favouriteGroups.get(position).getGroupName();
		groupName.setText(groupNewNameStr);
		builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The EditText is looked up again through the captured final view because
						// the outer local is not final.
						EditText groupName = (EditText) view
		            			.findViewById(R.id.dlg_edit_groupname);
		            	String groupNewNameStr = groupName.getText().toString().trim();
		            	
		            	// The dialog still closes after this toast, because AlertDialog buttons
		            	// dismiss it once the listener returns, so the user must reopen it to try
		            	// again.
		            	if(TextUtils.isEmpty(groupNewNameStr))
		            	{
		            		Toast.makeText(context,
		            				getResources().getString(R.string.device_input_can_not_be_empty)
		            					, Toast.LENGTH_SHORT).show();
		            		return;
		            	}
		            	// The group id is read at click time from the list and index stored by
		            	// showFavoriteGroupView.
		            	editGroupName(favouriteGroups.get(position).getGroupId(), groupNewNameStr);
						
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	private void showDleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.setting_delete_favorite_group));
		if (favouriteGroups.get(position) == null) {
			return;
		}
		builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Delete reports the list index rather than the group id that the edit
						// path sends.
						deleteGroupName();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	private void editGroupName(String groupId, String groupNewNameStr) {
		// instanceof is false for null, so without a delegate the edit is silently dropped.
		if (delegate instanceof MdlgFavoriteGroupViewDelegate) {
			delegate.onClickEditName(groupId, groupNewNameStr);
		}
	}
	
	private void deleteGroupName() {
		if (delegate instanceof MdlgFavoriteGroupViewDelegate) {
			delegate.onClickDelete(position);
		}
	}

	public interface MdlgFavoriteGroupViewDelegate {
		
		public void onClickEditName(String groupId, String groupNewNameStr);
		
		public void onClickDelete(int position);
	}
	
}
