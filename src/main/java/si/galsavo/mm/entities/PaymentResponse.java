/*
 * Persists one payment response as a JPA entity with property access: every mapping annotation
 * sits on a getter, and each computed getter must be marked @Transient to stay out of the schema.
 * Rows are found through three named queries keyed by reference code, transaction id or response
 * id. The public string constants give callers those query names and the property names. The
 * integer column internalStatus is the stored form of the nested InternalStatus enum;
 * getInternalStatusType and isSuccessful convert it through fromCode on every call. Response text
 * lives either inline in content or in an external file named by contentFileReference, and
 * getResponseContent chooses between them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(name = "PAYMENT_RESPONSE")
@NamedQueries({
		// Each query filters on one column through a named parameter of the same name and sets no
		// ordering. The mapping declares no uniqueness for these columns, so a caller expecting a
		// single row must cope with several.
		@NamedQuery(name = PaymentResponse.QUERY_NAME_GET_BY_REFERENCE_CODE, query = "SELECT P FROM PaymentResponse P "
				+ "WHERE P.referenceCode = :referenceCode"),
		@NamedQuery(name = PaymentResponse.QUERY_NAME_GET_BY_TRANSACTION_ID, query = "SELECT P FROM PaymentResponse P "
				+ "WHERE P.transactionId = :transactionId"),
		@NamedQuery(name = PaymentResponse.QUERY_NAME_GET_BY_RESPONSE_ID, query = "SELECT P FROM PaymentResponse P "
				+ "WHERE P.responseId = :responseId")
})
public class PaymentResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	// The @NamedQuery annotations above use these same constants as their names, so a caller that
	// passes one to createNamedQuery always names a declared query.
	public static final String QUERY_NAME_GET_BY_REFERENCE_CODE = "PaymentResponse.getByReferenceCode";
	public static final String QUERY_NAME_GET_BY_TRANSACTION_ID = "PaymentResponse.getByTransactionId";
	public static final String QUERY_NAME_GET_BY_RESPONSE_ID = "PaymentResponse.getByResponseId";

	// Each value spells a bean property name exactly as derived from its getter, e.g.
	// getIdPaymentRequest gives idPaymentRequest; several properties, such as terminal and
	// cardNumber, have no constant here.
	public static final String ID = "id";
	public static final String MESSAGE = "message";
	public static final String RECEIPT_TEXT = "receiptText";
	public static final String REQUEST_ID = "requestId";
	public static final String RESPONSE_DATE = "responseDate";
	public static final String SIGNATURE = "signature";
	public static final String SIGNATURE_FORMAT = "signatureFormat";
	public static final String STATUS_CODE = "statusCode";
	public static final String INTERNAL_STATUS = "internalStatus";
	public static final String TRANSACTION_ID = "transactionId";
	public static final String REFERENCE_CODE = "referenceCode";
	public static final String TOKEN = "token";
	public static final String APPROVED_AMOUNT = "approvedAmount";
	public static final String RESPONSE_DATE_ORG = "responseDateOrg";
	public static final String STATUS_CODE_ORG = "statusCodeOrg";
	public static final String MESSAGE_ORG = "messageOrg";
	public static final String INTERNAL_STATUS_ORG = "internalStatusOrg";
	public static final String ECI = "eci";
	public static final String RRN = "rrn";
	public static final String CONTENT = "content";
	public static final String CONTENT_FILE_EXTENSION = "contentFileExtension";
	public static final String CONTENT_FILE_REFERENCE = "contentFileReference";
	public static final String ID_PAYMENT_REQUEST = "idPaymentRequest";
	public static final String RESPONSE_ID = "responseId";
	public static final String TXN_ID = "txnId";
	public static final String CARDHOLDER_NAME = "cardholderName";
	public static final String CARD_EXPIRY_DATE = "cardExpiryDate";
	public static final String BANK = "bank";
	public static final String BANK_ABBREVIATION = "bankAbbreviation";
	public static final String MANDATE = "mandate";
	public static final String DIGITAL_WALLET = "digitalWallet";

	// Backing fields that the provider reaches only through the getters and setters below.
	private Long id;
	private String message;
	private String receiptText;
	private String requestId;
	private LocalDateTime responseDate;
	private byte[] signature;
	private String signatureFormat;
	private String statusCode;
	// Raw InternalStatus code; null or any value not listed in the enum reads back as UNKNOWN
	// through getInternalStatusType.
	private Integer internalStatus;
	private String transactionId;
	private String referenceCode;
	private String token;
	private BigDecimal approvedAmount;
	// The Org fields are separate columns beside responseDate, statusCode, message and
	// internalStatus; nothing in this class copies values between the two sets, so callers fill
	// each one.
	private LocalDateTime responseDateOrg;
	private String statusCodeOrg;
	private String messageOrg;
	private Integer internalStatusOrg;
	private String eci;
	private String rrn;
	private String content;
	private String contentFileExtension;
	private String contentFileReference;
	// Plain id value rather than a JPA relationship, so loading this entity never loads the
	// request; a caller must look it up by this id.
	private Long idPaymentRequest;
	private String responseId;
	private String terminal;
	private String providerSignature;
	private String posInput;
	private String terminalId;
	private String txnId;
	private String idCards;
	private String cardIssuer;
	private String cardNumber;
	private String cardholderName;
	private LocalDate cardExpiryDate;
	private String bank;
	private String bankAbbreviation;
	private String mandate;
	private String digitalWallet;
	
	// Fixed set of states for the stored integer status, each with a translation key for display;
	// UNKNOWN has no key and is the fallback for unrecognised codes.
	public enum InternalStatus {
		UNKNOWN(-10, null),
		FAILED(-1, "FAILED_A_1ST"),
		PENDING(0, "PENDING_A_1ST"),
		SUCCESS(1, "SUCCESSFUL_A_1ST");
		
		/**
		 * Value stored in INTERNAL_STATUS; codes must stay distinct, since fromCode returns the
		 * first match in declaration order.
		 */
		private final Integer code;
		/**
		 * Key passed to MarinaProxy.getTranslation; null only for UNKNOWN, which getAvailableTypes
		 * does not list.
		 */
		private final String transKey;
		
		private InternalStatus(Integer code, String transKey) {
			this.code = code;
			this.transKey = transKey;
		}
		
		public boolean isUnknown() {
			return this == UNKNOWN ? true : false;
		}
		
		public boolean isFailed() {
			return this == FAILED ? true : false;
		}
		
		public boolean isPending() {
			return this == PENDING ? true : false;
		}
		
		public boolean isSuccess() {
			return this == SUCCESS ? true : false;
		}
		
		public boolean isSuccessOrPending() {
			return isSuccess() || isPending() ? true : false;
		}
		
		public Integer getCode() {
			return code;
		}
		
		public String getTransKey() {
			return transKey;
		}
		
		/**
		 * Linear scan over values() using Integer.equals, which compares boxed values by content
		 * where == would compare references. The null check keeps code.equals from throwing, so
		 * null falls through to UNKNOWN. Example: fromCode(1) returns SUCCESS, fromCode(2) and
		 * fromCode(null) return UNKNOWN, and fromCode(-10) returns UNKNOWN by direct match.
		 */
		public static InternalStatus fromCode(Integer code) {
			for(InternalStatus type : InternalStatus.values()) {
				if(Objects.nonNull(code) && code.equals(type.getCode())) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
		
		/**
		 * Builds selector choices in the order SUCCESS, PENDING, FAILED, each pairing a translated
		 * label with the stored code; e.g. SUCCESS pairs the translation of SUCCESSFUL_A_1ST with
		 * 1. UNKNOWN is left out. A new list is built on every call, and marinaProxy is
		 * dereferenced for each entry, so it must not be null.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation(InternalStatus.SUCCESS.getTransKey()), InternalStatus.SUCCESS.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation(InternalStatus.PENDING.getTransKey()), InternalStatus.PENDING.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation(InternalStatus.FAILED.getTransKey()), InternalStatus.FAILED.getCode()));
			return availableTypes;
		}
	}

	// Ids come from PAYMENT_RESPONSE_SEQ; allocationSize 1 makes the provider fetch one sequence
	// value per insert rather than reserving a block in memory.
	@Id
	@SequenceGenerator(name = "PAYMENT_RESPONSE_ID_GENERATOR", sequenceName = "PAYMENT_RESPONSE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PAYMENT_RESPONSE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The escaped quotes make MESSAGE a delimited identifier in generated SQL, so the database
	// matches it exactly as written, case included.
	@Column(name = "\"MESSAGE\"")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Column(name = "RECEIPT_TEXT")
	public String getReceiptText() {
		return receiptText;
	}

	public void setReceiptText(String receiptText) {
		this.receiptText = receiptText;
	}

	@Column(name = "REQUEST_ID")
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Column(name = "RESPONSE_DATE")
	public LocalDateTime getResponseDate() {
		return responseDate;
	}

	public void setResponseDate(LocalDateTime responseDate) {
		this.responseDate = responseDate;
	}

	// With no @Column, the column name defaults to the property name signature; @Lob maps the byte
	// array as a large binary object.
	@Lob
	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	@Column(name = "SIGNATURE_FORMAT")
	public String getSignatureFormat() {
		return signatureFormat;
	}

	public void setSignatureFormat(String signatureFormat) {
		this.signatureFormat = signatureFormat;
	}

	@Column(name = "STATUS_CODE")
	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	@Column(name = "INTERNAL_STATUS")
	public Integer getInternalStatus() {
		return internalStatus;
	}

	public void setInternalStatus(Integer internalStatus) {
		this.internalStatus = internalStatus;
	}

	@Column(name = "TRANSACTION_ID")
	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	@Column(name = "REFERENCE_CODE")
	public String getReferenceCode() {
		return referenceCode;
	}

	public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}

	@Column(name = "TOKEN")
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Column(name = "APPROVED_AMOUNT")
	public BigDecimal getApprovedAmount() {
		return approvedAmount;
	}

	public void setApprovedAmount(BigDecimal approvedAmount) {
		this.approvedAmount = approvedAmount;
	}

	@Column(name = "RESPONSE_DATE_ORG")
	public LocalDateTime getResponseDateOrg() {
		return responseDateOrg;
	}

	public void setResponseDateOrg(LocalDateTime responseDateOrg) {
		this.responseDateOrg = responseDateOrg;
	}

	@Column(name = "STATUS_CODE_ORG")
	public String getStatusCodeOrg() {
		return statusCodeOrg;
	}

	public void setStatusCodeOrg(String statusCodeOrg) {
		this.statusCodeOrg = statusCodeOrg;
	}

	@Column(name = "MESSAGE_ORG")
	public String getMessageOrg() {
		return messageOrg;
	}

	public void setMessageOrg(String messageOrg) {
		this.messageOrg = messageOrg;
	}

	@Column(name = "INTERNAL_STATUS_ORG")
	public Integer getInternalStatusOrg() {
		return internalStatusOrg;
	}

	public void setInternalStatusOrg(Integer internalStatusOrg) {
		this.internalStatusOrg = internalStatusOrg;
	}

	@Column(name = "ECI")
	public String getEci() {
		return eci;
	}

	public void setEci(String eci) {
		this.eci = eci;
	}

	@Column(name = "RRN")
	public String getRrn() {
		return rrn;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	@Column(name = "CONTENT")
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

	@Column(name = "CONTENT_FILE_REFERENCE")
	public String getContentFileReference() {
		return contentFileReference;
	}

	public void setContentFileReference(String contentFileReference) {
		this.contentFileReference = contentFileReference;
	}

	@Column(name = "ID_PAYMENT_REQUEST")
	public Long getIdPaymentRequest() {
		return idPaymentRequest;
	}

	public void setIdPaymentRequest(Long idPaymentRequest) {
		this.idPaymentRequest = idPaymentRequest;
	}

	@Column(name = "RESPONSE_ID")
	public String getResponseId() {
		return responseId;
	}

	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	@Column(name = "TERMINAL")
	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	@Column(name = "PROVIDER_SIGNATURE")
	public String getProviderSignature() {
		return providerSignature;
	}

	public void setProviderSignature(String providerSignature) {
		this.providerSignature = providerSignature;
	}

	@Column(name = "POS_INPUT")
	public String getPosInput() {
		return posInput;
	}

	public void setPosInput(String posInput) {
		this.posInput = posInput;
	}

	@Column(name = "TERMINAL_ID")
	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	@Column(name = "TXN_ID")
	public String getTxnId() {
		return txnId;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "CARD_ISSUER")
	public String getCardIssuer() {
		return cardIssuer;
	}

	public void setCardIssuer(String cardIssuer) {
		this.cardIssuer = cardIssuer;
	}

	@Column(name = "CARD_NUMBER")
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	
	@Column(name = "CARDHOLDER_NAME")
	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	@Column(name = "CARD_EXPIRY_DATE")
	public LocalDate getCardExpiryDate() {
		return cardExpiryDate;
	}

	public void setCardExpiryDate(LocalDate cardExpiryDate) {
		this.cardExpiryDate = cardExpiryDate;
	}

	@Column(name = "BANK")
	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	@Column(name = "BANK_ABBREVIATION")
	public String getBankAbbreviation() {
		return bankAbbreviation;
	}

	public void setBankAbbreviation(String bankAbbreviation) {
		this.bankAbbreviation = bankAbbreviation;
	}

	@Column(name = "MANDATE")
	public String getMandate() {
		return mandate;
	}

	public void setMandate(String mandate) {
		this.mandate = mandate;
	}
	
	@Column(name = "DIGITAL_WALLET")
	public String getDigitalWallet() {
		return digitalWallet;
	}

	public void setDigitalWallet(String digitalWallet) {
		this.digitalWallet = digitalWallet;
	}

	// The flag is stored as text in TERMINAL and turned into a boolean by
	// StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isTerminalResponse() {
		return StringUtils.getBoolFromEngStr(terminal);
	}

	// Recomputed from the integer column on every call, so a value set through setInternalStatus
	// shows here at once.
	@Transient
	public InternalStatus getInternalStatusType() {
		return InternalStatus.fromCode(internalStatus);
	}
	
	// Only SUCCESS counts; PENDING returns false here, unlike isSuccessOrPending.
	@Transient
	public boolean isSuccessful() {
		return getInternalStatusType().isSuccess();
	}

	// A non-blank file reference takes precedence over the inline content column, even when
	// content is also set; otherwise content is returned as stored, null included.
	@Transient
	public String getResponseContent() {
		if (StringUtils.isNotBlank(contentFileReference)) {
			// Loads the bytes through FileCRUD under the fixed name PAYMENT_RESPONSE, with the
			// reference as the key.
			FileByteData fileByteData = FileCRUD.getFileWithoutException("PAYMENT_RESPONSE", contentFileReference);
			// Decodes explicitly as UTF-8, so the result does not depend on the platform default
			// charset.
			return new String(fileByteData.getFileData(), StandardCharsets.UTF_8);
		}
		return content;
	}
}
