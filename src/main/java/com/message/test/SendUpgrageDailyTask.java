/*
 * Command-line run that points ServiceUrl at the queue host and web service given by the mqUrl and
 * webServiceUrl system properties, or the built-in defaults. It creates a batch task, looks up a
 * settlement channel for customer "001", writes one SMS for that task to the queue, and then
 * starts the task. The queue writer is closed in finally whatever happens, and the task status is
 * printed last if a task came back.
 */
package com.message.test;

import com.hp.smsplatform.server.ServiceClient;
import com.hp.smsplatform.server.ServiceUrl;
import com.hp.smsplatform.server.rabbitmq.WriteToQueue;
import com.hp.smsplatform.server.webservice.bean.Settle;
import com.hp.smsplatform.server.webservice.bean.SettleResult;
import com.hp.smsplatform.server.webservice.bean.TaskBean;

/**
 * 发送升级日版
 */
public class SendUpgrageDailyTask {
	
	public static void main(String[] args) {
		long beginSeqId = -1L;
		long endSeqId = -1L;
		int pageSize = 10000;
		int totalNum = 0;
		int pageNum = 0;
		TaskBean tb = null;
		String taskId = "";
		String settleId = "";
		
		
		ServiceUrl.setMqUrl(System.getProperty("mqUrl", "10.1.100.64"));
		ServiceUrl.setWebServiceUrl(System.getProperty("webServiceUrl", "http://10.1.100.64:8080/SmsPlatform/messagePlatform/smsService?wsdl"));
		
		
		WriteToQueue wq = new WriteToQueue();
		try {
			//创建任务
			 tb = ServiceClient.addBatchMessageTask("123", "0001", "001", "99", "0", "", "", "1", "1");
			
				
				// 获取结算通道
				SettleResult sr = ServiceClient.getSettleInfo("001");
				if ("00".equals(sr.getStatus())) {
					// Each pass overwrites settleId, so the last entry in the list is the one
					// used; if the lookup fails, settleId stays empty and the SMS is still queued.
					for (Settle stl : sr.getSettles()) {
						settleId = stl.getSettleId();
					}
				} else {
					System.out.println("获取商户信息失败，错误码：" + sr.getStatus());
				}
				wq.sendSmsToQueue(tb.getTaskId(), "13800000001", settleId, "测试一下啦", 1);
				
				if (wq.isSendSeccess) {
					System.out.println("发送成功");
				}
				
				System.out.println("===============");
				System.out.println(wq.sendSuccessCount);
			
			//启动任务
			 tb = ServiceClient.startMessageTask(tb.getTaskId(), "1");
			 System.out.println(tb.getStatus());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			wq.close();
		}
		if (tb != null) {
			System.out.println("创建任务"+tb.getStatus());
		}
	}
}
