/*
 * Maps each row of the V_PREVOD_DATA table to a JPA entity that uses property access, because the
 * @Id and @Column annotations sit on the getters rather than on the fields. Every mapped column is
 * declared with updatable = false, so changes made through the setters are not written back when
 * an existing row is updated. Only transltextSet and untranslated are @Transient and exist only in
 * memory. The class-level annotations describe a default table layout and a default form layout,
 * each naming properties through the String constants declared in the class.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Set;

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

/**
 * The table set shows the readable PREVOD_FORME_FORMNAME and PREVOD_JEZIKI_OPIS text, while the
 * form edits the underlying ID_PREVODA and KODA_JEZIKA keys through combo boxes. Those combo boxes
 * are backed by PrevodForme (Long id, property idPrevoda) and PrevodJeziki (String id, property
 * kodaJezika), matching the Long and String types of the two key fields here. TRANSLATED and
 * UNTRANSLATED are check boxes mapped to Strings, with "Y" given as the true value and "N" as the
 * false value.
 */
@Entity
@Table(name="V_PREVOD_DATA")
@TablePropertiesSets(tablePropertiesSets = @TablePropertiesSet(id="default", tableProperties = {
		@TableProperties(propertyId = VPrevodData.PREVOD_FORME_FORMNAME, captionKey = "FORM_NAME", position=10),
		@TableProperties(propertyId = VPrevodData.PREVOD_JEZIKI_OPIS, captionKey = "LANGUAGE_NS", position=20),
		@TableProperties(propertyId = VPrevodData.NAME, captionKey = "NAME_NS", position=30),                   
		@TableProperties(propertyId = VPrevodData.TRANSLTEXT, captionKey = "TRANSLATION_NS", position=40),
		@TableProperties(propertyId = VPrevodData.PREVOD_ORG_TRANS_KEY, captionKey = "TRANSLATION_KEY_NS", position=50),
		@TableProperties(propertyId = VPrevodData.PREVOD_ORG_MEANING, captionKey = "MEANING_NS", position=60)
		}) )
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VPrevodData.ID_PREVODA, captionKey = "FORM_NAME", fieldType = FieldType.COMBO_BOX, 
				beanClass = PrevodForme.class, beanIdClass = Long.class, beanPropertyId = "idPrevoda"),
		@FormProperties(propertyId = VPrevodData.KODA_JEZIKA, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, 
				beanClass = PrevodJeziki.class, beanIdClass = String.class, beanPropertyId = "kodaJezika"),
		@FormProperties(propertyId = VPrevodData.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPrevodData.TRANSLTEXT, captionKey = "TRANSLATION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPrevodData.PREVOD_ORG_TRANS_KEY, captionKey = "TRANSLATION_KEY_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPrevodData.TRANSLATED, captionKey = "TRANSLATED", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = VPrevodData.UNTRANSLATED, captionKey = "SHOW_ONLY_UNTRANSLATED", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		}))
