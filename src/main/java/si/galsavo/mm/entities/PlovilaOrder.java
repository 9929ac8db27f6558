/*
 * Maps PLOVILA_ORDER rows, each tied to another record through the plain idPlovila number, and
 * declares the default edit form plus a lookup of all rows for one idPlovila. The form edits four
 * String properties: a code picked from Nncomplimentary by sifra, a free-text comment and two Y/N
 * flags. id and idPlovila are not on the form.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * For akt and preferred, checkBoxTrueAndFalseValue lists "Y" and then "N" as the String values the
 * check boxes map to, so these columns are expected to hold those two codes. The propertyId
 * literals must match the constants below.
 */
@Entity
@Table(name = "PLOVILA_ORDER")
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = "nncomplimentary", captionKey = "COMPLIMENTARY", fieldType = FieldType.COMBO_BOX,
						beanClass = Nncomplimentary.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = "komentar", captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
				@FormProperties(propertyId = "akt", captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = "preferred", captionKey = "PREFERRED", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" })
				}) })
@NamedQueries({
	// Binds :idPlovila and has no ORDER BY, so rows come back in whatever order the database
	// returns them. An idPlovila with no rows yields an empty list.
	@NamedQuery(name = PlovilaOrder.QUERY_NAME_GET_ALL_BY_ID_PLOVILA, query = "SELECT PO FROM PlovilaOrder PO WHERE PO.idPlovila = :idPlovila")
	})
public class PlovilaOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// The @NamedQuery above takes its name from this constant, so callers that use the constant
	// reach the same query.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA = "PlovilaOrder.getAllByIdPlovila";
	
	// Property names as strings that match the getters. The form annotation repeats them as
	// literals, so both must change when a property is renamed.
	public static final String ID = "id";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String NNCOMPLIMENTARY = "nncomplimentary";
	public static final String KOMENTAR = "komentar";
	public static final String AKT = "akt";
	public static final String PREFERRED = "preferred";

	private Long id;
	private Long idPlovila;
	private String nncomplimentary;
	private String komentar;
	private String akt;
	private String preferred;

	// With allocationSize 1, each insert draws one value from PLOVILA_ORDER_SEQ.
	@Id
	@SequenceGenerator(name = "PLOVILA_ORDER_ID_GENERATOR", sequenceName = "PLOVILA_ORDER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PLOVILA_ORDER_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "NNCOMPLIMENTARY")
	public String getNncomplimentary() {
		return nncomplimentary;
	}

	public void setNncomplimentary(String nncomplimentary) {
		this.nncomplimentary = nncomplimentary;
	}

	@Column(name = "KOMENTAR")
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "AKT")
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "PREFERRED")
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}
}
