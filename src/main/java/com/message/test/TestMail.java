/*
 * Email counterpart of the SMS exercises: addBatchMessageTask creates a task, queues one email for
 * it and starts it with a count of 1. sentSingleEmail queues one email without a task id, and
 * getMessage prints queue deliveries forever. main sets the queue and web-service addresses from
 * system properties or defaults, then runs sentSingleEmail.
 */
package com.message.test;

import com.hp.smsplatform.server.ServiceClient;
import com.hp.smsplatform.server.ServiceUrl;
import com.hp.smsplatform.server.rabbitmq.ReadFromQueue;
import com.hp.smsplatform.server.rabbitmq.WriteToQueue;
import com.hp.smsplatform.server.webservice.bean.TaskBean;

public class TestMail {

	public void addBatchMessageTask() throws Exception {
		TaskBean tb = ServiceClient.addBatchMessageTask("000", "", "002", "99",
				"0", "", "", "2", "1");
		if (!"00".equals(tb.getStatus())) {
			System.out.println("创建任务失败");
			// This returns before any WriteToQueue is created, so nothing needs closing on this
			// path.
			return;
		}
		// 获取任务Id
		String taskId = tb.getTaskId();
		WriteToQueue wq = new WriteToQueue();

		wq.sendEmailToQueue(taskId, "user@mail.example", "test111s", "测试消息111",
				"true", 1);

		if (wq.isSendSeccess) {
			System.out.println("发送成功");
		}
		// 启动存量任务
		tb = ServiceClient.startMessageTask(tb.getTaskId(), "1");
		if (!"00".equals(tb.getStatus())) {
			System.out.println("启动任务失败");
			wq.close();
			return;
		}

		wq.close();
	}
	
	public void sentSingleEmail() throws Exception {
		WriteToQueue wq = new WriteToQueue();
		
		wq.sendBulkEmailToQueue("user@mail.example", "SendSingleEmail111", "SendSingleEmail111", "true", 0);
		if (wq.isSendSeccess) {
			System.out.println("发送成功");
		}
		
		wq.close();
	}
	
	// 监听某个队列上的消息
	public void getMessage() throws Exception {
		int messageCount = 0;
		ReadFromQueue rfq = new ReadFromQueue();
		// Never ends; messageCount stays 0 on every call.
		while (true) {
			System.out.println(rfq.deliveryMessage("123", messageCount));
		}
	}
	
	public static void main(String[] args) {
		// webService地址
		ServiceUrl.setMqUrl(System.getProperty("mqUrl", "10.1.100.64"));
		ServiceUrl.setWebServiceUrl(System.getProperty("webServiceUrl", "http://10.1.100.190:8080/SmsPlatform/messagePlatform/smsService?wsdl"));
		TestMail t = new TestMail();
		try {
			t.sentSingleEmail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
