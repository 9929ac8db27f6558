/*
 * Maps each row of V_M_VZORCI_PS to a bean that the UI layer reads through class-level annotations
 * and the property-name constants. Annotated getters bring in the persisted values. The transient
 * getters carry other state: search inputs bound to the default form, amounts that code sets after
 * loading, and the new values that the contract extension table edits beside each row's current
 * ones. Two table layouts and one form layout pick properties by the constants, so a constant, its
 * getter and its layout entries must change together. Value and name lookups answer with the
 * identifier and the service description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;

/**
 * Positions set the column order of the default table. The four audit columns are declared but
 * hidden (visible = false), and only the two date-time ones set timeVisible, so their time part
 * shows. ACTIVE is rendered through booleanString rather than as its raw text. The default form
 * binds location, vessel, payer, owner type, custom text, the two date filters and the selectable
 * flag. Its location combo box writes Nnlocation ids as Long into pogodbaNnlocationId, and its
 * owner-type combo box writes Nnvrskup codes into kupciVrsta.
 */
@Entity
@Table(name = "V_M_VZORCI_PS")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VMVzorciPs.ACTIVE, captionKey = "ACTIVE_A_1SM", booleanString = true, position = 5),
		@TableProperties(propertyId = VMVzorciPs.PLOVILA_IME, captionKey = "VESSEL_NS", position = 10),
		@TableProperties(propertyId = VMVzorciPs.OWNER, captionKey = "PAYER_NS", position = 20),
		@TableProperties(propertyId = VMVzorciPs.NNSTOMAR_OPIS, captionKey = "DESCRIPTION_NS", usageType = UsageType.NON_INTERNAL, position = 30),
		@TableProperties(propertyId = VMVzorciPs.NNSTOMAR_INTERNI_OPIS, captionKey = "DESCRIPTION_NS", usageType = UsageType.INTERNAL, position = 35),
		@TableProperties(propertyId = VMVzorciPs.BRUTO_DOMACA_VREDNOST, captionKey = "PRICE_NS", position = 40, alignment = Alignment.RIGHT),
		@TableProperties(propertyId = VMVzorciPs.NETO, captionKey = "PRICE_EXCL_GST", position = 50, alignment = Alignment.RIGHT),
		@TableProperties(propertyId = VMVzorciPs.BRUTO_TUJA_VREDNOST, captionKey = "PRICE_FOREIGN", position = 50, alignment = Alignment.RIGHT),
		@TableProperties(propertyId = VMVzorciPs.KOLICINA, captionKey = "QUANTITY_NS", position = 60),
		@TableProperties(propertyId = VMVzorciPs.KOLICINA_INSTR, captionKey = "QUANTITY_BY_INSTRUCTION", position = 65),
		@TableProperties(propertyId = VMVzorciPs.DATUM_ZACETKA, captionKey = "DATE_FROM", position = 70),
		@TableProperties(propertyId = VMVzorciPs.DATUM_KONCA, captionKey = "DATE_TO", position = 80),
		@TableProperties(propertyId = VMVzorciPs.NEXT_AUTO_DATE, captionKey = "NEXT_INVOICE_DATE", position = 90),
		@TableProperties(propertyId = VMVzorciPs.KOMENTAR, captionKey = "COMMENT_NS", position = 100),
		@TableProperties(propertyId = VMVzorciPs.USER_KREIRANJA, captionKey = "CREATED_BY", visible = false, position = 110),
		@TableProperties(propertyId = VMVzorciPs.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 120),
		@TableProperties(propertyId = VMVzorciPs.USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 130),
		@TableProperties(propertyId = VMVzorciPs.DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 140)
	}),
	// The contract extension table: the sample's current values, read only, and the new values
	// the extension gives it, edited in place.
	@TablePropertiesSet(id = VMVzorciPs.TABLE_PROPERTY_SET_ID_OLD_NEW_SAMPLE_EDIT, tableProperties = {
		@TableProperties(propertyId = VMVzorciPs.NNSTOMAR_OPIS, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = VMVzorciPs.TIMEKAT, captionKey = "CATEGORY_NS", position = 20),
		@TableProperties(propertyId = VMVzorciPs.BRUTO_DOMACA_VREDNOST, captionKey = "PRICE_NS", position = 30, alignment = Alignment.RIGHT),
		@TableProperties(propertyId = VMVzorciPs.DATUM_ZACETKA, captionKey = "DATE_FROM", position = 40),
		@TableProperties(propertyId = VMVzorciPs.DATUM_KONCA, captionKey = "DATE_TO", position = 50),
		@TableProperties(propertyId = VMVzorciPs.PAYMENT_METHOD_DESCRIPTION, captionKey = "PAYMENT_NS", position = 60),
		@TableProperties(propertyId = VMVzorciPs.NEW_TIME_CATEGORY, captionKey = "CATEGORY_NS", position = 70, formFieldType = FieldType.COMBO_BOX,
			formFieldReadOnly = false, formFieldBeanClass = MNnkateg.class, formFieldBeanIdClass = String.class, formFieldBeanPropertyId = "sifra"),
		@TableProperties(propertyId = VMVzorciPs.NEW_BERTH_ID, captionKey = "BERTH_NS", position = 80, formFieldType = FieldType.COMBO_BOX,
			formFieldReadOnly = false, formFieldBeanClass = Nnprivez.class, formFieldBeanIdClass = Long.class, formFieldBeanPropertyId = "idPrivez"),
		@TableProperties(propertyId = VMVzorciPs.NEW_DATE_FROM, captionKey = "DATE_FROM", position = 90, formFieldType = FieldType.DATE_FIELD, formFieldReadOnly = false),
		@TableProperties(propertyId = VMVzorciPs.NEW_DATE_TO, captionKey = "DATE_TO", position = 100, formFieldType = FieldType.DATE_FIELD, formFieldReadOnly = false),
		@TableProperties(propertyId = VMVzorciPs.NEW_GROSS_PRICE, captionKey = "PRICE_NS", position = 110, alignment = Alignment.RIGHT, formFieldReadOnly = false),
		@TableProperties(propertyId = VMVzorciPs.NEW_PAYMENT_METHOD, captionKey = "PAYMENT_NS", position = 120, formFieldType = FieldType.COMBO_BOX,
			formFieldReadOnly = false, formFieldBeanClass = NameValueData.class, formFieldBeanIdClass = Object.class, formFieldBeanPropertyId = "value")
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VMVzorciPs.POGODBA_NNLOCATION_ID, captionKey = "MARINA_LOCATION",
			fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VMVzorciPs.PLOVILA_IME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VMVzorciPs.OWNER, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VMVzorciPs.KUPCI_VRSTA, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, 
			beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VMVzorciPs.CUSTOM_TEXT, captionKey = "CUSTOM_A_1ST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VMVzorciPs.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VMVzorciPs.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VMVzorciPs.SELECTED, captionKey = "SELECTABLE_FOR_USER", fieldType = FieldType.CHECK_BOX)
	})
})
public class VMVzorciPs implements Serializable, ValueNameRetrievable {

