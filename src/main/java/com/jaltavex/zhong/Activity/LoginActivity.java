/*
 * Logs the user in with a phone number and password. Tapping submit checks the fields in order
 * and, only if all checks pass, calls HttpMethods.login. A successful login stores the auth code,
 * a login flag and the whole response as JSON in preferences. It then posts a LoginEvent on
 * EventBus, registers the auth code as the push alias, and closes the screen. Text watchers
 * restyle the submit button as the user types, but the checks in onClick are what decide whether a
 * request is sent.
 */
package com.jaltavex.zhong.Activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.EventBusEnerty.LoginEvent;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.BaseObserver;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.Emailtest;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private EditText mPhoneEd;
    private EditText mPasswordEd;
    private TextView mForgetPasswd;
    private Button mSubmit;

    @Override
    public void initData() {
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.login_layout;
    }


    public void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        mPhoneEd = findViewById(R.id.phone_ed);
        mPasswordEd = findViewById(R.id.password_ed);
        mForgetPasswd = findViewById(R.id.forget_passwd);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);

        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Although this watcher is attached to the phone field, it tests only the password field,
        // so typing a phone number restyles the button based on the password's current content.
        mPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The active style appears once the password contains at least one character that
                // is not whitespace. Spaces alone count as empty because the trimmed text is
                // tested.
                if (!mPasswordEd.getText().toString().trim().isEmpty() && !mPasswordEd.getText().toString().isEmpty()) {
                    mSubmit.setBackgroundResource(R.drawable.logout_bg);
                    mSubmit.setTextColor(Color.WHITE);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.login_btn);
                    mSubmit.setTextColor(Color.parseColor("#ff777777"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This watcher and the next one run the same password check, so the button style always
        // follows the password text, whichever field changed.
        mPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mPasswordEd.getText().toString().trim().isEmpty() && !mPasswordEd.getText().toString().isEmpty()) {
                    mSubmit.setBackgroundResource(R.drawable.logout_bg);
                    mSubmit.setTextColor(Color.WHITE);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.login_btn);
                    mSubmit.setTextColor(Color.parseColor("#ff777777"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mPasswordEd.getText().toString().trim().isEmpty() && !mPasswordEd.getText().toString().isEmpty()) {
                    mSubmit.setBackgroundResource(R.drawable.logout_bg);
                    mSubmit.setTextColor(Color.WHITE);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.login_btn);
                    mSubmit.setTextColor(Color.parseColor("#ff777777"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the trimmed phone and password along with the constant arguments "" and "2". The
     * success and error callbacks call the BaseObserver versions first and then add this screen's
     * handling.
     */
    private void login() {
        HttpMethods.getInstance().login(new BaseObserver<LoginEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(LoginEnerty loginEnerty) {
                super.onNext(loginEnerty);
                // The auth code is stored twice, on its own under "authCode" and inside the
                // serialized response under "loginstr", and "login" is set to 1.
                PreferencesUtils.putString(LoginActivity.this, "authCode", loginEnerty.getAuthCode());
                PreferencesUtils.putInt(LoginActivity.this, "login", 1);
                PreferencesUtils.putString(LoginActivity.this, "loginstr", JSON.toJSONString(loginEnerty));
                ToastUtils.ShowLToast(LoginActivity.this, "登陆成功");
                // The event is posted and the push alias set only after the preferences are
                // written. finish() runs last, so the screen closes only on success, and on error
                // the user stays with the fields intact.
                EventBus.getDefault().post(new LoginEvent(loginEnerty, true));
                JPushInterface.setAlias(LoginActivity.this, 0, loginEnerty.getAuthCode());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.ShowLToast(LoginActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        }, mPhoneEd.getText().toString().trim(), mPasswordEd.getText().toString().trim(), "", "2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Checks run in order: empty phone, then the phone format via
                // Emailtest.checkphone, then empty password. The first failing check shows its
                // toast and stops, so at most one message appears per tap.
                if (mPhoneEd.getText().toString().trim().isEmpty()) {
                    ToastUtils.ShowLToast(this, "电话号码不能为空");
                } else {
                    if (!Emailtest.checkphone(mPhoneEd.getText().toString().trim())) {
                        ToastUtils.ShowLToast(this, "电话号码格式不正确");
                    } else {
                        if (mPasswordEd.getText().toString().trim().isEmpty()) {
                            ToastUtils.ShowLToast(this, "密码不能为空");
                        } else {
                            login();
                        }
                    }
                }
                break;
        }
    }
}
