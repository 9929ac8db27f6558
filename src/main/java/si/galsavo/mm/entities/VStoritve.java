/*
 * Maps one V_STORITVE row to a JPA entity and also carries search-form inputs and display values
 * that JPA never maps. The persisted columns are declared on the getters up to getIdFbOrder, and
 * the @Transient getters after it hold only in-memory state. The class-level annotations lay out
 * two table column sets and one form, and they address each value through the string constants
 * declared first. The copy constructor reads its source through getters, passes the results
 * positionally to the all-arguments constructor, and then assigns the fields that constructor has
 * no parameter for. A few read-only getters derive their answers from persisted fields on every
 * call: the first present discount, open or closed by invoice number, and whether owner, vessel or
 * work order ids are set.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Every mapped column in this class is declared updatable=false, the id included. JPA therefore
 * leaves these columns out of UPDATE statements, and changes made through setters on a managed
 * instance are not written back.
 */
@Entity
@Table(name="V_STORITVE")
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(
						id="default",
						tableProperties = {
								@TableProperties(propertyId=VStoritve.PLOVILA_IME, captionKey="VESSEL_NS", position=10),
								@TableProperties(propertyId=VStoritve.OWNER, captionKey="PAYER_NS", position=20),
								@TableProperties(propertyId=VStoritve.NNSTOMAR_OPIS, captionKey="DESCRIPTION_NS", usageType=UsageType.NON_INTERNAL, position=30),
								@TableProperties(propertyId=VStoritve.NNSTOMAR_INTERNI_OPIS, captionKey="DESCRIPTION_NS", usageType=UsageType.INTERNAL, position=35),
								@TableProperties(propertyId=VStoritve.BRUTO_DOMACA_VREDNOST, captionKey="PRICE_NS", position=40, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.BRUTO_TUJA_VREDNOST, captionKey="PRICE_FOREIGN", position=45, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.NETO, captionKey="PRICE_EXCL_GST", position=48, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.KOLICINA, captionKey="QUANTITY_NS", formatPrecisely=true, position=50, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.KOLICINA_INSTR, captionKey="QUANTITY_BY_INSTRUCTION", formatPrecisely=true, position=52, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.FIRST_NON_EMPTY_DISCOUNT_VALUE, captionKey="DISCOUNT_NS", position=55),
								@TableProperties(propertyId=VStoritve.COMPLETE, captionKey="COMPLETE_A_1ST", position=60),
								@TableProperties(propertyId=VStoritve.DATUM_OD, captionKey="DATE_FROM", position=70),
								@TableProperties(propertyId=VStoritve.DATUM_DO, captionKey="DATE_TO", position=80),
								@TableProperties(propertyId=VStoritve.M_DE_NA_STEVILKA, captionKey="WORK_ORDER", position=90),
								@TableProperties(propertyId=VStoritve.N_RACUNA, captionKey="INVOICE_NR", position=100),
								@TableProperties(propertyId=VStoritve.WORKERS, captionKey="WORKER_NP", position=110, visible=false),
								@TableProperties(propertyId=VStoritve.HOURS, captionKey="HOUR_NP", position=120, visible=false),
								@TableProperties(propertyId=VStoritve.KOMENTAR, captionKey="COMMENT_NS", position=130),
								@TableProperties(propertyId=VStoritve.USER_KREIRANJA, captionKey="CREATED_BY", visible=false, position=140),
								@TableProperties(propertyId=VStoritve.DATUM_KREIRANJA, captionKey="CREATED_ON", timeVisible=true, visible=false, position=150),
								@TableProperties(propertyId=VStoritve.USER_SPREMEMBE, captionKey="CHANGED_BY", visible=false, position=160),
								@TableProperties(propertyId=VStoritve.DATUM_SPREMEMBE, captionKey="CHANGED_ON", timeVisible=true, visible=false, position=170)
						}),
				@TablePropertiesSet(
						id=VStoritve.MOBILE_PROPERTY_SET_ID,
						tableProperties = {
								@TableProperties(propertyId=VStoritve.NNSTOMAR_OPIS, captionKey="DESCRIPTION_NS", usageType=UsageType.NON_INTERNAL, position=10),
								@TableProperties(propertyId=VStoritve.NNSTOMAR_INTERNI_OPIS, captionKey="DESCRIPTION_NS", usageType=UsageType.INTERNAL, position=15),
								@TableProperties(propertyId=VStoritve.BRUTO_DOMACA_VREDNOST, captionKey="PRICE_NS", position=20, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.BRUTO_TUJA_VREDNOST, captionKey="PRICE_FOREIGN", position=25, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.NETO, captionKey="PRICE_EXCL_GST", position=28, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.KOLICINA, captionKey="QUANTITY_NS", formatPrecisely=true, position=30, alignment=Alignment.RIGHT),
								@TableProperties(propertyId=VStoritve.DATUM_OD, captionKey="DATE_FROM", position=40),
								@TableProperties(propertyId=VStoritve.DATUM_DO, captionKey="DATE_TO", position=50),
								@TableProperties(propertyId=VStoritve.M_DE_NA_STEVILKA, captionKey="WORK_ORDER", position=60),
								@TableProperties(propertyId=VStoritve.N_RACUNA, captionKey="INVOICE_NR", position=70),
								@TableProperties(propertyId=VStoritve.PLOVILA_IME, captionKey="VESSEL_NS", position=80),
								@TableProperties(propertyId=VStoritve.OWNER, captionKey="PAYER_NS", position=90),
								@TableProperties(propertyId=VStoritve.USER_KREIRANJA, captionKey="CREATED_BY", visible=false, position=100),
								@TableProperties(propertyId=VStoritve.DATUM_KREIRANJA, captionKey="CREATED_ON", timeVisible=true, visible=false, position=110),
								@TableProperties(propertyId=VStoritve.USER_SPREMEMBE, captionKey="CHANGED_BY", visible=false, position=120),
								@TableProperties(propertyId=VStoritve.DATUM_SPREMEMBE, captionKey="CHANGED_ON", timeVisible=true, visible=false, position=130)
						})
		})