	// A fixed UID stops the JVM from deriving one from the class structure. Instances serialized
	// before fields were added or removed therefore still deserialize, and new fields read as
	// null.
	private static final long serialVersionUID = 1L;
	
	// Each value must match its getter's property name exactly, because the annotations and the
	// ValueNameRetrievable lookups resolve properties by these strings. Renaming a getter without
	// updating its constant breaks the binding.
	public static final String ID_VPS = "idVps";
	public static final String ACTIVE = "active";
	public static final String AMOUNT_DAY = "amountDay";
	public static final String AMOUNT_MONTH = "amountMonth";
	public static final String AUTO = "auto";
	public static final String AUTO_CREATE_DAY = "autoCreateDay";
	public static final String AUTO_CREATE_METHOD = "autoCreateMethod";
	public static final String DATUM_KONCA = "datumKonca";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_OBRACUNA = "datumObracuna";
	public static final String DATUM_PONUDBE = "datumPonudbe";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DATUM_ZACETKA = "datumZacetka";
	public static final String DAVEK = "davek";
	public static final String DODATNA_STORITEV = "dodatnaStoritev";
	public static final String DOMACA_VALUTA = "domacaValuta";
	public static final String ID = "id";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID1 = "id1";
	public static final String KAT = "kat";
	public static final String KOLICINA = "kolicina";
	public static final String KOLICINA_INSTR = "kolicinaInstr";
	public static final String KOMENTAR = "komentar";
	public static final String LETO = "leto";
	public static final String NAMENP = "namenp";
	public static final String NAMENP1 = "namenp1";
	public static final String NAMENP2 = "namenp2";
	public static final String NEXT_AUTO_DATE = "nextAutoDate";
	public static final String NNSTOMAR_DAVEK = "nnstomarDavek";
	public static final String NNSTOMAR_ENOTA = "nnstomarEnota";
	public static final String NNSTOMAR_FILTER = "nnstomarFilter";
	public static final String NNSTOMAR_INTERNI_OPIS = "nnstomarInterniOpis";
	public static final String NNSTOMAR_KAT = "nnstomarKat";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String NNSTOMAR_TIMEKAT = "nnstomarTimekat";
	public static final String OBRACUNANO = "obracunano";
	public static final String POPUST = "popust";
	public static final String POPUST1 = "popust1";
	public static final String POPUST2 = "popust2";
	public static final String PROCKAT = "prockat";
	public static final String PROVIZIJA = "provizija";
	public static final String SKUPAJ = "skupaj";
	public static final String STORITEV = "storitev";
	public static final String STORNO = "storno";
	public static final String TECAJ = "tecaj";
	public static final String TIMEKAT = "timekat";
	// This is a layout id, not a property name, so it has no getter. The second
	// @TablePropertiesSet uses it as its id, and a table that wants the old/new editing columns
	// must ask for this exact string.
	public static final String TABLE_PROPERTY_SET_ID_OLD_NEW_SAMPLE_EDIT = "tablePropertySetIdOldNewSampleEdit";
	// The payment-method description and the six NEW_ constants below name transient properties.
	// They are shown only in the extension layout, where the description is the read-only current
	// value and NEW_PAYMENT_METHOD is its editable counterpart.
	public static final String PAYMENT_METHOD_DESCRIPTION = "paymentMethodDescription";
	public static final String NEW_TIME_CATEGORY = "newTimeCategory";
	public static final String NEW_BERTH_ID = "newBerthId";
	public static final String NEW_DATE_FROM = "newDateFrom";
	public static final String NEW_DATE_TO = "newDateTo";
	public static final String NEW_GROSS_PRICE = "newGrossPrice";
	public static final String NEW_PAYMENT_METHOD = "newPaymentMethod";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String ZAPOREDJE = "zaporedje";
	public static final String ID_DAVEK = "idDavek";
	public static final String USER_COMMENT = "userComment";
	public static final String SERVICE_COMMENT = "serviceComment";
	public static final String FULL_AMOUNT = "fullAmount";
	public static final String SORT = "sort";
	public static final String VALUTA = "valuta";
	public static final String POGODBA_DATUM_ZACETKA = "pogodbaDatumZacetka";
	public static final String POGODBA_DATUM_KONCA = "pogodbaDatumKonca";
	// The constant's own name differs in spelling from its value, but the value matches
	// getPogodbaDatumPrekinitve. Code must refer to the constant by the name as written here, and
	// the string is what resolves the property.
	public static final String POGODBA_DATUM_PREKINITIVE = "pogodbaDatumPrekinitve";
	public static final String POGODBA_STATUS = "pogodbaStatus";
	public static final String POGODBA_NNLOCATION_ID = "pogodbaNnlocationId";
	public static final String POGODBA_ID_PLOVILA = "pogodbaIdPlovila";
	public static final String POGODBA_ID_LASTNIKA = "pogodbaIdLastnika";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String OWNER = "owner";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String CUSTOM_TEXT = "customText";
	public static final String NETO = "neto";
	public static final String BRUTO = "bruto";
	public static final String ID_SERVICE_TEMPLATE = "idServiceTemplate";
	
