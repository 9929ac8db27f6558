/*
 * JPA entity for an alarm codebook keyed by a caller-assigned String code (sfalarm), with a
 * description, an internal description and a color. No @Table is given, so the table name falls
 * back to the JPA default derived from the entity name. The layout annotations describe the
 * default table and form. getCodebookFields lists the same four properties as CodebookField
 * entries. The nested AlarmType enum maps a stored code to one of a fixed set of alarm kinds.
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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(
						id = "default",
						tableProperties = {
								@TableProperties(propertyId = Nnalarm.SFALARM, captionKey = "CODE_NS", position = 10),
								@TableProperties(propertyId = Nnalarm.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
								@TableProperties(propertyId = Nnalarm.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
								@TableProperties(propertyId = Nnalarm.COLOR, captionKey = "COLOR_NS", position = 40)
								}
						)
				} 
		)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = Nnalarm.SFALARM, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnalarm.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnalarm.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnalarm.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD)
								}
						)
				}
		)
public class Nnalarm implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// These are the property ids shared by the layout annotations and getCodebookFields. Each
	// matches a getter/setter pair of this class.
	public static final String SFALARM = "sfalarm";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String COLOR = "color";

	private String sfalarm;
	private String interniOpis;
	private String opis;
	private String color;
	
	// Each alarm kind is bound to a short code, for example BERTH_FREE to "BF". UNKNOWN is what
	// fromCode returns when no code matches.
	public enum AlarmType {
		UNKNOWN("UNKNOWN"),
		USER_MESSAGE("UM"),
		BERTH_FREE("BF"),
		BERTH_OCCUPIED("BO"),
		DATA_EXPIRED("DE"),
		DATA_ALARM("DA"),
		DATA_UPDATE("DU"),
		REVIEW("RE"),
		SYSTEM_CHECK("SC");
		
		private final String code;

		public String getCode() {
			return this.code;
		}

		AlarmType(String code) {
			this.code = code;
		}
		
		/**
		 * Only USER_MESSAGE has its own check. It is an identity comparison, so any other
		 * constant, including UNKNOWN, yields false.
		 */
		public boolean isUserMessage() {
			if (this == USER_MESSAGE) {
				return true;
			}
			return false;
		}
		
		/**
		 * This returns the first constant whose code passes StringUtils.areTrimmedStrEql against
		 * the argument, otherwise UNKNOWN. It uses a different helper from NnajaveStatus.fromCode
		 * (not the upper-case variant), so the two lookups need not treat input alike. For
		 * example, "DA" gives DATA_ALARM.
		 */
		public static AlarmType fromCode(String code) {
			for (AlarmType type : AlarmType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// @Transient keeps this out of the property-access mapping, and the list is rebuilt on each
	// call. The entries come in the order code, description, internal description, color. Only the
	// code entry has a true first flag, and only the color entry has a false second flag.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(SFALARM, true, true, false));
		fields.add(new CodebookField(OPIS, false, true, false));
		fields.add(new CodebookField(INTERNI_OPIS, false, true, false));
		fields.add(new CodebookField(COLOR, false, false, false));
		return fields;
	}

	// @Id on the getter selects property access. There is no generator, so sfalarm must be set by
	// the caller before persisting.
	@Id
	public String getSfalarm() {
		return sfalarm;
	}

	public void setSfalarm(String sfalarm) {
		this.sfalarm = sfalarm;
	}

	@Column(name = "INTERNI_OPIS")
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

	// There is no @Column, so color maps by default naming. Both layouts show it, and the form
	// edits it with a color field.
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	// The code is the value, opis is the name and interniOpis is the internal text. These getters
	// are @Transient so they add no columns.
	@Transient
	@Override
	public Object getValue() {
		return sfalarm;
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
