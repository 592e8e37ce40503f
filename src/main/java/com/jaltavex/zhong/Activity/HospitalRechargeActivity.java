/*
 * Lets the user pick one of their bound patients, loads that patient's current hospital stay and
 * pays money into it through Alipay or WeChat Pay. initView picks the starting patient and calls
 * searchPatientRecordHosp, which fills the shared fields brid, zyid and brzh and the stay rows.
 * Choosing another patient in the patient popup saves its id and repeats the lookup. Submit checks
 * the amount and the loaded stay, then opens the pay type popup, and that choice calls Pay, which
 * asks the server for payment parameters built from those shared fields. An Alipay result comes
 * back through mHandler on the main thread, while a WeChat request is only handed to the WeChat
 * app.
 */
package com.jaltavex.zhong.Activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaltavex.zhong.Enerty.AliPayEnerty;
import com.jaltavex.zhong.Enerty.HospitalizationEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.PayTypeEnerty;
import com.jaltavex.zhong.Enerty.WechatEnerty;
import com.jaltavex.zhong.MyView.CheckPatientPop;
import com.jaltavex.zhong.MyView.CheckTypePop;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PayResult;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

public class HospitalRechargeActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private TextView mName;
    private SuperTextView mZyh,mDate,mZyks,mZyye;
    private LinearLayout mCzje;
    private EditText mMoney;
    private LinearLayout mNameLayout;
    private Button mSubmit;
    CheckPatientPop checkPatientPop;
    CheckTypePop checkTypePop;
    /**
     * Bound patients shown in the patient popup; the check flag on each entry marks the current
     * selection and is set in initView.
     */
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();
    /**
     * Id of the chosen patient, sent with the record lookup and with both payment requests; it
     * stays empty when no patient is bound.
     */
    String pid = "";
    /**
     * These three come from the first record of the last lookup and are cleared by clearStay; zyid
     * also serves as the "stay loaded" flag read by the submit check, and brzh holds the record's
     * hospital number (zyhm).
     */
    String brid = "";
    String zyid = "";
    String brzh = "";
    /**
     * Last chosen pay type; it is null until the first choice, which makes setCheckTypePop
     * preselect Alipay.
     */
    PayTypeEnerty payTypeEnerty;
    /**
     * WeChat API handle created in initData and used by Pay to send the payment request.
     */
    IWXAPI msgApi;
    /**
     * Order id from the latest payment-parameter reply of either channel, overwritten on each
     * payment.
     */
    String orderId;
    @Override
    public void initData() {
        // msgApi, the popups and bindPatient are all set up before initView runs, because initView
        // reads bindPatient and may start a lookup straight away.
        msgApi = WXAPIFactory.createWXAPI(this, null);

        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        checkPatientPop = new CheckPatientPop();
        checkTypePop = new CheckTypePop();
        bindPatient = AppUtils.getBindPatient(this,true);
        initView();

    }

    public void initView(){
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mName = (TextView) findViewById(R.id.name);
        mName.setOnClickListener(this);
        mZyh = (SuperTextView) findViewById(R.id.zyh);
        mDate = (SuperTextView) findViewById(R.id.date);
        mZyks = (SuperTextView) findViewById(R.id.zyks);
        mZyye = (SuperTextView) findViewById(R.id.zyye);
        mCzje = (LinearLayout) findViewById(R.id.czje);
        mSubmit = (Button) findViewById(R.id.submit);
        mMoney = (EditText) findViewById(R.id.money);
        mSubmit.setOnClickListener(this);

        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Id of the patient last picked in the popup, saved under "zhuyuan" by setCheckPatientPop;
        // it is empty when nothing was saved.
        String zhuyuan = PreferencesUtils.getString(this, "zhuyuan","");
        //检查绑定成员是否为空
        if(0 != bindPatient.size()){
            //当程序刚启动时读取默认选择过的
            if (!zhuyuan.isEmpty()){
                //如果与所有绑定成员对比，返回正确的人员名字
                for (int i=0;i<bindPatient.size();i++){
                    // Every non-matching entry falls back to entry 0 before a later match
                    // overrides it. With bound ids 5 and 8 and a stored "8", index 0 first checks
                    // entry 0 with pid "5", then index 1 matches, so pid becomes "8" and entry 0
                    // is unchecked. A stored "9" never matches and leaves pid "5". Values saved by
                    // setCheckPatientPop come from getId(), so parseInt gets a number.
                    if (bindPatient.get(i).getId() == Integer.parseInt(zhuyuan)){
                        mName.setText(bindPatient.get(i).getName());
                        this.pid = bindPatient.get(i).getId()+"";
                        bindPatient.get(0).setCheck(false);
                        bindPatient.get(i).setCheck(true);
                        break;
                    }else {
                        //如果选过的人不在绑定成员里面则直接设置默认值，即绑定列表中第0项
                        mName.setText(bindPatient.get(0).getName());
                        this.pid = bindPatient.get(0).getId()+"";
                        bindPatient.get(0).setCheck(true);
                    }
                }
            }else {
                //当获取不到已经选过的人员时直接读取默认值，即绑定列表中第0项
                mName.setText(bindPatient.get(0).getName());
                this.pid = bindPatient.get(0).getId()+"";
                bindPatient.get(0).setCheck(true);
            }
            // Runs only when at least one patient is bound; with none, zyid stays empty and submit
            // is refused.
            searchPatientRecordHosp();
        }


        mNameLayout = (LinearLayout) findViewById(R.id.name_layout);
        mNameLayout.setOnClickListener(this);

    }

    private void setCheckPatientPop() {
        // Picking a patient dismisses the popup, saves the id under "zhuyuan" for the next start
        // and looks up that patient's stay. The stay fields keep their old values until that
        // lookup answers.
        checkPatientPop.showpop(HospitalRechargeActivity.this, bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow, LoginEnerty.ListBean item) {
                popupWindow.dismiss();
                mName.setText(item.getName());
                pid = item.getId()+"";
                PreferencesUtils.putString(HospitalRechargeActivity.this,"zhuyuan",pid);
                searchPatientRecordHosp();
            }
        });
    }
    /**
     * Message.what value that marks an Alipay result posted by the pay thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.ShowLToast(HospitalRechargeActivity.this,"支付成功");
                        // Only this path closes the screen after a payment; the WeChat path never
                        // reaches this handler.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.ShowLToast(HospitalRechargeActivity.this,"支付失败");
                    }
                    break;
                }
            }
        }
    };
    private void setCheckTypePop() {
        // The two options are rebuilt every time the popup opens, so check flags from an earlier
        // popup never carry over; only payTypeEnerty remembers the last choice.
        ArrayList<PayTypeEnerty> payTypeEnertys = new ArrayList<>();
        for (int i=0;i<2;i++){
            PayTypeEnerty payType = new PayTypeEnerty();
            if (i==0){
                payType.setType("1");
                payType.setPayName("支付宝支付");
                payType.setId(R.mipmap.zhifubao);
            }else {
                payType.setType("2");
                payType.setPayName("微信支付");
                payType.setId(R.mipmap.weixin);
            }
            payTypeEnertys.add(payType);
        }
        // The first opening preselects Alipay. Later openings check the option whose name matches
        // the saved choice, compared by name because payTypeEnerty is an object from an older
        // list.
        if (payTypeEnerty == null){
            payTypeEnertys.get(0).setIscheck(true);
            payTypeEnerty = payTypeEnertys.get(0);
        }else {
            for (int i=0;i< payTypeEnertys.size();i++){
                if (payTypeEnertys.get(i).getPayName().equals(payTypeEnerty.getPayName())){
                    payTypeEnertys.get(i).setIscheck(true);
                }
            }
        }
        checkTypePop.showpop(HospitalRechargeActivity.this,payTypeEnertys,payTypeEnerty);
        checkTypePop.setMyPopwindowswListener(new CheckTypePop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow,PayTypeEnerty enerty) {
                payTypeEnerty = enerty;
                popupWindow.dismiss();
                // In Pay, type "1" pays by Alipay and any other type, here "2", pays by WeChat.
                Pay(enerty.getType());

            }
        });
    }
    @Override
    public int setLayout() {
        return R.layout.hospital_recharge;
    }

    @Override
    public void onClick(View v) {
        // Both the name text and its surrounding layout open the same patient popup.
        switch (v.getId()){
            case R.id.name_layout:
                setCheckPatientPop();
                break;
            case R.id.name:
                setCheckPatientPop();
                break;
            case R.id.submit:
                // Only emptiness is checked here; the number format is left to the BigDecimal
                // parse in Pay.
                if (mMoney.getText().toString().isEmpty()){
                    ToastUtils.ShowLToast(HospitalRechargeActivity.this,"请输入充值金额");
                    return;
                }
                // zyid is only set by a successful record lookup and is cleared when the lookup
                // fails or finds no record, so this blocks payment when no hospital record is
                // loaded for the chosen patient.
                if (TextUtils.isEmpty(zyid)){
                    ToastUtils.ShowLToast(HospitalRechargeActivity.this,"请选择正确的就诊人");
                    return;
                }

                setCheckTypePop();
                break;
        }
    }

    /**
     * Clears every record field, so an old stay cannot be paid against and the submit check sees
     * no zyid.
     */
    private void clearStay() {
        brid = "";
        zyid = "";
        brzh = "";
        mZyh.setRightString("");
        mDate.setRightString("");
        mZyks.setRightString("");
        mZyye.setRightString("");
    }

    /**
     *查询患者住院记录
     */
    private void searchPatientRecordHosp() {
        // Only the first record of the reply is used. An empty list or an error clears the fields
        // through clearStay, so a stay from a previously chosen patient is not kept after a lookup
        // ends.
        HttpMethods.getInstance().searchPatientRecordHosp(new Observer<HospitalizationEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HospitalizationEnerty enerty) {
                //检查是否查询到住院号信息
                if (enerty.getResult().getList().size() == 0){
                    clearStay();
                    ToastUtils.ShowLToast(HospitalRechargeActivity.this,enerty.getErrmsg());
                }else {
                    // brzh gets the hospital number zyhm, the same value shown in the mZyh row.
                    brid = enerty.getResult().getList().get(0).getBrid();
                    zyid = enerty.getResult().getList().get(0).getZyid();
                    brzh = enerty.getResult().getList().get(0).getZyhm();
                    mZyh.setRightString(enerty.getResult().getList().get(0).getZyhm());
                    mDate.setRightString(enerty.getResult().getList().get(0).getRyrq());
                    mZyks.setRightString(enerty.getResult().getList().get(0).getZyksmc());
                    mZyye.setRightString(enerty.getResult().getList().get(0).getYue()+"元");

                }
            }

            @Override
            public void onError(Throwable e) {
                clearStay();
                Toast.makeText(HospitalRechargeActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        }, pid, 2);
    }

    /**
     * 住院充值支付
     */
    private void Pay(String paytype) {
        // Converts the entered amount to hundredths in exact decimal and drops sub-cent digits, so
        // "50.5" becomes "5050". A non-numeric entry makes BigDecimal throw here, before any
        // request is sent.
        String amcunt = new java.math.BigDecimal(mMoney.getText().toString().trim()).movePointRight(2).intValue()+"";
        // Both calls send the same amount, patient and stay fields and differ only in the last
        // argument, "1" for Alipay and "3" for WeChat.
        if (paytype.equals("1")){
            HttpMethods.getInstance().getPayParmAli(new Observer<AliPayEnerty>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AliPayEnerty enerty) {
                    // paysign is the signed order string, passed unchanged to PayTask.payV2.
                    final String orderInfo = enerty.getResult().getPaysign();
                    orderId = enerty.getResult().getOrderId();
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(HospitalRechargeActivity.this);
                            // payV2 blocks until the Alipay flow ends and returns its result as a
                            // map. That is why it runs on its own thread and posts to mHandler
                            // instead of touching views; the true argument asks the SDK to show
                            // its loading indicator.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }

                @Override
                public void onError(Throwable e) {
                    // A request error only shows a toast; the stay fields are kept, so the user
                    // can submit again.
                    Toast.makeText(HospitalRechargeActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            },amcunt,pid,brid,zyid,brzh,"3","1");
        }else {
            HttpMethods.getInstance().getPayParmWechat(new Observer<WechatEnerty>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(WechatEnerty enerty) {
                    // Every PayReq field is copied from the server reply, including the signature,
                    // so no signing happens in this class.
                    orderId = enerty.getResult().getOrderId();
                    PayReq request = new PayReq();
                    request.appId = enerty.getResult().getAppid();
                    request.partnerId = enerty.getResult().getPartnerid();
                    request.prepayId= enerty.getResult().getPrepayid();
                    request.packageValue = enerty.getResult().getPackage1();
                    request.nonceStr= enerty.getResult().getNoncestr();
                    request.timeStamp = enerty.getResult().getTimestamp();
                    request.sign = enerty.getResult().getSign();
                    // sendReq hands the request to the WeChat app. Its result is not delivered to
                    // this class, so unlike the Alipay path this one neither toasts nor finishes.
                    msgApi.sendReq(request);

                }

                @Override
                public void onError(Throwable e) {
                    // As with Alipay, a request error only shows a toast and leaves the stay
                    // fields in place.
                    Toast.makeText(HospitalRechargeActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            },amcunt,pid,brid,zyid,brzh,"3","3");
        }
    }

}
