/*
 * JAXB result wrapper that pairs a status code with the list of Settle entries, serialized as
 * status then settles.
 */
package com.hp.smsplatform.server.webservice.bean;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 结算通道返回值
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "settleResult", propOrder = { "status", "settles" })
public class SettleResult {
	
	/** 错误码 */
	private String status;
	/** 结算列表 */
	private List<Settle> settles;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// This may be null if no list was set; the callers shown iterate it only after status equals
	// "00".
	public List<Settle> getSettles() {
		return settles;
	}

	public void setSettles(List<Settle> settles) {
		this.settles = settles;
	}

}
