package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One link of a reply, e.g. where a saved card is paid or a payment cancelled.
 */
public class NILinkData {

	private String href;

	@JsonProperty("href")
	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	@Override
	public String toString() {
		return new StringBuilder("NILinkData [href=").append(href).append("]").toString();
	}
}
