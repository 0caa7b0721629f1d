/*
 * Carries one request's body, client details and service name in public fields, which the
 * constructor sets together.
 */
package com.belbeto.body.http.reqbody;

/**
 * What every request posts: {"body":{...},"clientInfo":{...},"serviceName":"..."}.
 */
public class RequestObject {

	public Object body;
	public ClientInfoObject clientInfo;
	public String serviceName;

	public RequestObject(Object body, ClientInfoObject clientInfo, String serviceName) {
		this.body = body;
		this.clientInfo = clientInfo;
		this.serviceName = serviceName;
	}
}
