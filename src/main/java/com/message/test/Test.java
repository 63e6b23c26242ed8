/*
 * Manual exercises of the messaging platform: the two task methods create a task through
 * ServiceClient, write its messages to the queue through WriteToQueue, and then start the task
 * with the same message count. getCustomer lists settlement accounts, and getMessage prints
 * deliveries from a queue. The task methods need the order create, enqueue, start, and they close
 * the writer on each exit taken after it is created. main sets the queue and web-service addresses
 * and then runs only sendSingleSms.
 */
package com.message.test;

import com.hp.smsplatform.server.ServiceClient;
import com.hp.smsplatform.server.ServiceUrl;
import com.hp.smsplatform.server.rabbitmq.ReadFromQueue;
import com.hp.smsplatform.server.rabbitmq.WriteToQueue;
import com.hp.smsplatform.server.webservice.bean.Settle;
import com.hp.smsplatform.server.webservice.bean.SettleResult;
import com.hp.smsplatform.server.webservice.bean.TaskBean;

public class Test {
	
	/**
	 * 
	 * 创建并启动存量任务
	 */
	public void addBatchMessageTask() throws Exception {
		
		String messageCount = "1";
		// 创建存量短信任务
		TaskBean tb = ServiceClient.addBatchMessageTask("123", "", "123", "1",
				"1", "", "2013-06-27 00:00:00", "1", messageCount);
		
		if (!"00".equals(tb.getStatus())) {
			System.out.println("创建任务失败");
			return;
		}
		
		// 获取任务Id
		String taskId = tb.getTaskId();
		// 向队列写消息
		WriteToQueue wq = new WriteToQueue();
		// The loop bound comes from the same messageCount string passed to task creation and to
		// start, so with "1" exactly one message is queued.
		for (int i = 0; i < Integer.parseInt(messageCount); i++) {

			wq.sendSmsToQueue(taskId, "13800000002", "123", "测试消息，序号：" + i,
					Integer.parseInt(messageCount));
			if (wq.isSendSeccess) {
				System.out.println("发送成功");
			}
		}

		// 启动存量任务
		tb = ServiceClient.startMessageTask(tb.getTaskId(), messageCount);
		// The writer is closed on this early return as well as at the end, so a failed start does
		// not leave it open.
		if (!"00".equals(tb.getStatus())) {
			System.out.println("启动任务失败");
			wq.close();
			return;
		}

		wq.close();
	}
	
	/**
	 * 
	 * 创建并启动相同内容任务
	 */
	public void addSameMessageTask() throws Exception {
		
		String messageCount = "2";
		// 创建相同内容短信任务
		TaskBean tb = ServiceClient.addSameMessageTask("123", "", "123", "1",
				"0", "", "2013-06-27 00:00:00", "1", messageCount, "sdfsdfsdf");
		
		if (!"00".equals(tb.getStatus())) {
			System.out.println("创建任务失败");
			return;
		}
		
		// 获取任务Id
		String taskId = tb.getTaskId();
		// 向队列写消息
		WriteToQueue wq = new WriteToQueue();
		String[] receiveArr = new String[]{"13800000004","13800000002"};
		// messageCount must not exceed the length of receiveArr: with "2", indices 0 and 1 are
		// used, and a larger count would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < Integer.parseInt(messageCount); i++) {

			wq.sendSmsToQueue(taskId, receiveArr[i], "123", "测试消息，序号：" + i,
					Integer.parseInt(messageCount));
			
			if (wq.isSendSeccess) {
				System.out.println("发送成功");
			}
		}

		// 启动任务
		tb = ServiceClient.startMessageTask(tb.getTaskId(), messageCount);
		if (!"00".equals(tb.getStatus())) {
			System.out.println("启动任务失败");
			wq.close();
			return;
		}

		wq.close();
	}
	
	
	public void getCustomer() throws Exception {
		SettleResult sr = ServiceClient.getSettleInfo("-1");
		if ("00".equals(sr.getStatus())) {
			for (Settle settle : sr.getSettles()) {
				System.out.println("客户编号：" + settle.getCustomId() + "，客户名称："
						+ settle.getCustomName() + "，结算通道id：" + settle.getSettleId()
						+ "，优先级别：" + settle.getPriority());
			}
		} else {
			System.out.println("获取商户信息失败，错误码：" + sr.getStatus());
		}
	}

	public void sendSingleSms() {
		WriteToQueue wq = new WriteToQueue();
		wq.sendBulkSmsToQueue("123", "13800000003", "002", "001", "123123123", 0);
		wq.close();
	}

	// 监听某个队列上的消息
	public void getMessage() throws Exception {
		int messageCount = 0;
		ReadFromQueue rfq = new ReadFromQueue();
		// Loops without end and prints each delivery; the method leaves only through an exception.
		while (true) {
			System.out.println(rfq.deliveryMessage("123", messageCount));
		}
	}

	public static void main(String[] args) {
		// webService地址
		ServiceUrl.setMqUrl(System.getProperty("mqUrl", "10.1.100.64"));
		ServiceUrl.setWebServiceUrl(System.getProperty("webServiceUrl", "http://10.1.100.190:8080/SmsPlatform/messagePlatform/smsService?wsdl"));
		
		Test t = new Test();
		try {
			 t.sendSingleSms();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
