/*
 * Reads an OData collection reply into a list of D365Payment from the value array and ignores
 * other keys. A reply without value leaves the list null.
 */
package si.galsavo.mm.d365.data;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An OData list of D365 customer payment journal lines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365PaymentsResponse {

	private List<D365Payment> value;

	@JsonProperty("value")
	public List<D365Payment> getValue() {
		return value;
	}

	public void setValue(List<D365Payment> value) {
		this.value = value;
	}
}
