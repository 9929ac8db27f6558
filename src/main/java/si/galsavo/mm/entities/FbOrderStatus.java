/*
 * Maps one order status row with a description, a background colour, a text colour and a "Y"/"N"
 * active flag, and tells the generic tables and forms how to show it. The nested Status enum is a
 * separate fixed set of numeric status codes that fromCode looks up; nothing in this class ties a
 * row's id to those codes. The getValue, getName and getInternalDesc getters hand the id and
 * description to code that works with any value/name pair, and they are marked transient so the
 * mapping ignores them.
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
 * The table view lists description, colour and text colour in position order 10, 20, 30. Only the
 * form adds the active check box, which writes "Y" when ticked and "N" when not.
 */
@Entity
@Table(name="FB_ORDER_STATUS")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id="default", tableProperties={
				@TableProperties(propertyId=FbOrderStatus.DESCRIPTION, captionKey="DESCRIPTION_NS", position=10),
				@TableProperties(propertyId=FbOrderStatus.COLOR, captionKey="COLOR_NS", position=20),
				@TableProperties(propertyId=FbOrderStatus.TEXT_COLOR, captionKey="TEXT_COLOR_NS", position=30)
		    })
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id="default", formProperties={
			@FormProperties(propertyId=FbOrderStatus.DESCRIPTION, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId=FbOrderStatus.COLOR, captionKey="COLOR_NS", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId=FbOrderStatus.TEXT_COLOR, captionKey="TEXT_COLOR_NS", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId=FbOrderStatus.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"})
	})
})
public class FbOrderStatus implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID_FB_ORDER_STATUS = "idFbOrderStatus";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String COLOR = "color";
	public static final String TEXT_COLOR = "textColor";

	private Long idFbOrderStatus;
	private String active;
	private String description;
	private String color;
	private String textColor;

	// Codes are signed: UNKNOWN, DELETED and CANCELLED are negative, and OPEN, WASTAGE and
	// INVOICED are positive. isActive relies on that split, so the sign given to a new constant
	// decides its isActive result.
	public enum Status {

		UNKNOWN(-20L),
		DELETED(-10L),
		CANCELLED(-1L),
		OPEN(1L),
		WASTAGE(2L),
		INVOICED(10L);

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
			} else {
				return false;
			}
		}

		public boolean isCancelled() {
			if(this == CANCELLED) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isOpen() {
			if(this == OPEN) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isWastage() {
			if(this == WASTAGE) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isInvoiced() {
			if(this == INVOICED) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * True for OPEN (1), WASTAGE (2) and INVOICED (10), and false for the three negative
		 * codes. This has nothing to do with the entity's Y/N column, which isActiveStatus reads.
		 */
		public boolean isActive() {
			if(code > 0) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code compares
		 * equal. A code with no constant, such as 5, falls through to UNKNOWN instead of throwing.
		 */
		public static Status fromCode(Long code){
            for (Status type : values()){
                if(NumberUtils.isEqualTo(code, type.getCode())){
                    return type;
                }
            }
            return UNKNOWN;
        }
	}

	// The annotations sit on getters, so the mapping reads properties through getters. Each insert
	// draws the next FB_ORDER_STATUS_SEQ value, one at a time, because allocationSize is 1.
	@Id
	@SequenceGenerator(name="FB_ORDER_STATUS_IDFBORDERSTATUS_GENERATOR", sequenceName="FB_ORDER_STATUS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_ORDER_STATUS_IDFBORDERSTATUS_GENERATOR")
	@Column(name = "ID_FB_ORDER_STATUS")
	public Long getIdFbOrderStatus() {
		return idFbOrderStatus;
	}

	public void setIdFbOrderStatus(Long idFbOrderStatus) {
		this.idFbOrderStatus = idFbOrderStatus;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Column(name = "TEXT_COLOR")
	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	// Transient stops this interface getter from being mapped as a column under property access.
	@Override
	@Transient
	public Object getValue() {
		return idFbOrderStatus;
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

	// True until the sequence has assigned the id on insert.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbOrderStatus);
	}

	// Converts the stored flag string through StringUtils instead of comparing it to "Y" here.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
