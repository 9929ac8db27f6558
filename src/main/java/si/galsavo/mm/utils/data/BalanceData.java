/*
 * Holds four BigDecimal balance figures. Through the class annotation it also describes a form set
 * with id "default" that shows each figure as a text field under its own caption key. The
 * annotation refers to the properties by the string constants declared below, so the form entries
 * and the fields are linked only through those names.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@FormPropertiesSets(formPropertiesSets={
@FormPropertiesSet(id="default",
formProperties = {
		@FormProperties(propertyId = BalanceData.BALANCE, captionKey = "BALANCE_NS", fieldType = FieldType.TEXT_FIELD),
        @FormProperties(propertyId = BalanceData.COMMERCIAL_BALANCE, captionKey = "COMMERCIAL_BALANCE", fieldType = FieldType.TEXT_FIELD),
        @FormProperties(propertyId = BalanceData.TOTAL_BALANCE, captionKey = "TOTAL_NS", fieldType = FieldType.TEXT_FIELD),
        @FormProperties(propertyId = BalanceData.OUTSTANDING_BALANCE, captionKey = "OUTSTANDING_BALANCE", fieldType = FieldType.TEXT_FIELD)
			}
	)
})
public class BalanceData {
	
	// Each constant spells the name of one field and its getter property; renaming a field without
	// changing its constant leaves the annotation pointing at a name the class no longer has.
	public static final String BALANCE = "balance";
	public static final String COMMERCIAL_BALANCE = "commercialBalance";
	public static final String TOTAL_BALANCE = "totalBalance";
	public static final String OUTSTANDING_BALANCE = "outstandingBalance";
	
	private BigDecimal balance;
	private BigDecimal commercialBalance;
	private BigDecimal totalBalance;
	private BigDecimal outstandingBalance;

	// Leaves all four figures null until their setters are called.
	public BalanceData() {
		
	}
	
	public BalanceData(BigDecimal balance, BigDecimal commercialBalance, BigDecimal totalBalance,
			BigDecimal outstandingBalance) {
		super();
		this.balance = balance;
		this.commercialBalance = commercialBalance;
		this.totalBalance = totalBalance;
		this.outstandingBalance = outstandingBalance;
	}
	
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public BigDecimal getCommercialBalance() {
		return commercialBalance;
	}

	public void setCommercialBalance(BigDecimal commercialBalance) {
		this.commercialBalance = commercialBalance;
	}

	public BigDecimal getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(BigDecimal totalBalance) {
		this.totalBalance = totalBalance;
	}

	public BigDecimal getOutstandingBalance() {
		return outstandingBalance;
	}

	public void setOutstandingBalance(BigDecimal outstandingBalance) {
		this.outstandingBalance = outstandingBalance;
	}
	
}
