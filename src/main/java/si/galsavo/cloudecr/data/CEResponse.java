/*
 * Holds the raw response text; JsonIgnore on its getter keeps it out of Jackson's JSON mapping.
 */
package si.galsavo.cloudecr.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class CEResponse {

	private String rawContent;
	
	@JsonIgnore
	public String getRawContent() {
		return rawContent;
	}
	
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
}
