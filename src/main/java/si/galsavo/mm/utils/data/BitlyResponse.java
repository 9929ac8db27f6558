package si.galsavo.mm.utils.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the URL shortener; link is the short URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BitlyResponse {

	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
