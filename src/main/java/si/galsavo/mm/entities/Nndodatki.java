/*
 * JPA entity for a codebook keyed by a String sifra that the caller assigns, since no generator is
 * declared. Each row holds a description, an internal description, a BigDecimal percentage, an
 * optional location id and five per-language texts. The table and form annotations drive the list
 * view and the edit form; in the form, nnlocationId is picked from Nnlocation beans by their Long
 * id. getCodebookFields gives a separate descriptor list over the same properties.
 * ValueNameRetrievable exposes sifra, opis and interniOpis. With no @Table, the table name
 * defaults to the entity name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * procent and nnlocationId both have position 40, so position alone does not fix which of the two
 * columns comes first.
 */
@Entity
@TablePropertiesSets(
		tablePropertiesSets = 
		{
			@TablePropertiesSet(
					id = "default", 
					tableProperties = {
						@TableProperties(propertyId = "sifra", captionKey = "CODE_NS", position = 10),
						@TableProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", position = 20),
						@TableProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", position = 30),
						@TableProperties(propertyId = "procent", captionKey = "PERCENTAGE_NS", position = 40),
						@TableProperties(propertyId = "nnlocationId", captionKey = "LOCATION_NS", position = 40) })
		}
	)
@FormPropertiesSets(
		formPropertiesSets = 
			{
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = Nndodatki.SIFRA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nndodatki.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nndodatki.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nndodatki.PROCENT, captionKey = "PERCENTAGE_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nndodatki.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = Nndodatki.GB, captionKey = "ENGLISH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nndodatki.D, captionKey = "GERMAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nndodatki.I, captionKey = "ITALIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nndodatki.CRO, captionKey = "CROATIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nndodatki.SLO, captionKey = "SLOVENIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD)
							})
			}
	)
public class Nndodatki implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// These constants must equal the getter-derived property names, because both the form
	// annotations and getCodebookFields refer to properties through them.
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String PROCENT = "procent";
	public static final String SIFRA = "sifra";
	public static final String SLO = "slo";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	private String sifra;
	private String cro;
	private String d;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private BigDecimal procent;
	private String slo;
	private Long nnlocationId;

	// Builds a new list on each call, so a caller may change it without touching other callers.
	// Entries follow the form's order. Only SIFRA has the first flag true. SIFRA, OPIS and
	// INTERNI_OPIS have the second flag true. The third flag is false for all ten entries.
	// @Transient keeps the provider from treating this as a column.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		//id field
		fields.add(new CodebookField(SIFRA, true, true, false));
		fields.add(new CodebookField(OPIS, false, true, false));
		fields.add(new CodebookField(INTERNI_OPIS, false, true, false));
		fields.add(new CodebookField(PROCENT, false, false, false));
		fields.add(new CodebookField(NNLOCATION_ID, false, false, false));
		fields.add(new CodebookField(GB, false, false, false));
		fields.add(new CodebookField(D, false, false, false));
		fields.add(new CodebookField(I, false, false, false));
		fields.add(new CodebookField(CRO, false, false, false));
		fields.add(new CodebookField(SLO, false, false, false));
		return fields;
	}
	
	// There is no @GeneratedValue, so sifra must be set before persist. Reusing an existing sifra
	// collides on the primary key.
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

	// No scale or range is enforced here; the value is stored as given.
	public BigDecimal getProcent() {
		return procent;
	}

	public void setProcent(BigDecimal procent) {
		this.procent = procent;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}
	
	// This is a plain Long column, not a relation. The only link to Nnlocation is the form's combo
	// box, which matches it against Nnlocation ids, and null means no location.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// The value is the String key sifra, so selection components see this codebook's business code
	// rather than a surrogate id.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
