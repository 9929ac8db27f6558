/*
 * Maps each row of the V_FB_LOCATION table to a bean through JPA property access, and attaches
 * list and form layouts to it with the project's own table and form annotations. Those annotations
 * refer to properties by the string constants declared in the class, so each constant's value has
 * to equal the property name its getter implies. The interface methods at the end expose the
 * primary key as the value and the description as the display name, and turn the stored active
 * string into a boolean.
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The "default" table set lists nine columns ordered by position from 10 to 80, with the register
 * number slotted in at 55 between workstation and the invoice print device. The three print
 * entries pair a second caption key (INVOICE_NS or ORDER_NS) with a shared PRINT_DEVICE_NS or
 * PRINT_MODULE caption. The "default" form set edits only four properties: the location through a
 * combo box keyed by the Long id property of Nnlocation, the description as text, and quick order
 * and active as check boxes declared with the string values "Y" and "N".
 */
@Entity
@Table(name = "V_FB_LOCATION")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", 
	tableProperties = {
		@TableProperties(propertyId = VFbLocation.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = VFbLocation.LOKACIJA_NAZIV, captionKey = "WAREHOUSE_NS", position = 20),
		@TableProperties(propertyId = VFbLocation.TABLE_DESCRIPTION, captionKey = "DEFAULT_FB_TABLE", position = 30),
		@TableProperties(propertyId = VFbLocation.PROFIT_CENTER_DESCRIPTION, captionKey = "PROFIT_CENTER", position = 40),
		@TableProperties(propertyId = VFbLocation.WORSTATION_DESCRIPTION, captionKey = "WORKSTATION_NS", position = 50),
		@TableProperties(propertyId = VFbLocation.REGISTER_NR, captionKey = "REGISTER_NS", position = 55),
		@TableProperties(propertyId = VFbLocation.PRINT_DEVICE_INVOICE, captionKey1 = "INVOICE_NS", captionKey = "PRINT_DEVICE_NS", position = 60),
		@TableProperties(propertyId = VFbLocation.PRINT_DEVICE_ORDER, captionKey1 = "ORDER_NS", captionKey = "PRINT_DEVICE_NS", position = 70),
		@TableProperties(propertyId = VFbLocation.PRINT_MODULE_ORDER, captionKey1 = "ORDER_NS", captionKey = "PRINT_MODULE", position = 80)
	})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", 
				formProperties = {
						@FormProperties(propertyId = VFbLocation.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
								beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id",
								fieldType = FieldType.COMBO_BOX),
						@FormProperties(propertyId = VFbLocation.DESCRIPTION, captionKey = "DESCRIPTION_NS", 
										fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VFbLocation.QUICK_ORDER, captionKey = "QUICK_ORDERS", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = VFbLocation.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
				}) 
})
public class VFbLocation implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	// Property ids used by the annotations above; each value must match the JavaBean name derived
	// from its getter, for example getWorkstationDescription gives "workstationDescription", the
	// value held by WORSTATION_DESCRIPTION.
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String LOKACIJA_NAZIV = "lokacijaNaziv";
	public static final String PRINT_DEVICE_INVOICE = "printDeviceInvoice";
	public static final String PRINT_DEVICE_ORDER = "printDeviceOrder";
	public static final String PRINT_MODULE_ORDER = "printModuleOrder";
	public static final String PROFIT_CENTER_DESCRIPTION = "profitCenterDescription";
	public static final String TABLE_DESCRIPTION = "tableDescription";
	public static final String WORSTATION_DESCRIPTION = "workstationDescription";
	public static final String REGISTER_NR = "registerNr";
	public static final String QUICK_ORDER = "quickOrder";
	
	// Backing fields for the getters below; under property access JPA reaches them only through
	// those getters and setters.
	private Long idFbLocation;
	private Long nnlocationId;
	private String active;
	private String description;
	private String lokacijaNaziv;
	private String printDeviceInvoice;
	private String printDeviceOrder;
	private String printModuleOrder;
	private String profitCenterDescription;
	private String tableDescription;
	private String workstationDescription;
	private String registerNr;
	private String quickOrder;
	
	// JPA needs a no-argument constructor to instantiate the rows it loads.
	public VFbLocation() {
	}

	// Placing @Id on the getter selects property access, so JPA reads and writes through the
	// getters and setters and takes every mapping annotation from the getters, not the fields.
	@Id
	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	// updatable = false keeps this column, like every other non-id column in this class, out of
	// the UPDATE statements JPA generates, so values set through these setters are written only
	// when a row is inserted.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DESCRIPTION", updatable = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "LOKACIJA_NAZIV", updatable = false)
	public String getLokacijaNaziv() {
		return lokacijaNaziv;
	}

	public void setLokacijaNaziv(String lokacijaNaziv) {
		this.lokacijaNaziv = lokacijaNaziv;
	}

	@Column(name = "PRINT_DEVICE_INVOICE", updatable = false)
	public String getPrintDeviceInvoice() {
		return printDeviceInvoice;
	}

	public void setPrintDeviceInvoice(String printDeviceInvoice) {
		this.printDeviceInvoice = printDeviceInvoice;
	}

	@Column(name = "PRINT_DEVICE_ORDER", updatable = false)
	public String getPrintDeviceOrder() {
		return printDeviceOrder;
	}

	public void setPrintDeviceOrder(String printDeviceOrder) {
		this.printDeviceOrder = printDeviceOrder;
	}

	@Column(name = "PRINT_MODULE_ORDER", updatable = false)
	public String getPrintModuleOrder() {
		return printModuleOrder;
	}

	public void setPrintModuleOrder(String printModuleOrder) {
		this.printModuleOrder = printModuleOrder;
	}

	@Column(name = "PROFIT_CENTER_DESCRIPTION", updatable = false)
	public String getProfitCenterDescription() {
		return profitCenterDescription;
	}

	public void setProfitCenterDescription(String profitCenterDescription) {
		this.profitCenterDescription = profitCenterDescription;
	}

	@Column(name = "TABLE_DESCRIPTION", updatable = false)
	public String getTableDescription() {
		return tableDescription;
	}

	public void setTableDescription(String tableDescription) {
		this.tableDescription = tableDescription;
	}

	@Column(name = "WORKSTATION_DESCRIPTION", updatable = false)
	public String getWorkstationDescription() {
		return workstationDescription;
	}

	public void setWorkstationDescription(String workstationDescription) {
		this.workstationDescription = workstationDescription;
	}

	@Column(name = "REGISTER_NR", updatable = false)
	public String getRegisterNr() {
		return registerNr;
	}

	public void setRegisterNr(String registerNr) {
		this.registerNr = registerNr;
	}

	@Column(name = "QUICK_ORDER", updatable = false)
	public String getQuickOrder() {
		return quickOrder;
	}

	public void setQuickOrder(String quickOrder) {
		this.quickOrder = quickOrder;
	}
	
	// @Transient stops JPA from treating these interface getters as persistent properties under
	// property access; the value is the primary key, so it is null until an id is set.
	@Override
	@Transient
	public Object getValue() {
		return idFbLocation;
	}
	
	// The description serves as both display name and internal description, so both return null
	// when no description is set.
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
	
	// Marked @Transient so JPA does not look for an activeStatus column; the boolean is worked out
	// on each call by passing the active string to StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
