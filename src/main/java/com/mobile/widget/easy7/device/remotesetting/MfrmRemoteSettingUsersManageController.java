/*
 * Runs the remote user-management screen for one device: it reads the device's user accounts and
 * writes additions, deletions or edits back through BusinessController. getBundleData takes the
 * Host from the intent and looks up its logon handle; onCreateFunc binds the view, makes this
 * class its delegate and starts the read. Each request is an SDK task whose handle is kept in a
 * field. MessageNotify compares a reply's handle with those fields to tell a read reply from a
 * write reply. The list field holds the accounts: replies append to it or remove from it, and each
 * change goes to the view through showUpdatelist.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.os.Bundle;

import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmRemoteSettingUsersManageController extends BaseController implements MfrmRemoteSettingUsersManageView.MfrmRemoteSettingUsersManageViewDelegate {
    private MfrmRemoteSettingUsersManageView usersManageView;

    /**
     * Local copy of the account list; a read reply appends to it, and a save replaces it with the
     * caller's list.
     */
    private List<UserManagementParam> list = new ArrayList<UserManagementParam>();
    private Host host = null;

    /**
     * Logon handle for the host; -1 means no logon was found, and no request is sent.
     */
    private int logonHostfd = -1;
    /**
     * Handle of the pending write task, or -1 when none is outstanding.
     */
    private int setUserMangefd = -1;
    /**
     * Handle of the pending read task, or -1 when none is outstanding.
     */
    private int getUserManged = -1;
    /**
     * Operation code of the last save, kept so MessageNotify knows whether a successful reply must
     * drop selected entries.
     */
    private int sign;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remotesetting_usersmanage_controller);
        usersManageView = (MfrmRemoteSettingUsersManageView)findViewById(R.id.remotesetting_usersmanage_view);
        // The view reports its top-return and save actions back to this controller through the
        // delegate.
        usersManageView.setDelegate(this);
        getUsersManageListData();
        if (host != null) {
            usersManageView.setDevTypeId(host.getiDevTypeId());
        }
    }

    /**
     *  获取用户管理信息列表
     */
    private void getUsersManageListData() {
        // Without a logon handle nothing can be read, so the screen shows a message and closes.
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickUsersManageTopReturn();
        }
        else {
            // Stops an earlier read first, so only the newest handle can match in MessageNotify.
            if (getUserManged != -1){
                BusinessController.getInstance().stopTask(getUserManged);
                getUserManged = -1;
            }
            usersManageView.circleProgressBarView.showProgressBar();
            // The array length follows list.size(), which is zero on the first read, so the
            // request carries operation code 3 and no entries.
            UserManagementParam[] params = new UserManagementParam[list.size()];
            ConfigUserManagement configUserManagement = new ConfigUserManagement(3,params);
            // Command 36 is sent on the logon handle; a return of -1 means the task could not be
            // created.
            getUserManged = BusinessController.getInstance().sdkGetConfigEx(logonHostfd,0, 36,configUserManagement,messageCallBack);
            if(getUserManged == -1){
                if (usersManageView.circleProgressBarView != null)
                    usersManageView.circleProgressBarView.hideProgressBar();
                T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                onClickUsersManageTopReturn();
            }
            else {
                // A nonzero startTask result counts as failure and closes the screen.
                if (BusinessController.getInstance().startTask(getUserManged) != 0) {
                    if (usersManageView.circleProgressBarView != null)
                        usersManageView.circleProgressBarView.hideProgressBar();
                    L.e("!startTask");
                    T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                    onClickUsersManageTopReturn();
                }
                else
                    usersManageView.showUpdatelist(list);
            }
        }

    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (!(bundle == null || "".equals(bundle))) {
            host = (Host) bundle.getSerializable("Host");
            // The logon handle is looked up by the host's id; with no bundle, logonHostfd stays
            // -1.
            logonHostfd = LogonController.getInstance().getLogonFd(host.getStrId());
        }
    }

    @Override
    public void onClickUsersManageTopReturn() {
        finish();

    }

    @Override
    public void onClickUsersManageSave(List<UserManagementParam> list, int sign, int pos, List<UserManagementParam> listDevices) {
        this.list = list;
        this.sign = sign;
        UserManagementParam[] params;
        if(list != null && list.size() > 0){

            if (logonHostfd == -1) {
                T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            }
            else {
                // Stops an earlier write, so a late reply to it cannot match setUserMangefd.
                if (setUserMangefd != -1){
                    BusinessController.getInstance().stopTask(setUserMangefd);
                    setUserMangefd = -1;
                }
                usersManageView.circleProgressBarView.showProgressBar();
                if (sign == 0) {
                    params = new UserManagementParam[1];
                    UserManagementParam userManagementParam = new UserManagementParam();
                    String username = list.get(list.size() - 1).getUsername();
                    String password = list.get(list.size() - 1).getPassword();
                    int auth = list.get(list.size() - 1).getAuth();
                    userManagementParam.setUsername(username);
                    userManagementParam.setPassword(password);
                    userManagementParam.setAuth(auth);
                    params[0] = userManagementParam;
                } else if (sign == 1) {
                    params = new UserManagementParam[listDevices.size()];
                    for (int i = 0; i < listDevices.size(); i++) {
                        UserManagementParam userManagementParam = new UserManagementParam();
                        String username = listDevices.get(i).getUsername();
                        String password = listDevices.get(i).getPassword();
                        int auth = listDevices.get(i).getAuth();
                        userManagementParam.setUsername(username);
                        userManagementParam.setPassword(password);
                        userManagementParam.setAuth(auth);
                        params[i] = userManagementParam;
                    }
                } else if (sign == 2) {
                    params = new UserManagementParam[1];
                    UserManagementParam userManagementParam = new UserManagementParam();
                    String username = list.get(pos).getUsername();
                    String password = list.get(pos).getPassword();
                    int auth = list.get(pos).getAuth();
                    userManagementParam.setUsername(username);
                    userManagementParam.setPassword(password);
                    userManagementParam.setAuth(auth);
                    params[0] = userManagementParam;
                }
                else {
                    // Any other sign value sends no request.
                    return;
                }

                // sign goes to the device as the operation code, together with the chosen entries,
                // under command 35.
                ConfigUserManagement configUserManagement = new ConfigUserManagement(sign, params);
                setUserMangefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0, 35, configUserManagement, messageCallBack);
                // A write that could not be created only hides the progress bar; no message is
                // shown.
                if (setUserMangefd == -1) {
                    if (usersManageView.circleProgressBarView != null)
                        usersManageView.circleProgressBarView.hideProgressBar();
                } else {
                    if (BusinessController.getInstance().startTask(setUserMangefd) != 0) {
                        if (usersManageView.circleProgressBarView != null)
                            usersManageView.circleProgressBarView.hideProgressBar();
                        L.e("!startTask");
                    }
                }
            }

        }
        else{
            L.e("list == null || list.size() <= 0");
        }
    }

    @Override
    public void MessageNotify(int fRealHandle, String buf, int size, int msg) {
        try {
            if (setUserMangefd == fRealHandle) {
                if (usersManageView.circleProgressBarView != null)
                    usersManageView.circleProgressBarView.hideProgressBar();

                // An empty reply is only logged; the progress bar is already hidden above.
                if (buf == null || "".equals(buf))
                    L.e("MessageNotify buf == null");
                else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    // A "ret" value of 0 means the device accepted the change.
                    if (ret == 0) {
                        T.showShort(this, getResources().getString(R.string.device_remotesetting_save_successed));

                        if (sign == 1) {
                            // After a successful sign 1 write, entries flagged as selected are
                            // removed through the iterator, which avoids a
                            // ConcurrentModificationException while looping.
                            Iterator<UserManagementParam> it = list.iterator();
                            while(it.hasNext()){
                                UserManagementParam userManagementParam = it.next();
                                if(userManagementParam.isSelect()){
                                    it.remove();
                                }
                            }
                        }
                        usersManageView.showUpdatelist(list);
                    } else {
                        T.showShort(this, getResources().getString(R.string.device_remotesetting_save_failed));
                    }
                }
            }

            else if (getUserManged == fRealHandle) {
                if (usersManageView.circleProgressBarView != null)
                    usersManageView.circleProgressBarView.hideProgressBar();

                if (buf == null || "".equals(buf))
                    L.e("MessageNotify buf == null");
                else {
                    // A read reply lists accounts under content.UserInfo, each with name, password
                    // and auth.
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        JSONArray userArray = content.getJSONArray("UserInfo");
                        for(int i =0;i<userArray.length();i++){
                            UserManagementParam userManagementParam = new UserManagementParam();
                            JSONObject userObject = (JSONObject) userArray.get(i);
                            userManagementParam.setUsername(userObject.getString("name"));
                            userManagementParam.setPassword(userObject.getString("password"));
                            userManagementParam.setAuth(userObject.getInt("auth"));
                            userManagementParam.setSelect(false);
                            // Fetched accounts are appended unselected, so entries already in list
                            // stay in place.
                            list.add(userManagementParam);
                        }
                        usersManageView.showUpdatelist(list);

                    } else {
                        // A failed read closes the screen.
                        T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                        onClickUsersManageTopReturn();
                    }
                }
            }
        }
        catch ( Exception e ) {
            // A missing key or wrong type in the reply lands here; entries parsed before the error
            // stay in list.
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int nHandle, int nError, String userdata,int msgcmd,Object vuser) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any read or write still outstanding when the screen is destroyed and resets both
        // handles to -1.
        if (getUserManged != -1){
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged = -1;
        }
        if (setUserMangefd != -1){
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd = -1;
        }
    }
}
