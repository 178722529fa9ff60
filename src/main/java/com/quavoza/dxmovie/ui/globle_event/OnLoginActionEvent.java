/*
 * Carries one login status code, fixed at construction; see the class comment for values.
 */
package com.quavoza.dxmovie.ui.globle_event;

/**
 * 登录动作事件：1 登录成功，2 放弃登录(退出登录页)，3 退出登录
 */
public class OnLoginActionEvent {
    public int loginStatus;

    public OnLoginActionEvent(int loginStatus) {
        this.loginStatus = loginStatus;
    }
}
