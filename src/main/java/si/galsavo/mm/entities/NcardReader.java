/*
 * Maps an ncard reader device to the NCARD_READER table, keyed by a caller-assigned string code
 * rather than a generated id, with one named query for active readers. It also exposes code,
 * description and internal description through ValueNameRetrievable, so readers can serve as
 * value/name pairs in the generic UI. The nested DeviceType enum turns stored codes into device
 * kinds and builds the choice list for picking one.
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
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NCARD_READER")
@NamedQueries({ @NamedQuery(name = NcardReader.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT N FROM NcardReader N WHERE N.active = 'Y'") })
@TablePropertiesSets(tablePropertiesSets = { @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NcardReader.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = NcardReader.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
		@TableProperties(propertyId = NcardReader.CODE, captionKey = "CODE_NS", position = 30),
		@TableProperties(propertyId = NcardReader.ACTIVE, captionKey = "ACTIVE_A_1SM", position = 40) }) })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NcardReader.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NcardReader.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NcardReader.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NcardReader.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxTrueAndFalseValue = {
						"Y", "N" }, checkBoxMapClass = String.class),

		})
})
public class NcardReader implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE = "NcardReader.getAllActive";

	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String ACTIVE = "active";

	private String code;
	private String description;
	private String internalDescription;
	private String active;
	
	// Each constant's code equals its name, so codes offered by getAvailableTypes can be fed back
	// through fromCode to recover the constant.
	public static enum DeviceType {
        UNKNOWN("UNKNOWN"),
        PLUSMARINE("PLUSMARINE");
                
        private final String code;
        
        private DeviceType(String code) {
            this.code = code;
        }
        
        public String getCode() {
            return code;
        }
        
        public boolean isPlusMarine() {
            if (this == PLUSMARINE) {
                return true;
            }
            return false;
        }
        
        /**
         * Builds a new list on each call: UNKNOWN gets a label translated for the locale, while
         * PLUSMARINE is shown by its raw code; in both entries the value is the code.
         */
        public static List<NameValueData> getAvailableTypes(Locale locale) {
            List<NameValueData> availableTypes = new ArrayList<>();
            availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
            availableTypes.add(new NameValueData(PLUSMARINE.getCode(), PLUSMARINE.getCode()));
            return availableTypes;
        }
        
        /**
         * Tests each constant's code against the argument with StringUtils.areTrimmedStrEql and
         * falls back to UNKNOWN when none matches, so this never returns null.
         */
        public static DeviceType fromCode(String code) {
            for (DeviceType type : values()) {
                if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

	// No generator is declared, so the code must be set before persisting and doubles as the row
	// key.
	@Id
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// True only while code is null; because the key is assigned by the caller, an entry whose code
	// is already filled in counts as not new even before it is saved.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(code);
	}

	// The ValueNameRetrievable accessors are @Transient so JPA does not map them as extra columns;
	// they only relay code, description and internalDescription.
	@Transient
	@Override
	public Object getValue() {
		return this.code;
	}

	@Transient
	@Override
	public String getName() {
		return this.description;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return this.internalDescription;
	}

}
