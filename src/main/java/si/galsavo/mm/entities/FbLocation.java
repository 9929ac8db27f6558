/*
 * A JPA entity for rows of the FB_LOCATION table, keeping one location's settings: references to
 * other records as plain ids or codes, a few numbers, and on/off options stored as strings. Three
 * named queries load only rows whose active column equals 'Y': by a list of ids, by price list
 * through FbPriceListLocation, and by note through FbNoteLocation. The UI annotations declare a
 * "default" table with description and profit center columns and a "default" form that shows
 * references as combo boxes and options as checkboxes mapped to "Y" and "N". Transient methods
 * build the value, name and status checks from the stored fields.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "FB_LOCATION")
@NamedQueries({
		// Every query filters on FL.active = 'Y', so an inactive location never comes back even
		// when its id is in the list. The two join queries have no DISTINCT, so they return one
		// row per matching link row; a location linked twice to the same price list or note
		// appears twice.
		@NamedQuery(name = FbLocation.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT FL FROM FbLocation FL "
				+ "WHERE FL.idFbLocation IN :idList AND FL.active = 'Y'"),
		@NamedQuery(name = FbLocation.QUERY_NAME_GET_ALL_BY_ID_FB_PRICE_LIST, query = "SELECT FL FROM FbLocation FL, FbPriceListLocation FPL "
				+ "WHERE FL.idFbLocation = FPL.idFbLocation "
				+ "AND FPL.idFbPriceList = :idFbPriceList AND FL.active = 'Y'"),
		@NamedQuery(name = FbLocation.QUERY_NAME_GET_ALL_BY_FB_NOTE, query = "SELECT FL FROM FbLocation FL, FbNoteLocation FNL "
				+ "WHERE FL.idFbLocation = FNL.idFbLocation "
				+ "AND FNL.idFbNote = :idFbNote AND FL.active = 'Y'")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = FbLocation.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
			@TableProperties(propertyId = FbLocation.PROFIT_CENTER, captionKey = "PROFIT_CENTER", position = 20)
		})
}) 
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = FbLocation.NNLOCATION_ID, 
					captionKey = "MARINA_LOCATION", 
					fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = FbLocation.ID_LOKACIJA, 
					captionKey = "WAREHOUSE_NS", 
					fieldType = FieldType.COMBO_BOX, beanClass = SLokacije.class, beanIdClass = String.class, beanPropertyId = "idLokacija"),
			@FormProperties(propertyId = FbLocation.ID_FB_TABLE, 
					captionKey = "DEFAULT_FB_TABLE", 
					fieldType = FieldType.COMBO_BOX, beanClass = VFbTable.class, beanIdClass = Long.class, beanPropertyId = "idFbTable"),
			@FormProperties(propertyId = FbLocation.INCOME_TRANSFER_SERVICE, 
	                captionKey = "INCOME_TRANSFER_SERVICE", 
	                fieldType = FieldType.COMBO_BOX, 
	                beanClass = MNnstomar.class, 
	                beanIdClass = String.class, 
	                beanPropertyId = "sifra"),
            @FormProperties(propertyId = FbLocation.ID_PRINT_DEVICE_ORDER, 
	                captionKey = "PRINT_DEVICE_NS", 
	                fieldType = FieldType.COMBO_BOX, 
	                beanClass = PrintDevice.class, 
	                beanIdClass = Long.class, 
	                beanPropertyId = "idPrintDevice"),
            @FormProperties(propertyId = FbLocation.ID_PRINT_MODULE_ORDER, 
	                captionKey = "PRINT_MODULE", 
	                fieldType = FieldType.COMBO_BOX, 
	                beanClass = PrintModuli.class, 
	                beanIdClass = String.class, 
	                beanPropertyId = "moduleId"),
			@FormProperties(propertyId = FbLocation.ID_PRINT_DEVICE_INVOICE, 
	                captionKey = "PRINT_DEVICE_NS", 
	                fieldType = FieldType.COMBO_BOX, 
	                beanClass = PrintDevice.class, 
	                beanIdClass = Long.class, 
	                beanPropertyId = "idPrintDevice"),
	        @FormProperties(propertyId = FbLocation.PROFIT_CENTER, 
	                captionKey = "PROFIT_CENTER", 
	                fieldType = FieldType.COMBO_BOX, 
	                beanClass = Nnpc.class, 
	                beanIdClass = Long.class, 
	                beanPropertyId = "sifra"),
	        @FormProperties(propertyId = FbLocation.ID_WORKSTATION, 
	                captionKey = "WORKSTATION_NS", 
	                fieldType = FieldType.COMBO_BOX, 
	                beanClass = Workstation.class, 
	                beanIdClass = Long.class, 
	                beanPropertyId = "id"),
			@FormProperties(propertyId = FbLocation.DESCRIPTION, 
					captionKey = "DESCRIPTION_NS", 
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = FbLocation.GROUP_EXPAND_RATIO, 
					captionKey = "GROUP_EXPAND_RATIO", 
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = FbLocation.GROUP_COLUMNS, 
					captionKey = "NUMBER_OF_COLUMNS", 
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = FbLocation.REGISTER_NR, 
					captionKey = "REGISTER_NS", 
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = FbLocation.INVOICE_PRINT_DIALOG, 
					captionKey = "SHOW_INVOICE_PRINT_DIALOG", 
					fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, 
					checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.INVOICE_PAYMENT_FORM, 
					captionKey = "SHOW_PAYMENT_FORM_ON_INVOICE", 
					fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, 
					checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.QUICK_ORDER, 
			captionKey = "QUICK_ORDERS", 
			fieldType = FieldType.CHECK_BOX, 
			checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.INVOICE_BY_POST_OPTION, 
			captionKey = "SHOW_INVOICE_BY_POST_OPTION", 
			fieldType = FieldType.CHECK_BOX, 
			checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.PAYMENT_OPTION, 
			captionKey = "SHOW_PAYMENT_OPTION", 
			fieldType = FieldType.CHECK_BOX, 
			checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.SPLIT_PAYMENT_OPTION, 
			captionKey = "SHOW_SPLIT_PAYMENT_OPTION", 
			fieldType = FieldType.CHECK_BOX, 
			checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.SHOW_ORDER_FROM_RESERVATION, 
			captionKey = "SHOW_ORDERS_FROM_RESERVATIONS", 
			fieldType = FieldType.CHECK_BOX, 
			checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.CREATE_RESERVATION_FROM_ORDER, 
			captionKey = "CREATE_RESERVATION_FROM_ORDER", 
			fieldType = FieldType.CHECK_BOX, 
			checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.SEND_PAID_ORDER, 
			captionKey = "SEND_PAID_ORDER", 
			fieldType = FieldType.CHECK_BOX, 
			checkBoxMapClass = String.class, 
			checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.AUTO_RECEIPT_PRINT, 
					captionKey = "PRINT_RECEIPT_AUTOMATICALLY", 
					fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, 
					checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.MANUAL_TABLE_SELECTION, 
			        captionKey = "MANUAL_TABLE_SELECTION", 
			        fieldType = FieldType.CHECK_BOX, 
			        checkBoxMapClass = String.class, 
					checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = FbLocation.ACTIVE, 
					captionKey = "ACTIVE_A_1SM", 
					fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, 
					checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
public class FbLocation implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	// Kept fixed so that serialized instances stay readable across builds while the value is
	// unchanged.
	private static final long serialVersionUID = 1L;
	
	// The @NamedQuery annotations above take their names from these constants, so a query has to
	// be run under the same string; changing a value renames the query for every caller.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "FbLocation.getAllByIdList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_PRICE_LIST = "FbLocation.getAllByIdFbPriceList";
	public static final String QUERY_NAME_GET_ALL_BY_FB_NOTE = "FbLocation.getAllByFbNote";

	// Each value is a bean property name (the getter name without "get" and with a lower-case
	// first letter), used as propertyId in the table and form annotations. A value that does not
	// match its getter breaks that binding.
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_PRINT_DEVICE_ORDER = "idPrintDeviceOrder";
	public static final String ID_PRINT_MODULE_ORDER = "idPrintModuleOrder";
	public static final String ID_PRINT_DEVICE_INVOICE = "idPrintDeviceInvoice";
	public static final String INCOME_TRANSFER_SERVICE = "incomeTransferService";
	public static final String ID_FB_TABLE = "idFbTable";
	public static final String GROUP_EXPAND_RATIO = "groupExpandRatio";
	public static final String GROUP_COLUMNS = "groupColumns";
	public static final String QUICK_ORDER = "quickOrder";
	public static final String INVOICE_PRINT_DIALOG = "invoicePrintDialog";
	public static final String INVOICE_PAYMENT_FORM = "invoicePaymentForm";
	public static final String INVOICE_BY_POST_OPTION = "invoiceByPostOption";
	public static final String SPLIT_PAYMENT_OPTION = "splitPaymentOption";
	public static final String SEND_PAID_ORDER = "sendPaidOrder";
	public static final String SHOW_ORDER_FROM_RESERVATION = "showOrderFromReservation";
	public static final String CREATE_RESERVATION_FROM_ORDER = "createReservationFromOrder";
	public static final String REGISTER_NR = "registerNr";
	public static final String PROFIT_CENTER = "profitCenter";
	public static final String ID_WORKSTATION = "idWorkstation";
	public static final String PAYMENT_OPTION = "paymentOption";
	public static final String AUTO_RECEIPT_PRINT = "autoReceiptPrint";
	public static final String MANUAL_TABLE_SELECTION = "manualTableSelection";
	
	// The option fields hold "Y" or "N" strings rather than booleans because the form checkboxes
	// map checked to "Y" and unchecked to "N"; any of them may be null when the column is empty.
	private Long idFbLocation;
	private String active;
	private String description;
	private String idLokacija;
	private Long nnlocationId;
	private Long idPrintDeviceOrder;
	private String idPrintModuleOrder;
	private Long idPrintDeviceInvoice;
	private String incomeTransferService;
	private Long idFbTable;
	private BigDecimal groupExpandRatio;
	private Integer groupColumns;
	private String quickOrder;
	private String invoicePrintDialog;
	private String invoicePaymentForm;
	private String invoiceByPostOption;
	private String splitPaymentOption;
	private String sendPaidOrder;
	private String showOrderFromReservation;
	private String createReservationFromOrder;
	private Integer registerNr;
	private String profitCenter;
	private Long idWorkstation;
	private String paymentOption;
	private String autoReceiptPrint;
	private String manualTableSelection;

	// Each insert draws one value from FB_LOCATION_SEQ, because allocationSize is 1. The id stays
	// null until the entity is persisted, and isNewEntry relies on that.
	@Id
	@SequenceGenerator(name = "FB_LOCATION_IDFBLOCATION_GENERATOR", sequenceName = "FB_LOCATION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_LOCATION_IDFBLOCATION_GENERATOR")
	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	// Setting a non-null id by hand makes isNewEntry report false even if the row has never been
	// saved.
	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}
	
	// No @Column here or on getDescription, so JPA uses its default column names taken from the
	// property names "active" and "description".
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

	// A String key, matching the String idLokacija that the form's SLokacije combo box uses as the
	// bean id.
	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	// Holds the id of the Nnlocation picked in the form's marina location combo box.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Order printing needs this device id together with a module id; see isOrderPrintEnabled.
	@Column(name = "ID_PRINT_DEVICE_ORDER")
	public Long getIdPrintDeviceOrder() {
		return idPrintDeviceOrder;
	}

	public void setIdPrintDeviceOrder(Long idPrintDeviceOrder) {
		this.idPrintDeviceOrder = idPrintDeviceOrder;
	}

	// A String module code picked from PrintModuli.moduleId. A blank value turns order printing
	// off just as a null device id does.
	@Column(name = "ID_PRINT_MODULE_ORDER")
	public String getIdPrintModuleOrder() {
		return idPrintModuleOrder;
	}

	public void setIdPrintModuleOrder(String idPrintModuleOrder) {
		this.idPrintModuleOrder = idPrintModuleOrder;
	}

	// The invoice print device has no matching module field, so nothing here checks whether
	// invoice printing is fully configured.
	@Column(name = "ID_PRINT_DEVICE_INVOICE")
	public Long getIdPrintDeviceInvoice() {
		return idPrintDeviceInvoice;
	}

	public void setIdPrintDeviceInvoice(Long idPrintDeviceInvoice) {
		this.idPrintDeviceInvoice = idPrintDeviceInvoice;
	}

	// Holds the "sifra" code of the MNnstomar record chosen in the form.
	@Column(name = "INCOME_TRANSFER_SERVICE")
	public String getIncomeTransferService() {
		return incomeTransferService;
	}

	public void setIncomeTransferService(String incomeTransferService) {
		this.incomeTransferService = incomeTransferService;
	}

	// The default table for this location, chosen from VFbTable by idFbTable in the form.
	@Column(name = "ID_FB_TABLE")
	public Long getIdFbTable() {
		return idFbTable;
	}

	public void setIdFbTable(Long idFbTable) {
		this.idFbTable = idFbTable;
	}

	// Entered in the form through a plain text field; the column keeps the decimal precision of
	// the BigDecimal.
	@Column(name = "GROUP_EXPAND_RATIO")
	public BigDecimal getGroupExpandRatio() {
		return groupExpandRatio;
	}

	public void setGroupExpandRatio(BigDecimal groupExpandRatio) {
		this.groupExpandRatio = groupExpandRatio;
	}

	// Nullable Integer, so code that reads it has to handle a missing column count.
	@Column(name = "GROUP_COLUMNS")
	public Integer getGroupColumns() {
		return groupColumns;
	}

	public void setGroupColumns(Integer groupColumns) {
		this.groupColumns = groupColumns;
	}

	@Column(name = "QUICK_ORDER")
	public String getQuickOrder() {
		return quickOrder;
	}

	public void setQuickOrder(String quickOrder) {
		this.quickOrder = quickOrder;
	}

	@Column(name = "INVOICE_PRINT_DIALOG")
	public String getInvoicePrintDialog() {
		return invoicePrintDialog;
	}

	public void setInvoicePrintDialog(String invoicePrintDialog) {
		this.invoicePrintDialog = invoicePrintDialog;
	}

	@Column(name = "INVOICE_PAYMENT_FORM")
	public String getInvoicePaymentForm() {
		return invoicePaymentForm;
	}

	public void setInvoicePaymentForm(String invoicePaymentForm) {
		this.invoicePaymentForm = invoicePaymentForm;
	}

	@Column(name = "INVOICE_BY_POST_OPTION")
	public String getInvoiceByPostOption() {
		return invoiceByPostOption;
	}

	public void setInvoiceByPostOption(String invoiceByPostOption) {
		this.invoiceByPostOption = invoiceByPostOption;
	}

	@Column(name = "SPLIT_PAYMENT_OPTION")
	public String getSplitPaymentOption() {
		return splitPaymentOption;
	}

	public void setSplitPaymentOption(String splitPaymentOption) {
		this.splitPaymentOption = splitPaymentOption;
	}

	@Column(name = "SEND_PAID_ORDER")
	public String getSendPaidOrder() {
		return sendPaidOrder;
	}

	public void setSendPaidOrder(String sendPaidOrder) {
		this.sendPaidOrder = sendPaidOrder;
	}

    // This getter and the three getters after it are indented with spaces instead of tabs, but
    // their mapping works the same as the others.
    @Column(name = "SHOW_ORDER_FROM_RESERVATION")
    public String getShowOrderFromReservation() {
        return showOrderFromReservation;
    }

    public void setShowOrderFromReservation(String showOrderFromReservation) {
        this.showOrderFromReservation = showOrderFromReservation;
    }

	@Column(name = "CREATE_RESERVATION_FROM_ORDER")
    public String getCreateReservationFromOrder() {
        return createReservationFromOrder;
    }

    public void setCreateReservationFromOrder(String createReservationFromOrder) {
        this.createReservationFromOrder = createReservationFromOrder;
    }

	// Nullable Integer, entered through a text field in the form.
	@Column(name = "REGISTER_NR")
	public Integer getRegisterNr() {
		return registerNr;
	}

	public void setRegisterNr(Integer registerNr) {
		this.registerNr = registerNr;
	}

    // Stored as a String code from Nnpc.sifra; it is also one of the two columns in the default
    // table view.
    @Column(name = "PROFIT_CENTER")
    public String getProfitCenter() {
        return profitCenter;
    }

    public void setProfitCenter(String profitCenter) {
        this.profitCenter = profitCenter;
    }

    // Holds the id of the Workstation picked in the form.
    @Column(name = "ID_WORKSTATION")
    public Long getIdWorkstation() {
        return idWorkstation;
    }

    public void setIdWorkstation(Long idWorkstation) {
        this.idWorkstation = idWorkstation;
    }
    
    @Column(name = "PAYMENT_OPTION")
    public String getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(String paymentOption) {
        this.paymentOption = paymentOption;
    }
    
    // A "Y"/"N" option like the other checkbox fields; nothing in this class reads it.
    @Column(name = "AUTO_RECEIPT_PRINT")
    public String getAutoReceiptPrint() {
        return autoReceiptPrint;
    }

    public void setAutoReceiptPrint(String autoReceiptPrint) {
        this.autoReceiptPrint = autoReceiptPrint;
    }
    
    @Column(name = "MANUAL_TABLE_SELECTION")
    public String getManualTableSelection() {
        return manualTableSelection;
    }

    public void setManualTableSelection(String manualTableSelection) {
        this.manualTableSelection = manualTableSelection;
    }

    // @Transient on this method and the ones after it keeps these derived getters out of the
    // column mapping. This method returns the id as the item's value, which is null for an unsaved
    // location.
    @Transient
	@Override
	public Object getValue() {
		return idFbLocation;
	}

	// Returns the same description string as getInternalDesc, so both names show the same text.
	@Transient
	@Override
	public String getName() {
		return description;
	}

	// Duplicates getName; if one of them has to change, check whether the other should change too.
	@Transient
	@Override
	public String getInternalDesc() {
		return description;
	}
	
	// True only while the id is null, that is, before persistence assigns a sequence value or
	// before code sets one by hand.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbLocation);
	}
	
	// Converts the stored string through StringUtils.getBoolFromEngStr, while the named queries
	// compare with 'Y' directly in the query. The two checks agree only as long as that helper
	// reads "Y" as true.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// Both parts must hold. For example, device 5 with module "" gives false, device null with
	// module "M1" gives false, and device 5 with module "M1" gives true. Whitespace-only module
	// codes count as blank.
	@Transient
	public boolean isOrderPrintEnabled() {
		if(Objects.nonNull(idPrintDeviceOrder) && StringUtils.isNotBlank(idPrintModuleOrder)) {
			return true;
		}
		return false;
	}
	
	// Uses the same string-to-boolean conversion as isActiveStatus, applied to the sendPaidOrder
	// flag set through its form checkbox.
	@Transient
	public boolean shouldPaidOrderBeSent() {
		return StringUtils.getBoolFromEngStr(sendPaidOrder);
	}
}
