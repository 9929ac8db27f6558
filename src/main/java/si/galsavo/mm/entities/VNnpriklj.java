/*
 * Maps one row of the V_NNPRIKLJ view to a bean that the UI layer reads through its getters, while
 * the table and form annotations above the class pick the properties to show through the string
 * constants declared below. Mapped values arrive through the getter mappings, and the plain fields
 * hold per-row edits for the bulk state screen and the search-form filter choices. On that screen
 * newState has to be set before recalculateConsumptionForNewState runs. That method reads
 * getStartState and pricePerUnit to fill consumption and consumptionPrice, and isAlarmState then
 * reads consumption. loadFrom copies the mapped columns from another instance by reflection and
 * leaves the edit and filter fields of this instance untouched.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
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
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Read-only JPA entity over the view V_NNPRIKLJ. Every mapped column is marked updatable=false, so
 * changes made through the setters never reach the database on update. The class doubles as a bean
 * for the attachment list, the bulk state-update table and the search form, so it also carries
 * transient editing and filter fields.
 */
@Entity
@Table(name = "V_NNPRIKLJ")
@NamedQueries({
	// Both parameters are compared with plain equality. A null idPrivez or nprikljType therefore
	// matches no row, because an SQL comparison with NULL is never true.
	@NamedQuery(name=VNnpriklj.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_AND_NPRIKLJ_TYPE, query = "SELECT V FROM VNnpriklj V WHERE V.idPrivez = :idPrivez AND V.nprikljType = :nprikljType")
})
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet
		(id = "default", tableProperties = {
			@TableProperties(propertyId=VNnpriklj.OPIS, captionKey="DESCRIPTION_NS", position=10),
			@TableProperties(propertyId=VNnpriklj.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", position=20),
			@TableProperties(propertyId=VNnpriklj.PRIKLJ, captionKey="ATTACHMENT_METER", position=30),
			@TableProperties(propertyId=VNnpriklj.NNPRIVEZ_N_PRIVEZA, captionKey="BERTH_NS", position=40),
			@TableProperties(propertyId=VNnpriklj.NNPRIKLJ_EXT_DATE, captionKey="READ_DATE", position=45, timeVisible=true),
			@TableProperties(propertyId=VNnpriklj.ZACETNO_STANJE, captionKey="INITIAL_STATE", formatPrecisely=true, position=50),
			@TableProperties(propertyId=VNnpriklj.KONCNO_STANJE, captionKey="FINAL_STATE", formatPrecisely=true, position=60),
			@TableProperties(propertyId=VNnpriklj.METER_HW_VALUE, captionKey="HARDWARE_STATE", formatPrecisely=true, position=70),
			@TableProperties(propertyId=VNnpriklj.EXT_ID, captionKey="EXTERNAL_CODE", position=80),
			@TableProperties(propertyId=VNnpriklj.ZASEDEN_BOOL, captionKey="OCCUPIED_A_1SM", position=90),
			@TableProperties(propertyId=VNnpriklj.VOLTAGE_OPIS, captionKey="VOLTAGE_NS", position=100),
			@TableProperties(propertyId=VNnpriklj.AMPERAGE_OPIS, captionKey="AMPERAGE_NS", position=110),
			@TableProperties(propertyId=VNnpriklj.EUUS_OPIS, captionKey="PLUG_TYPE", position=120),
			@TableProperties(propertyId=VNnpriklj.STATUS, captionKey="STATUS_NS", position=130, visible=false),
			@TableProperties(propertyId=VNnpriklj.SYSTEM_TYPE, captionKey="SYSTEM_TYPE", position=140, visible=false),
			@TableProperties(propertyId=VNnpriklj.PLOVILA_IME, captionKey="VESSEL_NS", position=150),
			@TableProperties(propertyId=VNnpriklj.ACTIVE, captionKey="ACTIVE_A_1SM", position=160, visible=false)
		}),
		@TablePropertiesSet(id=VNnpriklj.TABLE_PROPERTY_UPDATE_ATTACHMENT_STATE, tableProperties={
			@TableProperties(propertyId=VNnpriklj.SELECTED, widthPoints=20, position=10, formFieldReadOnly=false, formFieldType=FieldType.CHECK_BOX, formFieldWidthPoints=50, formFieldCheckBoxMapClass=Boolean.class),
			@TableProperties(propertyId=VNnpriklj.NNPRIVEZ_N_PRIVEZA, captionKey="BERTH_NS", position=20),
			@TableProperties(propertyId=VNnpriklj.OPIS, captionKey="DESCRIPTION_NS", position=30),
			@TableProperties(propertyId=VNnpriklj.PRIKLJ, captionKey="ATTACHMENT_METER", position=35),
			@TableProperties(propertyId=VNnpriklj.NNPRIKLJ_EXT_DATE, captionKey="READ_DATE", position=40),
			@TableProperties(propertyId=VNnpriklj.PRIKLJ_DATUM_ZACETKA, captionKey="INVOICE_DATE", position=45),
			@TableProperties(propertyId=VNnpriklj.PREVIOUS_STATE, captionKey="INITIAL_STATE", position=50), 
			@TableProperties(propertyId=VNnpriklj.KONCNO_STANJE, captionKey="CURRENT_STATE", position=60),
			@TableProperties(propertyId=VNnpriklj.CONSUMPTION, captionKey="CONSUMPTION_NS", position=65),
			@TableProperties(propertyId=VNnpriklj.CONSUMPTION_PRICE, captionKey="AMOUNT_NS", position=67),
			@TableProperties(propertyId=VNnpriklj.NEW_STATE, captionKey="NEW_STATE", position=70, formFieldType=FieldType.TEXT_FIELD, formFieldReadOnly=false, formFieldWidthPoints=50),
			@TableProperties(propertyId=VNnpriklj.READ_DATE, captionKey="DATE_NS", position=80, formFieldType=FieldType.DATE_FIELD, formFieldReadOnly=false, formFieldWidthPoints=80),
			@TableProperties(propertyId=VNnpriklj.INVOICE, captionKey="INVOICE_V", position=90, formFieldType=FieldType.CHECK_BOX, formFieldReadOnly=false, formFieldWidthPoints=50, formFieldCheckBoxMapClass=Boolean.class),
			@TableProperties(propertyId=VNnpriklj.OCCUPY, captionKey="OCCUPY_V", position=100, formFieldType=FieldType.CHECK_BOX, formFieldReadOnly=false, formFieldWidthPoints=50, formFieldCheckBoxMapClass=Boolean.class),
			@TableProperties(propertyId=VNnpriklj.KUPCI_PRIIMEK, captionKey="OWNER_NS", position=110),
			@TableProperties(propertyId=VNnpriklj.PLOVILA_IME, captionKey="VESSEL_NS", position=120)
		})
	})
