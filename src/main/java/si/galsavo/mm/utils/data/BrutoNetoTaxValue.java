/*
 * Plain holder of the BigDecimal amounts bruto, brutoForeign, neto, tax, taxRate and netPrice,
 * plus an idDavek id and a newValues flag. Nothing is computed from the amounts; each value is
 * stored exactly as given.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class BrutoNetoTaxValue {
	private BigDecimal bruto;
	private BigDecimal brutoForeign;
	private BigDecimal neto;
	private BigDecimal tax;
	private BigDecimal taxRate;
	private BigDecimal netPrice;
	private Long idDavek;
	/**
	 * Primitive, so it defaults to false rather than null.
	 */
	private boolean newValues;
	
	public BrutoNetoTaxValue() {
		
	}
	
	/**
	 * Chains to the three-argument form with tax null.
	 */
	public BrutoNetoTaxValue(BigDecimal bruto, BigDecimal neto) {
		this(bruto, neto, null);
	}
	
	/**
	 * Chains to the full constructor with brutoForeign and netPrice null.
	 */
	public BrutoNetoTaxValue(BigDecimal bruto, BigDecimal neto, BigDecimal tax) {
		this(bruto, null, neto, tax, null);
	}
	
	/**
	 * No constructor sets taxRate, idDavek or newValues, so they stay null, null and false until
	 * their setters run.
	 */
	public BrutoNetoTaxValue(BigDecimal bruto, BigDecimal brutoForeign, BigDecimal neto, BigDecimal tax, BigDecimal netPrice) {
		this.bruto = bruto;
		this.brutoForeign = brutoForeign;
		this.neto = neto;
		this.tax = tax;
		this.netPrice = netPrice;
	}

	public BigDecimal getBruto() {
		return bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}

	public BigDecimal getBrutoForeign() {
		return brutoForeign;
	}

	public void setBrutoForeign(BigDecimal brutoForeign) {
		this.brutoForeign = brutoForeign;
	}

	public BigDecimal getNeto() {
		return neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	public BigDecimal getTax() {
		return tax;
	}

	public void setTax(BigDecimal tax) {
		this.tax = tax;
	}

	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public BigDecimal getNetPrice() {
		return netPrice;
	}

	public void setNetPrice(BigDecimal netPrice) {
		this.netPrice = netPrice;
	}

	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	public boolean isNewValues() {
		return newValues;
	}

	public void setNewValues(boolean newValues) {
		this.newValues = newValues;
	}

	/**
	 * Only bruto, neto and tax are printed; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "BrutoNetoTaxValue [bruto=" + bruto + ", neto=" + neto + ", tax=" + tax + "]";
	}
}
