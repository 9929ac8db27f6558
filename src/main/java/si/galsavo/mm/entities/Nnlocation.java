/*
 * Maps one location row to a JPA entity using property access, and also declares named JPQL
 * queries plus table and form layouts through the project's annotations. The queries, layouts and
 * data meet through the property-name string constants. Every JPQL path, named parameter and
 * propertyId is built from one of them, and each constant equals the bean property name of a
 * getter. Transient getters add values that are derived or never stored: secondary length and
 * width scaled by a static settings factor, conversions to the API Location and CodelistData
 * types, the ValueNameRetrievable value/name pair, and UI or search state that only lives on the
 * instance.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.api.common.data.Location;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.utils.data.CodelistData;

/**
 * The JPQL strings are concatenated from the property constants, so the parameter names equal the
 * property names. For example, QUERY_NAME_GET_ALL_ACTIVE_BY_SIFRA expands to "SELECT L FROM
 * Nnlocation L WHERE L.sifra = :sifra AND L.akt = 'Y'". All queries except the merchant one filter
 * on akt = 'Y', so rows with any other akt value are skipped. Only the nnfirmaId and idGroup
 * queries order their result, by id ascending. The subquery on Nndvigal uses literal property
 * names rather than constants. In the default table set the secondary length and width take
 * positions 55 and 65, between their primary values and the next column.
 */
@Entity
@NamedQueries(value = {
	@NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE_BY_ID,
		query = "SELECT L FROM Nnlocation L WHERE L.id = :" + Nnlocation.ID + " AND L." + Nnlocation.AKT + " = 'Y'"),	
	@NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE_BY_SIFRA,
	 query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.SIFRA + " = :" + Nnlocation.SIFRA + " AND L." + Nnlocation.AKT + " = 'Y'"),
	 @NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE_BY_OPIS,
	 query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.OPIS + " = :" + Nnlocation.OPIS + " AND L." + Nnlocation.AKT + " = 'Y'"),
	 @NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE_WITH_NON_NULL_STEVILKA,
	 query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.AKT + " = 'Y' AND L." + Nnlocation.STEVILKA + " IS NOT NULL"),
	 @NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE_BY_NNFIRMA_ID,
		query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.NNFIRMA_ID + " = :" + Nnlocation.NNFIRMA_ID + " AND L." 
				+ Nnlocation.AKT + " = 'Y' ORDER BY L." + Nnlocation.ID + " ASC"),
	@NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_GROUP,
		query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.ID_GROUP + " = :" + Nnlocation.ID_GROUP + " AND L." 
				+ Nnlocation.AKT + " = 'Y' ORDER BY L." + Nnlocation.ID + " ASC"),
	 @NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE,
	 query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.AKT + " = 'Y'"),
	@NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE_BY_PROFIT_CENTER,
	 query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.AKT + " = 'Y' AND L." + Nnlocation.PROFIT_CENTER + " = :" + Nnlocation.PROFIT_CENTER),
	 @NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_ACTIVE_FOR_LAUNCH_MY_BOAT,
	 query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.AKT + " = 'Y' AND L." + Nnlocation.ID + " IN "
	 		+ "(select N.nnlocationId from Nndvigal N "
	 		+ "where N.onlineBooking='Y')"),
	@NamedQuery(name = Nnlocation.QUERY_NAME_GET_ALL_FOR_MERCHANT_UUID,
	 query = "SELECT L FROM Nnlocation L WHERE L." + Nnlocation.MERCHANT_UUID + " = :" + Nnlocation.MERCHANT_UUID)
})
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(
			id = "default",
			tableProperties = {
					@TableProperties(propertyId=Nnlocation.OPIS,captionKey="DESCRIPTION_NS", position = 10),
					@TableProperties(propertyId=Nnlocation.SIFRA,captionKey="CODE_NS", position = 20),
					@TableProperties(propertyId=Nnlocation.SITE_CODE,captionKey="SITE_CODE_NS", position = 30),
					@TableProperties(propertyId=Nnlocation.STEVILKA,captionKey="NUMBER_NS", position = 40),
					@TableProperties(propertyId=Nnlocation.DOLZINA,captionKey="LENGTH_NS", position = 50),
					@TableProperties(propertyId=Nnlocation.DOLZINA_SECONDARY,captionKey="SECONDARY_LENGTH", position = 55),
					@TableProperties(propertyId=Nnlocation.SIRINA,captionKey="WIDTH_NS", position = 60),
					@TableProperties(propertyId=Nnlocation.SIRINA_SECONDARY,captionKey="SECONDARY_WIDTH", position = 65),
					@TableProperties(propertyId=Nnlocation.BARVA,captionKey="COLOR_NS", position = 70)
			}),
		@TablePropertiesSet(id = Nnlocation.TABLE_PROPERTY_QUICK_SELECTION,tableProperties = {
			@TableProperties(propertyId = Nnlocation.OPIS, captionKey = "MARINA_LOCATION", position = 10)}),
		@TablePropertiesSet(id = Nnlocation.TABLE_PROPERTY_QUICK_MULTIPLE_SELECTION,tableProperties = {
			@TableProperties(propertyId = Nnlocation.SELECTED, position = 10, widthPoints = 25,formFieldReadOnly = 
				false,formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50,formFieldCheckBoxMapClass = Boolean.class),
			@TableProperties(propertyId = Nnlocation.OPIS, captionKey = "MARINA_LOCATION", position = 20)})
	})
