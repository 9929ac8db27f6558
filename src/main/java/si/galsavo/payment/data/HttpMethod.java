/*
 * The four HTTP verbs, each with its wire name, plus predicates and a forgiving lookup by name.
 */
package si.galsavo.payment.data;

import java.util.Objects;

public enum HttpMethod {

	GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE");

	private HttpMethod(String code) {
		this.code = code;
	}

	private String code;

	public String getCode() {
		return code;
	}

	public boolean isGet() {
		if (this == GET) {
			return true;
		}
		return false;
	}

	public boolean isPost() {
		if (this == POST) {
			return true;
		}
		return false;
	}

	/**
	 * True only for POST and PUT, so DELETE counts as not writeable.
	 */
	public boolean isWriteable() {
		if (this == POST || this == PUT) {
			return true;
		}
		return false;
	}

	/**
	 * Trims the input but matches case-sensitively: " POST " gives POST, while "post", null or
	 * unknown names give GET.
	 */
	public static HttpMethod fromCode(String code) {
		for (HttpMethod type : HttpMethod.values()) {
			if (Objects.nonNull(code) && code.trim().equals(type.getCode())) {
				return type;
			}
		}
		return GET;
	}

}
