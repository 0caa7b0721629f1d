package com.belbeto.body.http;

import com.belbeto.body.http.resbody.GsonHelper;
import com.belbeto.body.http.resbody.ResponseContent;

public class JsonResponse {
	private String response;

	public JsonResponse(String response) {
		this.response = response;
	}

	/**
	 * Any exception during parsing yields null, so callers must null-check.
	 */
	public <T> ResponseContent<T> getResponseContent(Class<T> clazz) {
		ResponseContent<T> resObject = null;
		try {
			resObject = new JsonResHelper<T>().fromJson(response, clazz, GsonHelper.getInstance().getGson());
		} catch (Exception e) {
		}
		return resObject;
	}
}
