package com.belbeto.body.http;

import com.google.gson.Gson;
import com.belbeto.body.http.amq.AMQResponseContent;
import com.belbeto.body.http.resbody.ResponseContent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonResHelper<T> extends JsonBean {

	/**
	 * T is erased at runtime, so the content class is passed explicitly.
	 */
	public ResponseContent<T> fromJson(String json, Class<T> clazz,
			Gson gson) {
		return gson.fromJson(json,
				buildType(ResponseContent.class, clazz));
	}

	/**
	 * Builds rawtype<typeArguments>, e.g. ResponseContent plus ExpertOpenResBody gives
	 * ResponseContent<ExpertOpenResBody>.
	 */
	private ParameterizedType buildType(final Class<?> rawtype,
			final Type... typeArguments) {
		return new ParameterizedType() {

			@Override
			public Type getRawType() {
				return rawtype;
			}

			@Override
			public Type[] getActualTypeArguments() {
				return typeArguments;
			}

			// Null because the raw types used here are top-level classes.
			@Override
			public Type getOwnerType() {
				return null;
			}
		};
	}

	/**
	 * parse json
	 */
	public AMQResponseContent<T> fromAMQJson(String json, Class<T> clazz,
                                             Gson gson) {
		// Same as fromJson but with AMQResponseContent as the raw type.
		return gson.fromJson(json,
				buildType(AMQResponseContent.class, clazz));
	}

}
