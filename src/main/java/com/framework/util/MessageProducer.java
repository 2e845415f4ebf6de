package com.framework.util;

import flex.messaging.MessageBroker;
import flex.messaging.messages.AsyncMessage;

import java.util.UUID;

/**
 * Static helper that builds an AsyncMessage and routes it through the broker registered under
 * messageBrokerName.
 */
public class MessageProducer {

	// 上下文
	public static String messageBrokerName = "_messageBroker";

	/**
	 * 发送消息
	 * @param destination 消息目的地
	 * @param operation 消息操作内容
	 * @param message 消息内容
	 */
	public static void sendMessage(String destination, String operation,
			Object message) {
		// Empty strings mean the subtopic and selector headers are left out.
		sendMessage(destination, operation, message, "", "", "");
	}

	/**
	 * 发送消息
	 * @param destination 消息目的地
	 * @param operation 消息操作内容
	 * @param message 消息内容
	 * @param subtopic 子主题,将用来选择消息接收
	 */
	public static void sendMessage(String destination, String operation,
			Object message, String subtopic) {
		sendMessage(destination, operation, message, subtopic, "", "");
	}

	/**
	 * 发送消息
	 * @param destination 消息目的地
	 * @param operation 消息操作内容
	 * @param message 消息内容
	 * @param subtopic 子主题,将用来选择消息接收
	 * @param selectorName 用来选择消息的关键字或键名
	 * @param selectorValue 用来选择消息的值
	 */
	public static void sendMessage(String destination, String operation,
			Object message, String subtopic, String selectorName,
			String selectorValue) {
		MessageBroker messageBroker = MessageBroker
				.getMessageBroker(messageBrokerName);
		AsyncMessage msg = new AsyncMessage();
		msg.setDestination(destination);
		if (subtopic != null && subtopic.length() != 0) {
			msg.setHeader("DSSubtopic", subtopic);
		}
		// The selector header is set only when both its name and its value are non-empty.
		if (selectorName != null && selectorName.length() != 0
				&& selectorValue != null && selectorValue.length() != 0) {
			msg.setHeader(selectorName, selectorValue);
		}
		if (operation != null && operation.length() != 0) {
			msg.setHeader("operation", operation);
		}
		// A fresh random client id and message id are generated for every message.
		msg.setClientId(UUID.randomUUID().toString());
		msg.setMessageId(UUID.randomUUID().toString());
		msg.setTimestamp(System.currentTimeMillis());
		msg.setBody(message);
		messageBroker.routeMessageToService(msg, null);
	}

}
