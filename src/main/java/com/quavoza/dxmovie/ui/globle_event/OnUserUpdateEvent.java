package com.quavoza.dxmovie.ui.globle_event;

/**
 * 当前用户信息已更新(包括登录、退出登录)
 */
public class OnUserUpdateEvent {
}
