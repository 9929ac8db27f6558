/*
 * Base of every response type here. After parsing, SquareUtils stores the exact response body text
 * in rawContent.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class SquareResponse {
	
	private String rawContent;

	@JsonIgnore
	public String getRawContent() {
		return rawContent;
	}
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

}
