/*
 * Holds one line of a NetSuite journal entry. All eight values come through the constructor and
 * can be changed later through setters. The line number, account, amounts and the three text
 * dimensions are stored exactly as passed.
 */
package si.galsavo.mm.api.other.data;

import java.math.BigDecimal;

/**
 * One journal line sent to NetSuite: the account and either a debit or a credit amount.
 */
public class NetsuiteLine {

	/**
	 * An Integer, so the line number may be null; this class does not number lines or check that
	 * they are unique within an entry.
	 */
	private Integer line;
	private String account;
	/**
	 * Debit and credit are separate nullable amounts; this class does not enforce that only one is
	 * set, nor that an entry's debits equal its credits.
	 */
	private BigDecimal debit;
	private BigDecimal credit;
	private String memo;
	/**
	 * Department, classification and location are plain text and go out exactly as passed.
	 */
	private String department;
	private String classification;
	private String location;

	public NetsuiteLine(Integer line, String account, BigDecimal debit, BigDecimal credit, String memo, String department, String classification, String location) {
		this.line = line;
		this.account = account;
		this.debit = debit;
		this.credit = credit;
		this.memo = memo;
		this.department = department;
		this.classification = classification;
		this.location = location;
	}

	public Integer getLine() {
		return line;
	}

	public void setLine(Integer line) {
		this.line = line;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public BigDecimal getDebit() {
		return debit;
	}

	public void setDebit(BigDecimal debit) {
		this.debit = debit;
	}

	public BigDecimal getCredit() {
		return credit;
	}

	public void setCredit(BigDecimal credit) {
		this.credit = credit;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
