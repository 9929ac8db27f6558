/*
 * A read-only JPA view of contract extension rules that also describes how these rules appear in a
 * generic table and in an edit form. Mapping uses property access: the JPA annotations sit on the
 * getters, and every mapped column is declared updatable=false, so edits to a loaded instance are
 * not written back by an UPDATE. The class-level annotations refer to properties through the
 * string constants. Through ValueNameRetrievable, the id serves as the item value and the action
 * code serves as its label. Transient getters add a Boolean form of the discount flag and two
 * display flags.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The "default" table set lists six columns ordered by position (10, 20, 30, 40, 45, 50), so the
 * template name falls between the time category and the discount flag. The "default" form set maps
 * the location id to a combo box of Nnlocation beans keyed by their Long "id", and maps act to a
 * check box that stores "Y" or "N".
 */
@Entity
@Table(name = "V_CONTRACT_EXTENSION_RULE")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VContractExtensionRule.ACTION_OPIS, captionKey = "ACTION_NS", position = 10),
						@TableProperties(propertyId = VContractExtensionRule.OLD_SAMPLE_SERVICE_OPIS, captionKey = "OLD_SAMPLE", position = 20),
						@TableProperties(propertyId = VContractExtensionRule.NEW_SAMPLE_SERVICE_OPIS, captionKey = "NEW_SAMPLE", position = 30),
						@TableProperties(propertyId = VContractExtensionRule.NEW_SAMPLE_TIMEKAT_OPIS, captionKey = "NEW_TIME_CATEGORY", position = 40),
						@TableProperties(propertyId = VContractExtensionRule.SERVICE_GROUP_TEMPLATE_NAME, captionKey = "TEMPLATE_NS", position = 45),
						@TableProperties(propertyId = VContractExtensionRule.TRANSFER_DISCOUNTS_BOOL, captionKey = "TRANSFER_DISCOUNTS", position = 50),
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = VContractExtensionRule.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = VContractExtensionRule.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				})
		}
)
public class VContractExtensionRule implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// Each constant spells a bean property name derived from its getter, for example
	// TRANSFER_DISCOUNTS_BOOL matches getTransferDiscountsBool, and the annotations above use
	// these names.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String ACTION = "action";
	public static final String ACTION_OPIS = "actionOpis";
	public static final String NEW_SAMPLE_SERVICE_CODE = "newSampleServiceCode";
	public static final String NEW_SAMPLE_SERVICE_OPIS = "newSampleServiceOpis";
	public static final String NEW_SAMPLE_TIMEKAT_OPIS = "newSampleTimekatOpis";
	public static final String OLD_SAMPLE_SERVICE_CODE = "oldSampleServiceCode";
	public static final String OLD_SAMPLE_SERVICE_OPIS = "oldSampleServiceOpis";
	public static final String TRANSFER_DISCOUNTS = "transferDiscounts";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String SERVICE_GROUP_TEMPLATE_NAME = "serviceGroupTemplateName";
	public static final String TRANSFER_DISCOUNTS_BOOL = "transferDiscountsBool";

	private Long id;
	private String act;
	private String action;
	private String actionOpis;
	private String newSampleServiceCode;
	private String newSampleServiceOpis;
	private String newSampleTimekatOpis;
	private String oldSampleServiceCode;
	private String oldSampleServiceOpis;
	private String transferDiscounts;
	private Long nnlocationId;
	private String serviceGroupTemplateName;

	// Not persisted; getTransferDiscountsBool recomputes this from transferDiscounts on every
	// read.
	private Boolean transferDiscountsBool;
	// Transient display flags with no column behind them; they stay null until a caller sets them.
	private Boolean showSelectionOptions;
	private Boolean showBackNavigationOption;

	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	// Marked @Transient, so this second accessor for the same id adds no column to the mapping.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// The double quotes inside the name make the persistence provider emit a delimited, quoted
	// identifier for this column.
	@Column(name = "\"ACTION\"", updatable = false)
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Column(name = "ACTION_OPIS", updatable = false)
	public String getActionOpis() {
		return actionOpis;
	}

	public void setActionOpis(String actionOpis) {
		this.actionOpis = actionOpis;
	}

	@Column(name = "NEW_SAMPLE_SERVICE_CODE", updatable = false)
	public String getNewSampleServiceCode() {
		return newSampleServiceCode;
	}

	public void setNewSampleServiceCode(String newSampleServiceCode) {
		this.newSampleServiceCode = newSampleServiceCode;
	}

	@Column(name = "NEW_SAMPLE_SERVICE_OPIS", updatable = false)
	public String getNewSampleServiceOpis() {
		return newSampleServiceOpis;
	}

	public void setNewSampleServiceOpis(String newSampleServiceOpis) {
		this.newSampleServiceOpis = newSampleServiceOpis;
	}

	@Column(name = "NEW_SAMPLE_TIMEKAT_OPIS", updatable = false)
	public String getNewSampleTimekatOpis() {
		return newSampleTimekatOpis;
	}

	public void setNewSampleTimekatOpis(String newSampleTimekatOpis) {
		this.newSampleTimekatOpis = newSampleTimekatOpis;
	}

	@Column(name = "OLD_SAMPLE_SERVICE_CODE", updatable = false)
	public String getOldSampleServiceCode() {
		return oldSampleServiceCode;
	}

	public void setOldSampleServiceCode(String oldSampleServiceCode) {
		this.oldSampleServiceCode = oldSampleServiceCode;
	}

	@Column(name = "OLD_SAMPLE_SERVICE_OPIS", updatable = false)
	public String getOldSampleServiceOpis() {
		return oldSampleServiceOpis;
	}

	public void setOldSampleServiceOpis(String oldSampleServiceOpis) {
		this.oldSampleServiceOpis = oldSampleServiceOpis;
	}

	@Column(name = "TRANSFER_DISCOUNTS", updatable = false)
	public String getTransferDiscounts() {
		return transferDiscounts;
	}

	public void setTransferDiscounts(String transferDiscounts) {
		this.transferDiscounts = transferDiscounts;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "SERVICE_GROUP_TEMPLATE_NAME", updatable = false)
	public String getServiceGroupTemplateName() {
		return serviceGroupTemplateName;
	}

	public void setServiceGroupTemplateName(String serviceGroupTemplateName) {
		this.serviceGroupTemplateName = serviceGroupTemplateName;
	}

	// The value reported through ValueNameRetrievable is the primary key, not the action code.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	// getName and getInternalDesc both return the raw action code, not actionOpis.
	@Override
	@Transient
	public String getName() {
		return action;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return action;
	}

	// If StringUtils.isBlank reports transferDiscounts as blank, the result and the cached field
	// become null. Otherwise the text passes through StringUtils.getBoolFromEngStr and is boxed,
	// so a null column gives null here rather than false.
	@Transient
	public Boolean getTransferDiscountsBool() {
		this.transferDiscountsBool = StringUtils.isBlank(transferDiscounts) ? null : Boolean.valueOf(StringUtils.getBoolFromEngStr(transferDiscounts));
		return transferDiscountsBool;
	}

	// Stores the flag only in the transient field, and the next call to the getter overwrites it
	// from transferDiscounts.
	public void setTransferDiscountsBool(Boolean transferDiscountsBool) {
		this.transferDiscountsBool = transferDiscountsBool;
	}

	@Transient
	public Boolean getShowSelectionOptions() {
		return showSelectionOptions;
	}

	public void setShowSelectionOptions(Boolean showSelectionOptions) {
		this.showSelectionOptions = showSelectionOptions;
	}

	@Transient
	public Boolean getShowBackNavigationOption() {
		return showBackNavigationOption;
	}

	public void setShowBackNavigationOption(Boolean showBackNavigationOption) {
		this.showBackNavigationOption = showBackNavigationOption;
	}

}