@FormPropertiesSets(formPropertiesSets={
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VNnpriklj.OZNAKA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Npriklj.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VNnpriklj.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId="id"),
		@FormProperties(propertyId = VNnpriklj.NNPRIVEZ_KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId="sifra"),
		@FormProperties(propertyId = VNnpriklj.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNnpriklj.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNnpriklj.EXT_ID, captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNnpriklj.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"}),
		@FormProperties(propertyId = VNnpriklj.HARDWARE_STATE, captionKey = "HARDWARE_STATE", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = VNnpriklj.OCCUPIED, captionKey = "SHOW_ONLY_OCCUPIED", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = VNnpriklj.FREE, captionKey = "SHOW_ONLY_FREE", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = VNnpriklj.FILTER_CONTRACT_BOATS, captionKey = "SHOW_ONLY_CONTRACT_BOATS", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = VNnpriklj.BERTH_CONNECTIONS, captionKey = "BERTH_CONNECTIONS", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = VNnpriklj.DOCK_CONNECTIONS, captionKey = "DOCK_CONNECTIONS", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = VNnpriklj.OZNAKA_FILTER, captionKey = "TYPE_NS", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType=OrientationType.HORIZONTAL),
		@FormProperties(propertyId = VNnpriklj.DOCK_CODE, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VNnpriklj.FILTER_ALARM_STATES, captionKey = "SHOW_ONLY_ALARM_STATES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"}),
		@FormProperties(propertyId = VNnpriklj.ID_AMPERAGE_TYPE, captionKey = "POWER_REQUIREMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnAmperageType.class, beanIdClass = Long.class, beanPropertyId = "idAmperageType")
	})
})
public class VNnpriklj implements Serializable, ValueNameRetrievable, IDRetrievable<Long> {
	
	// Instances are serialized, so changing this value makes previously serialized instances
	// unreadable.
	private static final long serialVersionUID = 1L;
	
	// Named query names are global within the persistence unit, so this value must not clash with
	// another entity's query name.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_AND_NPRIKLJ_TYPE = "VNnpriklj.getAllByIdPrivezAndNprikljType";
	// Id of the second table layout, used by the bulk meter-reading screen. Its editable columns
	// are SELECTED, NEW_STATE, READ_DATE, INVOICE and OCCUPY, and all of them are transient.
	public static final String TABLE_PROPERTY_UPDATE_ATTACHMENT_STATE = "tablePropertyUpdateAttachmentState";
	
