/*
 * A Jackson bean for one error entry, binding its code and detail keys; toString prints both on
 * one line.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One error of a Square reply.
 */
public class SquareError {

	private String code;
	private String detail;

	@JsonProperty("code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@JsonProperty("detail")
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquareError [code=").append(code).append(", detail=").append(detail).append("]").toString();
	}
}
