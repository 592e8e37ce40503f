/*
 * Logs a user in with a phone number and an SMS code. initData registers with EventBus and then
 * wires the views. The get-code label checks the phone, requests a code through sendSms and starts
 * a countdown. Submit checks the phone and code, then calls login. On success, login stores the
 * session in preferences, posts a LoginEvent, sets the JPush alias and closes the screen. getBus
 * also closes the screen on any successful LoginEvent, and onDestroy undoes the registration and
 * stops the timer.
 */
package com.jaltavex.zhong.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.RegisterEnerty;
import com.jaltavex.zhong.EventBusEnerty.LoginEvent;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.BaseObserver;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.Emailtest;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerificationLoginActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private EditText mPhoneEd;
    private EditText mPasswordEd;
    private TextView mGetVer;
    private EditText mPassword;
    private LinearLayout mPasswordLayout;
    private TextView mPassLogin;
    private Button mSubmit;
    /**
     * Holds the most recently started countdown so onDestroy can cancel it; it stays null until a
     * get-code press passes phone validation.
     */
    private CountDownTimer countDownTimer;



    @Override
    public void initData() {
        // Registering before anything else lets getBus receive a LoginEvent for the screen's whole
        // life; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.verification_login_layout;
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mPhoneEd = (EditText) findViewById(R.id.phone_ed);
        mPasswordEd = (EditText) findViewById(R.id.password_ed);
        mGetVer = (TextView) findViewById(R.id.get_ver);
        mGetVer.setOnClickListener(this);
        mPassword = (EditText) findViewById(R.id.password);
        mPasswordLayout = (LinearLayout) findViewById(R.id.password_layout);
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);

        // The register action opens RegisterActivity without finishing this screen, so it stays in
        // the back stack underneath.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).addAction(new TitleBar.TextAction("注册") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(VerificationLoginActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });

        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mPhoneEd = (EditText) findViewById(R.id.phone_ed);
        mPasswordEd = (EditText) findViewById(R.id.password_ed);
        mPassword = (EditText) findViewById(R.id.password);
        mPasswordLayout = (LinearLayout) findViewById(R.id.password_layout);
        // The password-login link gets its click listener only here, after the second round of
        // view lookups.
        mPassLogin = (TextView) findViewById(R.id.pass_login);
        mPassLogin.setOnClickListener(this);

        // Button styling depends only on whether the code field holds non-blank text: "  " trims
        // to empty and keeps the grey style. The styling is visual only, since submit stays
        // clickable and onClick does the real validation.
        mPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPasswordEd.getText().toString().trim().isEmpty() || mPasswordEd.getText().toString().isEmpty()){
                    mSubmit.setBackgroundResource(R.drawable.login_btn);
                    mSubmit.setTextColor(Color.parseColor("#ff777777"));
                }else {
                    mSubmit.setBackgroundResource(R.drawable.logout_bg);
                    mSubmit.setTextColor(Color.WHITE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Applies the same styling rule as the phone watcher, so either field's edits refresh the
        // button.
        mPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPasswordEd.getText().toString().trim().isEmpty() || mPasswordEd.getText().toString().isEmpty()){
                    mSubmit.setBackgroundResource(R.drawable.login_btn);
                    mSubmit.setTextColor(Color.parseColor("#ff777777"));
                }else {
                    mSubmit.setBackgroundResource(R.drawable.logout_bg);
                    mSubmit.setTextColor(Color.WHITE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 获取短信验证码
     */
    private void sendSms() {
        // Uses a plain Observer, so every outcome is handled here: status 1 shows a success toast,
        // and any other status shows the server's errmsg. The phone is trimmed and "3" is passed
        // as given.
        HttpMethods.getInstance().sendSms(new Observer<RegisterEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RegisterEnerty registerEnerty) {
                if (registerEnerty.getStatus() == 1) {
                    ToastUtils.ShowLToast(VerificationLoginActivity.this, "发送成功");
                } else {
                    ToastUtils.ShowLToast(VerificationLoginActivity.this, registerEnerty.getErrmsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing failures end up here and show the exception message to the
                // user.
                e.printStackTrace();
                ToastUtils.ShowLToast(VerificationLoginActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, mPhoneEd.getText().toString().trim(), "3");
    }

    /**
     * 验证码登陆
     */
    private void login() {
        // Passes the trimmed phone, an empty string, the trimmed code from mPasswordEd and "2".
        // Each override calls super first, so BaseObserver's own handling runs before this
        // screen's.
        HttpMethods.getInstance().login(new BaseObserver<LoginEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(LoginEnerty loginEnerty) {
                super.onNext(loginEnerty);
                // The session is written to preferences before the event is posted: authCode, a
                // login flag of 1, and the whole entity as JSON under "loginstr". Subscribers that
                // read preferences on the event therefore see the new values.
                PreferencesUtils.putString(VerificationLoginActivity.this,"authCode",loginEnerty.getAuthCode());
                PreferencesUtils.putInt(VerificationLoginActivity.this,"login",1);
                PreferencesUtils.putString(VerificationLoginActivity.this,"loginstr", JSON.toJSONString(loginEnerty));
                ToastUtils.ShowLToast(VerificationLoginActivity.this,"登陆成功");
                // This activity is itself subscribed, so getBus also receives the event and calls
                // finish.
                EventBus.getDefault().post(new LoginEvent(loginEnerty,true));
                // The push alias is the auth code, with sequence 0.
                JPushInterface.setAlias(VerificationLoginActivity.this,0,loginEnerty.getAuthCode());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.ShowLToast(VerificationLoginActivity.this,e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        }, mPhoneEd.getText().toString().trim(), "", mPasswordEd.getText().toString().trim(), "2");
    }
    /**
     * Runs on the main thread and closes the screen for any LoginEvent whose isLogin is true. This
     * includes events posted by this screen's own login and by other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBus(LoginEvent loginEvent){
        if (loginEvent.isLogin()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the screen is
        // gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // A single Intent is created per click, but only the pass_login branch uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Switches to password login by starting LoginActivity and closing this screen.
            case R.id.pass_login:
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.submit:
                // The checks run in order and stop at the first failure: empty phone, then phone
                // format through Emailtest.checkphone, then empty code. For example, a phone of "
                // " trims to empty and shows the first toast.
                if (mPhoneEd.getText().toString().trim().isEmpty()) {
                    ToastUtils.ShowLToast(VerificationLoginActivity.this, "电话号码不能为空");
                } else if (!Emailtest.checkphone(mPhoneEd.getText().toString().trim())) {
                    ToastUtils.ShowLToast(VerificationLoginActivity.this, "电话号码格式不正确");
                } else if (mPasswordEd.getText().toString().trim().isEmpty()) {
                    ToastUtils.ShowLToast(VerificationLoginActivity.this, "验证码不能为空");
                } else {
                    login();
                }
                break;
            case R.id.get_ver:
                // Uses the same phone checks as submit but needs no code, since the code is what
                // is being requested.
                if (mPhoneEd.getText().toString().trim().isEmpty()) {
                    ToastUtils.ShowLToast(this, "电话号码不能为空");
                } else if (!Emailtest.checkphone(mPhoneEd.getText().toString().trim())) {
                    ToastUtils.ShowLToast(this, "电话号码格式不正确");
                } else {
                    sendSms();
                    // The countdown starts right after sendSms() is called, without waiting for
                    // its result. It runs 60 seconds with 1-second ticks, keeping the get-code
                    // label disabled until onFinish re-enables it or the screen is destroyed.
                    countDownTimer = new CountDownTimer(60000, 1000) {

                        // Divides the remaining milliseconds by 1000 for the label, so 59,400 ms
                        // shows 59.
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mGetVer.setEnabled(false);
                            mGetVer.setText(String.format("已发送(%d)", millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            // Unlocks the label so the user can request another code.
                            mGetVer.setEnabled(true);
                            mGetVer.setText("获取验证码");
                        }
                    }.start();

                }
                break;

        }
    }
}
