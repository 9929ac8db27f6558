/*
 * Maps rows of V_PAYMENT_RESPONSE to a JPA bean accessed through its getters, and describes a
 * default grid and form for it in class-level annotations. Persisted getters carry the stored
 * response data. The @Transient ones hold two date bounds, a status description and a saldkont id,
 * none of which are read from or written to the table. getResponseContent is the only method with
 * logic. It prefers a response body kept in a file and falls back to the inline content column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

/**
 * Grid columns run in position order from 10 to 80. The status column shows
 * internalStatusDescription rather than internalStatus, and the String terminal column is flagged
 * booleanString. The form's status combo binds NameValueData items through value onto the Integer
 * internalStatus. Its date range uses the two transient LocalDate bounds, not the LocalDateTime
 * responseDate.
 */
@Entity
@Table(name = "V_PAYMENT_RESPONSE")
@TablePropertiesSets(tablePropertiesSets = 
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VPaymentResponse.ID, captionKey = "ID_NS", position = 10),
		@TableProperties(propertyId = VPaymentResponse.RESPONSE_DATE, captionKey = "DATE_NS", timeVisible = true, position = 20),
		@TableProperties(propertyId = VPaymentResponse.TRANSACTION_ID, captionKey = "TRANSACTION_ID", position = 30),
		@TableProperties(propertyId = VPaymentResponse.REFERENCE_CODE, captionKey = "REFERENCE_NUMBER", position = 40),
		@TableProperties(propertyId = VPaymentResponse.APPROVED_AMOUNT, captionKey = "AMOUNT_NS", position = 50),
		@TableProperties(propertyId = VPaymentResponse.INTERNAL_STATUS_DESCRIPTION, captionKey = "STATUS_NS", position = 60),
		@TableProperties(propertyId = VPaymentResponse.TERMINAL, captionKey = "POS", booleanString = true, position = 70),
		@TableProperties(propertyId = VPaymentResponse.MESSAGE, captionKey = "MESSAGE_NS", position = 80),
	}))
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VPaymentResponse.INTERNAL_STATUS, captionKey = "STATUS_NS",
				fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = VPaymentResponse.TRANSACTION_ID, captionKey = "TRANSACTION_ID", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPaymentResponse.REFERENCE_CODE, captionKey = "REFERENCE_NUMBER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPaymentResponse.APPROVED_AMOUNT, captionKey = "AMOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPaymentResponse.RESPONSE_DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VPaymentResponse.RESPONSE_DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
	})})
public class VPaymentResponse implements Serializable{
	private static final long serialVersionUID = 1L;

	// Property ids referenced by the annotations. Each value must equal the bean name of its
	// getter, e.g. getIdPaymentRequest gives idPaymentRequest, or the name-based match is lost.
	public static final String ID = "id";
	public static final String CONTENT = "content";
	public static final String CONTENT_FILE_EXTENSION = "contentFileExtension";
	public static final String CONTENT_FILE_REFERENCE = "contentFileReference";
	public static final String INTERNAL_STATUS = "internalStatus";
	public static final String MESSAGE = "message";
	public static final String REFERENCE_CODE = "referenceCode";
	public static final String RESPONSE_DATE = "responseDate";
	public static final String RESPONSE_ID = "responseId";
	public static final String STATUS_CODE = "statusCode";
	public static final String TRANSACTION_ID = "transactionId";
	public static final String ID_PAYMENT_REQUEST = "idPaymentRequest";
	public static final String APPROVED_AMOUNT = "approvedAmount";
	public static final String TERMINAL = "terminal";
	
	// Ids of @Transient properties that appear only as form or grid fields.
	public static final String RESPONSE_DATE_FROM = "responseDateFrom";
	public static final String RESPONSE_DATE_TO = "responseDateTo";
	public static final String INTERNAL_STATUS_DESCRIPTION = "internalStatusDescription";
	
	private Long id;
	private String content;
	private String contentFileExtension;
	private String contentFileReference;
	private Integer internalStatus;
	private String message;
	private String referenceCode;
	private LocalDateTime responseDate;
	private String responseId;
	private String statusCode;
	private String transactionId;
	private Long idPaymentRequest;
	private BigDecimal approvedAmount;
	private String terminal;
	