	// All six properties named from here to SELECTED are transient. The two gross amounts are
	// table columns that code fills, the next-auto-date upper bound and the two date filters are
	// search values, and SELECTED backs the form check box.
	public static final String BRUTO_DOMACA_VREDNOST = "brutoDomacaVrednost";
	public static final String BRUTO_TUJA_VREDNOST = "brutoTujaVrednost";
	public static final String NEXT_AUTO_DATE_TO = "nextAutoDateTo";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String SELECTED = "selected";
	
	// The identifier stays null on an instance built with the constructor until setIdVps or the
	// persistence provider fills it. getValue returns this same field.
	private Long idVps;
	private String active;
	private BigDecimal amountDay;
	private BigDecimal amountMonth;
	private String auto;
	private Integer autoCreateDay;
	private String autoCreateMethod;
	private LocalDate datumKonca;
	// Creation and change stamps are LocalDateTime, unlike the other dates, which is why the
	// default table sets timeVisible only for these two columns.
	private LocalDateTime datumKreiranja;
	private LocalDate datumObracuna;
	private LocalDate datumPonudbe;
	private LocalDateTime datumSpremembe;
	private LocalDate datumZacetka;
	private BigDecimal davek;
	private String dodatnaStoritev;
	private String domacaValuta;
	private Long id;
	private Long idPogodbe;
	private Long idPrivez;
	private Long id1;
	private String kat;
	private BigDecimal kolicina;
	private BigDecimal kolicinaInstr;
	private String komentar;
	private BigDecimal leto;
	private Long namenp;
	private Long namenp1;
	private Long namenp2;
	// This is read raw by its own getter and also fed into getCalculatedNextAutoDate, which may
	// replace it with datumZacetka.
	private LocalDate nextAutoDate;
	private BigDecimal nnstomarDavek;
	private String nnstomarEnota;
	private BigDecimal nnstomarFilter;
	private String nnstomarInterniOpis;
	private String nnstomarKat;
	private String nnstomarOpis;
	private String nnstomarTimekat;
	private BigDecimal obracunano;
	private BigDecimal popust;
	private BigDecimal popust1;
	private BigDecimal popust2;
	private String prockat;
	private BigDecimal provizija;
	private BigDecimal skupaj;
	private String storitev;
	private String storno;
	private BigDecimal tecaj;
	private String timekat;
	private String userKreiranja;
	private String userSpremembe;
	private Long zaporedje;
	private Long idDavek;
	private String userComment;
	private String serviceComment;
	private BigDecimal fullAmount;
	private Integer sort;
	private String valuta;
	private LocalDate pogodbaDatumZacetka;
	private LocalDate pogodbaDatumKonca;
	private LocalDate pogodbaDatumPrekinitve;
	private String pogodbaStatus;
	private Long pogodbaNnlocationId;
	private Long pogodbaIdPlovila;
	private Long pogodbaIdLastnika;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciVrsta;
	private String owner;
	private String plovilaIme;
	private String customText;
	private BigDecimal neto;
	private BigDecimal bruto;
	private Long idServiceTemplate;
	// These four flags use Boolean rather than boolean, so a value of null (never set) stays
	// distinct from false. Nothing in this class reads them.
	private Boolean calculatePrices;
	private Boolean unreversed;
	private Boolean filterForInvoiceGenerator;
	private Boolean excludeZeroAmount;
	
