package com.hp.smsplatform.server;

import com.hp.smsplatform.server.webservice.ServiceUtil;
import com.hp.smsplatform.server.webservice.bean.SettleResult;
import com.hp.smsplatform.server.webservice.bean.TaskBean;

public class ServiceClient {

	/**
	 * Adds a batch message task through the web service.
	 */
	public static TaskBean addBatchMessageTask(String channalId,
			String exChannalId, String CustomID, String Priority,
			String IsReply, String DelayDateTime, String ExpiredDateTime,
			String messageType, String messageCount) throws Exception {
		return new ServiceUtil().getServer().addBatchMessageTask(
				channalId, exChannalId, CustomID, Priority, IsReply,
				DelayDateTime, ExpiredDateTime, messageType, messageCount);
	}

	/**
	 * Adds a task that sends the same message, through the web service.
	 */
	public static TaskBean addSameMessageTask(String channalId,
			String exChannalId, String CustomID, String Priority,
			String IsReply, String DelayDateTime, String ExpiredDateTime,
			String messageType, String messageCount, String message)
			throws Exception {
		return new ServiceUtil().getServer().addSameMessageTask(
				channalId, exChannalId, CustomID, Priority, IsReply,
				DelayDateTime, ExpiredDateTime, messageType, messageCount,
				message);
	}

	/**
	 * Fetches the settlement info of a customer.
	 */
	public static SettleResult getSettleInfo(String cutomerId) throws Exception {
		return new ServiceUtil().getServer().getSettleInfo(
				cutomerId);
	}

	/**
	 * Starts sending the messages of a task.
	 * 
	 * @param id
	 *            task id
	 */
	public static TaskBean startMessageTask(String id, String readSendCount)
			throws Exception {
		return new ServiceUtil().getServer().startMessageTask(id,
				readSendCount);
	}
}
