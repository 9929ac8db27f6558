/*
 * Maps rows of V_M_DE_NA as a read-only JPA entity and also serves as a search and display bean,
 * because transient properties such as datumDnFrom, group, workOrderMode and the CALC_ values
 * travel on the same instance without ever touching the view. The class annotations describe four
 * table layouts and one form layout purely by property-id strings, and the String constants below
 * supply those ids, so each constant has to equal the bean property name of its getter. Derived
 * getters turn the stored status, type and confirmed codes into enum values on every call, and the
 * yes/no helpers build on those and on the stored counts and ids. toOfferApiData copies a fixed
 * subset of a loaded row into an Offer.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.api.common.data.Offer;
import si.galsavo.mm.enums.NnstatdnType;

@Entity
@Table(name = "V_M_DE_NA") 
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VMDeNa.STEVILKA, captionKey = "NUMBER_NS", position = 10),
				@TableProperties(propertyId = VMDeNa.KOMENTAR, captionKey = "COMMENT_NS", position = 20),
				@TableProperties(propertyId = VMDeNa.DATUM_DN, captionKey = "DATE_NS", position = 30),
				@TableProperties(propertyId = VMDeNa.ID_DN, captionKey = "WORK_ORDER_NUMBER", position = 40),
				@TableProperties(propertyId = VMDeNa.NNSTATDN_OPIS, captionKey = "STATUS_NS", usageType = UsageType.NON_INTERNAL, position = 50),
				@TableProperties(propertyId = VMDeNa.NNSTATDN_INTERNI_OPIS, captionKey = "STATUS_NS", usageType = UsageType.INTERNAL, position = 55),
				@TableProperties(propertyId = VMDeNa.TERMIN_DO, captionKey = "DATE_TO", position = 60),
				@TableProperties(propertyId = VMDeNa.ASSET_NAME, captionKey = "ASSET_NAME_NS", visible = false, position = 65),
				@TableProperties(propertyId = VMDeNa.KUPCI_PRIIMEK_IME, captionKey = "OWNER_NS", position = 70),
				@TableProperties(propertyId = VMDeNa.PLOVILA_IME, captionKey = "BOAT_NAME", position = 80),
				@TableProperties(propertyId = VMDeNa.OFFER_STEVILKA, captionKey = "OFFER_NUMBER", position = 90),
				@TableProperties(propertyId = VMDeNa.USER_KREIRANJA, captionKey = "CREATED_BY", visible = false, position = 100),
				@TableProperties(propertyId = VMDeNa.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 110),
				@TableProperties(propertyId = VMDeNa.USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 120),
				@TableProperties(propertyId = VMDeNa.DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 130) }),
		@TablePropertiesSet(id = VMDeNa.TABLE_PROPERTY_SET_ID_OFFERS, tableProperties = {
				@TableProperties(propertyId = VMDeNa.STEVILKA, captionKey = "NUMBER_NS", position = 10),
				@TableProperties(propertyId = VMDeNa.KOMENTAR, captionKey = "COMMENT_NS", position = 20),
				@TableProperties(propertyId = VMDeNa.KUPCI_PRIIMEK_IME, captionKey = "OWNER_NS", position = 30),
				@TableProperties(propertyId = VMDeNa.DATUM_DN, captionKey = "DATE_NS", position = 40),
				@TableProperties(propertyId = VMDeNa.SKUPAJ, captionKey = "TOTAL_AMOUNT", alignment = Alignment.RIGHT, position = 50),
				@TableProperties(propertyId = VMDeNa.NETO_VALUE, captionKey = "TOTAL_EXCL_GST", alignment = Alignment.RIGHT, position = 55),
				@TableProperties(propertyId = VMDeNa.SUM_ISSUED_INVOICES, captionKey = "INVOICED_A_1ST", alignment = Alignment.RIGHT, position = 60),
				@TableProperties(propertyId = VMDeNa.CALC_COSTS, captionKey = "COST_NP", position = 70, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = VMDeNa.CALC_PROFIT, captionKey = "PROFIT_NS", position = 80, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = VMDeNa.CALC_PLACANO, captionKey = "PAYMENT_NS", position = 82, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = VMDeNa.CALC_INVOICED, captionKey = "INVOICED_A_1ST", position = 84, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = VMDeNa.CALC_OUTSTANDING, captionKey = "OUTSTANDING", position = 86, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = VMDeNa.CALC_RAZLIKA_PLACILO, captionKey = "DIFFERENCE_NS", position = 88, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = VMDeNa.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 90),
				@TableProperties(propertyId = VMDeNa.NNSTATPON_DESCRIPTION, captionKey = "STATUS_NS", position = 100),
				@TableProperties(propertyId = VMDeNa.PLOVILA_IME, captionKey = "BOAT_NAME", position = 110),
				@TableProperties(propertyId = VMDeNa.ID_DN, captionKey = "OFFER_NUMBER", position = 120),
				@TableProperties(propertyId = VMDeNa.TERMIN_DO, captionKey = "DATE_TO", position = 130),
				@TableProperties(propertyId = VMDeNa.USER_KREIRANJA, captionKey = "CREATED_BY", visible = true, position = 140),
				@TableProperties(propertyId = VMDeNa.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 150),
				@TableProperties(propertyId = VMDeNa.USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 160),
				@TableProperties(propertyId = VMDeNa.DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 170) }),
		@TablePropertiesSet(id = VMDeNa.TABLE_PROPERTY_SET_ID_OPEN_WORK_ORDERS, tableProperties = {
				@TableProperties(propertyId = VMDeNa.STEVILKA, captionKey = "NUMBER_NS", position = 10),
				@TableProperties(propertyId = VMDeNa.TERMIN_DO, captionKey = "DATE_TO", position = 20),
				@TableProperties(propertyId = VMDeNa.SERVICE_COMPLETE_AVERAGE, captionKey = "REALISATION_NS", position = 30),
				@TableProperties(propertyId = VMDeNa.PLOVILA_IME, captionKey = "BOAT_NAME", position = 40),
				@TableProperties(propertyId = VMDeNa.KUPCI_PRIIMEK_IME, captionKey = "OWNER_NS", position = 50),
				@TableProperties(propertyId = VMDeNa.NNLOCATION_OPIS, captionKey = "MARINA_LOCATION", usageType = UsageType.NON_INTERNAL, position = 60),
				@TableProperties(propertyId = VMDeNa.NNLOCATION_INTERNI_OPIS, captionKey = "MARINA_LOCATION", usageType = UsageType.INTERNAL, position = 60),
				@TableProperties(propertyId = VMDeNa.USER_KREIRANJA, captionKey = "CREATED_BY", visible = false, position = 70),
				@TableProperties(propertyId = VMDeNa.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 80),
				@TableProperties(propertyId = VMDeNa.USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 90),
				@TableProperties(propertyId = VMDeNa.DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 100) }),
		@TablePropertiesSet(id = VMDeNa.TABLE_PROPERTY_SET_ID_UNINVOICED_WORK_ORDERS, tableProperties = {
				@TableProperties(propertyId = VMDeNa.STEVILKA, captionKey = "WORK_ORDER", position = 10),
				@TableProperties(propertyId = VMDeNa.TERMIN_DO, captionKey = "DATE_TO", position = 20),
				@TableProperties(propertyId = VMDeNa.SKUPAJ, captionKey = "TOTAL_AMOUNT", position = 30, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = VMDeNa.SERVICE_COMPLETE_AVERAGE, captionKey = "REALISATION_NS", position = 40),
				@TableProperties(propertyId = VMDeNa.PLOVILA_IME, captionKey = "BOAT_NAME", position = 50),
				@TableProperties(propertyId = VMDeNa.USER_KREIRANJA, captionKey = "CREATED_BY", visible = false, position = 60),
				@TableProperties(propertyId = VMDeNa.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 70),
				@TableProperties(propertyId = VMDeNa.USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 80),
				@TableProperties(propertyId = VMDeNa.DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 90) })
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VMDeNa.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VMDeNa.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnstatdn.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VMDeNa.CONFIRMED, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnstatpon.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = VMDeNa.TERMIN_DO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VMDeNa.STEVILKA, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VMDeNa.PLOVILA_IME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VMDeNa.KUPCI_IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VMDeNa.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VMDeNa.DATUM_DN_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VMDeNa.DATUM_DN_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VMDeNa.GROUP, captionKey = "SERVICE_GROUP", fieldType = FieldType.COMBO_BOX, beanClass = Nngrusto.class, beanIdClass = String.class, beanPropertyId = "ngrupa"),
				@FormProperties(propertyId = VMDeNa.DO_NOT_FILTER_BY_OWNER, captionKey = "OTHER_PAYERS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
				@FormProperties(propertyId = VMDeNa.EXCLUDE_ENTRIES_WITH_MAINTENANCE_PLAN, captionKey = "SHOW_ONLY_UNSCHEDULED", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
				@FormProperties(propertyId = VMDeNa.PROFITNI_CENTER, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX, beanClass = Nnpc.class, beanIdClass = String.class, beanPropertyId = "sifra") })
})

public class VMDeNa implements Serializable, ValueNameRetrievable {

	// Fixed at 1L. Java serialization accepts a stream written by another layout of this class
	// only while this number matches. Changing it makes those streams fail to deserialize.
	private static final long serialVersionUID = 1L;

	// Id of the offers TablePropertiesSet; the other sets use the constants below and the literal
	// "default". This set alone shows NETO_VALUE, SUM_ISSUED_INVOICES, DESCRIPTION,
	// NNSTATPON_DESCRIPTION and the CALC_ values, with the money columns right-aligned. In this
	// set ID_DN carries the caption OFFER_NUMBER, whereas the default set labels it
	// WORK_ORDER_NUMBER.
	public static final String TABLE_PROPERTY_SET_ID_OFFERS = "tablePropertySetIdOffers";
	// Id of the open work orders set. It shows SERVICE_COMPLETE_AVERAGE under REALISATION_NS and
	// gives the location in two entries. NNLOCATION_OPIS is for UsageType.NON_INTERNAL and
	// NNLOCATION_INTERNI_OPIS is for UsageType.INTERNAL, and the two share caption MARINA_LOCATION
	// and position 60.
	public static final String TABLE_PROPERTY_SET_ID_OPEN_WORK_ORDERS = "tablePropertySetIdOpenWorkOrders";
	// Id of the uninvoiced work orders set: STEVILKA under caption WORK_ORDER, TERMIN_DO, SKUPAJ
	// right-aligned, SERVICE_COMPLETE_AVERAGE and PLOVILA_IME, followed by the four audit columns
	// hidden with visible = false.
	public static final String TABLE_PROPERTY_SET_ID_UNINVOICED_WORK_ORDERS = "tablePropertySetIdUninvoicedWorkOrders";

	// Property ids referenced from the class annotations. Each value equals the bean property name
	// derived from its getter, for example idDn for getIdDn, because the annotations name
	// properties only through these strings. Renaming a getter without updating its constant
	// breaks that link. Positions in the sets mostly step by 10, and values such as 55, 65, 82 or
	// 86 slot a column between two neighbours.
	public static final String ID_DN = "idDn";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PREDRACUN = "idPredracun";
	public static final String ID_RACUNA = "idRacuna";
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String DATUM_DN = "datumDn";
	public static final String TERMIN_DO = "terminDo";
	public static final String SKUPAJ = "skupaj";
	public static final String SKUPAJ_VAL = "skupajVal";
	public static final String STATUS = "status";
	public static final String ORG_STATUS = "orgStatus";
	public static final String STEVILKA = "stevilka";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	// In the default form set this is a combo box over Nnstatpon keyed by its code property, while
	// STATUS uses Nnstatdn keyed by sifra. Both are captioned STATUS_NS.
	public static final String CONFIRMED = "confirmed";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	// Shown in the table sets under OWNER_NS. The form instead offers KUPCI_IME and KUPCI_PRIIMEK
	// as two separate text fields.
	public static final String KUPCI_PRIIMEK_IME = "kupciPriimekIme";
	public static final String KUPCI_VALUTA_PLACILA = "kupciValutaPlacila";
	// The default table set lists this and NNSTATDN_INTERNI_OPIS at positions 50 and 55 with the
	// same caption STATUS_NS. They are split by UsageType.NON_INTERNAL and UsageType.INTERNAL.
	public static final String NNSTATDN_OPIS = "nnstatdnOpis";
	public static final String NNSTATDN_INTERNI_OPIS = "nnstatdnInterniOpis";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";

	public static final String KOMENTAR = "komentar";
	// Form combo box over Nnlocation whose ids are Long values taken from its id property,
	// matching the Long type of nnlocationId.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNLOCATION_OPIS = "nnlocationOpis";
	public static final String NNLOCATION_INTERNI_OPIS = "nnlocationInterniOpis";

	// Appears in the open and uninvoiced work order sets, both times under caption REALISATION_NS.
	public static final String SERVICE_COMPLETE_AVERAGE = "serviceCompleteAverage";
	public static final String SUM_ISSUED_PAYMENTS = "sumIssuedPayments";
	public static final String CRANE_PLAN_COUNT = "cranePlanCount";

	public static final String ID_OWNER_SIGNATURE = "idOwnerSignature";
	public static final String TYPE = "type";
	public static final String NNSTATPON_DESCRIPTION = "nnstatponDescription";
	public static final String OFFER_STEVILKA = "offerStevilka";

	public static final String ID_ASSET = "idAsset";
	// Listed in the default table set but hidden there with visible = false.
	public static final String ASSET_NAME = "assetName";
	public static final String MAINTENANCE_PLAN_COUNT = "maintenancePlanCount";

	// Form combo box over Nnpc keyed by its sifra property and captioned PROFIT_CENTER.
	public static final String PROFITNI_CENTER = "profitniCenter";

	public static final String APPROVED_BY = "approvedBy";
	public static final String APPROVED_ON = "approvedOn";
	public static final String USER_REFERENCE = "userReference";
	// Shown only in the offers table set. toOfferApiData also copies it into the Offer
	// description.
	public static final String DESCRIPTION = "description";
	public static final String SUM_ISSUED_INVOICES = "sumIssuedInvoices";
	public static final String NETO_VALUE = "netoValue";
	public static final String BRUTO_VALUE = "brutoValue";
	public static final String SUM_CLOSED_PAYMENTS = "sumClosedPayments";
	public static final String SUM_CLOSED_INVOICES = "sumClosedInvoices";

	// These two name transient properties, not columns. The default form binds them as date fields
	// captioned DATE_FROM and DATE_TO, so an instance filled from that form carries a date range
	// rather than row data.
	public static final String DATUM_DN_FROM = "datumDnFrom";
	public static final String DATUM_DN_TO = "datumDnTo";

	// Form combo box over Nngrusto keyed by ngrupa. The backing property is transient, so its
	// value never reaches or comes from the view.
	public static final String GROUP = "group";
	// The value keeps the lowercase f of getDoNotfilterByOwner so that it resolves to that
	// property. The form shows it as a check box mapped to Boolean and captioned OTHER_PAYERS.
	public static final String DO_NOT_FILTER_BY_OWNER = "doNotfilterByOwner";
	// Form check box mapped to Boolean and captioned SHOW_ONLY_UNSCHEDULED, bound to the transient
	// excludeEntriesWithMaintenancePlan.
	public static final String EXCLUDE_ENTRIES_WITH_MAINTENANCE_PLAN = "excludeEntriesWithMaintenancePlan";

	// The CALC_ ids name transient properties that only the offers table set displays. The view
	// never fills them, so on a loaded row they are null until code calls their setters.
	public static final String CALC_INVOICED = "calcInvoiced";
	public static final String CALC_COSTS = "calcCosts";
	public static final String CALC_PROFIT = "calcProfit";
	public static final String CALC_PLACANO = "calcPlacano";
	public static final String CALC_OUTSTANDING = "calcOutstanding";
	public static final String CALC_RAZLIKA_PLACILO = "calcRazlikaPlacilo";

	// Backing fields for property access. The mapping is taken from the annotated getters, so
	// these fields can be renamed without changing any column.
	private Long idDn;
	private Long idLastnika;
	// Has no property-id constant, so no table or form entry names it. isBoatKnown reads it, and
	// toOfferApiData copies it as the boat id.
	private Long idPlovila;
	private Long idPogodbe;
	private Long idPredracun;
	private Long idRacuna;
	private Long idRezervacije;
	private LocalDate datumDn;
	private LocalDate terminDo;
	private BigDecimal skupaj;
	private BigDecimal skupajVal;
	// Raw status code; getStatusType converts it through NnstatdnType.fromCode, and isOffer and
	// isClosedOffer depend on it through that conversion.
	private String status;
	private String orgStatus;
	private String stevilka;
	private String userKreiranja;
	private LocalDateTime datumKreiranja;
	private String userSpremembe;
	private LocalDateTime datumSpremembe;
	// Raw code turned into MDeNa.ConfirmedType by getConfirmedType.
	private String confirmed;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciPriimekIme;
	private String kupciValutaPlacila;
	private String nnstatdnOpis;
	private String nnstatdnInterniOpis;
	private String plovilaIme;
	private String lastnikObvescen;
	private String komentar;
	private Long nnlocationId;
	private String nnlocationOpis;
	private String nnlocationInterniOpis;
	private BigDecimal serviceCompleteAverage;
	private BigDecimal sumIssuedPayments;
	// Boxed Long, so a null from the view stays null here; isCranePlanKnown treats null as 0.
	private Long cranePlanCount;
	// isOwnerSignatureKnown tests only this field for null, so any non-null value, zero included,
	// counts as known.
	private Long idOwnerSignature;
	// Raw code turned into MDeNa.WorkOrderType by getWorkOrderType.
	private String type;
	private String nnstatponDescription;
	private String offerStevilka;
	private Long idAsset;
	private String assetName;
	private Long maintenancePlanCount;
	private String profitniCenter;
	private String approvedBy;
	private LocalDateTime approvedOn;
	private String userReference;
	private String description;
	private BigDecimal sumIssuedInvoices;
	private BigDecimal netoValue;
	private BigDecimal brutoValue;
	private BigDecimal sumClosedPayments;
	private BigDecimal sumClosedInvoices;
	// From here down to calcRazlikaPlacilo the fields back @Transient getters. They are never
	// loaded from the view and never written to it, and they exist only on the instance.
	private Integer numberOfRows;
	private String tablePropertySetId;
	private LocalDate datumDnFrom;
	private LocalDate datumDnTo;
	private String group;
	private Boolean doNotfilterByOwner;
	private Long idWebCall;
	private Boolean excludeEntriesWithCranePlan;
	private Boolean excludeEntriesWithMaintenancePlan;
	// Primitive, so it starts as false and can never be null, unlike the Boolean flags around it,
	// which start as null.
	private boolean selectionProcedure;
	private String statusExclude;
	// "Y" keeps only the work orders that have a document in the owner's files.
	private String documentPresent;
	// Stays null until set. getWorkOrderMode substitutes WORK_ORDER while it is null.
	private MDeNa.WorkOrderModeType workOrderMode;
	private BigDecimal calcCosts;
	private BigDecimal calcProfit;
	private BigDecimal calcPlacano;
	private BigDecimal calcInvoiced;
	private BigDecimal calcOutstanding;
	private BigDecimal calcRazlikaPlacilo;

	// Identifier of the entity. Putting @Id on this getter is what fixes property access for the
	// class, and getValue returns the same id.
	@Id
	@Column(name = "ID_DN", updatable = false)
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "CONFIRMED", updatable = false)
	public String getConfirmed() {
		return confirmed;
	}

	public void setConfirmed(String confirmed) {
		this.confirmed = confirmed;
	}

	// Copied into the Offer date by toOfferApiData. The transient datumDnFrom and datumDnTo share
	// its type, LocalDate.
	@Column(name = "DATUM_DN", updatable = false)
	public LocalDate getDatumDn() {
		return datumDn;
	}

	public void setDatumDn(LocalDate datumDn) {
		this.datumDn = datumDn;
	}

	// Read by isOwnerKnown and copied as the customer id by toOfferApiData.
	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}
	
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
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

	@Column(name = "ID_PREDRACUN", updatable = false)
	public Long getIdPredracun() {
		return idPredracun;
	}
	
	public void setIdPredracun(Long idPredracun) {
		this.idPredracun = idPredracun;
	}

	@Column(name = "ID_RACUNA", updatable = false)
	public Long getIdRacuna() {
		return idRacuna;
	}
	
	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	@Column(name = "ID_REZERVACIJE", updatable = false)
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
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

	@Column(name = "KUPCI_PRIIMEK_IME", updatable = false)
	public String getKupciPriimekIme() {
		return kupciPriimekIme;
	}

	public void setKupciPriimekIme(String kupciPriimekIme) {
		this.kupciPriimekIme = kupciPriimekIme;
	}

	@Column(name = "KUPCI_VALUTA_PLACILA", updatable = false)
	public String getKupciValutaPlacila() {
		return kupciValutaPlacila;
	}

	public void setKupciValutaPlacila(String kupciValutaPlacila) {
		this.kupciValutaPlacila = kupciValutaPlacila;
	}

	@Column(name = "NNSTATDN_OPIS", updatable = false)
	public String getNnstatdnOpis() {
		return nnstatdnOpis;
	}

	public void setNnstatdnOpis(String nnstatdnOpis) {
		this.nnstatdnOpis = nnstatdnOpis;
	}

	@Column(name = "NNSTATDN_INTERNI_OPIS", updatable = false)
	public String getNnstatdnInterniOpis() {
		return nnstatdnInterniOpis;
	}

	public void setNnstatdnInterniOpis(String nnstatdnInterniOpis) {
		this.nnstatdnInterniOpis = nnstatdnInterniOpis;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	// Shown under TOTAL_AMOUNT in the offers and uninvoiced sets, right-aligned, and copied as the
	// Offer total.
	@Column(name = "SKUPAJ", updatable = false)
	public BigDecimal getSkupaj() {
		return skupaj;
	}

	public void setSkupaj(BigDecimal skupaj) {
		this.skupaj = skupaj;
	}

	@Column(name = "SKUPAJ_VAL", updatable = false)
	public BigDecimal getSkupajVal() {
		return skupajVal;
	}

	public void setSkupajVal(BigDecimal skupajVal) {
		this.skupajVal = skupajVal;
	}

	// The setter stores the raw code only. getStatusType, isOffer and isClosedOffer convert it
	// again on each call, so a changed status shows up at once.
	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "ORG_STATUS", updatable = false)
	public String getOrgStatus() {
		return orgStatus;
	}

	public void setOrgStatus(String orgStatus) {
		this.orgStatus = orgStatus;
	}

	@Column(name = "STEVILKA", updatable = false)
	public String getStevilka() {
		return stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	@Column(name = "TERMIN_DO", updatable = false)
	public LocalDate getTerminDo() {
		return terminDo;
	}

	public void setTerminDo(LocalDate terminDo) {
		this.terminDo = terminDo;
	}

	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "LASTNIK_OBVESCEN", updatable = false)
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}

	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}

	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	// Copied as the location id into the Offer. The form combo over Nnlocation uses the same Long
	// id type.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "NNLOCATION_OPIS", updatable = false)
	public String getNnlocationOpis() {
		return nnlocationOpis;
	}

	public void setNnlocationOpis(String nnlocationOpis) {
		this.nnlocationOpis = nnlocationOpis;
	}

	@Column(name = "NNLOCATION_INTERNI_OPIS", updatable = false)
	public String getNnlocationInterniOpis() {
		return nnlocationInterniOpis;
	}

	public void setNnlocationInterniOpis(String nnlocationInterniOpis) {
		this.nnlocationInterniOpis = nnlocationInterniOpis;
	}

	@Column(name = "SERVICE_COMPLETE_AVERAGE", updatable = false)
	public BigDecimal getServiceCompleteAverage() {
		return serviceCompleteAverage;
	}

	public void setServiceCompleteAverage(BigDecimal serviceCompleteAverage) {
		this.serviceCompleteAverage = serviceCompleteAverage;
	}

	@Column(name = "SUM_ISSUED_PAYMENTS", updatable = false)
	public BigDecimal getSumIssuedPayments() {
		return sumIssuedPayments;
	}

	public void setSumIssuedPayments(BigDecimal sumIssuedPayments) {
		this.sumIssuedPayments = sumIssuedPayments;
	}

	// Only isCranePlanKnown interprets this count, which is positive or not after null is taken as
	// zero.
	@Column(name = "CRANE_PLAN_COUNT", updatable = false)
	public Long getCranePlanCount() {
		return cranePlanCount;
	}

	public void setCranePlanCount(Long cranePlanCount) {
		this.cranePlanCount = cranePlanCount;
	}

	@Column(name = "ID_OWNER_SIGNATURE", updatable = false)
	public Long getIdOwnerSignature() {
		return idOwnerSignature;
	}

	public void setIdOwnerSignature(Long idOwnerSignature) {
		this.idOwnerSignature = idOwnerSignature;
	}

	@Column(name = "TYPE", updatable = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "NNSTATPON_DESCRIPTION", updatable = false)
	public String getNnstatponDescription() {
		return nnstatponDescription;
	}

	public void setNnstatponDescription(String nnstatponDescription) {
		this.nnstatponDescription = nnstatponDescription;
	}

	@Column(name = "OFFER_STEVILKA", updatable = false)
	public String getOfferStevilka() {
		return offerStevilka;
	}

	public void setOfferStevilka(String offerStevilka) {
		this.offerStevilka = offerStevilka;
	}

	@Column(name = "ID_ASSET", updatable = false)
	public Long getIdAsset() {
		return idAsset;
	}

	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}

	@Column(name = "ASSET_NAME", updatable = false)
	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	// Interpreted by isMaintenancePlanKnown in the same way as the crane plan count.
	@Column(name = "MAINTENANCE_PLAN_COUNT", updatable = false)
	public Long getMaintenancePlanCount() {
		return maintenancePlanCount;
	}

	public void setMaintenancePlanCount(Long maintenancePlanCount) {
		this.maintenancePlanCount = maintenancePlanCount;
	}

	@Column(name = "PROFITNI_CENTER", updatable = false)
	public String getProfitniCenter() {
		return profitniCenter;
	}

	public void setProfitniCenter(String profitniCenter) {
		this.profitniCenter = profitniCenter;
	}

	@Column(name = "APPROVED_BY", updatable = false)
	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	@Column(name = "APPROVED_ON", updatable = false)
	public LocalDateTime getApprovedOn() {
		return approvedOn;
	}

	public void setApprovedOn(LocalDateTime approvedOn) {
		this.approvedOn = approvedOn;
	}

	@Column(name = "USER_REFERENCE", updatable = false)
	public String getUserReference() {
		return userReference;
	}

	public void setUserReference(String userReference) {
		this.userReference = userReference;
	}

	@Column(name = "DESCRIPTION", updatable = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "SUM_ISSUED_INVOICES", updatable = false)
	public BigDecimal getSumIssuedInvoices() {
		return sumIssuedInvoices;
	}

	public void setSumIssuedInvoices(BigDecimal sumIssuedInvoices) {
		this.sumIssuedInvoices = sumIssuedInvoices;
	}

	@Column(name = "NETO_VALUE", updatable = false)
	public BigDecimal getNetoValue() {
		return netoValue;
	}

	public void setNetoValue(BigDecimal netoValue) {
		this.netoValue = netoValue;
	}

	@Column(name = "BRUTO_VALUE", updatable = false)
	public BigDecimal getBrutoValue() {
		return brutoValue;
	}

	public void setBrutoValue(BigDecimal brutoValue) {
		this.brutoValue = brutoValue;
	}

	@Column(name = "SUM_CLOSED_PAYMENTS", updatable = false)
	public BigDecimal getSumClosedPayments() {
		return sumClosedPayments;
	}

	public void setSumClosedPayments(BigDecimal sumClosedPayments) {
		this.sumClosedPayments = sumClosedPayments;
	}

	@Column(name = "SUM_CLOSED_INVOICES", updatable = false)
	public BigDecimal getSumClosedInvoices() {
		return sumClosedInvoices;
	}

	public void setSumClosedInvoices(BigDecimal sumClosedInvoices) {
		this.sumClosedInvoices = sumClosedInvoices;
	}

	// Under property access, every getter and setter pair would otherwise be taken as a view
	// column. @Transient on this and each following getter keeps row count, criteria, modes and
	// calculated values out of the mapping, and removing it would make the provider look for a
	// column.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	// Transient, so this string lives only on the instance and plays no part in loading rows. Its
	// setter accepts any value, and TABLE_PROPERTY_SET_ID_OFFERS and the other two constants name
	// the non-default table sets.
	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	// Start of the datumDn range entered through the DATE_FROM form field. Transient, so it is
	// unrelated to any loaded value.
	@Transient
	public LocalDate getDatumDnFrom() {
		return datumDnFrom;
	}

	public void setDatumDnFrom(LocalDate datumDnFrom) {
		this.datumDnFrom = datumDnFrom;
	}

	@Transient
	public LocalDate getDatumDnTo() {
		return datumDnTo;
	}

	public void setDatumDnTo(LocalDate datumDnTo) {
		this.datumDnTo = datumDnTo;
	}

	@Transient
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	// Boolean rather than boolean, so it has three states: null before the form or code sets it,
	// then TRUE or FALSE. Callers reading it must handle null.
	@Transient
	public Boolean getDoNotfilterByOwner() {
		return doNotfilterByOwner;
	}

	public void setDoNotfilterByOwner(Boolean doNotfilterByOwner) {
		this.doNotfilterByOwner = doNotfilterByOwner;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	// No property-id constant refers to this flag, so it is set only from code. It sits alongside
	// cranePlanCount, which the view supplies.
	@Transient
	public Boolean getExcludeEntriesWithCranePlan() {
		return excludeEntriesWithCranePlan;
	}

	public void setExcludeEntriesWithCranePlan(Boolean excludeEntriesWithCranePlan) {
		this.excludeEntriesWithCranePlan = excludeEntriesWithCranePlan;
	}

	@Transient
	public Boolean getExcludeEntriesWithMaintenancePlan() {
		return excludeEntriesWithMaintenancePlan;
	}

	public void setExcludeEntriesWithMaintenancePlan(Boolean excludeEntriesWithMaintenancePlan) {
		this.excludeEntriesWithMaintenancePlan = excludeEntriesWithMaintenancePlan;
	}

	// Uses the is prefix because the type is primitive boolean. It reads false unless set.
	@Transient
	public boolean isSelectionProcedure() {
		return selectionProcedure;
	}

	public void setSelectionProcedure(boolean selectionProcedure) {
		this.selectionProcedure = selectionProcedure;
	}

	// Plain transient string; this class neither parses nor checks its content.
	@Transient
	public String getStatusExclude() {
		return statusExclude;
	}

	public void setStatusExclude(String statusExclude) {
		this.statusExclude = statusExclude;
	}

	@Transient
	public String getDocumentPresent() {
		return documentPresent;
	}

	public void setDocumentPresent(String documentPresent) {
		this.documentPresent = documentPresent;
	}

	// Never returns null. While the field is unset, or after setWorkOrderMode(null), it returns
	// MDeNa.WorkOrderModeType.WORK_ORDER. Example: a freshly constructed instance reports
	// WORK_ORDER before any setter has run.
	@Transient
	public MDeNa.WorkOrderModeType getWorkOrderMode() {
		return Objects.isNull(workOrderMode) ? MDeNa.WorkOrderModeType.WORK_ORDER : workOrderMode;
	}

	public void setWorkOrderMode(MDeNa.WorkOrderModeType workOrderMode) {
		this.workOrderMode = workOrderMode;
	}

	// Transient result slot for the offers table column CALC_COSTS, which is right-aligned under
	// COST_NP. It stays null on a loaded row until set.
	@Transient
	public BigDecimal getCalcCosts() {
		return calcCosts;
	}

	public void setCalcCosts(BigDecimal calcCosts) {
		this.calcCosts = calcCosts;
	}

	// Same pattern as calcCosts, displayed under PROFIT_NS. The value is whatever a caller stores;
	// this class computes nothing from the other amounts.
	@Transient
	public BigDecimal getCalcProfit() {
		return calcProfit;
	}

	public void setCalcProfit(BigDecimal calcProfit) {
		this.calcProfit = calcProfit;
	}

	@Transient
	public BigDecimal getCalcPlacano() {
		return calcPlacano;
	}

	public void setCalcPlacano(BigDecimal calcPlacano) {
		this.calcPlacano = calcPlacano;
	}

	@Transient
	public BigDecimal getCalcInvoiced() {
		return calcInvoiced;
	}

	public void setCalcInvoiced(BigDecimal calcInvoiced) {
		this.calcInvoiced = calcInvoiced;
	}

	// Displayed under OUTSTANDING in the offers set, and filled only by callers.
	@Transient
	public BigDecimal getCalcOutstanding() {
		return calcOutstanding;
	}

	public void setCalcOutstanding(BigDecimal calcOutstanding) {
		this.calcOutstanding = calcOutstanding;
	}

	@Transient
	public BigDecimal getCalcRazlikaPlacilo() {
		return calcRazlikaPlacilo;
	}

	public void setCalcRazlikaPlacilo(BigDecimal calcRazlikaPlacilo) {
		this.calcRazlikaPlacilo = calcRazlikaPlacilo;
	}

	// Converts type on every call through MDeNa.WorkOrderType.fromCode, with no caching, so
	// setType changes the result immediately. It has no setter, and @Transient keeps it out of the
	// mapping.
	@Transient
	public MDeNa.WorkOrderType getWorkOrderType() {
		return MDeNa.WorkOrderType.fromCode(type);
	}
	
	// Converts status through NnstatdnType.fromCode on every call. isOffer and isClosedOffer both
	// go through this method, so they share its result for the current code.
	@Transient
	public NnstatdnType getStatusType() {
		return NnstatdnType.fromCode(status);
	}

	// Converts confirmed through MDeNa.ConfirmedType.fromCode on every call, so the enum always
	// follows the current raw code.
	@Transient
	public MDeNa.ConfirmedType getConfirmedType() {
		return MDeNa.ConfirmedType.fromCode(confirmed);
	}

	// Delegates to the NnstatdnType returned by getStatusType. The answer depends only on status,
	// never on type or confirmed.
	@Transient
	public boolean isOffer() {
		return getStatusType().isOffer();
	}

	// Same route as isOffer, asking the status type whether it marks a closed offer.
	@Transient
	public boolean isClosedOffer() {
		return getStatusType().isClosedOffer();
	}
	
	// Judged by NumberUtils.isNotEmptyOrZero on idPlovila, not by the plain null check that
	// isOwnerSignatureKnown uses.
	@Transient
	public boolean isBoatKnown() {
		return NumberUtils.isNotEmptyOrZero(idPlovila);
	}
	
	// Same test as isBoatKnown, applied to idLastnika.
	@Transient
	public boolean isOwnerKnown() {
		return NumberUtils.isNotEmptyOrZero(idLastnika);
	}
	
	// NumberUtils.zeroIfNull maps a null count to 0 before the comparison. Example: cranePlanCount
	// null gives 0, which is not greater than 0, so false; cranePlanCount 3 gives true; 0 or a
	// negative count gives false.
	@Transient
	public boolean isCranePlanKnown() {
		if (NumberUtils.zeroIfNull(cranePlanCount) > 0L) {
			return true;
		}
		
		return false;
	}
	
	// Same rule as isCranePlanKnown, on maintenancePlanCount. Example: null or 0 gives false, and
	// 1 gives true.
	@Transient
	public boolean isMaintenancePlanKnown() {
		if (NumberUtils.zeroIfNull(maintenancePlanCount) > 0L) {
			return true;
		}
		
		return false;
	}
	
	// Only a null check, so an idOwnerSignature of 0 still reports true.
	@Transient
	public boolean isOwnerSignatureKnown() {
		return Objects.nonNull(idOwnerSignature);
	}
	
	// ValueNameRetrievable value: the row identifier idDn as an Object, null on an instance whose
	// id was never set.
	@Transient
	@Override
	public Object getValue() {
		return idDn;
	}
	
	// ValueNameRetrievable name: stevilka, the same property the table sets show first under
	// NUMBER_NS.
	@Transient
	@Override
	public String getName() {
		return stevilka;
	}
	
	// Returns stevilka as well, so name and internal description always agree. This differs from
	// status and location, which keep separate internal description columns.
	@Transient
	@Override
	public String getInternalDesc() {
		return stevilka;
	}

	// The work order as an offer of the REST API.
	@Transient
	public Offer toOfferApiData() {
		// Builds a fresh Offer on every call, so changing the returned object leaves this entity
		// untouched. Only ten properties are copied. The status text is nnstatdnOpis, never
		// nnstatdnInterniOpis, and netoValue, sumIssuedInvoices, the CALC_ values and the audit
		// columns are not carried over.
		Offer offer = new Offer();
		offer.setOfferId(idDn);
		offer.setNumber(stevilka);
		offer.setDate(datumDn);
		offer.setCustomerId(idLastnika);
		offer.setBoatId(idPlovila);
		offer.setLocationId(nnlocationId);
		offer.setStatus(status);
		offer.setStatusDescription(nnstatdnOpis);
		offer.setDescription(description);
		offer.setTotal(skupaj);
		return offer;
	}
	
}
