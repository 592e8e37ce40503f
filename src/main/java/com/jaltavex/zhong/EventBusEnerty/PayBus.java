/*
 * Carries a single success flag, set once in the constructor.
 */
package com.jaltavex.zhong.EventBusEnerty;

public class PayBus {
    boolean success;
    public PayBus(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
