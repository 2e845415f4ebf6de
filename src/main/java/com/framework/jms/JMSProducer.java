/*
 * Publishes messages to ActiveMQ topics through one instance held in a static field. getInstance
 * builds a connection, a non-transacted auto-acknowledge session and one producer with no fixed
 * destination. Each sendMessage names its topic and sends either a text body or an empty-bodied
 * map message that carries typed properties. stop clears the static field and closes producer,
 * session and connection. A failed start also clears it after closing the connection, so the next
 * getInstance connects again.
 */
package com.framework.jms;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * JMS消息发布者类 维护一个simpleton实例
 * 1.start()
 * 2.sendMessage()
 * 3.stop()
 */
public class JMSProducer {
    /**
     * Shared instance; set by getInstance and reset to null by stop and by a failed start.
     */
    private static JMSProducer jmsmp = null;
    private Connection connection = null;
    private Session session = null;
    /**
     * Used by both sendMessage overloads, so the 1 s time-to-live set in the constructor applies
     * to every message sent.
     */
    private MessageProducer producer = null;

    /**
     * 获得JMS消息发布者类实例(simpleton)
     * @param broker
     * @return
     * @throws JMSException 
     */
    public static synchronized JMSProducer getInstance(String broker) throws JMSException {
        // The broker is used only when the instance is made. Later calls get the existing instance
        // until stop() or a failed start().
        if(jmsmp == null) {
            jmsmp = new JMSProducer(broker);
        }
        return jmsmp;
    }

    /**
     * 创建
     * @param broker
     * @throws JMSException 
     */
    private JMSProducer(String broker) throws JMSException {
        ConnectionFactory connectionFactory = new ActiveMQConnectionFactory(broker);
        connection = connectionFactory.createConnection();
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);//非事务
        producer = session.createProducer(null);//目的地在发送时指定 producer.send(topic, message);
        producer.setTimeToLive(1000);//过期时间1s，0：永远有效，自动过期本消息则不再发送
    }
    /**
     * 启动发送消息
     */
    public void start() throws JMSException {
        // If the connection cannot start, it is closed and the cached instance dropped before the
        // error is rethrown, so the caller must call getInstance again rather than retry start on
        // this object.
        try {
            connection.start();
        } catch (JMSException e) {
            try {
                connection.close();
            } catch (JMSException e1) {
                e1.printStackTrace();
            }
            jmsmp = null;
            throw e;
        }
    }
    /**
     * 停止发送消息，关闭连接
     */
    public void stop() {
        // a stopped instance is not handed out again
        jmsmp = null;
        // Closes from innermost to outermost: the producer, then the session, then the connection
        // that owns them.
        try {
            producer.close();
            session.close();
            connection.close();
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }
    /**
     * 发送消息
     * @param topic
     * @param content
     * @throws JMSException 
     */
    public void sendMessage(String topic, String content) throws JMSException {
        // The body is the content string; a new topic object is made from its name on each call.
        Message message = session.createTextMessage(content);
        Destination destination = session.createTopic(topic);
        producer.send(destination, message);
    }
    /**
     * 发送消息，map中的值作为消息属性
     * @param topic
     * @param map 
     * @throws JMSException
     */
    public void sendMessage(String topic, Map map) throws JMSException {
        // The body stays empty: each map entry becomes a message property of its own type, not a
        // map body entry. Example: {id=7, ok=true, n=3L} gives int property id=7 and boolean
        // property ok=true, while n is skipped because Long has no branch; null values and other
        // types are skipped likewise.
        MapMessage message = session.createMapMessage();
        Set<String> keys = map.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String propName = it.next();
            Object value = map.get(propName);
            // The checks are independent, but the six types are distinct classes, so at most one
            // setter runs per entry; each value goes through toString and is parsed back to the
            // same type.
            if(value instanceof String) {
                message.setStringProperty(propName, value.toString());
            }
            if(value instanceof Boolean) {
                message.setBooleanProperty(propName, Boolean.parseBoolean(value.toString()));
            }
            if(value instanceof Integer) {
                message.setIntProperty(propName, Integer.parseInt(value.toString()));
            }
            if(value instanceof Byte) {
                message.setByteProperty(propName, Byte.parseByte(value.toString()));
            }
            if(value instanceof Float) {
                message.setFloatProperty(propName, Float.parseFloat(value.toString()));
            }
            if(value instanceof Double) {
                message.setDoubleProperty(propName, Double.parseDouble(value.toString()));
            }
        }
        Destination destination = session.createTopic(topic);
        producer.send(destination, message);
    }
    public static void main(String[] args) {
        try {
            System.out.println("start: " + new Date().getTime());
            // Demo: connects to a local broker and publishes the current time to topic hao.
            JMSProducer jmsp = getInstance("tcp://localhost:61616");
            
            jmsp.start();
            int num = 0;
            // num is incremented before the check, so the loop runs for num 1 through 100001:
            // 100001 messages about 200 ms apart, roughly 5.6 hours in all.
            do {
                num ++;
                
                jmsp.sendMessage("hao", String.valueOf(new Date().getTime()));
            
                System.out.println("Normal " + new Date().getTime());
            
                Thread.sleep(200);
            } while(num <= 100000);
            
            jmsp.stop();
            System.out.println("stop: " + new Date().getTime());
        } catch(Exception ex) {
            System.out.println("exception: " + new Date().getTime());
        }
    }
}
