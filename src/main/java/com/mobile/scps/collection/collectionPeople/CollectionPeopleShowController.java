/*
 * Shows one collected person's detail and lets the user save edits, talking to the platform's REST
 * service through a NoHttp queue. getBundleData picks a mode from the extras: 0 carries a record
 * id, 1 carries a whole CollectionPersonInfo whose sId is used instead; in both modes onCreateFunc
 * then fetches the detail. The detail fetch and the update share one queue and one cancel sign,
 * and are told apart by their what code, which the OnResponseListener methods use to route results
 * and messages. The view calls back through its delegate for save, searches, face comparison,
 * photo preview and back.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.scps.R;
import com.mobile.scps.alarm.MfrmPriviceCarPicActivity;
import com.mobile.scps.face.MfrmFaceRecognitionActivity;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增人员信息详情页面
 */

public class CollectionPeopleShowController extends BaseController implements OnResponseListener<String>, CollectionPeopleShowView.CollectionPeopleShowViewDelegate{

    //获取新增人员信息
    private static final int GET_COLLECTION_PERSON_INFO = 10;
    //修改新增人员信息
    private static final int MODIFY_COLLECTION_PERSON_INFO = 11;

    //新增人员信息详情页面
    private CollectionPeopleShowView collectionPeopleShowView;
    //0: 按记录Id请求 1: 使用传入的人员信息
    private int type;
    //人员Id
    private String sRecordId;
    //人员信息类
    private CollectionPersonInfo collectionPersonInfo;
    //网络请求类
    private RequestQueue queue;
    //取消网络请求的对象
    private Object cancelObject = new Object();
    //当前登录用户
    private PTUser user;
    //新增人员信息修改返回status
    private boolean editResult = false;

    /**
     * This is the lifecycle onStart, not the request-start callback further down; the watermark
     * view is added only when WaterMarkForModuleUtil reports it enabled for this context.
     */
    @Override
    protected void onStart() {
        super.onStart();
        boolean waterMaker = WaterMarkForModuleUtil.getWaterMaker(this);
        if (waterMaker) {
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            waterMakerUtil.addWaterMarkView(this, 25);
        }
    }

