/*
 * Shows an editable list of IP filter entries for one of three filter types, with buttons to pick
 * the type and add, delete and save. The current type is kept in the field type; choosing a type
 * retags every entry with it and clears all check marks. Add and delete change the list and then
 * refresh the adapter. Back and save are passed to the delegate, and save hands over the list
 * object together with the current type. The list is the one the controller passed to initData, so
 * both sides see the same entries.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 远程设置：网络配置
 *
 */
public class MfrmRemoteSettingNetworkConfigurationView extends BaseView {
    private RelativeLayout networkWhiteListRL, networkBlackListRL, networkDisableListRL;
    private ImageButton networkWhiteListImgBtn, networkBlackListImgBtn, networkDisableListImgBtn;
    private ImageView backImg, saveImg;
    private ImageButton addImgBtn;
    private ImageButton deleteImgBtn;
    private Button saveBtn;
    /**
     * Public so that the controller can show and hide it around SDK tasks.
     */
    public CircleProgressBarView circleProgressBarView;
    private ListView dataListView;
    /**
     * Shared with the controller through initData. The adapter reads it directly, so each change
     * is followed by notifyDataSetChanged.
     */
    private List<RemoteSettingNetwork> list;
    private RemoteSettingNetworkListViewAdapter adapter;
    private int type;// 0：屏蔽名单:1：黑名单:2（默认）：白名单

    /**
     * Implemented by the controller. Calls go through an instanceof check, so clicks are dropped
     * while the delegate is unset or of another type.
     */
    public interface MfrmRemoteSettingNetworkConfigurationViewDelegate {
        /**
         * 描述：点击返回
         */
        void onClickBack();

        /**
         * 描述：点击保存
         */
        void onClickSave(List<RemoteSettingNetwork> list, int type);
    }

    public MfrmRemoteSettingNetworkConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children directly to it.
        view = mInflater.inflate(R.layout.activity_remote_setting_network_configuration_view,
                this);
    }

    @Override
    public void initData(Object... args) {
        // args[0] is expected to be the controller's list; if it is null, a fresh list is used
        // instead. Either way, the screen starts on the white list type (2).
        if (null != args[0]) {
            list = (List<RemoteSettingNetwork>) args[0];
            type = 2;
        } else {
            list = new ArrayList<RemoteSettingNetwork>();
            type = 2;
        }

        initListView();
        updateViewType(type);
    }

    /**
     * 描述：初始化listview
     */
    private void initListView() {
        // The adapter is built only on the first call; later calls reattach the same adapter.
        if (null == adapter) {
            adapter = new RemoteSettingNetworkListViewAdapter(context, list);
        }
        dataListView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        networkWhiteListRL = (RelativeLayout) findViewById(R.id.rl_network_white_list);
        networkBlackListRL = (RelativeLayout) findViewById(R.id.rl_network_black_list);
        networkDisableListRL = (RelativeLayout) findViewById(R.id.rl_network_disable_list);
        networkWhiteListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_white_list);
        networkBlackListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_black_list);
        networkDisableListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_disable_list);
        backImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_back);
        addImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_add);
        deleteImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_delete);
        saveBtn = (Button) findViewById(R.id.btn_remote_setting_network_configuration_save);
        saveImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_save);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        dataListView = (ListView) findViewById(R.id.listview_network_name_list);
    }

    @Override
    protected void addListener() {
        // Each type has a row and an image button that share one handler, so tapping either
        // selects that type.
        networkWhiteListRL.setOnClickListener(this);
        networkBlackListRL.setOnClickListener(this);
        networkDisableListRL.setOnClickListener(this);
        networkWhiteListImgBtn.setOnClickListener(this);
        networkBlackListImgBtn.setOnClickListener(this);
        networkDisableListImgBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        addImgBtn.setOnClickListener(this);
        deleteImgBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        saveImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Each type choice goes through updateListViewType, which also retags all entries and
        // clears their selection, not just the buttons.
        if (id == R.id.rl_network_white_list || id == R.id.imgbtn_network_white_list) {
            type = 2;
            updateViewType(type);
            updateListViewType(type);
        } else if (id == R.id.rl_network_black_list || id == R.id.imgbtn_network_black_list) {
            type = 1;
            updateViewType(type);
            updateListViewType(type);
        } else if (id == R.id.rl_network_disable_list || id == R.id.imgbtn_network_disable_list) {
            type = 0;
            updateViewType(type);
            updateListViewType(type);
        } else if (id == R.id.img_remote_setting_network_configuration_back) {
            if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
                ((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.imgbtn_remote_setting_network_configuration_add) {
            showAddDialog();
        } else if (id == R.id.imgbtn_remote_setting_network_configuration_delete) {
            showDeleteDialog();
        } else if (id == R.id.btn_remote_setting_network_configuration_save
                || id == R.id.img_remote_setting_network_configuration_save) {
            // Passes the live list, not a copy; the controller reads the entries as they are at
            // the moment of the click.
            if (delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate) {
                ((MfrmRemoteSettingNetworkConfigurationViewDelegate) delegate).onClickSave(
                        list, type);
            }
        }
    }

    /**
     * 描述：删除
     */
    private void showDeleteDialog() {
        // Three outcomes: an empty list gives a "nothing to delete" message, no checked entries
        // gives a prompt to select, and otherwise a confirm dialog appears whose positive button
        // removes every checked entry.
        if (0 == list.size()) {
            T.showShort(
                    context,
                    context.getResources().getString(
                            R.string.remote_setting_network_configuration_no_ip_delete));
        } else {
            // Only whether any entry is checked matters here; the count itself is not shown.
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                RemoteSettingNetwork network = list.get(i);
                if (network.isSelect()) {
                    count++;
                }
            }
            if (0 == count) {
                T.showShort(context, getResources().getString(R.string.device_alarm_delete_plz_select));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(
                    R.string.remote_setting_network_configuration_delete_title));

            builder.setPositiveButton(context.getResources()
                            .getString(R.string.normal_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteIp();
                            dialog.dismiss();
                        }
                    });

            builder.setNegativeButton(context.getResources()
                            .getString(R.string.normal_cancel),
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
     * 描述：添加
     */
    private void showAddDialog() {
        // Opens a dialog with one text field. On confirm, the trimmed text must be non-empty and
        // pass CheckInput.CheckIP before it is added; otherwise a message is shown.
        View mView = LinearLayout.inflate(context,
                R.layout.remote_setting_network_dialog_add, null);
        final EditText inputText = (EditText) mView.findViewById(R.id.edittxt_input_ip);
        // 显示输入IP窗口
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.setTitle(
                context.getResources().getString(R.string.remote_setting_network_configuration_add))
                .setView(mView);

        mAlertDialog.setPositiveButton(context.getResources()
                        .getString(R.string.normal_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String ip = inputText.getText().toString().trim();
                        // The emptiness test runs first, so CheckIP never sees an empty string.
                        if (!TextUtils.isEmpty(ip) && CheckInput.CheckIP(ip)) {
                            addIp(ip.trim());
                            dialog.dismiss();
                        } else {
                            T.showShort(
                                    context,
                                    context.getResources().getString(
                                            R.string.remote_setting_channel_configuration_channel_name_wrong));
                        }
                    }
                });

        mAlertDialog.setNegativeButton(context.getResources()
                        .getString(R.string.normal_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mAlertDialog.show();
    }

    /**
     * 描述：更新view
     *
     * @param type
     */
    private void updateViewType(int type) {
        // Changes only button backgrounds: exactly one of the three gets its pressed drawable. For
        // example, type 1 marks the black list button, and any value outside 0 to 2 leaves all
        // three unchanged.
        switch (type) {
            case 0:// 屏蔽名单
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_white_list));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_black_list));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_disable_list_press));
                break;
            case 1:// 黑名单
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_white_list));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_black_list_press));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_disable_list));
                break;
            case 2:// 白名单
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_white_list_press));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_black_list));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.network_disable_list));
                break;
            default:
                break;
        }
    }

    /**
     * 描述：更新列表状态
     *
     * @param type
     */
    public void updateListViewType(int type) {
        // Called by the controller after parsing a reply and by this view's own type clicks. The
        // type is stored here so that later adds and saves use it.
        this.type = type;
        updateViewType(type);

        // Every entry is retagged with the new type and unchecked, so the list always holds a
        // single type, and switching types discards any pending selection.
        for (RemoteSettingNetwork network : list) {
            network.setType(type);
            network.setSelect(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 描述：添加一个ip
     *
     * @param ip
     */
    private void addIp(String ip) {
        // The new entry takes the current type, starts unchecked and is appended at the end;
        // duplicate IPs are not checked.
        RemoteSettingNetwork network = new RemoteSettingNetwork();
        network.setIp(ip);
        network.setType(type);
        network.setSelect(false);
        list.add(network);
        adapter.notifyDataSetChanged();
    }

    /**
     * 描述：删除勾选项
     */
    private void deleteIp() {
        // Removes through the iterator so that entries can be dropped while the list is being
        // walked, without a ConcurrentModificationException.
        Iterator<RemoteSettingNetwork> iterator = list.iterator();
        while (iterator.hasNext()) {
            RemoteSettingNetwork network = iterator.next();
            if (network.isSelect()) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
