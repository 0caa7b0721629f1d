package com.belbeto.body.http.reqbody;

/**
 * The three parts of a request URL: host, port with path, and service name.
 */
public class AssembleRequestUrl {

	private String serviceUrl;
	private String url;
	private String serviceName;

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