	private BigDecimal brutoDomacaVrednost;
	private BigDecimal brutoTujaVrednost;
	private LocalDate nextAutoDateTo;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	// The three lists hold whatever reference their setters receive. No copy is made, so a caller
	// that changes its list after the call changes what this instance returns.
	private List<String> contractStatuses;
	private List<String> storitevList;
	private List<Long> idVpsExcludeList;
	private Boolean selected;
	
	// Entries are appended by addPaymentPlan or replaced wholesale by setPaymentPlan. There is no
	// column behind the list, so a reloaded row never brings a plan with it.
	private List<MVzorciInvoice> paymentPlan;
	// The seven fields from here down hold the right-hand side of the extension layout. They start
	// null on every row, so the editable cells start empty until code copies current values into
	// them.
	private Long newBerthId;
	private LocalDate newDateFrom;
	private LocalDate newDateTo;
	private BigDecimal newGrossPrice;
	private String newPaymentMethod;
	private String newTimeCategory;
	private String paymentMethodDescription;

	// The persistence provider instantiates entities through a no-argument constructor, so this
	// one must stay. It leaves every field null, including the lists.
	public VMVzorciPs() {
	}

	// @Id sits on a getter, so the persistence provider uses property access. It maps every
	// getter/setter pair as a column, which is why each getter below that has no view column
	// carries @Transient. A new derived getter without it would be treated as a mapped column.
	// Only ID_VPS is the identifier; ID and ID1 are ordinary columns.
	@Id
	@Column(name = "ID_VPS", updatable = false)
	public Long getIdVps() {
		// Under property access the provider reads and writes the identifier through this
		// getter/setter pair rather than the field, so both must keep these names.
		return idVps;
	}

