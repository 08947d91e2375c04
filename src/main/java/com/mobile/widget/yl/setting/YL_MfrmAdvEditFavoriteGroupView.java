/*
 * List view of favorite groups with an add button and a back button. A tap on a row opens that
 * group's channels, a long press opens MdlgFavoriteGroupView, whose callbacks rename or delete,
 * and the add button opens a name dialog. Every action is forwarded as an
 * MfrmAddFvoritegroupViewDelegate call and does nothing if the delegate is of another type. The
 * host supplies data through showFavoriteGroup first and refreshList afterwards. Both keep
 * favouriteGroupsList in step with the adapter so that row positions match.
 */
package com.mobile.widget.yl.setting;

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
import com.mobile.widget.yl.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class YL_MfrmAdvEditFavoriteGroupView extends BaseView implements AdapterView.OnItemLongClickListener,MdlgFavoriteGroupView.MdlgFavoriteGroupViewDelegate,AdapterView.OnItemClickListener {

    private List<FavouriteGroup> favouriteGroupsList ;
    private ListView editFavoriteGroupListView;
    private FavoriteGroupListAdapter favoriteGroupListAdapter;
    private ImageView editFavoriteGroupAddBtn ;
    private MdlgFavoriteGroupView favoriteGroupView;
    private ImageView addFavoritegroupBackImg;
    private AttributeSet attributeSet;

    public YL_MfrmAdvEditFavoriteGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributeSet = attrs;
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as the root, so the layout's views are attached to it.
        view = inflater.inflate(R.layout.yl_activity_mainfram_localsetting_favorite_group_view, this);
    }

    @Override
    public void initData(Object... data) {
        // A null argument array is only logged; otherwise the first element is taken as the group
        // list without a check.
        if(data == null){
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
        // The dialog helper gets whatever list is held now, which may still be null;
        // showFavoriteGroupView later passes the current list anyway.
        favoriteGroupView = new MdlgFavoriteGroupView(favouriteGroupsList,context);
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
        // Ignored for a null list, and also until showFavoriteGroup has created the adapter.
        if(favouriteGroupsList != null && favoriteGroupListAdapter != null){
            this.favouriteGroupsList = favouriteGroupsList;
            favoriteGroupListAdapter.setFavouriteGroups(favouriteGroupsList);
            favoriteGroupListAdapter.notifyDataSetChanged();
        }
    }

    public void showFavoriteGroup(List<FavouriteGroup> favouriteGroupsList) {
        this.favouriteGroupsList = favouriteGroupsList;
        if (favouriteGroupsList == null){
            L.e("favouriteGroupsList == null");
        } else {
            // The first non-null list creates the adapter; later calls attach it again and push
            // the new list. A null list is stored but only logged.
            if (favoriteGroupListAdapter == null) {
                favoriteGroupListAdapter = new FavoriteGroupListAdapter(context,favouriteGroupsList);
                editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
            } else {
                editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
                favoriteGroupListAdapter.showFavoriteGroup(favouriteGroupsList);
                favoriteGroupListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.add_new_favoritegroup_name));
        final View view=View.inflate(context, R.layout.dlg_add_favoritegroupname, null);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText editText=(EditText) view.findViewById(R.id.dlg_add_editgroupname);
                String groupNewNameStr=editText.getText().toString();
                // Spaces are stripped first, so a name of only spaces fails the empty check below.
                if (groupNewNameStr!=null && !"".equals(groupNewNameStr)) {
                    // replaceAll removes inner spaces too, so "My Group" is sent as "MyGroup".
                    groupNewNameStr=groupNewNameStr.replaceAll(" ", "");
                }
                // An empty name shows a toast; the dialog still closes, since this is the positive
                // button.
                if (TextUtils.isEmpty(groupNewNameStr)) {
                    Toast.makeText(context, getResources().getString(R.string.device_input_can_not_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    addGroupName(groupNewNameStr);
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

    private void addGroupName(String groupNewNameStr) {
        if(delegate instanceof MfrmAddFvoritegroupViewDelegate){
            ((MfrmAddFvoritegroupViewDelegate)delegate).onClickAddGroupName(groupNewNameStr);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        favoriteGroupView.showFavoriteGroupView(favouriteGroupsList, this, position);
        // Returning true consumes the long press, so the row's click handler does not also fire.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(delegate instanceof MfrmAddFvoritegroupViewDelegate){
            ((MfrmAddFvoritegroupViewDelegate)delegate).onClickJumpToChannelList(position);
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_add) {
            showDialog();
        } else if (id == R.id.img_add_favorite_group_back) {
            if(delegate instanceof MfrmAddFvoritegroupViewDelegate){
                ((MfrmAddFvoritegroupViewDelegate)delegate).onClickBack();
            }
        }

    }

    /**
     * onClickDelete and onClickEditName come from MdlgFavoriteGroupView and are passed straight to
     * the host.
     */
    @Override
    public void onClickDelete(int position) {
        if(delegate instanceof MfrmAddFvoritegroupViewDelegate){
            ((MfrmAddFvoritegroupViewDelegate)delegate).onClickDelete(position);
        }
    }

    @Override
    public void onClickEditName(String groupId,String groupNewNameStr) {
        if(delegate instanceof MfrmAddFvoritegroupViewDelegate){
            ((MfrmAddFvoritegroupViewDelegate)delegate).onClickEditName(groupId,groupNewNameStr);
        }

    }

    /**
     * Host callbacks; positions are row indices into the list last given to this view.
     */
    public interface MfrmAddFvoritegroupViewDelegate {
        void onClickBack();
        void onClickAddGroupName(String groupNewNameStr);
        void onClickDelete(int postion);
        void onClickEditName(String groupId, String groupNewNameStr);
        void onClickJumpToChannelList(int position);
    }

}
