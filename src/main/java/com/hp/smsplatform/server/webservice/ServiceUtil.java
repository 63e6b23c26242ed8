/*
 * Builds a CXF JAX-WS client proxy for MessageService at the address held by ServiceUrl, but
 * returns the static hw instead whenever it is set.
 */
package com.hp.smsplatform.server.webservice;

import com.hp.smsplatform.server.ServiceUrl;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

public class ServiceUtil {
	
	public static MessageService hw;
	
	public MessageService getServer(){
		
		if(hw!=null){
			return hw;
		}
		
		JaxWsProxyFactoryBean client = new JaxWsProxyFactoryBean();
		
		client.setAddress(ServiceUrl.getWebServiceUrl());
		client.setServiceClass(MessageService.class);
		return (MessageService) client.create();
	}
}
