/*
 * Request body for a Nexi MIT order, pairing an NOrder with a contract id. Jackson serializes them
 * under the keys "order" and "contractId", and the no-argument constructor lets it build
 * instances.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NMitOrderRequest {

	private NOrder order;
	private String contractId;

	public NMitOrderRequest() {
	}

	public NMitOrderRequest(NOrder order, String contractId) {
		this.order = order;
		this.contractId = contractId;
	}

	@JsonProperty("order")
	public NOrder getOrder() {
		return order;
	}

	public void setOrder(NOrder order) {
		this.order = order;
	}

	@JsonProperty("contractId")
	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

}
