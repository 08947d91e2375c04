/*
 * Fragment controller for a form that registers a face control target on a server over HTTP. On
 * creation it fetches the list of target types for the view. On submit it runs a chain of
 * requests, each started from the previous one's success branch in onSucceed: create a draft,
 * upload the chosen photo under the draft id, add the target details together with the photo data
 * the upload returned, then submit the application. The form data, draft id, photo path and the
 * status from the add-target step are kept in fields between callbacks. A failure reported for the
 * upload, add-target or submit step triggers a delete of the draft, and a counter of running
 * requests drives the progress indicator.
 */
package com.mobile.widget.face.deployment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the view's delegate and as the listener for every queued request, so all
 * responses return through onSucceed and onFailed and are told apart by the what codes below.
 */
public class MfrmFaceDeploymentController extends BaseFragmentController implements MfrmFaceDeploymentView.MfrmFaceDeploymentViewDelegate,OnResponseListener<String> {

    // 照相
    private static final int PHOTO_REQUEST_CAMERA = 1;
    // 从相册中选择
    private static final int PHOTO_REQUEST_GALLERY = 2;

    private MfrmFaceDeploymentView faceDeploymentView;

    //图片路径
    private String deployPicPath;

    private RequestQueue queue;
    private PTUser user;
    /**
     * Request code for the picture-chooser activity; onActivityResult handles only results tagged
     * with it.
     */
    private final int requestPhotoCode = 10;
    /**
     * What codes passed to queue.add; the response callbacks compare against them to know which
     * step of the chain answered.
     */
    private final int REQ_WHAT_REQUEST_TARGET_TYPE = 11;
    private final int REQ_WHAT_ADD_DRAFT = 12;
    private final int REQ_WHAT_UPLOAD_IMG = 13;
    private final int REQ_WHAT_ADD_CONTROL_TARGET = 14;
    private final int REQ_WHAT_SUBMIT_CONTROL = 15;
    private final int REQ_WHAT_DELETE_CONTROL = 16;

    /**
     * Draft id taken from the addDraft response; the upload, add-target, submit and delete calls
     * all send it, so it must be set before any of them run.
     */
    private String applicationId;

    /**
     * Status returned by the add-target step and sent back unchanged by submitControl.
     */
    private int status;

    /**
     * One entry of the target-type list parsed from the server response and handed to the view.
     */
    protected class Entity_TargetType {
        String caption;
        int id;

        public Entity_TargetType(String caption, int id) {
            this.caption = caption;
            this.id = id;
        }
    }

