/*
 * Models one payment gateway reply as a mutable bean that Jackson fills through its setters, with
 * a custom deserializer that turns the incoming response code into an MWResponseCode constant
 * through fromCode. Once it is filled, callers read fields directly or use the derived checks,
 * which combine several fields: approval from the numeric code or from the text status, fallbacks
 * between the message and card fields, a lookup of name:value pairs inside custom2, and a
 * refund-or-void test on the amounts. Each derived accessor carries @JsonIgnore, so none of them
 * shows up in the JSON that toJsonString produces or is expected on input. Apart from the
 * constructors and setters, no method changes state, so the checks can be called in any order once
 * the fields are set.
 */
package si.galsavo.merchantwarrior.data.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import si.galsavo.merchantwarrior.main.MWStringUtils;
import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.LocalDateDeserializer;
import si.galsavo.payment.utils.StringUtils;

/**
 * Jackson builds instances through the no-argument constructor and then calls one setter per
 * property it finds, so a property absent from the reply leaves its field null.
 */
public class MWResponseData {

	public static final String XML_PARENT_TAG = "mwResponse";
	
	/**
	 * Each constant from here on holds the exact name of a field, for example RESPONSE_CODE is
	 * responseCode. The fields transactionType, cardType, merchantSession, feeAmount and
	 * channelType have no constant, so code that looks properties up by these names cannot reach
	 * them.
	 */
	public static final String RESPONSE_CODE = "responseCode";
	public static final String RESPONSE_MESSAGE = "responseMessage";
	public static final String LINK_REFERENCE_ID = "linkReferenceID";
	public static final String REFERENCE = "reference";
	public static final String UNIQUE_CODE = "uniqueCode";
	public static final String EXPIRY = "expiry";
	public static final String LINK_URL = "linkURL";
	public static final String PAYMENT_CARD_NUMBER = "paymentCardNumber";
	public static final String PAYMENT_ACCOUNT_NAME = "paymentAccountName";
	public static final String PAYMENT_ACCOUNT_NUMBER = "paymentAccountNumber";
	public static final String PAYMENT_ACCOUNT_BSB = "paymentAccountBSB";
	public static final String REFUND_AMOUNT = "refundAmount";
	public static final String TRANSACTION_PRODUCT = "transactionProduct";
	public static final String TRANSACTION_AMOUNT = "transactionAmount";
	public static final String SURCHARGE_AMOUNT = "surchargeAmount";
	public static final String TRANSACTION_CURRENCY = "transactionCurrency";
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	public static final String TRANSACTION_ID = "transactionID";
	public static final String ORIGINAL_TRANSACTION_ID = "originalTransactionID";
	public static final String VOID_TRANSACTION_ID = "voidTransactionID";
	public static final String AUTH_CODE = "authCode";
	public static final String AUTH_MESSAGE = "authMessage";
	public static final String AUTH_RESPONSE_CODE = "authResponseCode";
	public static final String AUTH_SETTLED_DATE = "authSettledDate";
	public static final String RECEIPT_NO = "receiptNo";
	public static final String UPDATE_STATUS = "updateStatus";
	public static final String TOKEN = "token";
	public static final String CARD_ID = "cardID";
	public static final String CUSTOM1 = "custom1";
	public static final String CUSTOM2 = "custom2";
	public static final String CUSTOM3 = "custom3";
	
	/**
	 * The name is the key looked up inside custom2 by getCustomParameterValue, so it must match
	 * the text exactly.
	 */
	public enum CustomParameter {
		/**
		 * The text preferredCard is matched against the part before the colon in each custom2
		 * pair, so a pair such as preferredCard:123 yields 123.
		 */
		PREFERRED_CARD("preferredCard");

		private final String name;

		private CustomParameter(String name) {
			this.name = name;			
		}
		
		public String getName() {
			return name;
		}
	}
			
	/**
	 * When the object is read from JSON this field is set through ResponseCodeDeserializer. With
	 * the no-argument constructor it stays null until set, and the derived checks then count the
	 * reply as neither approved nor pending.
	 */
	private MWResponseCode responseCode;
	private String responseMessage;

	private String linkReferenceID;
	private String reference;
	private String uniqueCode;
	private LocalDateTime expiry;
	private String linkURL;
	
