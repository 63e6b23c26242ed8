/*
 * Process-wide holder for the broker host and the web-service address; the queue classes copy
 * mqUrl once when they load, so set it before then.
 */
package com.hp.smsplatform.server;

public class ServiceUrl {
	public static String mqUrl;

	public static String webServiceUrl;

	public static String getMqUrl() {
		return mqUrl;
	}

	public static void setMqUrl(String url) {
		mqUrl = url;
	}

	public static String getWebServiceUrl() {
		return webServiceUrl;
	}

	public static void setWebServiceUrl(String url) {
		webServiceUrl = url;
	}
}
