package si.galsavo.freedompay.fcc.data;

import java.math.BigDecimal;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.utils.FreedompayUtils;

/**
 * Reply of the FCC server to a POSRequest, read from XML whose elements are named like the
 * properties. A missing element leaves its field null.
 */
@XmlRootElement(name = "POSResponse")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "POSResponse", propOrder = {

})
public class POSResponse {

	/**
	 * Only code 0 approves; every other code, and a missing one, is UNKNOWN.
	 */
	public enum ErrorCode {
		UNKNOWN(null),
		APPROVED("0");

		private final String code;

		private ErrorCode(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isApproved() {
			return this == APPROVED;
		}

		/**
		 * Surrounding spaces are ignored; null or an unlisted code gives UNKNOWN, never null.
		 */
		public static ErrorCode fromCode(String code) {
			for (ErrorCode type : ErrorCode.values()) {
				if (Objects.nonNull(code) && Objects.nonNull(type.getCode()) && code.trim().equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	@XmlElement(name = "ErrorCode")
	protected String errorCode;
	@XmlElement(name = "Message")
	protected String message;
	@XmlElement(name = "RequestId")
	protected String requestId;
	@XmlElement(name = "TransactionId")
	protected String transactionId;
	@XmlElement(name = "MerchantReferenceCode")
	protected String merchantReferenceCode;
	@XmlElement(name = "ApprovedAmount")
	protected BigDecimal approvedAmount;
	@XmlElement(name = "Token")
	protected String token;
	@XmlElement(name = "TokenExpiration")
	protected String tokenExpiration;
	@XmlElement(name = "IssuerName")
	protected String issuerName;
	@XmlElement(name = "MaskedCardNumber")
	protected String maskedCardNumber;
	@XmlElement(name = "ReceiptText")
	protected String receiptText;
	@XmlElement(name = "SignatureFormat")
	protected String signatureFormat;
	@XmlElement(name = "Signature")
	protected String signature;

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getMerchantReferenceCode() {
		return merchantReferenceCode;
	}

	public BigDecimal getApprovedAmount() {
		return approvedAmount;
	}

	public String getToken() {
		return token;
	}

	public String getTokenExpiration() {
		return tokenExpiration;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public String getMaskedCardNumber() {
		return maskedCardNumber;
	}

	public String getReceiptText() {
		return receiptText;
	}

	public String getSignatureFormat() {
		return signatureFormat;
	}

	/**
	 * Base64 text of the signature image.
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * The reply as indented XML, as it is stored with the payment response.
	 */
	public String convertToFormattedString() {
		return FreedompayUtils.getObjectStringInJaxbFormat(POSResponse.class, this);
	}

}
