/*
 * Stores the reservation statuses as JPA entities, each with a description, a color, a text color
 * and a Y/N active flag. Annotations configure how statuses appear in a table view and in an edit
 * form. Through its `ValueNameRetrievable` methods a status exposes its id as the value and its
 * description as the name, which is the pair an option list such as the status combo box in
 * `FbReservation` works with. The nested `Status` enum gives fixed meanings to specific numeric
 * ids, and `FbReservation` maps its stored status id through that enum.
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
 * The persistent class for the FB_RESERVATION_STATUS database table.
 * 
 */
@Entity
@Table(name="FB_RESERVATION_STATUS")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = FbReservationStatus.DESCRIPTION,
								captionKey = "DESCRIPTION_NS",
								position = 10),
				@TableProperties(propertyId = FbReservationStatus.COLOR,
								captionKey = "COLOR_NS",
								position = 20),
				@TableProperties(propertyId = FbReservationStatus.TEXT_COLOR,
								captionKey = "TEXT_COLOR_NS",
								position = 30)
			})
})
@FormPropertiesSets(formPropertiesSets= {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = FbReservationStatus.DESCRIPTION,
				captionKey = "DESCRIPTION_NS",
				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbReservationStatus.COLOR,
				captionKey = "COLOR_NS",
				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbReservationStatus.TEXT_COLOR,
				captionKey = "TEXT_COLOR_NS",
				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbReservationStatus.ACTIVE,
				captionKey = "ACTIVE_A_1SM",
				fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}),
			})
})
public class FbReservationStatus implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	// The table and form annotations refer to properties through these names, so each name must
	// match its getter.
	private static final long serialVersionUID = 1L;
	public static final String ID_FB_RESERVATION_STATUS = "idFbReservationStatus";
	public static final String ACTIVE = "active";
	public static final String COLOR = "color";
	public static final String DESCRIPTION = "description";
	public static final String TEXT_COLOR = "textColor";
	
	private Long idFbReservationStatus;
	private String active;
	private String color;
	private String description;
	private String textColor;

	public FbReservationStatus() {
	}


	// The id comes from `FB_RESERVATION_STATUS_SEQ`, one value per insert. It is also the value
	// `Status.fromCode` compares against when a reservation's status is resolved.
	@Id
	@SequenceGenerator(name="FB_RESERVATION_STATUS_IDFBRESERVATIONSTATUS_GENERATOR", sequenceName="FB_RESERVATION_STATUS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_RESERVATION_STATUS_IDFBRESERVATIONSTATUS_GENERATOR")
	@Column(name="ID_FB_RESERVATION_STATUS")
	public Long getIdFbReservationStatus() {
		return this.idFbReservationStatus;
	}

	public void setIdFbReservationStatus(Long idFbReservationStatus) {
		this.idFbReservationStatus = idFbReservationStatus;
	}


	// This getter has no `@Column`, so JPA maps it to a column with its default name derived from
	// the property, as it does for `getColor` and `getDescription`. The edit form stores the flag
	// as "Y" or "N".
	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}


	public String getColor() {
		return this.color;
	}

	public void setColor(String color) {
		this.color = color;
	}


	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	// Unlike `color`, the text color has an explicit column name, because its column name contains
	// an underscore.
	@Column(name="TEXT_COLOR")
	public String getTextColor() {
		return this.textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
	// The id serves as the option value, and the description serves as both the display name and
	// the internal description.
	@Override
	@Transient
	public Object getValue() {
		return idFbReservationStatus;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}
	
	// True until a sequence value has been assigned on persist.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbReservationStatus);
	}
	
	// Turns the stored "Y"/"N" text into a boolean through `StringUtils.getBoolFromEngStr`.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// The codes are compared with status ids. Only `OPEN` has a positive code; `UNKNOWN`,
	// `DELETED` and `CANCELLED` are negative.
	public enum Status {
		UNKNOWN(-20L),
		DELETED(-10L),
		CANCELLED(-1L),
		OPEN(1L);
		
		private final Long code;
		
		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public boolean isDeleted() {
			if(this == DELETED) {
				return true;
			}
			return false;
		}
		
		public boolean isCancelled() {
			if(this == CANCELLED) {
				return true;
			}
			return false;
		}
		
		public boolean isOpen() {
			if(this == OPEN) {
				return true;
			}
			return false;
		}
		
		/**
		 * Decided by the sign of the code alone, so among the current constants only `OPEN`
		 * returns true.
		 */
		public boolean isActive() {
			if(this.code > 0) {
				return true;
			}
			return false;
		}

		/**
		 * Matches by `NumberUtils.isEqualTo`. For example, an id of 1 yields `OPEN`, while an id
		 * such as 5, matching no constant, yields `UNKNOWN`.
		 */
		public static Status fromCode(Long code) {
			for(Status type : values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

}
