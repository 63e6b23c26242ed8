/*
 * RabbitMQ producer demo: connects to a local broker, declares a durable queue capped at 10
 * messages and registers a SendListener for returned messages. It then publishes one persistent
 * text message through the default exchange. It prints the message count taken at declare time, so
 * this message is not counted, along with the listener's status.
 */
package com.mq.demo.helloWord;

import com.hp.smsplatform.server.rabbitmq.listener.SendListener;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.MessageProperties;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生产者
 */
public class Send {

	private final static String QUEUE_NAME = "wandaMQ11";

	public static void main(String[] argv) throws IOException {
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost("localhost");
		Connection connection = factory.newConnection();
		Channel channel = connection.createChannel();
		// 设置队列属性(最大消息数)
		Map<String, Object> mapparm = new HashMap<String, Object>();
		// With x-max-length set to 10, the broker drops messages from the head once the queue
		// holds 10. Redeclaring the same queue with different arguments fails.
		mapparm.put("x-max-length", 10);

		// 声明队列(设定durable 为 true 使队列变成持久化)
		AMQP.Queue.DeclareOk queueDeclare = channel.queueDeclare(QUEUE_NAME, true,
				false, false, mapparm);

		String message = "沃尔第三发第三!";	

		// 发送消息监听
		SendListener sendlistener = new SendListener();
		channel.addReturnListener(sendlistener);

		// 发送消息(MessageProperties.PERSISTENT_TEXT_PLAIN 使生产者发送的消息持久化)
		channel.basicPublish("", QUEUE_NAME, MessageProperties.PERSISTENT_TEXT_PLAIN,
				message.getBytes());
		System.out.println(" [x] Sent '" + message + "'"
				+ queueDeclare.getMessageCount());
		System.out.println(sendlistener.getSendStatus());
		connection.close();
	}

}
