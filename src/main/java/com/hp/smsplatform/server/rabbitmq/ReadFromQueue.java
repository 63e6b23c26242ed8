/*
 * Receives messages from a durable queue bound by routing key to a shared direct exchange, either
 * as UTF-8 text or as deserialized objects. All instances share one static connection to the
 * broker host from ServiceUrl. Each instance sets up its own channel, queue and consumer on its
 * first receive call, and later calls, deletion and closing reuse them. Receive calls block until
 * a message arrives.
 */
package com.hp.smsplatform.server.rabbitmq;

import com.hp.smsplatform.server.ServiceUrl;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class ReadFromQueue {

	private final static String EXCHANGE_NAME = "sms_exchange";

	/**
	 * Copied when the class loads, so ServiceUrl.setMqUrl must run before that; a later change is
	 * not seen here.
	 */
	private static final String ip = ServiceUrl.getMqUrl();

	private static ConnectionFactory factory = null;
	private static Connection connection = null;
	private Channel channel;
	private String queueName;
	private QueueingConsumer consumer;

	static {
		try {
			factory = new ConnectionFactory();
			factory.setHost(ip);
			// A failure is only printed; createConsumer and deleteExchange open the connection
			// again when it is null or closed.
			connection = factory.newConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public QueueingConsumer createConsumer(String routekey, int messageCount) {
		// The first call fixes the queue, and later calls return the same consumer whatever their
		// arguments.
		if (consumer != null) {
			return consumer;
		}

		Map<String, Object> mapparm = null;
		// Zero means no length cap; any other value is passed as x-max-length, so 100 limits the
		// queue to 100 messages.
		if (messageCount != 0) {
			mapparm = new HashMap<String, Object>();
			mapparm.put("x-max-length", messageCount);
		}

		try {
			if (connection == null || !connection.isOpen()) {
				connection = factory.newConnection();
			}
			channel = connection.createChannel();
			channel.exchangeDeclare(EXCHANGE_NAME, "direct", true);
			// The queue is durable, not exclusive and not auto-deleted, and it is named after the
			// routing key that WriteToQueue also uses.
			queueName = channel.queueDeclare(routekey, true, false, false,
					mapparm).getQueue();
			channel.queueBind(queueName, EXCHANGE_NAME, routekey);
			consumer = new QueueingConsumer(channel);
			// With auto-acknowledge, the broker counts each message as handled as soon as it is
			// delivered.
			channel.basicConsume(queueName, true, consumer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is null if setup failed before the consumer was built, and the next call then tries
		// again.
		return consumer;
	}

	public String deliveryMessage(String routekey, int messageCount)
			throws Exception {
		QueueingConsumer consumer = createConsumer(routekey, messageCount);
		// Blocks until a message arrives; the body is decoded as UTF-8, the same encoding
		// WriteToQueue uses for text.
		QueueingConsumer.Delivery delivery = consumer.nextDelivery();
		return new String(delivery.getBody(), Charset.forName("UTF-8"));
	}

	public Object deliveryObjMessage(String routekey, int messageCount)
			throws Exception {
		QueueingConsumer consumer = createConsumer(routekey, messageCount);
		QueueingConsumer.Delivery delivery = consumer.nextDelivery();

		ByteArrayInputStream bis = new ByteArrayInputStream(delivery.getBody());
		ObjectInputStream ois = new ObjectInputStream(bis);
		// 只还原 java.lang、java.util 和本项目的类
		ois.setObjectInputFilter(ObjectInputFilter.Config
				.createFilter("java.lang.*;java.util.*;com.hp.smsplatform.**;!*"));
		bis.close();
		ois.close();

		return ois.readObject();
	}

	public void deleteQueueByName() {
		try {
			// Needs createConsumer to have set channel and queueName first.
			channel.queueDelete(queueName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void deleteExchange() {
		try {
			if (connection == null || !connection.isOpen()) {
				connection = factory.newConnection();
			}
			if (channel == null || !channel.isOpen()) {
				channel = connection.createChannel();
			}
			channel.exchangeDelete(EXCHANGE_NAME);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the channel and the shared connection.
	 */
	public void closeAll() {
		try {
			if (channel != null && channel.isOpen()) {
				channel.close();
			}
			// The connection is static, so this closes it for every instance; createConsumer
			// reopens it when next needed.
			if (connection != null && connection.isOpen()) {
				connection.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
