/*
 * Sends one SMS through WriteToQueue.sendBulkSmsToQueue, using addresses from system properties or
 * the defaults, then prints whether it succeeded and the writer's success count before closing it.
 */
package com.message.test;

import com.hp.smsplatform.server.ServiceUrl;
import com.hp.smsplatform.server.rabbitmq.WriteToQueue;

public class test2 {

	public static void main(String[] args) {
		ServiceUrl.setMqUrl(System.getProperty("mqUrl", "10.1.100.64"));
		ServiceUrl.setWebServiceUrl(System.getProperty("webServiceUrl", "http://10.1.100.64:8080/SmsPlatform/messagePlatform/smsService?wsdl"));

		WriteToQueue wq = new WriteToQueue();
		wq.sendBulkSmsToQueue("123", "13800000001", "001", "001", "hello !123321", 0);
		if (wq.isSendSeccess) {
			System.out.println("发送成功");
		}
		System.out.println("===============");
		System.out.println(wq.sendSuccessCount);
		wq.close();
	}
	
}
