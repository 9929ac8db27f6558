/*
 * Reads an OData collection reply, taking the journal headers from its value array and skipping
 * every other top-level property. If the reply has no value key, getValue returns null, not an
 * empty list.
 */
package si.galsavo.mm.d365.data;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An OData list of D365 customer payment journal headers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365PaymentsHeaderResponse {

	private List<D365PaymentsHeader> value;

	@JsonProperty("value")
	public List<D365PaymentsHeader> getValue() {
		return value;
	}

	public void setValue(List<D365PaymentsHeader> value) {
		this.value = value;
	}
}
