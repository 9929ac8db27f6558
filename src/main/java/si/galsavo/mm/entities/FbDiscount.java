/*
 * Maps one row of FB_DISCOUNT: a discount with a description, an internal description, a
 * percentage and a Y/N active flag. With @Id on a getter the provider uses property access, so the
 * plain getters map to columns by name, and the getters marked @Transient (the touch-mode flag and
 * the interface methods) stay out of the table. Two table layouts are declared, the default one
 * and a shorter quick-selection one without the internal description, plus one form layout.
 * getCodebookFields supplies the grid definition for a codebook editor.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The persistent class for the FB_DISCOUNT database table.
 * 
 */
@Entity
@Table(name="FB_DISCOUNT")
@NamedQueries({
	// Counts the rows whose active flag is exactly 'Y'; COUNT yields 0, not null, when no row
	// matches.
	@NamedQuery(name=FbDiscount.QUERY_NAME_COUNT_ALL_ACTIVE, query="SELECT COUNT(F) FROM FbDiscount F WHERE F.active = 'Y'")
})
@TablePropertiesSets(
		tablePropertiesSets = { 
				@TablePropertiesSet(
						id = "default", 
								tableProperties = {
										@TableProperties(propertyId = FbDiscount.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
										@TableProperties(propertyId = FbDiscount.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
										@TableProperties(propertyId = FbDiscount.PERCENTAGE, captionKey = "PERCENTAGE_NS", position = 30)
								}
						),
				@TablePropertiesSet(
						id = FbDiscount.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, 
								tableProperties = {
										@TableProperties(propertyId = FbDiscount.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
										@TableProperties(propertyId = FbDiscount.PERCENTAGE, captionKey = "PERCENTAGE_NS", position = 20)
								}
						)
		}
)
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = FbDiscount.ID_FB_DISCOUNT, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = FbDiscount.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = FbDiscount.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = FbDiscount.PERCENTAGE, captionKey = "PERCENTAGE_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = FbDiscount.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
						}
				)
		}
)
public class FbDiscount implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Must equal the name in the @NamedQuery above, since callers look the query up by this
	// string.
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE = "FbDiscount.countAllActive";
	
	// Identifies the second table set above, which takes its id from this constant, so a view
	// asking for this id gets only description and percentage.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";
	
	// Property names as derived from the getters; the annotations and codebook fields refer to
	// properties through these.
	public static final String ID_FB_DISCOUNT = "idFbDiscount";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String PERCENTAGE = "percentage";
	
	private Long idFbDiscount;
	// New discounts start active, holding the English yes value of YesNoKey that isActiveStatus
	// decodes.
	private String active = YesNoKey.YES.engVal();
	private String description;
	private String internalDescription;
	// BigDecimal keeps the entered value exactly, so 12.5 stays 12.5 instead of a binary
	// approximation.
	private BigDecimal percentage;
	
	// In-memory flag only: its getter is @Transient, so it is never stored and is false on every
	// loaded or new instance until set.
	private boolean touchMode;
	
	public FbDiscount() {
	}

	// Builds a new list on every call, in display order: the id is the hidden key field, the
	// description is mandatory, and active is marked as the field carrying the active state.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(ID_FB_DISCOUNT).setIdField(true).setVisible(false).build());
		fields.add(new CodebookField.Builder(DESCRIPTION).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNAL_DESCRIPTION).build());
		fields.add(new CodebookField.Builder(PERCENTAGE).build());
		fields.add(new CodebookField.Builder(ACTIVE).setAlignField(true).setActiveField(true).build());
		return fields;
	}

	// Null until persist assigns a value from FB_DISCOUNT_SEQ; allocationSize=1 takes one sequence
	// value per new row.
	@Id
    @SequenceGenerator(name="FB_DISCOUNT_IDFBDISCOUNT_GENERATOR", sequenceName="FB_DISCOUNT_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_DISCOUNT_IDFBDISCOUNT_GENERATOR")
	@Column(name="ID_FB_DISCOUNT")
	public Long getIdFbDiscount() {
		return this.idFbDiscount;
	}                     

	public void setIdFbDiscount(Long idFbDiscount) {
		this.idFbDiscount = idFbDiscount;
	}

	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return this.internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	public BigDecimal getPercentage() {
		return this.percentage;
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}

	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	// The id serves as the value and the description as the display name.
	@Override
	@Transient
	public Object getValue() {
		return idFbDiscount;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}
	
	// Unlike getName this returns the internal description, which the codebook does not mark
	// mandatory, so it can be null.
	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
	
	// Decodes the stored flag through StringUtils.getBoolFromEngStr; a new instance reports the
	// result for the English yes value it starts with.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
