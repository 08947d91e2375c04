/*
 * Custom view that lists a device's user accounts and builds the edited list for a delegate to
 * save; it does not contact the device itself. The add button opens a dialog for name, password
 * and authority, a row's password action reopens that dialog for one user, and the delete button
 * gathers rows marked selected and asks for confirmation. Each save hands the delegate a list, a
 * sign code and a position; the shown list only changes when the owner calls showUpdatelist.
 * devTypeId, set through setDevTypeId, decides whether the authority choice appears when adding.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.mobile.common.po.UserManagementParam;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum;
import com.mobile.support.common.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程设置：设备用户管理界面。列出用户，可添加、删除所选用户、修改密码；
 * 保存时交给代理：sign 0 添加（新用户在列表末尾），1 删除所选，2 修改第pos个用户的密码
 */
public class MfrmRemoteSettingUsersManageView extends BaseView implements
		RemoteSettingUsersManageAdapter.RemoteSettingUsersManageAdapterDelegate {

	/**
	 * Sign codes passed to onClickUsersManageSave so the delegate knows which change the list
	 * carries.
	 */
	private static final int SIGN_ADD = 0, SIGN_DELETE = 1, SIGN_MODIFY = 2;
	public CircleProgressBarView circleProgressBarView;
	private ListView listView;
	private RemoteSettingUsersManageAdapter adapter;
	/**
	 * Starts empty so the adapter has a list before showUpdatelist runs; showUpdatelist replaces
	 * it rather than editing it.
	 */
	private List<UserManagementParam> list = new ArrayList<UserManagementParam>();
	/**
	 * Zero until setDevTypeId is called; only compared against the IP camera type value.
	 */
	private int devTypeId;

	public MfrmRemoteSettingUsersManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... objs) {
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_usersmanage_view, this);
	}

	@Override
	protected void initViews() {
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		listView = (ListView) findViewById(R.id.lv_remotesetting_usermanage_list);
		adapter = new RemoteSettingUsersManageAdapter(context, list);
		adapter.setDelegate(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		findViewById(R.id.img_remotesetting_usermanage_back).setOnClickListener(this);
		findViewById(R.id.imgbtn_remotesetting_usermanage_add).setOnClickListener(this);
		findViewById(R.id.imgbtn_remotesetting_usermanage_delete).setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Every click, back included, is ignored until a delegate of the matching interface is
		// set.
		if (!(delegate instanceof MfrmRemoteSettingUsersManageViewDelegate)) {
			return;
		}
		final MfrmRemoteSettingUsersManageViewDelegate d = (MfrmRemoteSettingUsersManageViewDelegate) delegate;
		int id = v.getId();
		if (id == R.id.img_remotesetting_usermanage_back) {
			d.onClickUsersManageTopReturn();
		} else if (id == R.id.imgbtn_remotesetting_usermanage_add) {
			showUserDialog(-1);
		} else if (id == R.id.imgbtn_remotesetting_usermanage_delete) {
			// Selection is kept on each UserManagementParam through isSelect, so the row state set
			// in the adapter decides what gets deleted.
			final List<UserManagementParam> selected = new ArrayList<UserManagementParam>();
			for (UserManagementParam user : list) {
				if (user.isSelect()) {
					selected.add(user);
				}
			}
			// With nothing selected a notice is shown and no confirm dialog opens, so the delegate
			// never receives an empty delete.
			if (selected.isEmpty()) {
				T.showShort(context, R.string.remote_setting_usermanage_select_delete);
				return;
			}
			new AlertDialog.Builder(context).setMessage(R.string.remote_setting_usermanage_delete_notice)
					.setNegativeButton(R.string.normal_cancel, null)
					.setPositiveButton(R.string.normal_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// For delete both the full current list and the selected subset go
							// out; pos is -1 because no single row applies.
							d.onClickUsersManageSave(list, SIGN_DELETE, -1, selected);
						}
					}).show();
		}
	}

	/** position -1: add a user (name, password, authority); else change the password of that user */
	private void showUserDialog(final int position) {
		View dlg = LayoutInflater.from(context).inflate(R.layout.dlg_remotesetting_usermanage_edit, null);
		final EditText nameEdt = (EditText) dlg.findViewById(R.id.edit_remotesetting_usermanage_name);
		final EditText pwdEdt = (EditText) dlg.findViewById(R.id.edit_remotesetting_usermanage_password);
		final RadioGroup authGroup = (RadioGroup) dlg.findViewById(R.id.rg_remotesetting_usermanage_auth);
		// Password change: the name is shown but locked and the authority group hidden, since only
		// the password changes.
		if (position >= 0) {
			nameEdt.setText(list.get(position).getUsername());
			nameEdt.setEnabled(false);
			authGroup.setVisibility(GONE);
		} else if (devTypeId == Enum.DevType.IpCamera.getValue()) {
			authGroup.setVisibility(GONE);
		}
		new AlertDialog.Builder(context).setView(dlg)
				.setTitle(position >= 0 ? R.string.remote_setting_usermanage_modify_password : R.string.remote_setting_usermanage_add)
				.setNegativeButton(R.string.normal_cancel, null)
				.setPositiveButton(R.string.normal_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = nameEdt.getText().toString().trim();
						String pwd = pwdEdt.getText().toString();
						// The name is trimmed but the password is not, so a blank name is refused
						// while a password of spaces passes; the AlertDialog still closes on this
						// path, so the user must reopen it.
						if (name.length() == 0 || pwd.length() == 0) {
							T.showShort(context, R.string.device_input_can_not_be_empty);
							return;
						}
						// The entry points only open this dialog after checking the delegate type,
						// which this cast relies on.
						MfrmRemoteSettingUsersManageViewDelegate d = (MfrmRemoteSettingUsersManageViewDelegate) delegate;
						if (position >= 0) {
							// A new object carries the old name and authority with the new
							// password and goes into a copy of the list, so the shown list stays
							// as it was until showUpdatelist.
							UserManagementParam old = list.get(position), user = new UserManagementParam();
							user.setUsername(old.getUsername());
							user.setPassword(pwd);
							user.setAuth(old.getAuth());
							List<UserManagementParam> changed = new ArrayList<UserManagementParam>(list);
							changed.set(position, user);
							d.onClickUsersManageSave(changed, SIGN_MODIFY, position, null);
							return;
						}
						// The duplicate check ignores case, e.g. adding admin is refused when
						// Admin exists.
						for (UserManagementParam user : list) {
							if (user.getUsername().equalsIgnoreCase(name)) {
								T.showShort(context, R.string.remote_setting_usermanage_name_exist);
								return;
							}
						}
						UserManagementParam user = new UserManagementParam();
						user.setUsername(name);
						user.setPassword(pwd);
						int checked = authGroup.getCheckedRadioButtonId();
						// Authority 1 when the group is hidden or the normal button is checked, 2
						// for the special button, 3 for any other id, including -1 when nothing is
						// checked.
						user.setAuth(authGroup.getVisibility() != VISIBLE || checked == R.id.rb_remotesetting_usermanage_normal ? 1
								: checked == R.id.rb_remotesetting_usermanage_special ? 2 : 3);
						user.setSelect(false);
						List<UserManagementParam> added = new ArrayList<UserManagementParam>(list);
						added.add(user);
						// The new user is appended, so pos is the last index, e.g. with 4 existing
						// users pos is 4.
						d.onClickUsersManageSave(added, SIGN_ADD, added.size() - 1, null);
					}
				}).show();
	}

	/**
	 * Called by the adapter for one row; the user argument is not used because the dialog reads
	 * the row from list by position.
	 */
	@Override
	public void onClickModifyUserPassword(UserManagementParam user, int position) {
		if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
			showUserDialog(position);
		}
	}

	public void showUpdatelist(List<UserManagementParam> list) {
		// A null list becomes empty, and the adapter is handed the same instance so its rows and
		// the selection scan here see the same objects.
		this.list = list == null ? new ArrayList<UserManagementParam>() : list;
		adapter.updataList(this.list);
		adapter.notifyDataSetChanged();
	}

	public void setDevTypeId(int devTypeId) {
		this.devTypeId = devTypeId;
	}

	public interface MfrmRemoteSettingUsersManageViewDelegate {
		void onClickUsersManageTopReturn();

		void onClickUsersManageSave(List<UserManagementParam> list, int sign, int pos, List<UserManagementParam> selected);
	}
}
