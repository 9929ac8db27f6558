/*
 * Maps one row of the V_STORITVE_INCOME view to an entity and, on the same object, carries the
 * filter inputs and income totals that the annotation-driven form binds. The class-level table set
 * picks the grid columns and the form set picks the filter and total fields. Both name properties
 * through the string constants, which must match the names JavaBeans introspection derives from
 * the getters. Column-backed properties are mapped on the getters, and every column except the id
 * is left out of UPDATE statements, while the @Transient properties live only in memory. The copy
 * and full constructors build instances from another instance or from values. Three derived
 * getters turn the filter codes and berth ids into a berth income type, a service type and a yes
 * or no answer.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.enums.BerthIncomeType;

/**
 * Entity over V_STORITVE_INCOME. The "default" table set orders the grid columns by position and
 * hides the two id columns. The "default" form set declares the filter fields and the total
 * fields. The date column is referenced by the literal "datum" rather than DATUM, and both must
 * stay equal to the getter-derived property name.
 */
@Entity
@Table(name = "V_STORITVE_INCOME")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default",
						tableProperties = {
								@TableProperties(propertyId = "datum", captionKey = "DATE_NS", position = 10),
								@TableProperties(propertyId = VStoritveIncome.OWNER, captionKey = "OWNER_NS", position = 20),
								@TableProperties(propertyId = VStoritveIncome.PLOVILA_IME, captionKey = "VESSEL_NS", position = 30),
								@TableProperties(propertyId = VStoritveIncome.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", position = 35),
								@TableProperties(propertyId = VStoritveIncome.M_NNSTOMAR_OPIS, captionKey = "SERVICE_NS", position = 40),
								@TableProperties(propertyId = VStoritveIncome.M_STORITVE_N_RACUNA, captionKey = "INVOICE_NR", position = 50),
								@TableProperties(propertyId = VStoritveIncome.ZNESEK, captionKey = "AMOUNT_NP", position = 60),
								@TableProperties(propertyId = VStoritveIncome.BRUTO, captionKey = "GROSS_A_1ST", position = 70),
								@TableProperties(propertyId = VStoritveIncome.ZNESEK_FULL, captionKey = "NET_FULL", position = 80),
								@TableProperties(propertyId = VStoritveIncome.BRUTO_FULL, captionKey = "GROSS_FULL", position = 90),
								@TableProperties(propertyId = VStoritveIncome.ID_PRIVEZ, captionKey = "BERTH_ID", visible = false, position = 100),
								@TableProperties(propertyId = VStoritveIncome.ID_SALDKONT, captionKey = "INVOICE_ID", visible = false, position = 110),
								})
				})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default",
						formProperties = {
								@FormProperties(propertyId = VStoritveIncome.M_STORITVE_NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
										beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = VStoritveIncome.NNPRIVEZ_OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX,
										beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = VStoritveIncome.NNPRIVEZ_KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX,
										beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = VStoritveIncome.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.PLOVILA_IME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.M_STORITVE_N_RACUNA, captionKey = "INVOICE_NUMBER", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.M_STORITVE_STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
										beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = VStoritveIncome.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
								@FormProperties(propertyId = VStoritveIncome.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
								@FormProperties(propertyId = VStoritveIncome.BERTH_LENGTH_FROM, captionKey = "LENGTH_FROM", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.BERTH_LENGTH_TO, captionKey = "LENGTH_TO", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.SERVICE_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
										beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
								@FormProperties(propertyId = VStoritveIncome.INCOME_TYPE, captionKey = "INCOME_NS", fieldType = FieldType.OPTION_GROUP,
										beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL),
								@FormProperties(propertyId = VStoritveIncome.ONLY_INCOME, captionKey = "SHOW_ONLY_INCOME", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
										checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = VStoritveIncome.EXCLUDE_SUBLEASES, captionKey = "EXCLUDE_SUBLEASES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
								@FormProperties(propertyId = VStoritveIncome.INCOME_SUM, captionKey = "TOTAL_INCOME", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.CONTRACT_INCOME_SUM, captionKey = "CONTRACT_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.TRANSIT_INCOME_SUM, captionKey = "TRANSIT_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VStoritveIncome.POTENTIAL_BERTH_INCOME_SUM, captionKey = "POTENTIAL_BERTH_INCOME", fieldType = FieldType.TEXT_FIELD),
								})
				})
public class VStoritveIncome implements Serializable {

	// Changing this value makes previously serialized instances fail to deserialize with
	// InvalidClassException.
	private static final long serialVersionUID = 1L;

	/**
	 * propertyNames
	 */
	public static final String ID_STORITVE_INCOME = "idStoritveIncome";
	// Gross amount property names. BRUTO and BRUTO_FULL back the grid columns at positions 70 and
	// 90, with captions GROSS_A_1ST and GROSS_FULL.
	public static final String BRUTO = "bruto";
	public static final String BRUTO_BERTH = "brutoBerth";
	public static final String BRUTO_FULL = "brutoFull";
	// Holds the same string as the literal used for the first grid column, so renaming getDatum
	// would leave both this constant and that literal pointing at a property that no longer
	// exists.
	public static final String DATUM = "datum";
	// Id property names. ID_PRIVEZ and ID_SALDKONT are the two grid columns declared with visible
	// = false, so they travel with each row without being shown.
	public static final String ID_LASTNIK = "idLastnik";
	public static final String ID_OBRACUNA = "idObracuna";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_RACUN_DATA = "idRacunData";
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_VPS = "idVps";
	public static final String ID_SALDKONT = "idSaldkont";
	// Buyer first and last name properties. The grid lists neither of them and shows the single
	// OWNER column instead.
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	// Property names follow JavaBeans introspection of the getters. getMStoritveKat yields
	// "MStoritveKat", not "mStoritveKat", because a name whose first two letters are capitals
	// keeps its case. If a getter or one of these constants is renamed without the other, the
	// table and form bindings that refer to these strings break.
	public static final String M_STORITVE_KAT = "MStoritveKat";
	// MStoritveStoritev is the service filter, a combo box whose options are MNnstomar beans
	// identified by their String sifra property.
	public static final String M_STORITVE_STORITEV = "MStoritveStoritev";
	public static final String M_STORITVE_TIMEKAT = "MStoritveTimekat";
	public static final String M_STORITVE_N_RACUNA = "MStoritveNRacuna";
	public static final String M_STORITVE_NNLOCATION_ID = "MStoritveNnlocationId";
	// An example of the two-capital rule: getMNnstomarOpis drops "get" to leave MNnstomarOpis, and
	// because M and N are both capitals the name is kept as it is. This property is the grid's
	// service column at position 40.
	public static final String M_NNSTOMAR_OPIS = "MNnstomarOpis";
	public static final String M_NNSTOMAR_INTERNI_OPIS = "MNnstomarInterniOpis";
	public static final String M_NNSTOMAR_WEB_APP_USE = "MNnstomarWebAppUse";
	public static final String M_NNSTOMAR_BERTH_YIELD = "MNnstomarBerthYield";
	public static final String M_NNSTOMAR_BERTH_INCOME = "MNnstomarBerthIncome";
	public static final String M_NNSTOMAR_CONTRACT_PRICE = "MNnstomarContractPrice";
	// These getters start with one capital followed by lowercase, so introspection lowercases the
	// first letter, and getNnprivezObjekt gives nnprivezObjekt. NNPRIVEZ_OBJEKT and
	// NNPRIVEZ_KATEGORIJA are combo-box filters keyed by the String sifra property of their bean
	// classes.
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
	public static final String NNPRIVEZ_KATEGORIJA = "nnprivezKategorija";
	public static final String NNPRIVEZ_DOLZINA = "nnprivezDolzina";
	// getNnprivezNPriveza gives nnprivezNPriveza, where only the first letter changes case and the
	// inner capital N stays. The same name serves as grid column 35 and as a text filter.
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
	public static final String NNPRIVEZ_SIRINA = "nnprivezSirina";
	public static final String PLOVILA_DOLZINA = "plovilaDolzina";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String PLOVILA_SIRINA = "plovilaSirina";
	// ZNESEK and ZNESEK_FULL back grid columns 60 and 80, with captions AMOUNT_NP and NET_FULL.
	// ZNESEK_BERTH is mapped to a column but is not listed in the grid.
	public static final String ZNESEK = "znesek";
	public static final String ZNESEK_FULL = "znesekFull";
	public static final String ZNESEK_BERTH = "znesekBerth";
	// OWNER is both grid column 20 and a text filter, so one property name serves the table set
	// and the form set.
	public static final String OWNER = "owner";
	public static final String RACUN_DATA_N_RACUNA = "racunDataNRacuna";
	// Names of @Transient properties. Those listed in the form set are the filter inputs, such as
	// dates, lengths, type choices and check boxes, plus the four totals. None of them has a
	// column behind it.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	// SERVICE_TYPE and INCOME_TYPE are picked from NameValueData options by their value property.
	// The chosen strings feed getServiceIncomeServiceType and getBerthIncomeType.
	public static final String SERVICE_TYPE = "serviceType";
	public static final String INCOME_TYPE = "incomeType";
	// ONLY_INCOME maps its check box to the strings "Y" and "N", while EXCLUDE_SUBLEASES maps to
	// Boolean, so the two check boxes hold different value types.
	public static final String ONLY_INCOME = "onlyIncome";
	public static final String EXCLUDE_SUBLEASES = "excludeSubleases";
	public static final String PRINT = "print";
	// The four sum properties are bound as text fields under the captions TOTAL_INCOME,
	// CONTRACT_NS, TRANSIT_NS and POTENTIAL_BERTH_INCOME.
	public static final String INCOME_SUM = "incomeSum";
	public static final String CONTRACT_INCOME_SUM = "contractIncomeSum";
	public static final String TRANSIT_INCOME_SUM = "transitIncomeSum";
	public static final String POTENTIAL_BERTH_INCOME_SUM = "potentialBerthIncomeSum";
	public static final String INVOICE_DATA_FILLED = "invoiceDataFilled";
	public static final String BERTH_YIELD = "berthYield";
	public static final String ID_PRIVEZ_LIST = "idPrivezList";
	// The berth length bounds are entered through text fields but stored as BigDecimal.
	public static final String BERTH_LENGTH_FROM = "berthLengthFrom";
	public static final String BERTH_LENGTH_TO = "berthLengthTo";

	// Each field backs the property constant of the same name. Under property access JPA goes
	// through the getters and setters, not these fields.
	private Long idStoritveIncome;
	// Column-backed values start null and are filled by JPA through the setters when a row loads.
	// BigDecimal keeps amounts and lengths as exact decimals instead of binary floating point.
	private BigDecimal bruto;
	private BigDecimal brutoBerth;
	private BigDecimal brutoFull;
	// The row date is a LocalDate, so it carries no time of day.
	private LocalDate datum;
	private Long idLastnik;
	private Long idObracuna;
	private Long idPlovila;
	private Long idPogodbe;
	private Long idPrivez;
	private Long idRacunData;
	private Long idRezervacije;
	private Long idStoritve;
	private Long idVps;
	private Long idSaldkont;
	private String kupciIme;
	private String kupciPriimek;
	// These field names begin with a lowercase m, while the property names begin with a capital M.
	// Under property access only the getter names decide the property name, so renaming these
	// fields does not affect binding.
	private String mStoritveKat;
	private String mStoritveStoritev;
	private String mStoritveTimekat;
	private String mStoritveNRacuna;
	private Long mStoritveNnlocationId;
	private String mNnstomarOpis;
	private String mNnstomarInterniOpis;
	private String mNnstomarWebAppUse;
	private String mNnstomarBerthYield;
	private String mNnstomarBerthIncome;
	private String mNnstomarContractPrice;
	private String nnprivezObjekt;
	private String nnprivezKategorija;
	private BigDecimal nnprivezDolzina;
	private String nnprivezNPriveza;
	private BigDecimal nnprivezSirina;
	private BigDecimal plovilaDolzina;
	private String plovilaIme;
	private BigDecimal plovilaSirina;
	private BigDecimal znesek;
	private BigDecimal znesekFull;
	private BigDecimal znesekBerth;
	private String owner;
	private String racunDataNRacuna;
	// Filter and total fields, none of them persisted. The form reads and writes them through
	// their getters and setters.
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	// Holds the code that getServiceIncomeServiceType passes to
	// MStoritveIncome.ServiceType.fromCode.
	private String serviceType;
	// Holds the code that getBerthIncomeType passes to BerthIncomeType.fromCode.
	private String incomeType;
	// Holds the check box value as the string "Y" or "N", following the checkBoxTrueAndFalseValue
	// mapping in the form set. It is null until the box is bound or the value is set.
	private String onlyIncome;
	// Not a parameter of the full constructor, so that constructor leaves it null. Only the copy
	// constructor and the setter assign it.
	private Boolean excludeSubleases;
	private Boolean print;
	private BigDecimal incomeSum;
	private BigDecimal contractIncomeSum;
	private BigDecimal transitIncomeSum;
	private BigDecimal potentialBerthIncomeSum;
	private Boolean invoiceDataFilled;
	private Boolean berthYield;
	// Set either through the full constructor, which copies the list, or through setIdPrivezList,
	// which keeps the caller's list. isBerthKnown reads it.
	private List<Long> idPrivezList;
	// Lower and upper berth length bounds. They come from text fields and are held as BigDecimal.
	private BigDecimal berthLengthFrom;
	private BigDecimal berthLengthTo;
	
	
	// No-argument constructor that JPA needs to create instances from rows. It leaves every field
	// null, including idPrivezList.
	public VStoritveIncome() {
	}

	// Field-by-field copy through the full constructor. The argument order must match that
	// constructor's parameter order exactly. Many neighbouring parameters share a type (Long,
	// String, BigDecimal), so a swapped pair still compiles. A null source throws
	// NullPointerException on the first getter call. Only idPrivezList gets a new list; every
	// other value is shared with the source.
	public VStoritveIncome(VStoritveIncome storitveIncome) {
		// excludeSubleases is absent from this call because the full constructor has no parameter
		// for it, so it is copied separately below. getIdPrivezList is passed in so that the full
		// constructor makes the new list.
		this(storitveIncome.getIdStoritveIncome(), storitveIncome.getBruto(), storitveIncome.getBrutoBerth(), storitveIncome.getBrutoFull(), storitveIncome.getDatum(), storitveIncome.getIdLastnik(),
				storitveIncome.getIdObracuna(), storitveIncome.getIdPlovila(), storitveIncome.getIdPogodbe(), storitveIncome.getIdPrivez(), storitveIncome.getIdRacunData(), storitveIncome.getIdRezervacije(),
				storitveIncome.getIdStoritve(), storitveIncome.getIdVps(), storitveIncome.getIdSaldkont(), storitveIncome.getKupciIme(), storitveIncome.getKupciPriimek(),
				storitveIncome.getMStoritveKat(), storitveIncome.getMStoritveStoritev(), storitveIncome.getMStoritveTimekat(), storitveIncome.getMStoritveNRacuna(), storitveIncome.getMStoritveNnlocationId(),
				storitveIncome.getMNnstomarOpis(), storitveIncome.getMNnstomarInterniOpis(), storitveIncome.getMNnstomarWebAppUse(), storitveIncome.getMNnstomarBerthYield(), storitveIncome.getMNnstomarBerthIncome(), storitveIncome.getMNnstomarContractPrice(),
				storitveIncome.getNnprivezObjekt(), storitveIncome.getNnprivezKategorija(), storitveIncome.getNnprivezDolzina(), storitveIncome.getNnprivezNPriveza(), storitveIncome.getNnprivezSirina(),
				storitveIncome.getPlovilaDolzina(), storitveIncome.getPlovilaIme(), storitveIncome.getPlovilaSirina(), storitveIncome.getZnesek(), storitveIncome.getZnesekFull(), storitveIncome.getZnesekBerth(),
				storitveIncome.getOwner(), storitveIncome.getRacunDataNRacuna(), storitveIncome.getDateFromFilter(), storitveIncome.getDateToFilter(), storitveIncome.getServiceType(),
				storitveIncome.getIncomeType(), storitveIncome.getOnlyIncome(), storitveIncome.getPrint(), storitveIncome.getIncomeSum(), storitveIncome.getContractIncomeSum(), storitveIncome.getTransitIncomeSum(), storitveIncome.getPotentialBerthIncomeSum(), 
				storitveIncome.getInvoiceDataFilled(), storitveIncome.getBerthYield(), storitveIncome.getIdPrivezList(), storitveIncome.getBerthLengthFrom(), storitveIncome.getBerthLengthTo());
		// Needed after the delegating call. Without it a copy would have excludeSubleases null
		// even when the source holds true or false.
		this.excludeSubleases = storitveIncome.getExcludeSubleases();
	}

	// Assigns every field as given, with no checks, and accepts null for any parameter.
	public VStoritveIncome(Long idStoritveIncome, BigDecimal bruto, BigDecimal brutoBerth, BigDecimal brutoFull, LocalDate datum, Long idLastnik, Long idObracuna, Long idPlovila, Long idPogodbe,
			Long idPrivez, Long idRacunData, Long idRezervacije, Long idStoritve, Long idVps, Long idSaldkont, String kupciIme, String kupciPriimek, String mStoritveKat,
			String mStoritveStoritev, String mStoritveTimekat, String mStoritveNRacuna, Long mStoritveNnlocationId, String mNnstomarOpis, String mNnstomarInterniOpis, String mNnstomarWebAppUse,
			String mNnstomarBerthYield, String mNnstomarBerthIncome, String mNnstomarContractPrice, String nnprivezObjekt, String nnprivezKategorija, BigDecimal nnprivezDolzina,
			String nnprivezNPriveza, BigDecimal nnprivezSirina, BigDecimal plovilaDolzina, String plovilaIme, BigDecimal plovilaSirina, BigDecimal znesek, BigDecimal znesekFull, BigDecimal znesekBerth,
			String owner, String racunDataNRacuna, LocalDate dateFromFilter, LocalDate dateToFilter, String serviceType, String incomeType, String onlyIncome, Boolean print, BigDecimal incomeSum, 
			BigDecimal contractIncomeSum, BigDecimal transitIncomeSum, BigDecimal potentialBerthIncomeSum, Boolean invoiceDataFilled, Boolean berthYield, List<Long> idPrivezList, BigDecimal berthLengthFrom, BigDecimal berthLengthTo) {
		this.idStoritveIncome = idStoritveIncome;
		this.bruto = bruto;
		this.brutoBerth = brutoBerth;
		this.brutoFull = brutoFull;
		this.datum = datum;
		this.idLastnik = idLastnik;
		this.idObracuna = idObracuna;
		this.idPlovila = idPlovila;
		this.idPogodbe = idPogodbe;
		this.idPrivez = idPrivez;
		this.idRacunData = idRacunData;
		this.idRezervacije = idRezervacije;
		this.idStoritve = idStoritve;
		this.idVps = idVps;
		this.idSaldkont = idSaldkont;
		this.kupciIme = kupciIme;
		this.kupciPriimek = kupciPriimek;
		// The m-prefixed parameters fill the fields whose getters expose the capital-M property
		// names.
		this.mStoritveKat = mStoritveKat;
		this.mStoritveStoritev = mStoritveStoritev;
		this.mStoritveTimekat = mStoritveTimekat;
		this.mStoritveNRacuna = mStoritveNRacuna;
		this.mStoritveNnlocationId = mStoritveNnlocationId;
		this.mNnstomarOpis = mNnstomarOpis;
		this.mNnstomarInterniOpis = mNnstomarInterniOpis;
		this.mNnstomarWebAppUse = mNnstomarWebAppUse;
		this.mNnstomarBerthYield = mNnstomarBerthYield;
		this.mNnstomarBerthIncome = mNnstomarBerthIncome;
		this.mNnstomarContractPrice = mNnstomarContractPrice;
		this.nnprivezObjekt = nnprivezObjekt;
		this.nnprivezKategorija = nnprivezKategorija;
		this.nnprivezDolzina = nnprivezDolzina;
		this.nnprivezNPriveza = nnprivezNPriveza;
		this.nnprivezSirina = nnprivezSirina;
		this.plovilaDolzina = plovilaDolzina;
		this.plovilaIme = plovilaIme;
		this.plovilaSirina = plovilaSirina;
		this.znesek = znesek;
		this.znesekFull = znesekFull;
		this.znesekBerth = znesekBerth;
		this.owner = owner;
		this.racunDataNRacuna = racunDataNRacuna;
		this.dateFromFilter = dateFromFilter;
		this.dateToFilter = dateToFilter;
		this.serviceType = serviceType;
		this.incomeType = incomeType;
		// onlyIncome is expected to be "Y" or "N" when it comes from the form mapping, but any
		// string, null included, is stored as given.
		this.onlyIncome = onlyIncome;
		this.print = print;
		this.incomeSum = incomeSum;
		this.contractIncomeSum = contractIncomeSum;
		this.transitIncomeSum = transitIncomeSum;
		this.potentialBerthIncomeSum = potentialBerthIncomeSum;
		// invoiceDataFilled and berthYield are Boolean, so null, true and false are three distinct
		// states here.
		this.invoiceDataFilled = invoiceDataFilled;
		this.berthYield = berthYield;
		// Copies the list, so later changes to the caller's list do not reach this instance. A
		// null list stays null rather than becoming empty. All other reference arguments are
		// stored as given.
		this.idPrivezList = Objects.nonNull(idPrivezList) ? new ArrayList<>(idPrivezList) : null;
		// berthLengthFrom and berthLengthTo are stored without being compared, so a lower bound
		// above the upper one is kept as given.
		this.berthLengthFrom = berthLengthFrom;
		this.berthLengthTo = berthLengthTo;
	}

	// @Id on a getter puts the entity in property access. JPA therefore reads and writes through
	// these getters and setters and takes the column mapping from the getter annotations. Mapping
	// annotations placed on the fields would not be used.
	@Id
	@Column(name = "ID_STORITVE_INCOME")
	public Long getIdStoritveIncome() {
		// The primary key of the view row. JPA uses it to tell instances apart within a
		// persistence context.
		return idStoritveIncome;
	}

	// JPA calls this and the other column setters when it loads a row under property access.
	public void setIdStoritveIncome(Long idStoritveIncome) {
		this.idStoritveIncome = idStoritveIncome;
	}

	// updatable = false leaves this column out of JPA UPDATE statements. The same holds for every
	// mapped column below except the id, so setter calls on a managed instance change only the
	// in-memory value.
	@Column(name = "BRUTO", updatable = false)
	public BigDecimal getBruto() {
		return bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}

	@Column(name = "BRUTO_BERTH", updatable = false)
	public BigDecimal getBrutoBerth() {
		return brutoBerth;
	}

	public void setBrutoBerth(BigDecimal brutoBerth) {
		this.brutoBerth = brutoBerth;
	}

	@Column(name = "BRUTO_FULL", updatable = false)
	public BigDecimal getBrutoFull() {
		return brutoFull;
	}

	public void setBrutoFull(BigDecimal brutoFull) {
		this.brutoFull = brutoFull;
	}

	// The column DATUM maps to the property datum, the name that the grid's first column refers
	// to.
	@Column(name = "DATUM", updatable = false)
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "ID_LASTNIK", updatable = false)
	public Long getIdLastnik() {
		return idLastnik;
	}

	public void setIdLastnik(Long idLastnik) {
		this.idLastnik = idLastnik;
	}

	@Column(name = "ID_OBRACUNA", updatable = false)
	public Long getIdObracuna() {
		return idObracuna;
	}

	public void setIdObracuna(Long idObracuna) {
		this.idObracuna = idObracuna;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_POGODBE", updatable = false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	// The single berth id that isBerthKnown tests first. It also backs the hidden grid column
	// BERTH_ID.
	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "ID_RACUN_DATA", updatable = false)
	public Long getIdRacunData() {
		return idRacunData;
	}

	public void setIdRacunData(Long idRacunData) {
		this.idRacunData = idRacunData;
	}

	@Column(name = "ID_REZERVACIJE", updatable = false)
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "ID_VPS", updatable = false)
	public Long getIdVps() {
		return idVps;
	}

	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}

	// Backs the hidden grid column INVOICE_ID.
	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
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

	@Column(name = "M_STORITVE_KAT", updatable = false)
	public String getMStoritveKat() {
		return mStoritveKat;
	}

	public void setMStoritveKat(String mStoritveKat) {
		this.mStoritveKat = mStoritveKat;
	}

	// A String code, matching the String sifra of the MNnstomar options in the service combo box.
	@Column(name = "M_STORITVE_STORITEV", updatable = false)
	public String getMStoritveStoritev() {
		return mStoritveStoritev;
	}

	public void setMStoritveStoritev(String mStoritveStoritev) {
		this.mStoritveStoritev = mStoritveStoritev;
	}

	@Column(name = "M_STORITVE_TIMEKAT", updatable = false)
	public String getMStoritveTimekat() {
		return mStoritveTimekat;
	}

	public void setMStoritveTimekat(String mStoritveTimekat) {
		this.mStoritveTimekat = mStoritveTimekat;
	}

	// The invoice number shown in grid column 50 and bound to the INVOICE_NUMBER text filter.
	@Column(name = "M_STORITVE_N_RACUNA", updatable = false)
	public String getMStoritveNRacuna() {
		return mStoritveNRacuna;
	}

	public void setMStoritveNRacuna(String mStoritveNRacuna) {
		this.mStoritveNRacuna = mStoritveNRacuna;
	}

	// A Long, to fit the location combo box, whose options are Nnlocation beans identified by
	// their Long id property.
	@Column(name = "M_STORITVE_NNLOCATION_ID", updatable = false)
	public Long getMStoritveNnlocationId() {
		return mStoritveNnlocationId;
	}

	public void setMStoritveNnlocationId(Long mStoritveNnlocationId) {
		this.mStoritveNnlocationId = mStoritveNnlocationId;
	}

	// The service description shown in grid column 40 under SERVICE_NS.
	@Column(name = "M_NNSTOMAR_OPIS", updatable = false)
	public String getMNnstomarOpis() {
		return mNnstomarOpis;
	}

	public void setMNnstomarOpis(String mNnstomarOpis) {
		this.mNnstomarOpis = mNnstomarOpis;
	}

	@Column(name = "M_NNSTOMAR_INTERNI_OPIS", updatable = false)
	public String getMNnstomarInterniOpis() {
		return mNnstomarInterniOpis;
	}
	
	public void setMNnstomarInterniOpis(String mNnstomarInterniOpis) {
		this.mNnstomarInterniOpis = mNnstomarInterniOpis;
	}
	
	@Column(name = "M_NNSTOMAR_WEB_APP_USE", updatable = false)
	public String getMNnstomarWebAppUse() {
		return mNnstomarWebAppUse;
	}
	
	public void setMNnstomarWebAppUse(String mNnstomarWebAppUse) {
		this.mNnstomarWebAppUse = mNnstomarWebAppUse;
	}
	
	@Column(name = "M_NNSTOMAR_BERTH_YIELD", updatable = false)
	public String getMNnstomarBerthYield() {
		return mNnstomarBerthYield;
	}

	public void setMNnstomarBerthYield(String mNnstomarBerthYield) {
		this.mNnstomarBerthYield = mNnstomarBerthYield;
	}

	@Column(name = "M_NNSTOMAR_BERTH_INCOME", updatable = false)
	public String getMNnstomarBerthIncome() {
		return mNnstomarBerthIncome;
	}
	
	public void setMNnstomarBerthIncome(String mNnstomarBerthIncome) {
		this.mNnstomarBerthIncome = mNnstomarBerthIncome;
	}

	@Column(name = "M_NNSTOMAR_CONTRACT_PRICE", updatable = false)
	public String getMNnstomarContractPrice() {
		return mNnstomarContractPrice;
	}
	
	public void setMNnstomarContractPrice(String mNnstomarContractPrice) {
		this.mNnstomarContractPrice = mNnstomarContractPrice;
	}

	// A String code, matched against the sifra property of the Nnobjekt options in the area combo
	// box.
	@Column(name = "NNPRIVEZ_OBJEKT", updatable = false)
	public String getNnprivezObjekt() {
		return nnprivezObjekt;
	}

	public void setNnprivezObjekt(String nnprivezObjekt) {
		this.nnprivezObjekt = nnprivezObjekt;
	}

	// A String code for the combo box captioned PIER_NS, whose options are Nnpomol beans keyed by
	// sifra.
	@Column(name = "NNPRIVEZ_KATEGORIJA", updatable = false)
	public String getNnprivezKategorija() {
		return nnprivezKategorija;
	}

	public void setNnprivezKategorija(String nnprivezKategorija) {
		this.nnprivezKategorija = nnprivezKategorija;
	}

	@Column(name = "NNPRIVEZ_DOLZINA", updatable = false)
	public BigDecimal getNnprivezDolzina() {
		return nnprivezDolzina;
	}

	public void setNnprivezDolzina(BigDecimal nnprivezDolzina) {
		this.nnprivezDolzina = nnprivezDolzina;
	}

	// The berth number is kept as a String. It is both grid column 35 and a text filter.
	@Column(name = "NNPRIVEZ_N_PRIVEZA", updatable = false)
	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}

	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}

	@Column(name = "NNPRIVEZ_SIRINA", updatable = false)
	public BigDecimal getNnprivezSirina() {
		return nnprivezSirina;
	}

	public void setNnprivezSirina(BigDecimal nnprivezSirina) {
		this.nnprivezSirina = nnprivezSirina;
	}

	@Column(name = "PLOVILA_DOLZINA", updatable = false)
	public BigDecimal getPlovilaDolzina() {
		return plovilaDolzina;
	}

	public void setPlovilaDolzina(BigDecimal plovilaDolzina) {
		this.plovilaDolzina = plovilaDolzina;
	}

	// The vessel name shown in grid column 30 and bound to the VESSEL_NS text filter.
	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "PLOVILA_SIRINA", updatable = false)
	public BigDecimal getPlovilaSirina() {
		return plovilaSirina;
	}

	public void setPlovilaSirina(BigDecimal plovilaSirina) {
		this.plovilaSirina = plovilaSirina;
	}

	// The amount shown in grid column 60 under AMOUNT_NP.
	@Column(name = "ZNESEK", updatable = false)
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "ZNESEK_FULL", updatable = false)
	public BigDecimal getZnesekFull() {
		return znesekFull;
	}
	
	public void setZnesekFull(BigDecimal znesekFull) {
		this.znesekFull = znesekFull;
	}
	
	@Column(name = "ZNESEK_BERTH", updatable = false)
	public BigDecimal getZnesekBerth() {
		return znesekBerth;
	}
	
	public void setZnesekBerth(BigDecimal znesekBerth) {
		this.znesekBerth = znesekBerth;
	}

	// The owner shown in grid column 20 and bound to the OWNER_NS text filter.
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "RACUN_DATA_N_RACUNA", updatable = false)
	public String getRacunDataNRacuna() {
		return racunDataNRacuna;
	}

	public void setRacunDataNRacuna(String racunDataNRacuna) {
		this.racunDataNRacuna = racunDataNRacuna;
	}
	
	// The @Transient properties from here on have no column. The form set binds them as filter
	// inputs and totals. JPA does not fill them when a row is loaded, so they are null on a
	// freshly loaded instance.
	@Transient
	public LocalDate getDateFromFilter() {
		// Bound to the DATE_FROM date field of the form set, with dateToFilter bound to DATE_TO.
		return dateFromFilter;
	}
	
	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}
	
	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}
	
	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}
	
	@Transient
	public String getServiceType() {
		return serviceType;
	}
	
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	
	@Transient
	public String getIncomeType() {
		return incomeType;
	}
	
	public void setIncomeType(String incomeType) {
		this.incomeType = incomeType;
	}
	
	// Returns the raw "Y" or "N" string, or null, not a Boolean.
	@Transient
	public String getOnlyIncome() {
		return onlyIncome;
	}
	
	public void setOnlyIncome(String onlyIncome) {
		this.onlyIncome = onlyIncome;
	}

	@Transient
	public Boolean getExcludeSubleases() {
		return excludeSubleases;
	}

	public void setExcludeSubleases(Boolean excludeSubleases) {
		this.excludeSubleases = excludeSubleases;
	}
	
	@Transient
	public Boolean getPrint() {
		return print;
	}
	
	public void setPrint(Boolean print) {
		this.print = print;
	}
	
	// Bound to the TOTAL_INCOME text field. Because JPA never fills it, the value shown is
	// whatever was last set through the setter.
	@Transient
	public BigDecimal getIncomeSum() {
		return incomeSum;
	}
	
	public void setIncomeSum(BigDecimal incomeSum) {
		this.incomeSum = incomeSum;
	}
	
	@Transient
	public BigDecimal getContractIncomeSum() {
		return contractIncomeSum;
	}
	
	public void setContractIncomeSum(BigDecimal contractIncomeSum) {
		this.contractIncomeSum = contractIncomeSum;
	}
	
	@Transient
	public BigDecimal getTransitIncomeSum() {
		return transitIncomeSum;
	}
	
	public void setTransitIncomeSum(BigDecimal transitIncomeSum) {
		this.transitIncomeSum = transitIncomeSum;
	}

	@Transient
	public BigDecimal getPotentialBerthIncomeSum() {
		// Bound to the POTENTIAL_BERTH_INCOME text field and set only through the setter or a
		// constructor.
		return potentialBerthIncomeSum;
	}

	public void setPotentialBerthIncomeSum(BigDecimal potentialBerthIncomeSum) {
		this.potentialBerthIncomeSum = potentialBerthIncomeSum;
	}

	@Transient
	public Boolean getInvoiceDataFilled() {
		return invoiceDataFilled;
	}
	
	public void setInvoiceDataFilled(Boolean invoiceDataFilled) {
		this.invoiceDataFilled = invoiceDataFilled;
	}
	
	@Transient
	public Boolean getBerthYield() {
		return berthYield;
	}
	
	public void setBerthYield(Boolean berthYield) {
		this.berthYield = berthYield;
	}
	
	@Transient
	public List<Long> getIdPrivezList() {
		// Returns the stored list itself, so changes a caller makes through it alter this
		// instance.
		return idPrivezList;
	}
	
	// Unlike the full constructor, this stores the list reference as given, so changes the caller
	// makes to it afterwards show up here.
	public void setIdPrivezList(List<Long> idPrivezList) {
		this.idPrivezList = idPrivezList;
	}
	
	@Transient
	public BigDecimal getBerthLengthFrom() {
		return berthLengthFrom;
	}
	
	public void setBerthLengthFrom(BigDecimal berthLengthFrom) {
		this.berthLengthFrom = berthLengthFrom;
	}
	
	@Transient
	public BigDecimal getBerthLengthTo() {
		return berthLengthTo;
	}
	
	public void setBerthLengthTo(BigDecimal berthLengthTo) {
		this.berthLengthTo = berthLengthTo;
	}

	// @Transient keeps JPA from treating this computed getter as a persistent property under
	// property access; without it the provider would expect a matching column. The value is
	// derived from incomeType on every call and never stored.
	@Transient
	public BerthIncomeType getBerthIncomeType() {
		// Example: after the INCOME_NS option group sets incomeType, each call hands that code to
		// BerthIncomeType.fromCode and returns its result.
		return BerthIncomeType.fromCode(this.incomeType);
	}
	
	// Derived from serviceType on every call, so changing serviceType changes the result at once.
	// @Transient is needed for the same reason as on getBerthIncomeType.
	@Transient
	public MStoritveIncome.ServiceType getServiceIncomeServiceType() {
		// ServiceType is a type nested in MStoritveIncome, not in this class. Its code comes from
		// the TYPE_NS combo box through serviceType.
		return MStoritveIncome.ServiceType.fromCode(this.serviceType);
	}
	
	// True when either the single berth id or the berth id list is given. idPrivez is tested
	// first, so a non-null idPrivez gives true whatever the list holds. Example: idPrivez null and
	// idPrivezList [7] gives true; both null gives false.
	@Transient
	public boolean isBerthKnown() {
		// The || operator means the list is not inspected at all when idPrivez is non-null.
		if(Objects.nonNull(idPrivez) || Utils.isNotNullOrEmpty(idPrivezList)) {
			return true;
		}
		// Reached only when idPrivez is null and the list check fails.
		return false;
	}
}
