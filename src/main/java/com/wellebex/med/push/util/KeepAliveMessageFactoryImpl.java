/*
 * Gives MINA's keep-alive filter its heartbeat messages as raw buffers, and recognizes incoming
 * ones by decoding buffers back into strings. encode and decode hold all knowledge of the wire
 * format; isRequest and isResponse compare the decoded value with the two constants, and
 * getResponse answers any request with the same fixed reply.
 */
package com.wellebex.med.push.util;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * 心跳消息: 请求为字符串 {@link #REQUEST}, 应答为字符串 {@link #RESPONSE}, 推送服务器收到请求时回应答.
 * SSLClient中心跳过滤器排在编解码过滤器之前, 经过它的是原始字节, 因此这里按ObjectSerializationCodecFactory
 * 的格式(4字节长度 + Java序列化)编码和解码, 服务器端看到的就是这两个字符串对象.
 */
public class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {
    public static final String REQUEST = "heartbeat request";
    public static final String RESPONSE = "heartbeat response";

    @Override
    public boolean isRequest(IoSession session, Object message) {
        return REQUEST.equals(decode(message));
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        return RESPONSE.equals(decode(message));
    }

    @Override
    public Object getRequest(IoSession session) {
        return encode(REQUEST);
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        return encode(RESPONSE);
    }

    private static IoBuffer encode(String message) {
        // putObject writes a 4-byte length followed by the serialized object, and auto-expand
        // grows the 64-byte buffer when needed.
        IoBuffer buffer = IoBuffer.allocate(64).setAutoExpand(true);
        buffer.putObject(message);
        // flip sets the limit to the written bytes and the position to 0, so the buffer is ready
        // to send.
        return buffer.flip();
    }

    private static Object decode(Object message) {
        if (message instanceof IoBuffer) {
            // The duplicate shares the content but has its own position, so reading it does not
            // consume the message for filters further on.
            IoBuffer buffer = ((IoBuffer) message).duplicate();
            // A buffer holding less than its length prefix promises gives null, which matches
            // neither constant.
            if (!buffer.prefixedDataAvailable(4)) {
                return null;
            }
            try {
                return buffer.getObject();
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        // A message that is not a buffer, such as an already decoded object, is compared as it is.
        return message;
    }
}
