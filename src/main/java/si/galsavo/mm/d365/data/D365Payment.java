/*
 * Holds one payment journal line and maps it to and from JSON with Jackson. Each field has a
 * getter and a setter, and the getter's annotations fix the JSON property name and drop the
 * property when its value is null. The twelve-argument constructor builds an outgoing line from
 * caller data and fills fixed values for the account types, offset account and posting profile.
 * Jackson reads responses through the no-argument constructor and the setters. Properties the
 * class does not model are skipped.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeAsLocalDateSerializer;
import si.galsavo.mm.utils.LocalDateTimeIsoDeserializer;

/**
 * Unknown properties in incoming JSON are ignored instead of making deserialization throw, so a
 * response with more fields than modelled here still reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365Payment {
	
	private String odataEtag;
	private String dataAreaId;
	private String journalBatchNumber;
	private Integer lineNumber;
	private String company;
	private String markedInvoice;
	private LocalDateTime transactionDate;
	private String BankTransactionType;
	private String paymentReference;
	private String customerName;
	private String accountType;
	private String accountDisplayValue;
	private String taxGroup;
	private String paymentId;
	private BigDecimal creditAmount;
	private String paymentMethodName;
	private String offsetAccountType;
	private String offsetAccountDisplayValue;
	/**
	 * Kept as a String rather than a boolean, so this class does no true/false conversion of its
	 * own.
	 */
	private String isPrepayment;
	private String currencyCode;
	private String paymentNotes;
	private String voucher;
	private String transactionText;
	/**
	 * Defaults to "AutoSettle" in both constructors; only setPostingProfile or a PostingProfile
	 * value in incoming JSON replaces it.
	 */
	private String postingProfile;
	
	
	/**
	 * Jackson creates instances through this constructor and then calls the setters. Because
	 * postingProfile is preset, a response without PostingProfile still reads back as
	 * "AutoSettle", while an explicit null in the JSON goes through the setter and clears it.
	 */
	public D365Payment() {
		super();
		postingProfile = "AutoSettle";
	}
	
	// accountType is always "Cust"; the passed value is not used
	public D365Payment(String dataAreaId,String company,String journalBNum,Integer lineItem, LocalDateTime dateOfPayment, 
			String accountType,String accountDisplayValue,String tipPlacila,BigDecimal totalPrice,String currency,String pogodbaId,String prijavaNaKosilo) {
		super();
		// Fields this constructor never assigns, such as voucher, taxGroup, customerName and
		// isPrepayment, stay null and so are left out of the serialized JSON.
		this.dataAreaId = dataAreaId;
		this.company = company;
		this.journalBatchNumber = journalBNum;
		this.lineNumber = lineItem;
		this.transactionDate = dateOfPayment;
		this.accountType = "Cust";
		this.creditAmount = totalPrice;
		this.currencyCode = currency;
		this.accountDisplayValue = accountDisplayValue;
		// The parameters map by position: tipPlacila becomes paymentMethodName, pogodbaId becomes
		// paymentId and prijavaNaKosilo becomes transactionText, so callers must follow the
		// parameter order rather than the field order.
		this.paymentMethodName = tipPlacila;
		// The offset side is always a "Bank" account with display value "NAB"; a line needing
		// another offset account must be changed through the setters after construction.
		this.offsetAccountType = "Bank";
		this.offsetAccountDisplayValue = "NAB";
		this.paymentId = pogodbaId;
		this.transactionText = prijavaNaKosilo;
		this.postingProfile = "AutoSettle";
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("@odata.etag")
	public String getOdataEtag() {
		return odataEtag;
	}
	
	public void setOdataEtag(String odataEtag) {
		this.odataEtag = odataEtag;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("dataAreaId")
	public String getDataAreaId() {
		return dataAreaId;
	}
	
	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("JournalBatchNumber")
	public String getJournalBatchNumber() {
		return journalBatchNumber;
	}
	
	public void setJournalBatchNumber(String journalBatchNumber) {
		this.journalBatchNumber = journalBatchNumber;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("LineNumber")
	public Integer getLineNumber() {
		return lineNumber;
	}
	
	public void setLineNumber(Integer lineNumber) {
		this.lineNumber = lineNumber;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("company")
	public String getCompany() {
		return company;
	}
	
	public void setCompany(String company) {
		this.company = company;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("MarkedInvoice")
	public String getMarkedInvoice() {
		return markedInvoice;
	}
	
	public void setMarkedInvoice(String markedInvoice) {
		this.markedInvoice = markedInvoice;
	}

	/**
	 * The date is written through LocalDateTimeAsLocalDateSerializer and read through
	 * LocalDateTimeIsoDeserializer, so its wire format depends on those two classes rather than on
	 * Jackson's default LocalDateTime handling.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("TransactionDate")
	@JsonSerialize(using=LocalDateTimeAsLocalDateSerializer.class)
	@JsonDeserialize(using=LocalDateTimeIsoDeserializer.class)
	public LocalDateTime getTransactionDate() {
		return transactionDate;
	}
	
	public void setTransactionDate(LocalDateTime transactionDate) {
		this.transactionDate = transactionDate;
	}

	/**
	 * The JSON name comes from this annotation; the private field itself is not picked up by
	 * Jackson, so its capitalised name has no effect on serialization.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("BankTransactionType")
	public String getBankTransactionType() {
		return BankTransactionType;
	}
	
	public void setBankTransactionType(String bankTransactionType) {
		BankTransactionType = bankTransactionType;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("PaymentReference")
	public String getPaymentReference() {
		return paymentReference;
	}
	
	public void setPaymentReference(String paymentReference) {
		this.paymentReference = paymentReference;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("CustomerName")
	public String getCustomerName() {
		return customerName;
	}
	
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("AccountType")
	public String getAccountType() {
		return accountType;
	}
	
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("AccountDisplayValue")
	public String getAccountDisplayValue() {
		return accountDisplayValue;
	}
	
	public void setAccountDisplayValue(String accountDisplayValue) {
		this.accountDisplayValue = accountDisplayValue;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("TaxGroup")
	public String getTaxGroup() {
		return taxGroup;
	}
	
	public void setTaxGroup(String taxGroup) {
		this.taxGroup = taxGroup;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("PaymentId")
	public String getPaymentId() {
		return paymentId;
	}
	
	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	/**
	 * BigDecimal keeps the amount exact in decimal, so 0.10 is written as 0.10 rather than a
	 * binary approximation as with a double.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("CreditAmount")
	public BigDecimal getCreditAmount() {
		return creditAmount;
	}
	
	public void setCreditAmount(BigDecimal creditAmount) {
		this.creditAmount = creditAmount;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("PaymentMethodName")
	public String getPaymentMethodName() {
		return paymentMethodName;
	}
	
	public void setPaymentMethodName(String paymentMethodName) {
		this.paymentMethodName = paymentMethodName;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("OffsetAccountType")
	public String getOffsetAccountType() {
		return offsetAccountType;
	}
	
	public void setOffsetAccountType(String offsetAccountType) {
		this.offsetAccountType = offsetAccountType;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("OffsetAccountDisplayValue")
	public String getOffsetAccountDisplayValue() {
		return offsetAccountDisplayValue;
	}
	
	public void setOffsetAccountDisplayValue(String offsetAccountDisplayValue) {
		this.offsetAccountDisplayValue = offsetAccountDisplayValue;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("IsPrepayment")
	public String getIsPrepayment() {
		return isPrepayment;
	}
	
	public void setIsPrepayment(String isPrepayment) {
		this.isPrepayment = isPrepayment;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("CurrencyCode")
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("PaymentNotes")
	public String getPaymentNotes() {
		return paymentNotes;
	}
	
	public void setPaymentNotes(String paymentNotes) {
		this.paymentNotes = paymentNotes;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("Voucher")
	public String getVoucher() {
		return voucher;
	}
	
	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("TransactionText")
	public String getTransactionText() {
		return transactionText;
	}
	
	public void setTransactionText(String transactionText) {
		this.transactionText = transactionText;
	}

	/**
	 * Because postingProfile starts as "AutoSettle", this property is present in every serialized
	 * line unless a caller sets it to null.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("PostingProfile")
	public String getPostingProfile() {
		return this.postingProfile;
	}
	
	public void setPostingProfile(String postingProfile) {
		this.postingProfile = postingProfile;
	}
	
}
