/*
 * Holds the money totals of one purchase as plain strings, with an optional TaxDetail breakdown.
 * Through JAXB field access, each field maps to a child element of the same name. No amount is
 * parsed, checked or added up here, so text such as "12.50" is written exactly as set. Fields are
 * never kept consistent with each other; for example, invoiceTotal is not recomputed when taxTotal
 * changes.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder leaves the children unordered, so elements may arrive in any order. Every
 * field is optional and stays null when its element is absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PurchaseTotals", propOrder = {

})
public class PurchaseTotals {

    protected TaxDetail taxDetail;
    // The currency is not validated against any list, so any text, including an empty string, is
    // accepted.
    protected String currency;
    protected String discountTotal;
    protected String dutyTotal;
    protected String freightTotal;
    protected String taxTotal;
    protected String tipAmount;
    protected String debitSurcharge;
    protected String cashBackAmount;
    protected String overtender;
    protected String invoiceTotal;
    protected String eidAmount;
    protected String chargeAmount;
    // With lax set, unknown child elements are collected here instead of failing the unmarshal.
    // Those that JAXB knows as root elements become bound objects; the rest stay DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    public TaxDetail getTaxDetail() {
        return taxDetail;
    }


    public void setTaxDetail(TaxDetail value) {
        this.taxDetail = value;
    }


    public String getCurrency() {
        return currency;
    }


    public void setCurrency(String value) {
        this.currency = value;
    }


    public String getDiscountTotal() {
        return discountTotal;
    }


    public void setDiscountTotal(String value) {
        this.discountTotal = value;
    }


    public String getDutyTotal() {
        return dutyTotal;
    }


    public void setDutyTotal(String value) {
        this.dutyTotal = value;
    }


    public String getFreightTotal() {
        return freightTotal;
    }


    public void setFreightTotal(String value) {
        this.freightTotal = value;
    }


    public String getTaxTotal() {
        return taxTotal;
    }


    public void setTaxTotal(String value) {
        this.taxTotal = value;
    }


    public String getTipAmount() {
        return tipAmount;
    }


    public void setTipAmount(String value) {
        this.tipAmount = value;
    }


    public String getDebitSurcharge() {
        return debitSurcharge;
    }


    public void setDebitSurcharge(String value) {
        this.debitSurcharge = value;
    }


    public String getCashBackAmount() {
        return cashBackAmount;
    }


    public void setCashBackAmount(String value) {
        this.cashBackAmount = value;
    }


    public String getOvertender() {
        return overtender;
    }


    public void setOvertender(String value) {
        this.overtender = value;
    }


    public String getInvoiceTotal() {
        return invoiceTotal;
    }


    public void setInvoiceTotal(String value) {
        this.invoiceTotal = value;
    }


    public String getEidAmount() {
        return eidAmount;
    }


    public void setEidAmount(String value) {
        this.eidAmount = value;
    }


    public String getChargeAmount() {
        return chargeAmount;
    }


    public void setChargeAmount(String value) {
        this.chargeAmount = value;
    }


    // Returns the live list rather than a copy, and it can be null. Unlike TaxDetail.getTax, no
    // list is created on demand.
    public List<Object> getAnything() {
		return anything;
	}


	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
