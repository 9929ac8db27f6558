/*
 * Read-only style summary bean holding four BigDecimal totals: open and uninvoiced work orders,
 * and open and confirmed offers. Each getter is annotated to show as a text field with a caption
 * key equal to its constant's name.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

public class WorkOrdersSumViewData {
	
	/**
	 * Each constant equals its bean property name. Keep each in step with the matching field and
	 * getter when renaming.
	 */
	public static final String OPEN_WORK_ORDERS = "openWorkOrders";
	public static final String UNINVOICED_WORK_ORDERS = "uninvoicedWorkOrders";
	public static final String OPEN_OFFERS = "openOffers";
	public static final String CONFIRMED_OFFERS = "confirmedOffers";

	private BigDecimal openWorkOrders;
	private BigDecimal uninvoicedWorkOrders;
	private BigDecimal openOffers;
	private BigDecimal confirmedOffers;
	
	/**
	 * The only constructor, so all four totals must be supplied at creation. Any of them may be
	 * null, and setters can replace them afterwards.
	 */
	public WorkOrdersSumViewData(BigDecimal openWorkOrders, BigDecimal uninvoicedWorkOrders, BigDecimal openOffers, BigDecimal confirmedOffers) {
		this.openWorkOrders = openWorkOrders;
		this.uninvoicedWorkOrders = uninvoicedWorkOrders;
		this.openOffers = openOffers;
		this.confirmedOffers = confirmedOffers;
	}

	/**
	 * A BigDecimal is bound to a text field here. How it is formatted and parsed depends on the
	 * form builder that reads this annotation.
	 */
	@FormProperties(captionKey = "OPEN_WORK_ORDERS", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getOpenWorkOrders() {
		return openWorkOrders;
	}

	public void setOpenWorkOrders(BigDecimal openWorkOrders) {
		this.openWorkOrders = openWorkOrders;
	}

	@FormProperties(captionKey = "UNINVOICED_WORK_ORDERS", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getUninvoicedWorkOrders() {
		return uninvoicedWorkOrders;
	}

	public void setUninvoicedWorkOrders(BigDecimal uninvoicedWorkOrders) {
		this.uninvoicedWorkOrders = uninvoicedWorkOrders;
	}
	
	@FormProperties(captionKey = "OPEN_OFFERS", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getOpenOffers() {
		return openOffers;
	}

	public void setOpenOffers(BigDecimal openOffers) {
		this.openOffers = openOffers;
	}
	
	@FormProperties(captionKey = "CONFIRMED_OFFERS", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getConfirmedOffers() {
		return confirmedOffers;
	}

	public void setConfirmedOffers(BigDecimal confirmedOffers) {
		this.confirmedOffers = confirmedOffers;
	}
}
