/*
 * Maps one row of the S_ENOTE table to a JPA entity whose string primary key is idEnota, with two
 * text columns, a reference to another code, two decimal amounts and an external code. Because @Id
 * sits on a getter, JPA reads and writes state through the getter/setter pairs, so every extra
 * getter must be marked @Transient. The class annotations build a table layout and an edit form
 * from the property-name constants. The ValueNameRetrievable methods expose the key, the name and
 * the internal description. getCodebookFields lists the same seven properties for generic codebook
 * handling.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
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
 * Both annotation sets refer to properties only through the constants below, so renaming a getter
 * without updating its constant breaks these lookups. Table positions rise in steps of 10, from 10
 * for the key to 70 for the external code, which leaves gaps for inserting columns.
 */
@Entity
@Table(name="S_ENOTE")
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = SEnote.ID_ENOTA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = SEnote.NAZIV, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = SEnote.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = SEnote.OSN_ENOTA, captionKey = "BASE_UNIT", position = 40),
				@TableProperties(propertyId = SEnote.OSN_KOL, captionKey = "BASE_QUANTITY", position = 50),
				@TableProperties(propertyId = SEnote.RAZMERJE, captionKey = "RATIO_NS", position = 60),
				@TableProperties(propertyId = SEnote.EXT_CODE, captionKey = "EXTERNAL_CODE", position = 70)
		})
})
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = SEnote.ID_ENOTA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SEnote.NAZIV, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SEnote.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SEnote.OSN_ENOTA, captionKey = "BASE_UNIT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SEnote.OSN_KOL, captionKey = "BASE_QUANTITY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SEnote.RAZMERJE, captionKey = "RATIO_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SEnote.EXT_CODE, captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD)
		})
})
public class SEnote implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Each constant equals the bean property name derived from its getter, for example getOsnKol
	// gives osnKol. Only that exact spelling matches a property.
	public static final String ID_ENOTA = "idEnota";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NAZIV = "naziv";
	public static final String OSN_ENOTA = "osnEnota";
	public static final String OSN_KOL = "osnKol";
	public static final String RAZMERJE = "razmerje";
	public static final String EXT_CODE = "extCode";
	
	private String idEnota;
	private String interniOpis;
	private String naziv;
	private String osnEnota;
	private BigDecimal osnKol;
	private BigDecimal razmerje;
	private String extCode;
	
	// Placing @Id on the getter selects property access for the whole entity, so the annotations
	// on the other getters, not the fields, drive the mapping.
	@Id
	@Column(name="ID_ENOTA")
	public String getIdEnota() {
		return idEnota;
	}
	
	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}
	
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	// With no @Column, JPA maps this property to a column named after the property, naziv. The
	// same default applies to razmerje.
	public String getNaziv() {
		return naziv;
	}
	
	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	
	@Column(name="OSN_ENOTA")
	public String getOsnEnota() {
		return osnEnota;
	}
	
	public void setOsnEnota(String osnEnota) {
		this.osnEnota = osnEnota;
	}
	
	@Column(name="OSN_KOL")
	public BigDecimal getOsnKol() {
		return osnKol;
	}
	
	public void setOsnKol(BigDecimal osnKol) {
		this.osnKol = osnKol;
	}
	
	public BigDecimal getRazmerje() {
		return razmerje;
	}
	
	public void setRazmerje(BigDecimal razmerje) {
		this.razmerje = razmerje;
	}
	
	@Column(name="EXT_CODE")
	public String getExtCode() {
		return extCode;
	}

	public void setExtCode(String extCode) {
		this.extCode = extCode;
	}

	// @Transient is required on this and the next two getters: under property access JPA would
	// otherwise treat value, name and internalDesc as persistent columns.
	@Override
	@Transient
	public Object getValue() {
		return idEnota;
	}
	
	@Override
	@Transient
	public String getName() {
		return naziv;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// Builds a new list on every call, so callers can modify it without affecting later calls. The
	// entries follow the same order as the table positions. Only the ID_ENOTA entry has true as
	// its first flag, matching its role as the @Id property.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(ID_ENOTA, true, true, false));
		fields.add(new CodebookField(NAZIV, false, true, false));
		fields.add(new CodebookField(INTERNI_OPIS, false, true, false));
		fields.add(new CodebookField(OSN_ENOTA, false, true, false));
		fields.add(new CodebookField(OSN_KOL, false, true, false));
		fields.add(new CodebookField(RAZMERJE, false, true, false));
		fields.add(new CodebookField(EXT_CODE, false, true, false));
		return fields;
	}

}
