package com.framework.jms;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * JMS消息消费者类 维护一个simpleton实例
 * 1.start()
 * 2.addListener()
 * 3.stop()
 */
public class JMSConsumer {
    private static JMSConsumer jmscs = null; //simpleton
    private Connection connection = null;
    private Session session = null;
    
    /**
     * 获得JMS消息消费者类实例(simpleton)
     * @param broker
     * @return
     * @throws JMSException 
     */
    public static synchronized JMSConsumer getInstance(String broker) throws JMSException {
        // One instance per JVM until stop() or a failed start(). The broker address is used only
        // when it is made, and later calls return that same instance whatever broker they pass.
        if(jmscs == null) {
            jmscs = new JMSConsumer(broker);
        }
        return jmscs;
    }

    /**
     * 创建
     * @param broker
     * @throws JMSException 
     */
    private JMSConsumer(String broker) throws JMSException {
        ConnectionFactory connectionFactory = new ActiveMQConnectionFactory(broker);
        connection = connectionFactory.createConnection();
        // With auto-acknowledge, each message is acknowledged once onMessage returns normally.
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);//非事务
    }
    /**
     * 启动接受消息
     */
    public void start() throws JMSException {
        try {
            connection.start();
        } catch (JMSException e) {
            try {
                // A start failure closes the connection, drops the cached instance, so the next
                // getInstance connects anew, and is rethrown.
                connection.close();
            } catch (JMSException e1) {
                e1.printStackTrace();
            }
            jmscs = null;
            throw e;
        }
    }
    /**
     * 停止程序接受消息
     */
    public void stop() {
        // a stopped instance is not handed out again
        jmscs = null;
        try {
            session.close();
            connection.close();
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }
    /**
     * 添加监听器
     * @param topic
     * @param listener
     * @throws JMSException 
     */
    public void addListener(String topic, JMSListener listener) throws JMSException {
        // Each call adds a non-durable subscriber on the one shared session, so it only gets
        // messages published after this point.
        Destination destination = session.createTopic(topic);
        MessageConsumer  messageConsumer = session.createConsumer(destination);
        messageConsumer.setMessageListener(listener);//method:void onMessage(Message message);
    }
}
