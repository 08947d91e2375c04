/*
 * A custom view that lists favourite groups in a ListView through FavoriteGroupListAdapter and
 * passes user actions up to a delegate that implements MfrmAddFvoritegroupViewDelegate. The group
 * list comes in through initData, showFavoriteGroup or refreshList, and all three write the same
 * favouriteGroupsList field. showFavoriteGroup creates the adapter the first time it runs.
 * refreshList has no effect until that has happened. Adding a group goes through an AlertDialog
 * that strips spaces before handing the name up. A long press opens MdlgFavoriteGroupView, and its
 * delete and rename callbacks come back here and are forwarded to the delegate unchanged. Each
 * forward is skipped silently when the delegate does not implement the interface.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class MfrmAdvEditFavoriteGroupView extends BaseView implements
		AdapterView.OnItemLongClickListener,
		MdlgFavoriteGroupView.MdlgFavoriteGroupViewDelegate, AdapterView.OnItemClickListener {
	private ListView editFavoriteGroupListView;
	private ImageView editFavoriteGroupAddBtn;
	private ImageView addFavoritegroupBackImg;

	private FavoriteGroupListAdapter favoriteGroupListAdapter;
	private List<FavouriteGroup> favouriteGroupsList;
	private MdlgFavoriteGroupView favoriteGroupView;
	private AttributeSet attributeSet;

	public MfrmAdvEditFavoriteGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attributeSet = attrs;
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(
				R.layout.activity_mainfram_localsetting_favorite_group_view,
				this);
	}

	@Override
	public void initData(Object... data) {
		// Only the first argument is read, and it is cast to a list of FavouriteGroup without a
		// check; a null varargs array leaves the current list untouched.
		if (data == null) {
			L.e("data = null");
		} else {
			favouriteGroupsList = (List<FavouriteGroup>) data[0];
		}

	}

	@Override
	protected void initViews() {
		editFavoriteGroupAddBtn = (ImageView) findViewById(R.id.img_add);
		editFavoriteGroupListView = (ListView) findViewById(R.id.lv_localsetting_editFavoriteGroup);
		addFavoritegroupBackImg = (ImageView) findViewById(R.id.img_add_favorite_group_back);
		// The group dialog is built with the list as it stands now, but each long press later
		// passes the current list again explicitly.
		favoriteGroupView = new MdlgFavoriteGroupView(favouriteGroupsList,
				context);
		favoriteGroupView.setDelegate(this);

	}

	@Override
	protected void addListener() {
		editFavoriteGroupAddBtn.setOnClickListener(this);
		addFavoritegroupBackImg.setOnClickListener(this);
		editFavoriteGroupListView.setOnItemLongClickListener(this);
		editFavoriteGroupListView.setOnItemClickListener(this);
	}

	public void refreshList(List<FavouriteGroup> favouriteGroupsList) {
		// Does nothing until showFavoriteGroup has created the adapter; a null list is ignored and
		// the previous list is kept.
		if (favouriteGroupsList != null && favoriteGroupListAdapter != null) {
			this.favouriteGroupsList = favouriteGroupsList;
			this.favoriteGroupListAdapter.setFavouriteGroups(favouriteGroupsList);
			this.favoriteGroupListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 展示收藏夹
	 */
	public void showFavoriteGroup(List<FavouriteGroup> favouriteGroupsList) {
		// The field is assigned before the null check, so a null argument still clears the list
		// that later long presses hand to the dialog.
		this.favouriteGroupsList = favouriteGroupsList;
		if (favouriteGroupsList == null) {
			L.e("favouriteGroupsList == null");
			return;
		}
		// The first call builds the adapter; later calls reattach the same adapter and push the
		// new list into it instead of recreating it.
		if (favoriteGroupListAdapter == null) {
			favoriteGroupListAdapter = new FavoriteGroupListAdapter(context,
					favouriteGroupsList);
			editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
		} else {
			editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
			favoriteGroupListAdapter.showFavoriteGroup(favouriteGroupsList);
			favoriteGroupListAdapter.notifyDataSetChanged();
		}
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(
				R.string.add_new_favoritegroup_name));
		final View view = View.inflate(context,
				R.layout.dlg_add_favoritegroupname, null);
		builder.setView(view);
		builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText editText = (EditText) view.findViewById(R.id.dlg_add_editgroupname);
						String groupNewNameStr = editText.getText().toString();
						// replaceAll removes every space, not only the outer ones: " my group "
						// becomes "mygroup", and an all-space entry becomes empty and reaches the
						// toast below.
						if ((groupNewNameStr != null)&&(!groupNewNameStr.equals(""))) {
							groupNewNameStr = groupNewNameStr.replaceAll(" ", "");
						} 
						if (TextUtils.isEmpty(groupNewNameStr)) {
							Toast.makeText(context, getResources().getString(R.string.device_input_can_not_be_empty),Toast.LENGTH_SHORT).show();
						} else {
							addGroupName(groupNewNameStr);
						}
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.show();
	}

	private void addGroupName(String groupNewNameStr) {
		// The name is forwarded only when the delegate implements the interface; otherwise the
		// confirmed input is dropped.
		if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate) delegate)
					.onClickAddGroupName(groupNewNameStr);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so the ListView does not also deliver an
		// onItemClick for the same touch.
		favoriteGroupView.showFavoriteGroupView(favouriteGroupsList, this,
				position);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter position is passed as-is, so the delegate must index the same list order the
		// adapter shows.
		if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate) delegate).onClickJumpToChannelList(position);
		}
	}

	@Override
	protected void onClickListener(View v) {
		final int id = v.getId();
		// Only the add and back views are handled; clicks from any other view registered with this
		// listener fall through with no effect.
		if (id == R.id.img_add) {
			showDialog();
		} else if (id == R.id.img_add_favorite_group_back) {
			if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
				((MfrmAddFvoritegroupViewDelegate) delegate).onClickBack();
			}
		}
	}

	@Override
	public void onClickDelete(int position) {
		if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate) delegate)
					.onClickDelete(position);
		}
	}

	@Override
	public void onClickEditName(String groupId,String groupNewNameStr) {
		if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate) delegate).onClickEditName(groupId, groupNewNameStr);
		}
	}

	/**
	 * Implemented by the owner of this view; every user action here ends in one of these
	 * callbacks.
	 */
	public static interface MfrmAddFvoritegroupViewDelegate {
		public void onClickEditName(String groupId,String newGroupName);

		public void onClickAddGroupName(String groupName);

		public void onClickDelete(int position);

		public void onClickBack();
		
		public void onClickJumpToChannelList(int position);
	}

}