	private String paymentCardNumber;
	private String paymentAccountName;
	private String paymentAccountNumber;
	private String paymentAccountBSB;
	/**
	 * Compared with transactionAmount through compareTo, so scale does not matter: 10.0 and 10.00
	 * count as equal in isFullyRefundedOrVoided.
	 */
	private BigDecimal refundAmount;
	private String transactionProduct;
	private BigDecimal transactionAmount;
	private BigDecimal surchargeAmount;
	private String transactionCurrency;
	private String transactionType;
	private String status;
	private String message;
	private String transactionID;
	private String originalTransactionID;
	private String voidTransactionID;
	private String authCode;
	private String authMessage;
	private String authResponseCode;
	private LocalDate authSettledDate;	
	private String receiptNo;
	/**
	 * Boxed, so a reply without this property leaves it null rather than 0, and unboxing it
	 * without a check would throw.
	 */
	private Integer updateStatus;
	private String token;
	private String cardID;
	private String cardType;
	private String merchantSession;
	private BigDecimal feeAmount;
	private String channelType;
	
	private String custom1;
	/**
	 * Read by getCustomParameterValue as "/"-separated name:value pairs. The other two custom
	 * fields are only stored and printed.
	 */
	private String custom2;
	private String custom3;
	
	/**
	 * Stays null unless set. No empty list is created by default.
	 */
	private List<MWCardResponseData> cardResponseDataList;
	
	/**
	 * The reply text as received; it is not part of the JSON form.
	 */
	private String rawContent;
	
	/**
	 * Each constant wraps the integer that arrives as responseCode, and fromCode maps that integer
	 * back to its constant.
	 */
	public enum MWResponseCode {
		/**
		 * Fallback returned by fromCode; it has no code of its own on the wire.
		 */
		UNKNOWN(-10),
		LOCAL_INTERNAL_ERROR(-9),
		MW_INTERNAL_ERROR(-4),
		ONE_OF_REQUIRED_FIELDS_WAS_NOT_SUBMITTED(-3),
		ONE_OF_SUBMITTED_FIELDS_WAS_INVALID(-2),
		INVALID_AUTH_CREDENTIALS_SUPPLIED(-1),
		TRANSACTION_APPROVED(0),
		TRANSACTION_COULD_NOT_BE_PROCESSED(1),
		TRANSACTION_DECLINED(2),
		NO_REPLY_FROM_PROCESSING_HOST(3),
		CARD_HAS_EXPIRED(4),
		INSUFFICIENT_FUNDS(5),
		ERROR_COMMUNICATING_WITH_BANK(6),
		BANK_REJECTED_REQUEST(7),
		BANK_DECLINED_TRANSACTION_TYPE_NOT_SUPPORTED(8),
		BANK_DECLINED_TRANSACTION_CONTACT_BANK(9),
		TRANSACTION_PENDING(10);
		
		/**
		 * Boxed, so fromCode compares it with equals rather than ==.
		 */
		private final Integer code;
		
		private MWResponseCode(Integer code) {
			this.code = code;
		}
		
		/**
		 * Enum constants are singletons, so the identity comparison is enough to test for
		 * TRANSACTION_APPROVED.
		 */
		public boolean isTransactionApproved() {
			if(TRANSACTION_APPROVED == this) {
				return true;
			}
			return false;
		}
		
		/**
		 * True only for TRANSACTION_PENDING, which carries code 10.
		 */
		public boolean isTransactionPending() {
			if(TRANSACTION_PENDING == this) {
				return true;
			}
			return false;
		}
		
		public Integer getCode() {
			return code;
		}
		
