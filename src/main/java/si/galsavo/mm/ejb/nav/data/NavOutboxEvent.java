package si.galsavo.mm.ejb.nav.data;

/**
 * Fired to read the purchase receipts from the outbox; the observers set the number of records read.
 */
public class NavOutboxEvent {

	private Long numberOfRecords;

	public NavOutboxEvent() {

	}

	public Long getNumberOfRecords() {
		return numberOfRecords;
	}

	public void setNumberOfRecords(Long numberOfRecords) {
		this.numberOfRecords = numberOfRecords;
	}
}
