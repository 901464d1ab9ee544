/*
 * Serializable pair of user ID and hospital ID with plain accessors.
 */
package com.wellebex.med.push.po;

import java.io.Serializable;

/**
 * 推送注册信息: 连接建立后客户端向推送服务器发送(MINA对象序列化), 服务器据此登记该连接所属的用户和医院
 */
public class PushRegister implements Serializable {
    /**
     * Java serialization checks this value, so the receiving side must declare the same class with
     * the same ID to read it.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String hospitalId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }
}
