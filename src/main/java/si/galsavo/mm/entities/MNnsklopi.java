/*
 * Maps one row of the M_NNSKLOPI table as a JPA entity keyed by the string sifraSklopa, with a
 * numeric kategorija, descriptions and flag strings. Because @Id sits on a getter, JPA reads and
 * writes state through the getters, so @Transient on a getter is what keeps a property out of the
 * table. The class-level annotations and getCodebookFields refer to properties through the string
 * constants. The nested CategoryType enum turns the kategorija number into the label that
 * getKatType reports. Through ValueNameRetrievable it gives shared code the key, the description
 * and the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The named queries bind :kategorija as the Long held in kategorija, and the second sorts by opis.
 * Table columns are ranked by position, so 45 puts the member-price column between rangeType at 40
 * and katType at 50. In the form, the USE_MEMBER_PRICE check box stores "Y" when checked and "N"
 * otherwise in its String field.
 */
@Entity
@Table(name = "M_NNSKLOPI")
@NamedQueries({
	@NamedQuery(name = MNnsklopi.QUERY_NAME_GET_ALL_BY_KATEGORIJA_AND_SIFRA_SKLOPA,
			query = "SELECT N FROM MNnsklopi N WHERE N.kategorija = :kategorija AND N.sifraSklopa = :sifraSklopa"),
	@NamedQuery(name = MNnsklopi.QUERY_NAME_GET_ALL_BY_KATEGORIJA,
			query = "SELECT N FROM MNnsklopi N WHERE N.kategorija = :kategorija ORDER BY N.opis")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = MNnsklopi.SIFRA_SKLOPA,
					captionKey = "CODE_NS",
					position = 10),
			@TableProperties(propertyId = MNnsklopi.OPIS,
					captionKey = "DESCRIPTION_NS",
					position = 20),
			@TableProperties(propertyId = MNnsklopi.INTERNI_OPIS,
					captionKey = "INTERNAL_DESCRIPTION",
					position = 30),
			@TableProperties(propertyId = MNnsklopi.RANGE_TYPE,
					captionKey = "RANGE_TYPE",
					position = 40),
			@TableProperties(propertyId = MNnsklopi.USE_MEMBER_PRICE,
					captionKey = "MEMBERSHIP_NS",
					captionKey1 = "PRICE_NS",
					position = 45),
			@TableProperties(propertyId = MNnsklopi.KAT_TYPE,
					captionKey = "CATEGORY_NS",
					position = 50)
	}),
	@TablePropertiesSet(id = "TABLE_PROPERTY_SET_ID_QUICK_SELECTION", tableProperties = {
			@TableProperties(propertyId = MNnsklopi.OPIS,
					captionKey = "DESCRIPTION_NS",
					position = 10)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = MNnsklopi.KATEGORIJA,
					captionKey = "CODE_NS",
					fieldType = FieldType.COMBO_BOX,
					beanClass = NameValueData.class,
					beanIdClass = String.class,
					beanPropertyId = "value"),
			@FormProperties(propertyId = MNnsklopi.SIFRA_SKLOPA,
					captionKey = "CODE_NS",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MNnsklopi.OPIS,
					captionKey = "DESCRIPTION_NS",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MNnsklopi.INTERNI_OPIS,
					captionKey = "INTERNAL_DESCRIPTION",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MNnsklopi.DOLZINA,
					captionKey = "LENGTH_NS",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MNnsklopi.RANGE_TYPE,
					captionKey = "RANGE_TYPE",
					fieldType = FieldType.COMBO_BOX,
					beanClass = NameValueData.class,
					beanIdClass = String.class,
					beanPropertyId = "value"),
			@FormProperties(propertyId = MNnsklopi.USE_MEMBER_PRICE,
					captionKey = "MEMBERSHIP_NS",
					captionKey1 = "PRICE_NS",
					fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class,
					checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class MNnsklopi implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_KATEGORIJA_AND_SIFRA_SKLOPA = "MNnsklopi.getAllByKategorijaAndSifraSklopa";
	public static final String QUERY_NAME_GET_ALL_BY_KATEGORIJA = "MNnsklopi.getAllByKategorija";

	// Property names used by the annotations and getCodebookFields; each must equal the name JPA
	// derives from the matching getter, so renaming a getter means changing its constant too.
	public static final String SIFRA_SKLOPA = "sifraSklopa";
	public static final String DOLZINA = "dolzina";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KATEGORIJA = "kategorija";
	public static final String OPIS = "opis";
	public static final String RANGE_TYPE = "rangeType";
	public static final String USE_MEMBER_PRICE = "useMemberPrice";
	public static final String KAT_TYPE = "katType";

	private String sifraSklopa;
	private String dolzina;
	private String interniOpis;
	private Long kategorija;
	private String opis;
	private String rangeType;
	private String useMemberPrice;
	private String katType;

	// Fixed numeric codes for kategorija. Only KAT and TIMEKAT get a label in getKatType.
	public static enum CategoryType {

		UNKNOWN(0L),
		KAT(1L),
		TIMEKAT(2L),
		PROCKAT(3L);

		private final Long code;

		private CategoryType(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		/**
		 * Linear search over the constants; a number with no match, such as 7, yields UNKNOWN. The
		 * argument must not be null, since equals is called on it.
		 */
		public static CategoryType fromLong(Long code) {
			for(CategoryType type : CategoryType.values()) {
				if(code.equals(type.getCode())) {
					return type;
				}
			}
			return CategoryType.UNKNOWN;
		}

		/**
		 * Builds a new list on each call: UNKNOWN first, with a caption translated for the locale,
		 * then KAT and TIMEKAT, labelled with their enum names. PROCKAT is not offered.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), CategoryType.UNKNOWN.getCode()));
			availableTypes.add(new NameValueData(CategoryType.KAT.name(), CategoryType.KAT.getCode()));
			availableTypes.add(new NameValueData(CategoryType.TIMEKAT.name(), CategoryType.TIMEKAT.getCode()));
			return availableTypes;
		}
	}

	// Builds a new list on each call in the fixed order kategorija, sifraSklopa, opis,
	// interniOpis, dolzina, useMemberPrice, rangeType, each with three flags defined by
	// CodebookField; katType is absent. @Transient keeps JPA from treating codebookFields as a
	// column.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> tableColumns = new ArrayList<>();
		tableColumns.add(new CodebookField(KATEGORIJA, true, true, true));
		tableColumns.add(new CodebookField(SIFRA_SKLOPA, true, true, true));
		tableColumns.add(new CodebookField(OPIS, false, true, true));
		tableColumns.add(new CodebookField(INTERNI_OPIS, false, true, false));
		tableColumns.add(new CodebookField(DOLZINA, false, false, false));
		tableColumns.add(new CodebookField(USE_MEMBER_PRICE, false, false, false));
		tableColumns.add(new CodebookField(RANGE_TYPE, false, false, false));
		return tableColumns;
	}

	// Primary key with no generator declared, so callers must assign it before persisting.
	@Id
	@Column(name = "SIFRA_SKLOPA")
	public String getSifraSklopa() {
		return sifraSklopa;
	}

	public void setSifraSklopa(String sifraSklopa) {
		this.sifraSklopa = sifraSklopa;
	}

	// Getters without @Column, such as those for dolzina, kategorija and opis, map to a column
	// named after the property under JPA defaults.
	public String getDolzina() {
		return dolzina;
	}

	public void setDolzina(String dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public Long getKategorija() {
		return kategorija;
	}

	public void setKategorija(Long kategorija) {
		this.kategorija = kategorija;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "RANGE_TYPE")
	public String getRangeType() {
		return rangeType;
	}

	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}

	@Column(name = "USE_MEMBER_PRICE")
	public String getUseMemberPrice() {
		return useMemberPrice;
	}

	public void setUseMemberPrice(String useMemberPrice) {
		this.useMemberPrice = useMemberPrice;
	}

	// Derived on read: a kategorija of 1 returns "KAT" and 2 returns "TIMEKAT", ignoring anything
	// set through setKatType. Any other value, including null or 3, returns the stored katType,
	// which may be null. The nonNull checks avoid calling equals on a null kategorija. Not
	// persisted.
	@Transient
	public String getKatType() {
		if(Objects.nonNull(this.kategorija) && this.kategorija.equals(CategoryType.KAT.getCode())) {
			return CategoryType.KAT.name();
		} else if(Objects.nonNull(this.kategorija) && this.kategorija.equals(CategoryType.TIMEKAT.getCode())) {
			return CategoryType.TIMEKAT.name();
		}
		return katType;
	}

	public void setKatType(String katType) {
		this.katType = katType;
	}

	// getValue gives shared code the key sifraSklopa, while getName and getInternalDesc return
	// opis and interniOpis.
	@Transient
	@Override
	public Object getValue() {
		return sifraSklopa;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
}
