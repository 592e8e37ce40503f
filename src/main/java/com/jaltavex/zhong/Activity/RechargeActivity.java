/*
 * Tops up a patient's card through Alipay or WeChat Pay. First the user picks a bound patient,
 * which clears the chosen card and reloads that patient's cards from the server. Next come a card
 * and then a preset or custom amount from the grid. Submit checks these in order and opens the
 * pay-type popup. Choosing a type calls Pay, which asks the server for signed order data with the
 * amount in hundredths of a yuan. That data goes to the Alipay SDK on a worker thread or to the
 * WeChat API. Alipay's result comes back to the main thread through mHandler.
 */
package com.jaltavex.zhong.Activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaltavex.zhong.Adapter.RechangeAdapter;
import com.jaltavex.zhong.Enerty.AliPayEnerty;
import com.jaltavex.zhong.Enerty.DepartmentEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.PayResultEnerty;
import com.jaltavex.zhong.Enerty.PayTypeEnerty;
import com.jaltavex.zhong.Enerty.TestBean;
import com.jaltavex.zhong.Enerty.WechatEnerty;
import com.jaltavex.zhong.MyView.CheckCardPop;
import com.jaltavex.zhong.MyView.CheckPatientPop;
import com.jaltavex.zhong.MyView.CheckTypePop;
import com.jaltavex.zhong.MyView.MyGridView;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PayResult;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private TextView mName;
    private TextView mCardId;
    private MyGridView mMoneyGrid;
    private EditText mMoneyEd;
    private Button mSubmit;
    /**
     * Labels and amounts are read from resources and matched by index; amounts are in hundredths
     * of a yuan.
     */
    private String[] title;
    private int[] money;
    ArrayList<TestBean> arrayList = new ArrayList<>();
    RechangeAdapter rechangeAdapter;
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();
    CheckPatientPop checkPatientPop;
    CheckCardPop checkCardPop;
    CheckTypePop checkTypePop;
    /**
     * An empty string means not chosen yet; submit checks pid, then brid.
     */
    String pid = "";
    String brid = "";
    String mzkh = "";
    /**
     * Order id from the latest pay-parameter response.
     */
    String orderId;
    ArrayList<DepartmentEnerty.ResultBean.ListBean> cardlist = new ArrayList<>();
    /**
     * True while the last, custom grid item is selected; Pay then reads the amount from mMoneyEd
     * instead of using amt.
     */
    boolean input = false;
    /**
     * Amount sent to the server, in hundredths of a yuan. It keeps this default until a preset is
     * tapped, for example 20000 for 200 元.
     */
    String amt = "20000";
    /**
     * Last chosen pay type, null until the first choice; setCheckTypePop preselects it the next
     * time.
     */
    PayTypeEnerty payTypeEnerty ;
    IWXAPI msgApi;
    @Override
    public void initData() {
        // Created and registered once; the WeChat branch of Pay sends its request through this
        // object.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        checkPatientPop = new CheckPatientPop();
        checkCardPop = new CheckCardPop();
        checkTypePop = new CheckTypePop();
        // Loaded once; the patient popup always shows this list.
        bindPatient = AppUtils.getBindPatient(this, true);
        // initView must come first: setRechangeAdapter attaches to mMoneyGrid, which initView
        // finds.
        initView();
        setRechangeAdapter();
    }

    @Override
    public int setLayout() {
        return R.layout.recharge_layout;
    }

    public void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        mName = findViewById(R.id.name);
        mName.setOnClickListener(this);
        mCardId = findViewById(R.id.card_Id);
        mCardId.setOnClickListener(this);
        mMoneyGrid = findViewById(R.id.money_grid);
        mMoneyEd = findViewById(R.id.money_ed);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMoneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After the loop exactly one item is checked, the tapped one.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (i==position)
                        arrayList.get(i).setIscheck(true);
                    else
                        arrayList.get(i).setIscheck(false);
                }
                // 最后一项为自定义金额输入
                if (position == arrayList.size() - 1) {
                    input = true;
                    mMoneyEd.setText("");
                    mMoneyEd.setFocusable(true);
                    mMoneyEd.setFocusableInTouchMode(true);
                    mMoneyEd.requestFocus();
                } else {
                input = false;
                // Integer division shows whole yuan: an id of 20000 displays "¥ 200   元", while
                // amt keeps the full 20000.
                mMoneyEd.setText("¥ "+arrayList.get(position).getId()/100+"   元");
                // A preset makes the field non-focusable, so it only displays the choice.
                mMoneyEd.setFocusable(false);
                    amt = arrayList.get(position).getId()+"";
                }
                // Redraws the grid so the new checked state shows.
                rechangeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setRechangeAdapter() {
        title = getResources().getStringArray(R.array.money_title);
        money = getResources().getIntArray(R.array.money);
        // Item 0 starts checked, but amt keeps its default and mMoneyEd stays empty until a tap or
        // typed amount.
        for (int i = 0; i < title.length; i++) {
            TestBean testBean;
            if (i == 0)
                testBean = new TestBean(title[i], money[i],true);
            else
                testBean = new TestBean(title[i], money[i],false);
            arrayList.add(testBean);
        }
        rechangeAdapter = new RechangeAdapter(arrayList, this);
        mMoneyGrid.setAdapter(rechangeAdapter);
    }

    private void setCheckPatientPop() {
        // Each tap rebuilds the popup and attaches a new listener.
        checkPatientPop.showpop(this, bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow, LoginEnerty.ListBean listBean) {
                popupWindow.dismiss();
                mName.setText(listBean.getName());
                // The card list depends on the patient, so the chosen card is cleared and the list is
                // reloaded on every patient pick.
                pid = listBean.getId() + "";
                brid = "";
                mzkh = "";
                mCardId.setText("");
                // Cards reload asynchronously; the card popup shows whatever cardlist holds when
                // it is tapped.
                searchPatientRecord();
            }
        });
    }

    private void setCheckCardPop() {
        // Shows cardlist as it stands at tap time; with no patient picked it is empty.
        checkCardPop.showpop(this, cardlist);
        checkCardPop.setMyPopwindowswListener(new CheckCardPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow, DepartmentEnerty.ResultBean.ListBean listBean) {
                // brid is what submit checks; mzkh is the card number that is displayed and sent
                // with the payment.
                brid = listBean.getBrid();
                mzkh = listBean.getMzkh();
                mCardId.setText(mzkh);
                popupWindow.dismiss();
            }
        });
    }

    private void searchPatientRecord() {
        HttpMethods.getInstance().searchPatientRecord(new Observer<DepartmentEnerty>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DepartmentEnerty departmentEnerty) {
                // Contents are replaced, not appended, so only this patient's cards remain.
                cardlist.clear();
                cardlist.addAll(departmentEnerty.getResult().getList());
            }

            @Override
            public void onError(Throwable e) {
                // On failure cardlist is left as it was and the error message is shown.
                ToastUtils.ShowLToast(RechargeActivity.this,  e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, pid, 1);
    }

    private void setCheckTypePop() {
        ArrayList<PayTypeEnerty> payTypeEnertys = new ArrayList<>();
        // Two fixed options: type "1" is Alipay and "2" is WeChat. Pay treats any type other than
        // "1" as WeChat.
        for (int i = 0; i < 2; i++) {
            PayTypeEnerty payTypeEnerty = new PayTypeEnerty();
            if (i == 0) {
                payTypeEnerty.setType("1");
                payTypeEnerty.setPayName("支付宝支付");
                payTypeEnerty.setId(R.mipmap.zhifubao);
            } else {
                payTypeEnerty.setType("2");
                payTypeEnerty.setPayName("微信支付");
                payTypeEnerty.setId(R.mipmap.weixin);
            }
            payTypeEnertys.add(payTypeEnerty);
        }
        // The first time, Alipay is checked and remembered; after that the earlier choice is
        // matched by pay name and checked.
        if (payTypeEnerty == null){
            payTypeEnertys.get(0).setIscheck(true);
            payTypeEnerty = payTypeEnertys.get(0);
        }else {
            for (int i = 0; i <payTypeEnertys.size();i++){
                if (payTypeEnertys.get(i).getPayName().equals(payTypeEnerty.getPayName())){
                    payTypeEnertys.get(i).setIscheck(true);
                }
            }

        }
        checkTypePop.showpop(this, payTypeEnertys,payTypeEnerty);
        checkTypePop.setMyPopwindowswListener(new CheckTypePop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow, PayTypeEnerty payTypeEnerty) {
                // The choice is saved for next time and payment starts right away, with no
                // separate confirm step.
                RechargeActivity.this.payTypeEnerty = payTypeEnerty;
                popupWindow.dismiss();
                Pay(payTypeEnerty.getType());
            }
        });
    }

    private void Pay(String type) {
        if (input) {
            // A custom amount is typed in yuan and converted, so "50" becomes "5000". The text
            // must be a plain integer for parseInt.
            amt = Integer.parseInt(mMoneyEd.getText().toString())*100+"";
        }
        if (type.equals("1")) {
            HttpMethods.getInstance().getPayParmAli(new Observer<AliPayEnerty>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AliPayEnerty aliPayEnerty) {
                    // paysign is the signed order string, passed to payV2 unchanged.
                    final String orderInfo = aliPayEnerty.getResult().getPaysign();
                    orderId = aliPayEnerty.getResult().getOrderId();
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // payV2 blocks until the user finishes in Alipay, so it runs on a new
                            // thread. The result map goes back through mHandler for the UI work.
                            PayTask alipay = new PayTask(RechargeActivity.this);
                            // The second argument asks the SDK to show its loading indicator.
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
                    ToastUtils.ShowLToast(RechargeActivity.this,  e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            },amt, pid, brid, "", mzkh, "1", "1");
        } else {
            HttpMethods.getInstance().getPayParmWechat(new Observer<WechatEnerty>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(WechatEnerty wechatEnerty) {
                    orderId = wechatEnerty.getResult().getOrderId();
                    // Each field of the server's signed response is copied into PayReq as is.
                    PayReq req = new PayReq();
                    req.appId =wechatEnerty.getResult().getAppid();
                    req.partnerId = wechatEnerty.getResult().getPartnerid();
                    req.prepayId = wechatEnerty.getResult().getPrepayid();
                    req.packageValue = wechatEnerty.getResult().getPackage1();
                    req.nonceStr = wechatEnerty.getResult().getNoncestr();
                    req.timeStamp = wechatEnerty.getResult().getTimestamp();
                    req.sign =wechatEnerty.getResult().getSign();
                    // sendReq hands the request to WeChat. This activity does not finish here, and
                    // mHandler is not involved.
                    msgApi.sendReq(req);
                }

                @Override
                public void onError(Throwable e) {
                     ToastUtils.ShowLToast(RechargeActivity.this,  e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            },amt,pid,brid,"",mzkh,"1","3");
        }
    }

    private void getPayResult() {
        HttpMethods.getInstance().getPayResult(new Observer<PayResultEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PayResultEnerty payResultEnerty) {
                ToastUtils.ShowLToast(RechargeActivity.this, payResultEnerty.getErrmsg());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ShowLToast(RechargeActivity.this,  e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name:
                setCheckPatientPop();
                break;
            case R.id.card_Id:
                setCheckCardPop();
                break;
            case R.id.submit:
                // Checks run in order: patient, card, amount text. A preset also fills the text,
                // so presets pass the amount check.
                if (pid.isEmpty()){
                    ToastUtils.ShowLToast(this,  "请选择就诊人");
                }else if (brid.isEmpty()){
                    ToastUtils.ShowLToast(this,  "请选择就诊卡");
            }else if (mMoneyEd.getText().toString().trim().isEmpty()){
                    ToastUtils.ShowLToast(this,  "请输入金额");
            } else{
                    setCheckTypePop();
                }
                break;
        }
    }


    /**
     * what code that tags Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.ShowLToast(RechargeActivity.this, "支付成功");
                        // Success closes the screen; on failure it stays open so the user can try
                        // again.
                        finish();
                    } else {
                        ToastUtils.ShowLToast(RechargeActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
