/*
 * Holds task flags. The new-user red-packet dialog may open only while rookieTaskStatus is 0.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 用户任务状态
 */
public class UserTaskStatus {
    public int rookieTaskStatus;    // 新人红包：0 未开启，1 已开启

    public boolean canOpenNewPeopleRedPackDialog() {
        return rookieTaskStatus == 0;
    }
}