	// The table and form annotations use these values as property ids. Each value must match the
	// bean property name derived from its getter, not the constant's own name.
	public static final String NNPRIKLJ_ID = "nnprikljId";
	// The named query above refers to V.idPrivez by this same property name, so renaming
	// getIdPrivez breaks both this property id and the query text.
	public static final String ID_PRIVEZ = "idPrivez";
    // Neither table layout nor the search form declared on this class lists this property or the
    // next one.
    public static final String EXT_PONTOON = "extPontoon";
    public static final String EXT_SOCKET = "extSocket";
    public static final String INTERNI_OPIS = "interniOpis";
    // Listed in both table layouts, captioned FINAL_STATE in the default one and CURRENT_STATE in
    // the update table, where it sits next to the typed new state.
    public static final String KONCNO_STANJE = "koncnoStanje";
    public static final String KUPCI_IME = "kupciIme";
    public static final String KUPCI_PRIIMEK = "kupciPriimek";
    // Only the default layout sets timeVisible on this column; the update table lists it without
    // that flag.
    public static final String NNPRIKLJ_EXT_DATE = "nnprikljExtDate";
    // Used in both table layouts and as a free-text field in the search form, so one value serves
    // as both a display column and a filter input.
    public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
    public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
    // The search form binds this property to a pier combo box whose items are Nnpomol beans keyed
    // by their String sifra, so the stored value must be such a sifra.
    public static final String NNPRIVEZ_KATEGORIJA = "nnprivezKategorija";
    // This property and the next one appear in no layout on this class and are reachable only
    // through their getters.
    public static final String NNPRIVEZ_SORT_PRIKAZ = "nnprivezSortPrikaz";
    public static final String NNPOMOL_SORT = "nnpomolSort";
    // The value is "nprikljOpis", matching the nprikljOpis property, even though the constant name
    // starts with NNPRIKLJ.
    public static final String NNPRIKLJ_OPIS = "nprikljOpis";
    public static final String NPRIKLJ_INTERNI_OPIS = "nprikljInterniOpis";
    public static final String NPRIKLJ_STORITEV = "nprikljStoritev";
    // Second parameter of the named query, matched by plain equality against this property.
    public static final String NPRIKLJ_TYPE = "nprikljType";
    public static final String NPRIKLJ_STATE_CHECK = "nprikljStateCheck";
    // Shown in both table layouts and offered as a text field in the search form.
    public static final String OPIS = "opis";
    // The form's type combo box is filled with Npriklj beans keyed by sifra, and the same value is
    // what getName and getInternalDesc return.
    public static final String OZNAKA = "oznaka";
    // Last column in both table layouts.
    public static final String PLOVILA_IME = "plovilaIme";
    // Captioned ATTACHMENT_METER in both table layouts.
    public static final String PRIKLJ = "priklj";
    public static final String PRIKLJ_DATUM_KONCA = "prikljDatumKonca";
    // Appears only in the update table, captioned INVOICE_DATE.
    public static final String PRIKLJ_DATUM_ZACETKA = "prikljDatumZacetka";
    public static final String PRIKLJ_ID = "prikljId";
    public static final String PRIKLJ_ID_LASTNIKA = "prikljIdLastnika";
    // isAlarmState treats a non-null value of this property as a precondition for an alarm.
    public static final String PRIKLJ_ID_PLOVILA = "prikljIdPlovila";
    public static final String PRIKLJ_ID_PRIKLJ = "prikljIdPriklj";
    public static final String PRIKLJ_ID_STORITVE = "prikljIdStoritve";
    public static final String PRIKLJ_KONCNO_STANJE = "prikljKoncnoStanje";
    public static final String PRIKLJ_OBRACUNAN = "prikljObracunan";
    public static final String PRIKLJ_OZNAKA = "prikljOznaka";
    public static final String PRIKLJ_PRIKLJUCEK = "prikljPrikljucek";
    public static final String PRIKLJ_STEVEC_HW_STANJE = "prikljStevecHwStanje";
    // getStartState prefers this property over ZACETNO_STANJE whenever it is non-null.
    public static final String PRIKLJ_ZACETNO_STANJE = "prikljZacetnoStanje";
    public static final String PRIKLJ_ZASEDEN = "prikljZaseden";
    // Displayed as INITIAL_STATE in the default table, and used by getStartState only as the
    // fallback.
    public static final String ZACETNO_STANJE = "zacetnoStanje";
    // Raw string source from which the zasedenBool getter derives its value.
    public static final String ZASEDEN = "zaseden";
    public static final String VOLTAGE = "voltage";
    public static final String VOLTAGE_OPIS = "voltageOpis";
    public static final String AMPERAGE = "amperage";
    public static final String AMPERAGE_OPIS = "amperageOpis";
    public static final String EUUS = "euus";
    public static final String EUUS_OPIS = "euusOpis";
    // Bound in the search form to a combo box of Nnlocation beans keyed by a Long id.
    public static final String NNLOCATION_ID = "nnlocationId";
    // Shown in the default table with formatPrecisely, like the two stand values before it.
    public static final String METER_HW_VALUE = "meterHwValue";
    public static final String EXT_ID = "extId";
    // The update table captions this property INITIAL_STATE, the same caption the default table
    // gives zacetnoStanje, so the two screens show different sources under one label.
    public static final String PREVIOUS_STATE = "previousState";
    // Read from the view, but recalculateConsumptionForNewState overwrites it in memory once a new
    // state is entered.
    public static final String CONSUMPTION = "consumption";
    // Recomputed in memory from consumption and pricePerUnit, then shown as the amount column of
    // the update table.
    public static final String CONSUMPTION_PRICE = "consumptionPrice";
    // Appears in no layout, yet recalculateConsumptionForNewState multiplies by it, so a null here
    // feeds null into NumberUtils.multiply.
    public static final String PRICE_PER_UNIT = "pricePerUnit";
    // Both this column and SYSTEM_TYPE are declared in the default table with visible=false.
    public static final String STATUS = "status";
    public static final String SYSTEM_TYPE = "systemType";
    // Hidden in the default table, but offered in the search form as a checkbox that maps to the
    // strings Y and N.
    public static final String ACTIVE = "active";
    
    // Property ids of transient fields that the update-attachment-state table edits per row. None
    // of them is read from the view.
    public static final String SELECTED = "selected";
    // The only editable text field in the update table, and the input that
    // recalculateConsumptionForNewState subtracts the start state from.
    public static final String NEW_STATE = "newState";
    // Edited through a date field, and kept apart from nnprikljExtDate, which comes from the view.
    public static final String READ_DATE = "readDate";
    // Bound to a checkbox with Boolean mapping, as are SELECTED and OCCUPY.
    public static final String INVOICE = "invoice";
    public static final String OCCUPY = "occupy";
    