    /**
     * Must have run before onCreateFunc, which reads type and whichever of sRecordId or
     * collectionPersonInfo is filled here. With no extras at all, type stays 0 and sRecordId stays
     * null, so the later fetch returns early on the empty id.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e("bundle == null");
            return;
        }

        // Bundle.getInt gives 0 for a missing key, so extras without a type fall into the
        // record-id mode.
        type = bundle.getInt("type");
        // Any type other than 0 or 1 leaves both sources unset, and onCreateFunc then queues no
        // request.
        if (type == 0) {
            //请求网络
            sRecordId = bundle.getString("sRecord");
        } else if (type == 1) {
            //本地显示
            collectionPersonInfo = (CollectionPersonInfo) bundle.getSerializable("collectionPersonInfo");
        }
    }

    /**
     * The delegate is set before any request so the view's clicks reach this controller; queue and
     * user are created here because getCollectionPersonInfo and modifyCollectionPersonInfo read
     * both.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection_people_show_controller);
        collectionPeopleShowView = (CollectionPeopleShowView) findViewById(R.id.collectionPeopleShowView);
        collectionPeopleShowView.setDelegate(this);

        // One queue serves both requests for the activity's whole life, with up to three running
        // at once; onDestroy cancels its tagged requests and stops it.
        queue = NoHttp.newRequestQueue(3);

        //当前用户
        user = PT_LoginUtils.getUserInfo(this);

        //设置不可点击
        collectionPeopleShowView.setClickable(false);

        // Mode 1 does not display the passed object as is; it fetches again by that object's sId,
        // so what the screen shows comes from the server's reply.
        if(type == 0) {
            //请求网络信息
            getCollectionPersonInfo(sRecordId);
        } else if(type == 1) {
            //按传入人员信息的Id请求详情
            getCollectionPersonInfo(collectionPersonInfo.getsId());
        }
    }

    /**
     * 获取新增人员详情信息
     * @param sRecordId 新增人员Id
     */
    private void getCollectionPersonInfo(String sRecordId) {
        // An empty id or a missing user ends the fetch with only a log entry; since nothing is
        // queued, neither the progress bar nor any message appears.
        if (TextUtils.isEmpty(sRecordId)) {
            L.e("TextUtils.isEmpty(sRecordId)");
            return;
        }

        if (user == null) {
            L.e("ptUser == null");
            return;
        }

        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/collectionPersonInfo/queryDetail";
        Request<String> request = new StringRequest(url);

        request.add("id", sRecordId);//人员记录号
        request.add("userId", user.getUserId());
        //设置取消标记
        request.setCancelSign(cancelObject);
        //请求
        queue.add(GET_COLLECTION_PERSON_INFO, request, this);
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {

    }

    @Override
    public void onStart(int what) {
        // Called when either request begins; onFinish hides the bar again for both codes.
        collectionPeopleShowView.collectionPeopleCircleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // For the detail fetch, a reply that reports not succeeded shows the get-info failure text
        // and nothing is displayed.
        if (!response.isSucceed()) {
            //请求失败
            if (what == GET_COLLECTION_PERSON_INFO) {
                T.showShort(this, R.string.yl_alarm_get_info_failed);
            }
        } else {
            try {
                // Both request codes expect a JSON object body; a body that does not parse jumps
                // to the catch below, which picks the failure text by what.
                JSONObject jsonObject = new JSONObject(response.get().toString());

                if (what == GET_COLLECTION_PERSON_INFO) {
                    // Only the first parsed record is shown, so extra elements in content are
                    // ignored; an empty list leaves the view as it was.
                    List<CollectionPersonInfo> collectionPersonInfoList = analysisCollectionPersonInfo(jsonObject);
                    if (collectionPersonInfoList != null) {
                        if (collectionPersonInfoList.size() > 0) {
                            collectionPeopleShowView.initData(collectionPersonInfoList.get(0));
                        }
                    }
                } else if (what == MODIFY_COLLECTION_PERSON_INFO) {
                    // ret 0 means the update was accepted. Mode 0 just closes, while mode 1 first
                    // sets result code 10 with editResult true, so the activity that passed the
                    // object gets that flag in its result.
                    if (jsonObject.optInt("ret") == 0) {
                        collectionPeopleShowView.reSetView();
                        T.showShort(CollectionPeopleShowController.this, R.string.scps_collection_modify_sucess);
                        if (type == 0) {
                            //请求的网络数据，finish
                            finish();
                        } else if (type == 1) {
                            //本地数据，返回刷新
                            editResult = true;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("editResult", editResult);
                            intent.putExtras(bundle);
                            setResult(10, intent);
                            finish();
                        }
                    } else {
                        T.showShort(this, R.string.scps_collection_modify_failed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

                if (what == GET_COLLECTION_PERSON_INFO) {
                    T.showShort(CollectionPeopleShowController.this, R.string.scps_collection_detail_failed);
                } else if (what == MODIFY_COLLECTION_PERSON_INFO) {
                    T.showShort(CollectionPeopleShowController.this, R.string.scps_collection_modify_failed);
                }
            }
        }
    }

    /**
     * 解析数据
     * @param jsonObject 新增人员详情
     */
    private List<CollectionPersonInfo> analysisCollectionPersonInfo(JSONObject jsonObject) {
        // Each return hands back a list: empty for a null object, for a ret other than 0 (after
        // showing the detail-failure text) or when parsing fails before the first element is
        // added, and otherwise one CollectionPersonInfo per content element.
        List<CollectionPersonInfo> collectionPersonInfoList = new ArrayList<>();

        if (jsonObject == null) {
            L.e("jsonObject == null");
            return collectionPersonInfoList;
        }

        try {
            if (jsonObject.optInt("ret") == 0) {
                JSONArray jsonArray = jsonObject.optJSONArray("content");
                CollectionPersonInfo collectionPersonInfo;
                JSONObject jsonObjectContent;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObjectContent = jsonArray.getJSONObject(i);

                    collectionPersonInfo = new CollectionPersonInfo();
                    // optString and optInt fill absent keys with an empty string and 0, so a
                    // missing field does not throw here; a record without IAge, for example, gets
                    // age 0.
                    collectionPersonInfo.setsId(jsonObjectContent.optString("SId"));
                    collectionPersonInfo.setsName(jsonObjectContent.optString("SName"));
                    collectionPersonInfo.setiSex(jsonObjectContent.optInt("ISex"));
                    collectionPersonInfo.setsIdentityCard(jsonObjectContent.optString("SIdentityCard"));
                    collectionPersonInfo.setiAge(jsonObjectContent.optInt("IAge"));
                    collectionPersonInfo.setsPhoneNun(jsonObjectContent.optString("SPhoneNum"));
                    collectionPersonInfo.setFrontPicUrl(jsonObjectContent.optString("SPicFront"));
                    collectionPersonInfo.setLeftPicUrl(jsonObjectContent.optString("SPicLeft"));
                    collectionPersonInfo.setRightPicUrl(jsonObjectContent.optString("SPicRight"));
                    collectionPersonInfo.setiCollectCategory(jsonObjectContent.optInt("ICollectCategory"));
                    collectionPersonInfo.setsAddress(jsonObjectContent.optString("SAddress"));
                    collectionPersonInfo.setsReasonHere(jsonObjectContent.optString("SReasonsHere"));
                    collectionPersonInfo.setiIncomeSituation(jsonObjectContent.optInt("IIncomeSituation"));
                    collectionPersonInfo.setsFingerCode(jsonObjectContent.optString("SFingerCode"));
                    collectionPersonInfo.setsDnaCode(jsonObjectContent.optString("SDnaCode"));
                    collectionPersonInfo.setsCollectAddress(jsonObjectContent.optString("SCollectAddress"));
                    collectionPersonInfo.setDtCollectionTime(jsonObjectContent.optString("dtCollectTime"));
                    collectionPersonInfo.setsCollectUserName(jsonObjectContent.optString("SCollectPersonName"));
                    collectionPersonInfo.setsCollectPoliceCode(jsonObjectContent.optString("SCollectNum"));
                    collectionPersonInfo.setsCollectDepartmentCaption(jsonObjectContent.optString("SCollectDeptName"));

                    // SVirtualIdentity holds a nested JSON object encoded as a string, in the same
                    // shape modifyCollectionPersonInfo writes. If that string is not valid JSON
                    // the exception leaves the loop, and the list keeps only the records added
                    // before this one.
                    String sVirtualIdentity = jsonObjectContent.optString("SVirtualIdentity");
                    if (!TextUtils.isEmpty(sVirtualIdentity)) {
                        JSONObject jsonObjectVirtualIdentity = new JSONObject(sVirtualIdentity.toString());

                        collectionPersonInfo.setsQQCode(jsonObjectVirtualIdentity.optString("collectionQQ"));
                        collectionPersonInfo.setsWeChatCode(jsonObjectVirtualIdentity.optString("collectionWeChat"));
                        collectionPersonInfo.setsWeiBoCode(jsonObjectVirtualIdentity.optString("collectionWeibo"));
                        collectionPersonInfo.setSvVibratoCode(jsonObjectVirtualIdentity.optString("collectionVibrato"));
                        collectionPersonInfo.setsQuickWorkerCode(jsonObjectVirtualIdentity.optString("collectionQuickWorker"));
                    }

                    collectionPersonInfoList.add(collectionPersonInfo);
                }
            } else {
                T.showShort(CollectionPeopleShowController.this, R.string.scps_collection_detail_failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return collectionPersonInfoList;
    }

    /**
     * Network-level failure for either request; the failure text is chosen by what, and onFinish
     * still hides the progress bar afterwards.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == GET_COLLECTION_PERSON_INFO) {
            T.showShort(CollectionPeopleShowController.this, R.string.scps_collection_detail_failed);
        } else if (what == MODIFY_COLLECTION_PERSON_INFO) {
            T.showShort(CollectionPeopleShowController.this, R.string.scps_collection_modify_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        collectionPeopleShowView.collectionPeopleCircleProgressBarView.hideProgressBar();
    }

    /**
     * The view hands over the edited record; a null one is only logged and no update is sent.
     */
    @Override
    public void onClickSave(CollectionPersonInfo collectionPersonInfo) {
        if (collectionPersonInfo == null) {
            L.e("collectionPersonInfo == null");
            return;
        }

        modifyCollectionPersonInfo(collectionPersonInfo);
    }

    /**
     * 修改新增人员
     * @param collectionPersonInfo
     */
    private void modifyCollectionPersonInfo(CollectionPersonInfo collectionPersonInfo) {
        // Without a logged-in user the edit is dropped with only a log entry.
        if (user == null) {
            L.e("ptUser == null");
            return;
        }

        try {
            String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/collectionPersonInfo/update";
            Request<String> request = new StringRequest(url);
            // The record key comes from the field in mode 0 and from the edited object in mode 1;
            // any other type sends no SId at all.
            if (type == 0) {
                request.add("SId", sRecordId);//修改人员记录号
            } else if (type == 1) {
                request.add("SId", collectionPersonInfo.getsId());//修改人员记录号
            }
            // Only these fields, the packed account codes and userId are sent; the identity card,
            // photos, collection place and time, collector and department are not part of the
            // update.
            request.add("SName", collectionPersonInfo.getsName());//姓名
            request.add("IAge", collectionPersonInfo.getiAge());//年龄
            request.add("ISex", collectionPersonInfo.getiSex());//性别
            request.add("ICollectCategory", collectionPersonInfo.getiCollectCategory());//布控类别
            request.add("SPhoneNum", collectionPersonInfo.getsPhoneNun());//电话号码
            request.add("IIncomeSituation", collectionPersonInfo.getiIncomeSituation());//收入情况
            request.add("SAddress", collectionPersonInfo.getsAddress());//住址
            request.add("SReasonsHere", collectionPersonInfo.getsReasonHere());//布控原因
            request.add("SFingerCode", collectionPersonInfo.getsFingerCode());//指纹代码
            request.add("SDnaCode", collectionPersonInfo.getsDnaCode());//DNA编码

            // The five account codes are packed into one JSON string under the keys
            // analysisCollectionPersonInfo reads back from SVirtualIdentity; org.json's put
            // removes a key whose value is null, so unset codes are simply absent from the string.
            JSONObject jsonObjectVirtual = new JSONObject();
            jsonObjectVirtual.put("collectionQQ", collectionPersonInfo.getsQQCode());
            jsonObjectVirtual.put("collectionWeChat", collectionPersonInfo.getsWeChatCode());
            jsonObjectVirtual.put("collectionWeibo", collectionPersonInfo.getsWeiBoCode());
            jsonObjectVirtual.put("collectionVibrato", collectionPersonInfo.getSvVibratoCode());
            jsonObjectVirtual.put("collectionQuickWorker", collectionPersonInfo.getsQuickWorkerCode());

            request.add("SVirtualIdentity", jsonObjectVirtual.toString());//虚拟身份信息

            request.add("userId", user.getUserId());

            //设置取消标记
            request.setCancelSign(cancelObject);
            //请求
            queue.add(MODIFY_COLLECTION_PERSON_INFO, request, this);
        } catch (JSONException e) {
            // Reached only if building the JSON fails; the request is then never queued, so no
            // callback or message follows.
            e.printStackTrace();
        }
    }

    @Override
    public void onClickCheckIdCard(String sIdentityCard) {
        if (TextUtils.isEmpty(sIdentityCard)) {
            L.e("TextUtils.isEmpty(sIdentityCard)");
            return;
        }

        Intent intent = new Intent(CollectionPeopleShowController.this, CollectionSearchResultController.class);//查询结果页面
        Bundle bundle = new Bundle();
        bundle.putString("sIdentityCard", sIdentityCard);
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickCheckPhoneNum(String sPhoneNum) {
        if (TextUtils.isEmpty(sPhoneNum)) {
            L.e("TextUtils.isEmpty(sPhoneNum)");
            return;
        }

        Intent intent = new Intent(CollectionPeopleShowController.this, CollectionSearchResultController.class);//查询结果页面
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("sPhoneNum", sPhoneNum);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickFaceCompare(String frontPhotoPath) {
        if(user == null || TextUtils.isEmpty(user.getFaceIp())) {
            String msg = getResources().getString(R.string.scps_get_platform_face_null);
            T.showShort(this, msg);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, MfrmFaceRecognitionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("frontPhotoPath", frontPhotoPath);
        bundle.putInt("fromView", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPreviewPic(int type, CollectionPersonInfo collectionPersonInfo) {
        if (collectionPersonInfo == null) {
            L.e("collectionPersonInfo == null");
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(collectionPersonInfo.getFrontPicUrl()))
            list.add(collectionPersonInfo.getFrontPicUrl());
        if (!TextUtils.isEmpty(collectionPersonInfo.getLeftPicUrl()))
            list.add(collectionPersonInfo.getLeftPicUrl());
        if (!TextUtils.isEmpty(collectionPersonInfo.getRightPicUrl()))
            list.add(collectionPersonInfo.getRightPicUrl());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", list);
        String[] slots = {collectionPersonInfo.getFrontPicUrl(), collectionPersonInfo.getLeftPicUrl(), collectionPersonInfo.getRightPicUrl()};
        intent.putExtra("position", Math.max(0, list.indexOf(slots[type])));
        intent.setClass(CollectionPeopleShowController.this, MfrmPriviceCarPicActivity.class);
        startActivity(intent);
        // Replaces the default activity transition with a fade while the preview opens.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Both requests carry cancelObject as their sign, so cancelling by it on NetWorkServer's
     * shared instance and on this queue drops any pending fetch or update before the queue is
     * stopped.
     */
    @Override
    protected void onDestroy() {
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        queue.cancelBySign(cancelObject);
        queue.stop();
        super.onDestroy();
    }
}
