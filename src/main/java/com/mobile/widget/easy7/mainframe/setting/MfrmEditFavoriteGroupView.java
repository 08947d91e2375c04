/*
 * Shows the favourite groups in an ExpandableListView with every group expanded, plus a back
 * button and a delete button. User actions flow two ways: the list adapter calls back into this
 * view, and this view forwards to its delegate, the controller. A rename first stores the group id
 * from the adapter, then opens a name dialog whose confirm button sends the id and the typed name
 * to the delegate. Delete first counts the selected groups and channels on the shared list and
 * only asks for confirmation when at least one is selected.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;

public class MfrmEditFavoriteGroupView extends BaseView implements View.OnClickListener,ExpandableListViewAdapter.ExpandableListViewAdapterDelegate{
	private ExpandableListViewAdapter expandableListViewAdapter;
	private ExpandableListView expandableListView;
	/**
	 * Holds the list most recently given through initData or showFavoriteGroup; the delete check
	 * reads selection flags from it.
	 */
	private List<FavouriteGroup> favouriteGroupsList;
	private ImageView backImg;
	private ImageButton deleteImgBtn;
	/**
	 * Set by the rename flow: the id when the adapter reports a click, the name when the dialog is
	 * confirmed.
	 */
	private String groupIdString,groupNewNameStr;
	private AttributeSet attributeSet;

	public MfrmEditFavoriteGroupView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.attributeSet = attributeSet;
	}

	
	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_mainfram_setting_favorite_group_view, this);
	}
	

	public interface MfrmEditFavoriteGroupViewDelegate{
		public void onClickBack();
		public void onclickEditGroupName(String groupId,String groupNameStr);
		public void onClickDelete();
	}

	@Override
	public void initData(Object... args) {
		// Takes only the first argument and expects it to be a List of FavouriteGroup.
		favouriteGroupsList = (List<FavouriteGroup>) args[0];
	}

	@Override
	protected void initViews() {
		// The list view is looked up inside the inflated layout set in setInflate.
		expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview);
		backImg = (ImageView) findViewById(R.id.img_edit_favorite_group_back);
		deleteImgBtn = (ImageButton) findViewById(R.id.imgbtn_delete_all);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		deleteImgBtn.setOnClickListener(this);
	}

	/**
	 * A null list is only logged, and the view keeps its previous list and adapter.
	 */
	public void showFavoriteGroup(List<FavouriteGroup> favouriteGroupsList){
		if(favouriteGroupsList == null){
			L.e("favouriteGroupsList == null");
		}else {
			this.favouriteGroupsList = favouriteGroupsList;
			// The adapter is created on the first non-null call only; later calls reuse it and
			// hand it the new list.
			if(expandableListViewAdapter == null){
				expandableListViewAdapter = new ExpandableListViewAdapter(context, favouriteGroupsList);
				expandableListView.setAdapter(expandableListViewAdapter);
				expandableListViewAdapter.setDelegate(this);
				expandableListViewAdapter.setDelegate(this);
				// Every group is expanded so all channels are visible at once.
				for (int i = 0; i < favouriteGroupsList.size(); i++) {
					expandableListView.expandGroup(i);	
				}
			}else {
				for (int i = 0; i < favouriteGroupsList.size(); i++) {
					expandableListView.expandGroup(i);	
				}
				expandableListViewAdapter.update(favouriteGroupsList);
				expandableListViewAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void setGroupName() {
		// The name reaches the controller only when the delegate implements
		// MfrmEditFavoriteGroupViewDelegate; otherwise nothing happens.
		if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
			((MfrmEditFavoriteGroupViewDelegate) delegate).onclickEditGroupName(groupIdString , groupNewNameStr);
		}
	}
	
	private void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.input_new_favoritegroup_name));
		final View view = View.inflate(context, R.layout.dlg_edit_favoritegroupname, null);
		builder.setView(view);
		builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText editText = (EditText) view.findViewById(R.id.dlg_edit_editgroupname);
				// The input is trimmed, so "  Home " becomes "Home" and an input of only spaces
				// counts as empty.
				groupNewNameStr = editText.getText().toString().trim();
				// An empty name shows a toast and does not call setGroupName, so nothing is
				// stored.
				if(TextUtils.isEmpty(groupNewNameStr)){
					Toast.makeText(context, getResources().getString(R.string.device_input_can_not_be_empty), Toast.LENGTH_SHORT).show();
				}else{
					setGroupName();
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
		
	}
	
	@Override
	public void onclickEditGroupName(String groupId) {
		groupIdString = groupId;
		dialog();
	}
	
	@Override
	public void onClickChangeStatue() {
		// Redraws the list after the adapter reports a selection change.
		expandableListViewAdapter.notifyDataSetChanged();
	}

	private void showDeleteFavouriteGroupsDialog() {
		// A null or empty list shows the no-data toast instead of any dialog.
		if (favouriteGroupsList != null && favouriteGroupsList.size() != 0) {
			// num counts selected groups and count counts selected channels, including channels
			// inside a selected group.
			int count = 0, num = 0;
			for (int i = 0; i < favouriteGroupsList.size(); i++) {
				if(favouriteGroupsList.get(i).isSelect()){
					num++;
				}
				for (int j = 0; j < favouriteGroupsList.get(i).getChannels().size(); j++) {
					if (((Channel) favouriteGroupsList.get(i).getChannels().get(j)).isSelect()) {
						count++;
					}
				}
			}
			// With nothing selected the user is asked to select something and no dialog opens.
			if (count == 0 && num == 0) {
				T.showShort(context, context.getResources().getString(R.string.device_alarm_delete_plz_select));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getResources().getString(R.string.device_delete_dialog_title));
				builder.setMessage(getResources().getString(R.string.device_delete_dialog_message));
				builder.setPositiveButton(getResources().getString(R.string.device_delete_dialog_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
							((MfrmEditFavoriteGroupViewDelegate) delegate).onClickDelete();
						}
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.device_delete_dialog_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		} else {
			T.showShort(context, context.getResources().getString(R.string.setting_edit_no_data_delete));
		}
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.img_edit_favorite_group_back) {
			if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
				((MfrmEditFavoriteGroupViewDelegate) delegate).onClickBack();
			}
		} else if (id == R.id.imgbtn_delete_all) {
			showDeleteFavouriteGroupsDialog();
		}
	}
}
