/*
 * JAXB bean for one settlement account entry, marshalled field by field in the fixed order
 * customId, customName, settleId, priority; every value, priority included, is held as a String.
 */
package com.hp.smsplatform.server.webservice.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 结算账户信息
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "settle", propOrder = { "customId", "customName", "settleId", "priority" })
public class Settle {
	
	/** 客户编号 */
	private String customId;
	/** 客户名称 */
	private String customName;
	/** 结算通道id */
	private String settleId;
	/** 优先级别 */
	private String priority;

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public String getSettleId() {
		return settleId;
	}

	public void setSettleId(String settleId) {
		this.settleId = settleId;
	}

	public String getPriority() {
		return priority;
	}

	// Stores the priority text unchanged; nothing here checks its range or whether it is numeric.
	public void setPriority(String priority) {
		this.priority = priority;
	}

}
