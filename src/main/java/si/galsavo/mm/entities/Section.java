/*
 * Persists a section, with an internal name, a default text, six per-language texts and two Y/N
 * flags, and exposes it to generic list, form, lookup and translation code. The property constants
 * drive the table and form annotations. getValue and getInternalDesc give lookups the id and the
 * name. The language getters and the ItemTranslationData pair let translation code read or replace
 * all six texts together. getTranslatedSection resolves text for a Locale and falls back to the
 * default section text when no usable translation is found.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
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
import si.galsavo.mm.utils.data.ItemTranslationData;

/**
 * The escaped quotes make the table name a quoted identifier in SQL, just as the SECTION column is
 * quoted further down.
 */
@Entity
@Table(name = "\"SECTION\"")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Section.ID, captionKey = "ID_NS", position = 10),
				@TableProperties(propertyId = Section.NAME, captionKey = "NAME_NS", position = 20),
				@TableProperties(propertyId = Section.SECTION, captionKey = "SECTION_NS", position = 30)
				})
		})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Section.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Section.SECTION, captionKey = "SECTION_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Section.REPEATABLE_QUESTIONS, captionKey = "REPEATABLE_QUESTIONS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Section.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
				})
		})
public class Section implements Serializable, ValueNameRetrievable, Translatable {

	private static final long serialVersionUID = 1L;

	// Each value must match its bean property name, because the annotations and generic screens
	// find properties through these strings.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String NAME = "name";
	public static final String SECTION = "section";
	public static final String REPEATABLE_QUESTIONS = "repeatableQuestions";

	private Long id;
	private String act;
	private String name;
	private String section;
	// One column per language. The translation getters and ItemTranslationData methods below map
	// them to English, Slovene, Italian, French, Croatian and German.
	private String sectionEng;
	private String sectionSlo;
	private String sectionIta;
	private String sectionFra;
	private String sectionCro;
	private String sectionDeu;
	// Like act, this is stored as a String. The form check box writes "Y" when ticked and "N" when
	// not.
	private String repeatableQuestions;

	// The @Id on the getter selects property access. allocationSize 1 draws each id straight from
	// SECTION_SEQ.
	@Id
	@SequenceGenerator(name = "SECTION_ID_GENERATOR", sequenceName = "SECTION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SECTION_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// This is a read-only alias of the id. @Transient stops property access from mapping it as a
	// second column.
	@Transient
	public Long getId_2() {
		return getId();
	}
	public void setId(Long id) {
		this.id = id;
	}

	// act and name have no @Column, so they map under default column names.
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}

	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "\"SECTION\"")
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}

	@Column(name = "SECTION_ENG")
	public String getSectionEng() {
		return sectionEng;
	}
	public void setSectionEng(String sectionEng) {
		this.sectionEng = sectionEng;
	}

	@Column(name = "SECTION_SLO")
	public String getSectionSlo() {
		return sectionSlo;
	}
	public void setSectionSlo(String sectionSlo) {
		this.sectionSlo = sectionSlo;
	}

	@Column(name = "SECTION_ITA")
	public String getSectionIta() {
		return sectionIta;
	}
	public void setSectionIta(String sectionIta) {
		this.sectionIta = sectionIta;
	}

	@Column(name = "SECTION_FRA")
	public String getSectionFra() {
		return sectionFra;
	}
	public void setSectionFra(String sectionFra) {
		this.sectionFra = sectionFra;
	}

	@Column(name = "SECTION_CRO")
	public String getSectionCro() {
		return sectionCro;
	}
	public void setSectionCro(String sectionCro) {
		this.sectionCro = sectionCro;
	}

	@Column(name = "SECTION_DEU")
	public String getSectionDeu() {
		return sectionDeu;
	}
	public void setSectionDeu(String sectionDeu) {
		this.sectionDeu = sectionDeu;
	}

	@Column(name = "REPEATABLE_QUESTIONS")
	public String getRepeatableQuestions() {
		return repeatableQuestions;
	}
	public void setRepeatableQuestions(String repeatableQuestions) {
		this.repeatableQuestions = repeatableQuestions;
	}

	// The id serves as the lookup value and the internal name as its label, not the translated
	// text.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}
	
	// These six getters are read-only views of the language columns. @Transient keeps property
	// access from mapping them a second time.
	@Transient
	public String getEnglish() {
		return sectionEng;
	}
	
	@Transient
	public String getSlovene() {
		return sectionSlo;
	}
	
	@Transient
	public String getCroatian() {
		return sectionCro;
	}
	
	@Transient
	public String getGerman() {
		return sectionDeu;
	}
	
	@Transient
	public String getItalian() {
		return sectionIta;
	}
	
	@Transient
	public String getFrench() {
		return sectionFra;
	}
	
	// The default translation is the section text, not the internal name.
	@Transient
	public String getDefaultTranslation() {
		return getSection();
	}
	
	// A new ItemTranslationData is built on every call, so edits made to it reach this entity only
	// if passed back through setTranslationsFromData.
	@Transient
	public ItemTranslationData getItemTranslationData() {
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(sectionEng);
		itemTranslationData.setSlSi(sectionSlo);
		itemTranslationData.setHrHr(sectionCro);
		itemTranslationData.setItIt(sectionIta);
		itemTranslationData.setFrFr(sectionFra);
		itemTranslationData.setDeDe(sectionDeu);
		return itemTranslationData;
	}
	
	// All six language fields are replaced by whatever the data's getters return. A value it lacks
	// overwrites the existing text rather than keeping it.
	@Transient
	public void setTranslationsFromData(ItemTranslationData itemTranslationData) {
		setSectionEng(itemTranslationData.getEnGb());
		setSectionSlo(itemTranslationData.getSlSi());
		setSectionCro(itemTranslationData.getHrHr());
		setSectionIta(itemTranslationData.getItIt());
		setSectionFra(itemTranslationData.getFrFr());
		setSectionDeu(itemTranslationData.getDeDe());
	}
	
	// A null, empty or whitespace-only result from the lookup is treated as missing. For example,
	// a blank German text with a German locale returns the default section text.
	@Transient
	public String getTranslatedSection(Locale locale) {
		String translatedSection = Utils.getTranslationFromTranslatableObject(this, locale);
		if (StringUtils.isNotBlank(translatedSection)) {
			return translatedSection;
		}
		return section;
	}
}
