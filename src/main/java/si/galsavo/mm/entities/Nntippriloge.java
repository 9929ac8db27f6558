/*
 * Maps the NNTIPPPRILOGE table as a JPA entity keyed by sifra, holding descriptions, a type code
 * and Y/N flags, all as strings. The nested TipPrilogeType enum converts between the stored type
 * code and a fixed set of constants. It also supplies the localized choices for the form's TYPE
 * combo box. Two named queries select rows by type code and rows whose missingFileCheck flag is
 * 'Y', sorted by opis. Property access through the @Id getter means every getter that is not a
 * column must be @Transient.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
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
import si.galsavo.common.utils.StringUtils;

/**
 * The persistent class for the NNTIPPPRILOGE database table.
 * Tipi prilog
 */
@Entity
@NamedQueries({
	// The query names reuse the QUERY_NAME constants below, so any lookup by constant stays in
	// step with this declaration. The 'Y' literal in the second query is the same true value that
	// the MISSING_FILE_CHECK check box writes.
	@NamedQuery(name = Nntippriloge.QUERY_NAME_GET_ALL_BY_TYPE, query = "SELECT N FROM Nntippriloge N "
																		+ "WHERE N.type = :type"),
	@NamedQuery(name = Nntippriloge.QUERY_NAME_GET_ALL_ACTIVE_FOR_MISSING_FILE_CHECK, query = "SELECT N FROM Nntippriloge N "
																		+ "WHERE N.missingFileCheck = 'Y' "
																		+ "ORDER BY N.opis ASC")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nntippriloge.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Nntippriloge.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = Nntippriloge.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = Nntippriloge.MISSING_FILE_CHECK, captionKey = "CHECK_FOR_MISSING_FILES", booleanString = true, position = 40),
				@TableProperties(propertyId = Nntippriloge.SHOW_IN_PORTAL, captionKey = "SHOW_IN_PORTAL", booleanString = true, position = 50) }) })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nntippriloge.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntippriloge.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntippriloge.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntippriloge.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = Nntippriloge.MISSING_FILE_CHECK_DATE_FROM, captionKey = "MISSING_FILES_CHECK_DATE_FROM", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntippriloge.MISSING_FILE_CHECK_DATE_TO, captionKey = "MISSING_FILES_CHECK_DATE_TO", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntippriloge.MISSING_FILE_CHECK, captionKey = "CHECK_FOR_MISSING_FILES", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nntippriloge.CHECK_VALIDITY, captionKey = "CHECK_VALIDITY", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nntippriloge.SHOW_IN_PORTAL, captionKey = "SHOW_IN_PORTAL", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}) }) })
public class Nntippriloge implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_TYPE = "Nntippriloge.getAllByType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_MISSING_FILE_CHECK = "Nntippriloge.getAllActiveForMissingFileCheck";
	
	// These strings name bean properties for the annotations above and must match the getter
	// names. The MISSING_FILE_CHECK_DATE_* properties are plain Strings edited in text fields, so
	// their columns hold whatever text is entered, with no date type behind them.
	public static final String SIFRA = "sifra";
   	public static final String INTERNI_OPIS = "interniOpis";
 	public static final String OPIS = "opis";
    public static final String CHECK_VALIDITY = "checkValidity";
	public static final String TYPE = "type";
	public static final String SHOW_IN_PORTAL = "showInPortal";
	public static final String MISSING_FILE_CHECK = "missingFileCheck";
	public static final String MISSING_FILE_CHECK_DATE_FROM = "missingFileCheckDateFrom";
	public static final String MISSING_FILE_CHECK_DATE_TO = "missingFileCheckDateTo";

	private String sifra;
   	private String interniOpis;
	private String opis;
 	private String checkValidity;
	private String type;
	private String showInPortal;
	private String missingFileCheck;
	private String missingFileCheckDateFrom;
	private String missingFileCheckDateTo;
	
	// Constants for the codes kept in the type column. UNKNOWN is the result for any code that
	// matches none of the others.
	public enum TipPrilogeType {
		UNKNOWN("UNKNOWN"),
		BOAT_PHOTO("BP"),
		DOCKWALK("DW"),
		CHARTER("CH"),
		INSURANCE("IN"),
		LICENSE("LI");
		
		private final String code;
		
		private TipPrilogeType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose code matches under
		 * StringUtils.areTrimmedStrEql, so codes must stay unique. Input matching none, for
		 * example "XX", falls through to UNKNOWN instead of throwing as valueOf would. Passing
		 * "UNKNOWN" itself also yields UNKNOWN, by matching its code.
		 */
		public static TipPrilogeType fromCode(String code) {
			for(TipPrilogeType type : TipPrilogeType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call with one entry per selectable constant, in the order BP,
		 * DW, CH, IN, LI. Each entry pairs a label translated for the locale with the constant's
		 * code, the same label-then-code order that getNameValueData uses. UNKNOWN is not added,
		 * so a form fed from this list cannot offer it.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_PHOTO_NS"), BOAT_PHOTO.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "DOCK_WALK"), DOCKWALK.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "CHARTER"), CHARTER.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "INSURANCE_NS"), INSURANCE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "LICENSE_NS"), LICENSE.getCode()));
			
			return availableTypes;
		}
	}	
	
    public Nntippriloge() {
        // required no-args constructor
    }
	
	// Placing @Id on this getter makes JPA read and write every persistent property through
	// getters and setters, not fields.
	@Id
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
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

	@Column(name = "CHECK_VALIDITY")
	public String getCheckValidity() {
		return this.checkValidity;
	}

	public void setCheckValidity(String checkValidity) {
		this.checkValidity = checkValidity;
	}

	// Holds a TipPrilogeType code such as "BP". QUERY_NAME_GET_ALL_BY_TYPE compares this String
	// column directly, so its :type parameter must be the code string, not the enum constant.
	@Column(name = "TYPE")
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "SHOW_IN_PORTAL")
	public String getShowInPortal() {
		return this.showInPortal;
	}

	public void setShowInPortal(String showInPortal) {
		this.showInPortal = showInPortal;
	}

	// Set to "Y" or "N" by the form check box. The missing-file-check query returns only rows
	// equal to exactly 'Y', so null or any other value counts as off.
	@Column(name = "MISSING_FILE_CHECK")
	public String getMissingFileCheck() {
		return this.missingFileCheck;
	}

	public void setMissingFileCheck(String missingFileCheck) {
		this.missingFileCheck = missingFileCheck;
	}

	@Column(name = "MISSING_FILE_CHECK_DATE_FROM")
	public String getMissingFileCheckDateFrom() {
		return this.missingFileCheckDateFrom;
	}

	public void setMissingFileCheckDateFrom(String missingFileCheckDateFrom) {
		this.missingFileCheckDateFrom = missingFileCheckDateFrom;
	}

	@Column(name = "MISSING_FILE_CHECK_DATE_TO")
	public String getMissingFileCheckDateTo() {
		return this.missingFileCheckDateTo;
	}

	public void setMissingFileCheckDateTo(String missingFileCheckDateTo) {
		this.missingFileCheckDateTo = missingFileCheckDateTo;
	}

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
	
	// Pairs opis as the label with sifra as the value, matching getName and getValue. A new object
	// is created on every call, and @Transient keeps this getter out of the mapping.
	@Transient
	public NameValueData getNameValueData() {
		return new NameValueData(opis, sifra);
	}
}
