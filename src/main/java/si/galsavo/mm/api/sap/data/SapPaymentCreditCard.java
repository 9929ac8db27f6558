/*
 * Holds the credit card share of a SAP incoming payment, which Jackson writes through its
 * annotated getters as one PascalCase key per field. Under NON_NULL, only values that were passed
 * non-null to the eight-argument constructor, or set later, reach the JSON. Nothing is computed
 * here; every value comes from the constructor or the setters.
 */
package si.galsavo.mm.api.sap.data;

import java.math.BigDecimal;
import java.time.LocalDate;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * A credit card part of an incoming payment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SapPaymentCreditCard {

	/**
	 * A Long kept apart from the String creditCardNumber below; when non-null, they are written
	 * under CreditCard and CreditCardNumber respectively.
	 */
	private Long creditCard;
	private BigDecimal creditSum;
	private String creditCardNumber;
	/**
	 * Serialized as CardValidUntil through LocalDateSerializer, the same serializer
	 * SapPaymentCheck uses for DueDate, so both dates share one text format.
	 */
	private LocalDate cardValidUntil;
	private String ownerIdNum;
	private String ownerPhone;
	private String voucherNum;
	private String creditAcct;

	/**
	 * The last four parameters are all String (ownerIdNum, ownerPhone, voucherNum, creditAcct), so
	 * swapping two of them compiles without warning and only shows up as values under the wrong
	 * keys.
	 */
	public SapPaymentCreditCard(Long creditCard, BigDecimal creditSum, String creditCardNumber, LocalDate cardValidUntil, String ownerIdNum, String ownerPhone, String voucherNum, String creditAcct) {
		this.creditCard = creditCard;
		this.creditSum = creditSum;
		this.creditCardNumber = creditCardNumber;
		this.cardValidUntil = cardValidUntil;
		this.ownerIdNum = ownerIdNum;
		this.ownerPhone = ownerPhone;
		this.voucherNum = voucherNum;
		this.creditAcct = creditAcct;
	}

	@JsonProperty("CreditCard")
	public Long getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(Long creditCard) {
		this.creditCard = creditCard;
	}

	@JsonProperty("CreditSum")
	public BigDecimal getCreditSum() {
		return creditSum;
	}

	public void setCreditSum(BigDecimal creditSum) {
		this.creditSum = creditSum;
	}

	@JsonProperty("CreditCardNumber")
	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	public void setCreditCardNumber(String creditCardNumber) {
		this.creditCardNumber = creditCardNumber;
	}

	@JsonProperty("CardValidUntil")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getCardValidUntil() {
		return cardValidUntil;
	}

	public void setCardValidUntil(LocalDate cardValidUntil) {
		this.cardValidUntil = cardValidUntil;
	}

	@JsonProperty("OwnerIdNum")
	public String getOwnerIdNum() {
		return ownerIdNum;
	}

	public void setOwnerIdNum(String ownerIdNum) {
		this.ownerIdNum = ownerIdNum;
	}

	@JsonProperty("OwnerPhone")
	public String getOwnerPhone() {
		return ownerPhone;
	}

	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}

	@JsonProperty("VoucherNum")
	public String getVoucherNum() {
		return voucherNum;
	}

	public void setVoucherNum(String voucherNum) {
		this.voucherNum = voucherNum;
	}

	@JsonProperty("CreditAcct")
	public String getCreditAcct() {
		return creditAcct;
	}

	public void setCreditAcct(String creditAcct) {
		this.creditAcct = creditAcct;
	}
}
