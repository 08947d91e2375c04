/*
 * Lists device user accounts, each row showing the user name, a label for the account's authority
 * level, a modify-password button and a select button. Both buttons carry their row position in
 * the view tag and share this adapter as click listener. onClick tells the buttons apart by view
 * id. A select tap toggles the entry's select flag in the list and repaints the button. A password
 * tap hands the entry and its position to the delegate set through setDelegate. The list can be
 * supplied at construction or swapped later with updataList.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.po.UserManagementParam;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;

import java.util.List;

public class RemoteSettingUsersManageAdapter extends BaseAdapter implements View.OnClickListener {
	
	private List<UserManagementParam> list;
	
	private Context context;

	/**
	 * Optional; while it is null, password taps do nothing.
	 */
	private RemoteSettingUsersManageAdapterDelegate delegate;
	
	
	/**
	 * Authority codes compared against getAuth in getView; a code outside 1 to 5 matches none of
	 * them, so no type text is set for that row.
	 */
	private int USER_AUTH_NORMAL = 1;
	private int USER_AUTH_SPECLAL = 2;
	private int USER_AUTH_SUPER = 3;
	private int USER_AUTH_ADMIN = 4;
	private int USER_AUTH_DEFAULT = 5;
	
	
	/**
	 * Without a list getCount returns 0, so no rows appear until updataList supplies one.
	 */
	public RemoteSettingUsersManageAdapter(Context context) {
		super();
		this.context = context;
	}

	public RemoteSettingUsersManageAdapter(Context context,List<UserManagementParam> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0:position;
	}
	
	
	/**
	 * Only replaces the reference; the adapter does not call notifyDataSetChanged here, so the
	 * list view shows the new entries on its next refresh.
	 */
	public void updataList(List<UserManagementParam> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are only requested while getCount is above zero, which means list is non-null by
		// the time it is read here.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_usermanage_listitem, null);
			holder = new ViewHolder();
			holder.userManageName = (TextView)convertView.findViewById(R.id.tv_remotesetting_usermanage_name);
			holder.userManageType = (TextView)convertView.findViewById(R.id.tv_remotesetting_usermanage_type);
			holder.userManageModifyPassword = (ImageButton)convertView.findViewById(R.id.btn_remotesetting_usermanage_modify_password);
			holder.userManageSelect = (ImageButton)convertView.findViewById(R.id.btn_remotesetting_usermanage_selete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.userManageName.setText(list.get(position).getUsername());
		if (list.get(position).getAuth() == USER_AUTH_NORMAL) {
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_normaluser));
		}else if (list.get(position).getAuth() == USER_AUTH_SPECLAL) {
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_specialuser));
		}else if (list.get(position).getAuth() == USER_AUTH_SUPER) {
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_superuser));
		}else if (list.get(position).getAuth() == USER_AUTH_ADMIN) {
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_admin));
		}else if (list.get(position).getAuth() == USER_AUTH_DEFAULT) {
			holder.userManageType.setText(context.getResources().getString(R.string.device_remotesetting_usermanage_default));
		}
		// Case-insensitive match against the two names from CommonMacro, so "ADMIN" and "admin"
		// are treated alike. Matching rows hide the select button with INVISIBLE, which keeps its
		// space in the layout, and those users cannot be selected from the row.
		if (list.get(position).getUsername().toLowerCase().equals(CommonMacro.Username.toLowerCase()) || list.get(position).getUsername().toLowerCase().equals(CommonMacro.Defaultname.toLowerCase())) {
			holder.userManageSelect.setVisibility(View.INVISIBLE);
		}else {
			holder.userManageSelect.setVisibility(View.VISIBLE);
		}
		if (list.get(position).isSelect()) {
			holder.userManageSelect.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
		}else{
			holder.userManageSelect.setBackgroundResource(R.drawable.img_listitem_unselected);
		}
		
		// Tags and listeners are reset on every bind so a recycled row reports its current
		// position, not the one it was first built for.
		holder.userManageModifyPassword.setTag(position);
		holder.userManageModifyPassword.setOnClickListener(this);
		holder.userManageSelect.setTag(position);
		holder.userManageSelect.setOnClickListener(this);
		return convertView;
	}


	
	private class ViewHolder {
	     TextView userManageName;
	     TextView userManageType;
	     ImageButton userManageModifyPassword;
	     ImageButton userManageSelect;
	}


	@Override
	public void onClick(View v) {
		// Both buttons share this listener; the view id decides whether the tap is a password
		// request or a selection toggle.
		int i = v.getId();
		if (i == R.id.btn_remotesetting_usermanage_modify_password) {
			// Passes both the entry and its position, read from the tag; nothing happens while no
			// delegate is set.
			if(delegate != null)
				delegate.onClickModifyUserPassword(list.get((Integer) v.getTag()), (Integer) v.getTag());
		} else if (i == R.id.btn_remotesetting_usermanage_selete) {
			// Flips the select flag in the list and repaints this button directly, using the same
			// drawables getView picks from the flag.
			int position = (Integer) v.getTag();
			if (list.get(position).isSelect()) {
				list.get(position).setSelect(false);
				v.setBackgroundResource(R.drawable.img_listitem_unselected);
			} else {
				list.get(position).setSelect(true);
				v.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
			}
		}
	}
	
	public void setDelegate(RemoteSettingUsersManageAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Implemented by the screen that owns the list; it receives the chosen user when a
	 * modify-password button is tapped.
	 */
	public interface RemoteSettingUsersManageAdapterDelegate{
		
		public void onClickModifyUserPassword(UserManagementParam user,int position);
	}
}
