package si.galsavo.merchantwarrior.data.request;

/**
 * Bank account of a direct debit, sent as the paymentAccount fields. Every field may be null.
 */
public class MWAccountData {

	private String accountName;
	private String accountBSB;
	private String accountNumber;

	public MWAccountData() {
		
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountBSB() {
		return accountBSB;
	}

	public void setAccountBSB(String accountBSB) {
		this.accountBSB = accountBSB;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

}