    // Property ids of transient search-form filters. They are never filled from the view.
    public static final String OCCUPIED = "occupied";
    // OCCUPIED and FREE are separate checkboxes, and nothing in this class prevents both from
    // being set at once.
    public static final String FREE = "free";
    // Shown in the default table under OCCUPIED_A_1SM, and computed from zaseden by its getter
    // rather than read from a column.
    public static final String ZASEDEN_BOOL = "zasedenBool";
	public static final String BERTH_CONNECTIONS = "berthConnections";
	public static final String DOCK_CONNECTIONS = "dockConnections";
    // Has a getter and setter but no entry in any table or form layout declared here.
    public static final String CONFIRM_SELECTION = "confirmSelection";
    // Bound to a horizontal option group whose items are NameValueData beans, with their value
    // property used as the item id.
    public static final String OZNAKA_FILTER = "oznakaFilter";
	// Declared as a checkbox without checkBoxMapClass, unlike ACTIVE and FILTER_ALARM_STATES,
	// which map to Y and N strings.
	public static final String HARDWARE_STATE = "hardwareState";
	// Bound to a pier combo box of Nnpomol beans keyed by sifra, the same source as
	// NNPRIVEZ_KATEGORIJA.
	public static final String DOCK_CODE = "dockCode";
	public static final String FILTER_CONTRACT_BOATS = "filterContractBoats";
	public static final String FILTER_ALARM_STATES = "filterAlarmStates";
	// Unlike its neighbours, this property's getter carries @Column, so its value is read from the
	// view's ID_AMPERAGE_TYPE column. The search form offers it as a combo box of NnAmperageType
	// beans keyed by idAmperageType.
	public static final String ID_AMPERAGE_TYPE = "idAmperageType";
    
    // These fields are not mapped directly. Because @Id sits on a getter, JPA uses property access
    // and reads its mapping from the getters.
    private Long nnprikljId;
    // Holds the first parameter of the named query, and the key that idPrivezList can hold several
    // of.
    private Long idPrivez;
    private String extPontoon;
    private String extSocket;
    private String interniOpis;
    // Meter stands use BigDecimal so that readings keep their exact decimal digits, which
    // formatPrecisely then displays.
    private BigDecimal koncnoStanje;
    private String kupciIme;
    private String kupciPriimek;
    // Date and time values use LocalDateTime, which carries no time zone.
    private LocalDateTime nnprikljExtDate;
    private String nnprivezNPriveza;
    private String nnprivezObjekt;
    private String nnprivezKategorija;
    // The two Integer fields here are mapped but shown in no layout on this class.
    private Integer nnprivezSortPrikaz;
    private Integer nnpomolSort;
    private String nprikljOpis;
    private String nprikljInterniOpis;
    private String nprikljStoritev;
    private String nprikljType;
    private String nprikljStateCheck;
    private String opis;
    private String oznaka;
    private String plovilaIme;
    // Numeric value displayed under the ATTACHMENT_METER caption.
    private Long priklj;
    private LocalDateTime prikljDatumKonca;
    private LocalDateTime prikljDatumZacetka;
    private Long prikljId;
    private Long prikljIdLastnika;
    // Read by isAlarmState as its vessel check.
    private Long prikljIdPlovila;
    private Long prikljIdPriklj;
    private Long prikljIdStoritve;
    private BigDecimal prikljKoncnoStanje;
    private String prikljObracunan;
    private String prikljOznaka;
    private Long prikljPrikljucek;
    private BigDecimal prikljStevecHwStanje;
    // Preferred input of getStartState.
    private BigDecimal prikljZacetnoStanje;
    private String prikljZaseden;
    // Fallback input of getStartState when prikljZacetnoStanje is null.
    private BigDecimal zacetnoStanje;
    // Raw string that the zasedenBool getter converts on every read.
    private String zaseden;
    private String voltage;
    private String voltageOpis;
    private Long amperage;
    private String amperageOpis;
    private String euus;
    private String euusOpis;
    private Long nnlocationId;
    private BigDecimal meterHwValue;
    private String extId;
    // Shown as the initial state in the update table. getStartState does not read it.
    private BigDecimal previousState;
	// Input to isAlarmState and output of recalculateConsumptionForNewState.
	private BigDecimal consumption;
	private BigDecimal consumptionPrice;
	// Multiplier for consumptionPrice, and never changed by this class.
	private BigDecimal pricePerUnit;
	private String status;
	private String systemType;
    // Holds Y or N when filled from the search-form checkbox.
    private String active;
    // Starts as null rather than false, so code that reads this checkbox has to treat null as
    // unchecked.
    private Boolean selected;
    // Stays null until a value is typed in the update table, and recalculateConsumptionForNewState
    // reads it as it stands.
    private BigDecimal newState;
	// Date entered alongside newState on the update table.
	private LocalDateTime readDate;
	private Boolean invoice;
	private Boolean occupy;
	
	private Boolean occupied;
	private Boolean free;
	// Acts only as a cache for the last value computed by getZasedenBool.
	private Boolean zasedenBool;
	private Boolean berthConnections;
	// A new instance starts with dock connections checked in the search form. Berth connections
	// and the other filters start as null.
	private Boolean dockConnections = true;
	// Transient like the filters around it, and bound to no form field on this class.
	private Boolean confirmSelection;
	
	// Has no property-id constant and no form entry, so only code can fill it.
	private List<Long> idPrivezList;
	// Receives the value property of the NameValueData item chosen in the option group.
	private String oznakaFilter;
	private Boolean hardwareState;
	private String dockCode;
	private Boolean filterContractBoats;
	private Boolean filterAlarmStates;
	// Although it sits among the filter fields, it is filled from the mapped ID_AMPERAGE_TYPE
	// column.
	private Long idAmperageType;
	
	// Placing @Id on the getter selects property access. Every public getter without @Transient is
	// then treated as a persistent column, so any new computed getter needs @Transient.
	@Id
    @Column(name="NNPRIKLJ_ID", updatable=false)
	public Long getNnprikljId() {
		// Also returned by getValue and getId, so all three always agree.
		return nnprikljId;
	}
	public void setNnprikljId(Long nnprikljId) {
		// loadFrom reaches this setter through the @Id getter, so copying a row also copies its
		// key.
		this.nnprikljId = nnprikljId;
	}

