/*
 * Maps numeric transaction result codes to named outcomes, and fromCode turns a received code back
 * into its constant.
 */
package si.galsavo.webecr.data;

public enum WETransactionResult {
	APPROVED(1), DECLINED(2), CANCELLED(3), FAILED(4), UNKNOWN(5), BUSY(6), MAX_TRANSACTION(7);
	
	private final Integer code;
	
	WETransactionResult(Integer code){
		this.code = code;
	}
	
	public Integer getCode() {
		return code;
	}
	
	public boolean isApproved(){
		if(this == APPROVED){
			return true;
		}
		return false;
	}
	
	public boolean isUnknown(){
		if(this == UNKNOWN){
			return true;
		}
		return false;
	}
	
	/**
	 * A null code, or one matching no constant such as 0 or 8, yields UNKNOWN rather than null.
	 */
	public static WETransactionResult fromCode(Integer code) {
		for(WETransactionResult type : values()) {
			if(code != null && code.equals(type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
