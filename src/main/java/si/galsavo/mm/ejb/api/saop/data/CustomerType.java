/*
 * Maps each customer category to the one-letter code sent as searchQuery.customerType. fromCode
 * reverses the mapping and returns null for an unknown or null code.
 */
package si.galsavo.mm.ejb.api.saop.data;

public enum CustomerType {
	BuyerAndSupplier("O"),
	Buyer("K"),
	Supplier("D"),
	Others("S");
	
	private String code;

	private CustomerType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public static CustomerType fromCode(String code) {
		for (CustomerType type : values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return null;
	}
}