		/**
		 * Linear scan over the declared constants. Codes must stay unique, because the first match
		 * is returned. A null or unlisted code gives UNKNOWN, never null.
		 */
		public static MWResponseCode fromCode(Integer code) {
			// The null check runs on each pass, so a null code falls through every constant to
			// UNKNOWN. For example, fromCode(2) returns TRANSACTION_DECLINED, and fromCode(-10)
			// matches UNKNOWN itself.
			for (MWResponseCode type : MWResponseCode.values()) {
				if(Objects.nonNull(code) && code.equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	/**
	 * Lets replies that carry the code as text still map onto the enum. Whatever the code text is,
	 * the result goes through fromCode, so it is never null.
	 */
	private static class ResponseCodeDeserializer extends StdDeserializer<MWResponseCode> {
		private static final long serialVersionUID = 1L;

		public ResponseCodeDeserializer() {
			// Passes the handled type to StdDeserializer, which uses it in its error messages and
			// type checks.
			super(MWResponseCode.class);
		}
		
		@Override
		public MWResponseCode deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			// The value is read as a String and converted by StringUtils.getIntegerFromStr. If
			// that conversion gives null, fromCode returns UNKNOWN.
			return MWResponseCode.fromCode(StringUtils.getIntegerFromStr(jp.readValueAs(String.class)));
		}
		
	}
	
	/**
	 * Jackson needs this no-argument constructor to create the object before it calls any setter.
	 */
	public MWResponseData() {
		
	}

	/**
	 * Sets only the code and the message, and every other field stays null. For such an object,
	 * isTransactionStatusApproved and isFullyRefundedOrVoided are both false, and approval depends
	 * only on the code given here.
	 */
	public MWResponseData(MWResponseCode responseCode, String responseMessage) {
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	/**
	 * On a getter, this annotation applies to the responseCode property, so the setter receives a
	 * value already mapped through fromCode.
	 */
	@JsonDeserialize(using = ResponseCodeDeserializer.class)
	public MWResponseCode getResponseCode() {
		return responseCode;
	}
	/**
	 * Accepts null, which makes isTransactionApproved, isTransactionPending and
	 * isTransactionApprovedOrPending all return false.
	 */
	public void setResponseCode(MWResponseCode responseCode) {
		this.responseCode = responseCode;
	}
	
	public String getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	
	public String getLinkReferenceID() {
		return linkReferenceID;
	}
	public void setLinkReferenceID(String linkReferenceID) {
		this.linkReferenceID = linkReferenceID;
	}

	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	
	public String getUniqueCode() {
		return uniqueCode;
	}
	public void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}
	
	public LocalDateTime getExpiry() {
		return expiry;
	}
	public void setExpiry(LocalDateTime expiry) {
		this.expiry = expiry;
	}
	
	public String getLinkURL() {
		return linkURL;
	}
	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	public String getPaymentCardNumber() {
		return paymentCardNumber;
	}
	public void setPaymentCardNumber(String paymentCardNumber) {
		this.paymentCardNumber = paymentCardNumber;
	}
	
	public String getPaymentAccountName() {
		return paymentAccountName;
	}
	public void setPaymentAccountName(String paymentAccountName) {
		this.paymentAccountName = paymentAccountName;
	}
	
	public String getPaymentAccountNumber() {
		return paymentAccountNumber;
	}
	public void setPaymentAccountNumber(String paymentAccountNumber) {
		this.paymentAccountNumber = paymentAccountNumber;
	}
	
	public String getPaymentAccountBSB() {
		return paymentAccountBSB;
	}
	public void setPaymentAccountBSB(String paymentAccountBSB) {
		this.paymentAccountBSB = paymentAccountBSB;
	}
	
	public BigDecimal getRefundAmount() {
		return refundAmount;
	}
	public void setRefundAmount(BigDecimal refundAmount) {
		this.refundAmount = refundAmount;
	}
	
	public String getTransactionProduct() {
		return transactionProduct;
	}
	public void setTransactionProduct(String transactionProduct) {
		this.transactionProduct = transactionProduct;
	}
	
	public BigDecimal getTransactionAmount() {
		return transactionAmount;
	}
	public void setTransactionAmount(BigDecimal transactionAmount) {
		this.transactionAmount = transactionAmount;
	}
	
	public BigDecimal getSurchargeAmount() {
		return surchargeAmount;
	}
	public void setSurchargeAmount(BigDecimal surchargeAmount) {
		this.surchargeAmount = surchargeAmount;
	}
	
	public String getTransactionCurrency() {
		return transactionCurrency;
	}
	public void setTransactionCurrency(String transactionCurrency) {
		this.transactionCurrency = transactionCurrency;
	}
	
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getTransactionID() {
		return transactionID;
	}
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getOriginalTransactionID() {
		return originalTransactionID;
	}
	public void setOriginalTransactionID(String originalTransactionID) {
		this.originalTransactionID = originalTransactionID;
	}

	public String getVoidTransactionID() {
		return voidTransactionID;
	}
	public void setVoidTransactionID(String voidTransactionID) {
		this.voidTransactionID = voidTransactionID;
	}
	
	public String getAuthCode() {
		return authCode;
	}
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	
	public String getAuthMessage() {
		return authMessage;
	}
	public void setAuthMessage(String authMessage) {
		this.authMessage = authMessage;
	}

	public String getAuthResponseCode() {
		return authResponseCode;
	}
	public void setAuthResponseCode(String authResponseCode) {
		this.authResponseCode = authResponseCode;
	}

	/**
	 * The date is read through LocalDateDeserializer, not Jackson's default LocalDate handling.
	 */
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getAuthSettledDate() {
		return authSettledDate;
	}
	public void setAuthSettledDate(LocalDate authSettledDate) {
		this.authSettledDate = authSettledDate;
	}
	
	public String getReceiptNo() {
		return receiptNo;
	}
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	
	public Integer getUpdateStatus() {
		return updateStatus;
	}
	public void setUpdateStatus(Integer updateStatus) {
		this.updateStatus = updateStatus;
	}

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getCardID() {
		return cardID;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCustom1() {
		return custom1;
	}
	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public String getCustom2() {
		return custom2;
	}
	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	public String getCustom3() {
		return custom3;
	}
	public void setCustom3(String custom3) {
		this.custom3 = custom3;
	}
	
	/**
	 * Returns the stored list itself, so any change a caller makes to it is seen by
	 * getCardResponseData.
	 */
	public List<MWCardResponseData> getCardResponseDataList() {
		return cardResponseDataList;
	}
	public void setCardResponseDataList(List<MWCardResponseData> cardResponseDataList) {
		this.cardResponseDataList = cardResponseDataList;
	}
	
	public String getMerchantSession() {
		return merchantSession;
	}
	public void setMerchantSession(String merchantSession) {
		this.merchantSession = merchantSession;
	}
	
	public BigDecimal getFeeAmount() {
		return feeAmount;
	}
	public void setFeeAmount(BigDecimal feeAmount) {
		this.feeAmount = feeAmount;
	}
	
	public String getChannelType() {
		return channelType;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	
	@JsonIgnore
	public String getRawContent() {
		return rawContent;
	}
	@JsonIgnore
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
	
	/**
	 * The first card of the reply, or null when it has none.
	 */
	@JsonIgnore
	public MWCardResponseData getCardResponseData() {
		// Both a null list and an empty list return null, so get(0) is reached only when at least
		// one element exists.
		if(Objects.isNull(cardResponseDataList) || cardResponseDataList.isEmpty()) {
			return null;
		}
		return cardResponseDataList.get(0);
	}
	
	@JsonIgnore
	public boolean isTransactionStatusApproved() {
		// Case-insensitive check of the text status against "success", "approved" and "preauth".
		// It does not consult responseCode, so it can disagree with isTransactionApproved.
		if(MWStringUtils.isNotBlank(status) 
				&& (status.toLowerCase().equals("success") || status.toLowerCase().equals("approved") || status.toLowerCase().equals("preauth"))) {
			return true;
		}
		return false;
	}
	
	@JsonIgnore
	public boolean isTransactionApproved() {
		// A response with no code counts as neither approved nor pending.
		if(Objects.nonNull(responseCode) && responseCode.isTransactionApproved()) {
			return true;
		}
		return false;
	}
	
	@JsonIgnore
	public boolean isTransactionPending() {
		// Mirrors isTransactionApproved: it is true only when a code is present and that code is
		// TRANSACTION_PENDING.
		if(Objects.nonNull(responseCode) && responseCode.isTransactionPending()) {
			return true;
		}
		return false;
	}
	
	@JsonIgnore
	public boolean isTransactionApprovedOrPending() {
		// Only codes 0 and 10 qualify. Every other code, including UNKNOWN, counts as not
		// accepted.
		if(isTransactionApproved() || isTransactionPending()) {
			return true;
		}
		return false;
	}
	
	@JsonIgnore
	public String getResponseMessageOrMessageIfResponseMessageIsBlank() {
		// Falls back to message when responseMessage is blank. The result can still be null or
		// blank if both are.
		return MWStringUtils.isNotBlank(responseMessage) ? responseMessage : message;
	}
	
	@JsonIgnore
	public String getPaymentCardNumberOrCardIDIfPaymentCardNumberIsBlank() {
		// Falls back to cardID when paymentCardNumber is blank. The result can still be null.
		return MWStringUtils.isNotBlank(paymentCardNumber) ? paymentCardNumber : cardID;
	}
	
	@JsonIgnore
	public String getCustomParameterValue(CustomParameter customParameter) {
		// Returns null when custom2 is blank, when no parameter is given, or when no pair matches,
		// so null does not tell these cases apart.
		if(MWStringUtils.isBlank(custom2) || Objects.isNull(customParameter)) {
			return null;
		}
		// custom2 is passed through urlDecodeString first, then split into "name:value" pairs on
		// "/". For "preferredCard:123/other:x" with PREFERRED_CARD this returns "123". A pair is
		// used only if it splits into exactly two parts, so a value that itself contains ":" is
		// skipped, and so is a pair with nothing after the colon. The first matching pair wins.
		String[] custom2Splitted = MWStringUtils.urlDecodeString(custom2).split("/");
		// For example, custom2 set to "other:x/preferredCard:7" gives two pieces. The first piece
		// is split to [other, x] and its name does not match, and the second gives 7.
		for (String custom2Split : custom2Splitted) {
			// String.split drops trailing empty strings, so "preferredCard:" becomes a single
			// element, while "a:b:c" gives three. Neither passes the length test that follows.
			String[] parameterValueSplit = custom2Split.split(":");
			if(parameterValueSplit.length == 2 
					&& MWStringUtils.emptyIfNull(parameterValueSplit[0]).equals(customParameter.getName())) {
				return parameterValueSplit[1];
			}
		}
		return null;
	}
	
	@JsonIgnore
	public boolean isFullyRefundedOrVoided() {
		// Any non-blank void transaction ID counts as fully reversed, whatever the amounts are.
		if(StringUtils.isNotBlank(voidTransactionID)) {
			// The amount test below is reached only when voidTransactionID is blank.
			return true;
		} else if(Objects.nonNull(refundAmount) && Objects.nonNull(transactionAmount) 
				&& refundAmount.compareTo(transactionAmount) == 0) {
			return true;
		}		
		return false;
	}
	
	@JsonIgnore
	public String toJsonString() {
		// Returns null if serialisation fails, after printing the stack trace. Callers must handle
		// null.
		try {
			// Serialises every property that has a getter and no @JsonIgnore, including
			// cardResponseDataList and the parsed responseCode.
			return JsonUtils.getJsonStringFromObject(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists every field except merchantSession, feeAmount, channelType and rawContent. A new field
	 * appears in this output only if an append line is added for it here.
	 */
	@JsonIgnore
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MWResponseData [");
		// Prints the constant's name, for example TRANSACTION_APPROVED, not its numeric code.
		builder.append("responseCode=").append(responseCode).append(", ");
		builder.append("responseMessage=").append(responseMessage).append(", ");
		builder.append("linkReferenceID=").append(linkReferenceID).append(", ");
		builder.append("reference=").append(reference).append(", ");
		builder.append("uniqueCode=").append(uniqueCode).append(", ");
		builder.append("expiry=").append(expiry).append(", ");
		builder.append("linkURL=").append(linkURL).append(", ");
		builder.append("paymentCardNumber=").append(paymentCardNumber).append(", ");
		builder.append("paymentAccountName=").append(paymentAccountName).append(", ");
		builder.append("paymentAccountNumber=").append(paymentAccountNumber).append(", ");
		builder.append("paymentAccountBSB=").append(paymentAccountBSB).append(", ");
		builder.append("transactionProduct=").append(transactionProduct).append(", ");
		builder.append("transactionAmount=").append(transactionAmount).append(", ");
		builder.append("refundAmount=").append(refundAmount).append(", ");
		builder.append("surchargeAmount=").append(surchargeAmount).append(", ");
		builder.append("transactionCurrency=").append(transactionCurrency).append(", ");
		builder.append("transactionType=").append(transactionType).append(", ");
		builder.append("status=").append(status).append(", ");
		builder.append("message=").append(message).append(", ");
		builder.append("transactionID=").append(transactionID).append(", ");
		builder.append("originalTransactionID=").append(originalTransactionID).append(", ");
		builder.append("voidTransactionID=").append(voidTransactionID).append(", ");
		builder.append("authCode=").append(authCode).append(", ");
		builder.append("authMessage=").append(authMessage).append(", ");
		builder.append("authResponseCode=").append(authResponseCode).append(", ");
		builder.append("authSettledDate=").append(authSettledDate).append(", ");
		builder.append("receiptNo=").append(receiptNo).append(", ");
		builder.append("updateStatus=").append(updateStatus).append(", ");
		builder.append("token=").append(token).append(", ");
		builder.append("cardID=").append(cardID).append(", ");
		builder.append("cardType=").append(cardType).append(", ");
		builder.append("custom1=").append(custom1).append(", ");
		builder.append("custom2=").append(custom2).append(", ");
		builder.append("custom3=").append(custom3).append(", ");
		// This is the last entry, so no separator follows it. The list is printed through its own
		// toString, which in turn relies on MWCardResponseData's toString for each element.
		builder.append("cardResponseDataList=").append(cardResponseDataList);
		builder.append("]");
		return builder.toString();
	}
}
