/*
 * Maps a PREVOD_JEZIKI row, a language keyed by its code kodaJezika rather than by a generated id.
 * Its table and form property sets and getCodebookFields describe how languages are listed and
 * edited. The interface methods expose the code as the value, the description as the name, and the
 * Y/N active flag as a boolean. The named query returns only rows whose active column is 'Y'.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@NamedQueries({
	@NamedQuery(name=PrevodJeziki.QUERY_NAME_GET_ALL_ACTIVE,
				query="SELECT P FROM PrevodJeziki P WHERE P.active = 'Y'"),
	
})
@Table(name="PREVOD_JEZIKI")
@TablePropertiesSets(
	tablePropertiesSets={
		@TablePropertiesSet(id="default", tableProperties={
			@TableProperties(propertyId=PrevodJeziki.KODA_JEZIKA, captionKey="CODE_NS", position=10),			
			@TableProperties(propertyId=PrevodJeziki.OPIS, captionKey="DESCRIPTION_NS", position=20),            
		}),
})
@FormPropertiesSets(
	formPropertiesSets={
		@FormPropertiesSet(id="default", formProperties={
			@FormProperties(propertyId=PrevodJeziki.KODA_JEZIKA, captionKey="CODE_NS", fieldType=FieldType.TEXT_FIELD),			
			@FormProperties(propertyId=PrevodJeziki.OPIS, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),            
			@FormProperties(propertyId=PrevodJeziki.ISO_639_2, captionKey="", caption="ISO 639-2", fieldType=FieldType.TEXT_FIELD),            
            @FormProperties(propertyId=PrevodJeziki.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
            })
})

public class PrevodJeziki implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE = "PrevodJeziki.getAllActive";	
	
	public static final String KODA_JEZIKA = "kodaJezika";
	public static final String OPIS = "opis";
	public static final String ACTIVE = "active";
	// Holds the property name iso6392, not the column name ISO_639_2.
	public static final String ISO_639_2 = "iso6392";
	
	private String kodaJezika;
	private String opis;
	// New instances start with YesNoKey.YES's English value; the check box and the active query
	// both work with Y and N.
	private String active = YesNoKey.YES.engVal();
	private String iso6392;
	
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(KODA_JEZIKA).setIdField(true).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(OPIS).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(ISO_639_2).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(ACTIVE).setAlignField(true).build());
		return fields;
	}
	
	// The key is the language code itself with no generator, so it must be set before persisting;
	// the PrevodData language combo box reads this property.
	@Id
	@Column(name="KODA_JEZIKA")	
	public String getKodaJezika() {
		return kodaJezika;
	}
	
	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}
	
	// opis has no @Column and maps to a column named by the default rule.
	public String getOpis() {
		return opis;
	}
	
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Column(name="ACTIVE")
	public String getActive() {
		return active;
	}
	
	public void setActive(String active) {
		this.active = active;
	}
	
	@Column(name="ISO_639_2")
	public String getIso6392() {
		return iso6392;
	}

	public void setIso6392(String iso6392) {
		this.iso6392 = iso6392;
	}

	@Override
	@Transient
	public Object getValue() {
		return this.kodaJezika;
	}

	@Override
	@Transient
	public String getName() {
		return this.opis;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return this.opis;
	}
	
	// Derived from active on every call, so it follows setActive with no separate state;
	// @Transient keeps it out of the mapping.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// Computed from kodaJezika on every call rather than stored, hence @Transient.
	@Transient
	public BaseLocaleID getBaseLocaleId() {
		return BaseLocaleID.getBaseLocaleFromOldLanguageCode(kodaJezika);
	}
	
}
