/*
 * Abstract handler base; subclasses implement onMessage to process each received message.
 */
package com.framework.jms;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * 消息监听器，由子类实现消息处理
 */
public abstract class JMSListener implements MessageListener {
    public abstract void onMessage(Message message);
}
