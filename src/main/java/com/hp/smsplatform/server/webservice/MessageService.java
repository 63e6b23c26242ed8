package com.hp.smsplatform.server.webservice;

import javax.jws.WebParam;
import javax.jws.WebService;

import com.hp.smsplatform.server.webservice.bean.SettleResult;
import com.hp.smsplatform.server.webservice.bean.TaskBean;

/**
 * 
 * 短信平台 web service 接口
 */
@WebService
public interface MessageService {

	/** 创建存量任务 */
	TaskBean addBatchMessageTask(@WebParam(name = "channalId") String channalId,
			@WebParam(name = "exChannalId") String exChannalId,
			@WebParam(name = "CustomID") String CustomID,
			@WebParam(name = "Priority") String Priority,
			@WebParam(name = "IsReply") String IsReply,
			@WebParam(name = "DelayDateTime") String DelayDateTime,
			@WebParam(name = "ExpiredDateTime") String ExpiredDateTime,
			@WebParam(name = "messageType") String messageType,
			@WebParam(name = "messageCount") String messageCount);

	/** 创建相同内容任务 */
	TaskBean addSameMessageTask(@WebParam(name = "channalId") String channalId,
			@WebParam(name = "exChannalId") String exChannalId,
			@WebParam(name = "CustomID") String CustomID,
			@WebParam(name = "Priority") String Priority,
			@WebParam(name = "IsReply") String IsReply,
			@WebParam(name = "DelayDateTime") String DelayDateTime,
			@WebParam(name = "ExpiredDateTime") String ExpiredDateTime,
			@WebParam(name = "messageType") String messageType,
			@WebParam(name = "messageCount") String messageCount,
			@WebParam(name = "message") String message);

	/** 获取结算通道 */
	SettleResult getSettleInfo(@WebParam(name = "cutomerId") String cutomerId);

	/** 启动任务 */
	TaskBean startMessageTask(@WebParam(name = "id") String id,
			@WebParam(name = "readSendCount") String readSendCount);
}
