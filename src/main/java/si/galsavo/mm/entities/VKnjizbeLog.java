/*
 * Maps rows of the V_KNJIZBE_LOG view to a JPA entity that is read through its getters and also
 * carries UI metadata from the si.galsavo.common annotations. The string constants name the bean
 * properties, and the table and form annotations refer to properties through them, so each
 * constant must keep matching its getter name. The "default" table set places twelve columns by
 * position from 10 to 120, hiding the five id columns. The "default" form set exposes recordDate,
 * description and status. All columns are updatable = false, and the single query,
 * VKnjizbeLog.findAll, returns every row with no ordering.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Hidden id columns pair captionKey1 ID_NS with the same captionKey as a visible column. For
 * example, ID_SALDKONT has RECORD_NS plus ID_NS, while SALDKONT_N_RACUNA has RECORD_NS alone. The
 * form captions recordDate as DATE_FROM rather than the table's DATE_NS.
 */
@Entity
@Table(name = "V_KNJIZBE_LOG")
@NamedQuery(name = "VKnjizbeLog.findAll", query = "SELECT v FROM VKnjizbeLog v")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VKnjizbeLog.RECORD_DATE, captionKey = "DATE_NS", position = 10),
				@TableProperties(propertyId = VKnjizbeLog.DATE_CREATE, captionKey = "CREATED_ON", position = 20),
				@TableProperties(propertyId = VKnjizbeLog.SALDKONT_N_RACUNA, captionKey = "RECORD_NS", position = 30),
				@TableProperties(propertyId = VKnjizbeLog.EXCHANGE_N_RACUNA, captionKey = "REGISTER_NS", position = 40),
				@TableProperties(propertyId = VKnjizbeLog.VOUCHER_UNIQUE_NUMBER, captionKey = "VOUCHER_NS", position = 50),
				@TableProperties(propertyId = VKnjizbeLog.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 60),
				@TableProperties(propertyId = VKnjizbeLog.ID_SALDKONT, captionKey = "RECORD_NS", captionKey1 = "ID_NS", position = 70, visible = false),
				@TableProperties(propertyId = VKnjizbeLog.ID_SALDKONT_ZAP, captionKey = "CLOSURE_NS", captionKey1 = "ID_NS", position = 80, visible = false),
				@TableProperties(propertyId = VKnjizbeLog.ID_EXCHANGE, captionKey = "REGISTER_NS", captionKey1 = "ID_NS", position = 90, visible = false),
				@TableProperties(propertyId = VKnjizbeLog.ID_VOUCHER, captionKey = "VOUCHER_NS", captionKey1 = "ID_NS", position = 100, visible = false),
				@TableProperties(propertyId = VKnjizbeLog.STATUS, captionKey = "STATUS_NS", position = 110),
				@TableProperties(propertyId = VKnjizbeLog.ID_KNJIZBE_LOG, captionKey = "ID_NS", position = 120, visible = false)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VKnjizbeLog.RECORD_DATE, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKnjizbeLog.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKnjizbeLog.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.TEXT_FIELD)
		})
})
public class VKnjizbeLog implements Serializable {
	private static final long serialVersionUID = 1L;

	//Properties, tableProperties und formProperties
	public static final String DATE_CREATE = "dateCreate";
	public static final String DESCRIPTION = "description";
	public static final String EXCHANGE_N_RACUNA = "exchangeNRacuna";
	public static final String ID_EXCHANGE = "idExchange";
	public static final String ID_KNJIZBE_LOG = "idKnjizbeLog";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_SALDKONT_ZAP = "idSaldkontZap";
	public static final String ID_VOUCHER = "idVoucher";
	public static final String RECORD_DATE = "recordDate";
	public static final String RECORD_NUMBER = "recordNumber";
	public static final String SALDKONT_N_RACUNA = "saldkontNRacuna";
	public static final String STATUS = "status";
	public static final String VOUCHER_UNIQUE_NUMBER = "voucherUniqueNumber";
	
	// idKnjizbeLog is the identifier. Because @Id is on its getter, JPA reaches every field here
	// through the getter and setter pairs rather than directly.
	private Long idKnjizbeLog;
	private LocalDateTime dateCreate;
	private String description;
	private String exchangeNRacuna;
	private Long idExchange;
	private Long idSaldkont;
	private Long idSaldkontZap;
	private Long idVoucher;
	// recordDate backs the first table column and the only date field of the form.
	private LocalDate recordDate;
	private String recordNumber;
	private String saldkontNRacuna;
	private String status;
	private String voucherUniqueNumber;
	
	@Id
	@Column(name = "ID_KNJIZBE_LOG", updatable = false)
	public Long getIdKnjizbeLog() {
		return idKnjizbeLog;
	}
	
	public void setIdKnjizbeLog(Long idKnjizbeLog) {
		this.idKnjizbeLog = idKnjizbeLog;
	}
	
	// LocalDateTime keeps the time of creation, unlike recordDate, which is a LocalDate holding
	// only the day. Neither takes @Temporal, which applies to java.util.Date and Calendar.
	@Column(name = "DATE_CREATE", updatable = false)
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	// No column name is given, so the default name derived from the property, description, is
	// used; the same holds for status further down.
	@Column(updatable = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "EXCHANGE_N_RACUNA", updatable = false)
	public String getExchangeNRacuna() {
		return exchangeNRacuna;
	}

	public void setExchangeNRacuna(String exchangeNRacuna) {
		this.exchangeNRacuna = exchangeNRacuna;
	}

	@Column(name = "ID_EXCHANGE", updatable = false)
	public Long getIdExchange() {
		return idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_SALDKONT_ZAP", updatable = false)
	public Long getIdSaldkontZap() {
		return idSaldkontZap;
	}

	public void setIdSaldkontZap(Long idSaldkontZap) {
		this.idSaldkontZap = idSaldkontZap;
	}

	@Column(name = "ID_VOUCHER", updatable = false)
	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

	@Column(name = "RECORD_DATE", updatable = false)
	public LocalDate getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(LocalDate recordDate) {
		this.recordDate = recordDate;
	}

	@Column(name = "RECORD_NUMBER", updatable = false)
	public String getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(String recordNumber) {
		this.recordNumber = recordNumber;
	}

	@Column(name = "SALDKONT_N_RACUNA", updatable = false)
	public String getSaldkontNRacuna() {
		return saldkontNRacuna;
	}

	public void setSaldkontNRacuna(String saldkontNRacuna) {
		this.saldkontNRacuna = saldkontNRacuna;
	}

	// status is both a visible table column at position 110 and a text field in the form, so
	// renaming the property means changing the STATUS constant together with the getter.
	@Column(updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "VOUCHER_UNIQUE_NUMBER", updatable = false)
	public String getVoucherUniqueNumber() {
		return voucherUniqueNumber;
	}

	public void setVoucherUniqueNumber(String voucherUniqueNumber) {
		this.voucherUniqueNumber = voucherUniqueNumber;
	}
}
