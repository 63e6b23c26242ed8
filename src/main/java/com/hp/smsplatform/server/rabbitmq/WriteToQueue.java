/*
 * Publishes text or Java-serialized objects to a durable direct exchange, declaring and binding a
 * queue named by the routing key on first use. The connection and channel are static and shared by
 * all instances, while each instance keeps its own queue name and send counters. A return listener
 * on the channel marks mandatory messages the broker could not route, so callers read
 * isSendSeccess or getSendSuccessCount after publishing. The send helpers join their fields with
 * "|||" into one text message.
 */
package com.hp.smsplatform.server.rabbitmq;

import com.hp.smsplatform.server.ServiceUrl;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.MessageProperties;
import com.rabbitmq.client.ReturnListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class WriteToQueue {
	private final static String EXCHANGE_NAME = "sms_exchange";

	/**
	 * Read once when the class loads, so ServiceUrl.setMqUrl must be called before this class is
	 * first used.
	 */
	private static final String ip = ServiceUrl.getMqUrl();

	private static ConnectionFactory factory;

	private static Connection connection;
	private static Channel channel;
	// 已加上本对象监听的通道
	private Channel listenedChannel;

	/**
	 * Stays empty until creatQueue first declares a queue; after that, this instance never
	 * declares another one.
	 */
	public String queueName = "";

	public AMQP.Queue.DeclareOk deOk;

	/**
	 * Raised before each publish and lowered for each returned message, so three publishes with
	 * one return leave 2.
	 */
	public int sendSuccessCount = 0;

	/**
	 * Reset to true at each publish, so it reflects only returns since the last send.
	 */
	public boolean isSendSeccess = true;

	public final static String FailMessage = "FailMessage";

	static {
		try {
			factory = new ConnectionFactory();
			factory.setHost(ip);
			createConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shared connection and channel for every instance and declares the exchange
	 * again.
	 */
	public static void createConnection() throws Exception {

		connection = factory.newConnection();
		channel = connection.createChannel();
		channel.exchangeDeclare(EXCHANGE_NAME, "direct", true);
	}

	public void creatQueue(String routekey, int messageCount) throws Exception {
		if (connection == null || !connection.isOpen()) {
			createConnection();
		}

		Map<String, Object> mapparm = null;
		if (messageCount != 0) {
			mapparm = new HashMap<String, Object>();
			mapparm.put("x-max-length", messageCount);
		}

		// Only the first routing key's queue is declared and bound; later keys are published
		// without declaring a queue.
		if (queueName == null || "".equals(queueName)) {
			deOk = channel.queueDeclare(routekey, true, false, false, mapparm);
			queueName = deOk.getQueue();
			channel.queueBind(queueName, EXCHANGE_NAME, routekey);
		}

		// A new channel after a reconnect gets a fresh listener, and this instance never registers
		// twice on the same channel.
		if (listenedChannel == channel) {
			return;
		}
		listenedChannel = channel;
		// set listener
		channel.addReturnListener(new ReturnListener() {

			@Override
			public void handleReturn(int replyCode, String replyText,
					String exchange, String routingKey,
					AMQP.BasicProperties properties, byte[] body)
					throws IOException {
				// This runs when the broker's return arrives, which comes after basicPublish has
				// already returned.
				sendSuccessCount--;
				isSendSeccess = false;
			}
		});
	}

	private boolean closeConnection() {

		if (connection != null && connection.isOpen()) {
			try {
				connection.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	private boolean closeChannal() {
		if (channel != null && channel.isOpen()) {
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Closes the shared channel and connection for all instances; it returns true even when
	 * nothing was open, because the helpers' results are not checked.
	 */
	public boolean close() {

		try {
			closeChannal();
			closeConnection();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void publishMessage(String routekey, String message, int messageCount)
			throws Exception {
		creatQueue(routekey, messageCount);
		// The flag is reset before sending so that a return for this message can clear it.
		isSendSeccess = true;
		sendSuccessCount++;
		// The mandatory flag makes the broker hand unroutable messages back to the return
		// listener.
		channel.basicPublish(EXCHANGE_NAME, routekey, true,
				MessageProperties.PERSISTENT_TEXT_PLAIN,
				message.getBytes(Charset.forName("UTF-8")));
	}

	public void publishObjMessage(String routekey, Object message,
			int messageCount) throws Exception {
		creatQueue(routekey, messageCount);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(message);
		oos.flush();
		oos.close();
		bos.close();
		// Read after close, which works because closing a ByteArrayOutputStream has no effect on
		// its buffer.
		byte[] data = bos.toByteArray();
		isSendSeccess = true;
		sendSuccessCount++;
		// ReadFromQueue.deliveryObjMessage turns these bytes back into an object with Java
		// deserialization.
		channel.basicPublish(EXCHANGE_NAME, routekey, true,
				MessageProperties.PERSISTENT_BASIC, data);
	}

	/**
	 * This is to send Sms message to the queue
	 * 
	 * @param routingKey
	 * @param phone
	 * @param settleId
	 * @param message
	 * @param messageCount
	 * @return
	 */
	public boolean sendSmsToQueue(String routingKey, String phone,
			String settleId, String message, int messageCount) {
		try {
			// The body format is phone|||settleId|||message, so "123", "s1" and "hi" give
			// "123|||s1|||hi".
			publishMessage(routingKey, new StringBuilder().append(phone)
					.append("|||").append(settleId).append("|||")
					.append(message).toString(), messageCount);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is printed and reported as false rather than thrown.
			isSendSeccess = false;
		}

		return isSendSeccess();
	}

	/**
	 * This is to send bulk sms to the queue
	 * 
	 * @param channalId
	 * @param phone
	 * @param systemId
	 * @param settleId
	 * @param message
	 * @param messageCount
	 * @return
	 */
	public boolean sendBulkSmsToQueue(String channalId, String phone,
			String systemId, String settleId, String message, int messageCount) {
		try {
			// The routing key is fixed and shared with bulk email; a leading "1" marks SMS and "2"
			// marks email.
			publishMessage("BulkSmsQueue", new StringBuilder().append("1")
					.append("|||").append(channalId).append("|||")
					.append(phone).append("|||").append(systemId)
					.append("|||").append(settleId).append("|||")
					.append(message).toString(), messageCount);
		} catch (Exception e) {
			e.printStackTrace();
			isSendSeccess = false;
		}
		return isSendSeccess();
	}

	/**
	 * This is to send Bulk email to the queue
	 * 
	 * @param to
	 * @param subject
	 * @param body
	 * @param isHtml
	 * @param messageCount
	 * @return
	 */
	public boolean sendBulkEmailToQueue(String to, String subject, String body,
			String isHtml, int messageCount) {
		try {
			publishMessage("BulkSmsQueue", new StringBuilder().append("2")
					.append("|||").append(to).append("|||").append(subject)
					.append("|||").append(body).append("|||").append(isHtml)
					.toString(), messageCount);
		} catch (Exception e) {
			e.printStackTrace();
			isSendSeccess = false;
		}
		return isSendSeccess();
	}

	public int getSendSuccessCount() {
		return sendSuccessCount;
	}

	public boolean isSendSeccess() {
		return isSendSeccess;
	}

	/**
	 * to send email to the queue
	 * 
	 * @param routingKey
	 * @param to
	 * @param subject
	 * @param body
	 * @param isHtml
	 * @param messageCount
	 * @return
	 */
	public boolean sendEmailToQueue(String routingKey, String to,
			String subject, String body, String isHtml, int messageCount) {

		try {
			// Same field order as sendBulkEmailToQueue, but without the leading type field.
			publishMessage(routingKey, new StringBuilder().append(to)
					.append("|||").append(subject).append("|||").append(body)
					.append("|||").append(isHtml).toString(), messageCount);
		} catch (Exception e) {
			e.printStackTrace();
			isSendSeccess = false;
		}
		return isSendSeccess();
	}

}
