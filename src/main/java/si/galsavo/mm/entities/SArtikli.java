/*
 * Maps one row of the S_ARTIKLI table to a JPA entity. Because the mapping annotations sit on the
 * getters, the entity uses property access; it also carries in-memory values marked @Transient
 * that are never stored. The class-level form annotations bind properties to form fields by the
 * property-name constants, and the named queries look rows up by those properties. The calculate
 * methods and tax getters convert between prices with and without tax and between purchase price
 * and margins. They read the tax inputs from davStopnja or, when complexTaxes is non-empty, from
 * that list, so callers should set both before calling them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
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
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.ItemTranslationData;

@Entity
@Table(name = "S_ARTIKLI")
@NamedQueries({
	// Each named query binds a parameter named after the property it filters on. The IN query
	// takes idArtikelList as a collection of Long ids matched against idArtikel.
	@NamedQuery(name = SArtikli.QUERY_NAME_GET_BY_SIFRA_DOB_AND_PROIZVAJALEC, 
			query = "SELECT M FROM SArtikli M WHERE M.sifraDob = :sifraDob and M.proizvajalec = :proizvajalec"),
	@NamedQuery(name = SArtikli.QUERY_NAME_GET_ALL_BY_ID_ARTIKEL_LIST, 
			query = "SELECT M FROM SArtikli M WHERE M.idArtikel IN :idArtikelList"),
	@NamedQuery(name = SArtikli.QUERY_NAME_GET_BY_NAZIV, 
		query = "SELECT M FROM SArtikli M WHERE M.naziv = :naziv")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = SArtikli.NAZIV, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.NAZIV1, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.BAR_KODA, captionKey = "BARCODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.MIN_ZALOGA, captionKey = "MINIMUM_STOCK", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.MIN_IZDAJA, captionKey = "MINIMUM_ISSUE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.SIFRA_DOB, captionKey = "SUPPLIER_CODE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.CENA_SKL, captionKey = "PURCHASE_PRICE_EXCL_GST", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = SArtikli.CENA_MP, captionKey = "PRICE_EXCL_GST_WORK_ORDER", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = SArtikli.CENAZDDV, captionKey = "PRICE_INCL_GST_POS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = SArtikli.KONTO, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.KONTO_T, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.KONTO_POPUST, captionKey = "ACCOUNT_DISCOUNT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.KONTO_POPUST_T, captionKey = "ACCOUNT_DISCOUNT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.ACC_CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = SArtikli.ID_ENOTA, captionKey = "UNIT_NS", fieldType = FieldType.COMBO_BOX, beanClass = SEnote.class, beanIdClass = String.class, beanPropertyId = "idEnota"),
				@FormProperties(propertyId = SArtikli.ID_DAVEK, captionKey = "TAX_NS", fieldType = FieldType.COMBO_BOX, beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),
				@FormProperties(propertyId = SArtikli.ID_GRUPA, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX, beanClass = SGrupe.class, beanIdClass = String.class, beanPropertyId = "idGrupa"),
				@FormProperties(propertyId = SArtikli.LOKACIJA, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnlokaci.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = SArtikli.LOKACIJA1, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnlokaci.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = SArtikli.LOKACIJA2, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnlokaci.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = SArtikli.ID_LOKACIJA, captionKey = "WAREHOUSE_NS", fieldType = FieldType.COMBO_BOX, beanClass = SLokacije.class, beanIdClass = String.class, beanPropertyId = "idLokacija"),
				@FormProperties(propertyId = SArtikli.ID_VOUCHER_TYPE, captionKey = "GIFT_CARD_NS", fieldType = FieldType.COMBO_BOX, beanClass = VoucherType.class, beanIdClass = Long.class, beanPropertyId = "idVoucherType"),
				@FormProperties(propertyId = SArtikli.ID_BUDGET_GROUP, captionKey = "BUDGET_GROUP_NP", fieldType = FieldType.COMBO_BOX, beanClass = BudgetGroup.class, beanIdClass = Long.class, beanPropertyId = "idBudgetGroup"),
				@FormProperties(propertyId = SArtikli.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD),
				@FormProperties(propertyId = SArtikli.SALE, captionKey = "ALLOW_SALES", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.RECIPE, captionKey = "RECIPE_NS", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.STOCKS, captionKey = "MANAGE_STOCKS", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.FB, captionKey = "FOOD_AND_BEVERAGE", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.PORTAL, captionKey = "SHOW_IN_PORTAL", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.V_UPORABI, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.AUTO_NOTE, captionKey = "AUTOMATIC_NOTE_NP", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.ALLOW_PRICE_CHANGE, captionKey = "ALLOW_PRICE_CHANGE_IN_POS", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.CENA_SKL_INCL_GST, captionKey = "PURCHASE_PRICE_INCL_GST", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = SArtikli.CENA_MP_INCL_GST, captionKey = "PRICE_INCL_GST_WORK_ORDER", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = SArtikli.CENAZDDV_EXCL_GST, captionKey = "PRICE_EXCL_GST_POS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = SArtikli.MARGIN, captionKey = "MARGIN_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.MARGIN_POS, captionKey = "MARGIN_POS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.SUPPLIER_NAME, captionKey = "SUPPLIER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SArtikli.ID_FB_VIEW_GROUP, captionKey = "FB_GROUP_NS", fieldType = FieldType.COMBO_BOX, beanClass = FbViewGroup.class, beanIdClass = Long.class, beanPropertyId = "idFbViewGroup"),
				@FormProperties(propertyId = SArtikli.FIXED_MARGIN, captionKey = "FIXED_MARGIN", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SArtikli.REORDER_QUANTITY, captionKey = "REORDER_QUANTITY", fieldType = FieldType.TEXT_FIELD)
		})
})
public class SArtikli implements Serializable, IDRetrievable<Long> {

	// Fixed serialization version for instances passed through Java serialization, which
	// Serializable requires be stable across compatible builds.
	private static final long serialVersionUID = 1L;
	
	// Names under which the queries above are registered; callers pass these to createNamedQuery
	// so the string lives in one place.
	public static final String QUERY_NAME_GET_BY_SIFRA_DOB_AND_PROIZVAJALEC = "SArtikli.getBySifraDobAndProizvajalec";
	public static final String QUERY_NAME_GET_ALL_BY_ID_ARTIKEL_LIST = "SArtikli.getAllByIdArtikelList";
	public static final String QUERY_NAME_GET_BY_NAZIV = "SArtikli.getByNaziv";
	
	// Property names used by the form annotations and by callers that address properties by name.
	// Each must equal the bean property derived from its getter; for example getVUporabi yields
	// VUporabi, not vUporabi, because the JavaBeans rule keeps a name whose first two letters are
	// capitals unchanged. Renaming a getter therefore means updating its constant.
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String DOBAVITELJ = "dobavitelj";
	public static final String ID_DAVEK = "idDavek";
	public static final String CENA_DEM = "cenaDem";
	public static final String CENA_MP = "cenaMp";
	public static final String CENA_SKL = "cenaSkl";
	public static final String CENA_VP = "cenaVp";
	public static final String CENAZDDV = "cenazddv";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String MIN_IZDAJA = "minIzdaja";
	public static final String MIN_ZALOGA = "minZaloga";
	public static final String PRENOS = "prenos";
	public static final String ID_ENOTA = "idEnota";
	public static final String ID_GRUPA = "idGrupa";
	public static final String SIFRA_DOB = "sifraDob";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String BAR_KODA = "barKoda";
	public static final String KONTO = "konto";
	public static final String LOKACIJA = "lokacija";
	public static final String LOKACIJA1 = "lokacija1";
	public static final String LOKACIJA2 = "lokacija2";
	public static final String UPOR_SPREM = "uporSprem";
	public static final String UPOR_VPIS = "uporVpis";
	public static final String V_UPORABI = "VUporabi";
	public static final String NAZIV = "naziv";
	public static final String NAZIV1 = "naziv1";
	public static final String VRSTA = "vrsta";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String SLO = "slo";
	public static final String DT_SPREMEMBE = "dtSpremembe";
	public static final String DT_VPISA = "dtVpisa";
	public static final String KONTO_T = "kontoT";
	public static final String ACC_CODE = "accCode";
	public static final String PROIZVAJALEC = "proizvajalec";
	public static final String STOCKS = "stocks";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String KONTO_POPUST = "kontoPopust";
	public static final String KONTO_POPUST_T = "kontoPopustT";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String RECIPE = "recipe";
	public static final String SALE = "sale";
	public static final String FB = "fb";
	public static final String PORTAL = "portal";
	public static final String DESCRIPTION = "description";
	public static final String ID_VOUCHER_TYPE = "idVoucherType";
	public static final String AUTO_NOTE = "autoNote";
	public static final String ALLOW_PRICE_CHANGE = "allowPriceChange";
	public static final String ID_BUDGET_GROUP = "idBudgetGroup";
	public static final String COLOR = "color";
	public static final String CENA_SKL_INCL_GST = "cenaSklInclGst";
	public static final String CENA_MP_INCL_GST = "cenaMpInclGst";
	public static final String CENAZDDV_EXCL_GST = "cenazddvExclGst";
	public static final String MARGIN = "margin";
	public static final String MARGIN_POS = "marginPos";
	public static final String ID_FB_VIEW_GROUP = "idFbViewGroup";
	public static final String SUPPLIER_NAME = "supplierName";
	public static final String EXT_ID = "extId";
	public static final String FIXED_MARGIN = "fixedMargin";
	public static final String REORDER_QUANTITY = "reorderQuantity";
	// Names the transient locationIds list; it is not a column, so it can be used only in memory
	// and not in JPQL.
	public static final String LOCATION_IDS = "locationIds";

	// Stays null until the sequence generator assigns a value on persist, which isNewEntry relies
	// on.
	private Long idArtikel;

	private String barKoda;

	private BigDecimal cenaDem;

	private BigDecimal cenaMp;

	private BigDecimal cenaSkl;

	private BigDecimal cenaVp;

	private BigDecimal cenazddv;

	private String cro;

	private String d;

	private BigDecimal davStopnja;

	private Long dobavitelj;

	private LocalDateTime dtSpremembe;

	private LocalDateTime dtVpisa;

	private String f;

	private String gb;

	private String i;

	private Long idDavek;

	private String idEnota;

	private String idGrupa;

	private String interniOpis;

	private String konto;

	private String lokacija;

	private String lokacija1;

	private String lokacija2;

	private BigDecimal minIzdaja;

	private BigDecimal minZaloga;

	private String naziv;

	private String naziv1;

	private BigDecimal prenos;

	private String sifraDob;

	private String slo;

	private String uporSprem;

	private String uporVpis;

	// Holds the value of the active check box, which the form writes as "Y" or "N"; the getter's
	// odd capitalisation sets its property name.
	private String vUporabi;

	private String vrsta;

	private String kontoT;

	private String accCode;

	private String proizvajalec;

	private String stocks;

	private Long nnlocationId;

	private String kontoPopust;

	private String kontoPopustT;

	private String idLokacija;

	// recipe, sale, fb and portal hold "Y" or "N" when written through their form check boxes;
	// isFoodAndBeverage turns fb into a boolean.
	private String recipe;

	private String sale;

	private String fb;

	private String portal;

	private String description;

	private Long idVoucherType;

	private String autoNote;

	private String allowPriceChange;

	private Long idBudgetGroup;

	private String color;
	
	// Of the gross, net and margin values, only these transient ones, cenaSklInclGst through
	// marginPos, are never loaded from the table. They are null after a load until a caller fills
	// them, for example from the calculate methods.
	private BigDecimal cenaSklInclGst;
	
	private BigDecimal cenaMpInclGst;
	
	private BigDecimal cenazddvExclGst;
	
	private BigDecimal margin;
	
	private BigDecimal marginPos;
	
	private Long idFbViewGroup;
	
	private String supplierName;
	
	// Transient flag that defaults to false; it is not stored and only carries a choice made in
	// memory.
	private boolean updateRecipePrices;
	
	// When null or empty, getTaxRate falls back to davStopnja and getTaxAmount returns zero.
	// Otherwise only this list decides both.
	private List<SDavek> complexTaxes;
	private String extId;
	private String fixedMargin;
	private BigDecimal reorderQuantity;
	// Transient list of Long ids held only in memory; it is not stored by this entity.
	private List<Long> locationIds;
	
	// Codes stored in the vrsta column. UNKNOWN is the fallback for codes that match no other
	// constant and is never offered for selection.
	public enum Vrsta {
		UNKNOWN("UNKNOWN"),
		SERVICE("S"),
		STORE("T"),
		SERVICE_AND_STORE("A");
		
		private final String code;
		
		private Vrsta(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Walks the constants in declaration order and returns the first whose code
		 * StringUtils.areTrimmedStrEql accepts. For example, "T" returns STORE. Any code that
		 * matches none of them, including one nothing matches at all, returns UNKNOWN.
		 */
		public static Vrsta fromCode(String code) {
			for (Vrsta type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call with three entries, in the order service, store,
		 * service-and-store. Each entry pairs a translated label with its code. The VRSTA combo
		 * box uses beanPropertyId "value", so the chosen code is what lands in vrsta, and UNKNOWN
		 * is left out so it cannot be picked.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "SERVICE_NS"), SERVICE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "STORE_NS"), STORE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "SERVICE_AND_STORE"), SERVICE_AND_STORE.getCode()));
			return availableTypes;
		}
	}

	// No-argument constructor that JPA needs to create instances when loading rows.
	public SArtikli() {
	}

	// Placing @Id on the getter makes the whole entity use property access, so every getter/setter
	// pair is mapped unless marked @Transient. With allocationSize 1 the provider takes one
	// sequence value per insert instead of caching a block, so ids follow the sequence directly.
	@Id
	@SequenceGenerator(name = "S_ARTIKLI_ID_ARTIKEL_GENERATOR", sequenceName = "S_ARTIKLI_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "S_ARTIKLI_ID_ARTIKEL_GENERATOR")
	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "BAR_KODA")
	public String getBarKoda() {
		return barKoda;
	}

	public void setBarKoda(String barKoda) {
		this.barKoda = barKoda;
	}

	@Column(name = "CENA_DEM")
	public BigDecimal getCenaDem() {
		return cenaDem;
	}

	public void setCenaDem(BigDecimal cenaDem) {
		this.cenaDem = cenaDem;
	}

	@Column(name = "CENA_MP")
	public BigDecimal getCenaMp() {
		return cenaMp;
	}

	public void setCenaMp(BigDecimal cenaMp) {
		this.cenaMp = cenaMp;
	}

	@Column(name = "CENA_SKL")
	public BigDecimal getCenaSkl() {
		return cenaSkl;
	}

	public void setCenaSkl(BigDecimal cenaSkl) {
		this.cenaSkl = cenaSkl;
	}

	@Column(name = "CENA_VP")
	public BigDecimal getCenaVp() {
		return cenaVp;
	}

	public void setCenaVp(BigDecimal cenaVp) {
		this.cenaVp = cenaVp;
	}

	// Has no @Column, but under property access it is still persisted, with a column name from the
	// provider's default naming. The same holds for the other unannotated pairs such as cro,
	// dobavitelj, konto, lokacija, naziv, prenos, proizvajalec, stocks and vrsta.
	public BigDecimal getCenazddv() {
		return cenazddv;
	}

	public void setCenazddv(BigDecimal cenazddv) {
		this.cenazddv = cenazddv;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	@Column(name = "DAV_STOPNJA")
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	public Long getDobavitelj() {
		return dobavitelj;
	}

	public void setDobavitelj(Long dobavitelj) {
		this.dobavitelj = dobavitelj;
	}

	@Column(name = "DT_SPREMEMBE")
	public LocalDateTime getDtSpremembe() {
		return dtSpremembe;
	}

	public void setDtSpremembe(LocalDateTime dtSpremembe) {
		this.dtSpremembe = dtSpremembe;
	}

	@Column(name = "DT_VPISA")
	public LocalDateTime getDtVpisa() {
		return dtVpisa;
	}

	public void setDtVpisa(LocalDateTime dtVpisa) {
		this.dtVpisa = dtVpisa;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name = "ID_ENOTA")
	public String getIdEnota() {
		return idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	@Column(name = "ID_GRUPA")
	public String getIdGrupa() {
		return idGrupa;
	}

	public void setIdGrupa(String idGrupa) {
		this.idGrupa = idGrupa;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	public String getLokacija() {
		return lokacija;
	}

	public void setLokacija(String lokacija) {
		this.lokacija = lokacija;
	}

	public String getLokacija1() {
		return lokacija1;
	}

	public void setLokacija1(String lokacija1) {
		this.lokacija1 = lokacija1;
	}

	public String getLokacija2() {
		return lokacija2;
	}

	public void setLokacija2(String lokacija2) {
		this.lokacija2 = lokacija2;
	}

	@Column(name = "MIN_IZDAJA")
	public BigDecimal getMinIzdaja() {
		return minIzdaja;
	}

	public void setMinIzdaja(BigDecimal minIzdaja) {
		this.minIzdaja = minIzdaja;
	}

	@Column(name = "MIN_ZALOGA")
	public BigDecimal getMinZaloga() {
		return minZaloga;
	}

	public void setMinZaloga(BigDecimal minZaloga) {
		this.minZaloga = minZaloga;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getNaziv1() {
		return naziv1;
	}

	public void setNaziv1(String naziv1) {
		this.naziv1 = naziv1;
	}

	public BigDecimal getPrenos() {
		return prenos;
	}

	public void setPrenos(BigDecimal prenos) {
		this.prenos = prenos;
	}

	@Column(name = "SIFRA_DOB")
	public String getSifraDob() {
		return sifraDob;
	}

	public void setSifraDob(String sifraDob) {
		this.sifraDob = sifraDob;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	@Column(name = "UPOR_SPREM")
	public String getUporSprem() {
		return uporSprem;
	}

	public void setUporSprem(String uporSprem) {
		this.uporSprem = uporSprem;
	}

	@Column(name = "UPOR_VPIS")
	public String getUporVpis() {
		return uporVpis;
	}

	public void setUporVpis(String uporVpis) {
		this.uporVpis = uporVpis;
	}

	// Mapped to V_UPORABI. The getter's capital V makes the bean property VUporabi, which is why
	// V_UPORABI spells it that way.
	@Column(name = "V_UPORABI")
	public String getVUporabi() {
		return vUporabi;
	}

	public void setVUporabi(String vUporabi) {
		this.vUporabi = vUporabi;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "KONTO_T")
	public String getKontoT() {
		return kontoT;
	}

	public void setKontoT(String kontoT) {
		this.kontoT = kontoT;
	}

	@Column(name = "ACC_CODE")
	public String getAccCode() {
		return accCode;
	}

	public void setAccCode(String accCode) {
		this.accCode = accCode;
	}

	public String getProizvajalec() {
		return proizvajalec;
	}

	public void setProizvajalec(String proizvajalec) {
		this.proizvajalec = proizvajalec;
	}

	public String getStocks() {
		return stocks;
	}

	public void setStocks(String stocks) {
		this.stocks = stocks;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "KONTO_POPUST")
	public String getKontoPopust() {
		return kontoPopust;
	}

	public void setKontoPopust(String kontoPopust) {
		this.kontoPopust = kontoPopust;
	}

	@Column(name = "KONTO_POPUST_T")
	public String getKontoPopustT() {
		return kontoPopustT;
	}

	public void setKontoPopustT(String kontoPopustT) {
		this.kontoPopustT = kontoPopustT;
	}

	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	@Column(name = "RECIPE")
	public String getRecipe() {
		return recipe;
	}

	public void setRecipe(String recipe) {
		this.recipe = recipe;
	}

	@Column(name = "SALE")
	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	@Column(name = "FB")
	public String getFb() {
		return fb;
	}

	public void setFb(String fb) {
		this.fb = fb;
	}

	@Column(name = "PORTAL")
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ID_VOUCHER_TYPE")
	public Long getIdVoucherType() {
		return idVoucherType;
	}

	public void setIdVoucherType(Long idVoucherType) {
		this.idVoucherType = idVoucherType;
	}

	@Column(name = "AUTO_NOTE")
	public String getAutoNote() {
		return autoNote;
	}

	public void setAutoNote(String autoNote) {
		this.autoNote = autoNote;
	}

	@Column(name = "ALLOW_PRICE_CHANGE")
	public String getAllowPriceChange() {
		return allowPriceChange;
	}

	public void setAllowPriceChange(String allowPriceChange) {
		this.allowPriceChange = allowPriceChange;
	}

	@Column(name = "ID_BUDGET_GROUP")
	public Long getIdBudgetGroup() {
		return idBudgetGroup;
	}

	public void setIdBudgetGroup(Long idBudgetGroup) {
		this.idBudgetGroup = idBudgetGroup;
	}

	@Column(name = "COLOR")
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	// Transient, so it is neither read nor written by JPA; without the annotation this getter pair
	// would be mapped to a column like the others.
	@Transient
	public BigDecimal getCenaSklInclGst() {
		return cenaSklInclGst;
	}
	
	public void setCenaSklInclGst(BigDecimal cenaSklInclGst) {
		this.cenaSklInclGst = cenaSklInclGst;
	}

	@Transient
	public BigDecimal getCenaMpInclGst() {
		return cenaMpInclGst;
	}

	public void setCenaMpInclGst(BigDecimal cenaMpInclGst) {
		this.cenaMpInclGst = cenaMpInclGst;
	}

	@Transient
	public BigDecimal getCenazddvExclGst() {
		return cenazddvExclGst;
	}
	
	public void setCenazddvExclGst(BigDecimal cenazddvExclGst) {
		this.cenazddvExclGst = cenazddvExclGst;
	}

	@Transient
	public BigDecimal getMargin() {
		return margin;
	}
	
	public void setMargin(BigDecimal margin) {
		this.margin = margin;
	}
	
	@Transient
	public BigDecimal getMarginPos() {
		return marginPos;
	}
	
	public void setMarginPos(BigDecimal marginPos) {
		this.marginPos = marginPos;
	}
	
	@Transient
	public Long getIdFbViewGroup() {
		return idFbViewGroup;
	}
	
	public void setIdFbViewGroup(Long idFbViewGroup) {
		this.idFbViewGroup = idFbViewGroup;
	}
	
	@Transient
	public String getSupplierName() {
		return supplierName;
	}
	
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	
	// A boolean "is" getter counts as a bean property, so @Transient is what keeps this flag out
	// of the table.
	@Transient
	public boolean isUpdateRecipePrices() {
		return updateRecipePrices;
	}
	
	public void setUpdateRecipePrices(boolean updateRecipePrices) {
		this.updateRecipePrices = updateRecipePrices;
	}
	
	// Returns the list as set, not a copy, so changes a caller makes to it alter the tax results
	// of this entity.
	@Transient
	public List<SDavek> getComplexTaxes() {
		return complexTaxes;
	}
	
	public void setComplexTaxes(List<SDavek> complexTaxes) {
		this.complexTaxes = complexTaxes;
	}
	
	// Passes cenaMp as the base and davStopnja as the percentage to CommonUtils. Because it reads
	// davStopnja directly rather than getTaxRate, complexTaxes has no effect here, unlike
	// calculateCenaMpInclGstFromCenaMpAndTax.
	@Transient
	public BigDecimal calculatePriceWithGstFromRetailPriceAndGst() {
		return CommonUtils.getIncreasedValueByPercentage(cenaMp, davStopnja);
	}
	
	// Returns zero when either price is null. Otherwise it scales both prices by 100, subtracts,
	// and divides by cenaSkl, giving the work-order margin as a percentage of purchase price. For
	// example, cenaMp 12 and cenaSkl 10 give 1200 minus 1000, which is 200, divided by 10, which
	// is 20.
	@Transient
	public BigDecimal calculateMarginFromCenaSklAndCenaMp() {
		if(Objects.isNull(cenaMp) || Objects.isNull(cenaSkl)) {
			return BigDecimal.ZERO;
		}
		BigDecimal difference = NumberUtils.subtract(
				NumberUtils.multiply(cenaMp, Const.ONE_HUNDRED),
				NumberUtils.multiply(cenaSkl, Const.ONE_HUNDRED));
		return NumberUtils.divide(difference, cenaSkl);
	}
	
	// Same formula as the work-order margin, but uses the POS net price cenazddvExclGst. For
	// example, 15 against a cenaSkl of 10 gives 1500 minus 1000, which is 500, divided by 10,
	// which is 50.
	@Transient
	public BigDecimal calculateMarginPosFromCenaSklAndCenazddvExclGst() {
		if(Objects.isNull(cenazddvExclGst) || Objects.isNull(cenaSkl)) {
			return BigDecimal.ZERO;
		}
		BigDecimal difference = NumberUtils.subtract(
				NumberUtils.multiply(cenazddvExclGst, Const.ONE_HUNDRED),
				NumberUtils.multiply(cenaSkl, Const.ONE_HUNDRED));
		return NumberUtils.divide(difference, cenaSkl);
	}
	
	// Unlike the method above, this derives the net POS price from cenazddv on the fly and leaves
	// the cenazddvExclGst field untouched. The result therefore depends on complexTaxes and
	// davStopnja at the time of the call. Only cenazddv and cenaSkl are checked for null.
	@Transient
	public BigDecimal calculateMarginPosFromCenaSklAndCenazddv() {
		if(Objects.isNull(cenazddv) || Objects.isNull(cenaSkl)) {
			return BigDecimal.ZERO;
		}
		BigDecimal cenazddvNeto = calculateCenazddvExclGstFromCenazddvAndTax();
		BigDecimal difference = NumberUtils.subtract(
				NumberUtils.multiply(cenazddvNeto, Const.ONE_HUNDRED),
				NumberUtils.multiply(cenaSkl, Const.ONE_HUNDRED));
		return NumberUtils.divide(difference, cenaSkl);
	}
	// Without complexTaxes, this returns davStopnja, or zero when that is null. With complexTaxes,
	// it sums the stopnja of every tax whose type is not an amount and ignores davStopnja. For
	// example, rates of 5 and 9.5 plus one amount tax give 14.5. @Transient keeps this getter from
	// being mapped as a column.
	@Transient
	public BigDecimal getTaxRate() {
		if(Utils.isNullOrEmpty(complexTaxes)) {
			return NumberUtils.zeroIfNull(davStopnja);
		}
		BigDecimal taxRate = BigDecimal.ZERO;
		for(SDavek tax : complexTaxes) {
			if(!tax.getTaxType().isAmount()) {
				taxRate = NumberUtils.sum(taxRate, tax.getStopnja());
			}
		}
		return taxRate;
	}
	
	// Sums the stopnja of every tax whose type is an amount. For example, a 22 rate tax and a 0.50
	// amount tax give 0.50. Without complexTaxes this is zero, so davStopnja never adds a fixed
	// amount.
	@Transient
	public BigDecimal getTaxAmount() {
		if(Utils.isNullOrEmpty(complexTaxes)) {
			return BigDecimal.ZERO;
		}
		BigDecimal taxAmount = BigDecimal.ZERO;
		for(SDavek tax : complexTaxes) {
			if(tax.getTaxType().isAmount()) {
				taxAmount = NumberUtils.sum(taxAmount, tax.getStopnja());
			}
		}
		return taxAmount;
	}
	
	// Passes cenaSkl as the base and margin as the percentage to CommonUtils. There is no
	// zeroIfNull here, so null inputs go to CommonUtils unchanged, unlike in the tax conversions
	// below.
	@Transient
	public BigDecimal calculateCenaMpFromCenaSklAndMargin() {
		return CommonUtils.getIncreasedValueByPercentage(cenaSkl, margin);
	}
	
	// Same as the work-order version, but with marginPos as the percentage, producing the POS net
	// price.
	@Transient
	public BigDecimal calculateCenazddvExclGstFromCenaSklAndMarginPos() {
		return CommonUtils.getIncreasedValueByPercentage(cenaSkl, marginPos);
	}
	
	// A null cenaSkl counts as zero. Rate and amount go together to the three-argument CommonUtils
	// overload, which decides how they combine.
	@Transient
	public BigDecimal calculateCenaSklInclGstFromCenaSklAndTax() {
		return CommonUtils.getGrossPriceFromNetPrice(NumberUtils.zeroIfNull(cenaSkl), getTaxRate(), getTaxAmount());
	}
	
	// Reverse of the purchase gross calculation. It passes cenaSklInclGst, with null counted as
	// zero, and the same rate and amount to the three-argument net-price overload.
	@Transient
	public BigDecimal calculateCenaSklFromCenaSklInclGstAndTax() {
		return CommonUtils.getNetPriceFromGrossPrice(NumberUtils.zeroIfNull(cenaSklInclGst), getTaxRate(), getTaxAmount());
	}
	
	// Applies the percentage rate first and then adds the fixed tax amount, so the amount is not
	// itself taxed. A null cenaMp counts as zero, so the result is then the gross of zero plus the
	// tax amount.
	@Transient
	public BigDecimal calculateCenaMpInclGstFromCenaMpAndTax() {
		return CommonUtils.getGrossPriceFromNetPrice(NumberUtils.zeroIfNull(cenaMp), getTaxRate()).add(getTaxAmount());
	}
	
	// Undoes the gross calculation in the opposite order: it first subtracts the fixed tax amount
	// from cenaMpInclGst, with null counted as zero, and only then removes the percentage rate.
	@Transient
	public BigDecimal calculateCenaMpFromCenaMpInclGstAndTax() {
		return CommonUtils.getNetPriceFromGrossPrice(NumberUtils.zeroIfNull(cenaMpInclGst).subtract(getTaxAmount()), getTaxRate());
	}
	
	// POS counterpart of the work-order gross calculation: rate applied to cenazddvExclGst (null
	// counted as zero), then the fixed tax amount added.
	@Transient
	public BigDecimal calculateCenazddvFromCenazddvExclGstAndTax() {
		return CommonUtils.getGrossPriceFromNetPrice(NumberUtils.zeroIfNull(cenazddvExclGst), getTaxRate()).add(getTaxAmount());
	}
	
	// Subtracts the fixed amount from cenazddv before removing the rate, mirroring the POS gross
	// calculation. calculateMarginPosFromCenaSklAndCenazddv relies on this method.
	@Transient
	public BigDecimal calculateCenazddvExclGstFromCenazddvAndTax() {
		return CommonUtils.getNetPriceFromGrossPrice(NumberUtils.zeroIfNull(cenazddv).subtract(getTaxAmount()), getTaxRate());
	}
	
	// True while idArtikel is null, that is before the sequence assigns an id on persist; setting
	// the id by hand also makes this false.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idArtikel);
	}
	
	// Turns the fb string into a boolean with StringUtils.getBoolFromEngStr. @Transient stops the
	// "is" getter from being mapped as a second column.
	@Transient
	public boolean isFoodAndBeverage() {
		return StringUtils.getBoolFromEngStr(fb);
	}
	
	// Builds a new object on each call and copies the six translation fields by a fixed mapping:
	// gb to EnGb, slo to SlSi, cro to HrHr, i to ItIt, f to FrFr and d to DeDe. Edits to the
	// returned object reach this entity only through setTranslationsFromData.
	@Transient
	public ItemTranslationData getItemTranslationData() {
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(gb);
		itemTranslationData.setSlSi(slo);
		itemTranslationData.setHrHr(cro);
		itemTranslationData.setItIt(i);
		itemTranslationData.setFrFr(f);
		itemTranslationData.setDeDe(d);
		return itemTranslationData;
	}
	
	// Uses the reverse of the mapping in getItemTranslationData and overwrites all six fields,
	// including with null when the data has no value. The argument itself must not be null, or the
	// first getter call throws NullPointerException.
	@Transient
	public void setTranslationsFromData(ItemTranslationData itemTranslationData) {
		setGb(itemTranslationData.getEnGb());
		setSlo(itemTranslationData.getSlSi());
		setCro(itemTranslationData.getHrHr());
		setI(itemTranslationData.getItIt());
		setF(itemTranslationData.getFrFr());
		setD(itemTranslationData.getDeDe());
	}
	
	// Satisfies IDRetrievable by returning idArtikel. @Transient keeps JPA from mapping the id a
	// second time through this getter.
	@Transient
	@Override
	public Long getId() {
		return idArtikel;
	}

	@Column(name = "EXT_ID")
	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	// Mapped to FIXED_MARGIN; the form's check box writes "Y" or "N" here.
	@Column(name = "FIXED_MARGIN")
	public String getFixedMargin() {
		return fixedMargin;
	}

	public void setFixedMargin(String fixedMargin) {
		this.fixedMargin = fixedMargin;
	}

	// Mapped to REORDER_QUANTITY as a BigDecimal, so fractional quantities can be stored.
	@Column(name = "REORDER_QUANTITY")
	public BigDecimal getReorderQuantity() {
		return reorderQuantity;
	}

	public void setReorderQuantity(BigDecimal reorderQuantity) {
		this.reorderQuantity = reorderQuantity;
	}

	// Transient and returned as set, not copied, so callers share the same list instance.
	@Transient
	public List<Long> getLocationIds() {
		return locationIds;
	}

	public void setLocationIds(List<Long> locationIds) {
		this.locationIds = locationIds;
	}
}
