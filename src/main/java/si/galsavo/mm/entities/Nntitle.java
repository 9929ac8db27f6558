/*
 * Maps the NNTITLE table as a JPA entity keyed by sifra, with a description, an internal
 * description and one text column per language. Besides the value/name contract used by generic
 * lists, it implements Translatable by routing each language getter to its short-named column. It
 * also describes its own editable fields through getCodebookFields. The table annotation lists
 * only opis and interniOpis, while the form and the codebook field list also cover sifra and the
 * six language columns.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.interfaces.Translatable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The persistent class for the NNTITLE database table.
 * Šifrant za titule.
 */
@Entity
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nntitle.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = Nntitle.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20) }) })
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nntitle.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntitle.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntitle.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntitle.GB, captionKey = "ENGLISH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntitle.D, captionKey = "GERMAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntitle.I, captionKey = "ITALIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntitle.F, captionKey = "FRENCH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntitle.SLO, captionKey = "SLOVENIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntitle.CRO, captionKey = "CROATIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD)}) })
public class Nntitle implements Serializable, ValueNameRetrievable, Translatable {
	
	private static final long serialVersionUID = 1L;

	// Property names used by the annotations and the CodebookField builders. Each must equal the
	// property name of its getter, so the one-letter constants are the lowercase names behind
	// getD, getF and getI.
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";

	private String sifra;
	private String cro; 			// croatian
	private String d; 				// german
	private String f; 				// french
	private String gb; 			// english
	private String i; 				// italian
	private String interniOpis; 	// internal description
	private String opis; 			// description
	private String slo; 		// slovene

	// Returns a new list on every call, describing the editable fields in order. First comes sifra
	// as the mandatory id field, 200 points wide, then mandatory opis, then interniOpis and the
	// language columns in the order slo, cro, d, i, f, gb. This order differs from the form
	// annotation, which lists gb first and slo and cro last. @Transient is required, because under
	// property access this getter would otherwise be taken for a persistent property.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(Nntitle.SIFRA).setIdField(true).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(Nntitle.OPIS).setMandatory(true).build());
		fields.add(new CodebookField.Builder(Nntitle.INTERNI_OPIS).build());
		fields.add(new CodebookField.Builder(Nntitle.SLO).build());
		fields.add(new CodebookField.Builder(Nntitle.CRO).build());
		fields.add(new CodebookField.Builder(Nntitle.D).build());
		fields.add(new CodebookField.Builder(Nntitle.I).build());
		fields.add(new CodebookField.Builder(Nntitle.F).build());
		fields.add(new CodebookField.Builder(Nntitle.GB).build());
		return fields;
	}
	
    public Nntitle() {
        // required no-args constructor
    }

    // @Id on the getter puts the whole entity on property access, so column names default to
    // property names except where @Column overrides them, as for interniOpis.
    @Id
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getCro() {
		return this.cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return this.d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return this.f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return this.gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return this.i;
	}

	public void setI(String i) {
		this.i = i;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getSlo() {
		return this.slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	// ValueNameRetrievable view of the row: the key sifra is the value, opis the name, and
	// interniOpis the internal description.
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

	// The Translatable accessors only alias the language columns, for example getEnglish returns
	// gb and getGerman returns d. @Transient stops JPA from mapping them as second copies of those
	// columns.
	@Transient
	public String getEnglish() {
		return gb;
	}

	@Transient
	public String getSlovene() {
		return slo;
	}

	@Transient
	public String getCroatian() {
		return cro;
	}

	@Transient
	public String getGerman() {
		return d;
	}

	@Transient
	public String getItalian() {
		return i;
	}

	@Transient
	public String getFrench() {
		return f;
	}

}
