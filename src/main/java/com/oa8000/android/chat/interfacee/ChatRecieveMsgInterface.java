package com.oa8000.android.chat.interfacee;

import android.os.Message;

/**
 * Implemented by screens that process incoming chat messages passed as android.os.Message.
 */
public interface ChatRecieveMsgInterface {

    /**
     * 处理接收到的消息.
     * @param msg 消息
     */
    void handlerRecieveMsg(Message msg);
}
