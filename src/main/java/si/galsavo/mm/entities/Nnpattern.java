/*
 * JPA entity for a pattern row with a sequence-generated Long id, a type and a pattern string. The
 * named query returns the active patterns of one type. The form annotation describes a default
 * form whose type combo box is filled from NnpatternType beans by their sifra, and whose akt check
 * box stores "Y" or "N". No @Table is given, so the table name comes from the entity name. The
 * ValueNameRetrievable methods go through the getters, returning id, opis and interniOpis.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The query keeps only rows whose akt is exactly 'Y', the same value the form check box writes as
 * true. Callers must bind the :type parameter.
 */
@Entity
@NamedQueries({ @NamedQuery(name = Nnpattern.QUERY_NAME_GET_ALL_VALID_BY_TYPE, query = "SELECT P FROM Nnpattern P WHERE P.type = :type AND P.akt = 'Y'") })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = Nnpattern.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnpatternType.class,
						beanIdClass = String.class, beanPropertyId = NnpatternType.SIFRA),
				@FormProperties(propertyId = Nnpattern.PATTERN, captionKey = "PATTERN_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpattern.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpattern.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpattern.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }) }) })
public class Nnpattern implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	// Callers should look the query up through this constant so that it always matches the name in
	// the annotation.
	public static final String QUERY_NAME_GET_ALL_VALID_BY_TYPE = "Nnpattern.getAllValidByType";

	// These strings must equal the bean property names, because the form annotation refers to
	// properties through them.
	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String PATTERN = "pattern";
	public static final String TYPE = "type";

	private Long id;
	private String akt;
	private String interniOpis;
	private String opis;
	private String pattern;
	private String type;

	// With allocationSize = 1, each insert takes one value from NNPATTERN_SEQ, so ids match
	// sequence values one for one.
	@Id
	@SequenceGenerator(name = "NNPATTERN_ID_GENERATOR", sequenceName = "NNPATTERN_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNPATTERN_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// This returns the same value as getId. @Transient keeps it out of the mapping, so the id is
	// not mapped a second time.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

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

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	// The escaped quotes make JPA emit a delimited identifier, which the database matches exactly
	// as written in upper case.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}

	// In the default form this is filled from the combo box with the chosen NnpatternType's sifra,
	// stored as a String.
	public void setType(String type) {
		this.type = type;
	}

	// The value is the generated id, so it is null until the entity has been persisted.
	@Transient
	@Override
	public Object getValue() {
		return getId();
	}

	@Transient
	@Override
	public String getName() {
		return getOpis();
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return getInterniOpis();
	}

}