public class VPrevodData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Property-name constants referenced by the annotations above. Each must equal the bean
	// property derived from its getter; for example, getPrevodOrgTransKey gives prevodOrgTransKey.
	// Renaming a getter without its constant therefore breaks the table and form bindings.
	public static final String ID_PREVOD_DATA = "idPrevodData";
	public static final String ID_PREVOD_ORG = "idPrevodOrg";
	public static final String ID_PREVODA = "idPrevoda";
	public static final String KODA_JEZIKA = "kodaJezika";
	public static final String NAME = "name";
	public static final String PREVOD_FORME_PROGRAMNAME = "prevodFormeProgramname";
	public static final String PREVOD_FORME_FORMNAME = "prevodFormeFormname";
	public static final String PREVOD_JEZIKI_OPIS = "prevodJezikiOpis";
	public static final String PREVOD_ORG_TRANS_KEY = "prevodOrgTransKey";
	public static final String PREVOD_ORG_MEANING = "prevodOrgMeaning";
	public static final String TRANSLATED = "translated";
	public static final String TRANSLTEXT = "transltext";
	public static final String UNTRANSLATED = "untranslated";
	
	private Long idPrevodData;
	private Long idPrevodOrg;
	private Long idPrevoda;
	private String kodaJezika;
	private String name;
	private String prevodFormeProgramname;
	private String prevodFormeFormname;
	private String prevodJezikiOpis;
	private String prevodOrgTransKey;
	private String prevodOrgMeaning;
	private String translated;
	private String transltext;
	// Held only in memory and null until set. getTransltextSet is @Transient, so this set is never
	// loaded from or saved to V_PREVOD_DATA.
	private Set<String> transltextSet;
	// Also transient and null until set. It backs the SHOW_ONLY_UNTRANSLATED check box, which maps
	// its state to "Y" or "N".
	private String untranslated;
	
	// The @Id on this getter makes JPA use property access for the whole entity, so every getter
	// not marked @Transient is treated as persistent. With updatable = false, the identifier
	// column is only written when a row is inserted.
	@Id
	@Column(name = "ID_PREVOD_DATA", updatable = false)
	public Long getIdPrevodData() {
		return idPrevodData;
	}

	public void setIdPrevodData(Long idPrevodData) {
		this.idPrevodData = idPrevodData;
	}

	@Column(name = "ID_PREVOD_ORG", updatable = false)
	public Long getIdPrevodOrg() {
		return idPrevodOrg;
	}

	public void setIdPrevodOrg(Long idPrevodOrg) {
		this.idPrevodOrg = idPrevodOrg;
	}

	@Column(name = "ID_PREVODA", updatable = false)
	public Long getIdPrevoda() {
		return idPrevoda;
	}

	public void setIdPrevoda(Long idPrevoda) {
		this.idPrevoda = idPrevoda;
	}

	@Column(name = "KODA_JEZIKA", updatable = false)
	public String getKodaJezika() {
		return kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

	@Column(name = "NAME", updatable = false)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "PREVOD_FORME_PROGRAMNAME", updatable = false)
	public String getPrevodFormeProgramname() {
		return prevodFormeProgramname;
	}

	public void setPrevodFormeProgramname(String prevodFormeProgramname) {
		this.prevodFormeProgramname = prevodFormeProgramname;
	}

	@Column(name = "PREVOD_FORME_FORMNAME", updatable = false)
	public String getPrevodFormeFormname() {
		return prevodFormeFormname;
	}

	public void setPrevodFormeFormname(String prevodFormeFormname) {
		this.prevodFormeFormname = prevodFormeFormname;
	}

	@Column(name = "PREVOD_JEZIKI_OPIS", updatable = false)
	public String getPrevodJezikiOpis() {
		return prevodJezikiOpis;
	}

	public void setPrevodJezikiOpis(String prevodJezikiOpis) {
		this.prevodJezikiOpis = prevodJezikiOpis;
	}

	@Column(name = "PREVOD_ORG_TRANS_KEY", updatable = false)
	public String getPrevodOrgTransKey() {
		return prevodOrgTransKey;
	}

	public void setPrevodOrgTransKey(String prevodOrgTransKey) {
		this.prevodOrgTransKey = prevodOrgTransKey;
	}

	@Column(name = "PREVOD_ORG_MEANING", updatable = false)
	public String getPrevodOrgMeaning() {
		return prevodOrgMeaning;
	}

	public void setPrevodOrgMeaning(String prevodOrgMeaning) {
		this.prevodOrgMeaning = prevodOrgMeaning;
	}

	// Holds "Y" or "N" as text when set through the form check box. Like every column in this
	// entity, it is excluded from UPDATE statements.
	@Column(name = "TRANSLATED", updatable = false)
	public String getTranslated() {
		return translated;
	}

	public void setTranslated(String translated) {
		this.translated = translated;
	}

	@Column(name = "TRANSLTEXT", updatable = false)
	public String getTransltext() {
		return transltext;
	}

	public void setTransltext(String transltext) {
		this.transltext = transltext;
	}
	
	// @Transient on the getter is what keeps this property out of the mapping. Under property
	// access, an annotation on the field would have no effect.
	@Transient
	public Set<String> getTransltextSet() {
		return transltextSet;
	}

	public void setTransltextSet(Set<String> transltextSet) {
		this.transltextSet = transltextSet;
	}

	@Transient
	public String getUntranslated() {
		return untranslated;
	}

	public void setUntranslated(String untranslated) {
		this.untranslated = untranslated;
	}
}
