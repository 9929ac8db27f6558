package si.galsavo.mm.api.common.data;

/**
 * A web resource, as the REST API returns it: its id, localized name and URL.
 */
public class WebResourceData {

	private Long webResourceId;
	private String name;
	private String url;

	public Long getWebResourceId() {
		return webResourceId;
	}

	public void setWebResourceId(Long webResourceId) {
		this.webResourceId = webResourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
