/*
 * JPA entity for M_VZORCI_INVOICE rows, each a dated amount or percentage for a vps, in an order
 * slot. A null idStoritve marks a row not yet invoiced. Named queries list a vps's rows by
 * serviceDate, either all of them or only uninvoiced ones up to a date, and give the earliest date
 * and the count of uninvoiced rows. The table and form annotations name which properties a UI
 * shows and edits, with the amount type filled from PaymentAmountType.getAvailableTypes. The
 * transient updated flag and isNewEntry track edit state that is never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * The persistent class for the M_VZORCI_INVOICE database table.
 *
 */
@Entity
@Table(name = "M_VZORCI_INVOICE")
@NamedQueries({
		// Each query filters on :idvps. The uninvoiced ones also require idStoritve to be null.
		@NamedQuery(name = MVzorciInvoice.QUERY_NAME_GET_ALL_FOR_IDVPS_AND_DATE,
				query = "SELECT M FROM MVzorciInvoice M WHERE M." + MVzorciInvoice.ID_VPS
						+ " = :idvps AND M." + MVzorciInvoice.SERVICE_DATE + " <= :date and M."
						+ MVzorciInvoice.ID_STORITVE + " is null order by M." + MVzorciInvoice.SERVICE_DATE),
		@NamedQuery(name = MVzorciInvoice.QUERY_NAME_GET_ALL_FOR_IDVPS,
				query = "SELECT M FROM MVzorciInvoice M WHERE M." + MVzorciInvoice.ID_VPS
						+ " = :idvps order by M." + MVzorciInvoice.SERVICE_DATE),
		@NamedQuery(name = MVzorciInvoice.QUERY_NAME_GET_MIN_SERVICE_DATE,
				query = "SELECT MIN(M." + MVzorciInvoice.SERVICE_DATE + ") FROM MVzorciInvoice M WHERE M."
						+ MVzorciInvoice.ID_VPS + " = :idvps and M." + MVzorciInvoice.ID_STORITVE + " is null"),
		@NamedQuery(name = MVzorciInvoice.QUERY_NAME_COUNT_UNINVOICED_RECORDS,
				query = "SELECT COUNT(M) FROM MVzorciInvoice M WHERE M." + MVzorciInvoice.ID_VPS
						+ " = :idvps and M." + MVzorciInvoice.ID_STORITVE + " is null")
})
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = MVzorciInvoice.SERVICE_DATE, captionKey = "DATE_NS", position = 10),
				@TableProperties(propertyId = MVzorciInvoice.ORDER_NUMBER, captionKey = "ORDER_NS", position = 20),
				@TableProperties(propertyId = MVzorciInvoice.AMOUNT_TYPE, captionKey = "TYPE_NS", position = 30),
				@TableProperties(propertyId = MVzorciInvoice.SERVICE_AMOUNT, captionKey = "AMOUNT_NS", position = 40),
				@TableProperties(propertyId = MVzorciInvoice.ID_STORITVE, captionKey = "SERVICE_NS", position = 50)
		})
})
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = MVzorciInvoice.SERVICE_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = MVzorciInvoice.AMOUNT_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
				@FormProperties(propertyId = MVzorciInvoice.SERVICE_AMOUNT, captionKey = "AMOUNT_NS", fieldType = FieldType.TEXT_FIELD)
		})
})
public class MVzorciInvoice implements Serializable {
	private static final long serialVersionUID = 1L;

	// Uninvoiced rows for :idvps with serviceDate on or before :date, oldest first.
	public static final String QUERY_NAME_GET_ALL_FOR_IDVPS_AND_DATE = "MVzorciInvoice.getAllForIdVpsAndDate";
	// Every row for :idvps, invoiced or not, oldest first.
	public static final String QUERY_NAME_GET_ALL_FOR_IDVPS = "MVzorciInvoice.getAllForIdVps";
	// Earliest serviceDate among uninvoiced rows, or null when there are none.
	public static final String QUERY_NAME_GET_MIN_SERVICE_DATE = "MVzorciInvoice.getMinServiceDate";
	// Counts the same uninvoiced rows the minimum-date query scans, returned as a Long.
	public static final String QUERY_NAME_COUNT_UNINVOICED_RECORDS = "MVzorciInvoice.getCountuninvoicedRecords";

