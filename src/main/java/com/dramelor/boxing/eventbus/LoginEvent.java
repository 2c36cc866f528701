/*
 * It holds a login flag and a from-register flag, and both can be changed. With no arguments the
 * constructor gives (true, false), and with one argument it gives (value, false). The Boolean
 * parameters are unboxed, so passing null throws NullPointerException.
 */
package com.dramelor.boxing.eventbus;

public class LoginEvent {

    private boolean isLogin;
    private boolean fromRegister;

    public LoginEvent() {
        this(true);
    }

    public LoginEvent(Boolean isLogin) {
        this(isLogin, false);
    }

    public LoginEvent(Boolean isLogin, Boolean fromRegister) {
        this.isLogin = isLogin;
        this.fromRegister = fromRegister;
    }

    public boolean isLogin() {
        return this.isLogin;
    }

    public void setLogin(boolean b) {
        this.isLogin = b;
    }

    public boolean isFromRegister() {
        return this.fromRegister;
    }

    public void setFromRegister(boolean b) {
        this.fromRegister = b;
    }
}
