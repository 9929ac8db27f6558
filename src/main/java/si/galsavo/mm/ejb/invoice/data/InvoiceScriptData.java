/*
 * Mutable bean that gathers one invoice's header values, its customer, boat, product, total,
 * payment and VAT sub-objects, and the eor and zoi strings into a single object. The constructor
 * fills every field except issueDate. Getters and setters pass values through unchanged, and list
 * fields keep the caller's list reference rather than a copy.
 */
package si.galsavo.mm.ejb.invoice.data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

public class InvoiceScriptData {
	
	private InvoiceScriptCompanyData companyData;
	private String invoiceNumber;
	private LocalDateTime invoiceDate;
	/**
	 * Not a constructor argument, so it stays null until setIssueDate is called; it holds a date
	 * only, while invoiceDate also carries a time.
	 */
	private LocalDate issueDate;
	private String cashierName;
	private String marinaLocationName;
	private String warehouseName;
	private String invoiceCopyNumber;
	private String invoiceCopy;
	/**
	 * The getter and setter keep this spelling, so bean property lookups use custumerData.
	 */
	private InvoiceScriptCostumerData custumerData;
	private InvoiceScriptBoatData boatData;
	private List<InvoiceScriptProductData> productDataList;
	private InvoiceScriptTotalData totalData;;
	private List<InvoiceScriptPaymentData> paymentDataList;
	private List<InvoiceScriptVATData> vATDataList;
	private String eor;
	private String zoi;

	/**
	 * Argument order differs from field order: invoiceCopyNumber and invoiceCopy come last, after
	 * zoi. Positional callers must match this list, and because several neighbouring arguments
	 * share the String type, a swap still compiles.
	 */
	public InvoiceScriptData(InvoiceScriptCompanyData companyData, String invoiceNumber, LocalDateTime invoiceDate,
			String cashierName, String marinaLocationName, String warehouseName, InvoiceScriptCostumerData custumerData,
			InvoiceScriptBoatData boatData, List<InvoiceScriptProductData> productDataList,
			InvoiceScriptTotalData totalData, List<InvoiceScriptPaymentData> paymentDataList, 
			List<InvoiceScriptVATData> vATDataList, String eor, String zoi, String invoiceCopyNumber, String invoiceCopy) {
		super();
		this.companyData = companyData;
		this.invoiceNumber = invoiceNumber;
		this.invoiceDate = invoiceDate;
		this.cashierName = cashierName;
		this.marinaLocationName = marinaLocationName;
		this.warehouseName = warehouseName;
		this.custumerData = custumerData;
		this.boatData = boatData;
		// The list is stored by reference, so later changes by the caller show through
		// getProductDataList; the same holds for the payment and VAT lists.
		this.productDataList = productDataList;
		this.totalData = totalData;
		this.paymentDataList = paymentDataList;
		this.vATDataList = vATDataList;
		this.eor = eor;
		this.zoi = zoi;
		this.invoiceCopyNumber = invoiceCopyNumber;
		this.invoiceCopy = invoiceCopy;
	}

	public InvoiceScriptCompanyData getCompanyData() {
		return companyData;
	}

	public void setCompanyData(InvoiceScriptCompanyData companyData) {
		this.companyData = companyData;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public LocalDateTime getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(LocalDateTime invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public LocalDate getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(LocalDate issueDate) {
		this.issueDate = issueDate;
	}

	public String getCashierName() {
		return cashierName;
	}

	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}

	public String getMarinaLocationName() {
		return marinaLocationName;
	}

	public void setMarinaLocationName(String marinaLocationName) {
		this.marinaLocationName = marinaLocationName;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getInvoiceCopyNumber() {
		return invoiceCopyNumber;
	}

	public void setInvoiceCopyNumber(String invoiceCopyNumber) {
		this.invoiceCopyNumber = invoiceCopyNumber;
	}

	public String getInvoiceCopy() {
		return invoiceCopy;
	}

	public void setInvoiceCopy(String invoiceCopy) {
		this.invoiceCopy = invoiceCopy;
	}

	public InvoiceScriptCostumerData getCustumerData() {
		return custumerData;
	}

	public void setCustumerData(InvoiceScriptCostumerData custumerData) {
		this.custumerData = custumerData;
	}

	public InvoiceScriptBoatData getBoatData() {
		return boatData;
	}

	public void setBoatData(InvoiceScriptBoatData boatData) {
		this.boatData = boatData;
	}

	public List<InvoiceScriptProductData> getProductDataList() {
		return productDataList;
	}

	public void setProductDataList(List<InvoiceScriptProductData> productDataList) {
		this.productDataList = productDataList;
	}

	public InvoiceScriptTotalData getTotalData() {
		return totalData;
	}

	public void setTotalData(InvoiceScriptTotalData totalData) {
		this.totalData = totalData;
	}

	public List<InvoiceScriptPaymentData> getPaymentDataList() {
		return paymentDataList;
	}

	public void setPaymentDataList(List<InvoiceScriptPaymentData> paymentDataList) {
		this.paymentDataList = paymentDataList;
	}

	/**
	 * The lower-case v after get makes bean-style property lookup see the name vATDataList;
	 * renaming this getter or its setter changes the name that such lookups must use.
	 */
	public List<InvoiceScriptVATData> getvATDataList() {
		return vATDataList;
	}

	public void setvATDataList(List<InvoiceScriptVATData> vATDataList) {
		this.vATDataList = vATDataList;
	}

	public String getEor() {
		return eor;
	}

	public void setEor(String eor) {
		this.eor = eor;
	}

	public String getZoi() {
		return zoi;
	}

	public void setZoi(String zoi) {
		this.zoi = zoi;
	}
	
	

}
