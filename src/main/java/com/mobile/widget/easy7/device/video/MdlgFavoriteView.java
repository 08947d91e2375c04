/*
 * Shows a popup with a list of favourite groups and two pairs of buttons, anchored below a given
 * view, and passes every user action on to one MdlgFavoriteViewDelegate. The constructor inflates
 * the layout and builds the popup once, and showPopWindow sizes and shows it on each call.
 * updateFavouriteView needs an earlier showPopWindow call with a non-null list, because only that
 * call creates the adapter. The adapter reports row actions back to this object, which relays them
 * to the delegate. The delegate must be set before any click arrives, since every relay uses it
 * without a check.
 */
package com.mobile.widget.easy7.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class MdlgFavoriteView implements View.OnClickListener, MdlgFavoriteViewAdapter.MdlgFavoriteViewAdapterDelegate
{
	private MdlgFavoriteViewAdapter mdlgFavoriteViewAdapter;
	private PopupWindow popupWindow;
	private Context context;
	private LinearLayout linearLayout;
	private ImageButton imageChannelButton;
	private ImageButton imageViewButton;
	private TextView saveChannelTxt;
	private TextView saveViewTxt;
	private ListView listView;
	private MdlgFavoriteViewDelegate delegate;
	/**
	 * Starts empty and is replaced by reference, not copied, when showPopWindow gets a non-null
	 * list.
	 */
	private List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();

	public MdlgFavoriteView(Context context)
	{
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_videoplay_favirote, null);
		listView = (ListView) linearLayout.findViewById(R.id.listView_favorite);
		// The empty ViewStub header has no size of its own. Adding it here, before showPopWindow
		// calls setAdapter, keeps the order that older Android versions require for header views.
		ViewStub vs = new ViewStub(context);
		listView.addHeaderView(vs);
		imageChannelButton = (ImageButton) linearLayout
				.findViewById(R.id.imgbtn_video_channelcollection);
		imageChannelButton.setOnClickListener(this);
		imageViewButton = (ImageButton) linearLayout
				.findViewById(R.id.imgbtn_video_viewcollection);
		imageViewButton.setOnClickListener(this);
		saveChannelTxt = (TextView) linearLayout.findViewById(R.id.txt_video_channelcollection);
		saveChannelTxt.setOnClickListener(this);
		saveViewTxt = (TextView) linearLayout.findViewById(R.id.txt_video_viewcollection);
		saveViewTxt.setOnClickListener(this);
		// The popup is created without a size; showPopWindow sets height and width each time it
		// shows the popup.
		popupWindow = new PopupWindow(linearLayout);
	}

	public void showPopWindow(View view, int height, int width, int offY,
			List<FavouriteGroup> list)
	{
		// With a null list, the adapter from an earlier call stays in place, and the popup is
		// still shown below.
		if (list == null)
		{
			L.e( "list == null");
		}
		else
		{
			this.list = list;
			mdlgFavoriteViewAdapter = new MdlgFavoriteViewAdapter(context, this.list);
			listView.setAdapter(mdlgFavoriteViewAdapter);
			mdlgFavoriteViewAdapter.setDelegate(this);
		}
		// The content is made three times as wide as the popup window, for example 600 px for a
		// width of 200.
		int offx = width * 3;
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		// A layout inflated with a null parent has no layout params, so they are created here on
		// the first show.
		if (layoutParams == null)
		{
			layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
		}
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = offx;
		linearLayout.setLayoutParams(layoutParams);
		popupWindow.setHeight(height);
		popupWindow.setWidth(width);
		popupWindow.setFocusable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// A background drawable is needed for a focusable PopupWindow to close on outside touches
		// and the back key on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// The x offset is two thirds of the screen width, so on a 1080 px wide screen the popup
		// starts 720 px right of the anchor's left edge.
		popupWindow.showAsDropDown(view, ScreenUtils.getScreenWidth(context) * 2 / 3, offY);
	}

	/**
	 * 更新收藏列表
	 */
	public void updateFavouriteView(List<FavouriteGroup> list)
	{
		if (list == null)
		{
			L.e( "list == null");
		}
		else
		{
			// Only the adapter's list is swapped here; this.list keeps the list given to
			// showPopWindow. notifyDataSetChanged then makes the ListView redraw from the new
			// list.
			mdlgFavoriteViewAdapter.updateFavouriteView(list);
			mdlgFavoriteViewAdapter.notifyDataSetChanged();
		}
	}

	public void hidePopWindow()
	{
		popupWindow.dismiss();

	}

	@Override
	public void onClickStartPlayFavoutite(List<Channel> channels)
	{
		delegate.onClickStartPlayFavoutite(channels);
	}

	public void setDelegate(MdlgFavoriteViewDelegate delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * onClickFavoriteBtn and onClickFavoriteViewBtn come from this class's onClick; the other
	 * three are relayed from the adapter.
	 */
	public interface MdlgFavoriteViewDelegate
	{
		public void onClickFavoriteBtn();

		public void onClickFavoriteViewBtn();

		public void onClickAddFavoriteGroupChannel(FavouriteGroup favoriteGroup);

		public void onClickStartPlayFavoutite(List<Channel> channels);

		boolean keepOnLine();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// The text and the image button of each pair trigger the same callback, so either one can
		// be tapped.
		if (id == R.id.txt_video_channelcollection || id == R.id.imgbtn_video_channelcollection)
		{
			delegate.onClickFavoriteBtn();
		}
		else if (id == R.id.txt_video_viewcollection || id == R.id.imgbtn_video_viewcollection)
		{
			delegate.onClickFavoriteViewBtn();
		}

	}

	@Override
	public void onClickAddFavoriteGroupChannel(FavouriteGroup favoriteGroup)
	{
		delegate.onClickAddFavoriteGroupChannel(favoriteGroup);
	}

	@Override
	public boolean keepOnLine()
	{
		return delegate.keepOnLine();
	}
}
