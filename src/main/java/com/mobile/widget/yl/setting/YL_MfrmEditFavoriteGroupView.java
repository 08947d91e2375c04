/*
 * Shows favourite groups with their channels in an expandable list and turns user actions into
 * calls on a MfrmEditFavoriteGroupViewDelegate. showFavoriteGroup builds or refreshes the list
 * adapter and registers this view as the adapter's delegate, so the adapter calls back into
 * onclickEditGroupName and onClickChangeStatue. Renaming takes two steps: the adapter callback
 * stores the group id in a field, the dialog stores the typed name in another, and setGroupName
 * forwards both. Deleting counts selected groups and channels in the shared list and, if there are
 * any, asks for confirmation before notifying the delegate.
 */
package com.mobile.widget.yl.setting;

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
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class YL_MfrmEditFavoriteGroupView extends BaseView
        implements ExpandableListViewAdapter.ExpandableListViewAdapterDelegate, View.OnClickListener {
    private ExpandableListView expandableListView;
    private ImageView backImg;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private List<FavouriteGroup> favouriteGroupsList;
    private ImageButton deleteImgBtn;
    /**
     * Id of the group whose rename was requested; set in onclickEditGroupName before the dialog
     * opens and read when the new name is confirmed.
     */
    private String groupIdString;
    /**
     * Trimmed name typed into the rename dialog; only forwarded when non-empty.
     */
    private String groupNewNameStr;
    private AttributeSet attributeSet;

    public YL_MfrmEditFavoriteGroupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attributeSet = attributeSet;
    }

    @Override
    protected void setInflate() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as the parent attaches the layout to this view and returns this, so view
        // and this search the same tree in initViews.
        view = mInflater.inflate(R.layout.yl_activity_mainfram_setting_favorite_group_view, this);
    }

    public interface MfrmEditFavoriteGroupViewDelegate {
        void onClickBack();

        void onClickDelete();

        /**
         * Receives the id stored from the adapter callback and the trimmed, non-empty name from
         * the rename dialog.
         */
        void onclickEditGroupName(String groupId, String groupNameStr);
    }

    @Override
    public void initData(Object... objects) {
        // Unchecked cast: the first argument is expected to be the group list; showFavoriteGroup
        // later replaces it.
        favouriteGroupsList = (List<FavouriteGroup>) objects[0];
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview);
        backImg = (ImageView) findViewById(R.id.img_edit_favorite_group_back);
        deleteImgBtn = (ImageButton) findViewById(R.id.imgbtn_delete_all);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        deleteImgBtn.setOnClickListener(this);
    }

    public void showFavoriteGroup(List<FavouriteGroup> favouriteGroupsList) {

        // A null list is logged and ignored, leaving any previously shown groups and the stored
        // list unchanged.
        if (favouriteGroupsList == null) {
            L.e("favouriteGroupsList == null");
            return;
        }
        this.favouriteGroupsList = favouriteGroupsList;
        // The first call creates the adapter and registers this view as its delegate; later calls
        // reuse it and pass the new list through update.
        if (expandableListViewAdapter == null) {

            expandableListViewAdapter = new ExpandableListViewAdapter(context, favouriteGroupsList);
            expandableListView.setAdapter(expandableListViewAdapter);
            expandableListViewAdapter.setDelegate(this);
            expandableListViewAdapter.setDelegate(this);
            // Every group starts expanded so its channels show without a tap; for example, three
            // groups expand indices 0, 1 and 2.
            int groupCount = favouriteGroupsList.size();
            for (int i = 0; i < groupCount; i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            int groupCount = favouriteGroupsList.size();
            for (int i = 0; i < groupCount; i++) {
                expandableListView.expandGroup(i);
            }
            // The adapter gets the new list first, and the refresh then redraws the rows from it.
            expandableListViewAdapter.update(favouriteGroupsList);
            expandableListViewAdapter.notifyDataSetChanged();
        }
    }

    private void setGroupName() {
        // If no delegate, or a delegate of another type, is set, the rename is silently dropped.
        if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
            ((MfrmEditFavoriteGroupViewDelegate) delegate).onclickEditGroupName(groupIdString, groupNewNameStr);
        }
    }

    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getResources().getString(R.string.input_new_favoritegroup_name));
        // This local view shadows the field, so the EditText is looked up in the dialog layout and
        // not in the main layout.
        final View view = View.inflate(context, R.layout.dlg_edit_favoritegroupname, null);

        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                EditText editTextall = (EditText) view.findViewById(R.id.dlg_edit_editgroupname);
                // 监听确认按钮
                groupNewNameStr = editTextall.getText().toString().trim();
                // Empty or whitespace-only input, e.g. "   " trimmed to "", only shows a toast and
                // never reaches the delegate.
                if (TextUtils.isEmpty(groupNewNameStr)) {
                    Toast.makeText(context, getResources().getString(R.string.device_input_can_not_be_empty),
                            Toast.LENGTH_SHORT).show();

                } else {
                    setGroupName();
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onclickEditGroupName(String groupIdString) {
        // Stored before the dialog opens because the dialog's button listener has no access to
        // this argument.
        this.groupIdString = groupIdString;
        dialog();
    }

    @Override
    public void onClickChangeStatue() {
        // Relies on showFavoriteGroup having created the adapter; redraws the rows after a
        // selection state changes.
        expandableListViewAdapter.notifyDataSetChanged();
    }

    private void showDeleteFavouriteGroupsDialog() {
        // With no list or no groups there is nothing to select, so a notice is shown instead of
        // the dialog.
        if (favouriteGroupsList == null || favouriteGroupsList.size() == 0) {
            T.showShort(context, context.getResources().getString(R.string.setting_edit_no_data_delete));
            return;
        }


        // deleteCount counts selected channels and groupsDeleteCount counts selected groups,
        // across all groups; one selected group holding one selected channel gives 1 and 1.
        int deleteCount = 0;
        int groupsDeleteCount = 0;
        for (int i = 0; i < favouriteGroupsList.size(); i++) {
            if (favouriteGroupsList.get(i).isSelect()){
                groupsDeleteCount++;
            }
            for (int j = 0; j < favouriteGroupsList.get(i).getChannels().size(); j++) {
                if (favouriteGroupsList.get(i).getChannels().get(j).isSelect()) {
                    deleteCount++;
                }
            }
        }
        // The confirmation appears when at least one group or one channel is selected; with none,
        // a prompt asks the user to select first.
        if (deleteCount == 0&&groupsDeleteCount==0) {
            T.showShort(context, context.getResources().getString(R.string.device_alarm_delete_plz_select));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.device_delete_dialog_title));
            builder.setMessage(getResources().getString(R.string.device_delete_dialog_message));
            builder.setPositiveButton(getResources().getString(R.string.device_delete_dialog_sure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // onClickDelete carries no arguments; the selection it applies to is
                            // held in the isSelect flags of the group and channel objects in this
                            // list.
                            if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
                                ((MfrmEditFavoriteGroupViewDelegate) delegate).onClickDelete();
                            }
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.device_delete_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Dispatches by view id: the back button and the delete-all button each map to one action.
        if (id == R.id.img_edit_favorite_group_back) {
            if (delegate instanceof MfrmEditFavoriteGroupViewDelegate) {
                ((MfrmEditFavoriteGroupViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.imgbtn_delete_all) {
            showDeleteFavouriteGroupsDialog();
        }
    }

}
