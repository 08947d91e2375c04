/*
 * Offers edit and delete actions for one favourite group in a full-screen popup, then confirms
 * each action with an AlertDialog. Before the popup opens, showFavoriteGroupView records the group
 * list and the index of the chosen group. Tapping edit or delete opens its dialog and closes the
 * popup. A confirmed rename passes the group's id and the trimmed new name to the delegate, and a
 * confirmed delete passes the stored index. Tapping the dimmed background closes the popup without
 * any callback.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;

import java.util.List;

public class MdlgFavoriteGroupView extends LinearLayout implements
        View.OnClickListener {

    private MdlgFavoriteGroupViewDelegate delegate;
    private List<FavouriteGroup> favouriteGroups;
    /**
     * Index into favouriteGroups chosen by showFavoriteGroupView, read later by both dialogs and
     * by the delete callback. It must be set before either option can be tapped.
     */
    private int position;
    private RelativeLayout editDeleteLl;
    private TextView editNameTxt;
    private TextView deleteNameTxt;
    private Context context;
    /**
     * Built once in initViews and reused every time the popup is shown.
     */
    private PopupWindow favoriteGroupPopupWindow;

    public MdlgFavoriteGroupView(List<FavouriteGroup> favouriteGroups,
                                 Context context) {
        super(context);
        this.context = context;
        this.favouriteGroups = favouriteGroups;
        initViews();
    }

    private void initViews() {
        editDeleteLl = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.dlg_localsetting_favoritegroup_view, null);
        editNameTxt = (TextView) editDeleteLl
                .findViewById(R.id.txt_favoritegroup_edit);
        deleteNameTxt = (TextView) editDeleteLl
                .findViewById(R.id.txt_favoritegroup_delete);
        // The listener reads favoriteGroupPopupWindow only when clicked, and by then it has been
        // assigned a few lines below.
        editDeleteLl.findViewById(R.id.img_bg_alpha).setOnClickListener(
                new OnClickListener() {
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
     * 设置代理
     *
     * @param delegate
     */
    public void setDelegate(Object delegate) {
        // Takes an Object and casts it here, so passing anything that does not implement
        // MdlgFavoriteGroupViewDelegate throws ClassCastException at this call.
        this.delegate = (MdlgFavoriteGroupViewDelegate) delegate;
    }

    public void showFavoriteGroupView(List<FavouriteGroup> favouriteGroups,
                                      View parent, int position) {
        this.favouriteGroups = favouriteGroups;
        this.position = position;
        // The popup fills the screen below the status bar. For example, a 1920-pixel screen with a
        // 60-pixel status bar gives 1800; the width of -1 is MATCH_PARENT.
        int height = ScreenUtils.getScreenHeight(context)
                - ScreenUtils.getStatusHeight(context);
        editDeleteLl.setLayoutParams(new LayoutParams(-1, height));
        favoriteGroupPopupWindow.setHeight(height);
        favoriteGroupPopupWindow.setWidth(-1);
        // A focusable popup takes key input, such as the back key, away from the window underneath
        // while it is open.
        favoriteGroupPopupWindow.setFocusable(true);
        favoriteGroupPopupWindow.setBackgroundDrawable(new BitmapDrawable(null,
                ""));
        favoriteGroupPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Reaches the activity through the MfrmVideoPlayController singleton and sets that
        // window's alpha, so that controller must already hold an activity.
        WindowManager.LayoutParams lp = MfrmVideoPlayController.getInstance().getActivity()
                .getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        MfrmVideoPlayController.getInstance().getActivity().getWindow()
                .setAttributes(lp);
    }

    /**
     * 代理接口，对应点击事件的不同处理
     */
    public interface MdlgFavoriteGroupViewDelegate {
        void onClickEditName(String groupId, String newGroupNameStr);

        void onClickDelete(int position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each dialog is created before the popup closes; the dialog uses the stored context, not
        // the popup.
        if (id == R.id.txt_favoritegroup_edit) {
            showDialog();
            favoriteGroupPopupWindow.dismiss();
        } else if (id == R.id.txt_favoritegroup_delete) {
            showDleteDialog();
            favoriteGroupPopupWindow.dismiss();
        }
    }

    /**
     * 弹出对话框 修改收藏夹分组名称
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.setting_edit_favorite_group));
        final View view = View.inflate(context,
                R.layout.dlg_ptedit_favoritegroupname, null);
        builder.setView(view);
        EditText groupName = (EditText) view
                .findViewById(R.id.dlg_edit_groupname);
        // A null entry at the stored position means no dialog is shown; a position outside the
        // list throws instead.
        if (favouriteGroups.get(position) != null) {
            final String groupNewNameStr = favouriteGroups.get(position)
                    .getGroupName();
            // The field is pre-filled with the current group name so the user edits it rather than
            // retyping it.
            groupName.setText(groupNewNameStr);
            builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is read when the user confirms, and trimmed, so a name made
                            // only of spaces counts as empty and triggers the toast instead of a
                            // rename.
                            EditText groupName = (EditText) view
                                    .findViewById(R.id.dlg_edit_groupname);
                            String groupNewNameStr = groupName.getText()
                                    .toString().trim();
                            if (TextUtils.isEmpty(groupNewNameStr)) {
                                Toast.makeText(
                                        context,
                                        getResources().getString(R.string.device_input_can_not_be_empty),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // The group id is fetched from the list at confirm time using the
                                // position stored when the popup was shown.
                                editGroupName(
                                        favouriteGroups.get(position)
                                                .getGroupId(), groupNewNameStr);
                            }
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
    }

    /**
     * 弹出对话框 删除分组
     */
    private void showDleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.setting_delete_favorite_group));
        if (favouriteGroups.get(position) != null) {
            builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete callback carries only the stored position; the delegate
                            // maps it to a group.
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
    }

    private void editGroupName(String groupId, String groupNewNameStr) {
        // instanceof is also false for null, so without a delegate a confirmed action does
        // nothing.
        if (delegate instanceof MdlgFavoriteGroupViewDelegate) {
            this.delegate.onClickEditName(groupId, groupNewNameStr);
        }
    }

    private void deleteGroupName() {
        if (delegate instanceof MdlgFavoriteGroupViewDelegate) {
            this.delegate.onClickDelete(position);
        }
    }

}
