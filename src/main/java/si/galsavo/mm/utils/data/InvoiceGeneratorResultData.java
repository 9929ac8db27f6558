package si.galsavo.mm.utils.data;

import java.util.List;

import si.galsavo.mm.entities.MStoritve;

/**
 * Services generated from samples, with the error text of the samples that failed (null when all succeeded).
 */
public class InvoiceGeneratorResultData {

	private String errorMessage;
	private List<MStoritve> services;

	public InvoiceGeneratorResultData(String errorMessage, List<MStoritve> services) {
		this.errorMessage = errorMessage;
		this.services = services;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<MStoritve> getServices() {
		return services;
	}

	public void setServices(List<MStoritve> services) {
		this.services = services;
	}
}
