/*
 * JPA entity for a code-list record keyed by an application-assigned String code. It holds a
 * default description, six per-language descriptions, an internal description, an integer sort
 * value and a Y/N active flag. The per-language columns are exposed through the Translatable
 * getters and packed into or unpacked from ItemTranslationData; getTranslatedName resolves a
 * locale against that data and falls back to the default description. getCodebookFields describes
 * the editable properties, and getConfirmedType converts the code into an MDeNa.ConfirmedType.
 * Whether the record is new is tracked in a plain flag that callers set, because the key is never
 * generated.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mm.utils.data.ItemTranslationData;

/**
 * Table columns are ordered by position (10, 20, 30). The form also shows code and every language
 * field, which the table leaves out.
 */
@Entity
@TablePropertiesSets(tablePropertiesSets= {
		@TablePropertiesSet(id="default", tableProperties = {
				@TableProperties(propertyId=Nnstatpon.DESCRIPTION, captionKey="DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId=Nnstatpon.INTERNAL_DESCRIPTION, captionKey="INTERNAL_DESCRIPTION", position = 20),
				@TableProperties(propertyId=Nnstatpon.SORT, captionKey="SORT_NS", position = 30)
				})
		}
)
@FormPropertiesSets(formPropertiesSets= {
		@FormPropertiesSet(id="default", formProperties = {
				@FormProperties(propertyId=Nnstatpon.CODE, captionKey="CODE_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.DESCRIPTION, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.DESCRIPTION_ENG, captionKey="ENGLISH_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.DESCRIPTION_DEU, captionKey="GERMAN_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.DESCRIPTION_FRA, captionKey="FRENCH_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.DESCRIPTION_ITA, captionKey="ITALIAN_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.DESCRIPTION_SLO, captionKey="SLOVENIAN_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.DESCRIPTION_CRO, captionKey="CROATIAN_LANGUAGE", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.INTERNAL_DESCRIPTION, captionKey="INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.SORT, captionKey="SORT_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Nnstatpon.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"})
				})
		}
)
public class Nnstatpon implements Serializable, ValueNameRetrievable, Translatable {
	private static final long serialVersionUID = 1L;

	public static final String CODE = "code";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String DESCRIPTION_ENG = "descriptionEng";
	public static final String DESCRIPTION_SLO = "descriptionSlo";
	public static final String DESCRIPTION_ITA = "descriptionIta";
	public static final String DESCRIPTION_FRA = "descriptionFra";
	public static final String DESCRIPTION_CRO = "descriptionCro";
	public static final String DESCRIPTION_DEU = "descriptionDeu";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String SORT = "sort";

	private String code;
	private String active;
	private String description;
	private String descriptionEng;
	private String descriptionSlo;
	private String descriptionIta;
	private String descriptionFra;
	private String descriptionCro;
	private String descriptionDeu;
	private String internalDescription;
	private Integer sort;
	// This field is not persisted: @Id sits on a getter, so JPA uses property access and ignores
	// fields, and isNewEntry is @Transient. It defaults to false.
	private boolean newEntry;

	// Returns a fresh list on each call. code is the id field, mandatory and 200 points wide;
	// description is the only other mandatory field; ACTIVE is flagged as the active field. The
	// language entries follow the order SLO, CRO, DEU, ITA, FRA, ENG, which differs from the
	// form's order.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(CODE).setIdField(true).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(DESCRIPTION).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNAL_DESCRIPTION).build());
		fields.add(new CodebookField.Builder(DESCRIPTION_SLO).build());
		fields.add(new CodebookField.Builder(DESCRIPTION_CRO).build());
		fields.add(new CodebookField.Builder(DESCRIPTION_DEU).build());
		fields.add(new CodebookField.Builder(DESCRIPTION_ITA).build());
		fields.add(new CodebookField.Builder(DESCRIPTION_FRA).build());
		fields.add(new CodebookField.Builder(DESCRIPTION_ENG).build());
		fields.add(new CodebookField.Builder(ACTIVE).setActiveField(true).build());
		return fields;
	}

	@Id
	@Column(name="CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name="ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name="DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="DESCRIPTION_ENG")
	public String getDescriptionEng() {
		return descriptionEng;
	}

	public void setDescriptionEng(String descriptionEng) {
		this.descriptionEng = descriptionEng;
	}

	@Column(name="DESCRIPTION_SLO")
	public String getDescriptionSlo() {
		return descriptionSlo;
	}

	public void setDescriptionSlo(String descriptionSlo) {
		this.descriptionSlo = descriptionSlo;
	}

	@Column(name="DESCRIPTION_ITA")
	public String getDescriptionIta() {
		return descriptionIta;
	}

	public void setDescriptionIta(String descriptionIta) {
		this.descriptionIta = descriptionIta;
	}

	@Column(name="DESCRIPTION_FRA")
	public String getDescriptionFra() {
		return descriptionFra;
	}

	public void setDescriptionFra(String descriptionFra) {
		this.descriptionFra = descriptionFra;
	}

	@Column(name="DESCRIPTION_CRO")
	public String getDescriptionCro() {
		return descriptionCro;
	}

	public void setDescriptionCro(String descriptionCro) {
		this.descriptionCro = descriptionCro;
	}

	@Column(name="DESCRIPTION_DEU")
	public String getDescriptionDeu() {
		return descriptionDeu;
	}

	public void setDescriptionDeu(String descriptionDeu) {
		this.descriptionDeu = descriptionDeu;
	}

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	// The quoted name makes the provider emit SORT as a delimited identifier. As a result, the
	// database does not read it as the SQL keyword and matches it case-sensitively.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Override
	@Transient
	public Object getValue() {
		return code;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}

	// The Translatable getters below return the raw columns unchanged, so each may be null.
	// Fallback to description happens only in getTranslatedName.
	@Transient
	public String getDefaultTranslation() {
		return description;
	}

	@Transient
	public String getEnglish() {
		return descriptionEng;
	}

	@Transient
	public String getSlovene() {
		return descriptionSlo;
	}

	@Transient
	public String getCroatian() {
		return descriptionCro;
	}

	@Transient
	public String getGerman() {
		return descriptionDeu;
	}

	@Transient
	public String getItalian() {
		return descriptionIta;
	}

	@Transient
	public String getFrench() {
		return descriptionFra;
	}

	// Carries only the six language columns. description is left out, which is why
	// getTranslatedName falls back to it separately. A new object is built on each call, so
	// changes to it reach this entity only when it is passed to setTranslationsFromDataForName.
	@Transient
	public ItemTranslationData getItemTranslationDataForName() {
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(descriptionEng);
		itemTranslationData.setSlSi(descriptionSlo);
		itemTranslationData.setHrHr(descriptionCro);
		itemTranslationData.setItIt(descriptionIta);
		itemTranslationData.setFrFr(descriptionFra);
		itemTranslationData.setDeDe(descriptionDeu);
		return itemTranslationData;
	}

	// Overwrites all six language columns, including with null when the data has no value for a
	// language; description is untouched. A null argument throws NullPointerException.
	@Transient
	public void setTranslationsFromDataForName(ItemTranslationData itemTranslationData) {
		setDescriptionEng(itemTranslationData.getEnGb());
		setDescriptionSlo(itemTranslationData.getSlSi());
		setDescriptionCro(itemTranslationData.getHrHr());
		setDescriptionIta(itemTranslationData.getItIt());
		setDescriptionFra(itemTranslationData.getFrFr());
		setDescriptionDeu(itemTranslationData.getDeDe());
	}

	// The lookup result wins when it passes StringUtils.isNotBlank, even if description is also
	// set. If the lookup for the locale yields null or text that isNotBlank rejects, such as "  ",
	// description is returned instead. A fresh ItemTranslationData is built on each call.
	@Transient
	public String getTranslatedName(Locale locale){
		String translatedName = Utils.getTranslationFromTranslatableObject(getItemTranslationDataForName(), locale);
		if(StringUtils.isNotBlank(translatedName)){
			return translatedName;
		}
		return description;
	}

	// Unlike a generated id, code is set by the user, so a non-null key does not show that the row
	// already exists. Callers set this flag instead.
	@Transient
	public boolean isNewEntry() {
		return newEntry;
	}

	public void setNewEntry(boolean newEntry) {
		this.newEntry = newEntry;
	}

	// The result is derived from code through fromCode on every call, so changing code changes it.
	// @Transient keeps this getter out of the mapping.
	@Transient
	public MDeNa.ConfirmedType getConfirmedType() {
		return MDeNa.ConfirmedType.fromCode(code);
	}
}
