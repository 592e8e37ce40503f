/*
 * Registration screen: the user types a phone number, requests an SMS verification code, then
 * submits the phone, the code and a password through HttpMethods. onClick handles every button and
 * checks the phone before either network call, and all three fields before registering. Three
 * TextWatchers restyle the submit button as text changes. A CountDownTimer kept in a field blocks
 * new code requests for sixty seconds and is cancelled in onDestroy. Replies arrive as
 * RegisterEnerty; status 1 means success, and any other status shows its errmsg.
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

import com.jaltavex.zhong.Enerty.RegisterEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.Emailtest;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{


    private EditText mPhoneEd;//电话号码
    /**
     * Holds the SMS code, not the password; its text becomes the message_code argument of
     * Reigster.
     */
    private EditText mPasswordEd;//验证码
    private EditText mPassword;//密码
    /**
     * Stays clickable whatever its style; the submit case of onClick checks every field again
     * before registering.
     */
    private Button mSubmit;
    private TitleBar mTitleBar;
    private TextView mGetVer;
    private LinearLayout mPasswordLayout;
    private TextView link;
    /**
     * A new timer is made for each accepted code request; the field lets onDestroy cancel it so
     * ticks stop touching this screen's views once it is gone.
     */
    private CountDownTimer countDownTimer;

    @SuppressLint("WrongViewCast")
    @Override
    public void initData() {
        // Only looks up views and attaches listeners; no request is made until the user taps a
        // button.
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.register_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if the user never asked for a code, because only the get_ver click creates
        // the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }



    public void initView() {
        link = findViewById(R.id.link);
        link.setOnClickListener(this);
        mTitleBar= findViewById(R.id.titleBar);
        mPhoneEd= findViewById(R.id.phone_ed);
        mPasswordEd= findViewById(R.id.password_ed);
        mGetVer= findViewById(R.id.get_ver);
        mGetVer.setOnClickListener(this);
        mPassword= findViewById(R.id.password);
        mPasswordLayout= findViewById(R.id.password_layout);
        mSubmit= findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        // The title bar's back arrow closes the screen without registering.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /**
         * 电话号码输入监听
         */
        mPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int before, int count) {
                // The active style needs a non-blank code and a non-blank password; the phone
                // field is not read here. Example: code "1234" and password "a" give white text on
                // logout_bg, while a password of three spaces trims to empty and gives the grey
                // style.
                if(!mPasswordEd.getText().toString().trim().isEmpty()&&mPasswordEd.getText().toString()!=null&&!mPassword.getText().toString().trim().isEmpty()){
                    mSubmit.setBackgroundResource(R.drawable.logout_bg);
                    mSubmit.setTextColor(Color.WHITE);
                }else{
                    mSubmit.setBackgroundResource(R.drawable.login_btn);
                    mSubmit.setTextColor(Color.parseColor("#ff777777"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 验证码输入监听
         */
        mPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int before, int count) {
                // Same test as the phone watcher, so a change in any of the three fields works out
                // the style again from the code and password fields.
                if(!mPasswordEd.getText().toString().trim().isEmpty()&&mPasswordEd.getText().toString()!=null&&!mPassword.getText().toString().trim().isEmpty()){
                    mSubmit.setBackgroundResource(R.drawable.logout_bg);
                    mSubmit.setTextColor(Color.WHITE);
                }else{
                    mSubmit.setBackgroundResource(R.drawable.login_btn);
                    mSubmit.setTextColor(Color.parseColor("#ff777777"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int before, int count) {
                // A third copy of the same rule; all three watchers must change together if the
                // readiness test changes.
                if(!mPasswordEd.getText().toString().trim().isEmpty()&&mPasswordEd.getText().toString()!=null&&!mPassword.getText().toString().trim().isEmpty()){
                    mSubmit.setBackgroundResource(R.drawable.logout_bg);
                    mSubmit.setTextColor(Color.WHITE);
                }else{
                    mSubmit.setBackgroundResource(R.drawable.login_btn);
                    mSubmit.setTextColor(Color.parseColor("#ff777777"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    /*
      注册账号
    */
    private void Reigster(String account, String password,String message_code) {
        // Passes account, password, a fixed "2" and the SMS code, in the order
        // HttpMethods.Register takes them, with the code last.
        HttpMethods.getInstance().Register(new Observer<RegisterEnerty>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull RegisterEnerty mRegisterEnerty) {
                // 1 is the only success status; on success the screen closes and the previous
                // screen in the back stack shows again.
                if (mRegisterEnerty.getStatus()==1){
                    ToastUtils.ShowLToast(RegisterActivity.this,"注册成功");
                    finish();
                }else{
                    ToastUtils.ShowLToast(RegisterActivity.this,mRegisterEnerty.getErrmsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Network and parsing failures come here instead of onNext, so the user sees the
                // exception message rather than a server errmsg.
                e.printStackTrace();
                ToastUtils.ShowLToast(RegisterActivity.this,e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        },account,password,"2",message_code);
    }

    /*
      发送短信验证码
    */
    private void sendSms() {
        // Sends the phone text as it is at call time, trimmed, plus a fixed "1"; onClick has
        // already checked that text.
        HttpMethods.getInstance().sendSms(new Observer<RegisterEnerty>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull RegisterEnerty mRegisterEnerty) {
                // Only a toast in either case; the countdown that onClick started keeps running
                // even when the server reports failure.
                if (mRegisterEnerty.getStatus()==1){
                    ToastUtils.ShowLToast(RegisterActivity.this,"发送成功");

                }else{
                    ToastUtils.ShowLToast(RegisterActivity.this,mRegisterEnerty.getErrmsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                ToastUtils.ShowLToast(RegisterActivity.this,e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        },mPhoneEd.getText().toString().trim(),"1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 获取验证码
             */
            case R.id.get_ver:
                // The blank check comes first, so checkphone is never called on an empty string.
                if(mPhoneEd.getText().toString().trim().isEmpty()){
                    ToastUtils.ShowLToast(RegisterActivity.this, "电话号码不能为空");
                    return;
                }

                if(!Emailtest.checkphone(mPhoneEd.getText().toString().trim())){
                    ToastUtils.ShowLToast(RegisterActivity.this, "电话号码格式不正确");
                    return;
                }
                // The request goes out before the timer starts, and the timer does not wait for
                // the reply.
                sendSms();
                // 60000 ms in total, ticking every 1000 ms. Example: with 42300 ms left the label
                // shows 42300 / 1000 = 42, since integer division drops the fraction.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @SuppressLint("DefaultLocale")
                    public void onTick(long millisUntilFinished) {
                        // Disabling on every tick keeps the button untappable for the whole
                        // minute, so no second timer can be made while this one runs.
                        mGetVer.setEnabled(false);
                        mGetVer.setText(String.format("已发送(%d)", millisUntilFinished / 1000));

                    }

                    public void onFinish() {
                        // Turns the button back on and restores its label after the minute ends.
                        mGetVer.setEnabled(true);
                        mGetVer.setText("获取验证码");

                    }
                }.start();

                break;
            /**
             * 用户须知
             */
            case R.id.link:
                // The page address goes to H5ViewActivity in the webPath extra.
                Intent webIntent = new Intent();
                webIntent.putExtra("webPath", "http://wxapp.hospital.example/app/html/disclaimer.html");
                webIntent.setClass(this, H5ViewActivity.class);
                startActivity(webIntent);
                break;
            /**
             * 提交注册
             */
            case R.id.submit:
                // Same phone checks as get_ver, then the code and password must be non-blank; each
                // failure shows a toast and returns before any request.
                if(mPhoneEd.getText().toString().trim().isEmpty()){
                    ToastUtils.ShowLToast(RegisterActivity.this, "电话号码不能为空");
                    return;
                }

                if(!Emailtest.checkphone(mPhoneEd.getText().toString().trim())){
                    ToastUtils.ShowLToast(RegisterActivity.this, "电话号码格式不正确");
                    return;
                }
                if(mPasswordEd.getText().toString().trim().isEmpty()){
                    ToastUtils.ShowLToast(RegisterActivity.this, "验证码不能为空");
                    return;
                }

                if(mPassword.getText().toString().trim().isEmpty()){
                    ToastUtils.ShowLToast(RegisterActivity.this, "密码不能为空");
                    return;
                }
                // Passes phone, password field and code field in the order of Reigster's (account,
                // password, message_code); all three are trimmed, so leading or trailing spaces in
                // the password are never sent.
                Reigster(mPhoneEd.getText().toString().trim(),mPassword.getText().toString().trim(),mPasswordEd.getText().toString().trim());

                break;
        }
    }
}
