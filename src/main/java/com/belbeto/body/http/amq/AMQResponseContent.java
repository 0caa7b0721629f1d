package com.belbeto.body.http.amq;

import com.belbeto.body.http.resbody.ResponseContent;

/**
 * A pushed message, in the same envelope as an HTTP reply.
 */
public class AMQResponseContent<T> {

	public ResponseContent.Header header;
	public T body;

	public T getBody() {
		return body;
	}
}
