/*
 * Lets the user top up a card balance for a bound patient by Alipay or WeChat Pay. Setup loads the
 * bound patients and preselects the one saved under "menzhen", or the first one. It then asks the
 * server for that patient's cards; the card saved under "mzkh", or the first card, fills brid,
 * mzkh and the balance row. Submit checks patient, card and amount, converts the amount to cents
 * and shows the payment-type popup, whose choice calls Pay. Pay fetches signed order data and
 * hands it to the payment SDK; an Alipay success closes the page through mHandler, a WeChat one
 * through a PayBus event.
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
import com.jaltavex.zhong.Enerty.DepartmentEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.PayTypeEnerty;
import com.jaltavex.zhong.Enerty.WechatEnerty;
import com.jaltavex.zhong.EventBusEnerty.PayBus;
import com.jaltavex.zhong.MyView.CheckCardPop;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivityTwo extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private TextView mName;
    private TextView mCardId;
    private SuperTextView mZyye;
    private EditText mMoney;
    private LinearLayout mCzje;
    private Button mSubmit;
    /**
     * Bound patients shown in the patient popup; its check flags mark the preselected entry.
     */
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();
    private LinearLayout mNameLayout;
    CheckPatientPop checkPatientPop;
    /**
     * Selected patient id as text, empty until a patient is chosen; submit refuses to pay while it
     * is empty.
     */
    String pid="";
    /**
     * Id taken from the selected card, reset to empty whenever no card is found; submit refuses to
     * pay while it is empty.
     */
    String brid="";
    CheckCardPop checkCardPop;
    CheckTypePop checkTypePop;
    private static final int SDK_PAY_FLAG = 1;
    private LinearLayout mCardlayout;
    /**
     * Number of the selected card, sent with each payment request and mirrored to the "mzkh"
     * preference.
     */
    String mzkh="";
    /**
     * Cards returned for the current patient, refilled on each searchPatientRecord response and
     * shown by the card popup.
     */
    ArrayList<DepartmentEnerty.ResultBean.ListBean> cardlist = new ArrayList<>();
    /**
     * Amount in whole cents as text, set only on a valid submit just before the payment popup
     * opens.
     */
    String amt="0.0";
    String orderId;
    /**
     * Payment type chosen last, kept so the popup reopens with that type checked; null until the
     * first choice.
     */
    PayTypeEnerty payTypeEnerty;

    IWXAPI msgApi;

    @Override
    public int setLayout() {
        return R.layout.recharge_layout2;
    }

    @Override
    public void initData() {
        // Registering here pairs with the unregister in onDestroy, so getBus receives PayBus
        // events only while the page exists.
        EventBus.getDefault().register(this);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        checkPatientPop=new CheckPatientPop();
        checkCardPop=new CheckCardPop();
        checkTypePop=new CheckTypePop();
        // Must be loaded before initView, which reads bindPatient to pick the default patient.
        bindPatient = AppUtils.getBindPatient(this, true);
        initView();
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mName = (TextView) findViewById(R.id.name);
        mName.setOnClickListener(this);
        mCardId = (TextView) findViewById(R.id.card_Id);
        mCardId.setOnClickListener(this);
        mZyye = (SuperTextView) findViewById(R.id.zyye);
        mMoney = (EditText) findViewById(R.id.money);
        mCzje = (LinearLayout) findViewById(R.id.czje);
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Id of the patient chosen last time, written by the patient popup; empty if none was ever
        // chosen.
        String menzhen = PreferencesUtils.getString(RechargeActivityTwo.this, "menzhen","");
        // With no bound patients pid stays empty, no card lookup runs and submit stops at the
        // patient check.
        if (bindPatient.size() !=0){
            //之前存过门诊就诊人
            if (!menzhen.isEmpty()){
                // Each non-matching entry falls back to patient 0, and a later match overrides it
                // and unchecks patient 0. If the saved id is not bound, for example saved 7 with
                // ids 3 and 5, patient 0 stays selected. The saved value is always written from
                // getId(), so parseInt gets digits.
                for (int i=0;i<bindPatient.size();i++){
                    if (bindPatient.get(i).getId() ==Integer.parseInt(menzhen)){
                        mName.setText(bindPatient.get(i).getName());
                        pid=bindPatient.get(i).getId()+"";
                        bindPatient.get(i).setCheck(true);
                        if (i != 0) {
                            bindPatient.get(0).setCheck(false);
                        }
                        break;
                    }else {
                        mName.setText(bindPatient.get(0).getName());
                        pid=bindPatient.get(0).getId()+"";
                        bindPatient.get(0).setCheck(true);
                    }
                }
                //没有存过就诊人
            }else {
                mName.setText(bindPatient.get(0).getName());
                pid=bindPatient.get(0).getId()+"";
                bindPatient.get(0).setCheck(true);
            }
    // Loads the cards of the patient just chosen, which sets brid, mzkh and the balance.
    searchPatientRecord();
        }
        mNameLayout = (LinearLayout) findViewById(R.id.name_layout);
        mNameLayout.setOnClickListener(this);
        mCardlayout = (LinearLayout) findViewById(R.id.cardlayout);
        mCardlayout.setOnClickListener(this);
    }

    /**
     * Picking a patient saves its id under "menzhen" so the next visit preselects it. It then
     * reloads that patient's cards, because the chosen card belongs to the old patient.
     */
    private void setCheckPatientPop() {
        checkPatientPop.showpop(RechargeActivityTwo.this, bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener()  {
            @Override
            public void TakePhotoclick(PopupWindow window, LoginEnerty.ListBean listBean) {
                window.dismiss();
                mName.setText(listBean.getName());
                pid=listBean.getId()+"";
                PreferencesUtils.putString(RechargeActivityTwo.this,"menzhen",pid);
                searchPatientRecord();
            }
        });
    }

    /**
     * Picking a card saves its number under "mzkh" before the reload. searchPatientRecord then
     * finds the saved number in the new list, keeps this card selected and shows its balance.
     */
    private void setCheckCardPop() {
        checkCardPop.showpop(RechargeActivityTwo.this, cardlist);
        checkCardPop.setMyPopwindowswListener(new CheckCardPop.PopWindowClickListener()  {
            @Override
            public void TakePhotoclick(PopupWindow window, DepartmentEnerty.ResultBean.ListBean listBean) {
                brid=listBean.getBrid();
                mzkh=listBean.getMzkh();
                mCardId.setText(mzkh);
                PreferencesUtils.putString(RechargeActivityTwo.this,"mzkh",mzkh);
                searchPatientRecord();
                window.dismiss();
            }
        });
    }

    /**
     * Sends the current pid to the server. On any failure the card list and brid are cleared, so
     * submit blocks until a card loads again.
     */
    private void searchPatientRecord() {
        HttpMethods.getInstance().searchPatientRecord(new Observer<DepartmentEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DepartmentEnerty listEnerty) {
                cardlist.clear();
                cardlist.addAll(listEnerty.getResult().getList());
                String  mzkh= PreferencesUtils.getString(RechargeActivityTwo.this,"mzkh", "");
                if (cardlist.size()!=0){
                    // Returns at the first card whose number equals the saved one and marks only
                    // that card checked. Each earlier non-matching card falls back to card 0. With
                    // no match, card 0 stays selected and its number replaces the saved one.
                    for (int i=0;i<cardlist.size();i++){
                        if (cardlist.get(i).getMzkh().equals(mzkh)){
                            PreferencesUtils.putString(RechargeActivityTwo.this,"mzkh", cardlist.get(i).getMzkh());
                            brid=cardlist.get(i).getBrid();
                            RechargeActivityTwo.this.mzkh=cardlist.get(i).getMzkh();
                            mCardId.setText(cardlist.get(i).getMzkh());
                            cardlist.get(0).setIscheck(false);
                            cardlist.get(i).setIscheck(true);
                            mZyye.setRightString(cardlist.get(i).getMzye());
                            return;
                        }else {
                            PreferencesUtils.putString(RechargeActivityTwo.this,"mzkh", cardlist.get(0).getMzkh());
                            brid=cardlist.get(0).getBrid();
                            RechargeActivityTwo.this.mzkh=cardlist.get(0).getMzkh();
                            mCardId.setText(cardlist.get(0).getMzkh());
                            cardlist.get(0).setIscheck(true);
                            mZyye.setRightString(cardlist.get(0).getMzye());
                        }
                    }
                }else {
                    // No cards: clearing brid makes submit ask for a card.
                    brid="";
                    mCardId.setText("请添加就诊卡");
                }

            }

            @Override
            public void onError(Throwable e) {
                cardlist.clear();
                brid="";
                mCardId.setText("请添加就诊卡");
                mZyye.setRightString("");
                Toast.makeText(RechargeActivityTwo.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        }, pid,1);
    }

    /**
     ** 支付方式选择按钮
     */
    private void setCheckTypePop() {
        // Always two options: type "1" for Alipay and type "2" for WeChat Pay.
        ArrayList<PayTypeEnerty>tpaylisy=new ArrayList<>();
        for (int i=0;i<2;i++){
            PayTypeEnerty  payTypeEnerty = new PayTypeEnerty();
            if (i==0){
                payTypeEnerty.setType("1");
                payTypeEnerty.setPayName("支付宝支付");
                payTypeEnerty.setId(R.mipmap.zhifubao);
            }else {
                payTypeEnerty.setType("2");
                payTypeEnerty.setPayName("微信支付");
                payTypeEnerty.setId(R.mipmap.weixin);
            }
            tpaylisy.add(payTypeEnerty);

        }
        // The first opening defaults to Alipay; later openings check the option whose name matches
        // the last choice.
        if (payTypeEnerty==null){
            tpaylisy.get(0).setIscheck(true);
            payTypeEnerty=tpaylisy.get(0);
        }else {
            for (int i=0;i<tpaylisy.size();i++){
                if (tpaylisy.get(i).getPayName().equals(payTypeEnerty.getPayName())){
                    tpaylisy.get(i).setIscheck(true);
                }
            }
        }

        checkTypePop.showpop(RechargeActivityTwo.this, tpaylisy,payTypeEnerty);
        checkTypePop.setMyPopwindowswListener(new CheckTypePop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow window, PayTypeEnerty payTypeEnerty1) {
                // The choice is remembered before paying, so a retry reopens with the same type
                // checked.
                payTypeEnerty=payTypeEnerty1;
                window.dismiss();
                Pay(payTypeEnerty1.getType());
            }
        });
    }

    /**
     * Type "1" goes to Alipay and any other value goes to WeChat. Both requests send the same
     * amount in cents, patient, card id and card number, and differ only in the last argument, "1"
     * or "3".
     */
    private void Pay(String paytyoe) {
        if (paytyoe.equals("1")){
            HttpMethods.getInstance().getPayParmAli(new Observer<AliPayEnerty>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AliPayEnerty aliPayEnerty) {
                    // The server returns the signed order string that the Alipay SDK expects, so
                    // the app does no signing itself.
                    final String orderInfo = aliPayEnerty.getResult().getPaysign();
                    orderId = aliPayEnerty.getResult().getOrderId();
                    // payV2 opens the Alipay flow and returns its result map when that flow ends.
                    // It runs on a new thread, and the map comes back through mHandler so the
                    // toast and finish happen on the main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(RechargeActivityTwo.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(RechargeActivityTwo.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            },amt, pid,brid,null,mzkh,"1","1");
        }else {
            HttpMethods.getInstance().getPayParmWechat(new Observer<WechatEnerty>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(WechatEnerty wechatEnerty) {
                     // Each PayReq field is copied from the server's signed response; sendReq only
                     // starts WeChat, and the outcome arrives later as a PayBus event.
                     orderId = wechatEnerty.getResult().getOrderId();
                    PayReq request = new PayReq();
                    request.appId =wechatEnerty.getResult().getAppid();
                    request.partnerId = wechatEnerty.getResult().getPartnerid();
                    request.prepayId= wechatEnerty.getResult().getPrepayid();
                    request.packageValue = wechatEnerty.getResult().getPackage1();
                    request.nonceStr= wechatEnerty.getResult().getNoncestr();
                    request.timeStamp= wechatEnerty.getResult().getTimestamp();
                    request.sign= wechatEnerty.getResult().getSign();
                    msgApi.sendReq(request);

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(RechargeActivityTwo.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            },amt, pid,brid,null,mzkh,"1","3");
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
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
                        ToastUtils.ShowLToast(RechargeActivityTwo.this,"支付成功");
                        // Only a "9000" status closes the page; any other status keeps it open so
                        // the user can pay again.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.ShowLToast(RechargeActivityTwo.this,"支付失败");
                    }
                    break;
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBus(PayBus payBus) {
        if (payBus.isSuccess()){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.card_Id:
                setCheckCardPop();
                break;
            case R.id.cardlayout:
                setCheckCardPop();
                break;
            case R.id.name:
                setCheckPatientPop();
                break;
            case R.id.name_layout:
                setCheckPatientPop();
                break;
            case R.id.submit:
                // Checks run in order patient, card, amount, so only the first missing item is
                // reported. Amount text that BigDecimal cannot parse makes its constructor throw
                // NumberFormatException.
                if (pid.isEmpty()){
                    ToastUtils.ShowLToast(this,"请选择就诊人");
                }else if( brid.isEmpty()){
                    ToastUtils.ShowLToast(this,"请选择就诊卡");
                }else if (mMoney.getText().toString().trim().isEmpty()){
                    ToastUtils.ShowLToast(this,"请输入金额");
                }
                else {
                    // Converts yuan to whole cents exactly and drops sub-cent digits, so "12.5"
                    // gives 1250 and "12.345" gives 1234.
                    amt=new java.math.BigDecimal(mMoney.getText().toString().trim()).movePointRight(2).intValue()+"";
                    // Opened only after amt is set, so Pay always sends the amount just entered.
                    setCheckTypePop();
                }
                break;
            default:
                break;
        }
    }
}
