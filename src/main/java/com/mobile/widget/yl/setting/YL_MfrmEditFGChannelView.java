/*
 * Shows the channels of one favourite group in a list, with a header that switches between a
 * normal mode (back, add) and a selection mode (cancel, delete). A long press enters selection
 * mode and checks the pressed row. In selection mode, taps toggle rows, and delete asks for
 * confirmation before handing the checked channels to the delegate. Button taps and the confirmed
 * delete go to a delegate implementing the nested interface. The adapter only exists after
 * initData receives a group, and the methods that touch it assume initData has already run.
 */
package com.mobile.widget.yl.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;

import java.util.List;

public class YL_MfrmEditFGChannelView extends BaseView implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    private ImageView imgBack;

    private Button btnCancel;
    private TextView txtFGMenu;
    private ImageView imgBtnDelete;
    private ImageView imgBtnAdd;
    private ListView listPtDeviceList;
    /**
     * This adapter is created only in initData. setBtnView, the item handlers and the delete click
     * assume it exists.
     */
    FavoriteChannelListAdapter listAdapter;

    /**
     * This default empty group is kept until initData receives a real one.
     */
    private FavouriteGroup favourite = new FavouriteGroup();

    public YL_MfrmEditFGChannelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // 暴露给外部的接口
    public interface MfrmEditFGChannelViewDelegate
    {
        void onClickBack();

        void onClickCancel();

        void onClickAddBtn();

        void onClickDeleteBtn(List<Channel> channelList);
    }

    @Override
    protected void setInflate()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.yl_activity_edit_fg_channe_view, this);
    }

    @Override
    public void initData(Object... data)
    {
        // At least one argument is required. A null first argument leaves the title and adapter
        // unset.
        if (data[0] != null)
        {
            favourite = (FavouriteGroup) data[0];
            txtFGMenu.setText(favourite.getGroupName());
            if (favourite != null)
            {
                // A new adapter is built for each initData call, replacing any earlier one along
                // with its check state.
                listAdapter = new FavoriteChannelListAdapter(favourite, context);
                listPtDeviceList.setAdapter(listAdapter);
            }
        }
    }

    @Override
    protected void initViews()
    {
        txtFGMenu = (TextView) findViewById(R.id.txt_setting_favorite_channel_list_menu);
        imgBack = (ImageView) findViewById(R.id.img_setting_favorite_channel_list_back);
        btnCancel = (Button) findViewById(R.id.btn_setting_favorite_channel_list_cancel);
        imgBtnAdd = (ImageView) findViewById(R.id.img_setting_favorite_channel_list_add);
        imgBtnDelete = (ImageView) findViewById(R.id.img_setting_favorite_channel_list_delete);
        listPtDeviceList = (ListView) findViewById(R.id.list_pt_device_list);
    }

    @Override
    protected void addListener()
    {
        imgBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgBtnAdd.setOnClickListener(this);
        imgBtnDelete.setOnClickListener(this);
        listPtDeviceList.setOnItemClickListener(this);
        listPtDeviceList.setOnItemLongClickListener(this);
    }

    /**
     * true enters selection mode: back and add are hidden, and cancel and delete are shown. false
     * does the reverse and clears all checks. Both branches redraw the list.
     */
    public void setBtnView(boolean bl)
    {
        if (bl)
        {
            listAdapter.setCheckIsOpen(true);
            imgBack.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            imgBtnAdd.setVisibility(View.GONE);
            imgBtnDelete.setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
        }
        else
        {
            listAdapter.setCheckIsOpen(false);
            imgBack.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            imgBtnAdd.setVisibility(View.VISIBLE);
            imgBtnDelete.setVisibility(View.GONE);
            listAdapter.clearAllCheck();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v)
    {
        int i = v.getId();
        if (i == R.id.img_setting_favorite_channel_list_back)
        {
            if (delegate instanceof MfrmEditFGChannelViewDelegate)
            {
                ((MfrmEditFGChannelViewDelegate) delegate).onClickBack();
            }
        }
        else if (i == R.id.btn_setting_favorite_channel_list_cancel)
        {
            if (delegate instanceof MfrmEditFGChannelViewDelegate)
            {
                ((MfrmEditFGChannelViewDelegate) delegate).onClickCancel();
            }
        }
        else if (i == R.id.img_setting_favorite_channel_list_add)
        {
            if (delegate instanceof MfrmEditFGChannelViewDelegate)
            {
                ((MfrmEditFGChannelViewDelegate) delegate).onClickAddBtn();
            }
        }
        else if (i == R.id.img_setting_favorite_channel_list_delete)
        {
            // The list of checked channels is computed before the dialog is shown, and the confirm
            // handler uses that same list.
            final List<Channel> channels = listAdapter.getAllCheckItemList();
            // With nothing checked, only a toast appears and the delegate is not called.
            if (channels.size() == 0)
            {
                T.showShort(context, R.string.device_channel_delete_select);
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.setting_sure_to_delete_fg_channel));
                builder.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        if (delegate instanceof MfrmEditFGChannelViewDelegate)
                        {
                            ((MfrmEditFGChannelViewDelegate) delegate).onClickDeleteBtn(channels);
                        }
                    }
                });
                // Cancel just closes the dialog, so nothing is deleted unless the positive button
                // is pressed.
                builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
                builder.show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // Outside selection mode a plain tap does nothing.
        if (listAdapter.isCheckIsOpen())
        {
            listAdapter.toggleCheckItem(arg2);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3)
    {
        // A long press only enters selection mode from normal mode. A long press while already
        // selecting is consumed and ignored.
        if (!listAdapter.isCheckIsOpen())
        {
            setBtnView(true);
            listAdapter.toggleCheckItem(arg2);
        }
        // Returning true marks the long press as handled, so no item click follows it.
        return true;
    }

    /**
     * This changes only the adapter flag, without switching buttons or redrawing the list.
     */
    public void setViewCheckOpenShow(boolean isCheckOpenShow)
    {
        if (isCheckOpenShow)
        {
            listAdapter.setCheckIsOpen(true);
        }
        else
        {
            listAdapter.setCheckIsOpen(false);
        }
    }

    public void refreshList(FavouriteGroup favouriteGroups)
    {
        // A null group or a missing adapter makes this a no-op.
        if (favouriteGroups != null && listAdapter != null)
        {
            listAdapter.setChannelList(favouriteGroups.getChannels());
            listAdapter.notifyDataSetChanged();
        }
    }

}
