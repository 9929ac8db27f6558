/*
 * Maps a stored record keyed by a String sifra. It holds opis, interniOpis, a profit center, a
 * type, six per-language texts and a Y/N active flag. The class annotations describe two table
 * column sets and one edit form, all naming properties through the String constants declared
 * below. getCodebookFields lists the same properties again, and the ValueNameRetrievable methods
 * expose sifra, opis and interniOpis as value, name and internal description. Because @Id sits on
 * a getter, JPA maps through getters, so every helper getter carries @Transient.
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The default table shows five columns ordered by position. The quick-selection set hides the
 * sifra column and leaves out tip. The form edits all twelve properties, and active is bound to a
 * check box that maps to the String values Y and N.
 */
@Entity
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId=Nnpc.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId=Nnpc.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId=Nnpc.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId=Nnpc.PROFITNI_CENTER, captionKey = "PROFIT_CENTER", position = 40),
				@TableProperties(propertyId=Nnpc.TIP, captionKey = "TYPE_NS", position = 50),
		}),
		@TablePropertiesSet(id = Nnpc.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
				@TableProperties(propertyId=Nnpc.SIFRA, captionKey = "CODE_NS", position = 10, visible = false),
				@TableProperties(propertyId=Nnpc.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId=Nnpc.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId=Nnpc.PROFITNI_CENTER, captionKey = "PROFIT_CENTER", position = 40),
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId=Nnpc.SIFRA, captionKey = "ID_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.OPIS, captionKey = "DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.PROFITNI_CENTER, captionKey = "PROFIT_CENTER", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.TIP, captionKey = "TYPE_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.GB, captionKey = "ENGLISH_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.D, captionKey = "GERMAN_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.F, captionKey = "FRENCH_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.I, captionKey = "ITALIAN_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.SLO, captionKey = "SLOVENIAN_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.CRO, captionKey = "CROATIAN_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnpc.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"}),
		})
})
public class Nnpc implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Id of the second column set, used by the annotation above; code selecting that set must pass
	// the same string.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";
	
	// Property ids used by the annotations and getCodebookFields; each matches the bean property
	// name of its getter, for example sifra for getSifra, so renaming a getter means changing its
	// constant too.
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String PROFITNI_CENTER = "profitniCenter";
	public static final String SLO = "slo";
	public static final String TIP = "tip";
	public static final String ACTIVE = "active";

	private String sifra;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String profitniCenter;
	private String slo;
	private String tip;
	private String active;

    // Builds a new list on each call, one entry per property, in the same order as the default
    // form set. Only sifra gets true as the first flag, only sifra, opis, interniOpis and
    // profitniCenter get true as the second, and the third is false for all. @Transient keeps JPA
    // from mapping codebookFields as a column.
    @Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<CodebookField>();
		fields.add(new CodebookField(SIFRA, true, true, false));
		fields.add(new CodebookField(OPIS, false, true, false));
		fields.add(new CodebookField(INTERNI_OPIS, false, true, false));
		fields.add(new CodebookField(PROFITNI_CENTER, false, true, false));
		fields.add(new CodebookField(TIP, false, false, false));
		fields.add(new CodebookField(GB, false, false, false));
		fields.add(new CodebookField(D, false, false, false));
		fields.add(new CodebookField(F, false, false, false));
		fields.add(new CodebookField(I, false, false, false));
		fields.add(new CodebookField(SLO, false, false, false));
		fields.add(new CodebookField(CRO, false, false, false));
		fields.add(new CodebookField(ACTIVE, false, false, false));
		return fields;
	}
	
	// @Id on the getter selects property access for the whole entity; no generator is declared, so
	// sifra must be set before persisting.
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
	
	// Explicit column name for the camel-case property; properties without @Column use the default
	// name mapping.
	@Column(name="INTERNI_OPIS")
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

	@Column(name="PROFITNI_CENTER")
	public String getProfitniCenter() {
		return profitniCenter;
	}

	public void setProfitniCenter(String profitniCenter) {
		this.profitniCenter = profitniCenter;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	// Holds the String Y or N written by the form check box, not a boolean.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// @Transient on these three overrides keeps name, value and internalDesc out of the mapping;
	// the name is opis.
	@Override
	@Transient
	public String getName() {
		return opis;
	}

	// The value is the primary key, so equal values mean the same row.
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
