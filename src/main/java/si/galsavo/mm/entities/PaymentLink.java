/*
 * JPA entity for one row of PAYMENT_LINK, which records a payment request with its amount, link,
 * status, and references to the invoice, work order, contract or other record it belongs to.
 * Mapping uses property access: annotations sit on the getters, and the id comes from a database
 * sequence. Named JPQL queries find rows by their lookup keys. The nested enums turn the raw
 * stored values of STATUS and REQUEST_TYPE into typed constants. Transient helpers build typed
 * views from those raw values on each call, and getIdBasedOnTransactionType picks the related
 * record id that matches the request type.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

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

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(name = "PAYMENT_LINK")
@NamedQueries({
		// The last query treats status = 0 as an unfinished link, which is the code of
		// PaymentLinkStatus.CREATED, so the literal and the enum must change together. It keeps
		// only links whose idSaldkont belongs to a Saldkont row with sdkRnPl = 'R' and zaprto =
		// '0'.
		@NamedQuery(name = PaymentLink.QUERY_NAME_GET_BY_ID_SALDKONT_AND_REQUEST_TYPE, query = "SELECT P FROM PaymentLink P WHERE P.idSaldkont = :idSaldkont AND P.requestType = :requestType"),
		@NamedQuery(name = PaymentLink.QUERY_NAME_GET_BY_ID_SALDKONT, query = "SELECT P FROM PaymentLink P WHERE P.idSaldkont = :idSaldkont"),
		@NamedQuery(name = PaymentLink.QUERY_NAME_GET_BY_ID_DN_AND_REQUEST_TYPE, query = "SELECT P FROM PaymentLink P WHERE P.idDn = :idDn AND P.requestType = :requestType"),
		@NamedQuery(name = PaymentLink.QUERY_NAME_GET_BY_UNIQUE_CODE, query = "SELECT P FROM PaymentLink P WHERE P.uniqueCode = :uniqueCode"),
		@NamedQuery(name = PaymentLink.QUERY_NAME_GET_BY_TRANSACTION_ID, query = "SELECT P FROM PaymentLink P WHERE P.transactionId = :transactionId"),
		@NamedQuery(name = PaymentLink.QUERY_NAME_GET_BY_REQUEST_ID, query = "SELECT P FROM PaymentLink P WHERE P.requestId = :requestId"),
		@NamedQuery(name = PaymentLink.QUERY_NAME_GET_ALL_UNCOMPLETED_FOR_OPEN_INVOICES, query = "SELECT P FROM PaymentLink P WHERE P.status = 0 AND P.idSaldkont IN (SELECT S.idSaldkont FROM Saldkont S WHERE S.sdkRnPl = 'R' AND S.zaprto = '0')"),})
public class PaymentLink implements Serializable {

	private static final long serialVersionUID = 1L;
	// Query names must be compile-time constants because the @NamedQuery annotations above use
	// them, and callers pass the same strings to look the queries up.
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT_AND_REQUEST_TYPE = "PaymentLink.getByIdSaldkontAndRequestType";
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "PaymentLink.getByIdSaldkont";
	public static final String QUERY_NAME_GET_BY_ID_DN_AND_REQUEST_TYPE = "PaymentLink.getByIdDnAndRequestType";
	public static final String QUERY_NAME_GET_BY_UNIQUE_CODE = "PaymentLink.getByUniqueCode";
	public static final String QUERY_NAME_GET_BY_TRANSACTION_ID = "PaymentLink.getByTransactionId";
	public static final String QUERY_NAME_GET_BY_REQUEST_ID = "PaymentLink.getByRequestId";
	public static final String QUERY_NAME_GET_ALL_UNCOMPLETED_FOR_OPEN_INVOICES = "PaymentLink.getAllUncompletedForOpenInvoices";

	// Each string equals the name of a mapped property, so it can stand in for that property name
	// in code that refers to properties by name; a renamed property needs its constant updated
	// too.
	public static final String ID = "id";
	public static final String AMOUNT = "amount";
	public static final String CURRENCY = "currency";
	public static final String DATE_CREATED = "dateCreated";
	public static final String EXPIRY = "expiry";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String LINK = "link";
	public static final String LINK_REFERENCE_ID = "linkReferenceId";
	public static final String PRODUCT = "product";
	public static final String UNIQUE_CODE = "uniqueCode";
	public static final String USER_CREATED = "userCreated";
	public static final String STATUS = "status";
	public static final String ID_DN = "idDn";
	public static final String TRANSACTION_ID = "transactionId";
	public static final String CAPTURE = "capture";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String REQUEST_TYPE = "requestType";
	public static final String REQUEST_ID = "requestId";
	public static final String VOIDED = "voided";
	public static final String PAGE_CONTENT = "pageContent";
	public static final String CREDIT_CARD_ISSUER = "creditCardIssuer";
	public static final String ID_RACUNA = "idRacuna";
	public static final String TEMPORARY_CREDIT_CARD = "temporaryCreditCard";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String COMMISSION_AMOUNT = "commissionAmount";
	public static final String ID_CARDS = "idCards";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String CALLER_URL_ACTION = "callerUrlAction";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String APPLICATION_ID = "applicationId";
	public static final String INTERNAL = "internal";
	public static final String RESPONSE_MESSAGE = "responseMessage";
	public static final String ID_PAYMENT_RESPONSE = "idPaymentResponse";
	public static final String ID_QUESTIONNAIRE_ANSWER_MASTER = "idQuestionnaireAnswerMaster";
	public static final String ID_PARAMETER_DATA = "idParameterData";

	// Each code is the raw Long stored in the STATUS column, and UNKNOWN's -10 is the fallback for
	// values that match no other constant.
	public enum PaymentLinkStatus {
		UNKNOWN(-10L), CREATED(0L), APPROVED(1L), ERROR(-1L);

		private final Long code;

		private PaymentLinkStatus(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public boolean isCreated() {
			return this == PaymentLinkStatus.CREATED;
		}

		public boolean isApproved() {
			return this == PaymentLinkStatus.APPROVED;
		}

		/**
		 * Linear scan over all constants, compared with NumberUtils.isEqualTo; a stored value such
		 * as 5 matches nothing and yields UNKNOWN rather than an exception.
		 */
		public static PaymentLinkStatus fromCode(Long value) {
			for (PaymentLinkStatus type : PaymentLinkStatus.values()) {
				if (NumberUtils.isEqualTo(type.getCode(), value)) {
					return type;
				}
			}
			return PaymentLinkStatus.UNKNOWN;
		}

		// UNKNOWN is left out.
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			// List order is the order of the options; each entry pairs a translated label with the
			// Long code, so a selected value can go back through fromCode.
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("OPEN_A_1SM"), CREATED.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("APPROVED_A_1SF"), APPROVED.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("ERROR_NS"), ERROR.getCode()));
			return availableTypes;
		}
	}

	// Each code string is identical to its constant name and is what the REQUEST_TYPE column
	// holds.
	public enum RequestType {
		UNKNOWN("UNKNOWN"), INVOICE("INVOICE"), WORK_ORDER("WORK_ORDER"), CONTRACT("CONTRACT"), TOKEN("TOKEN"), DIRECT_DEBIT_AUTH("DIRECT_DEBIT_AUTH");

		private final String code;

		private RequestType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Only INVOICE, WORK_ORDER and CONTRACT count as payments; TOKEN, DIRECT_DEBIT_AUTH and
		 * UNKNOWN return false.
		 */
		public boolean isPayment() {
			return isInvoice() || isWorkOrder() || isContract();
		}

		public boolean isInvoice() {
			return this == RequestType.INVOICE;
		}

		public boolean isWorkOrder() {
			return this == RequestType.WORK_ORDER;
		}

		public boolean isContract() {
			return this == RequestType.CONTRACT;
		}

		public boolean isToken() {
			return this == RequestType.TOKEN;
		}

		public boolean isDirectDebitAuth() {
			return this == RequestType.DIRECT_DEBIT_AUTH;
		}

		/**
		 * Compares every constant's code to the input with StringUtils.areTrimmedStrEql and falls
		 * back to UNKNOWN when none match, so an unrecognised stored string never throws.
		 */
		public static RequestType fromCode(String code) {
			for (RequestType type : RequestType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return RequestType.UNKNOWN;
		}

		// UNKNOWN is left out.
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			// Unlike PaymentLinkStatus, the values here are String codes, matching what
			// REQUEST_TYPE stores.
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("INVOICE_NS"), INVOICE.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("WORK_ORDER"), WORK_ORDER.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CONTRACT_NS"), CONTRACT.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("TOKEN_NS"), TOKEN.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("DIRECT_DEBIT_AUTHORIZATION"), DIRECT_DEBIT_AUTH.getCode()));
			return availableTypes;
		}
	}

	// Fields hold raw column values; status and requestType stay as Long and String, and their
	// enum forms are derived only through the transient getters. capture and voided are strings
	// that the transient helpers read as booleans.
	private Long id;
	private BigDecimal amount;
	private String currency;
	private LocalDateTime dateCreated;
	private LocalDateTime expiry;
	private Long idSaldkont;
	private String link;
	private String linkReferenceId;
	private String product;
	private String uniqueCode;
	private String userCreated;
	private Long status;
	private Long idDn;
	private String transactionId;
	private String capture;
	private Long idLastnika;
	private String requestType;
	private String requestId;
	private String voided;
	private String pageContent;
	private String creditCardIssuer;
	private Long idRacuna;
	private String temporaryCreditCard;
	private Long nnlocationId;
	private BigDecimal commissionAmount;
	private String idCards;
	private Long idPogodbe;
	private String callerUrlAction;
	private Long idPlovila;
	private String applicationId;
	private String internal;
	private String responseMessage;
	private Long idPaymentResponse;
	private Long idQuestionnaireAnswerMaster;
	private Long idParameterData;

	// JPA needs a no-argument constructor to create instances when it loads rows.
	public PaymentLink() {
	}

	// Putting @Id on a getter switches the entity to property access, so every getter/setter pair
	// is mapped unless marked @Transient. With allocationSize 1 the provider takes one value from
	// PAYMENT_LINK_SEQ per insert, which matches a sequence that increments by 1.
	@Id
	@SequenceGenerator(name = "PAYMENT_LINK_ID_GENERATOR", sequenceName = "PAYMENT_LINK_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PAYMENT_LINK_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Getters with no @Column, such as this one and currency, expiry and product, map to a column
	// whose name the provider derives from the property name.
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public LocalDateTime getExpiry() {
		return expiry;
	}

	public void setExpiry(LocalDateTime expiry) {
		this.expiry = expiry;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	// The escaped quotes make the provider send LINK as a quoted identifier, so the database
	// matches that exact upper-case name.
	@Column(name = "\"LINK\"")
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Column(name = "LINK_REFERENCE_ID")
	public String getLinkReferenceId() {
		return linkReferenceId;
	}

	public void setLinkReferenceId(String linkReferenceId) {
		this.linkReferenceId = linkReferenceId;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	@Column(name = "UNIQUE_CODE")
	public String getUniqueCode() {
		return uniqueCode;
	}

	public void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "TRANSACTION_ID")
	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	@Column(name = "CAPTURE")
	public String getCapture() {
		return capture;
	}

	public void setCapture(String capture) {
		this.capture = capture;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	// Raw code string; use getRequestTypeObj for the typed value, and store RequestType.getCode()
	// here so that fromCode can read it back.
	@Column(name = "REQUEST_TYPE")
	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	@Column(name = "REQUEST_ID")
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Column(name = "VOIDED")
	public String getVoided() {
		return voided;
	}

	public void setVoided(String voided) {
		this.voided = voided;
	}

	@Column(name = "PAGE_CONTENT")
	public String getPageContent() {
		return pageContent;
	}

	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}

	@Column(name = "CREDIT_CARD_ISSUER")
	public String getCreditCardIssuer() {
		return creditCardIssuer;
	}

	public void setCreditCardIssuer(String creditCardIssuer) {
		this.creditCardIssuer = creditCardIssuer;
	}

	@Column(name = "ID_RACUNA")
	public Long getIdRacuna() {
		return idRacuna;
	}

	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	@Column(name = "TEMPORARY_CREDIT_CARD")
	public String getTemporaryCreditCard() {
		return temporaryCreditCard;
	}

	public void setTemporaryCreditCard(String temporaryCreditCard) {
		this.temporaryCreditCard = temporaryCreditCard;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "COMMISSION_AMOUNT")
	public BigDecimal getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(BigDecimal commissionAmount) {
		this.commissionAmount = commissionAmount;
	}

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "CALLER_URL_ACTION")
	public String getCallerUrlAction() {
		return callerUrlAction;
	}

	public void setCallerUrlAction(String callerUrlAction) {
		this.callerUrlAction = callerUrlAction;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "APPLICATION_ID")
	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	@Column(name = "INTERNAL")
	public String getInternal() {
		return internal;
	}

	public void setInternal(String internal) {
		this.internal = internal;
	}

	@Column(name = "RESPONSE_MESSAGE")
	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	@Column(name = "ID_PAYMENT_RESPONSE")
	public Long getIdPaymentResponse() {
		return idPaymentResponse;
	}

	public void setIdPaymentResponse(Long idPaymentResponse) {
		this.idPaymentResponse = idPaymentResponse;
	}

	@Column(name = "ID_QUESTIONNAIRE_ANSWER_MASTER")
	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}

	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}

	@Column(name = "ID_PARAMETER_DATA")
	public Long getIdParameterData() {
		return idParameterData;
	}

	public void setIdParameterData(Long idParameterData) {
		this.idParameterData = idParameterData;
	}

	// @Transient is required on every derived getter below; under property access the provider
	// would otherwise try to map them as columns. The value is parsed again from requestType on
	// every call rather than cached.
	@Transient
	public RequestType getRequestTypeObj() {
		return RequestType.fromCode(requestType);
	}

	// Enum identity comparison; any unrecognised stored code becomes UNKNOWN, so this and the
	// other is...Transaction checks all return false for it.
	@Transient
	public boolean isTokenTransaction() {
		return getRequestTypeObj() == RequestType.TOKEN;
	}

	@Transient
	public boolean isDirectDebitAuthTransaction() {
		return getRequestTypeObj() == RequestType.DIRECT_DEBIT_AUTH;
	}

	// True for the three payment kinds; delegates to RequestType.isPayment so the rule for what
	// counts as a payment lives in one place.
	@Transient
	public boolean isPaymentTransaction() {
		return getRequestTypeObj().isPayment();
	}

	@Transient
	public boolean isContractTransaction() {
		return getRequestTypeObj() == RequestType.CONTRACT;
	}

	@Transient
	public boolean isWorkOrderTransaction() {
		return getRequestTypeObj() == RequestType.WORK_ORDER;
	}

	@Transient
	public boolean isInvoiceTransaction() {
		return getRequestTypeObj() == RequestType.INVOICE;
	}

	// The meaning of the capture string, meaning which values count as true, is decided wholly by
	// StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isAlreadyCaptured() {
		return StringUtils.getBoolFromEngStr(getCapture());
	}

	@Transient
	public boolean isNotAlreadyCaptured() {
		return !isAlreadyCaptured();
	}

	// Reads voided through the same StringUtils.getBoolFromEngStr rule as capture, so both flags
	// must be stored in the same string convention.
	@Transient
	public boolean isAlreadyVoided() {
		return StringUtils.getBoolFromEngStr(getVoided());
	}

	@Transient
	public boolean isNotAlreadyVoided() {
		return !isAlreadyVoided();
	}

	// Converts the stored applicationId string with Nnaplication.NnaplicationType.fromCode each
	// time it is read; nothing is cached on the entity.
	@Transient
	public Nnaplication.NnaplicationType getAplicationType() {
		return Nnaplication.NnaplicationType.fromCode(applicationId);
	}

	// The id chosen depends only on requestType, not on which id fields are filled. For example,
	// with requestType "WORK_ORDER" this returns idDn even if idSaldkont is also set. Each branch
	// parses requestType again, so up to three parses run before the null result.
	@Transient
	public Long getIdBasedOnTransactionType() {
		if (isInvoiceTransaction()) {
			return idSaldkont;
		} else if (isWorkOrderTransaction()) {
			return idDn;
		} else if (isContractTransaction()) {
			return idPogodbe;
		}
		// TOKEN, DIRECT_DEBIT_AUTH and UNKNOWN links reach here, so callers must handle null for
		// non-payment request types.
		return null;
	}
}
