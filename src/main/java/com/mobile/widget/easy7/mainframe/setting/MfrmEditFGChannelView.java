/*
 * A view for the channel list of one favourite group, backed by FavoriteChannelListAdapter, with
 * two modes. In normal mode the back and add buttons are shown. In check mode cancel and delete
 * are shown and taps toggle item selection. A long press enters check mode and selects the pressed
 * item. Delete collects the checked channels, asks for confirmation and hands the list to the
 * delegate. setBtnView(false) leaves check mode and clears every check. listAdapter is created
 * only in initData, so the mode switches, item clicks and delete depend on initData having run
 * with a non-null group.
 */
package com.mobile.widget.easy7.mainframe.setting;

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
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

import java.util.List;

public class MfrmEditFGChannelView  extends BaseView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	private TextView txtFGMenu;
	private ImageView imgBack;
	private Button btnCancel;
	private ImageView imgBtnAdd;
	private ImageView imgBtnDelete;
	private ListView listPtDeviceList;
	/**
	 * A placeholder empty group until initData replaces it.
	 */
	private FavouriteGroup favourite = new FavouriteGroup();
	FavoriteChannelListAdapter listAdapter;
	
	public MfrmEditFGChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_edit_fg_channe_view,this);
	}
	
	@Override
	public void initData(Object... data) {
		// A null first argument leaves both the title and the adapter unset.
		if(data[0] != null){
			this.favourite = (FavouriteGroup)data[0];
			txtFGMenu.setText(favourite.getGroupName());
			if (favourite != null) {
				listAdapter = new FavoriteChannelListAdapter(favourite,context);
				listPtDeviceList.setAdapter(listAdapter);
			}		
		}
	}
	
	@Override
	protected void initViews() {
		txtFGMenu = (TextView)findViewById(R.id.txt_setting_favorite_channel_list_menu);
		imgBack = (ImageView)findViewById(R.id.img_setting_favorite_channel_list_back);
		btnCancel = (Button)findViewById(R.id.btn_setting_favorite_channel_list_cancel);
		imgBtnAdd = (ImageView)findViewById(R.id.img_setting_favorite_channel_list_add);
		imgBtnDelete = (ImageView)findViewById(R.id.img_setting_favorite_channel_list_delete);
		listPtDeviceList = (ListView)findViewById(R.id.list_pt_device_list);
	}

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		imgBtnAdd.setOnClickListener(this);
		imgBtnDelete.setOnClickListener(this);
		listPtDeviceList.setOnItemClickListener(this);
		listPtDeviceList.setOnItemLongClickListener(this);
	}
	
	public void setBtnView(boolean status){
		// Entering check mode swaps back/add for cancel/delete. Leaving it swaps them back and
		// also clears every check, so the next entry starts with nothing selected.
		if(status){
			listAdapter.setCheckIsOpen(true);
			imgBack.setVisibility(View.GONE);
			btnCancel.setVisibility(View.VISIBLE);
			imgBtnAdd.setVisibility(View.GONE);
			imgBtnDelete.setVisibility(View.VISIBLE);
			listAdapter.notifyDataSetChanged();
		}else{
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
	protected void onClickListener(View view) {
		int id = view.getId();
		if (id ==  R.id.img_setting_favorite_channel_list_back) {
			if (delegate instanceof MfrmEditFGChannelViewDelegate){
				((MfrmEditFGChannelViewDelegate)delegate).onClickBack();
			}
		} else if(id == R.id.btn_setting_favorite_channel_list_cancel)   {
			if (delegate instanceof MfrmEditFGChannelViewDelegate){
				((MfrmEditFGChannelViewDelegate)delegate).onClickCancel();
			}
		} else if(id == R.id.img_setting_favorite_channel_list_add)   {
			if (delegate instanceof MfrmEditFGChannelViewDelegate){
				((MfrmEditFGChannelViewDelegate)delegate).onClickAddBtn();
			}
		}else if(id == R.id.img_setting_favorite_channel_list_delete)   {
			// The selected channels are captured now; the confirm listener below uses this same
			// list even if checks change while the dialog is open.
			final List<Channel> channels = listAdapter.getAllCheckItemList();
			if(channels.size() == 0){
				T.showShort(context, R.string.device_channel_delete_select);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getResources().getString(R.string.setting_sure_to_delete_fg_channel));
				builder.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (delegate instanceof MfrmEditFGChannelViewDelegate){
							((MfrmEditFGChannelViewDelegate)delegate).onClickDeleteBtn(channels);
						}
					}
				});
				// A null listener lets the dialog just close with nothing deleted.
				builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
				builder.show();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside check mode a tap does nothing.
		if(listAdapter.isCheckIsOpen()){
			listAdapter.toggleCheckItem(position);
		}	
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press while already in check mode changes nothing but is still consumed, so no
		// click follows it.
		if(!listAdapter.isCheckIsOpen()){
			setBtnView(true);
			listAdapter.toggleCheckItem(position);
		}	
		return true;
	}
	
	/**
	 * Only sets the adapter flag; the buttons are not swapped and the list is not redrawn.
	 */
	public void setViewCheckOpenShow(boolean status){
		if(status){
			listAdapter.setCheckIsOpen(true);
		}else{
			listAdapter.setCheckIsOpen(false);
		}
	} 

	public static interface MfrmEditFGChannelViewDelegate {
		void onClickAddBtn();
		void onClickDeleteBtn(List<Channel> deleteList);
		void onClickBack();
		void onClickCancel();
	}

	public void refreshList(FavouriteGroup favouriteGroup){
		// A null group, or a call before initData created the adapter, is ignored; only the
		// channel list is replaced, and the title keeps the old group name.
		if (favouriteGroup != null && listAdapter != null) {
			listAdapter.setChannelList(favouriteGroup.getChannels());
			listAdapter.notifyDataSetChanged();
		}
	}
}
