/*
 * Maps rows of V_WEB_RESOURCE, which carry a base name plus six per-language name columns, and
 * turns them into API data. Names are translated in two steps: getItemTranslationDataForName packs
 * the six language columns into an ItemTranslationData, and getTranslatedName lets Utils choose
 * one for a locale, falling back to the base name when the result is blank. toApiData then copies
 * the key, that translated name and the url into a WebResourceData. Every mapped column except
 * SORT is updatable=false, so an update only writes sort back. The numeric idWebResource is the
 * primary key; the String id is a separate column shown in the listing and the form.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Locale;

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
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.interfaces.Translatable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.api.common.data.WebResourceData;
import si.galsavo.mm.utils.data.ItemTranslationData;

/**
 * The listing shows id, name, type description and url at positions 10 to 40. The form edits the
 * url in a text area and stores both checkboxes, published and act, as the strings "Y" and "N".
 */
@Entity
@Table(name = "V_WEB_RESOURCE")
@TablePropertiesSets(tablePropertiesSets = { @TablePropertiesSet(
		id = "default",
		tableProperties = { @TableProperties(propertyId = VWebResource.ID, captionKey = "ID_NS", position = 10),
				@TableProperties(propertyId = VWebResource.NAME, captionKey = "RESOURCE_NAME", position = 20),
				@TableProperties(propertyId = VWebResource.TYPE_OPIS, captionKey = "TYPE_NS", position = 30),
				@TableProperties(propertyId = VWebResource.URL, captionKey = "URL", position = 40)
		})} )
