/*
 * Maps one row of INTERFACE_SERVICES_TAX to a serializable JPA entity. Each row holds an amount, a
 * net value, a rate and a type text, is keyed by its own id and is linked to a parent record
 * through idInterfaceServices. The mapping annotations sit on the getters, so the provider uses
 * property access and reads and writes state through these getter and setter pairs. The named
 * query returns every row that shares one idInterfaceServices value.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name="INTERFACE_SERVICES_TAX")
@NamedQueries(
		@NamedQuery(name=InterfaceServicesTax.QUERY_NAME_GET_BY_ID_INTERFACE_SERVICES,
		query="SELECT i FROM InterfaceServicesTax i WHERE i.idInterfaceServices = :id")
		)
public class InterfaceServicesTax implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The JPA provider registers the query above under this name. Callers pass it to
	 * createNamedQuery and bind the parameter id to an idInterfaceServices value.
	 */
	public static final String QUERY_NAME_GET_BY_ID_INTERFACE_SERVICES = "InterfaceServicesTax.getByIdInterfaceServices";

	private Long idItfServTax;
	private Long idInterfaceServices;
	private BigDecimal taxAmount;
	private BigDecimal taxNeto;
	private BigDecimal taxRate;
	private String taxType;
	
	/**
	 * No generator is declared, so the caller must assign this key before the entity is persisted.
	 */
	@Id
	@Column(name="ID_ITF_SERV_TAX")
	public Long getIdItfServTax() {
		return idItfServTax;
	}
	
	public void setIdItfServTax(Long idItfServTax) {
		this.idItfServTax = idItfServTax;
	}
	
	@Column(name="ID_INTERFACE_SERVICES")
	public Long getIdInterfaceServices() {
		return idInterfaceServices;
	}
	
	public void setIdInterfaceServices(Long idInterfaceServices) {
		this.idInterfaceServices = idInterfaceServices;
	}
	
	@Column(name="TAX_AMOUNT")
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}
	
	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}
	
	@Column(name="TAX_NETO")
	public BigDecimal getTaxNeto() {
		return taxNeto;
	}
	
	public void setTaxNeto(BigDecimal taxNeto) {
		this.taxNeto = taxNeto;
	}
	
	@Column(name="TAX_RATE")
	public BigDecimal getTaxRate() {
		return taxRate;
	}
	
	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}
	
	@Column(name="TAX_TYPE")
	public String getTaxType() {
		return taxType;
	}
	
	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}
}
