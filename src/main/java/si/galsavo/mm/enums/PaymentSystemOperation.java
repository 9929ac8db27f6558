/*
 * Names the payment-system operations by their action strings and offers predicates that test a
 * constant on its own or by group, such as any authorization or any token/mandate setup.
 * fromAction turns an action string into a constant, and the is... methods then classify it
 * without callers comparing constants directly.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum PaymentSystemOperation {
	UNKNOWN("unknown"),
	CREATE_CREDIT_CARD_TOKEN_TRANSACTION("ccTokenCreate"),
	AUTHORIZE_CREDIT_CARD_TRANSACTION("ccAuthorize"),
	AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION("ccAuthorizeAndCapture"),
	SETUP_DIRECT_DEBIT("ddSetup"),
	AUTHORIZE_DIRECT_DEBIT_TRANSACTION("ddAuth");
	
	/**
	 * Action string that identifies the operation outside the enum; fromAction matches input
	 * against it.
	 */
	private final String action;
	
	private PaymentSystemOperation(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
	
	/**
	 * Scans the constants in declaration order and returns the first whose action matches
	 * according to areTrimmedStrEql. Unmatched input yields UNKNOWN, which is also what the
	 * literal "unknown" resolves to.
	 */
	public static PaymentSystemOperation fromAction(String action) {
		for(PaymentSystemOperation type : PaymentSystemOperation.values()) {
			if(StringUtils.areTrimmedStrEql(type.getAction(), action)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	public boolean isUnknown() {
	    return (this == UNKNOWN);
	}
	
	public boolean isCreateCreditCardTokenTransaction() {
	    return (this == CREATE_CREDIT_CARD_TOKEN_TRANSACTION);
	}
	
	public boolean isAuthorizeCreditCardTransaction() {
        return (this == AUTHORIZE_CREDIT_CARD_TRANSACTION);
    }
	
	public boolean isAuthorizeAndCaptureCreditCardTransaction() {
        return (this == AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION);
    }
	
	public boolean isSetupDirectDebit() {
        return (this == SETUP_DIRECT_DEBIT);
    }
	
	public boolean isAuthorizeDirectDebitTransaction() {
        return (this == AUTHORIZE_DIRECT_DEBIT_TRANSACTION);
    }
	
	public boolean isAuthorizeOrAuthorizeAndCaptureCreditCardTransaction() {
        return isAuthorizeCreditCardTransaction() || isAuthorizeAndCaptureCreditCardTransaction();
    }
	
	/**
	 * Covers both credit-card authorization variants plus direct-debit authorization.
	 * AUTHORIZE_DIRECT_DEBIT_TRANSACTION is therefore true here but false for
	 * isAuthorizeOrAuthorizeAndCaptureCreditCardTransaction.
	 */
	public boolean isAuthorizeTransaction() {
        return isAuthorizeCreditCardTransaction() 
        		|| isAuthorizeAndCaptureCreditCardTransaction() 
        		|| isAuthorizeDirectDebitTransaction();
    }
	
	/**
	 * True for the two setup operations, card token creation and direct-debit setup, and false for
	 * every authorization.
	 */
	public boolean isCreateCcTokenOrSetupDirectDebit() {
	    return isCreateCreditCardTokenTransaction() 
	    		|| isSetupDirectDebit();
	}
	
}
