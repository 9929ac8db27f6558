/*
 * Maps each row of V_DE_NA_VALUE, keyed by ID_DN, to a set of BigDecimal amounts through JPA
 * annotations on the getters. Every mapped column is updatable = false, so updates through this
 * entity change none of the stored amounts. The string constants repeat the property names for
 * code that refers to properties by name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "V_DE_NA_VALUE")
public class VDeNaValue implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant must match the property name derived from its getter; renaming one without the
	 * other breaks lookups by name.
	 */
	public static final String ID_DN = "idDn";
	public static final String COST = "cost";
	public static final String COST_PLANNED = "costPlanned";
	public static final String MZNESEK = "mznesek";
	public static final String MZNESEKVAL = "mznesekval";
	public static final String PROFIT = "profit";
	public static final String SZNESEK = "sznesek";
	public static final String SZNESEKVAL = "sznesekval";
	public static final String ZNESEK = "znesek";
	public static final String ZNESEKVAL = "znesekval";
	public static final String ZNESEK_INVOICED = "znesekInvoiced";
	public static final String ZNESEK_PAID = "znesekPaid";
	
	/**
	 * BigDecimal keeps amounts as exact decimals; a field is null when its column is null.
	 */
	private Long idDn;
	private BigDecimal cost;
	private BigDecimal costPlanned;
	private BigDecimal mznesek;
	private BigDecimal mznesekval;
	private BigDecimal profit;
	private BigDecimal sznesek;
	private BigDecimal sznesekval;
	private BigDecimal znesek;
	private BigDecimal znesekval;
	private BigDecimal znesekInvoiced;
	private BigDecimal znesekPaid;
	
	public VDeNaValue() {
	}

	@Id
	@Column(name = "ID_DN", updatable = false)
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "COST", updatable = false)
	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	@Column(name = "COST_PLANNED", updatable = false)
	public BigDecimal getCostPlanned() {
		return costPlanned;
	}

	public void setCostPlanned(BigDecimal costPlanned) {
		this.costPlanned = costPlanned;
	}

	/**
	 * With no name attribute, the column name comes from the provider's naming of the property
	 * itself, so renaming this getter also changes the column it reads.
	 */
	@Column(updatable = false)
	public BigDecimal getMznesek() {
		return mznesek;
	}

	public void setMznesek(BigDecimal mznesek) {
		this.mznesek = mznesek;
	}

	@Column(updatable = false)
	public BigDecimal getMznesekval() {
		return mznesekval;
	}

	public void setMznesekval(BigDecimal mznesekval) {
		this.mznesekval = mznesekval;
	}

	@Column(updatable = false)
	public BigDecimal getProfit() {
		return profit;
	}

	public void setProfit(BigDecimal profit) {
		this.profit = profit;
	}

	@Column(updatable = false)
	public BigDecimal getSznesek() {
		return sznesek;
	}

	public void setSznesek(BigDecimal sznesek) {
		this.sznesek = sznesek;
	}

	@Column(updatable = false)
	public BigDecimal getSznesekval() {
		return sznesekval;
	}

	public void setSznesekval(BigDecimal sznesekval) {
		this.sznesekval = sznesekval;
	}

	@Column(updatable = false)
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(updatable = false)
	public BigDecimal getZnesekval() {
		return znesekval;
	}

	public void setZnesekval(BigDecimal znesekval) {
		this.znesekval = znesekval;
	}

	/**
	 * An explicit name is given here because the underscore column name differs from the camelCase
	 * property znesekInvoiced.
	 */
	@Column(name = "ZNESEK_INVOICED", updatable = false)
	public BigDecimal getZnesekInvoiced() {
		return znesekInvoiced;
	}

	public void setZnesekInvoiced(BigDecimal znesekInvoiced) {
		this.znesekInvoiced = znesekInvoiced;
	}

	@Column(name = "ZNESEK_PAID", updatable = false)
	public BigDecimal getZnesekPaid() {
		return znesekPaid;
	}

	public void setZnesekPaid(BigDecimal znesekPaid) {
		this.znesekPaid = znesekPaid;
	}
}
