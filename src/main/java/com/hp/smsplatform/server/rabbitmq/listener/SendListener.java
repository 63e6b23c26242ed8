package com.hp.smsplatform.server.rabbitmq.listener;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.ReturnListener;

import java.io.IOException;

/**
 * Listener for messages returned by the broker; marks the send as failed and
 * prints the returned message's details.
 */
public class SendListener implements ReturnListener {
	private String sendStatus = "1";
	@Override
	public void handleReturn(int replyCode, String replyText, String exchange,
			String routingKey, AMQP.BasicProperties properties, byte[] body)
			throws IOException {
		// called only for a returned (undelivered) message
		sendStatus = "0";
		System.out.println("-----------get exception reply message---------");
		System.out.println("replyCode: " + replyCode);
		System.out.println("replyText: " + replyText);
		System.out.println("exchange: " + exchange);
		System.out.println("routingKey: " + routingKey);
		System.out.println("ContentEncoding: "+properties.getContentEncoding());
		System.out.println("content type: " + properties.getContentType());
		System.out.println("Expiration: " + properties.getExpiration());
		System.out.println("type: " + properties.getType());
		System.out.println("reply to: " + properties.getReplyTo());
		System.out.println("body: " + new String(body));
	}
	
	public String getSendStatus() {
		return sendStatus;
	}
	
}
