/*
 * Carries one optional idWebCall; when built without arguments it stays null.
 */
package si.galsavo.mmweb.events.main;

public class AddNewCustomerSupplierEvent {

	private Long idWebCall;

	public AddNewCustomerSupplierEvent() {
	}

	public AddNewCustomerSupplierEvent(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	public Long getIdWebCall() {
		return idWebCall;
	}
}
