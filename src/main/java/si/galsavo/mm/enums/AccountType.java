/*
 * An enum of posting account kinds, each carrying a string code and an English description.
 * fromCode turns a stored code back into a constant and falls back to UNKNOWN. getAvailableTypes
 * builds a name and value list for selection, with the description as the name and the code as the
 * value. Only the constants listed in that method can be offered for selection.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

/**
 * Every code is spelled the same as its constant name, so name() and getCode() give the same
 * string here; a new constant should keep that so stored codes stay readable by fromCode.
 */
public enum AccountType {
	/**
	 * UNKNOWN is the result for unmatched codes and is left out of the selectable list.
	 */
	UNKNOWN("UNKNOWN", "UNKNOWN"), 
	BUYER("BUYER", "Customers account"), 
    DISCOUNT("DISCOUNT", "Discounts account"), 
    SERVICE_INCOME("SERVICE_INCOME", "Income by services account (M_NNSTOMAR)"), 
    SERVICE_DISCOUNT("SERVICE_DISCOUNT", "Discount by services account (M_NNSTOMAR)"), 
    SERVICE_GROUP_INCOME("SERVICE_GROUP_INCOME", "Income by services group account (NNGROSTO)"), 
    SERVICE_GROUP_DISCOUNT("SERVICE_GROUP_DISCOUNT", "Discount by services group account (NNGROSTO)"), 
    SERVICE_COMISSION("SERVICE_COMISSION", "Comission by services account (M_NNSTOMAR.SIFRA)"), 
    PAYMENT("PAYMENT", "Payments account (NNCARDS)"), 
    PREPAYMENT1("PREPAYMENT1", "Additional account for Prepayment"), 
    PRODUCT_INCOME("PRODUCT_INCOME", "Income by products account (S_ARTIKLI)"), 
    PRODUCT_DISCOUNT("PRODUCT_DISCOUNT", "Discount by products account (S_ARTIKLI)"), 
    PRODUCT_GROUP_INCOME("PRODUCT_GROUP_INCOME", "Income by product group account (S_GRUPE)"), 
    PRODUCT_GROUP_DISCOUNT("PRODUCT_GROUP_DISCOUNT", "Discount by product group account (S_GRUPE)"), 
    RECORD("RECORD", "Record type account (NKNJIZBA)"), 
    REGISTER("REGISTER", "Register transaction account (NTIPITRANS)"), 
    SUBLEASE_PROVISION("SUBLEASE_PROVISION", "Sublease provision"), 
    RENTAL_POOL_PROVISION("RENTAL_POOL_PROVISION", "Rental pool provision"), 
    RENTAL_POOL_PROVISION_TAX("RENTAL_POOL_PROVISION_TAX", "Rental pool provision tax"), 
    ROUNDING("ROUNDING", "Rounding account"), 
    TAX("TAX", "Tax account (S_DAVEK)"), 
    TAX_ADV("TAX_ADV", "Tax account advance payment"), 
    TAX_REC("TAX_REC", "Tax account Received invoices"), 
    TAX_TRANSIT("TAX_TRANSIT", "Transit Tax account"), 
    VOUCHER("VOUCHER", "Voucher account (VOUCHER)"), 
    VOUCHER_WRITEOFF("VOUCHER_WRITEOFF", "Voucher writeoff account (VOUCHER)");
	
	private final String code;
	private final String description;

	private AccountType(String code, String description) {
		this.code = code;
		this.description = description;
	}
	
	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * Walks the constants in declaration order and compares each code through
	 * StringUtils.areTrimmedUpperStrEql, not equals. A value that matches no code, such as "CASH",
	 * returns UNKNOWN rather than null, so callers must check for UNKNOWN.
	 */
	public static AccountType fromCode(String code){
        for (AccountType type : values()) {
            if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)){
                return type;
            }
        }
        return UNKNOWN;
    }
	
	/**
	 * Lists 25 of the 26 constants, leaving out only UNKNOWN. The order differs from declaration
	 * order, since group income comes before discount for services and products, and TAX_TRANSIT
	 * comes before TAX_REC. A new constant appears in the list only if it is added here as well.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(BUYER.getDescription(), BUYER.getCode()));
		availableTypes.add(new NameValueData(DISCOUNT.getDescription(), DISCOUNT.getCode()));
		availableTypes.add(new NameValueData(SERVICE_INCOME.getDescription(), SERVICE_INCOME.getCode()));
		availableTypes.add(new NameValueData(SERVICE_GROUP_INCOME.getDescription(), SERVICE_GROUP_INCOME.getCode()));
		availableTypes.add(new NameValueData(SERVICE_DISCOUNT.getDescription(), SERVICE_DISCOUNT.getCode()));
		availableTypes.add(new NameValueData(SERVICE_GROUP_DISCOUNT.getDescription(), SERVICE_GROUP_DISCOUNT.getCode()));
		availableTypes.add(new NameValueData(SERVICE_COMISSION.getDescription(), SERVICE_COMISSION.getCode()));
		availableTypes.add(new NameValueData(PAYMENT.getDescription(), PAYMENT.getCode()));
		availableTypes.add(new NameValueData(PREPAYMENT1.getDescription(), PREPAYMENT1.getCode()));
		availableTypes.add(new NameValueData(PRODUCT_INCOME.getDescription(), PRODUCT_INCOME.getCode()));
		availableTypes.add(new NameValueData(PRODUCT_GROUP_INCOME.getDescription(), PRODUCT_GROUP_INCOME.getCode()));
		availableTypes.add(new NameValueData(PRODUCT_DISCOUNT.getDescription(), PRODUCT_DISCOUNT.getCode()));
		availableTypes.add(new NameValueData(PRODUCT_GROUP_DISCOUNT.getDescription(), PRODUCT_GROUP_DISCOUNT.getCode()));
		availableTypes.add(new NameValueData(RECORD.getDescription(), RECORD.getCode()));
		availableTypes.add(new NameValueData(REGISTER.getDescription(), REGISTER.getCode()));
		availableTypes.add(new NameValueData(SUBLEASE_PROVISION.getDescription(), SUBLEASE_PROVISION.getCode()));
		availableTypes.add(new NameValueData(RENTAL_POOL_PROVISION.getDescription(), RENTAL_POOL_PROVISION.getCode()));
		availableTypes.add(new NameValueData(RENTAL_POOL_PROVISION_TAX.getDescription(), RENTAL_POOL_PROVISION_TAX.getCode()));
		availableTypes.add(new NameValueData(ROUNDING.getDescription(), ROUNDING.getCode()));
		availableTypes.add(new NameValueData(TAX.getDescription(), TAX.getCode()));
		availableTypes.add(new NameValueData(TAX_ADV.getDescription(), TAX_ADV.getCode()));
		availableTypes.add(new NameValueData(TAX_TRANSIT.getDescription(), TAX_TRANSIT.getCode()));
		availableTypes.add(new NameValueData(TAX_REC.getDescription(), TAX_REC.getCode()));
		availableTypes.add(new NameValueData(VOUCHER.getDescription(), VOUCHER.getCode()));
		availableTypes.add(new NameValueData(VOUCHER_WRITEOFF.getDescription(), VOUCHER_WRITEOFF.getCode()));
		return availableTypes;
	}
}
