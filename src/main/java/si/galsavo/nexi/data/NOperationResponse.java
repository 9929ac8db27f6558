/*
 * Wraps a single NOperation under the JSON key "operation". Nexi.getMitOrderResponse parses its
 * replies into this type.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NOperationResponse {

	private NOperation operation;

	@JsonProperty("operation")
	public NOperation getOperation() {
		return operation;
	}

	public void setOperation(NOperation operation) {
		this.operation = operation;
	}

}