	// The provider calls this when loading a row. Because the column is updatable = false, a value
	// set here is never written back to that column.
	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}

	// Every mapped column is updatable = false, so an update never writes these columns back.
	// Changing a value through its setter affects only this instance, never the view row.
	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Amounts use BigDecimal, so decimal values from the row keep their exact scale rather than
	// being rounded through floating point.
	@Column(name = "AMOUNT_DAY", updatable = false)
	public BigDecimal getAmountDay() {
		return amountDay;
	}

	public void setAmountDay(BigDecimal amountDay) {
		this.amountDay = amountDay;
	}

	@Column(name = "AMOUNT_MONTH", updatable = false)
	public BigDecimal getAmountMonth() {
		return amountMonth;
	}

	public void setAmountMonth(BigDecimal amountMonth) {
		this.amountMonth = amountMonth;
	}

	@Column(name = "AUTO", updatable = false)
	public String getAuto() {
		return auto;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}

	@Column(name = "AUTO_CREATE_DAY", updatable = false)
	public Integer getAutoCreateDay() {
		return autoCreateDay;
	}

	public void setAutoCreateDay(Integer autoCreateDay) {
		this.autoCreateDay = autoCreateDay;
	}

	// The raw code is stored as read. getAutoCreateMethodType converts it on each call and does
	// not cache the result, so changing this field changes the type returned next.
	@Column(name = "AUTO_CREATE_METHOD", updatable = false)
	public String getAutoCreateMethod() {
		return autoCreateMethod;
	}

	public void setAutoCreateMethod(String autoCreateMethod) {
		this.autoCreateMethod = autoCreateMethod;
	}

	// The same end date appears as DATE_TO in both table layouts, where the extension layout sets
	// it beside the editable NEW_DATE_TO.
	@Column(name = "DATUM_KONCA", updatable = false)
	public LocalDate getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(LocalDate datumKonca) {
		this.datumKonca = datumKonca;
	}

	// Read-only audit column shown only when the hidden default-table column is switched on. It
	// carries a time of day, unlike the plain dates.
	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_OBRACUNA", updatable = false)
	public LocalDate getDatumObracuna() {
		return datumObracuna;
	}

	public void setDatumObracuna(LocalDate datumObracuna) {
		this.datumObracuna = datumObracuna;
	}

	@Column(name = "DATUM_PONUDBE", updatable = false)
	public LocalDate getDatumPonudbe() {
		return datumPonudbe;
	}

	public void setDatumPonudbe(LocalDate datumPonudbe) {
		this.datumPonudbe = datumPonudbe;
	}

	@Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	// The start date has three uses: DATE_FROM in both layouts, the left side of the comparison in
	// getCalculatedNextAutoDate, and the value that method returns when the next auto date is
	// missing or earlier.
	@Column(name = "DATUM_ZACETKA", updatable = false)
	public LocalDate getDatumZacetka() {
		return datumZacetka;
	}

	public void setDatumZacetka(LocalDate datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	@Column(name = "DAVEK", updatable = false)
	public BigDecimal getDavek() {
		return davek;
	}

	public void setDavek(BigDecimal davek) {
		this.davek = davek;
	}

	@Column(name = "DODATNA_STORITEV", updatable = false)
	public String getDodatnaStoritev() {
		return dodatnaStoritev;
	}

	public void setDodatnaStoritev(String dodatnaStoritev) {
		this.dodatnaStoritev = dodatnaStoritev;
	}

	@Column(name = "DOMACA_VALUTA", updatable = false)
	public String getDomacaValuta() {
		return domacaValuta;
	}

	public void setDomacaValuta(String domacaValuta) {
		this.domacaValuta = domacaValuta;
	}

	// ID is a plain mapped column, separate from the ID_VPS identifier. Setting it has no effect
	// on identity or on getValue.
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	// @Transient keeps the provider from treating the id_2 property as a second mapping of the ID
	// column. It returns exactly what getId returns, so setId changes both.
	@Transient
	public Long getId_2() {
		return getId();
	}

	// This is the only writer of the id field that both getId and getId_2 read.
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_POGODBE", updatable = false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	// The current berth. The extension layout edits its replacement in newBerthId, chosen from
	// Nnprivez by idPrivez.
	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "ID1", updatable = false)
	public Long getId1() {
		return id1;
	}

	public void setId1(Long id1) {
		this.id1 = id1;
	}

	@Column(name = "KAT", updatable = false)
	public String getKat() {
		return kat;
	}

	public void setKat(String kat) {
		this.kat = kat;
	}

	// The default table shows this quantity and the one from KOLICINA_INSTR side by side, at
	// positions 60 and 65.
	@Column(name = "KOLICINA", updatable = false)
	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	@Column(name = "KOLICINA_INSTR", updatable = false)
	public BigDecimal getKolicinaInstr() {
		return kolicinaInstr;
	}

	public void setKolicinaInstr(BigDecimal kolicinaInstr) {
		this.kolicinaInstr = kolicinaInstr;
	}

	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "LETO", updatable = false)
	public BigDecimal getLeto() {
		return leto;
	}

	public void setLeto(BigDecimal leto) {
		this.leto = leto;
	}

	@Column(name = "NAMENP", updatable = false)
	public Long getNamenp() {
		return namenp;
	}

	public void setNamenp(Long namenp) {
		this.namenp = namenp;
	}

	@Column(name = "NAMENP1", updatable = false)
	public Long getNamenp1() {
		return namenp1;
	}

	public void setNamenp1(Long namenp1) {
		this.namenp1 = namenp1;
	}

	@Column(name = "NAMENP2", updatable = false)
	public Long getNamenp2() {
		return namenp2;
	}

	public void setNamenp2(Long namenp2) {
		this.namenp2 = namenp2;
	}

	// Shown as NEXT_INVOICE_DATE in the default table. That column shows this raw value, not the
	// adjusted one from getCalculatedNextAutoDate.
	@Column(name = "NEXT_AUTO_DATE", updatable = false)
	public LocalDate getNextAutoDate() {
		return nextAutoDate;
	}

	public void setNextAutoDate(LocalDate nextAutoDate) {
		this.nextAutoDate = nextAutoDate;
	}

	@Column(name = "NNSTOMAR_DAVEK", updatable = false)
	public BigDecimal getNnstomarDavek() {
		return nnstomarDavek;
	}

	public void setNnstomarDavek(BigDecimal nnstomarDavek) {
		this.nnstomarDavek = nnstomarDavek;
	}

	@Column(name = "NNSTOMAR_ENOTA", updatable = false)
	public String getNnstomarEnota() {
		return nnstomarEnota;
	}

	public void setNnstomarEnota(String nnstomarEnota) {
		this.nnstomarEnota = nnstomarEnota;
	}

	@Column(name = "NNSTOMAR_FILTER", updatable = false)
	public BigDecimal getNnstomarFilter() {
		return nnstomarFilter;
	}

	public void setNnstomarFilter(BigDecimal nnstomarFilter) {
		this.nnstomarFilter = nnstomarFilter;
	}

	// This internal description is shown only for internal usage, and getInternalDesc returns it
	// as is. Null stays null.
	@Column(name = "NNSTOMAR_INTERNI_OPIS", updatable = false)
	public String getNnstomarInterniOpis() {
		return nnstomarInterniOpis;
	}

	public void setNnstomarInterniOpis(String nnstomarInterniOpis) {
		this.nnstomarInterniOpis = nnstomarInterniOpis;
	}

	@Column(name = "NNSTOMAR_KAT", updatable = false)
	public String getNnstomarKat() {
		return nnstomarKat;
	}

	public void setNnstomarKat(String nnstomarKat) {
		this.nnstomarKat = nnstomarKat;
	}

	// This is the name getName returns, and the description shown for non-internal usage. It also
	// appears read-only in the extension layout.
	@Column(name = "NNSTOMAR_OPIS", updatable = false)
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	@Column(name = "NNSTOMAR_TIMEKAT", updatable = false)
	public String getNnstomarTimekat() {
		return nnstomarTimekat;
	}

	public void setNnstomarTimekat(String nnstomarTimekat) {
		this.nnstomarTimekat = nnstomarTimekat;
	}

	@Column(name = "OBRACUNANO", updatable = false)
	public BigDecimal getObracunano() {
		return obracunano;
	}

	public void setObracunano(BigDecimal obracunano) {
		this.obracunano = obracunano;
	}

	@Column(name = "POPUST", updatable = false)
	public BigDecimal getPopust() {
		return popust;
	}

	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}

	@Column(name = "POPUST1", updatable = false)
	public BigDecimal getPopust1() {
		return popust1;
	}

	public void setPopust1(BigDecimal popust1) {
		this.popust1 = popust1;
	}

	@Column(name = "POPUST2", updatable = false)
	public BigDecimal getPopust2() {
		return popust2;
	}

	public void setPopust2(BigDecimal popust2) {
		this.popust2 = popust2;
	}

	@Column(name = "PROCKAT", updatable = false)
	public String getProckat() {
		return prockat;
	}

	public void setProckat(String prockat) {
		this.prockat = prockat;
	}

	@Column(name = "PROVIZIJA", updatable = false)
	public BigDecimal getProvizija() {
		return provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}

	@Column(name = "SKUPAJ", updatable = false)
	public BigDecimal getSkupaj() {
		return skupaj;
	}

	public void setSkupaj(BigDecimal skupaj) {
		this.skupaj = skupaj;
	}

	@Column(name = "STORITEV", updatable = false)
	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	// isReversed and isNotReversed both derive from this raw value, so changing it through the
	// setter flips both results at once.
	@Column(name = "STORNO", updatable = false)
	public String getStorno() {
		return storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	@Column(name = "TECAJ", updatable = false)
	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	// The current category appears as CATEGORY_NS in the extension layout. The editable
	// replacement beside it is newTimeCategory, chosen from MNnkateg by its sifra code.
	@Column(name = "TIMEKAT", updatable = false)
	public String getTimekat() {
		return timekat;
	}

	public void setTimekat(String timekat) {
		this.timekat = timekat;
	}

	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "ZAPOREDJE", updatable = false)
	public Long getZaporedje() {
		return zaporedje;
	}

	public void setZaporedje(Long zaporedje) {
		this.zaporedje = zaporedje;
	}

	@Column(name = "ID_DAVEK", updatable = false)
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name = "USER_COMMENT", updatable = false)
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name = "SERVICE_COMMENT", updatable = false)
	public String getServiceComment() {
		return serviceComment;
	}

	public void setServiceComment(String serviceComment) {
		this.serviceComment = serviceComment;
	}

	@Column(name = "FULL_AMOUNT", updatable = false)
	public BigDecimal getFullAmount() {
		return fullAmount;
	}

	public void setFullAmount(BigDecimal fullAmount) {
		this.fullAmount = fullAmount;
	}

	@Column(name = "SORT", updatable = false)
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "VALUTA", updatable = false)
	public String getValuta() {
		return valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	@Column(name = "POGODBA_DATUM_ZACETKA", updatable = false)
	public LocalDate getPogodbaDatumZacetka() {
		return pogodbaDatumZacetka;
	}

	public void setPogodbaDatumZacetka(LocalDate pogodbaDatumZacetka) {
		this.pogodbaDatumZacetka = pogodbaDatumZacetka;
	}

	@Column(name = "POGODBA_DATUM_KONCA", updatable = false)
	public LocalDate getPogodbaDatumKonca() {
		return pogodbaDatumKonca;
	}

	public void setPogodbaDatumKonca(LocalDate pogodbaDatumKonca) {
		this.pogodbaDatumKonca = pogodbaDatumKonca;
	}

	@Column(name = "POGODBA_DATUM_PREKINITVE", updatable = false)
	public LocalDate getPogodbaDatumPrekinitve() {
		return pogodbaDatumPrekinitve;
	}

	public void setPogodbaDatumPrekinitve(LocalDate pogodbaDatumPrekinitve) {
		this.pogodbaDatumPrekinitve = pogodbaDatumPrekinitve;
	}

	@Column(name = "POGODBA_STATUS", updatable = false)
	public String getPogodbaStatus() {
		return pogodbaStatus;
	}

	public void setPogodbaStatus(String pogodbaStatus) {
		this.pogodbaStatus = pogodbaStatus;
	}

	// The default form's location combo box writes an Nnlocation id here. As with every mapped
	// column, the update never writes the value back to the row.
	@Column(name = "POGODBA_NNLOCATION_ID", updatable = false)
	public Long getPogodbaNnlocationId() {
		return pogodbaNnlocationId;
	}

	public void setPogodbaNnlocationId(Long pogodbaNnlocationId) {
		this.pogodbaNnlocationId = pogodbaNnlocationId;
	}

	@Column(name = "POGODBA_ID_PLOVILA", updatable = false)
	public Long getPogodbaIdPlovila() {
		return pogodbaIdPlovila;
	}

	public void setPogodbaIdPlovila(Long pogodbaIdPlovila) {
		this.pogodbaIdPlovila = pogodbaIdPlovila;
	}

	@Column(name = "POGODBA_ID_LASTNIKA", updatable = false)
	public Long getPogodbaIdLastnika() {
		return pogodbaIdLastnika;
	}

	public void setPogodbaIdLastnika(Long pogodbaIdLastnika) {
		this.pogodbaIdLastnika = pogodbaIdLastnika;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	// The form's owner-type combo box is bound here and stores the Nnvrskup sifra code as a
	// String.
	@Column(name = "KUPCI_VRSTA", updatable = false)
	public String getKupciVrsta() {
		return kupciVrsta;
	}

	public void setKupciVrsta(String kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}

	// The payer caption is used for this property in both the default table and the form, where it
	// is a free text field.
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	// This is both a loaded column and the form's CUSTOM_A_1ST text field, so typing in the form
	// replaces the loaded value on this instance only.
	@Column(name = "CUSTOM_TEXT", updatable = false)
	public String getCustomText() {
		return customText;
	}

	public void setCustomText(String customText) {
		this.customText = customText;
	}

	// NETO and BRUTO_TUJA_VREDNOST share position 50 in the default table, so their relative order
	// comes from the table code and not from the numbers here.
	@Column(name = "NETO", updatable = false)
	public BigDecimal getNeto() {
		return neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	@Column(name = "BRUTO", updatable = false)
	public BigDecimal getBruto() {
		return bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}

	// This is the last mapped column. Every getter after it is transient and takes its value only
	// from setters.
	@Column(name = "ID_SERVICE_TEMPLATE", updatable = false)
	public Long getIdServiceTemplate() {
		return idServiceTemplate;
	}

	public void setIdServiceTemplate(Long idServiceTemplate) {
		this.idServiceTemplate = idServiceTemplate;
	}

	// From here on, properties are @Transient. They are neither loaded from nor written to the
	// view, so a freshly read row has them all null until code sets them.
	@Transient
	public Boolean getCalculatePrices() {
		return calculatePrices;
	}

	public void setCalculatePrices(Boolean calculatePrices) {
		this.calculatePrices = calculatePrices;
	}

	// Like the other three flags, this one has no column and is read by nothing in this class. It
	// stays null unless a caller sets it.
	@Transient
	public Boolean getUnreversed() {
		return unreversed;
	}

	public void setUnreversed(Boolean unreversed) {
		this.unreversed = unreversed;
	}

	@Transient
	public Boolean getFilterForInvoiceGenerator() {
		return filterForInvoiceGenerator;
	}

	public void setFilterForInvoiceGenerator(Boolean filterForInvoiceGenerator) {
		this.filterForInvoiceGenerator = filterForInvoiceGenerator;
	}

	@Transient
	public Boolean getExcludeZeroAmount() {
		return excludeZeroAmount;
	}

	public void setExcludeZeroAmount(Boolean excludeZeroAmount) {
		this.excludeZeroAmount = excludeZeroAmount;
	}

	// Shown in the default table at position 40 but not loaded from the view. The column stays
	// empty unless code sets the value after the row is read.
	@Transient
	public BigDecimal getBrutoDomacaVrednost() {
		return brutoDomacaVrednost;
	}

	public void setBrutoDomacaVrednost(BigDecimal brutoDomacaVrednost) {
		this.brutoDomacaVrednost = brutoDomacaVrednost;
	}

	// Also a table column that nothing loads; it shows empty unless code sets it.
	@Transient
	public BigDecimal getBrutoTujaVrednost() {
		return brutoTujaVrednost;
	}

	public void setBrutoTujaVrednost(BigDecimal brutoTujaVrednost) {
		this.brutoTujaVrednost = brutoTujaVrednost;
	}

	// This is a transient upper bound with the same type as nextAutoDate, and nothing in this
	// class compares the two.
	@Transient
	public LocalDate getNextAutoDateTo() {
		return nextAutoDateTo;
	}

	public void setNextAutoDateTo(LocalDate nextAutoDateTo) {
		this.nextAutoDateTo = nextAutoDateTo;
	}

	// Bound to the form's DATE_FROM date field; it never holds a value read from the view.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	// Bound to the form's DATE_TO date field; like the from-date, it is only ever set by the form
	// or by code.
	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	// This is a transient holder for a list of status strings. pogodbaStatus holds a single loaded
	// value, and nothing here links the two.
	@Transient
	public List<String> getContractStatuses() {
		return contractStatuses;
	}

	public void setContractStatuses(List<String> contractStatuses) {
		this.contractStatuses = contractStatuses;
	}

	// Transient list of strings, separate from the single loaded storitev value. It is null until
	// set.
	@Transient
	public List<String> getStoritevList() {
		return storitevList;
	}

	public void setStoritevList(List<String> storitevList) {
		this.storitevList = storitevList;
	}

	// Transient list of ids with the same type as the identifier. Nothing in this class reads it.
	@Transient
	public List<Long> getIdVpsExcludeList() {
		return idVpsExcludeList;
	}

	public void setIdVpsExcludeList(List<Long> idVpsExcludeList) {
		this.idVpsExcludeList = idVpsExcludeList;
	}

	// Backs the form check box captioned SELECTABLE_FOR_USER; it has no column, so it is null on
	// every loaded row.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	
	// Null until setPaymentPlan or addPaymentPlan runs, so readers must handle a null list.
	@Transient
	public List<MVzorciInvoice> getPaymentPlan() {
		return paymentPlan;
	}
	
	// Stores the caller's list itself. Passing null puts the plan back in the state that
	// getPaymentPlan callers must handle.
	public void setPaymentPlan(List<MVzorciInvoice> paymentPlan) {
		this.paymentPlan = paymentPlan;
	}
	
	// Appends one entry, creating the list on first use. A null argument is ignored and leaves the
	// list untouched, even when the list is still null.
	@Transient
	public void addPaymentPlan(MVzorciInvoice mVzorciInvoice) {
		// Checking for null before any allocation means a null entry can never be stored and a
		// null call never creates the list.
		if(Objects.isNull(mVzorciInvoice)) {
			return;
		}
		// A list reported empty here is replaced rather than appended to. A caller that passed an
		// empty list to setPaymentPlan keeps its own reference, and that reference does not
		// receive the new entry. A non-empty list is appended to in place.
		if(Utils.isNullOrEmpty(paymentPlan)) {
			paymentPlan = new ArrayList<>();
		}
		// Appends to the end, so entries keep the order of the addPaymentPlan calls.
		paymentPlan.add(mVzorciInvoice);
	}
	
	// The identifier is the value, consistent with @Id. Two rows with the same description still
	// yield distinct values.
	@Override
	@Transient
	public Object getValue() {
		// On a newly constructed instance this returns null until the identifier is set.
		return idVps;
	}

	// The display name is the service description. Rows without one have a null name.
	@Override
	@Transient
	public String getName() {
		return nnstomarOpis;
	}

	// The internal description is returned separately. The table shows NNSTOMAR_OPIS for
	// non-internal usage and NNSTOMAR_INTERNI_OPIS for internal usage under the same
	// DESCRIPTION_NS caption, so only one of them appears at a time.
	@Override
	@Transient
	public String getInternalDesc() {
		return nnstomarInterniOpis;
	}
	
	// Next auto date, or the start date when the next auto date is missing or lies before it
	@Transient
	public LocalDate getCalculatedNextAutoDate() {
		// The check on datumZacetka comes first so that isBefore is never called with a null
		// start. With no start date, any non-null next auto date is returned as is. The comparison
		// is strict, so equal dates return nextAutoDate. Example: a start on the 10th with a next
		// auto date on the 5th returns the 10th; a next auto date on the 10th or the 15th returns
		// itself. If both dates are null, the result is null.
		if(!Objects.isNull(nextAutoDate) && (!Objects.nonNull(datumZacetka) 
				|| !nextAutoDate.isBefore(datumZacetka))) {
			return nextAutoDate;
		} else {
			// Reached when nextAutoDate is null or lies before the start. A null start date is
			// therefore returned only when nextAutoDate is also null.
			return datumZacetka;
		}
	}

	// This is the editable berth cell in the extension layout. Its combo box lists Nnprivez beans
	// and stores the selected idPrivez as a Long here.
	@Transient
	public Long getNewBerthId() {
		return newBerthId;
	}

	public void setNewBerthId(Long newBerthId) {
		this.newBerthId = newBerthId;
	}

	// This is the editable date cell beside the current DATE_FROM. It starts null, as no code in
	// this class copies datumZacetka into it.
	@Transient
	public LocalDate getNewDateFrom() {
		return newDateFrom;
	}

	public void setNewDateFrom(LocalDate newDateFrom) {
		this.newDateFrom = newDateFrom;
	}

	// This is the editable end-date cell beside the current datumKonca, and it starts null.
	@Transient
	public LocalDate getNewDateTo() {
		return newDateTo;
	}

	public void setNewDateTo(LocalDate newDateTo) {
		this.newDateTo = newDateTo;
	}

	// This is the editable price cell, right-aligned like the current gross price. It is a free
	// entry rather than a combo box, since no field type is set.
	@Transient
	public BigDecimal getNewGrossPrice() {
		return newGrossPrice;
	}

	public void setNewGrossPrice(BigDecimal newGrossPrice) {
		this.newGrossPrice = newGrossPrice;
	}

	// The combo box lists NameValueData beans and binds their value property with Object as its id
	// class. The setter takes a String, so the value selected must be a String.
	@Transient
	public String getNewPaymentMethod() {
		return newPaymentMethod;
	}

	public void setNewPaymentMethod(String newPaymentMethod) {
		this.newPaymentMethod = newPaymentMethod;
	}

	// The editable category cell stores the selected MNnkateg sifra code as a String.
	@Transient
	public String getNewTimeCategory() {
		return newTimeCategory;
	}

	public void setNewTimeCategory(String newTimeCategory) {
		this.newTimeCategory = newTimeCategory;
	}

	// This description is shown read-only at position 60 and is never loaded from the row. It
	// shows empty unless code sets it.
	@Transient
	public String getPaymentMethodDescription() {
		return paymentMethodDescription;
	}

	public void setPaymentMethodDescription(String paymentMethodDescription) {
		this.paymentMethodDescription = paymentMethodDescription;
	}

	// Without @Transient, property access would treat autoCreateMethodType as a mapped column.
	@Transient
	public MVzorciPs.AutoCreateMethodType getAutoCreateMethodType() {
		// Conversion is delegated to fromCode, so what a null or unknown code maps to is decided
		// there.
		return MVzorciPs.AutoCreateMethodType.fromCode(autoCreateMethod);
	}

	// A sample counts as reversed when storno reads as yes; null and 'N' are active.
	@Transient
	public boolean isReversed() {
		return StringUtils.getBoolFromEngStr(storno);
	}

	// A primitive boolean "is" getter also counts as a property under property access, so both
	// this getter and isReversed need @Transient to stay unmapped.
	@Transient
	public boolean isNotReversed() {
		// Defined as the negation of isReversed, so the two always give opposite answers for the
		// same storno value.
		return !isReversed();
	}
}
