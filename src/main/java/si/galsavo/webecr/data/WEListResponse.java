package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A list reply; its entries are under "results".
 */
public class WEListResponse<T> {

	private List<T> results;

	@JsonProperty("results")
	public List<T> getResults() {
		return results;
	}

	public void setResults(List<T> results) {
		this.results = results;
	}

}
