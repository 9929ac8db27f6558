/*
 * One code and description pair from an error reply, each read from the key of the same name;
 * toString prints both.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One error of a Nexi reply.
 */
public class NError {

	private String code;
	private String description;

	@JsonProperty("code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return new StringBuilder("NError [code=").append(code).append(", description=").append(description).append("]").toString();
	}
}
