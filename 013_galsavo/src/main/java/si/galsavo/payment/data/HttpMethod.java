/*
 * Enumerates the three HTTP verbs used here, each carrying its wire name, with read and write
 * predicates and a lenient lookup by name.
 */
package si.galsavo.payment.data;

import java.util.Objects;

public enum HttpMethod {
	GET("GET"),
	POST("POST"),
	PUT("PUT");
	
	private String code;
	
	private HttpMethod(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return this.code;
	}
	
	public boolean isGet() {
		return this == GET;
	}
	
	public boolean isPost() {
		return this == POST;
	}
	
	public boolean isWriteable() {
		return this == POST || this == PUT;
	}
	
	/**
	 * Matches the trimmed code case-sensitively, so " POST " gives POST, but "post", null or any
	 * unknown code falls back to GET.
	 */
	public static HttpMethod fromCode(String code) {
		for (HttpMethod type : values()) {
			if(Objects.nonNull(code) && code.trim().equals(type.getCode())) {
				return type;
			}
		}
		return HttpMethod.GET;
	}
}
