/*
 * Holds the result of a task call on the web service: a status code and a task id. JAXB reads and
 * writes the two private fields directly and emits them in the order status, taskId.
 */
package com.hp.smsplatform.server.webservice.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 任务返回值
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taskBean", propOrder = { "status", "taskId" })
public class TaskBean {
	
	/** 错误码 */
	private String status;
	/** 任务编号 */
	private String taskId;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

}