	// Property names shared by the JPQL above and the propertyId values of the table and form
	// annotations, so they must match the getter property names.
	public static final String ID_VZORCI_INVOICE = "idVzorciInvoice";
	public static final String AMOUNT_TYPE = "amountType";
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_VPS = "idVps";
	public static final String ORDER_NUMBER = "orderNumber";
	public static final String SERVICE_AMOUNT = "serviceAmount";
	public static final String SERVICE_DATE = "serviceDate";

	private Long idVzorciInvoice;
	private String amountType;
	private Long idStoritve;
	private Long idVps;
	private Integer orderNumber;
	private BigDecimal serviceAmount;
	private LocalDate serviceDate;
	// Transient edit marker. It is never persisted and is not copied by the copy constructor.
	private Boolean updated;

	// Codes stored in amountType. AMOUNT and PERCENTAGE tell how serviceAmount is read, and
	// UNKNOWN covers any other code.
	public enum PaymentAmountType {
		UNKNOWN("UNKNOWN"),
		AMOUNT("Z"),
		PERCENTAGE("P");
		
		private final String code;
		
		private PaymentAmountType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Matches with areTrimmedUpperStrEql, so " z " resolves to AMOUNT. No match returns
		 * UNKNOWN, so callers never get null back.
		 */
		public static PaymentAmountType fromCode(String code) {
			for (PaymentAmountType type : PaymentAmountType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Unlike the service types list, this one includes UNKNOWN, so "undefined" is a selectable
		 * combo box value. The form binds the entry's value (the code) to amountType.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "AMOUNT_NS"), AMOUNT.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "PERCENTAGE_NS"), PERCENTAGE.getCode()));
			
			return availableTypes;
		}
	}
	
	public MVzorciInvoice() {
	}

	public MVzorciInvoice(Long idVzorciInvoice, String amountType, Long idStoritve, Long idVps, Integer orderNumber,
			BigDecimal serviceAmount, LocalDate serviceDate) {
		this.idVzorciInvoice = idVzorciInvoice;
		this.amountType = amountType;
		this.idStoritve = idStoritve;
		this.idVps = idVps;
		this.orderNumber = orderNumber;
		this.serviceAmount = serviceAmount;
		this.serviceDate = serviceDate;
	}

	// Copies every persisted field, including the id, so the copy of a stored row is not a new
	// entry. updated is left null. Passing null throws NullPointerException at the first getter
	// call.
	public MVzorciInvoice(MVzorciInvoice mVzorciInvoice) {
		this(mVzorciInvoice.getIdVzorciInvoice(), mVzorciInvoice.getAmountType(), mVzorciInvoice.getIdStoritve(),
				mVzorciInvoice.getIdVps(), mVzorciInvoice.getOrderNumber(), mVzorciInvoice.getServiceAmount(),
				mVzorciInvoice.getServiceDate());
	}

	// Property access again. allocationSize=1 takes one value from M_VZORCI_INVOICE_SEQ per
	// insert, and the id stays null until persist.
	@Id
	@SequenceGenerator(name = "M_VZORCI_INVOICE_IDVZORCIINVOICE_GENERATOR", sequenceName = "M_VZORCI_INVOICE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_VZORCI_INVOICE_IDVZORCIINVOICE_GENERATOR")
	@Column(name = "ID_VZORCI_INVOICE")
	public Long getIdVzorciInvoice() {
		return idVzorciInvoice;
	}

	public void setIdVzorciInvoice(Long idVzorciInvoice) {
		this.idVzorciInvoice = idVzorciInvoice;
	}

	@Column(name = "AMOUNT_TYPE")
	public String getAmountType() {
		return amountType;
	}

	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "ID_VPS")
	public Long getIdVps() {
		return idVps;
	}

	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}

	@Column(name = "ORDER_NUMBER")
	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}

	@Column(name = "SERVICE_AMOUNT")
	public BigDecimal getServiceAmount() {
		return serviceAmount;
	}

	public void setServiceAmount(BigDecimal serviceAmount) {
		this.serviceAmount = serviceAmount;
	}

	@Column(name = "SERVICE_DATE")
	public LocalDate getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(LocalDate serviceDate) {
		this.serviceDate = serviceDate;
	}

	@Transient
	public Boolean getUpdated() {
		return updated;
	}

	public void setUpdated(Boolean updated) {
		this.updated = updated;
	}
	
	// True while the id is null: after the no-arg or full constructor with a null id, and until
	// the first persist assigns a sequence value. Marked @Transient so JPA does not map it.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idVzorciInvoice);
	}
}
