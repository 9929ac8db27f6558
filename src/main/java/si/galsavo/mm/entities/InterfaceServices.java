/*
 * Maps rows of INTERFACE_SERVICES through JPA property access. Each row carries an amount with a
 * tax amount and tax rate, a service date, text fields and several id columns, among them
 * idStoritve and idOwner. Both named queries return the rows whose idStoritve is still null, one
 * across all rows and one for a single idOwner. No id generator is declared, so
 * idInterfaceServices must already hold a value when a new row is persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "INTERFACE_SERVICES")
@NamedQueries({
// IS NULL is needed because an equality test against null matches nothing in SQL. For the same
// reason, the second query returns no rows when :idOwner is passed as null.
@NamedQuery(name = InterfaceServices.QUERY_NAME_GET_BY_NULL_ID_STORITVE, 
		query = "SELECT i FROM InterfaceServices i WHERE i.idStoritve IS NULL"),
@NamedQuery(name = InterfaceServices.QUERY_NAME_GET_BY_NULL_ID_STORITVE_AND_OWNER,
		query = "SELECT i FROM InterfaceServices i WHERE i.idStoritve IS NULL AND i.idOwner = :idOwner")
})
public class InterfaceServices implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_NULL_ID_STORITVE = "InterfaceServices.getByNullIdStoritve";
	public static final String QUERY_NAME_GET_BY_NULL_ID_STORITVE_AND_OWNER = "InterfaceServices.getByNullIdStoritveAndOwner";

	private Long idInterfaceServices;
	private String active;
	private BigDecimal amount;
	private Date dateofservice;
	private String description;
	private Long idBatch;
	private String idExternal;
	private String idInterface;
	private Long idOwner;
	// A null here is what both named queries select on.
	private Long idStoritve;
	private Long idYacht;
	private String idYachtClub;
	private Long nnlocationId;
	private String service;
	private BigDecimal taxAmount;
	private BigDecimal taxRate;

	// A plain @Id with no @GeneratedValue means JPA stores whatever value is set here, so it must
	// be assigned before persist.
	@Id
	@Column(name = "ID_INTERFACE_SERVICES")
	public Long getIdInterfaceServices() {
		return this.idInterfaceServices;
	}

	public void setIdInterfaceServices(Long idInterfaceServices) {
		this.idInterfaceServices = idInterfaceServices;
	}

	// active, amount and description carry no @Column, so JPA default naming maps each to a column
	// named after its property.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// TemporalType.DATE keeps only the calendar date of the java.util.Date in the column, and any
	// time part is dropped. With no @Column, the column name defaults to dateofservice.
	@Temporal(TemporalType.DATE)
	public Date getDateofservice() {
		return dateofservice;
	}

	public void setDateofservice(Date dateofservice) {
		this.dateofservice = dateofservice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	@Column(name = "ID_EXTERNAL")
	public String getIdExternal() {
		return idExternal;
	}

	public void setIdExternal(String idExternal) {
		this.idExternal = idExternal;
	}

	@Column(name = "ID_INTERFACE")
	public String getIdInterface() {
		return idInterface;
	}

	public void setIdInterface(String idInterface) {
		this.idInterface = idInterface;
	}

	@Column(name = "ID_OWNER")
	public Long getIdOwner() {
		return idOwner;
	}

	public void setIdOwner(Long idOwner) {
		this.idOwner = idOwner;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "ID_YACHT")
	public Long getIdYacht() {
		return idYacht;
	}

	public void setIdYacht(Long idYacht) {
		this.idYacht = idYacht;
	}

	@Column(name = "ID_YACHT_CLUB")
	public String getIdYachtClub() {
		return idYachtClub;
	}

	public void setIdYachtClub(String idYachtClub) {
		this.idYachtClub = idYachtClub;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Quoted as a delimited identifier so SERVICE can be a column name even where it is an SQL
	// keyword; the quoted name must match the column's case.
	@Column(name = "\"SERVICE\"")
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Column(name = "TAX_AMOUNT")
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	// Tax rate and tax amount are stored separately, and nothing here derives one from the other
	// or from amount.
	@Column(name = "TAX_RATE")
	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

}
