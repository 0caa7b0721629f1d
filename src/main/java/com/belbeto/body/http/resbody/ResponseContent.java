/*
 * Reply envelope with a typed body. getBody returns the payload as T. Header lets status, info and
 * code be set, but only info can be read.
 */
package com.belbeto.body.http.resbody;

/**
 * The reply envelope: {"header":{"status","info","code"},"body":{...}}.
 */
public class ResponseContent<T> {

	public Header header;
	public T body;

	public T getBody() {
		return body;
	}

	public static class Header {
		private String status;
		private String info;
		private String code;

		public String getInfo() {
			return info;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}
}
