/*
 * Maps a database row keyed by the text code sifra as a JPA entity, and exposes that code, the
 * description opis and the internal description interniOpis through the ValueNameRetrievable
 * methods. The mapping annotations sit on getters, so the entity uses property access. No Table
 * annotation is given, so the table name defaults to the entity name, and unannotated getters map
 * to columns named after their properties. The class annotation registers one selection table
 * layout that lists sifra, then opis, at positions 10 and 20.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@TablePropertiesSets(tablePropertiesSets = { 
	@TablePropertiesSet(id = Nnklavzula.SELECTION_TABLE_PROPERTY_SET_ID, tableProperties = { 
			@TableProperties(propertyId = Nnklavzula.SIFRA, captionKey = "CODE_NS", position = 10),
			@TableProperties(propertyId = Nnklavzula.OPIS, captionKey = "DESCRIPTION_NS", position = 20)
	})
})
public class Nnklavzula implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// The class annotation uses this as the id of its table properties set; being public, the same
	// literal can name that layout elsewhere.
	public static final String SELECTION_TABLE_PROPERTY_SET_ID = "selectionTablePropertySetId";

	// Each constant holds a bean property name, and SIFRA and OPIS feed the annotation's
	// propertyId values. Renaming a getter means changing the matching constant too.
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String INVOICE_DEFAULT = "invoiceDefault";
	public static final String CASH_INVOICE_DEFAULT = "cashInvoiceDefault";
	
	public static final String DELETED = "deleted";
	
	private String sifra;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private String invoiceDefault;
	private String cashInvoiceDefault;
	
	//transient fields
	private String deleted;
	
	public Nnklavzula() {
		super();
	}
	
	// Putting Id on the getter selects property access, so persistence reads and writes through
	// these getters and setters rather than the fields.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}
	
	// The explicit name maps the camel-case property interniOpis to the underscored column. The
	// default would follow the property name instead.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}
	
	// As with INTERNI_OPIS, the underscored column name differs from the property name, so it has
	// to be given.
	@Column(name = "INVOICE_DEFAULT")
	public String getInvoiceDefault() {
		return invoiceDefault;
	}

	public void setInvoiceDefault(String invoiceDefault) {
		this.invoiceDefault = invoiceDefault;
	}
	
	@Column(name = "CASH_INVOICE_DEFAULT")
	public String getCashInvoiceDefault() {
		return cashInvoiceDefault;
	}

	public void setCashInvoiceDefault(String cashInvoiceDefault) {
		this.cashInvoiceDefault = cashInvoiceDefault;
	}
	
	// Transient keeps deleted out of the mapping. Its value lives only in memory and is gone when
	// the entity is loaded again.
	@Transient
	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	// getName and getValue return opis and sifra, the same two properties the selection table
	// shows. Each of the three interface methods returns its field as it is, so the result is null
	// until the matching setter has been called.
	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
