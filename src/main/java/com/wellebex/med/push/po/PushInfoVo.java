/*
 * Serializable push object with no fields, so only its arrival carries meaning.
 */
package com.wellebex.med.push.po;

import java.io.Serializable;

/**
 * 推送通知: 推送服务器通知客户端有新消息(MINA对象序列化), 消息内容由客户端再通过HTTP拉取
 */
public class PushInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
