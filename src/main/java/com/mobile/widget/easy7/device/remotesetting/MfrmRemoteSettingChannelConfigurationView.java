/*
 * Lays out the channel configuration screen and forwards its clicks to the controller through the
 * delegate. initViews finds the widgets and addListener registers this view for clicks.
 * onClickListener sends flip and back straight to the delegate, while the name row first opens a
 * rename dialog. The dialog limits input by connection type: P2P hosts are limited to 32 UTF-8
 * bytes by trimming in a text watcher, and other hosts to 32 characters by a length filter. A
 * caption passes to the delegate only if it is non-empty and passes CheckSpecAsc. The progress bar
 * is public so the controller can show and hide it.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;

import java.io.UnsupportedEncodingException;

public class MfrmRemoteSettingChannelConfigurationView extends BaseView {
	private Channel channel;
	private Host host;
	private TextView channelNameTxt;
	private Button channelFilpBtn;
	private ImageButton modifyChannelNameImgBtn;
	private ImageView backImg;
	private RelativeLayout rl;
	private TextView channelTitleText;
	/**
	 * Public because the controller shows and hides it directly around each device task.
	 */
	public CircleProgressBarView circleProgressBarView;

	public interface MfrmRemoteSettingChannelConfigurationViewDelegate {
		/**
		 * 更改通道名字
		 * 
		 * @param name
		 */
		public void onClickModifyChannelName(String name);

		public void onClickChannelFilp();

		public void onClickBack();
	}

	public MfrmRemoteSettingChannelConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(
				R.layout.activity_remote_setting_channel_configuration_view,
				this);
	}

	@Override
	public void initData(Object... data) {
		// Expects the channel at index 0 and the host at index 1. The title reads "host caption -
		// channel caption", for example "Office - Door".
		if (data[0]!=null) {
			this.channel=(Channel) data[0];
			this.host=(Host)data[1];
			channelNameTxt.setText(channel.getStrCaption());
			if (host!=null&&channel!=null) {
				channelTitleText.setText(host.getStrCaption()+" - "+channel.getStrCaption());
			}
		}
	}

	@Override
	protected void initViews() {
		channelNameTxt = (TextView) findViewById(R.id.txt_channel_name);
		rl = (RelativeLayout) findViewById(R.id.rl_modify_channel_name);
		channelFilpBtn = (Button) findViewById(R.id.btn_channel_video_filp);
		backImg = (ImageView) findViewById(R.id.img_remote_setting_channel_configuration_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		channelTitleText=(TextView)findViewById(R.id.txt_remote_setting_channel_configuration_title);
	}

	@Override
	protected void addListener() {
		rl.setOnClickListener(this);
		channelFilpBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		int id = view.getId();
		// Only the name row is handled here; flip and back go to the delegate unchanged.
		if (id == R.id.rl_modify_channel_name) {
			showDialog();
		} else if (id == R.id.btn_channel_video_filp) {
			if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
				((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate)
						.onClickChannelFilp();
			}
		} else if (id == R.id.img_remote_setting_channel_configuration_back) {
			if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
				((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate)
						.onClickBack();
			}
		}
	}

	/**
	 * 弹出文本编辑框
	 */
	private void showDialog() {

		final EditText inputText = new EditText(context);
		inputText.setSingleLine(true);
		// Relies on host having been set by initData; the byte limit applies only to P2P hosts.
		if (host.getiConnType() == com.mobile.widget.easy7.common.macro.Enum.ConnType.P2P.getValue()) {
			inputText.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence c, int arg1, int arg2,
						int arg3) {
					// Counts the trimmed text in UTF-8 bytes. For example, eleven three-byte
					// characters make 33 bytes, which is over 32, so the text is replaced with a
					// shorter version. That reset fires this listener again, but the new text
					// fits, so it stops there.
					String caption = inputText.getText().toString().trim();
					int p2pLength = 0;
					try {
						p2pLength = caption.getBytes("utf-8").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (p2pLength > 32) {
						inputText.setText(getStringCaption(caption));
						// Moves the cursor to the end of the shortened text, since setText would
						// otherwise reset the selection.
						inputText.setSelection(getStringCaption(caption)
								.length());
					}
				}

				// Appends one character at a time and returns the longest prefix that still fits
				// in 32 bytes. For the eleven-character example it keeps ten characters, 30 bytes,
				// and stops at the eleventh.
				private String getStringCaption(String caption) {
					String input = "";
					String beforInput = "";
					int length = 0;
					for (int i = 0; i < caption.length(); i++) {
						input = input + caption.substring(i, i + 1);
						try {
							length = input.getBytes("utf-8").length;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (length > 32) {
							return beforInput;
						}
						beforInput = input;
					}
					return beforInput = "";
				}

				public void beforeTextChanged(CharSequence c, int arg1,
						int arg2, int arg3) {
				}

				public void afterTextChanged(Editable e) {
				}

			});
		} else {
			// Non-P2P hosts are limited by character count, not bytes, so a 32-character caption
			// may be longer than 32 bytes.
			inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					32) });
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(
				context.getResources().getString(
						R.string.remote_setting_channel_configuration_modify_channel_name))
				.setView(inputText);
		builder.setPositiveButton(
				context.getResources().getString(R.string.normal_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						checkName(dialog);
					}

					/**
					 * 检测输入信息
					 * 
					 * @param dialog
					 */
					private void checkName(DialogInterface dialog) {
						// Whitespace is trimmed before checking. An empty or rejected caption
						// shows the wrong-name message and is not forwarded.
						String caption = inputText.getText().toString().trim();
						if (TextUtils.isEmpty(caption)
								|| !CheckInput.CheckSpecAsc(caption)) {
							T.showShort(
									context,
									context.getResources()
											.getString(
													R.string.remote_setting_channel_configuration_channel_name_wrong));
						} else {
							onClickModifyChannelName(caption.trim());
							dialog.dismiss();
						}
					}
				});
		builder.setNegativeButton(
				context.getResources().getString(R.string.normal_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 更改通道名字UI
	 * 
	 * @param channelName
	 */
	public void updateChannelNameView(String channelName) {
		// The argument is only tested for emptiness; the text shown comes from the channel, which
		// the controller has already given the new caption.
		if (TextUtils.isEmpty(channelName)) {
			return;
		}
		channelNameTxt.setText(channel.getStrCaption());

	}

	/**
	 * 更改通道名字
	 * 
	 * @param name
	 */
	private void onClickModifyChannelName(String name) {
		// Relays the checked caption to the controller, which sends it to the device.
		if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
			((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate)
					.onClickModifyChannelName(name);
		}
	}

	public class TextWatcherLintener implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {

		}

	}
}
