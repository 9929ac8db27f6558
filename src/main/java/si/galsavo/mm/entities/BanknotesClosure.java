/*
 * Records how many of one banknote were counted for one closure, stored in BANKNOTES_CLOSURE with
 * amount and quantity as BigDecimal. A named query loads all rows of a closure in the sort order
 * of their Banknotes. The table annotations lay the rows out as a grid in which only quantity is
 * editable. Description and banknoteValue are not stored; they are carried for display and are
 * copied by the copy constructor.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="BANKNOTES_CLOSURE")
@NamedQueries({
	// The join is written in the WHERE clause, so rows whose idBanknotes matches no Banknotes id
	// are left out. The :idClosure parameter must be bound before the query runs.
	@NamedQuery(name=BanknotesClosure.QUERY_NAME_GET_ALL_BY_ID_CLOSURE, query="SELECT e FROM BanknotesClosure e, Banknotes b WHERE e.idBanknotes=b.id AND e.idClosure = :idClosure ORDER BY b.sort")	
})
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = BanknotesClosure.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = BanknotesClosure.AMOUNT, captionKey = "AMOUNT_NS", position = 20),
				@TableProperties(propertyId = BanknotesClosure.QUANTITY, captionKey = "QUANTITY_NS", position = 30, 
						formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly=false, formFieldHeightPoints=30),  				
				@TableProperties(propertyId = BanknotesClosure.ID_CLOSURE, captionKey = "ID_NS", position = 40, visible = false),
		}),
})
public class BanknotesClosure implements Serializable {
	private static final long serialVersionUID = 1L;

	// Callers pass this constant to run the query. The string is only a key and need not match the
	// constant's name, but it must stay unique across the persistence unit.
	public static final String QUERY_NAME_GET_ALL_BY_ID_CLOSURE = "BanknotesClosure.getAllByIdExchange";
	
	public static final String ID_BANKNOTES_CLOSURE = "idBanknotesClosure";
	public static final String ID_CLOSURE = "idClosure";
	public static final String ID_BANKNOTES = "idBanknotes";
	public static final String QUANTITY = "quantity";
	public static final String AMOUNT = "amount";

	public static final String DESCRIPTION = "description";
	
	private Long idBanknotesClosure;
	private BigDecimal amount;
	private Long idBanknotes;
	private Long idClosure;
	private BigDecimal quantity;

	private String description;
	private BigDecimal banknoteValue;

	public BanknotesClosure() {
		
	}
	
	// Copies all seven fields, including the two transient ones, and keeps the id, so the copy
	// stands for the same row. BigDecimal is immutable, so the shared references cannot change
	// under either object. A null argument throws NullPointerException.
	public BanknotesClosure(BanknotesClosure banknotesClosure) {
		this.idBanknotesClosure = banknotesClosure.getIdBanknotesClosure();
		this.idBanknotes = banknotesClosure.getIdBanknotes();
		this.idClosure = banknotesClosure.getIdClosure();
		this.quantity = banknotesClosure.getQuantity();
		this.amount = banknotesClosure.getAmount();
		this.description = banknotesClosure.getDescription();
		this.banknoteValue = banknotesClosure.getBanknoteValue();
	}
	
	@Id
	@SequenceGenerator(name = "BANKNOTES_CLOSURE_IDBANKNOTESCLOSURE_GENERATOR", sequenceName = "BANKNOTES_CLOSURE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="BANKNOTES_CLOSURE_IDBANKNOTESCLOSURE_GENERATOR")
    @Column(name = "ID_BANKNOTES_CLOSURE")
	public Long getIdBanknotesClosure() {
		return idBanknotesClosure;
	}

	public void setIdBanknotesClosure(Long idBanknotesClosure) {
		this.idBanknotesClosure = idBanknotesClosure;
	}

	// Without @Column, amount and quantity map to columns AMOUNT and QUANTITY by default.
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "ID_BANKNOTES")
	public Long getIdBanknotes() {
		return idBanknotes;
	}
	public void setIdBanknotes(Long idBanknotes) {
		this.idBanknotes = idBanknotes;
	}

	@Column(name = "ID_CLOSURE")
	public Long getIdClosure() {
		return idClosure;
	}
	public void setIdClosure(Long idClosure) {
		this.idClosure = idClosure;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	// Transient: loading a row does not fill description or banknoteValue, so they stay null until
	// a caller sets them.
	@Transient
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Transient
	public BigDecimal getBanknoteValue() {
		return banknoteValue;
	}
	public void setBanknoteValue(BigDecimal banknoteValue) {
		this.banknoteValue = banknoteValue;
	}
	
}
