/*
 * JPA entity for CHARTER_STATUS rows, each with a description, a background color, a text color
 * and a "Y"/"N" active flag. The numeric primary key doubles as a status code: getStatusType
 * passes the id to Status.fromCode, so fixed row ids correspond to enum constants. It implements
 * the ValueNameRetrievable and ActiveStatusRetrievable interfaces, and the annotations feed the
 * generic table and form screens.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Both colors are edited with COLOR_FIELD inputs and shown as table columns. The id appears in
 * neither set.
 */
@Entity
@Table(name="CHARTER_STATUS")
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id = "default",
	        tableProperties = { 
	        	@TableProperties(propertyId=CharterStatus.DESCRIPTION, captionKey="DESCRIPTION_NS", position=10),
	        	@TableProperties(propertyId=CharterStatus.COLOR, captionKey="COLOR_NS", position=20),
	        	@TableProperties(propertyId=CharterStatus.TEXT_COLOR, captionKey="TEXT_COLOR_NS", position=30),
	})
})
@FormPropertiesSets(formPropertiesSets={
	@FormPropertiesSet(id = "default",
	        formProperties = {
	        	@FormProperties(propertyId=CharterStatus.DESCRIPTION, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
	        	@FormProperties(propertyId=CharterStatus.COLOR, captionKey="COLOR_NS", fieldType=FieldType.COLOR_FIELD),
	        	@FormProperties(propertyId=CharterStatus.TEXT_COLOR, captionKey="TEXT_COLOR_NS", fieldType=FieldType.COLOR_FIELD),
	        	@FormProperties(propertyId=CharterStatus.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, 
	        			checkBoxTrueAndFalseValue={"Y", "N"}),
	        })
})
public class CharterStatus implements Serializable, ActiveStatusRetrievable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String ID_CHARTER_STATUS = "idCharterStatus";
	public static final String ACTIVE = "active";
	public static final String COLOR = "color";
	public static final String DESCRIPTION = "description";
	public static final String TEXT_COLOR = "textColor";
	
	private Long idCharterStatus;
	private String active;
	private String color;
	private String description;
	private String textColor;
	
	// The id is drawn one value at a time from CHARTER_STATUS_SEQ. Because getStatusType reads
	// this id, only rows whose id equals a Status code map to a known constant.
	@Id
	@SequenceGenerator(name = "CHARTER_STATUS_IDCHARTERSTATUS_GENERATOR", sequenceName = "CHARTER_STATUS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CHARTER_STATUS_IDCHARTERSTATUS_GENERATOR")
	@Column(name="ID_CHARTER_STATUS")
	public Long getIdCharterStatus() {
		return idCharterStatus;
	}
	public void setIdCharterStatus(Long idCharterStatus) {
		this.idCharterStatus = idCharterStatus;
	}
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="TEXT_COLOR")
	public String getTextColor() {
		return textColor;
	}
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	// Converts the "Y"/"N" flag through StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// Converts the row id into an enum constant. For example, a row with id 2 gives INVOICED,
	// while a row with id 7 matches no code and gives UNKNOWN.
	@Transient
	public Status getStatusType() {
		return Status.fromCode(idCharterStatus);
	}
	
	// Each code is the primary key of the matching CHARTER_STATUS row, so changing a code changes
	// which stored row is read as that status. DELETED and CANCELLED use negative codes.
	public enum Status {
		UNKNOWN(-20L),
		DELETED(-10L),
		CANCELLED(-1L), 
		OPEN(1L),
		INVOICED(2L),
		COMPLETED(3L),
		OFFER_CREATED(4L);

		private final Long code;

		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public boolean isOpen() {
			if (this == OPEN) {
				return true;
			}
			return false;
		}

		public boolean isCompleted() {
			if (this == COMPLETED) {
				return true;
			}
			return false;
		}

		public boolean isCancelled() {
			if (this == CANCELLED) {
				return true;
			}
			return false;
		}

		public boolean isDeleted() {
			if (this == DELETED) {
				return true;
			}
			return false;
		}

		public boolean isOfferCreated() {
			if (this == OFFER_CREATED) {
				return true;
			}
			return false;
		}

		/**
		 * Scans the constants in declaration order and compares codes with NumberUtils.isEqualTo.
		 * The first match wins, and any id with no matching code returns UNKNOWN.
		 */
		public static Status fromCode(Long code) {
			for (Status type : values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	@Override
	@Transient
	public Object getValue() {
		return idCharterStatus;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	// Returns description, the same value as getName, since this entity has no separate internal
	// description.
	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}
	
	// True while the id is null, which means the sequence has not yet assigned a key through
	// persist.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idCharterStatus);
	}
}