    private DeploymentInfo deploymentInfo;
    /**
     * Count of requests that have started but not finished; onStart raises it and onFinish lowers
     * it.
     */
    private int flag = 0;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_face_deployment_controller,null);
        faceDeploymentView = (MfrmFaceDeploymentView)v.findViewById(R.id.mfrmFaceDeploymentView);
        faceDeploymentView.setDelegate(this);

        // A new queue is created with each view; onDestroyView cancels and stops it.
        queue = NoHttp.newRequestQueue();
        user = PT_LoginUtils.getUserInfo(getActivity());
        // Sent on every view creation; when no user info is found, user is null and no request is
        // made.
        requestTargetTypes();
        return v;
    }

    private void requestTargetTypes() {
        if(user != null) {
            // Every endpoint is built from the logged-in user's server address and port; this
            // query asks for the first page of the named table without a total count.
            String url = "http://" + user.getPtIp() + ":" + user.getPtPort() +
                    "/Easy7/rest/workbook/queryDataByTypeEx?currentPage=1&needCount=false&tabname=TAB_FACE_CONTROL_TARGET_TYPE";
            Request<String> request = NoHttp.createStringRequest(url);
            queue.add(REQ_WHAT_REQUEST_TARGET_TYPE,request,this);
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MessageNotify(int i, String message, int i1, int i2) {

    }

    @Override
    public void onSubmitClicked(DeploymentInfo deploymentInfo) {
        // Kept in a field because the later steps run inside response callbacks that no longer
        // have this argument.
        this.deploymentInfo = deploymentInfo;
        addDraft();
    }

    //添加草稿
    private void addDraft() {
        if(user != null) {
            String url = "http://" + user.getPtIp() + ":" + user.getPtPort() +
                    "/FACSServer/rest/faceControl/addDraft";
            Request<String> request = NoHttp.createStringRequest(url);
            // The draft is created with only the current user id; the form data is sent later in
            // addControlTarget and submitControl.
            request.add("currentUserId",user.getUserId());
            queue.add(REQ_WHAT_ADD_DRAFT,request,this);
        }
    }

    @Override
    public void onClickChoosePic() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MfrmChoosePicController.class);
        startActivityForResult(intent,requestPhotoCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser's result code, not RESULT_OK, tells which source was used; any other code
        // leaves the current picture unchanged.
        if(requestCode == requestPhotoCode){
            switch (resultCode) {
                case PHOTO_REQUEST_CAMERA: {
                    // Both branches point at the same file under the deployment picture folder, so
                    // the result code only decides that the image is shown; whatever is in that
                    // file at submit time is what uploadFile sends.
                    deployPicPath = CommonMacro.FACE_DEPLOMENT_PIC_PATH + "deploy_pic.jpg";
                    faceDeploymentView.setImg(deployPicPath);
                    break;
                }
                case PHOTO_REQUEST_GALLERY: {
                    deployPicPath = CommonMacro.FACE_DEPLOMENT_PIC_PATH + "deploy_pic.jpg";
                    faceDeploymentView.setImg(deployPicPath);
                    break;
                }
                default: {break;}
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled before the queue stops, so no callback reaches the view
        // after it is gone.
        queue.cancelAll();
        queue.stop();
    }

    @Override
    public void onStart(int i) {
        flag++;
        if(flag > 0){
            faceDeploymentView.showProgressView(true);
        }
    }

    @Override
    public void onSucceed(int i, Response<String> response) {
        // Any parse error or missing field in a branch below, such as an absent "ret" member,
        // lands in the catch, which prints the trace and ends the chain with no message and no
        // delete.
        try {
            if (i == REQ_WHAT_REQUEST_TARGET_TYPE) {
                // Each response is expected to be a JSON object whose integer "ret" is 0 on
                // success, with the payload under "content".
                JsonObject jsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                if (jsonObject.get("ret").getAsInt() == 0) {
                    JsonArray jsonArray = jsonObject.get("content").getAsJsonArray();
                    List<Entity_TargetType> targetTypes = new ArrayList<>();
                    for (JsonElement element : jsonArray) {
                        // Each element must carry a string "caption" and an integer "id".
                        Entity_TargetType type = new Entity_TargetType(element.getAsJsonObject().get("caption").getAsString(),
                                element.getAsJsonObject().get("id").getAsInt());
                        targetTypes.add(type);
                    }
                    faceDeploymentView.initTypeList(targetTypes);
                } else {
                    T.showShort(getActivity(), R.string.face_get_target_type_failed);
                }
            } else if(i == REQ_WHAT_ADD_DRAFT){
                JsonObject jsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                if(jsonObject.get("ret").getAsInt() == 0){
                    JsonElement json = jsonObject.get("content");
                    // The content must be a JSON primitive; its string form becomes the draft id
                    // used by every later step.
                    applicationId = json.getAsString();
                    uploadFile(applicationId,deployPicPath);
                }else{
                    T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
                }
            }else if(i == REQ_WHAT_UPLOAD_IMG){
                // The upload response is cut down to its outermost braces before parsing, so text
                // around the JSON does not break the parse.
                JsonObject jsonObject = new JsonParser().parse(getWebBackResult(response.get().toString())).getAsJsonObject();
                if(jsonObject.get("ret").getAsInt() == 0){
                    JsonObject jsonObj = jsonObject.getAsJsonObject("content");
                    // The content object describing the uploaded file becomes the picture entry
                    // for the add-target request.
                    addControlTarget(jsonObj,deploymentInfo);
                }else{
                    T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
                    deleteControl();
                }
            }else if(i == REQ_WHAT_ADD_CONTROL_TARGET){
                //返回状态
                JsonObject jsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                if(jsonObject.get("ret").getAsInt() == 0){
                    JsonObject object = jsonObject.getAsJsonObject("content");
                    JsonElement json = object.get("status");
                    // Saved for submitControl, which sends it back as "status".
                    status = json.getAsInt();
                    submitControl(deploymentInfo);
                }else{
                    T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
                    deleteControl();
                }
            } else if(i == REQ_WHAT_SUBMIT_CONTROL){
                JsonObject jsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                if(jsonObject.get("ret").getAsInt() == 0){
                    T.showShort(getActivity(), R.string.face_success_to_apply_for_control);
                    // The chain ends here on success: a message is shown and the form is cleared,
                    // with no delete.
                    faceDeploymentView.ClearDeploymentInfo();
                }else{
                    T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
                    deleteControl();
                }
            }else if(i == REQ_WHAT_DELETE_CONTROL){
                new JsonParser().parse(response.get()).getAsJsonObject().get("ret").getAsInt();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //删除布控
    private void deleteControl() {
        if(user != null){
            String url = "http://" + user.getPtIp() + ":" + user.getPtPort() +
                    "/FACSServer/rest/faceControl/deleteControl";
            Request<String> request = NoHttp.createStringRequest(url);
            // Only reached from steps that run after the draft step succeeded, so applicationId
            // holds the id returned by that step.
            request.add("applicationId",applicationId);
            queue.add(REQ_WHAT_DELETE_CONTROL,request,this);
        }
    }

    //提交申请
    private void submitControl(DeploymentInfo deploymentInfo) {
        if(user != null){
            String url = "http://" + user.getPtIp() + ":" + user.getPtPort() +
                    "/FACSServer/rest/faceControl/submitControl";
            Request<String> request = NoHttp.createStringRequest(url);
            // The draft id is sent here as "applyId"; "ContactInformation" takes the target phone
            // number and "applicant" takes the responsible police field from the form.
            request.add("applyId",applicationId);
            request.add("targetType",deploymentInfo.getTargetType());
            request.add("currentUser",user.getUserName());
            request.add("ContactInformation",deploymentInfo.getTargetPhoneNum());
            request.add("applicant",deploymentInfo.getResponsiblePolice());
            request.add("description",deploymentInfo.getDemployDescription());
            request.add("status",status);
            queue.add(REQ_WHAT_SUBMIT_CONTROL,request,this);
        }
    }

    // 截取响应中第一个 '{' 到最后一个 '}' 之间的内容
    private String getWebBackResult(String ss){
        // first starts past the end and last before the start; each loop stops at the first match
        // from its own side.
        int first = ss.length(),last = -1;
        for(int i = 0;i < ss.length();i++){
            if(ss.charAt(i) == '{'){
                first = i;
                break;
            }
        }
        for(int j = ss.length()-1;j>=0;j--){
            if(ss.charAt(j) == '}'){
                last = j;
                break;
            }
        }
        // For example, with "ok{"ret":0}\n" the loops find first=2 and last=10, and substring(2,
        // 11) returns {"ret":0}.
        return ss.substring(first,last+1);
    }

    //添加布控信息及照片要素
    private void addControlTarget(JsonObject jsonObject,DeploymentInfo deploymentInfo) {
        if(user != null){
            // The uploaded-file object is marked with background=1 and wrapped in a one-element
            // array, which is sent as text in "picInfo".
            jsonObject.addProperty("background",1);
            JsonArray array = new JsonArray();
            array.add(jsonObject);

            String url = "http://" + user.getPtIp() + ":" + user.getPtPort() +
                    "/FACSServer/rest/faceControl/addControlTarget";
            Request<String> request = NoHttp.createStringRequest(url);
            request.add("caption",deploymentInfo.getTargetCaption());
            request.add("sex",deploymentInfo.getSex());
            request.add("belongArea",deploymentInfo.getBelongArea());
            request.add("birthday",deploymentInfo.getTargetBirthDate());
            request.add("nativePlace",deploymentInfo.getTargetNativePlace());
            request.add("cardId",deploymentInfo.getTargetID());
            request.add("nation",deploymentInfo.getTargetNation());
            request.add("description",deploymentInfo.getDescription());
            request.add("controlId",applicationId);
            request.add("targetPhoneNum",deploymentInfo.getTargetPhoneNum());
            request.add("targetAddress",deploymentInfo.getTargetAddress());
            request.add("responsiblePolice",deploymentInfo.getResponsiblePolice());
            request.add("policePhoneNum",deploymentInfo.getPolicePhoneNum());
            request.add("timeType",deploymentInfo.getTimeType());
            // Start and end times are sent only when timeType is 1; any other value sends timeType
            // alone.
            if(deploymentInfo.getTimeType() == 1){
                request.add("startTime",deploymentInfo.getStartTime());
                request.add("endTime",deploymentInfo.getEndTime());
            }
            request.add("picInfo",array.toString());
            queue.add(REQ_WHAT_ADD_CONTROL_TARGET,request,this);
        }
    }
    //上传图片
    private void uploadFile(String applicationId, String deployPicPath) {
        // With an empty draft id or photo path nothing is sent and no message is shown, so the
        // chain stops here.
        if(applicationId == null || "".equals(applicationId)){

        }else if(deployPicPath == null || "".equals(deployPicPath)){

        }else if(user != null){
            File file = new File(deployPicPath);
            // The file must exist and FileUtils.getFileSize must report at least 1; otherwise a
            // message asks the user to select a photo and no upload is queued.
            if(file == null || !file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1){
                //检测图片是否移除
                T.showShort(context,R.string.please_select_photo);
            }else {
                String url = "http://" + user.getPtIp() + ":" + user.getPtPort() +
                        "/FACSServer/rest/file/uploadFile";
                // This step alone is explicitly POST; it carries the photo under "file" and the
                // draft id as "libraryId".
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                request.add("libraryId", applicationId);
                request.add("file", file);
                queue.add(REQ_WHAT_UPLOAD_IMG, request, this);
            }
        }


    }

    @Override
    public void onFailed(int i, Response<String> response) {
        // The branches match onSucceed's error handling: failures of the type list and the draft
        // only show a message, upload, add-target and submit failures also delete the draft, and a
        // failed delete only shows a message.
        if (i == REQ_WHAT_REQUEST_TARGET_TYPE) {
            T.showShort(getActivity(), R.string.face_get_target_type_failed);
        } else if(i == REQ_WHAT_ADD_DRAFT){
            T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
        }else if(i == REQ_WHAT_UPLOAD_IMG){
            T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
            deleteControl();
        }else if(i == REQ_WHAT_ADD_CONTROL_TARGET){
            T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
            deleteControl();
        }else if(i == REQ_WHAT_SUBMIT_CONTROL){
            T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
            deleteControl();
        }else if(i == REQ_WHAT_DELETE_CONTROL){
            T.showShort(getActivity(), R.string.face_failed_to_apply_for_control);
        }
    }

    @Override
    public void onFinish(int i) {
        // The progress view is hidden only when the count returns to zero, so it stays visible
        // while any request is still running.
        flag--;
        if(flag == 0){
            faceDeploymentView.showProgressView(false);
        }
    }
}