@FormPropertiesSets(
		formPropertiesSets=@FormPropertiesSet(
				id = "default",
				formProperties = {
						@FormProperties(propertyId = VStoritve.NNLOCATION_ID, captionKey="MARINA_LOCATION", fieldType=FieldType.COMBO_BOX, beanClass=Nnlocation.class, beanIdClass=Long.class, beanPropertyId="id"),
						@FormProperties(propertyId = VStoritve.SERVICE_TYPE_FILTER, captionKey="TYPE_NS", fieldType=FieldType.COMBO_BOX, beanClass=NameValueData.class, beanIdClass=Object.class, beanPropertyId="value"),
						@FormProperties(propertyId = VStoritve.VRSTA, captionKey="TYPE_NS", fieldType=FieldType.COMBO_BOX, beanClass=NameValueData.class, beanIdClass=Object.class, beanPropertyId="value"),
						@FormProperties(propertyId = VStoritve.NNSTOMAR_FILTER, captionKey="FILTER_NS", fieldType=FieldType.COMBO_BOX, beanClass=Nnstofilter.class, beanIdClass=Long.class, beanPropertyId="id"),
						@FormProperties(propertyId = VStoritve.STORITEV, captionKey="SERVICE_NS", fieldType=FieldType.COMBO_BOX, beanClass=MNnstomar.class, beanIdClass=String.class, beanPropertyId="sifra"),
						@FormProperties(propertyId = VStoritve.PLOVILA_IME, captionKey="VESSEL_NS", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VStoritve.KUPCI_MANAGER, captionKey="MANAGER_NS", fieldType=FieldType.COMBO_BOX, beanClass=Nuser.class, beanIdClass=String.class, beanPropertyId="nuser"),
						@FormProperties(propertyId = VStoritve.KUPCI_VRSTA, captionKey="OWNER_TYPE", fieldType=FieldType.COMBO_BOX, beanClass=Nnvrskup.class, beanIdClass=String.class, beanPropertyId="sifra"),
						@FormProperties(propertyId = VStoritve.ID_BATCH, captionKey="BATCH_NUMBER", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VStoritve.ID_IMPORT_BATCH, captionKey="IMPORT_BATCH_NUMBER", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VStoritve.M_DE_NA_STEVILKA, captionKey="WORK_ORDER_NUMBER", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VStoritve.DATE_FROM_FILTER, captionKey="DATE_FROM", fieldType=FieldType.DATE_FIELD),
						@FormProperties(propertyId = VStoritve.DATE_TO_FILTER, captionKey="DATE_TO", fieldType=FieldType.DATE_FIELD),
						@FormProperties(propertyId = VStoritve.DATUM_OD_FROM_FILTER, captionKey="START_DATE", captionKey1="DATE_FROM", fieldType=FieldType.DATE_FIELD),
						@FormProperties(propertyId = VStoritve.DATUM_OD_TO_FILTER, captionKey="START_DATE", captionKey1="DATE_TO", fieldType=FieldType.DATE_FIELD),
						@FormProperties(propertyId = VStoritve.DATUM_DO_FROM_FILTER, captionKey="END_DATE", captionKey1="DATE_FROM", fieldType=FieldType.DATE_FIELD),
						@FormProperties(propertyId = VStoritve.DATUM_DO_TO_FILTER, captionKey="END_DATE", captionKey1="DATE_TO", fieldType=FieldType.DATE_FIELD),
						@FormProperties(propertyId = VStoritve.ONLY_CONTRACTS, captionKey = "ONLY_V", captionKey1 = "CONTRACT_NP", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VStoritve.ONLY_TRANSIT, captionKey = "ONLY_V", captionKey1 = "TRANSIT_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VStoritve.ID_PLOVILA_CARINA, captionKey = "TYPE_OF_VESSEL_FOR_CUSTOMS", fieldType = FieldType.COMBO_BOX, beanClass = PlovilaCarina.class, beanIdClass = String.class, beanPropertyId = "idPlovilaCarina"),
						@FormProperties(propertyId = VStoritve.OWNER_FILTER, captionKey="PAYER_NS", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VStoritve.BOAT_COOWNER, captionKey="CO_OWNER", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VStoritve.M_STORITVE_INVOICED, captionKey="CLOSED_A_1PF", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=Boolean.class),
						@FormProperties(propertyId = VStoritve.M_STORITVE_HIDE_CANCELLED, captionKey="HIDE_CANCELLATIONS", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=Boolean.class),
						@FormProperties(propertyId = VStoritve.DO_NOT_FILTER_BY_OWNER, captionKey="OTHER_PAYERS", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=Boolean.class),
						@FormProperties(propertyId = VStoritve.ADDITONAL_CHARGE_DATE, captionKey="DATE_NS", fieldType=FieldType.DATE_FIELD),
						@FormProperties(propertyId = VStoritve.CREDIT_DATE, captionKey="DATE_NS", fieldType=FieldType.DATE_FIELD),
						@FormProperties(propertyId = VStoritve.CREDIT_FIRST_SERVICE_PART, captionKey="FIRST_PART", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=Boolean.class),
						@FormProperties(propertyId = VStoritve.SHOW_QUOTES, captionKey="SHOW_PROFORMA_INVOICES", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=Boolean.class),
						@FormProperties(propertyId = VStoritve.ID_SERVICE_COND, captionKey = "CONDITION_NS", fieldType = FieldType.COMBO_BOX, beanClass = ServiceCond.class, beanIdClass = Long.class, beanPropertyId = "idServiceCond")
				})
		)
public class VStoritve implements Serializable, ValueNameRetrievable {

	// Set explicitly, so the serialization id does not shift when fields are added. Fields missing
	// from an older stream then read as null.
	private static final long serialVersionUID = 1L;

	// Id of the mobile table property set, which lists description and price columns first and
	// vessel and payer last.
	public static final String MOBILE_PROPERTY_SET_ID = "MOBILE_PROPERTY_SET_ID";

	// Each constant is a bean property name that the table and form property annotations use to
	// address a value by string. It must equal the name derived from the matching getter.
	public static final String ID_STORITVE = "idStoritve";
	// Constants for mapped properties come first, and each upper-case constant name also matches
	// its @Column name, for example ID_DN names the idDn property and the ID_DN column.
	public static final String ID_DN = "idDn";
	public static final String ID_KAT = "idKat";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String ID_VPS = "idVps";
	public static final String ID_BATCH = "idBatch";
	// DATUM_OD and DATUM_DO name LocalDate properties, while DATUM_KREIRANJA and DATUM_SPREMEMBE
	// name LocalDateTime properties, and only the latter two carry timeVisible=true in the table
	// sets.
	public static final String DATUM_DO = "datumDo";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_OD = "datumOd";
	// No table or form property in either annotation set refers to DATUM_RACUNA.
	public static final String DATUM_RACUNA = "datumRacuna";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DODATNA_STORITEV = "dodatnaStoritev";
	public static final String DOMACA_VALUTA = "domacaValuta";
	public static final String DRZAVA = "drzava";
	// KAT, PROCKAT and TIMEKAT are plain String columns; none of the three appears in a table set
	// or the form.
	public static final String KAT = "kat";
	public static final String KOMENTAR = "komentar";
	public static final String N_PONUDBE = "nPonudbe";
	// The value "NRacuna" is the bean name derived from getNRacuna. A name whose first two letters
	// are upper case keeps its case, so it is not "nRacuna", and binding by string fails if the
	// constant and the getter disagree.
	public static final String N_RACUNA = "NRacuna";
	public static final String OPIS_SERVIS = "opisServis";
	public static final String PROCKAT = "prockat";
	// In the form, STORITEV is a combo box over MNnstomar beans whose "sifra" property supplies a
	// String id, the same type getStoritev returns.
	public static final String STORITEV = "storitev";
	public static final String TIMEKAT = "timekat";
	public static final String TIP_SERVIS = "tipServis";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VALUTA = "valuta";
	// In the form, VRSTA is a combo box over NameValueData beans bound by their "value" property
	// with beanIdClass Object, the same binding SERVICE_TYPE_FILTER uses under the same TYPE_NS
	// caption.
	public static final String VRSTA = "vrsta";
	public static final String AUTO = "auto";
	public static final String CUSTOM = "custom";
	public static final String DAVEK = "davek";
	// KOLICINA and KOLICINA_INSTR are the only columns with formatPrecisely=true; the mobile table
	// set keeps KOLICINA and leaves KOLICINA_INSTR out.
	public static final String KOLICINA = "kolicina";
	public static final String NAMENP = "namenp";
	public static final String NAMENP1 = "namenp1";
	public static final String NAMENP2 = "namenp2";
	// POPUST, POPUST1 and POPUST2 feed getFirstNonEmptyDiscountValue in exactly this order, so
	// swapping which column holds which discount changes the value shown under DISCOUNT_NS.
	public static final String POPUST = "popust";
	public static final String POPUST1 = "popust1";
	public static final String POPUST2 = "popust2";
	public static final String PROVIZIJA = "provizija";
	public static final String PROVIZIJA_DELITEV = "provizijaDelitev";
	public static final String SERVICE_COST = "serviceCost";
	public static final String SKUPAJ_OSEB = "skupajOseb";
	public static final String TECAJ = "tecaj";
	public static final String TECAJP = "tecajp";
	public static final String ZAKLJUCEN = "zakljucen";
	public static final String ZNESEK = "znesek";
	// COMPLETE appears only in the default table set, at position 60, with caption key
	// COMPLETE_A_1ST.
	public static final String COMPLETE = "complete";
	public static final String CPROVIZIJA = "cprovizija";
	public static final String KOLICINA_INSTR = "kolicinaInstr";
	public static final String ID_LASTNIKA_ORG = "idLastnikaOrg";
	// The form shows NNLOCATION_ID as a combo box over Nnlocation beans keyed by their Long "id",
	// matching the Long that getNnlocationId returns.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNSTOMAR_DAVEK = "nnstomarDavek";
	// NNSTOMAR_INTERNI_OPIS and NNSTOMAR_OPIS share the caption key DESCRIPTION_NS in both table
	// sets and differ only by usageType, INTERNAL versus NON_INTERNAL.
	public static final String NNSTOMAR_INTERNI_OPIS = "nnstomarInterniOpis";
	public static final String NNSTOMAR_KAT = "nnstomarKat";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String NNSTOMAR_TIMEKAT = "nnstomarTimekat";
	// NNSTOMAR_FILTER is bound in the form to Nnstofilter beans by their Long "id", and
	// getNnstomarFilter also returns Long.
	public static final String NNSTOMAR_FILTER = "nnstomarFilter";
	public static final String NNSTOMAR_ENOTA = "nnstomarEnota";
	public static final String NNSTOMAR_ENOTA_OPIS = "nnstomarEnotaOpis";
	public static final String NNSTOMAR_ENOTA_INTERNI_OPIS = "nnstomarEnotaInterniOpis";
	public static final String NNSTOMAR_DEPARTURE_CHECK = "nnstomarDepartureCheck";
	// NNSTOMAR_NIGHTS_PRICE names a String property, and isNightsPrice turns that text into a
	// boolean.
	public static final String NNSTOMAR_NIGHTS_PRICE = "nnstomarNightsPrice";
	public static final String NNSTOMAR_WORKERS = "nnstomarWorkers";
	// These names start with a lower-case m because the getters are named getmDeNa..., and the
	// bean name of getmDeNaStevilka is mDeNaStevilka. Renaming a getter to getMDeNa... would
	// change its property name to MDeNa..., and these constants would no longer match.
	public static final String M_DE_NA_DATUM_DN = "mDeNaDatumDn";
	public static final String M_DE_NA_TERMIN_DO = "mDeNaTerminDo";
	// M_DE_NA_STEVILKA is both a table column, WORK_ORDER, and a form text field,
	// WORK_ORDER_NUMBER, so one name serves display and filtering.
	public static final String M_DE_NA_STEVILKA = "mDeNaStevilka";
	public static final String M_DE_NA_STATUS = "mDeNaStatus";
	public static final String M_DE_NA_ORG_STATUS = "mDeNaOrgStatus";
	public static final String M_DE_NA_TYPE = "mDeNaType";
	public static final String MIN_FEE = "minFee";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String FULL_AMOUNT = "fullAmount";
	public static final String SERVICE_TIME = "serviceTime";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_LASTNIK_LEASE = "idLastnikLease";
	public static final String SUBLEASE_PAYMENT = "subleasePayment";
	public static final String ID_DAVEK = "idDavek";
	public static final String LASTNIK_LEASE_PROCENT = "lastnikLeaseProcent";
	// KUPCI_MANAGER binds in the form to Nuser beans by their "nuser" property, and KUPCI_VRSTA
	// binds to Nnvrskup beans by "sifra"; both ids are Strings, like the getters they fill.
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String ID_REZERVACIJE_CHARTER = "idRezervacijeCharter";
	public static final String ID_SERVICE_TEMPLATE = "idServiceTemplate";
	// PLOVILA_IME is the first column in the default table set and the eleventh in the mobile one,
	// and it is also a form text field; isVesselKnown ignores it.
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String NCARD = "ncard";
	public static final String CAS_OD = "casOd";
	public static final String CAS_DO = "casDo";
	public static final String USER_COMMENT = "userComment";
	public static final String SERVICE_COMMENT = "serviceComment";
	public static final String ID_OWNER_SIGNATURE = "idOwnerSignature";
	// The constant name is spelled ADDITONAL_CHARGE_DATE, while its value "additionalChargeDate"
	// matches getAdditionalChargeDate; it and CREDIT_DATE both use the caption key DATE_NS in the
	// form.
	public static final String ADDITONAL_CHARGE_DATE = "additionalChargeDate";
	public static final String CREDIT_DATE = "creditDate";
	public static final String CREDIT_FIRST_SERVICE_PART = "creditFirstServicePart";
	public static final String ID_NAJAVE = "idNajave";
	public static final String SORT = "sort";
	// ID_BATCH and ID_IMPORT_BATCH are form text fields bound to properties that hold Long values,
	// not Strings.
	public static final String ID_IMPORT_BATCH = "idImportBatch";
	public static final String CALCULATING = "calculating";
	public static final String CALCULATED_TO = "calculatedTo";
	public static final String ID_STORITVE_STORNO = "idStoritveStorno";
	// OWNER names the persisted payer column that both table sets show, while OWNER_FILTER names
	// the transient form text field under the same PAYER_NS caption.
	public static final String OWNER = "owner";
	public static final String WORKERS_CHARGEABLE = "workersChargeable";
	public static final String ID_SALDKONT_GEN = "idSaldkontGen";
	public static final String PROFIT_CENTER = "profitCenter";
	// WORKERS and HOURS appear only in the default table set, both with visible=false.
	public static final String WORKERS = "workers";
	// NETO is right-aligned under PRICE_EXCL_GST in both table sets, at position 48 in the default
	// set and 28 in the mobile set.
	public static final String NETO = "neto";
	public static final String BRUTO = "bruto";
	public static final String HOURS = "hours";
	public static final String ID_FB_ORDER = "idFbOrder";
	//Transient fields
	public static final String NUMBER_OF_ROWS = "numberOfRows";
	// From here the constants name @Transient properties, which the form and tables can bind to
	// even though JPA ignores them.
	public static final String MULTISELECT_SERVICE_CODE_FILTER = "multiselectServiceCodeFilter";
	public static final String M_STORITVE_VRSTA_LIST = "mStoritveVrstaList";
	// M_STORITVE_INVOICED and M_STORITVE_HIDE_CANCELLED are form check boxes with checkBoxMapClass
	// Boolean, matching their Boolean getters.
	public static final String M_STORITVE_INVOICED = "mStoritveInvoiced";
	public static final String M_STORITVE_HIDE_CANCELLED = "mStoritveHideCancelled";
	public static final String M_STORITVE = "mStoritve";
	public static final String M_NNSTOMAR = "mNnstomar";
	public static final String M_NNSTOMAR_ENOTE = "mNnstomarEnote";
	public static final String MARINA_AS_FILTER_VALUE = "marinaAsFilterValue";
	public static final String DEFAULT_SERVICE_AS_STORITEV_VALUE = "defaultServiceAsStoritevValue";
	// DATE_FROM_FILTER and DATE_TO_FILTER are single-caption date fields, DATE_FROM and DATE_TO,
	// separate from the four start and end date bounds declared after them.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	// The four bounds pair captionKey START_DATE or END_DATE with captionKey1 DATE_FROM or
	// DATE_TO, giving a from-to range for each of datumOd and datumDo.
	public static final String DATUM_OD_FROM_FILTER = "datumOdFromFilter";
	public static final String DATUM_OD_TO_FILTER = "datumOdToFilter";
	public static final String DATUM_DO_FROM_FILTER = "datumDoFromFilter";
	public static final String DATUM_DO_TO_FILTER = "datumDoToFilter";
	// ONLY_CONTRACTS and ONLY_TRANSIT are check boxes that share captionKey ONLY_V and differ only
	// in captionKey1, CONTRACT_NP versus TRANSIT_NS.
	public static final String ONLY_CONTRACTS = "onlyContracts";
	public static final String ONLY_TRANSIT = "onlyTransit";
	// The value "idPlovilaCarina" is also the beanPropertyId the form reads from PlovilaCarina
	// beans, so this property and the bean's id property share one name.
	public static final String ID_PLOVILA_CARINA = "idPlovilaCarina";
	public static final String M_DE_NA_ORG_STATUS_EXCLUDE = "mDeNaOrgStatusExclude";
	public static final String ID_STORITVE_LIST = "idStoritveList";
	public static final String STORITEV_LIST = "storitevList";
	public static final String WORK_ORDER_ASSIGNED = "workOrderAssigned";
	public static final String OWNER_FILTER = "ownerFilter";
	// The value keeps the lower-case f of getDoNotfilterByOwner, because the bean name derived
	// from that getter is doNotfilterByOwner.
	public static final String DO_NOT_FILTER_BY_OWNER = "doNotfilterByOwner";
	public static final String SOURCE_CLASS = "sourceClass";
	// SERVICE_TYPE_FILTER feeds the form combo box under TYPE_NS with NameValueData beans and
	// beanIdClass Object, the same setup as VRSTA.
	public static final String SERVICE_TYPE_FILTER = "serviceTypeFilter";
	public static final String SELECTED = "selected";
	// BRUTO_DOMACA_VREDNOST and BRUTO_TUJA_VREDNOST are right-aligned price columns in both table
	// sets, but they name transient values that only a setter or the constructor fills.
	public static final String BRUTO_DOMACA_VREDNOST = "brutoDomacaVrednost";
	public static final String BRUTO_TUJA_VREDNOST = "brutoTujaVrednost";
	public static final String FIRST_NON_EMPTY_DISCOUNT_VALUE = "firstNonEmptyDiscountValue";
	// BOAT_COOWNER is a form text field with caption key CO_OWNER, and no table set lists it.
	public static final String BOAT_COOWNER = "boatCoowner";
	public static final String SHOW_QUOTES = "showQuotes";
	// ID_SERVICE_COND binds in the form to ServiceCond beans by their Long "idServiceCond", and
	// getIdServiceCond also returns Long.
	public static final String ID_SERVICE_COND = "idServiceCond";

	// Every field is a reference type, so an absent value is null rather than 0 or false, and
	// unboxing any of them, such as a Long id into long, throws NullPointerException when it is
	// null.
	private Long idStoritve;
	private Long idDn;
	private Long idKat;
	private Long idLastnika;
	private Long idPlovila;
	private Long idPogodbe;
	private Long idRezervacije;
	private Long idVps;
	private Long idBatch;
	private LocalDate datumDo;
	private LocalDateTime datumKreiranja;
	private LocalDate datumOd;
	private LocalDate datumRacuna;
	private LocalDateTime datumSpremembe;
	private String dodatnaStoritev;
	private String domacaValuta;
	private String drzava;
	private String kat;
	private String komentar;
	private String nPonudbe;
	// isOpen and isClosed read this field directly rather than through getNRacuna.
	private String nRacuna;
	private String opisServis;
	private String prockat;
	private String storitev;
	private String timekat;
	private String tipServis;
	private String userKreiranja;
	private String userSpremembe;
	private String valuta;
	private String vrsta;
	private String auto;
	private String custom;
	private BigDecimal davek;
	private BigDecimal kolicina;
	private Long namenp;
	private Long namenp1;
	private Long namenp2;
	// The three popust fields are read in order by getFirstNonEmptyDiscountValue, which takes the
	// first non-null one.
	private BigDecimal popust;
	private BigDecimal popust1;
	private BigDecimal popust2;
	private BigDecimal provizija;
	private BigDecimal provizijaDelitev;
	private BigDecimal serviceCost;
	private BigDecimal skupajOseb;
	private BigDecimal tecaj;
	private BigDecimal tecajp;
	private BigDecimal zakljucen;
	private BigDecimal znesek;
	private BigDecimal complete;
	private BigDecimal cprovizija;
	private BigDecimal kolicinaInstr;
	private Long idLastnikaOrg;
	private Long nnlocationId;
	private BigDecimal nnstomarDavek;
	private String nnstomarInterniOpis;
	private String nnstomarKat;
	private String nnstomarOpis;
	private String nnstomarTimekat;
	private Long nnstomarFilter;
	private String nnstomarEnota;
	private String nnstomarEnotaOpis;
	private String nnstomarEnotaInterniOpis;
	private String nnstomarDepartureCheck;
	private String nnstomarNightsPrice;
	private String nnstomarWorkers;
	private LocalDate mDeNaDatumDn;
	private LocalDate mDeNaTerminDo;
	private String mDeNaStevilka;
	private String mDeNaStatus;
	private String mDeNaOrgStatus;
	private String mDeNaType;
	private String mDeNaConfirmed;
	private String minFee;
	private Long idSaldkont;
	private BigDecimal fullAmount;
	private LocalDateTime serviceTime;
	private Long idPrivez;
	private Long idLastnikLease;
	private String subleasePayment;
	private Long idDavek;
	private BigDecimal lastnikLeaseProcent;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciManager;
	private String kupciVrsta;
	private Long idRezervacijeCharter;
	private Long idServiceTemplate;
	private String plovilaIme;
	private Long ncard;
	private LocalDateTime casOd;
	private LocalDateTime casDo;
	private String userComment;
	private String serviceComment;
	private Long idOwnerSignature;
	private Long idNajave;
	private Integer sort;
	private Long idImportBatch;
	private String calculating;
	private LocalDate calculatedTo;
	private Long idStoritveStorno;
	private String owner;
	private String workersChargeable;
	private Long idSaldkontGen;
	private String profitCenter;
	private String workers;
	// bruto and neto are separate columns; nothing in this class derives either from the other or
	// from znesek.
	private BigDecimal neto;
	private BigDecimal bruto;
	private BigDecimal hours;
	private Long idFbOrder;
	//Transient fields
	private Integer numberOfRows;
	private Boolean multiselectServiceCodeFilter;
	// List itself is not Serializable, so serializing this object throws NotSerializableException
	// if the list object held here is not serializable.
	private List<String> mStoritveVrstaList;
	private Boolean mStoritveInvoiced;
	private Boolean mStoritveHideCancelled;
	private Boolean mStoritveInvoicedAndNotReversed;
	private Boolean mStoritveNotReversed;
	private Boolean notReversedByCreditNote;
	private Boolean marinaAsFilterValue;
	private Boolean defaultServiceAsStoritevValue;
	private LocalDate datumOdFromFilter;
	private LocalDate datumOdToFilter;
	private LocalDate datumDoFromFilter;
	private LocalDate datumDoToFilter;
	private Boolean onlyContracts;
	private Boolean onlyTransit;
	private String idPlovilaCarina;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private Boolean filterServicesWithFilledAndEmptyEndDatesSeparately;
	private List<String> mDeNaStatusExcludeList;
	private List<String> mDeNaStatusIncludeList;
	private List<Long> idStoritveList;
	private List<Long> idStoritveExcludeList;
	private List<String> storitevList;
	private Boolean workOrderAssigned;
	private String ownerFilter;
	private Boolean doNotfilterByOwner;
	// java.lang.Class implements Serializable, so a Class held here does not block serialization
	// of the object.
	private Class<?> sourceClass;
	private Boolean selectAllServices;
	private Boolean showAllResults;
	private LocalDate additionalChargeDate;
	private LocalDate creditDate;
	private Boolean creditFirstServicePart;
	private String serviceTypeFilter;
	private String tablePropertySetId;
	private Boolean selected;
	private Boolean doNotFilterRecurring;
	private Boolean filterForInvoiceGenerator;
	private Boolean calculatePrices;
	private Boolean excludeZeroAmount;
	// Neither price value is derived from bruto, tecaj or any other field in this class; the
	// getters return whatever was last stored.
	private BigDecimal brutoDomacaVrednost;
	private BigDecimal brutoTujaVrednost;
	// This field works as a cache that getFirstNonEmptyDiscountValue overwrites on every read.
	private BigDecimal firstNonEmptyDiscountValue;
	private Long idSaldkontEdit;
	private String boatCoowner;
	private Boolean showQuotes;
	private String serviceWorkType;
	private Boolean filterOnlyConfirmedWorkOrderServices;
	private Boolean filterOnlyLatestServicesOfSameServiceType;
	private Long idServiceCond;

	// Every field starts null here, Boolean flags included, so a caller that unboxes a flag such
	// as getSelected() into boolean without a null check throws NullPointerException.
	public VStoritve() {
		/*
		 * No-arg constructor necessary for JPA entity beans.
		 */
	}

	// Hands s to the full constructor and copies the rest below; s must not be null. Many neighbouring
	// parameters share a type (Long, String, BigDecimal), so an argument in the wrong slot still
	// compiles. This call must follow the parameter list position by position, for example bruto
	// before neto in both. The discount value arrives through getFirstNonEmptyDiscountValue, so
	// the copy gets the value derived from s's popust fields, not one set directly on s.
	public VStoritve(VStoritve s) {
		// Reading s through getters rather than fields has one side effect:
		// getFirstNonEmptyDiscountValue rewrites s's cached discount field before its value is
		// passed on.
		this(s.getIdStoritve(), s.getIdDn(), s.getIdKat(), s.getIdLastnika(), s.getIdPlovila(),
				s.getIdPogodbe(), s.getIdRezervacije(), s.getIdVps(), s.getIdBatch(),
				s.getDatumDo(), s.getDatumKreiranja(), s.getDatumOd(), s.getDatumRacuna(),
				s.getDatumSpremembe(), s.getDodatnaStoritev(), s.getDomacaValuta(), s.getDrzava(),
				s.getKat(), s.getKomentar(), s.getNPonudbe(), s.getNRacuna(),
				s.getOpisServis(), s.getProckat(), s.getStoritev(), s.getTimekat(),
				s.getTipServis(), s.getUserKreiranja(), s.getUserSpremembe(), s.getValuta(),
				s.getVrsta(), s.getAuto(), s.getCustom(), s.getDavek(),
				s.getKolicina(), s.getNamenp(), s.getNamenp1(), s.getNamenp2(),
				s.getPopust(), s.getPopust1(), s.getPopust2(), s.getProvizija(),
				s.getProvizijaDelitev(), s.getServiceCost(), s.getSkupajOseb(), s.getTecaj(),
				s.getTecajp(), s.getZakljucen(), s.getZnesek(), s.getComplete(),
				s.getCprovizija(), s.getKolicinaInstr(), s.getIdLastnikaOrg(), s.getNnlocationId(),
				s.getNnstomarDavek(), s.getNnstomarInterniOpis(), s.getNnstomarKat(),
				s.getNnstomarOpis(), s.getNnstomarTimekat(), s.getNnstomarFilter(), s.getNnstomarEnota(),
				s.getNnstomarEnotaOpis(), s.getNnstomarEnotaInterniOpis(), s.getNnstomarDepartureCheck(),
				s.getNnstomarNightsPrice(), s.getNnstomarWorkers(), s.getmDeNaDatumDn(), s.getmDeNaTerminDo(),
				s.getmDeNaStevilka(), s.getmDeNaStatus(), s.getmDeNaOrgStatus(), s.getmDeNaType(),
				s.getmDeNaConfirmed(), s.getMinFee(), s.getIdSaldkont(), s.getFullAmount(),
				s.getServiceTime(), s.getIdPrivez(), s.getIdLastnikLease(), s.getSubleasePayment(),
				s.getIdDavek(), s.getLastnikLeaseProcent(), s.getKupciIme(), s.getKupciPriimek(),
				s.getKupciManager(), s.getKupciVrsta(), s.getIdRezervacijeCharter(),
				s.getIdServiceTemplate(), s.getPlovilaIme(), s.getNcard(),	s.getCasOd(), s.getCasDo(),
				s.getUserComment(), s.getServiceComment(), s.getIdOwnerSignature(), s.getIdNajave(),
				s.getSort(), s.getIdImportBatch(), s.getCalculating(), s.getCalculatedTo(), s.getIdStoritveStorno(),
				s.getOwner(), s.getWorkersChargeable(), s.getIdSaldkontGen(), s.getProfitCenter(), s.getWorkers(),
				s.getBruto(), s.getNeto(), s.getIdFbOrder(), s.getNumberOfRows(), s.getMultiselectServiceCodeFilter(),
				s.getmStoritveVrstaList(), s.getmStoritveInvoiced(), s.getmStoritveInvoicedAndNotReversed(),
				s.getmStoritveNotReversed(), s.getNotReversedByCreditNote(), s.getMarinaAsFilterValue(),
				s.getDefaultServiceAsStoritevValue(), s.getDateFromFilter(), s.getDateToFilter(),
				s.getFilterServicesWithFilledAndEmptyEndDatesSeparately(), s.getmDeNaStatusExcludeList(),
				s.getmDeNaStatusIncludeList(), s.getIdStoritveList(), s.getIdStoritveExcludeList(), s.getStoritevList(),
				s.getWorkOrderAssigned(), s.getOwnerFilter(), s.getDoNotfilterByOwner(), s.getSourceClass(),
				s.getSelectAllServices(), s.getShowAllResults(), s.getAdditionalChargeDate(), s.getCreditDate(),
				s.getCreditFirstServicePart(), s.getServiceTypeFilter(), s.getTablePropertySetId(),
				s.getSelected(), s.getDoNotFilterRecurring(), s.getFilterForInvoiceGenerator(), s.getCalculatePrices(),
				s.getExcludeZeroAmount(), s.getBrutoDomacaVrednost(), s.getBrutoTujaVrednost(),
				s.getFirstNonEmptyDiscountValue(), s.getIdSaldkontEdit(), s.getBoatCoowner(),
				s.getServiceWorkType(),s.getFilterOnlyConfirmedWorkOrderServices(), s.getFilterOnlyLatestServicesOfSameServiceType());
		// hours, mStoritveHideCancelled, the four datumOd and datumDo filter bounds,
		// onlyContracts, onlyTransit, idPlovilaCarina, showQuotes and idServiceCond have no
		// parameter in the full constructor, so they are assigned here after it returns; without
		// these lines the copy would leave them null.
		this.hours = s.getHours();
		this.mStoritveHideCancelled = s.getmStoritveHideCancelled();
		this.datumOdFromFilter = s.getDatumOdFromFilter();
		this.datumOdToFilter = s.getDatumOdToFilter();
		this.datumDoFromFilter = s.getDatumDoFromFilter();
		this.datumDoToFilter = s.getDatumDoToFilter();
		this.onlyContracts = s.getOnlyContracts();
		this.onlyTransit = s.getOnlyTransit();
		this.idPlovilaCarina = s.getIdPlovilaCarina();
		this.showQuotes = s.getShowQuotes();
		this.idServiceCond = s.getIdServiceCond();
	}

	// The copy constructor depends on this parameter order. A new field added here needs its
	// getter at the same position in that call.
	public VStoritve(Long idStoritve, Long idDn, Long idKat, Long idLastnika,
			Long idPlovila, Long idPogodbe, Long idRezervacije, Long idVps, Long idBatch, LocalDate datumDo,
			LocalDateTime datumKreiranja, LocalDate datumOd, LocalDate datumRacuna, LocalDateTime datumSpremembe,
			String dodatnaStoritev, String domacaValuta, String drzava, String kat, String komentar,
			String nPonudbe, String nRacuna, String opisServis, String prockat, String storitev,
			String timekat, String tipServis, String userKreiranja, String userSpremembe,
			String valuta, String vrsta, String auto, String custom, BigDecimal davek,
			BigDecimal kolicina, Long namenp, Long namenp1, Long namenp2,
			BigDecimal popust, BigDecimal popust1, BigDecimal popust2, BigDecimal provizija,
			BigDecimal provizijaDelitev, BigDecimal serviceCost, BigDecimal skupajOseb, BigDecimal tecaj,
			BigDecimal tecajp, BigDecimal zakljucen, BigDecimal znesek, BigDecimal complete,
			BigDecimal cprovizija, BigDecimal kolicinaInstr, Long idLastnikaOrg, Long nnlocationId,
			BigDecimal nnstomarDavek, String nnstomarInterniOpis, String nnstomarKat, String nnstomarOpis,
			String nnstomarTimekat, Long nnstomarFilter, String nnstomarEnota, String nnstomarEnotaOpis,
			String nnstomarEnotaInterniOpis, String nnstomarDepartureCheck, String nnstomarNightsPrice,
			String nnstomarWorkers, LocalDate mDeNaDatumDn, LocalDate mDeNaTerminDo, String mDeNaStevilka, String mDeNaStatus,
			String mDeNaOrgStatus, String mDeNaType, String mDeNaConfirmed, String minFee,	Long idSaldkont, BigDecimal fullAmount,
			LocalDateTime serviceTime, Long idPrivez, Long idLastnikLease, String subleasePayment, Long idDavek,
			BigDecimal lastnikLeaseProcent, String kupciIme, String kupciPriimek, String kupciManager,
			String kupciVrsta, Long idRezervacijeCharter, Long idServiceTemplate, String plovilaIme, Long ncard,
			LocalDateTime casOd, LocalDateTime casDo, String userComment, String serviceComment,
			Long idOwnerSignature, Long idNajave, Integer sort, Long idImportBatch, String calculating,
			LocalDate calculatedTo, Long idStoritveStorno, String owner, String workersChargeable,
			Long idSaldkontGen, String profitCenter, String workers, BigDecimal bruto, BigDecimal neto,
			Long idFbOrder, Integer numberOfRows, Boolean multiselectServiceCodeFilter,
			List<String> mStoritveVrstaList, Boolean mStoritveInvoiced, Boolean mStoritveInvoicedAndNotReversed,
			Boolean mStoritveNotReversed, Boolean notReversedByCreditNote, Boolean marinaAsFilterValue,
			Boolean defaultServiceAsStoritevValue, LocalDate dateFromFilter, LocalDate dateToFilter,
			Boolean filterServicesWithFilledAndEmptyEndDatesSeparately, List<String> mDeNaStatusExcludeList,
			List<String> mDeNaStatusIncludeList, List<Long> idStoritveList, List<Long> idStoritveExcludeList,
			List<String> storitevList, Boolean workOrderAssigned, String ownerFilter, Boolean doNotfilterByOwner,
			Class<?> sourceClass, Boolean selectAllServices, Boolean showAllResults, LocalDate additionalChargeDate,
			LocalDate creditDate, Boolean creditFirstServicePart, String serviceTypeFilter, String tablePropertySetId,
			Boolean selected, Boolean doNotFilterRecurring, Boolean filterForInvoiceGenerator, Boolean calculatePrices,
			Boolean excludeZeroAmount, BigDecimal brutoDomacaVrednost, BigDecimal brutoTujaVrednost,
			BigDecimal firstNonEmptyDiscountValue, Long idSaldkontEdit, String boatCoowner,
			String serviceWorkType,Boolean filterOnlyConfirmedWorkOrderServices, Boolean filterOnlyLatestServicesOfSameServiceType) {
		// Assignments run without checks, so null is accepted for every argument, and nothing is
		// derived or validated at construction time.
		this.idStoritve = idStoritve;
		this.idDn = idDn;
		this.idKat = idKat;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idPogodbe = idPogodbe;
		this.idRezervacije = idRezervacije;
		this.idVps = idVps;
		this.idBatch = idBatch;
		this.datumDo = datumDo;
		this.datumKreiranja = datumKreiranja;
		this.datumOd = datumOd;
		this.datumRacuna = datumRacuna;
		this.datumSpremembe = datumSpremembe;
		this.dodatnaStoritev = dodatnaStoritev;
		this.domacaValuta = domacaValuta;
		this.drzava = drzava;
		this.kat = kat;
		this.komentar = komentar;
		this.nPonudbe = nPonudbe;
		this.nRacuna = nRacuna;
		this.opisServis = opisServis;
		this.prockat = prockat;
		this.storitev = storitev;
		this.timekat = timekat;
		this.tipServis = tipServis;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.valuta = valuta;
		this.vrsta = vrsta;
		this.auto = auto;
		this.custom = custom;
		this.davek = davek;
		this.kolicina = kolicina;
		this.namenp = namenp;
		this.namenp1 = namenp1;
		this.namenp2 = namenp2;
		this.popust = popust;
		this.popust1 = popust1;
		this.popust2 = popust2;
		this.provizija = provizija;
		this.provizijaDelitev = provizijaDelitev;
		this.serviceCost = serviceCost;
		this.skupajOseb = skupajOseb;
		this.tecaj = tecaj;
		this.tecajp = tecajp;
		this.zakljucen = zakljucen;
		this.znesek = znesek;
		this.complete = complete;
		this.cprovizija = cprovizija;
		this.kolicinaInstr = kolicinaInstr;
		this.idLastnikaOrg = idLastnikaOrg;
		this.nnlocationId = nnlocationId;
		this.nnstomarDavek = nnstomarDavek;
		this.nnstomarInterniOpis = nnstomarInterniOpis;
		this.nnstomarKat = nnstomarKat;
		this.nnstomarOpis = nnstomarOpis;
		this.nnstomarTimekat = nnstomarTimekat;
		this.nnstomarFilter = nnstomarFilter;
		this.nnstomarEnota = nnstomarEnota;
		this.nnstomarEnotaOpis = nnstomarEnotaOpis;
		this.nnstomarEnotaInterniOpis = nnstomarEnotaInterniOpis;
		this.nnstomarDepartureCheck = nnstomarDepartureCheck;
		this.nnstomarNightsPrice = nnstomarNightsPrice;
		this.nnstomarWorkers = nnstomarWorkers;
		this.mDeNaDatumDn = mDeNaDatumDn;
		this.mDeNaTerminDo = mDeNaTerminDo;
		this.mDeNaStevilka = mDeNaStevilka;
		this.mDeNaStatus = mDeNaStatus;
		this.mDeNaOrgStatus = mDeNaOrgStatus;
		this.mDeNaType = mDeNaType;
		this.mDeNaConfirmed = mDeNaConfirmed;
		this.minFee = minFee;
		this.idSaldkont = idSaldkont;
		this.fullAmount = fullAmount;
		this.serviceTime = serviceTime;
		this.idPrivez = idPrivez;
		this.idLastnikLease = idLastnikLease;
		this.subleasePayment = subleasePayment;
		this.idDavek = idDavek;
		this.lastnikLeaseProcent = lastnikLeaseProcent;
		this.kupciIme = kupciIme;
		this.kupciPriimek = kupciPriimek;
		this.kupciManager = kupciManager;
		this.kupciVrsta = kupciVrsta;
		this.idRezervacijeCharter = idRezervacijeCharter;
		this.idServiceTemplate = idServiceTemplate;
		this.plovilaIme = plovilaIme;
		this.ncard = ncard;
		this.casOd = casOd;
		this.casDo = casDo;
		this.userComment = userComment;
		this.serviceComment = serviceComment;
		this.idOwnerSignature = idOwnerSignature;
		this.idNajave = idNajave;
		this.sort = sort;
		this.idImportBatch = idImportBatch;
		this.calculating = calculating;
		this.calculatedTo = calculatedTo;
		this.idStoritveStorno = idStoritveStorno;
		this.owner = owner;
		this.workersChargeable = workersChargeable;
		this.idSaldkontGen = idSaldkontGen;
		this.profitCenter = profitCenter;
		this.workers = workers;
		// Assigned in parameter order, bruto before neto; the copy constructor passes getBruto
		// then getNeto to match.
		this.bruto = bruto;
		this.neto = neto;
		this.idFbOrder = idFbOrder;
		this.numberOfRows = numberOfRows;
		this.multiselectServiceCodeFilter = multiselectServiceCodeFilter;
		// List arguments pass through CopyUtils.deepCopyList rather than being stored as given.
		// The list setters further down keep the caller's reference instead.
		this.mStoritveVrstaList = CopyUtils.deepCopyList(mStoritveVrstaList, String.class);
		this.mStoritveInvoiced = mStoritveInvoiced;
		this.mStoritveInvoicedAndNotReversed = mStoritveInvoicedAndNotReversed;
		this.mStoritveNotReversed = mStoritveNotReversed;
		this.notReversedByCreditNote = notReversedByCreditNote;
		this.marinaAsFilterValue = marinaAsFilterValue;
		this.defaultServiceAsStoritevValue = defaultServiceAsStoritevValue;
		this.dateFromFilter = dateFromFilter;
		this.dateToFilter = dateToFilter;
		this.filterServicesWithFilledAndEmptyEndDatesSeparately = filterServicesWithFilledAndEmptyEndDatesSeparately;
		// The status and id filter lists also go through CopyUtils.deepCopyList, with String.class
		// or Long.class matching each list's element type.
		this.mDeNaStatusExcludeList = CopyUtils.deepCopyList(mDeNaStatusExcludeList, String.class);
		this.mDeNaStatusIncludeList = CopyUtils.deepCopyList(mDeNaStatusIncludeList, String.class);
		this.idStoritveList = CopyUtils.deepCopyList(idStoritveList, Long.class);
		this.idStoritveExcludeList = CopyUtils.deepCopyList(idStoritveExcludeList, Long.class);
		this.storitevList = CopyUtils.deepCopyList(storitevList, String.class);
		this.workOrderAssigned = workOrderAssigned;
		this.ownerFilter = ownerFilter;
		this.doNotfilterByOwner = doNotfilterByOwner;
		this.sourceClass = sourceClass;
		this.selectAllServices = selectAllServices;
		this.showAllResults = showAllResults;
		this.additionalChargeDate = additionalChargeDate;
		this.creditDate = creditDate;
		this.creditFirstServicePart = creditFirstServicePart;
		this.serviceTypeFilter = serviceTypeFilter;
		this.tablePropertySetId = tablePropertySetId;
		this.selected = selected;
		this.doNotFilterRecurring = doNotFilterRecurring;
		this.filterForInvoiceGenerator = filterForInvoiceGenerator;
		this.calculatePrices = calculatePrices;
		this.excludeZeroAmount = excludeZeroAmount;
		this.brutoDomacaVrednost = brutoDomacaVrednost;
		this.brutoTujaVrednost = brutoTujaVrednost;
		// The value stored here lasts only until the next getFirstNonEmptyDiscountValue call,
		// which replaces it with the discount derived from the popust fields.
		this.firstNonEmptyDiscountValue = firstNonEmptyDiscountValue;
		this.idSaldkontEdit = idSaldkontEdit;
		this.boatCoowner = boatCoowner;
		this.serviceWorkType = serviceWorkType;
		this.filterOnlyConfirmedWorkOrderServices = filterOnlyConfirmedWorkOrderServices;
		this.filterOnlyLatestServicesOfSameServiceType = filterOnlyLatestServicesOfSameServiceType;
	}

	// @Id sits on the getter, so JPA uses property access for this entity. The @Column and
	// @Transient annotations on getters decide the mapping, and the provider does not read the
	// private fields directly.
	@Id
	@Column(name="ID_STORITVE", updatable=false)
	public Long getIdStoritve() {
		// getValue returns this same key, so while the id is null the ValueNameRetrievable value
		// is null too.
		return idStoritve;
	}

	// JPA does not allow the primary key of a managed instance to change, so this setter is for
	// new or detached objects and for the provider when it loads a row.
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	// updatable=false drops AUTO from UPDATE statements only; insertable keeps its default of
	// true, so persisting a new instance still writes this column and the others marked the same
	// way.
	@Column(name="AUTO", updatable=false)
	public String getAuto() {
		return auto;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}

	// BigDecimal.equals compares scale as well as value, so 1 and 1.0 are unequal; compareTo gives
	// 0 for them, and the same applies to every BigDecimal column here.
	@Column(name="COMPLETE", updatable=false)
	public BigDecimal getComplete() {
		return complete;
	}

	public void setComplete(BigDecimal complete) {
		this.complete = complete;
	}

	@Column(name="CPROVIZIJA", updatable=false)
	public BigDecimal getCprovizija() {
		return cprovizija;
	}

	public void setCprovizija(BigDecimal cprovizija) {
		this.cprovizija = cprovizija;
	}

	@Column(name="CUSTOM", updatable=false)
	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	// A LocalDate has no time part, so DATUM_DO loads as a plain date, shown at position 80 in the
	// default table set and 50 in the mobile one.
	@Column(name="DATUM_DO", updatable=false)
	public LocalDate getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(LocalDate datumDo) {
		this.datumDo = datumDo;
	}

	// LocalDateTime keeps the time, which the hidden CREATED_ON column shows because its table
	// property sets timeVisible=true.
	@Column(name="DATUM_KREIRANJA", updatable=false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	// DATUM_OD is shown at position 70 in the default table set and 40 in the mobile one, each
	// time just before DATUM_DO.
	@Column(name="DATUM_OD", updatable=false)
	public LocalDate getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(LocalDate datumOd) {
		this.datumOd = datumOd;
	}

	@Column(name="DATUM_RACUNA", updatable=false)
	public LocalDate getDatumRacuna() {
		return datumRacuna;
	}

	public void setDatumRacuna(LocalDate datumRacuna) {
		this.datumRacuna = datumRacuna;
	}

	// DATUM_SPREMEMBE backs the hidden CHANGED_ON column, which also sets timeVisible=true, so the
	// time of the change is kept for display.
	@Column(name="DATUM_SPREMEMBE", updatable=false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	// davek and nnstomarDavek are separate BigDecimal columns, and nothing in this class relates
	// one to the other.
	@Column(name="DAVEK", updatable=false)
	public BigDecimal getDavek() {
		return davek;
	}

	public void setDavek(BigDecimal davek) {
		this.davek = davek;
	}

	@Column(name="DODATNA_STORITEV", updatable=false)
	public String getDodatnaStoritev() {
		return dodatnaStoritev;
	}

	public void setDodatnaStoritev(String dodatnaStoritev) {
		this.dodatnaStoritev = dodatnaStoritev;
	}

	@Column(name="DOMACA_VALUTA", updatable=false)
	public String getDomacaValuta() {
		return domacaValuta;
	}

	public void setDomacaValuta(String domacaValuta) {
		this.domacaValuta = domacaValuta;
	}

	@Column(name="DRZAVA", updatable=false)
	public String getDrzava() {
		return drzava;
	}

	public void setDrzava(String drzava) {
		this.drzava = drzava;
	}

	// isWorkOrderKnown tests only this value, so a row with an idDn counts as having a work order
	// even if mDeNaStevilka is empty.
	@Column(name="ID_DN", updatable=false)
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name="ID_KAT", updatable=false)
	public Long getIdKat() {
		return idKat;
	}

	public void setIdKat(Long idKat) {
		this.idKat = idKat;
	}

	// isOwnerKnown returns true exactly when this getter returns non-null.
	@Column(name="ID_LASTNIKA", updatable=false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	// isVesselKnown returns true exactly when this getter returns non-null.
	@Column(name="ID_PLOVILA", updatable=false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="ID_POGODBE", updatable=false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name="ID_REZERVACIJE", updatable=false)
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	@Column(name="ID_VPS", updatable=false)
	public Long getIdVps() {
		return idVps;
	}

	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}

	// The form binds ID_BATCH to a text field, but the property type is Long, so the text has to
	// be a whole number to fit.
	@Column(name="ID_BATCH", updatable=false)
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	@Column(name="KAT", updatable=false)
	public String getKat() {
		return kat;
	}

	public void setKat(String kat) {
		this.kat = kat;
	}

	// The table properties format KOLICINA precisely and right-align it in both table sets.
	@Column(name="KOLICINA", updatable=false)
	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	// KOMENTAR appears only in the default table set, at position 130.
	@Column(name="KOMENTAR", updatable=false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name="N_PONUDBE", updatable=false)
	public String getNPonudbe() {
		return nPonudbe;
	}

	public void setNPonudbe(String nPonudbe) {
		this.nPonudbe = nPonudbe;
	}

	// N_RACUNA feeds the INVOICE_NR column in both tables and drives isOpen and isClosed.
	@Column(name="N_RACUNA", updatable=false)
	public String getNRacuna() {
		return nRacuna;
	}

	// isOpen and isClosed read the field on every call, so a change made here shows in their next
	// result with no other state to update.
	public void setNRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	@Column(name="NAMENP", updatable=false)
	public Long getNamenp() {
		return namenp;
	}

	public void setNamenp(Long namenp) {
		this.namenp = namenp;
	}

	@Column(name="NAMENP1", updatable=false)
	public Long getNamenp1() {
		return namenp1;
	}

	public void setNamenp1(Long namenp1) {
		this.namenp1 = namenp1;
	}

	@Column(name="NAMENP2", updatable=false)
	public Long getNamenp2() {
		return namenp2;
	}

	public void setNamenp2(Long namenp2) {
		this.namenp2 = namenp2;
	}

	@Column(name="OPIS_SERVIS", updatable=false)
	public String getOpisServis() {
		return opisServis;
	}

	public void setOpisServis(String opisServis) {
		this.opisServis = opisServis;
	}

	// The discount getter reads this column first; setting it to null lets the next read fall
	// through to popust1.
	@Column(name="POPUST", updatable=false)
	public BigDecimal getPopust() {
		return popust;
	}

	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}

	// The discount getter reads this column only when popust is null.
	@Column(name="POPUST1", updatable=false)
	public BigDecimal getPopust1() {
		return popust1;
	}

	public void setPopust1(BigDecimal popust1) {
		this.popust1 = popust1;
	}

	// The discount getter returns this column as is, possibly null, when popust and popust1 are
	// both null.
	@Column(name="POPUST2", updatable=false)
	public BigDecimal getPopust2() {
		return popust2;
	}

	public void setPopust2(BigDecimal popust2) {
		this.popust2 = popust2;
	}

	@Column(name="PROCKAT", updatable=false)
	public String getProckat() {
		return prockat;
	}

	public void setProckat(String prockat) {
		this.prockat = prockat;
	}

	@Column(name="PROVIZIJA", updatable=false)
	public BigDecimal getProvizija() {
		return provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}

	@Column(name="PROVIZIJA_DELITEV", updatable=false)
	public BigDecimal getProvizijaDelitev() {
		return provizijaDelitev;
	}

	public void setProvizijaDelitev(BigDecimal provizijaDelitev) {
		this.provizijaDelitev = provizijaDelitev;
	}

	@Column(name="SERVICE_COST", updatable=false)
	public BigDecimal getServiceCost() {
		return serviceCost;
	}

	public void setServiceCost(BigDecimal serviceCost) {
		this.serviceCost = serviceCost;
	}

	@Column(name="SKUPAJ_OSEB", updatable=false)
	public BigDecimal getSkupajOseb() {
		return skupajOseb;
	}

	public void setSkupajOseb(BigDecimal skupajOseb) {
		this.skupajOseb = skupajOseb;
	}

	// The form offers MNnstomar beans for this value, keyed by their String "sifra".
	@Column(name="STORITEV", updatable=false)
	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	// tecaj and tecajp are stored as read; this class does not use them to convert between the
	// domestic and foreign price values.
	@Column(name="TECAJ", updatable=false)
	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	@Column(name="TECAJP", updatable=false)
	public BigDecimal getTecajp() {
		return tecajp;
	}

	public void setTecajp(BigDecimal tecajp) {
		this.tecajp = tecajp;
	}

	@Column(name="TIMEKAT", updatable=false)
	public String getTimekat() {
		return timekat;
	}

	public void setTimekat(String timekat) {
		this.timekat = timekat;
	}

	@Column(name="TIP_SERVIS", updatable=false)
	public String getTipServis() {
		return tipServis;
	}

	public void setTipServis(String tipServis) {
		this.tipServis = tipServis;
	}

	@Column(name="USER_KREIRANJA", updatable=false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="USER_SPREMEMBE", updatable=false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name="VALUTA", updatable=false)
	public String getValuta() {
		return valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	// The form fills this String through a NameValueData combo box whose beanIdClass is Object.
	@Column(name="VRSTA", updatable=false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name="ZAKLJUCEN", updatable=false)
	public BigDecimal getZakljucen() {
		return zakljucen;
	}

	public void setZakljucen(BigDecimal zakljucen) {
		this.zakljucen = zakljucen;
	}

	@Column(name="ZNESEK", updatable=false)
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name="KOLICINA_INSTR", updatable=false)
	public BigDecimal getKolicinaInstr() {
		return kolicinaInstr;
	}

	public void setKolicinaInstr(BigDecimal kolicinaInstr) {
		this.kolicinaInstr = kolicinaInstr;
	}

	@Column(name="ID_LASTNIKA_ORG", updatable=false)
	public Long getIdLastnikaOrg() {
		return idLastnikaOrg;
	}

	public void setIdLastnikaOrg(Long idLastnikaOrg) {
		this.idLastnikaOrg = idLastnikaOrg;
	}

	// Bound in the form to Nnlocation beans by their Long "id", under caption MARINA_LOCATION.
	@Column(name="NNLOCATION_ID", updatable=false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name="NNSTOMAR_DAVEK", updatable=false)
	public BigDecimal getNnstomarDavek() {
		return nnstomarDavek;
	}

	public void setNnstomarDavek(BigDecimal nnstomarDavek) {
		this.nnstomarDavek = nnstomarDavek;
	}

	// getInternalDesc returns this same field, and both tables show it in the INTERNAL usage under
	// DESCRIPTION_NS.
	@Column(name="NNSTOMAR_INTERNI_OPIS", updatable=false)
	public String getNnstomarInterniOpis() {
		return nnstomarInterniOpis;
	}

	public void setNnstomarInterniOpis(String nnstomarInterniOpis) {
		this.nnstomarInterniOpis = nnstomarInterniOpis;
	}

	@Column(name="NNSTOMAR_KAT", updatable=false)
	public String getNnstomarKat() {
		return nnstomarKat;
	}

	public void setNnstomarKat(String nnstomarKat) {
		this.nnstomarKat = nnstomarKat;
	}

	// getName returns this same field, and both tables show it in the NON_INTERNAL usage under
	// DESCRIPTION_NS.
	@Column(name="NNSTOMAR_OPIS", updatable=false)
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	@Column(name="NNSTOMAR_TIMEKAT", updatable=false)
	public String getNnstomarTimekat() {
		return nnstomarTimekat;
	}

	public void setNnstomarTimekat(String nnstomarTimekat) {
		this.nnstomarTimekat = nnstomarTimekat;
	}

	// The same Long property backs the NNSTOMAR_FILTER combo box in the form, captioned FILTER_NS.
	@Column(name="NNSTOMAR_FILTER", updatable=false)
	public Long getNnstomarFilter() {
		return nnstomarFilter;
	}

	public void setNnstomarFilter(Long nnstomarFilter) {
		this.nnstomarFilter = nnstomarFilter;
	}

	@Column(name="NNSTOMAR_ENOTA", updatable=false)
	public String getNnstomarEnota() {
		return nnstomarEnota;
	}

	public void setNnstomarEnota(String nnstomarEnota) {
		this.nnstomarEnota = nnstomarEnota;
	}

	@Column(name="NNSTOMAR_ENOTA_OPIS", updatable=false)
	public String getNnstomarEnotaOpis() {
		return nnstomarEnotaOpis;
	}

	public void setNnstomarEnotaOpis(String nnstomarEnotaOpis) {
		this.nnstomarEnotaOpis = nnstomarEnotaOpis;
	}

	@Column(name="NNSTOMAR_ENOTA_INTERNI_OPIS", updatable=false)
	public String getNnstomarEnotaInterniOpis() {
		return nnstomarEnotaInterniOpis;
	}

	public void setNnstomarEnotaInterniOpis(String nnstomarEnotaInterniOpis) {
		this.nnstomarEnotaInterniOpis = nnstomarEnotaInterniOpis;
	}

	@Column(name="NNSTOMAR_DEPARTURE_CHECK", updatable=false)
	public String getNnstomarDepartureCheck() {
		return nnstomarDepartureCheck;
	}

	public void setNnstomarDepartureCheck(String nnstomarDepartureCheck) {
		this.nnstomarDepartureCheck = nnstomarDepartureCheck;
	}

	// Kept as text; isNightsPrice compares it, trimmed and upper-cased, with
	// YesNoKey.YES.engVal().
	@Column(name="NNSTOMAR_NIGHTS_PRICE", updatable=false)
	public String getNnstomarNightsPrice() {
		return nnstomarNightsPrice;
	}

	public void setNnstomarNightsPrice(String nnstomarNightsPrice) {
		this.nnstomarNightsPrice = nnstomarNightsPrice;
	}

	@Column(name="NNSTOMAR_WORKERS", updatable=false)
	public String getNnstomarWorkers() {
		return nnstomarWorkers;
	}

	public void setNnstomarWorkers(String nnstomarWorkers) {
		this.nnstomarWorkers = nnstomarWorkers;
	}

	// With getter names like getmDeNaDatumDn, java.beans.Introspector leaves the property name as
	// mDeNaDatumDn because the second character is not upper case.
	@Column(name="M_DE_NA_DATUM_DN", updatable=false)
	public LocalDate getmDeNaDatumDn() {
		return mDeNaDatumDn;
	}

	public void setmDeNaDatumDn(LocalDate mDeNaDatumDn) {
		this.mDeNaDatumDn = mDeNaDatumDn;
	}

	@Column(name="M_DE_NA_TERMIN_DO", updatable=false)
	public LocalDate getmDeNaTerminDo() {
		return mDeNaTerminDo;
	}

	public void setmDeNaTerminDo(LocalDate mDeNaTerminDo) {
		this.mDeNaTerminDo = mDeNaTerminDo;
	}

	// Table column WORK_ORDER in both sets and form text field WORK_ORDER_NUMBER both bind here.
	@Column(name="M_DE_NA_STEVILKA", updatable=false)
	public String getmDeNaStevilka() {
		return mDeNaStevilka;
	}

	public void setmDeNaStevilka(String mDeNaStevilka) {
		this.mDeNaStevilka = mDeNaStevilka;
	}

	@Column(name="M_DE_NA_STATUS", updatable=false)
	public String getmDeNaStatus() {
		return mDeNaStatus;
	}

	public void setmDeNaStatus(String mDeNaStatus) {
		this.mDeNaStatus = mDeNaStatus;
	}

	@Column(name="M_DE_NA_ORG_STATUS", updatable=false)
	public String getmDeNaOrgStatus() {
		return mDeNaOrgStatus;
	}

	public void setmDeNaOrgStatus(String mDeNaOrgStatus) {
		this.mDeNaOrgStatus = mDeNaOrgStatus;
	}

	@Column(name="M_DE_NA_TYPE", updatable=false)
	public String getmDeNaType() {
		return mDeNaType;
	}

	public void setmDeNaType(String mDeNaType) {
		this.mDeNaType = mDeNaType;
	}
	
	@Column(name="M_DE_NA_CONFIRMED", updatable=false)
	public String getmDeNaConfirmed() {
		return mDeNaConfirmed;
	}

	public void setmDeNaConfirmed(String mDeNaConfirmed) {
		this.mDeNaConfirmed = mDeNaConfirmed;
	}

	@Column(name="MIN_FEE", updatable=false)
	public String getMinFee() {
		return minFee;
	}

	public void setMinFee(String minFee) {
		this.minFee = minFee;
	}

	@Column(name="ID_SALDKONT", updatable=false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name="FULL_AMOUNT", updatable=false)
	public BigDecimal getFullAmount() {
		return fullAmount;
	}

	public void setFullAmount(BigDecimal fullAmount) {
		this.fullAmount = fullAmount;
	}

	@Column(name="SERVICE_TIME", updatable=false)
	public LocalDateTime getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(LocalDateTime serviceTime) {
		this.serviceTime = serviceTime;
	}

	@Column(name="ID_PRIVEZ", updatable=false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name="ID_LASTNIK_LEASE", updatable=false)
	public Long getIdLastnikLease() {
		return idLastnikLease;
	}

	public void setIdLastnikLease(Long idLastnikLease) {
		this.idLastnikLease = idLastnikLease;
	}

	@Column(name="SUBLEASE_PAYMENT", updatable=false)
	public String getSubleasePayment() {
		return subleasePayment;
	}

	public void setSubleasePayment(String subleasePayment) {
		this.subleasePayment = subleasePayment;
	}

	@Column(name="ID_DAVEK", updatable=false)
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name="LASTNIK_LEASE_PROCENT", updatable=false)
	public BigDecimal getLastnikLeaseProcent() {
		return lastnikLeaseProcent;
	}

	public void setLastnikLeaseProcent(BigDecimal lastnikLeaseProcent) {
		this.lastnikLeaseProcent = lastnikLeaseProcent;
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

	// The form fills this value from Nuser beans by their String "nuser" property.
	@Column(name="KUPCI_MANAGER", updatable=false)
	public String getKupciManager() {
		return kupciManager;
	}

	public void setKupciManager(String kupciManager) {
		this.kupciManager = kupciManager;
	}

	// The form fills this value from Nnvrskup beans by their String "sifra" property, captioned
	// OWNER_TYPE.
	@Column(name="KUPCI_VRSTA", updatable=false)
	public String getKupciVrsta() {
		return kupciVrsta;
	}

	public void setKupciVrsta(String kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}

	@Column(name="ID_REZERVACIJE_CHARTER", updatable=false)
	public Long getIdRezervacijeCharter() {
		return idRezervacijeCharter;
	}

	public void setIdRezervacijeCharter(Long idRezervacijeCharter) {
		this.idRezervacijeCharter = idRezervacijeCharter;
	}

	@Column(name="ID_SERVICE_TEMPLATE", updatable=false)
	public Long getIdServiceTemplate() {
		return idServiceTemplate;
	}

	public void setIdServiceTemplate(Long idServiceTemplate) {
		this.idServiceTemplate = idServiceTemplate;
	}

	// Backs both the VESSEL_NS table column and the form text field; isVesselKnown does not look
	// at it.
	@Column(name="PLOVILA_IME", updatable=false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name="NCARD", updatable=false)
	public Long getNcard() {
		return ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	@Column(name="CAS_OD", updatable=false)
	public LocalDateTime getCasOd() {
		return casOd;
	}

	public void setCasOd(LocalDateTime casOd) {
		this.casOd = casOd;
	}

	@Column(name="CAS_DO", updatable=false)
	public LocalDateTime getCasDo() {
		return casDo;
	}

	public void setCasDo(LocalDateTime casDo) {
		this.casDo = casDo;
	}

	@Column(name="USER_COMMENT", updatable=false)
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name="SERVICE_COMMENT", updatable=false)
	public String getServiceComment() {
		return serviceComment;
	}

	public void setServiceComment(String serviceComment) {
		this.serviceComment = serviceComment;
	}

	@Column(name="ID_OWNER_SIGNATURE", updatable=false)
	public Long getIdOwnerSignature() {
		return idOwnerSignature;
	}

	public void setIdOwnerSignature(Long idOwnerSignature) {
		this.idOwnerSignature = idOwnerSignature;
	}

	@Column(name="ID_NAJAVE", updatable=false)
	public Long getIdNajave() {
		return idNajave;
	}

	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}

	@Column(name="SORT", updatable=false)
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	// Bound in the form as a text field captioned IMPORT_BATCH_NUMBER, although the property holds
	// a Long.
	@Column(name="ID_IMPORT_BATCH", updatable=false)
	public Long getIdImportBatch() {
		return idImportBatch;
	}

	public void setIdImportBatch(Long idImportBatch) {
		this.idImportBatch = idImportBatch;
	}

	@Column(name="CALCULATING", updatable=false)
	public String getCalculating() {
		return calculating;
	}

	public void setCalculating(String calculating) {
		this.calculating = calculating;
	}

	@Column(name="CALCULATED_TO", updatable=false)
	public LocalDate getCalculatedTo() {
		return calculatedTo;
	}

	public void setCalculatedTo(LocalDate calculatedTo) {
		this.calculatedTo = calculatedTo;
	}

	@Column(name="ID_STORITVE_STORNO", updatable=false)
	public Long getIdStoritveStorno() {
		return idStoritveStorno;
	}

	public void setIdStoritveStorno(Long idStoritveStorno) {
		this.idStoritveStorno = idStoritveStorno;
	}

	// Backs the PAYER_NS column in both table sets; the form filters by ownerFilter instead.
	@Column(name="OWNER", updatable=false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name="WORKERS_CHARGEABLE", updatable=false)
	public String getWorkersChargeable() {
		return workersChargeable;
	}

	public void setWorkersChargeable(String workersChargeable) {
		this.workersChargeable = workersChargeable;
	}
	
	@Column(name="ID_SALDKONT_GEN", updatable=false)
	public Long getIdSaldkontGen() {
		return idSaldkontGen;
	}
	
	public void setIdSaldkontGen(Long idSaldkontGen) {
		this.idSaldkontGen = idSaldkontGen;
	}
	
	@Column(name="PROFIT_CENTER", updatable=false)
	public String getProfitCenter() {
		return profitCenter;
	}
	
	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	// Backs a WORKER_NP column that the default table set declares with visible=false.
	@Column(name="WORKERS", updatable=false)
	public String getWorkers() {
		return workers;
	}

	public void setWorkers(String workers) {
		this.workers = workers;
	}

	// Right-aligned under PRICE_EXCL_GST in both table sets.
	@Column(name="NETO", updatable=false)
	public BigDecimal getNeto() {
		return neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	// In the full constructor bruto comes before neto, and the copy constructor passes them in
	// that same order.
	@Column(name="BRUTO", updatable=false)
	public BigDecimal getBruto() {
		return bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}

	// hours has no full-constructor parameter, so the copy constructor sets it with its own
	// assignment.
	@Column(name="HOURS", updatable=false)
	public BigDecimal getHours() {
		return hours;
	}

	public void setHours(BigDecimal hours) {
		this.hours = hours;
	}

	@Column(name="ID_FB_ORDER", updatable=false)
	public Long getIdFbOrder() {
		return idFbOrder;
	}

	public void setIdFbOrder(Long idFbOrder) {
		this.idFbOrder = idFbOrder;
	}

	// From here on every getter is @Transient, so these values live only in memory. They hold form
	// inputs such as the date, owner and type filters, flags passed to the searches, and values
	// computed for display.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	@Transient
	public Boolean getMultiselectServiceCodeFilter() {
		return multiselectServiceCodeFilter;
	}

	public void setMultiselectServiceCodeFilter(Boolean multiselectServiceCodeFilter) {
		this.multiselectServiceCodeFilter = multiselectServiceCodeFilter;
	}

	// Returns the held list itself, so a caller that adds to or removes from the result changes
	// this object's filter.
	@Transient
	public List<String> getmStoritveVrstaList() {
		return mStoritveVrstaList;
	}

	// Stores the caller's list itself, so later changes the caller makes to that list show up
	// here. Only the constructor routes lists through CopyUtils.deepCopyList.
	public void setmStoritveVrstaList(List<String> mStoritveVrstaList) {
		this.mStoritveVrstaList = mStoritveVrstaList;
	}

	// Form check box captioned CLOSED_A_1PF with checkBoxMapClass Boolean.
	@Transient
	public Boolean getmStoritveInvoiced() {
		return mStoritveInvoiced;
	}

	public void setmStoritveInvoiced(Boolean mStoritveInvoiced) {
		this.mStoritveInvoiced = mStoritveInvoiced;
	}

	// Form check box captioned HIDE_CANCELLATIONS; the copy constructor sets it outside the
	// delegated call because the full constructor lacks it.
	@Transient
	public Boolean getmStoritveHideCancelled() {
		return mStoritveHideCancelled;
	}

	public void setmStoritveHideCancelled(Boolean mStoritveHideCancelled) {
		this.mStoritveHideCancelled = mStoritveHideCancelled;
	}

	@Transient
	public Boolean getmStoritveInvoicedAndNotReversed() {
		return mStoritveInvoicedAndNotReversed;
	}

	public void setmStoritveInvoicedAndNotReversed(Boolean mStoritveInvoicedAndNotReversed) {
		this.mStoritveInvoicedAndNotReversed = mStoritveInvoicedAndNotReversed;
	}

	@Transient
	public Boolean getmStoritveNotReversed() {
		return mStoritveNotReversed;
	}

	public void setmStoritveNotReversed(Boolean mStoritveNotReversed) {
		this.mStoritveNotReversed = mStoritveNotReversed;
	}

	@Transient
	public Boolean getNotReversedByCreditNote() {
		return notReversedByCreditNote;
	}

	public void setNotReversedByCreditNote(Boolean notReversedByCreditNote) {
		this.notReversedByCreditNote = notReversedByCreditNote;
	}

	@Transient
	public Boolean getMarinaAsFilterValue() {
		return marinaAsFilterValue;
	}

	public void setMarinaAsFilterValue(Boolean marinaAsFilterValue) {
		this.marinaAsFilterValue = marinaAsFilterValue;
	}

	@Transient
	public Boolean getDefaultServiceAsStoritevValue() {
		return defaultServiceAsStoritevValue;
	}

	public void setDefaultServiceAsStoritevValue(Boolean defaultServiceAsStoritevValue) {
		this.defaultServiceAsStoritevValue = defaultServiceAsStoritevValue;
	}

	// This is a separate value from dateFromFilter. DATE_FROM_FILTER binds the form field to
	// dateFromFilter, not to this one, and the same holds for datumOdToFilter and DATE_TO_FILTER.
	@Transient
	public LocalDate getDatumOdFromFilter() {
		return datumOdFromFilter;
	}

	public void setDatumOdFromFilter(LocalDate datumOdFromFilter) {
		this.datumOdFromFilter = datumOdFromFilter;
	}

	@Transient
	public LocalDate getDatumOdToFilter() {
		return datumOdToFilter;
	}

	public void setDatumOdToFilter(LocalDate datumOdToFilter) {
		this.datumOdToFilter = datumOdToFilter;
	}

	@Transient
	public LocalDate getDatumDoFromFilter() {
		return datumDoFromFilter;
	}

	public void setDatumDoFromFilter(LocalDate datumDoFromFilter) {
		this.datumDoFromFilter = datumDoFromFilter;
	}

	@Transient
	public LocalDate getDatumDoToFilter() {
		return datumDoToFilter;
	}

	public void setDatumDoToFilter(LocalDate datumDoToFilter) {
		this.datumDoToFilter = datumDoToFilter;
	}

	// Form check box that pairs ONLY_V with CONTRACT_NP; the copy constructor sets it directly.
	@Transient
	public Boolean getOnlyContracts() {
		return onlyContracts;
	}

	public void setOnlyContracts(Boolean onlyContracts) {
		this.onlyContracts = onlyContracts;
	}

	// Form check box that pairs ONLY_V with TRANSIT_NS; the copy constructor sets it directly.
	@Transient
	public Boolean getOnlyTransit() {
		return onlyTransit;
	}

	public void setOnlyTransit(Boolean onlyTransit) {
		this.onlyTransit = onlyTransit;
	}

	// Form combo box over PlovilaCarina beans keyed by their String "idPlovilaCarina".
	@Transient
	public String getIdPlovilaCarina() {
		return idPlovilaCarina;
	}

	public void setIdPlovilaCarina(String idPlovilaCarina) {
		this.idPlovilaCarina = idPlovilaCarina;
	}

	// Form date field captioned DATE_FROM, and it is set through the full constructor, unlike the
	// datumOd and datumDo bounds.
	@Transient
	public LocalDate getDateFromFilter() {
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
	public Boolean getFilterServicesWithFilledAndEmptyEndDatesSeparately() {
		return filterServicesWithFilledAndEmptyEndDatesSeparately;
	}

	public void setFilterServicesWithFilledAndEmptyEndDatesSeparately(Boolean filterServicesWithFilledAndEmptyEndDatesSeparately) {
		this.filterServicesWithFilledAndEmptyEndDatesSeparately = filterServicesWithFilledAndEmptyEndDatesSeparately;
	}

	// Setter and getter pass this list by reference, so caller and object share one list after
	// either call.
	@Transient
	public List<String> getmDeNaStatusExcludeList() {
		return mDeNaStatusExcludeList;
	}

	public void setmDeNaStatusExcludeList(List<String> mDeNaStatusExcludeList) {
		this.mDeNaStatusExcludeList = mDeNaStatusExcludeList;
	}

	@Transient
	public List<String> getmDeNaStatusIncludeList() {
		return mDeNaStatusIncludeList;
	}

	public void setmDeNaStatusIncludeList(List<String> mDeNaStatusIncludeList) {
		this.mDeNaStatusIncludeList = mDeNaStatusIncludeList;
	}

	// Same reference sharing as the other list properties: the setter stores the argument and the
	// getter returns the stored list.
	@Transient
	public List<Long> getIdStoritveList() {
		return idStoritveList;
	}

	public void setIdStoritveList(List<Long> idStoritveList) {
		this.idStoritveList = idStoritveList;
	}
	
	@Transient
	public List<Long> getIdStoritveExcludeList() {
		return idStoritveExcludeList;
	}

	public void setIdStoritveExcludeList(List<Long> idStoritveExcludeList) {
		this.idStoritveExcludeList = idStoritveExcludeList;
	}

	@Transient
	public List<String> getStoritevList() {
		return storitevList;
	}

	public void setStoritevList(List<String> storitevList) {
		this.storitevList = storitevList;
	}

	@Transient
	public Boolean getWorkOrderAssigned() {
		return workOrderAssigned;
	}

	public void setWorkOrderAssigned(Boolean workOrderAssigned) {
		this.workOrderAssigned = workOrderAssigned;
	}

	// Form text field captioned PAYER_NS; it lives apart from the persisted owner column.
	@Transient
	public String getOwnerFilter() {
		return ownerFilter;
	}

	public void setOwnerFilter(String ownerFilter) {
		this.ownerFilter = ownerFilter;
	}

	// Form check box captioned OTHER_PAYERS, bound to the name "doNotfilterByOwner" as derived
	// from this getter.
	@Transient
	public Boolean getDoNotfilterByOwner() {
		return doNotfilterByOwner;
	}

	public void setDoNotfilterByOwner(Boolean doNotfilterByOwner) {
		this.doNotfilterByOwner = doNotfilterByOwner;
	}

	// Held as Class<?> so any type can be stored; the copy constructor passes the same Class
	// object to the copy.
	@Transient
	public Class<?> getSourceClass() {
		return sourceClass;
	}

	public void setSourceClass(Class<?> sourceClass) {
		this.sourceClass = sourceClass;
	}

	// These Boolean properties use get rather than is, because java.beans recognises the is prefix
	// only for primitive boolean.
	@Transient
	public Boolean getSelectAllServices() {
		return selectAllServices;
	}

	public void setSelectAllServices(Boolean selectAllServices) {
		this.selectAllServices = selectAllServices;
	}

	@Transient
	public Boolean getShowAllResults() {
		return showAllResults;
	}

	public void setShowAllResults(Boolean showAllResults) {
		this.showAllResults = showAllResults;
	}

	// Form date field captioned DATE_NS, the same caption CREDIT_DATE uses.
	@Transient
	public LocalDate getAdditionalChargeDate() {
		return additionalChargeDate;
	}

	public void setAdditionalChargeDate(LocalDate additionalChargeDate) {
		this.additionalChargeDate = additionalChargeDate;
	}

	@Transient
	public LocalDate getCreditDate() {
		return creditDate;
	}

	public void setCreditDate(LocalDate creditDate) {
		this.creditDate = creditDate;
	}

	// Form check box captioned FIRST_PART with checkBoxMapClass Boolean.
	@Transient
	public Boolean getCreditFirstServicePart() {
		return creditFirstServicePart;
	}

	public void setCreditFirstServicePart(Boolean creditFirstServicePart) {
		this.creditFirstServicePart = creditFirstServicePart;
	}

	// Fed by the TYPE_NS combo box in the form, with ids taken from NameValueData "value".
	@Transient
	public String getServiceTypeFilter() {
		return serviceTypeFilter;
	}

	public void setServiceTypeFilter(String serviceTypeFilter) {
		this.serviceTypeFilter = serviceTypeFilter;
	}

	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	// Boolean, so an instance can be selected, not selected or unset (null).
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	@Transient
	public Boolean getDoNotFilterRecurring() {
		return doNotFilterRecurring;
	}

	public void setDoNotFilterRecurring(Boolean doNotFilterRecurring) {
		this.doNotFilterRecurring = doNotFilterRecurring;
	}

	@Transient
	public Boolean getFilterForInvoiceGenerator() {
		return filterForInvoiceGenerator;
	}

	public void setFilterForInvoiceGenerator(Boolean filterForInvoiceGenerator) {
		this.filterForInvoiceGenerator = filterForInvoiceGenerator;
	}

	@Transient
	public Boolean getCalculatePrices() {
		return calculatePrices;
	}

	public void setCalculatePrices(Boolean calculatePrices) {
		this.calculatePrices = calculatePrices;
	}

	@Transient
	public Boolean getExcludeZeroAmount() {
		return excludeZeroAmount;
	}

	public void setExcludeZeroAmount(Boolean excludeZeroAmount) {
		this.excludeZeroAmount = excludeZeroAmount;
	}

	// Right-aligned PRICE_NS column in both table sets; the getter returns only what was set.
	@Transient
	public BigDecimal getBrutoDomacaVrednost() {
		return brutoDomacaVrednost;
	}

	public void setBrutoDomacaVrednost(BigDecimal brutoDomacaVrednost) {
		this.brutoDomacaVrednost = brutoDomacaVrednost;
	}

	// Right-aligned PRICE_FOREIGN column in both table sets; nothing here derives it from the
	// domestic value or from tecaj.
	@Transient
	public BigDecimal getBrutoTujaVrednost() {
		return brutoTujaVrednost;
	}

	public void setBrutoTujaVrednost(BigDecimal brutoTujaVrednost) {
		this.brutoTujaVrednost = brutoTujaVrednost;
	}

	// Though @Transient, this getter writes a field, so reading it, as the copy constructor does
	// on its source, changes the object it is called on.
	@Transient
	public BigDecimal getFirstNonEmptyDiscountValue() {
		// Recomputed on every read from popust, then popust1, then popust2, taking the first one
		// that is not null. A zero discount counts as present and stops the search. For example,
		// popust null, popust1 5 and popust2 10 give 5, and three nulls give null. Whatever was
		// passed to the setter is overwritten by the next call to this getter, which is also the
		// getter the discount table column and the copy constructor read.
		firstNonEmptyDiscountValue = Objects.nonNull(popust) ? popust : Objects.nonNull(popust1) ? popust1 : popust2;
		return firstNonEmptyDiscountValue;
	}

	// A value set here is visible only through the field until the next getter call overwrites it.
	public void setFirstNonEmptyDiscountValue(BigDecimal firstNonEmptyDiscountValue) {
		this.firstNonEmptyDiscountValue = firstNonEmptyDiscountValue;
	}

	@Transient
	public Long getIdSaldkontEdit() {
		return idSaldkontEdit;
	}

	public void setIdSaldkontEdit(Long idSaldkontEdit) {
		this.idSaldkontEdit = idSaldkontEdit;
	}

	// Form text field captioned CO_OWNER; no table set lists it.
	@Transient
	public String getBoatCoowner() {
		return boatCoowner;
	}

	public void setBoatCoowner(String boatCoowner) {
		this.boatCoowner = boatCoowner;
	}

	// Form check box captioned SHOW_PROFORMA_INVOICES; the copy constructor sets it directly
	// because the full constructor lacks it.
	@Transient
	public Boolean getShowQuotes() {
		return showQuotes;
	}

	public void setShowQuotes(Boolean showQuotes) {
		this.showQuotes = showQuotes;
	}

	@Transient
	public String getServiceWorkType() {
		return serviceWorkType;
	}

	public void setServiceWorkType(String serviceWorkType) {
		this.serviceWorkType = serviceWorkType;
	}

	@Transient
	public Boolean getFilterOnlyConfirmedWorkOrderServices() {
		return filterOnlyConfirmedWorkOrderServices;
	}

	public void setFilterOnlyConfirmedWorkOrderServices(Boolean filterOnlyConfirmedWorkOrderServices) {
		this.filterOnlyConfirmedWorkOrderServices = filterOnlyConfirmedWorkOrderServices;
	}

	@Transient
	public Boolean getFilterOnlyLatestServicesOfSameServiceType() {
		return filterOnlyLatestServicesOfSameServiceType;
	}

	public void setFilterOnlyLatestServicesOfSameServiceType(Boolean filterOnlyLatestServicesOfSameServiceType) {
		this.filterOnlyLatestServicesOfSameServiceType = filterOnlyLatestServicesOfSameServiceType;
	}

	// @Transient keeps this read-only, setter-less is-getter out of the property-access mapping;
	// its bean name is "open".
	@Transient
	public boolean isOpen() {
		// Open means nRacuna is blank according to StringUtils.isBlank. Any invoice number makes
		// the service closed.
		return StringUtils.isBlank(nRacuna);
	}

	// Also @Transient, with bean name "closed"; it has no field of its own.
	@Transient
	public boolean isClosed() {
		// Always the exact negation of isOpen, so a service is never both open and closed, nor
		// neither.
		return !isOpen();
	}

	// Bean name "nightsPrice"; the result follows nnstomarNightsPrice on each call and is never
	// stored.
	@Transient
	public boolean isNightsPrice() {
		// The flag is stored as text and matched against the engVal form of YesNoKey.YES through
		// StringUtils.areTrimmedUpperStrEql, not read as a Boolean.
		return StringUtils.areTrimmedUpperStrEql(nnstomarNightsPrice, YesNoKey.YES.engVal());
	}

	// Read-only and derived on each call, so changing idLastnika through its setter changes the
	// answer at once.
	@Transient
	public boolean isOwnerKnown() {
		// Decided by the id alone. The owner name may be filled while idLastnika is null.
		return Objects.nonNull(idLastnika);
	}

	@Transient
	public boolean isVesselKnown() {
		// Decided by idPlovila only, regardless of plovilaIme.
		return Objects.nonNull(idPlovila);
	}

	@Transient
	public boolean isWorkOrderKnown() {
		// Decided by idDn only, regardless of the work order number in mDeNaStevilka.
		return Objects.nonNull(idDn);
	}

	// Declared as Object, so callers get the Long key, or null on an instance with no id set.
	@Override
	@Transient
	public Object getValue() {
		// The ValueNameRetrievable value is the primary key, so two rows with the same service
		// code still stay distinct.
		return idStoritve;
	}

	@Override
	@Transient
	public String getName() {
		// The display name is the service description that the table shows for the NON_INTERNAL
		// usage. getInternalDesc returns the internal one.
		return nnstomarOpis;
	}

	// Pairs with getName: getName gives the NON_INTERNAL description and this gives the internal
	// one, nnstomarInterniOpis.
	@Override
	@Transient
	public String getInternalDesc() {
		return nnstomarInterniOpis;
	}

	// Still @Transient although it comes after the ValueNameRetrievable methods; it backs the
	// CONDITION_NS combo box and is copied outside the full constructor.
	@Transient
	public Long getIdServiceCond() {
		return idServiceCond;
	}

	public void setIdServiceCond(Long idServiceCond) {
		this.idServiceCond = idServiceCond;
	}
}
