/*
 * Pairs a LoginEnerty with a login flag, both set by the constructor and read back through the two
 * getters; nothing here changes them afterwards.
 */
package com.jaltavex.zhong.EventBusEnerty;

import com.jaltavex.zhong.Enerty.LoginEnerty;

public class LoginEvent {
     LoginEnerty loginEnerty;
     boolean login;
    public LoginEvent(LoginEnerty loginEnerty, boolean login){
        this.loginEnerty = loginEnerty;
        this.login = login;
    }

    public LoginEnerty getLoginEnerty() {
        return loginEnerty;
    }

    public boolean isLogin() {
        return login;
    }
}