@FormPropertiesSets(formPropertiesSets = { @FormPropertiesSet(
		id = "default",
		formProperties = { @FormProperties(propertyId = VWebResource.ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWebResource.NAME, captionKey = "RESOURCE_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VWebResource.URL, captionKey = "URL", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = VWebResource.PUBLISHED, captionKey = "PUBLISHED_A_1ST", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = VWebResource.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }) })} )
public class VWebResource implements Serializable, Translatable, ApiDataConvertible<WebResourceData> {
	private static final long serialVersionUID = 1L;

	// ID_WEB_RESOURCE and ID name two different properties: the numeric key and the String id
	// column.
	public static final String ID_WEB_RESOURCE = "idWebResource";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String TYPE = "type";
	public static final String TYPE_INTERNI_OPIS = "typeInterniOpis";
	public static final String TYPE_OPIS = "typeOpis";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String PORTAL = "portal";
	public static final String SORT = "sort";
	public static final String PUBLISHED = "published";
	public static final String LANGUAGE_CODE = "languageCode";

	private Long idWebResource;
	private String id;
	private String name;
	private String nameEng;
	private String nameSlo;
	private String nameIta;
	private String nameFra;
	private String nameCro;
	private String nameDeu;
	private String url;
	private String type;
	private String typeInterniOpis;
	private String typeOpis;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;
	private String portal;
	private String sort;
	private String published;
	private String languageCode;
	// Both flags are transient. confirmSelection is a primitive and starts as false, while
	// languageCodeCanBeEmpty is a Boolean and stays null until it is set.
	private boolean confirmSelection;
	private Boolean languageCodeCanBeEmpty;

	@Id
	@Column(name = "ID_WEB_RESOURCE", updatable = false)
	public Long getIdWebResource() {
		return idWebResource;
	}

	public void setIdWebResource(Long idWebResource) {
		this.idWebResource = idWebResource;
	}

	@Column(name = "ID", updatable = false)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "NAME", updatable = false)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "NAME_ENG", updatable = false)
	public String getNameEng() {
		return nameEng;
	}

	public void setNameEng(String nameEng) {
		this.nameEng = nameEng;
	}

	@Column(name = "NAME_SLO", updatable = false)
	public String getNameSlo() {
		return nameSlo;
	}

	public void setNameSlo(String nameSlo) {
		this.nameSlo = nameSlo;
	}

	@Column(name = "NAME_ITA", updatable = false)
	public String getNameIta() {
		return nameIta;
	}

	public void setNameIta(String nameIta) {
		this.nameIta = nameIta;
	}

	@Column(name = "NAME_FRA", updatable = false)
	public String getNameFra() {
		return nameFra;
	}

	public void setNameFra(String nameFra) {
		this.nameFra = nameFra;
	}

	@Column(name = "NAME_CRO", updatable = false)
	public String getNameCro() {
		return nameCro;
	}

	public void setNameCro(String nameCro) {
		this.nameCro = nameCro;
	}

	@Column(name = "NAME_DEU", updatable = false)
	public String getNameDeu() {
		return nameDeu;
	}

	public void setNameDeu(String nameDeu) {
		this.nameDeu = nameDeu;
	}

	@Column(name = "URL", updatable = false)
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// The escaped quotes send "TYPE" to the database as a quoted identifier, so the column name is
	// used exactly as written, including its upper case.
	@Column(name = "\"TYPE\"", updatable = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "TYPE_INTERNI_OPIS", updatable = false)
	public String getTypeInterniOpis() {
		return typeInterniOpis;
	}

	public void setTypeInterniOpis(String typeInterniOpis) {
		this.typeInterniOpis = typeInterniOpis;
	}

	@Column(name = "TYPE_OPIS", updatable = false)
	public String getTypeOpis() {
		return typeOpis;
	}

	public void setTypeOpis(String typeOpis) {
		this.typeOpis = typeOpis;
	}

	@Column(name = "DATE_CHANGED", updatable = false)
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED", updatable = false)
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CHANGED", updatable = false)
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED", updatable = false)
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "PORTAL", updatable = false)
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	// SORT is the only mapped column left updatable, so it is the only field whose change a JPA
	// update persists.
	@Column(name = "SORT")
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	@Column(name = "PUBLISHED", updatable = false)
	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	@Column(name = "LANGUAGE_CODE", updatable = false)
	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	@Transient
	public boolean isConfirmSelection() {
		return confirmSelection;
	}

	public void setConfirmSelection(boolean confirmSelection) {
		this.confirmSelection = confirmSelection;
	}

	@Transient
	public Boolean getLanguageCodeCanBeEmpty() {
		return languageCodeCanBeEmpty;
	}

	public void setLanguageCodeCanBeEmpty(Boolean languageCodeCanBeEmpty) {
		this.languageCodeCanBeEmpty = languageCodeCanBeEmpty;
	}

	// These Translatable getters expose the name columns. The default translation is the
	// untranslated base name.
	@Transient
	public String getDefaultTranslation() {
		return name;
	}

	@Transient
	public String getEnglish() {
		return nameEng;
	}

	@Transient
	public String getSlovene() {
		return nameSlo;
	}

	@Transient
	public String getCroatian() {
		return nameCro;
	}

	@Transient
	public String getGerman() {
		return nameDeu;
	}

	@Transient
	public String getItalian() {
		return nameIta;
	}

	@Transient
	public String getFrench() {
		return nameFra;
	}

	// Builds a new object on every call, so changing it does not touch this entity. The mapping is
	// nameEng to enGb, nameSlo to slSi, nameCro to hrHr, nameIta to itIt, nameFra to frFr and
	// nameDeu to deDe. The base name is not included.
	@Transient
	public ItemTranslationData getItemTranslationDataForName() {
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(nameEng);
		itemTranslationData.setSlSi(nameSlo);
		itemTranslationData.setHrHr(nameCro);
		itemTranslationData.setItIt(nameIta);
		itemTranslationData.setFrFr(nameFra);
		itemTranslationData.setDeDe(nameDeu);
		return itemTranslationData;
	}

	// Reverses getItemTranslationDataForName and leaves name untouched. The argument must not be
	// null, because its first getter call would throw a NullPointerException. Because these
	// columns are updatable=false, the copied values reach the database only on insert.
	@Transient
	public void setTranslationsFromDataForName(ItemTranslationData itemTranslationData) {
		setNameEng(itemTranslationData.getEnGb());
		setNameSlo(itemTranslationData.getSlSi());
		setNameCro(itemTranslationData.getHrHr());
		setNameIta(itemTranslationData.getItIt());
		setNameFra(itemTranslationData.getFrFr());
		setNameDeu(itemTranslationData.getDeDe());
	}

	// The choice of language belongs to Utils; this method only adds the fallback. For example, if
	// the helper picks the slSi entry and nameSlo is null or blank, the base name is returned, and
	// that may itself be null.
	@Transient
	public String getTranslatedName(Locale locale) {
		String translatedName = Utils.getTranslationFromTranslatableObject(getItemTranslationDataForName(), locale);
		if (StringUtils.isNotBlank(translatedName)) {
			return translatedName;
		}
		return name;
	}

	// Passes a null locale, so the name depends on how Utils handles null. The fallback to the
	// base name still applies whenever that result is blank.
	@Transient
	@Override
	public WebResourceData toApiData() {
		return toApiData(null);
	}

	// Only three values are copied: the numeric key, the translated name and the url. The String
	// id, type, published, act and the other columns do not appear in the result.
	@Transient	
	public WebResourceData toApiData(Locale locale) {
		WebResourceData data = new WebResourceData();
		data.setWebResourceId(idWebResource);
		data.setName(getTranslatedName(locale));
		data.setUrl(url);
		return data;
	}

}