    @Column(name="ID_PRIVEZ", updatable=false)
	public Long getIdPrivez() {
		// Returns the value the named query compares against :idPrivez.
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name="EXT_PONTOON", updatable=false)
	public String getExtPontoon() {
		return extPontoon;
	}
	public void setExtPontoon(String extPontoon) {
		this.extPontoon = extPontoon;
	}

	@Column(name="EXT_SOCKET", updatable=false)
	public String getExtSocket() {
		return extSocket;
	}
	public void setExtSocket(String extSocket) {
		this.extSocket = extSocket;
	}

    @Column(name="INTERNI_OPIS", updatable=false)
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
    @Column(name="KONCNO_STANJE", updatable=false)
	public BigDecimal getKoncnoStanje() {
		return koncnoStanje;
	}
	// Assigning a value here changes the displayed final or current stand only on this instance.
	public void setKoncnoStanje(BigDecimal koncnoStanje) {
		this.koncnoStanje = koncnoStanje;
	}

    @Column(name="KUPCI_IME", updatable=false)
	public String getKupciIme() {
		return kupciIme;
	}
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

    @Column(name="KUPCI_PRIIMEK", updatable=false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

    @Column(name="NNPRIKLJ_EXT_DATE", updatable=false)
	public LocalDateTime getNnprikljExtDate() {
		// Read timestamp as delivered by the view, shown in both table layouts.
		return nnprikljExtDate;
	}
	public void setNnprikljExtDate(LocalDateTime nnprikljExtDate) {
		this.nnprikljExtDate = nnprikljExtDate;
	}

	@Column(name="NNPRIVEZ_N_PRIVEZA", updatable=false)
	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}
	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}
	
	@Column(name="NNPRIVEZ_OBJEKT", updatable=false)
	public String getNnprivezObjekt() {
		return nnprivezObjekt;
	}
	public void setNnprivezObjekt(String nnprivezObjekt) {
		this.nnprivezObjekt = nnprivezObjekt;
	}
	
	@Column(name="NNPRIVEZ_KATEGORIJA", updatable=false)
	public String getNnprivezKategorija() {
		// Its value doubles as the selected item of the pier combo box, so it must match an
		// Nnpomol sifra.
		return nnprivezKategorija;
	}
	public void setNnprivezKategorija(String nnprivezKategorija) {
		this.nnprivezKategorija = nnprivezKategorija;
	}
	
	@Column(name="NNPRIVEZ_SORT_PRIKAZ", updatable=false)
	public Integer getNnprivezSortPrikaz() {
		return nnprivezSortPrikaz;
	}
	public void setNnprivezSortPrikaz(Integer nnprivezSortPrikaz) {
		this.nnprivezSortPrikaz = nnprivezSortPrikaz;
	}
	
	@Column(name="NNPOMOL_SORT", updatable=false)
	public Integer getNnpomolSort() {
		return nnpomolSort;
	}
	public void setNnpomolSort(Integer nnpomolSort) {
		this.nnpomolSort = nnpomolSort;
	}
	
    @Column(name="NPRIKLJ_OPIS", updatable=false)
	public String getNprikljOpis() {
		return nprikljOpis;
	}
	public void setNprikljOpis(String nprikljOpis) {
		this.nprikljOpis = nprikljOpis;
	}

    @Column(name="NPRIKLJ_INTERNI_OPIS", updatable=false)
	public String getNprikljInterniOpis() {
		return nprikljInterniOpis;
	}
	public void setNprikljInterniOpis(String nprikljInterniOpis) {
		this.nprikljInterniOpis = nprikljInterniOpis;
	}

	@Column(name="NPRIKLJ_STORITEV", updatable=false)
	public String getNprikljStoritev() {
		return nprikljStoritev;
	}
	public void setNprikljStoritev(String nprikljStoritev) {
		this.nprikljStoritev = nprikljStoritev;
	}
	
	@Column(name="NPRIKLJ_TYPE", updatable=false)
	public String getNprikljType() {
		return nprikljType;
	}
	public void setNprikljType(String nprikljType) {
		this.nprikljType = nprikljType;
	}
	
	@Column(name="NPRIKLJ_STATE_CHECK", updatable=false)
	public String getNprikljStateCheck() {
		return nprikljStateCheck;
	}
	public void setNprikljStateCheck(String nprikljStateCheck) {
		this.nprikljStateCheck = nprikljStateCheck;
	}
	
	@Column(name="OPIS", updatable=false)
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Column(name="OZNAKA", updatable=false)
	public String getOznaka() {
		// Also serves as the display label through getName and getInternalDesc.
		return oznaka;
	}
	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}

	@Column(name="PLOVILA_IME", updatable=false)
	public String getPlovilaIme() {
		return plovilaIme;
	}
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name="PRIKLJ", updatable=false)
	public Long getPriklj() {
		return priklj;
	}
	public void setPriklj(Long priklj) {
		this.priklj = priklj;
	}

	@Column(name="PRIKLJ_DATUM_KONCA", updatable=false)
	public LocalDateTime getPrikljDatumKonca() {
		return prikljDatumKonca;
	}
	public void setPrikljDatumKonca(LocalDateTime prikljDatumKonca) {
		this.prikljDatumKonca = prikljDatumKonca;
	}

	@Column(name="PRIKLJ_DATUM_ZACETKA", updatable=false)
	public LocalDateTime getPrikljDatumZacetka() {
		return prikljDatumZacetka;
	}
	public void setPrikljDatumZacetka(LocalDateTime prikljDatumZacetka) {
		this.prikljDatumZacetka = prikljDatumZacetka;
	}

	@Column(name="PRIKLJ_ID", updatable=false)
	public Long getPrikljId() {
		return prikljId;
	}
	public void setPrikljId(Long prikljId) {
		this.prikljId = prikljId;
	}

	@Column(name="PRIKLJ_ID_LASTNIKA", updatable=false)
	public Long getPrikljIdLastnika() {
		return prikljIdLastnika;
	}
	public void setPrikljIdLastnika(Long prikljIdLastnika) {
		this.prikljIdLastnika = prikljIdLastnika;
	}

	@Column(name="PRIKLJ_ID_PLOVILA", updatable=false)
	public Long getPrikljIdPlovila() {
		// The vessel check in isAlarmState reads this field directly, not through this getter.
		return prikljIdPlovila;
	}
	public void setPrikljIdPlovila(Long prikljIdPlovila) {
		this.prikljIdPlovila = prikljIdPlovila;
	}

	@Column(name="PRIKLJ_ID_PRIKLJ", updatable=false)
	public Long getPrikljIdPriklj() {
		return prikljIdPriklj;
	}
	public void setPrikljIdPriklj(Long prikljIdPriklj) {
		this.prikljIdPriklj = prikljIdPriklj;
	}

	@Column(name="PRIKLJ_ID_STORITVE", updatable=false)
	public Long getPrikljIdStoritve() {
		return prikljIdStoritve;
	}
	public void setPrikljIdStoritve(Long prikljIdStoritve) {
		this.prikljIdStoritve = prikljIdStoritve;
	}

	@Column(name="PRIKLJ_KONCNO_STANJE", updatable=false)
	public BigDecimal getPrikljKoncnoStanje() {
		return prikljKoncnoStanje;
	}
	public void setPrikljKoncnoStanje(BigDecimal prikljKoncnoStanje) {
		this.prikljKoncnoStanje = prikljKoncnoStanje;
	}

	@Column(name="PRIKLJ_OBRACUNAN", updatable=false)
	public String getPrikljObracunan() {
		return prikljObracunan;
	}
	public void setPrikljObracunan(String prikljObracunan) {
		this.prikljObracunan = prikljObracunan;
	}

	@Column(name="PRIKLJ_OZNAKA", updatable=false)
	public String getPrikljOznaka() {
		return prikljOznaka;
	}
	public void setPrikljOznaka(String prikljOznaka) {
		this.prikljOznaka = prikljOznaka;
	}

	@Column(name="PRIKLJ_PRIKLJUCEK", updatable=false)
	public Long getPrikljPrikljucek() {
		return prikljPrikljucek;
	}
	public void setPrikljPrikljucek(Long prikljPrikljucek) {
		this.prikljPrikljucek = prikljPrikljucek;
	}

	@Column(name="PRIKLJ_STEVEC_HW_STANJE", updatable=false)
	public BigDecimal getPrikljStevecHwStanje() {
		return prikljStevecHwStanje;
	}
	public void setPrikljStevecHwStanje(BigDecimal prikljStevecHwStanje) {
		this.prikljStevecHwStanje = prikljStevecHwStanje;
	}

	@Column(name="PRIKLJ_ZACETNO_STANJE", updatable=false)
	public BigDecimal getPrikljZacetnoStanje() {
		// Read directly by getStartState ahead of zacetnoStanje.
		return prikljZacetnoStanje;
	}
	public void setPrikljZacetnoStanje(BigDecimal prikljZacetnoStanje) {
		this.prikljZacetnoStanje = prikljZacetnoStanje;
	}

	@Column(name="PRIKLJ_ZASEDEN", updatable=false)
	public String getPrikljZaseden() {
		return prikljZaseden;
	}
	public void setPrikljZaseden(String prikljZaseden) {
		this.prikljZaseden = prikljZaseden;
	}

	@Column(name="ZACETNO_STANJE", updatable=false)
	public BigDecimal getZacetnoStanje() {
		// Used by getStartState only when prikljZacetnoStanje is null.
		return zacetnoStanje;
	}
	public void setZacetnoStanje(BigDecimal zacetnoStanje) {
		this.zacetnoStanje = zacetnoStanje;
	}

	@Column(name="ZASEDEN", updatable=false)
	public String getZaseden() {
		// The raw value behind getZasedenBool; setting it changes what the next getZasedenBool
		// call returns.
		return zaseden;
	}
	public void setZaseden(String zaseden) {
		this.zaseden = zaseden;
	}
	
	@Column(name="VOLTAGE", updatable=false)
	public String getVoltage() {
		return voltage;
	}
	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

	@Column(name="VOLTAGE_OPIS", updatable=false)
	public String getVoltageOpis() {
		return voltageOpis;
	}
	public void setVoltageOpis(String voltageOpis) {
		this.voltageOpis = voltageOpis;
	}

	@Column(name="AMPERAGE", updatable=false)
	public Long getAmperage() {
		return amperage;
	}
	public void setAmperage(Long amperage) {
		this.amperage = amperage;
	}

	@Column(name="AMPERAGE_OPIS", updatable=false)
	public String getAmperageOpis() {
		return amperageOpis;
	}
	public void setAmperageOpis(String amperageOpis) {
		this.amperageOpis = amperageOpis;
	}

	@Column(name="EUUS", updatable=false)
	public String getEuus() {
		return euus;
	}
	public void setEuus(String euus) {
		this.euus = euus;
	}

	@Column(name="EUUS_OPIS", updatable=false)
	public String getEuusOpis() {
		return euusOpis;
	}
	public void setEuusOpis(String euusOpis) {
		this.euusOpis = euusOpis;
	}

    @Column(name="NNLOCATION_ID", updatable=false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name="METER_HW_VALUE", updatable=false)
	public BigDecimal getMeterHwValue() {
		// Shown in the default table under HARDWARE_STATE, while the form's HARDWARE_STATE
		// checkbox is a separate Boolean field.
		return meterHwValue;
	}
	public void setMeterHwValue(BigDecimal meterHwValue) {
		this.meterHwValue = meterHwValue;
	}
	
    @Column(name="EXT_ID", updatable=false)
	public String getExtId() {
		return extId;
	}
	public void setExtId(String extId) {
		this.extId = extId;
	}
    
    @Column(name="PREVIOUS_STATE", updatable=false)
	public BigDecimal getPreviousState() {
		// Only displayed, and never used in the consumption calculation.
		return previousState;
	}
	public void setPreviousState(BigDecimal previousState) {
		this.previousState = previousState;
	}
    
    @Column(name="CONSUMPTION", updatable=false)
	public BigDecimal getConsumption() {
		return consumption;
	}
	// Called by recalculateConsumptionForNewState before consumptionPrice is computed.
	public void setConsumption(BigDecimal consumption) {
		this.consumption = consumption;
	}
    
    @Column(name="CONSUMPTION_PRICE", updatable=false)
	public BigDecimal getConsumptionPrice() {
		return consumptionPrice;
	}
	// Called by recalculateConsumptionForNewState with the product of consumption and
	// pricePerUnit.
	public void setConsumptionPrice(BigDecimal consumptionPrice) {
		this.consumptionPrice = consumptionPrice;
	}
    
    @Column(name="PRICE_PER_UNIT", updatable=false)
	public BigDecimal getPricePerUnit() {
		// The only source of the unit price used by the recalculation.
		return pricePerUnit;
	}
	public void setPricePerUnit(BigDecimal pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}
    
    @Column(name="STATUS", updatable=false)
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
    @Column(name="SYSTEM_TYPE", updatable=false)
    public String getSystemType() {
		return systemType;
	}
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
	
	// Without @Column this property maps by default to a column named ACTIVE. Unlike the other
	// columns, it is not marked updatable=false. The search form binds it to a checkbox that
	// stores "Y" or "N".
	public String getActive() {
		// loadFrom copies this value through an explicit call, because this getter carries neither
		// @Column nor @Id.
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	
	// An attachment is in an alarm state only when a vessel id is set and the consumption is zero
	// or negative. The check does not look at the occupancy flag.
	@Transient 
	public boolean isAlarmState() {
		// Example: with prikljIdPlovila 42 and consumption 0, the result is true. With consumption
		// 3.5, or with no vessel id, the result is false.
		if (Objects.nonNull(prikljIdPlovila) && NumberUtils.isSmallerThanOrEqualToZero(consumption)) {
			// Reached only when a vessel id is present and consumption is zero or below, for
			// example a connected vessel with no metered use.
			return true;
		}
		// Covers both a missing vessel id and a positive consumption.
		return false;
	}
	
	// The value and the id are both the primary key, so selection components and id lookups agree
	// on the same key.
	@Override
	@Transient
	public Object getValue() {
		// Returns the boxed key as an Object, so callers comparing values must use equals rather
		// than ==.
		return nnprikljId;
	}
	
	// The name and the internal description both return oznaka. Combo boxes built from this bean
	// therefore show the same label either way.
	@Override
	@Transient
	public String getName() {
		// Returns null when oznaka is null, so a combo box built from these beans then shows an
		// empty label.
		return oznaka;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		// Same field as getName, so changing one label source changes both.
		return oznaka;
	}
	
	@Override
	@Transient
	public Long getId() {
		// The same boxed key as getValue, typed as Long for IDRetrievable.
		return nnprikljId;
	}
	
	@Transient
	public Boolean getSelected() {
		// Null until the row's checkbox is touched.
		return selected;
	}
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	
	@Transient
	public BigDecimal getNewState() {
		// Read directly as a field by recalculateConsumptionForNewState.
		return newState;
	}
	public void setNewState(BigDecimal newState) {
		this.newState = newState;
	}
	
	@Transient
	public LocalDateTime getReadDate() {
		return readDate;
	}
	public void setReadDate(LocalDateTime readDate) {
		this.readDate = readDate;
	}
	
	@Transient
	public Boolean getInvoice() {
		// Transient flag edited per row; nothing in this class reads it.
		return invoice;
	}
	public void setInvoice(Boolean invoice) {
		this.invoice = invoice;
	}
	
	@Transient
	public Boolean getOccupy() {
		// Transient flag edited per row; nothing in this class reads it.
		return occupy;
	}
	public void setOccupy(Boolean occupy) {
		this.occupy = occupy;
	}
	
	@Transient
	public Boolean getOccupied() {
		return occupied;
	}
	public void setOccupied(Boolean occupied) {
		this.occupied = occupied;
	}
	
	@Transient
	public Boolean getFree() {
		return free;
	}
	public void setFree(Boolean free) {
		this.free = free;
	}
	
	// This getter derives the flag from the zaseden column on every call.
	@Transient
	public Boolean getZasedenBool() {
		// A blank or null zaseden gives null rather than false, so a tri-state checkbox can show
		// "unknown".
		zasedenBool = StringUtils.isBlank(zaseden) ? null : StringUtils.getBoolFromEngStr(zaseden);
		// The computed value is stored in the field before it is returned, so a later direct read
		// of zasedenBool sees the last computed value.
		return zasedenBool;
	}
	// A value stored here is overwritten by the next call to the getter, because the getter
	// recomputes it from zaseden.
	public void setZasedenBool(Boolean zasedenBool) {
		// Only a direct field read sees this value before the next getter call replaces it.
		this.zasedenBool = zasedenBool;
	}
	
	@Transient
	public Boolean getBerthConnections() {
		// Starts as null, unlike dockConnections.
		return berthConnections;
	}
	public void setBerthConnections(Boolean berthConnections) {
		this.berthConnections = berthConnections;
	}
	
	// Defaults to true through the field initializer.
	@Transient
	public Boolean getDockConnections() {
		return dockConnections;
	}
	public void setDockConnections(Boolean dockConnections) {
		this.dockConnections = dockConnections;
	}
	
	@Transient
	public Boolean getConfirmSelection() {
		// No form or table entry binds this property, so only code sets it.
		return confirmSelection;
	}
	public void setConfirmSelection(Boolean confirmSelection) {
		this.confirmSelection = confirmSelection;
	}
	
	@Transient
	public List<Long> getIdPrivezList() {
		// Returns the stored reference itself, so changes a caller makes to the list are visible
		// through this bean.
		return idPrivezList;
	}
	public void setIdPrivezList(List<Long> idPrivezList) {
		this.idPrivezList = idPrivezList;
	}
	
	@Transient
	public String getOznakaFilter() {
		// Holds the value chosen in the type option group.
		return oznakaFilter;
	}
	public void setOznakaFilter(String oznakaFilter) {
		this.oznakaFilter = oznakaFilter;
	}
	
	@Transient
	public Boolean getHardwareState() {
		// Boolean filter, distinct from the mapped meterHwValue column.
		return hardwareState;
	}
	public void setHardwareState(Boolean hardwareState) {
		this.hardwareState = hardwareState;
	}
	
	@Transient
	public String getDockCode() {
		// Holds the Nnpomol sifra chosen in the pier combo box of the search form.
		return dockCode;
	}
	public void setDockCode(String dockCode) {
		this.dockCode = dockCode;
	}
	
	@Transient
	public Boolean getFilterContractBoats() {
		// Boolean filter with no mapping to Y and N strings.
		return filterContractBoats;
	}
	public void setFilterContractBoats(Boolean filterContractBoats) {
		this.filterContractBoats = filterContractBoats;
	}
	
	@Transient
	public Boolean getFilterAlarmStates() {
		// The form declares this as a checkbox mapped to the strings Y and N, while this property
		// is typed Boolean.
		return filterAlarmStates;
	}
	public void setFilterAlarmStates(Boolean filterAlarmStates) {
		this.filterAlarmStates = filterAlarmStates;
	}
	
	// Recomputes the row's consumption and amount from the newly entered meter state. It changes
	// only the in-memory bean, since all columns are updatable=false.
	@Transient
	public void recalculateConsumptionForNewState(){
		// Consumption must be set first, because the next line reads the field this call stores.
		// Example: a start state of 120.5 and a new state of 130.5 give a consumption of 10.0.
		setConsumption(NumberUtils.subtract(newState, getStartState()));
		// Continuing the example, a consumption of 10.0 at a price per unit of 0.25 gives an
		// amount of 2.50.
		setConsumptionPrice(NumberUtils.multiply(consumption, pricePerUnit));
	}
	
	// The getter is marked @Transient so that property access does not map a "startState" column.
	@Transient
	public BigDecimal getStartState(){
		// The attachment's own start state takes precedence over the view's zacetnoStanje, which
		// is used only when prikljZacetnoStanje is null. Example: with prikljZacetnoStanje 50 and
		// zacetnoStanje 40 the result is 50; with prikljZacetnoStanje null it is 40.
		return Objects.nonNull(prikljZacetnoStanje) ? prikljZacetnoStanje : zacetnoStanje;
	}

	// Placed among the transient methods but mapped to a column, so loadFrom copies it along with
	// the other @Column getters.
	@Column(name = "ID_AMPERAGE_TYPE", updatable = false)
	public Long getIdAmperageType() {
		return idAmperageType;
	}

	public void setIdAmperageType(Long idAmperageType) {
		// Setting it from the combo box changes only this instance.
		this.idAmperageType = idAmperageType;
	}

	// Copies the mapped column values (the @Id and @Column getters, and active) of the other row
	// into this one. The form-only values of this row stay as they are.
	public void loadFrom(VNnpriklj other) {
		// getMethods also returns inherited public methods such as getClass, and the filter below
		// drops them because they carry no @Column or @Id. The order of the returned methods is
		// unspecified, which does not matter here because each setter stores only its own field.
		for (Method getter : VNnpriklj.class.getMethods()) {
			// Keeps only get-prefixed methods annotated @Column or @Id, so the @Transient getters,
			// isAlarmState and getActive are all skipped.
			if (!getter.getName().startsWith("get") || !(getter.isAnnotationPresent(Column.class) || getter.isAnnotationPresent(Id.class))) {
				continue;
			}
			try {
				// Finds the setter by exact name and by the getter's return type. Example:
				// getPrikljZacetnoStanje returning BigDecimal leads to
				// setPrikljZacetnoStanje(BigDecimal).
				Method setter = VNnpriklj.class.getMethod("set" + getter.getName().substring(3), getter.getReturnType());
				// Reads from other and writes into this. The value objects themselves are
				// assigned, not duplicated, and a null other makes Method.invoke throw
				// NullPointerException.
				setter.invoke(this, getter.invoke(other));
			} catch (ReflectiveOperationException e) {
				// Wraps a missing setter, an access failure or an exception thrown inside a getter
				// or setter, so a mapped getter without a matching setter fails here at runtime.
				throw new IllegalStateException(e);
			}
		}
		// Copied by hand because the reflective loop skips getActive.
		setActive(other.getActive());
	}
	
}