@FormPropertiesSets(
	formPropertiesSets = @FormPropertiesSet(
			id = "default",
			formProperties = {
					@FormProperties(propertyId=Nnlocation.ID, captionKey="MARINA_LOCATION",fieldType=FieldType.COMBO_BOX,
							beanClass = Nnlocation.class,beanIdClass = Long.class,beanPropertyId = Nnlocation.ID),
					@FormProperties(propertyId = Nnlocation.STEVILKA,captionKey = "NUMBER_NS",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.SIFRA,captionKey = "CODE_NS",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.OPIS,captionKey = "DESCRIPTION_NS",fieldType = FieldType.TEXT_FIELD),
			        @FormProperties(propertyId = Nnlocation.INTERNI_OPIS,captionKey = "INTERNAL_DESCRIPTION",fieldType = FieldType.TEXT_FIELD),
			        @FormProperties(propertyId = Nnlocation.DOLZINA,captionKey = "LENGTH_NS",fieldType = FieldType.TEXT_FIELD),
			        @FormProperties(propertyId = Nnlocation.SIRINA,captionKey = "WIDTH_NS",fieldType = FieldType.TEXT_FIELD),
			        @FormProperties(propertyId = Nnlocation.BARVA,captionKey = "COLOR_NS",fieldType = FieldType.TEXT_FIELD),
			        @FormProperties(propertyId = Nnlocation.SVG,captionKey = "SVG",fieldType = FieldType.TEXT_FIELD),
			        @FormProperties(propertyId = Nnlocation.SVG_OBLIKA_TOP,captionKey = "TOP_SHAPE",fieldType = FieldType.TEXT_AREA),
					@FormProperties(propertyId = Nnlocation.PICTURE_UNIT_METER_RATIO,captionKey = "PICTURE_UNIT_METER_RATIO",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.PICTURE_UNIT_METER_RATIO_SHELF,captionKey = "PICTURE_UNIT_METER_RATIO",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.STORE_ID,captionKey = "STORE_ID",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.TERMINAL_ID,captionKey = "TERMINAL_ID",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.MERCHANT_UUID,captionKey = "MERCHANT_UUID",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.API_KEY,captionKey = "API_KEY",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.API_PASSPHRASE,captionKey = "API_PASSPHRASE",fieldType = FieldType.PASSWORD_FIELD),
					@FormProperties(propertyId = Nnlocation.CREDIT_CARD_COMMISSION,captionKey = "CREDIT_CARD_COMMISSION",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.SITE_CODE,captionKey = "SITE_CODE_NS",fieldType = FieldType.TEXT_FIELD),
			        @FormProperties(propertyId = Nnlocation.NNFIRMA_ID,captionKey = "COMPANY_NS",fieldType = FieldType.COMBO_BOX,
							beanClass = Nnfirma.class,beanIdClass = Long.class,beanPropertyId = "id"),
					@FormProperties(propertyId = Nnlocation.DEFAULT_BERTH_LOCATION,captionKey = "DEFAULT_BERTH_LOCATION",fieldType = FieldType.COMBO_BOX,
				            beanClass = Nnobjekt.class,beanIdClass = String.class,beanPropertyId = "sifra"),
					@FormProperties(propertyId = Nnlocation.PROFIT_CENTER,captionKey = "DEFAULT_PROFIT_CENTER",fieldType = FieldType.COMBO_BOX,
				            beanClass = Nnpc.class,beanIdClass = String.class,beanPropertyId = "sifra"),
					@FormProperties(propertyId = Nnlocation.PROFIT_CENTER_INTERNAL,captionKey = "DEFAULT_INTERNAL_PROFIT_CENTER",fieldType = FieldType.COMBO_BOX,
				            beanClass = Nnpc.class,beanIdClass = String.class,beanPropertyId = "sifra"),
					@FormProperties(propertyId = Nnlocation.DOCUMENT_NUMBERING_CODE,captionKey = "DOCUMENT_NUMBERING_CODE",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.SUBLEASE_OWNER_PAYMENT_SHARE,captionKey = "PAYMENT_SHARE_FOR_SUBLEASE_OWNER",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.SUBLEASE_CALCULATION_TYPE,captionKey = "SUBLEASE_CALCULATION",fieldType = FieldType.COMBO_BOX,
				            beanClass = BerthSubleaseCalcType.class,beanIdClass = Long.class,beanPropertyId = "id"),
					@FormProperties(propertyId = Nnlocation.SUBLEASE_INVOICE_DATE,captionKey = "SUBLEASE_INVOICE_DATE",fieldType = FieldType.COMBO_BOX,
				            beanClass = NameValueData.class,beanIdClass = Object.class,beanPropertyId = "value"),
					@FormProperties(propertyId = Nnlocation.SUBLEASE_AMOUNT_SPLIT,captionKey = "SUBLEASE_AMOUNT_SPLIT",fieldType = FieldType.COMBO_BOX,
				            beanClass = NameValueData.class,beanIdClass = Object.class,beanPropertyId = "value"),
					@FormProperties(propertyId = Nnlocation.ID_GROUP,captionKey = "GROUP_NS",fieldType = FieldType.COMBO_BOX,
							beanClass = NnlocationGroup.class,beanIdClass = Long.class,beanPropertyId = "id"),
					@FormProperties(propertyId = Nnlocation.MANAGER,captionKey = "MANAGER_NS",fieldType = FieldType.COMBO_BOX,
							beanClass = Nuser.class,beanIdClass = String.class,beanPropertyId = "nuser"),
					@FormProperties(propertyId = Nnlocation.CONTRACT_QUOTE_EXPIRATION_DAYS,captionKey = "EXPIRY_DAYS",fieldType = FieldType.TEXT_FIELD),			        
					@FormProperties(propertyId = Nnlocation.RESERVATION_PROCESS,captionKey = "RESERVATION_PROCESS",
			        	fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.PAYABLE_RESERVATION,captionKey = "PAYABLE_RESERVATION",
				        fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.CONTRACT_INVOICE_ON_SIGNATURE,captionKey = "CREATE_INVOICE_AFTER_CONTRACT_SIGNATURE",
							fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.CONTRACT_SERVICES_ON_SIGNATURE,captionKey = "CREATE_SERVICES_AFTER_CONTRACT_SIGNATURE",
							fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
			        @FormProperties(propertyId = Nnlocation.AKT,captionKey = "ACTIVE_A_1SM",
			        	fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.WEBSITE_URL,captionKey = "WEBSITE_NS",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.DOCK_WALK_RESET_TIME,captionKey = "DOCK_WALK_RESET_TIME",fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnlocation.SUBLEASE_CREDIT_NOTE_BOAT_MOVE,captionKey = "SUBLEASE_CREDIT_NOTE_ON_BOAT_MOVE",
							fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.PORTAL_ASSISTANCE,captionKey = "ASSISTANCE_NS",
							fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.PORTAL_CRANE_PLANNING,captionKey = "CRANE_PLANNING",
							fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.PORTAL_CHARTER_BOOKING,captionKey = "CHARTER_BOOKING",
							fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.PORTAL_ONLINE_BOOKING,captionKey = "ONLINE_BOOKING",
							fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnlocation.PORTAL_MENU_ORDER,captionKey = "MENU_ORDER",
							fieldType = FieldType.CHECK_BOX,checkBoxMapClass = String.class,checkBoxTrueAndFalseValue = {"Y", "N"})
			}))
public class Nnlocation implements Serializable, ValueNameRetrievable {
	
	// Fixed stream version for Java serialization; changing it makes earlier serialized instances
	// unreadable by this class.
	private static final long serialVersionUID = 1L;
	
	// Ids of the second and third table property sets declared above; each must stay equal to the
	// id given in its @TablePropertiesSet.
	public static final String TABLE_PROPERTY_QUICK_SELECTION = "tablePropertyQuickSelection";
	public static final String TABLE_PROPERTY_QUICK_MULTIPLE_SELECTION = "tablePropertyQuickMultipleSelection";
	// The same constants name the queries in @NamedQuery, so the name a query is registered under
	// and the name used to look it up come from one place. The merchant query has no akt filter
	// and also returns rows whose akt is not 'Y'.
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Nnlocation.getAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID = "Nnlocation.getAllActiveById";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_SIFRA = "Nnlocation.getAllActiveBySifra";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_OPIS = "Nnlocation.getAllActiveByOpis";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_WITH_NON_NULL_STEVILKA = "Nnlocation.getAllActiveWithNonNullStevilka";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_NNFIRMA_ID = "Nnlocation.getAllActiveByNnfirmaId";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_GROUP = "Nnlocation.getAllActiveByIdGroup";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_PROFIT_CENTER = "Nnlocation.getAllActiveByProfitCenter";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_LAUNCH_MY_BOAT = "Nnlocation.getAllActiveForLaunchMyBoat";
	public static final String QUERY_NAME_GET_ALL_FOR_MERCHANT_UUID = "Nnlocation.getAllForMerchantUuid";
	// Each value is the bean property name of a getter below, for example getNnfirmaId gives
	// "nnfirmaId". If a constant and its getter drift apart, the JPQL built from it no longer
	// resolves, and the propertyId entries point at a property that does not exist.
	public static final String ID = "id";
    public static final String AKT = "akt";
    public static final String BARVA = "barva";
    public static final String DOLZINA = "dolzina";
    public static final String INTERNI_OPIS = "interniOpis";
    public static final String OPIS = "opis";
    public static final String SIRINA = "sirina";
    public static final String ID_SVG_DATA = "idSvgData";
    public static final String SVG_OBLIKA_TOP = "svgOblikaTop";
    public static final String PICTURE_UNIT_METER_RATIO = "pictureUnitMeterRatio";
	public static final String PICTURE_UNIT_METER_RATIO_SHELF = "pictureUnitMeterRatioShelf";
    public static final String NNFIRMA_ID = "nnfirmaId";
    public static final String STORE_ID = "storeId";
    public static final String TERMINAL_ID = "terminalId";
    public static final String SIFRA = "sifra";
    public static final String STEVILKA = "stevilka";
    public static final String MERCHANT_UUID = "merchantUuid";
    public static final String API_KEY = "apiKey";
    public static final String API_PASSPHRASE = "apiPassphrase";
    public static final String SVG_DEFAULT_POINT_X = "svgDefaultPointX";
    public static final String SVG_DEFAULT_POINT_Y = "svgDefaultPointY";
    public static final String SVG_DEFAULT_ZOOM_SCALE = "svgDefaultZoomScale";
    public static final String CREDIT_CARD_COMMISSION = "creditCardCommission";
    public static final String DEFAULT_BERTH_LOCATION = "defaultBerthLocation";
    public static final String PROFIT_CENTER = "profitCenter";
    public static final String PROFIT_CENTER_INTERNAL = "profitCenterInternal";
    public static final String DOCUMENT_NUMBERING_CODE = "documentNumberingCode";
    public static final String RESERVATION_PROCESS = "reservationProcess";
    public static final String PAYABLE_RESERVATION = "payableReservation";
    public static final String SUBLEASE_OWNER_PAYMENT_SHARE = "subleaseOwnerPaymentShare";
    public static final String SUBLEASE_CALCULATION_TYPE = "subleaseCalculationType";
    public static final String SUBLEASE_INVOICE_DATE = "subleaseInvoiceDate";
    public static final String SUBLEASE_AMOUNT_SPLIT = "subleaseAmountSplit";
    public static final String CONTRACT_INVOICE_ON_SIGNATURE = "contractInvoiceOnSignature";
    public static final String CONTRACT_SERVICES_ON_SIGNATURE = "contractServicesOnSignature";
    public static final String SITE_CODE = "siteCode";
    public static final String ID_GROUP = "idGroup";
    public static final String MANAGER = "manager";
    public static final String CONTRACT_QUOTE_EXPIRATION_DAYS = "contractQuoteExpirationDays";
    public static final String PORTAL_ONLINE_BOOKING = "portalOnlineBooking";
    public static final String PORTAL_ASSISTANCE = "portalAssistance";
    public static final String PORTAL_CRANE_PLANNING = "portalCranePlanning";
    public static final String PORTAL_CHARTER_BOOKING = "portalCharterBooking";
    public static final String PORTAL_MENU_ORDER = "portalMenuOrder";
    public static final String SUBLEASE_CREDIT_NOTE_BOAT_MOVE = "subleaseCreditNoteBoatMove";
    public static final String WEBSITE_URL = "websiteUrl";
    public static final String DOCK_WALK_RESET_TIME = "dockWalkResetTime";
    
    // Persistent state, reached by JPA through the getters and setters rather than directly,
    // because @Id sits on getId. Getters without @Column, such as those for akt, barva, dolzina,
    // opis and sirina, are mapped to default column names derived from the property name.
    private Long id;
	// Holds "Y" or "N" through the form check box mapping; only "Y" rows pass the active queries.
	private String akt;
    private String barva;
    // Source values for getDolzinaSecondary and getSirinaSecondary; null here makes the secondary
    // value null.
    private BigDecimal dolzina;
    private String interniOpis;
    private String opis;
    private BigDecimal sirina;
    private Long idSvgData;
    private String svgOblikaTop;
    private BigDecimal pictureUnitMeterRatio;
    private BigDecimal pictureUnitMeterRatioShelf;
    private Long nnfirmaId;
    private String storeId;
    private String terminalId;
    private String sifra;
    private String stevilka;
    private String merchantUuid;
    // Stored as plain string columns; the form shows apiKey in a text field and apiPassphrase in a
    // password field.
    private String apiKey;
    private String apiPassphrase;
    private BigDecimal svgDefaultPointX;
    private BigDecimal svgDefaultPointY;
    private BigDecimal svgDefaultZoomScale;
    private BigDecimal creditCardCommission;
    private String defaultBerthLocation;
    private String profitCenter;
    private String profitCenterInternal;
    private String documentNumberingCode;
    // Like the other check box flags below, these take "Y" or "N" through
    // checkBoxTrueAndFalseValue rather than a boolean.
    private String reservationProcess;
    private String payableReservation;
    private BigDecimal subleaseOwnerPaymentShare;
    private Long subleaseCalculationType;
    private String subleaseInvoiceDate;
    private String subleaseAmountSplit;
    private String contractInvoiceOnSignature;
    private String contractServicesOnSignature;
    private String siteCode;
    private Long idGroup;
    private String manager;
    // Integer so that an unset value stays null instead of defaulting to zero.
    private Integer contractQuoteExpirationDays;
    private String portalOnlineBooking;
    private String portalAssistance;
    private String portalCranePlanning;
    private String portalCharterBooking;
    private String portalMenuOrder;
    private String subleaseCreditNoteBoatMove;
    private String websiteUrl;
    private String dockWalkResetTime;
    
    // Property names for the transient values below; SVG, DOLZINA_SECONDARY, SIRINA_SECONDARY and
    // SELECTED are used in the form and table sets.
    public static final String SVG = "svg";
    public static final String DOLZINA_SECONDARY = "dolzinaSecondary";
    public static final String SIRINA_SECONDARY = "sirinaSecondary";
	public static final String SELECTED = "selected";
    
    // JPA does not persist these, because their getters are @Transient. They lack the Java
    // transient keyword, though, so Java serialization still copies them with the entity, and a
    // freshly loaded entity starts them at their defaults.
    private String svg;
    private BigDecimal dolzinaSecondary;
	private BigDecimal sirinaSecondary;
	private String tablePropertySetId;
	// The only field here with a non-default initial value: search filters are shown unless a
	// caller turns them off. The Boolean fields stay null until set.
	private boolean showSearchFilters = true;
	private boolean selectAll;
	private Boolean containsLiftWithOnlineBooking;
	private String serviceCode;
	private String timekatCode;
	private Long locationIdExclude;
	private Boolean filterLocationsForUser;
	private Boolean selected;
	
    // Placing @Id on the getter selects property access for the whole entity. An allocationSize of
    // 1 makes the provider take each new id straight from NNLOCATION_SEQ instead of reserving a
    // block, which fits a sequence that increments by one.
    @Id
	@SequenceGenerator(name = "NNLOCATION_ID_GENERATOR", sequenceName = "NNLOCATION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNLOCATION_ID_GENERATOR")
    public Long getId() {
        return id;
    }

    // Exposes the id a second time under the bean property name "id_2". @Transient keeps JPA from
    // mapping it to another column.
    @Transient
    public Long getId_2() {
    	return getId();
    }

    // Filled by the provider on insert; clearing it to null makes isNewEntry report true again.
    public void setId(Long id) {
        this.id = id;
    }

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	// From here on, getters name their column explicitly; the column names spell out each property
	// in upper case with underscores.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}
	
	@Column(name = "ID_SVG_DATA")
	public Long getIdSvgData() {
		return idSvgData;
	}

	public void setIdSvgData(Long idSvgData) {
		this.idSvgData = idSvgData;
	}
    
	// The form edits this value in a text area rather than a single-line field.
	@Column(name = "SVG_OBLIKA_TOP")
	public String getSvgOblikaTop() {
		return svgOblikaTop;
	}

	public void setSvgOblikaTop(String svgOblikaTop) {
		this.svgOblikaTop = svgOblikaTop;
	}
	
	// Listed in the default form as a text field, but since it is transient, whatever is set lives
	// only in this instance.
	@Transient
	public String getSvg() {
		return svg;
	}

	public void setSvg(String svg) {
		this.svg = svg;
	}

	// Both ratio fields use the caption key PICTURE_UNIT_METER_RATIO in the form, so they show the
	// same label.
	@Column(name = "PICTURE_UNIT_METER_RATIO")
	public BigDecimal getPictureUnitMeterRatio() {
		return pictureUnitMeterRatio;
	}

	public void setPictureUnitMeterRatio(BigDecimal pictureUnitMeterRatio) {
		this.pictureUnitMeterRatio = pictureUnitMeterRatio;
	}

	@Column(name = "PICTURE_UNIT_METER_RATIO_SHELF")
	public BigDecimal getPictureUnitMeterRatioShelf() {
		return pictureUnitMeterRatioShelf;
	}

	public void setPictureUnitMeterRatioShelf(BigDecimal pictureUnitMeterRatioShelf) {
		this.pictureUnitMeterRatioShelf = pictureUnitMeterRatioShelf;
	}

	// The form fills it from a combo box of Nnfirma beans keyed by their Long "id".
	// QUERY_NAME_GET_ALL_ACTIVE_BY_NNFIRMA_ID matches on it.
	@Column(name = "NNFIRMA_ID")
	public Long getNnfirmaId() {
		return nnfirmaId;
	}

	public void setNnfirmaId(Long nnfirmaId) {
		this.nnfirmaId = nnfirmaId;
	}
	
	@Column(name = "STORE_ID")
	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	@Column(name = "TERMINAL_ID")
	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	// Matched by QUERY_NAME_GET_ALL_ACTIVE_BY_SIFRA and copied into the API Location as its code.
	@Column(name = "SIFRA")
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	// Kept as a String; QUERY_NAME_GET_ALL_ACTIVE_WITH_NON_NULL_STEVILKA selects active rows where
	// it is set.
	@Column(name = "STEVILKA")
	public String getStevilka() {
		return stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}
	
	// Looked up by QUERY_NAME_GET_ALL_FOR_MERCHANT_UUID, which returns matching rows whatever
	// their akt value.
	@Column(name = "MERCHANT_UUID")
	public String getMerchantUuid() {
		return merchantUuid;
	}

	public void setMerchantUuid(String merchantUuid) {
		this.merchantUuid = merchantUuid;
	}

	@Column(name = "API_KEY")
	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	@Column(name = "API_PASSPHRASE")
	public String getApiPassphrase() {
		return apiPassphrase;
	}

	public void setApiPassphrase(String apiPassphrase) {
		this.apiPassphrase = apiPassphrase;
	}

	@Column(name = "SVG_DEFAULT_POINT_X")
	public BigDecimal getSvgDefaultPointX() {
		return svgDefaultPointX;
	}

	public void setSvgDefaultPointX(BigDecimal svgDefaultPointX) {
		this.svgDefaultPointX = svgDefaultPointX;
	}

	@Column(name = "SVG_DEFAULT_POINT_Y")
	public BigDecimal getSvgDefaultPointY() {
		return svgDefaultPointY;
	}

	public void setSvgDefaultPointY(BigDecimal svgDefaultPointY) {
		this.svgDefaultPointY = svgDefaultPointY;
	}

	@Column(name = "SVG_DEFAULT_ZOOM_SCALE")
	public BigDecimal getSvgDefaultZoomScale() {
		return svgDefaultZoomScale;
	}

	public void setSvgDefaultZoomScale(BigDecimal svgDefaultZoomScale) {
		this.svgDefaultZoomScale = svgDefaultZoomScale;
	}

	@Column(name = "CREDIT_CARD_COMMISSION")
	public BigDecimal getCreditCardCommission() {
		return creditCardCommission;
	}

	public void setCreditCardCommission(BigDecimal creditCardCommission) {
		this.creditCardCommission = creditCardCommission;
	}

	// Stores the String "sifra" of the Nnobjekt picked in the form combo box, not a numeric id.
	@Column(name = "DEFAULT_BERTH_LOCATION")
	public String getDefaultBerthLocation() {
		return defaultBerthLocation;
	}

	public void setDefaultBerthLocation(String defaultBerthLocation) {
		this.defaultBerthLocation = defaultBerthLocation;
	}
	
	// Stores the "sifra" of an Nnpc chosen in the form; QUERY_NAME_GET_ALL_ACTIVE_BY_PROFIT_CENTER
	// matches on this column, not on the internal one.
	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	// Bound in the form to the same Nnpc combo box type as profitCenter, but kept in its own
	// column and not used by any named query.
	@Column(name = "PROFIT_CENTER_INTERNAL")
	public String getProfitCenterInternal() {
		return profitCenterInternal;
	}

	public void setProfitCenterInternal(String profitCenterInternal) {
		this.profitCenterInternal = profitCenterInternal;
	}

	@Column(name = "DOCUMENT_NUMBERING_CODE")
	public String getDocumentNumberingCode() {
		return documentNumberingCode;
	}

	public void setDocumentNumberingCode(String documentNumberingCode) {
		this.documentNumberingCode = documentNumberingCode;
	}

	@Column(name = "RESERVATION_PROCESS")
	public String getReservationProcess() {
		return reservationProcess;
	}

	public void setReservationProcess(String reservationProcess) {
		this.reservationProcess = reservationProcess;
	}

	@Column(name = "PAYABLE_RESERVATION")
	public String getPayableReservation() {
		return payableReservation;
	}


	public void setPayableReservation(String payableReservation) {
		this.payableReservation = payableReservation;
	}


	// A BigDecimal typed into a text field; nothing in this class checks its range.
	@Column(name = "SUBLEASE_OWNER_PAYMENT_SHARE")
	public BigDecimal getSubleaseOwnerPaymentShare() {
		return subleaseOwnerPaymentShare;
	}


	public void setSubleaseOwnerPaymentShare(BigDecimal subleaseOwnerPaymentShare) {
		this.subleaseOwnerPaymentShare = subleaseOwnerPaymentShare;
	}


	// Holds the Long "id" of the BerthSubleaseCalcType chosen in the form combo box.
	@Column(name = "SUBLEASE_CALCULATION_TYPE")
	public Long getSubleaseCalculationType() {
		return subleaseCalculationType;
	}


	public void setSubleaseCalculationType(Long subleaseCalculationType) {
		this.subleaseCalculationType = subleaseCalculationType;	
	}


	// The form picks a NameValueData entry by its "value" with Object as id class, while the
	// column holds it as a String.
	@Column(name = "SUBLEASE_INVOICE_DATE")
	public String getSubleaseInvoiceDate() {
		return subleaseInvoiceDate;
	}


	public void setSubleaseInvoiceDate(String subleaseInvoiceDate) {
		this.subleaseInvoiceDate = subleaseInvoiceDate;
	}


	// Filled the same way as subleaseInvoiceDate, from a NameValueData "value".
	@Column(name = "SUBLEASE_AMOUNT_SPLIT")
	public String getSubleaseAmountSplit() {
		return subleaseAmountSplit;
	}


	public void setSubleaseAmountSplit(String subleaseAmountSplit) {
		this.subleaseAmountSplit = subleaseAmountSplit;
	}

	
	@Column(name = "CONTRACT_INVOICE_ON_SIGNATURE")
	public String getContractInvoiceOnSignature() {
		return contractInvoiceOnSignature;
	}

	
	public void setContractInvoiceOnSignature(String contractInvoiceOnSignature) {
		this.contractInvoiceOnSignature = contractInvoiceOnSignature;
	}


	@Column(name = "CONTRACT_SERVICES_ON_SIGNATURE")
	public String getContractServicesOnSignature() {
		return contractServicesOnSignature;
	}


	public void setContractServicesOnSignature(String contractServicesOnSignature) {
		this.contractServicesOnSignature = contractServicesOnSignature;
	}

	@Column(name = "SITE_CODE")
	public String getSiteCode() {
		return siteCode;
	}


	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}
	
	// Id of the NnlocationGroup chosen in the form; QUERY_NAME_GET_ALL_ACTIVE_BY_ID_GROUP matches
	// on it and orders by id.
	@Column(name = "ID_GROUP")
	public Long getIdGroup() {
		return idGroup;
	}


	public void setIdGroup(Long idGroup) {
		this.idGroup = idGroup;
	}


	// Stores the String "nuser" property of the Nuser picked in the form, not a numeric key.
	@Column(name = "MANAGER")
	public String getManager() {
		return manager;
	}


	public void setManager(String manager) {
		this.manager = manager;
	}


	@Column(name = "CONTRACT_QUOTE_EXPIRATION_DAYS")
	public Integer getContractQuoteExpirationDays() {
		return contractQuoteExpirationDays;
	}


	public void setContractQuoteExpirationDays(Integer contractQuoteExpirationDays) {
		this.contractQuoteExpirationDays = contractQuoteExpirationDays;
	}

	// "Y" when the portal offers online booking at this location.
	@Column(name = "PORTAL_ONLINE_BOOKING")
	public String getPortalOnlineBooking() {
		return portalOnlineBooking;
	}

	public void setPortalOnlineBooking(String portalOnlineBooking) {
		this.portalOnlineBooking = portalOnlineBooking;
	}

	// "Y" when the portal offers assistance requests at this location.
	@Column(name = "PORTAL_ASSISTANCE")
	public String getPortalAssistance() {
		return portalAssistance;
	}

	public void setPortalAssistance(String portalAssistance) {
		this.portalAssistance = portalAssistance;
	}

	// "Y" when the portal offers crane planning at this location.
	@Column(name = "PORTAL_CRANE_PLANNING")
	public String getPortalCranePlanning() {
		return portalCranePlanning;
	}

	public void setPortalCranePlanning(String portalCranePlanning) {
		this.portalCranePlanning = portalCranePlanning;
	}

	// "Y" when the portal offers charter booking at this location.
	@Column(name = "PORTAL_CHARTER_BOOKING")
	public String getPortalCharterBooking() {
		return portalCharterBooking;
	}

	public void setPortalCharterBooking(String portalCharterBooking) {
		this.portalCharterBooking = portalCharterBooking;
	}

	// "Y" when the portal offers menu orders at this location.
	@Column(name = "PORTAL_MENU_ORDER")
	public String getPortalMenuOrder() {
		return portalMenuOrder;
	}

	public void setPortalMenuOrder(String portalMenuOrder) {
		this.portalMenuOrder = portalMenuOrder;
	}

	// "Y" when a boat moved off a subleased berth gets a credit note.
	@Column(name = "SUBLEASE_CREDIT_NOTE_BOAT_MOVE")
	public String getSubleaseCreditNoteBoatMove() {
		return subleaseCreditNoteBoatMove;
	}

	public void setSubleaseCreditNoteBoatMove(String subleaseCreditNoteBoatMove) {
		this.subleaseCreditNoteBoatMove = subleaseCreditNoteBoatMove;
	}

	// The address of the location's website.
	@Column(name = "WEBSITE_URL")
	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	// The time of day (24-hour, e.g. 06:00) from which the dock walk starts anew.
	@Column(name = "DOCK_WALK_RESET_TIME")
	public String getDockWalkResetTime() {
		return dockWalkResetTime;
	}

	public void setDockWalkResetTime(String dockWalkResetTime) {
		this.dockWalkResetTime = dockWalkResetTime;
	}


	// The three ValueNameRetrievable methods must stay @Transient. Under property access, any
	// unmarked getter would be taken as a persistent property named value, name or internalDesc.
	// Value is the id, name is opis and internal description is interniOpis.
	@Transient
	@Override
	public Object getValue() {
		return getId();
	}
	
	@Transient
	@Override
	public String getName() {
		return getOpis();
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return getInterniOpis();
	}

	// The location as the REST API returns it.
	@Transient
	public Location toApiData() {
		// Builds a new Location on each call from only id, sifra and opis; the other fields are
		// not carried over, and an unsaved entity yields a null location id.
		Location location = new Location();
		location.setLocationId(id);
		location.setCode(sifra);
		location.setName(opis);
		return location;
	}

	// The location as a code list entry: the same value, name and internal description as above.
	@Transient
	public CodelistData toCodelistData() {
		CodelistData data = new CodelistData();
		// The id goes into numberId, so an entity that has not been persisted yields null there.
		data.setNumberId(id);
		data.setDescription(opis);
		data.setInternalDescription(interniOpis);
		return data;
	}
	
	@Transient
	public String getDescriptionByLocale(Locale locale) {
		if (locale != null && locale.equals(BaseLocaleID.en_GB.getLocale())) {
			return interniOpis;
		}
		return opis;
	}
	
	@Transient
	public boolean isNewEntry() {
    	// True until the sequence assigns an id on insert, and again whenever setId(null) is
    	// called.
    	return Objects.isNull(id);
    }
	
	@Transient
	public BigDecimal getDolzinaSecondary() {
		// Recomputed on every call from dolzina and the static factor read from SettingsEJB at
		// that moment, overwriting the field. With dolzina 12.5 and a factor of 2, the field
		// becomes 25.0 as NumberUtils.multiply returns it. A null dolzina gives null.
		dolzinaSecondary = dolzina == null ? null :
				NumberUtils.multiply(dolzina, new BigDecimal[]{SettingsEJB.secondLengthMeasureFactorStatic});
		return dolzinaSecondary;
	}
	
	// A value set here is replaced by the next getDolzinaSecondary call; to change the result,
	// change dolzina.
	public void setDolzinaSecondary(BigDecimal dolzinaSecondary) {
		this.dolzinaSecondary = dolzinaSecondary;
	}
	
	@Transient
	public BigDecimal getSirinaSecondary() {
		// Same derivation as the secondary length, from sirina; with sirina 4 and a factor of 2
		// the result is 8.
		sirinaSecondary = sirina == null ? null :
				NumberUtils.multiply(sirina, new BigDecimal[]{SettingsEJB.secondLengthMeasureFactorStatic});
		return sirinaSecondary;
	}
	
	// Replaced by the next getSirinaSecondary call, just as setDolzinaSecondary is.
	public void setSirinaSecondary(BigDecimal sirinaSecondary) {
		this.sirinaSecondary = sirinaSecondary;
	}
	
	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}
	
	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	@Transient
	public boolean isShowSearchFilters() {
		return showSearchFilters;
	}	
	
	public void setShowSearchFilters(boolean showSearchFilters) {
		this.showSearchFilters = showSearchFilters;
	}
	@Transient
	public boolean isSelectAll() {
		return selectAll;
	}	
	
	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}
	
	@Transient
	public Boolean getContainsLiftWithOnlineBooking() {
		return containsLiftWithOnlineBooking;
	}

	public void setContainsLiftWithOnlineBooking(Boolean containsLiftWithOnlineBooking) {
		this.containsLiftWithOnlineBooking = containsLiftWithOnlineBooking;
	}

	@Transient
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	@Transient
	public String getTimekatCode() {
		return timekatCode;
	}

	public void setTimekatCode(String timekatCode) {
		this.timekatCode = timekatCode;
	}

	@Transient
	public Long getLocationIdExclude() {
		return locationIdExclude;
	}

	public void setLocationIdExclude(Long locationIdExclude) {
		this.locationIdExclude = locationIdExclude;
	}

	@Transient
	public Boolean getFilterLocationsForUser() {
		return filterLocationsForUser;
	}

	public void setFilterLocationsForUser(Boolean filterLocationsForUser) {
		this.filterLocationsForUser = filterLocationsForUser;
	}
	
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