	private LocalDate responseDateFrom;
	private LocalDate responseDateTo;
	private String internalStatusDescription;
	private Long idSaldkont;
	
	// @Id on the getter selects property access, so every getter not marked @Transient is mapped.
	// getContent has no @Column, so it uses the default column name derived from content.
	@Id
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	// The inline body, stored as a large object. getResponseContent returns it only when
	// contentFileReference is null or blank.
	@Lob
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	@Column(name = "CONTENT_FILE_EXTENSION")
	public String getContentFileExtension() {
		return contentFileExtension;
	}
	public void setContentFileExtension(String contentFileExtension) {
		this.contentFileExtension = contentFileExtension;
	}
	// When this is not blank, getResponseContent loads the file stored under PAYMENT_RESPONSE with
	// this reference, and the inline content is ignored.
	@Column(name = "CONTENT_FILE_REFERENCE")
	public String getContentFileReference() {
		return contentFileReference;
	}
	public void setContentFileReference(String contentFileReference) {
		this.contentFileReference = contentFileReference;
	}
	@Column(name = "INTERNAL_STATUS")
	public Integer getInternalStatus() {
		return internalStatus;
	}
	public void setInternalStatus(Integer internalStatus) {
		this.internalStatus = internalStatus;
	}
	// A large object whose column name is quoted so that JPA emits MESSAGE as a delimited
	// identifier, matched exactly as written.
	@Lob
	@Column(name = "\"MESSAGE\"")
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Column(name = "REFERENCE_CODE")
	public String getReferenceCode() {
		return referenceCode;
	}
	public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}
	@Column(name = "RESPONSE_DATE")
	public LocalDateTime getResponseDate() {
		return responseDate;
	}
	public void setResponseDate(LocalDateTime responseDate) {
		this.responseDate = responseDate;
	}
	@Column(name = "RESPONSE_ID")
	public String getResponseId() {
		return responseId;
	}
	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}
	@Column(name = "STATUS_CODE")
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	@Column(name = "TRANSACTION_ID")
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	@Column(name = "ID_PAYMENT_REQUEST")
	public Long getIdPaymentRequest() {
		return idPaymentRequest;
	}
	public void setIdPaymentRequest(Long idPaymentRequest) {
		this.idPaymentRequest = idPaymentRequest;
	}
	@Column(name = "APPROVED_AMOUNT")
	public BigDecimal getApprovedAmount() {
		return approvedAmount;
	}
	public void setApprovedAmount(BigDecimal approvedAmount) {
		this.approvedAmount = approvedAmount;
	}
	@Column(name = "TERMINAL")
	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	
	
	@Transient
	public LocalDate getResponseDateFrom() {
		return responseDateFrom;
	}
	public void setResponseDateFrom(LocalDate responseDateFrom) {
		this.responseDateFrom = responseDateFrom;
	}
	@Transient
	public LocalDate getResponseDateTo() {
		return responseDateTo;
	}
	public void setResponseDateTo(LocalDate responseDateTo) {
		this.responseDateTo = responseDateTo;
	}
	@Transient
	public String getInternalStatusDescription() {
		return internalStatusDescription;
	}
	public void setInternalStatusDescription(String internalStatusDescription) {
		this.internalStatusDescription = internalStatusDescription;
	}
	// Transient here, although the payment link entity maps a column of the same name. It is never
	// loaded from V_PAYMENT_RESPONSE and stays null until set.
	@Transient
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	// @Transient keeps JPA from treating this getter as a persistent property, since property
	// access would otherwise look for a responseContent column and setter. If contentFileReference
	// passes StringUtils.isNotBlank, the file bytes fetched by FileCRUD for PAYMENT_RESPONSE and
	// that reference are returned as text. Otherwise, for example with a reference of only spaces,
	// the inline content is returned, which may itself be null.
	@Transient
	public String getResponseContent() {
		if(StringUtils.isNotBlank(contentFileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("PAYMENT_RESPONSE", contentFileReference);
			// Always decodes as UTF-8; contentFileExtension plays no part in reading the body.
			return new String(fileByteData.getFileData(), StandardCharsets.UTF_8);
		}
		return content;
	}
	
}
