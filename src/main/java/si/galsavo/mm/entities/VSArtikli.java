/*
 * JPA entity over the V_S_ARTIKLI table or view, describing one article with its prices, group,
 * unit, tax and location columns, plus extra in-memory state that screens set on the same object.
 * Persistence uses property access because @Id sits on a getter, so every getter not marked
 * @Transient maps a column. Nearly all of those columns carry updatable=false, which makes the
 * entity mostly read-only for updates. The String constants repeat bean property names so the
 * class-level table and form annotations, and any caller, can refer to properties without literal
 * strings. Several derived getters read the mapped values: an active flag, an F&B flag, a CSS-like
 * style name and a minimum-stock difference.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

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
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Two table layouts are declared. The "default" set orders its columns by ascending position, from
 * 10 to 110, and hides FB_GROUPS with visible=false. It also asks for precise number formatting on
 * the three price columns. The quick-selection set shows only the title (NAZIV1). The single form
 * set binds ID_GRUPA and ID_FB_VIEW_GROUP to combo boxes backed by SGrupe and FbViewGroup beans,
 * and maps every check box to the strings "Y" and "N" rather than to booleans.
 */
@Entity
@Table(name="V_S_ARTIKLI")
@TablePropertiesSets(tablePropertiesSets={
    @TablePropertiesSet(id = "default",
    tableProperties = {
        @TableProperties(propertyId=VSArtikli.NAZIV, captionKey = "CODE_NS", position = 10)
        ,@TableProperties(propertyId=VSArtikli.NAZIV1, captionKey = "TITLE_NS", position = 20)
        ,@TableProperties(propertyId=VSArtikli.S_GRUPE_NAZIV, captionKey = "GROUP_NS", position = 25)
        ,@TableProperties(propertyId=VSArtikli.FB_GROUPS, captionKey = "FB_GROUP_NP", position = 27, visible = false)
        ,@TableProperties(propertyId=VSArtikli.STOCK, captionKey = "STOCK_NS", position = 30)
        ,@TableProperties(propertyId=VSArtikli.ID_ENOTA, captionKey = "UNIT_NS", position = 40)
        ,@TableProperties(propertyId=VSArtikli.S_DAVEK_OPIS, captionKey = "TAX_NS", position = 45)
        ,@TableProperties(propertyId=VSArtikli.CENAZDDV, captionKey = "PRICE_INCL_GST_POS", position = 50, formatPrecisely=true)
        ,@TableProperties(propertyId=VSArtikli.CENA_MP, captionKey = "PRICE_EXCL_GST_WORK_ORDER", position = 70, formatPrecisely=true)
        ,@TableProperties(propertyId=VSArtikli.CENA_SKL, captionKey = "PURCHASE_PRICE", position = 80, formatPrecisely=true)
        ,@TableProperties(propertyId=VSArtikli.LOKACIJA, captionKey = "LOCATION_NS", position = 90)
        ,@TableProperties(propertyId=VSArtikli.BAR_KODA, captionKey = "BARCODE_NS", position = 100)
        ,@TableProperties(propertyId=VSArtikli.SUPPLIER_NAME, captionKey = "SUPPLIER_NS", position = 110)
    }),
    @TablePropertiesSet(id = VSArtikli.TABLE_PROPERTY_SET_ID_QUICK_SELECTION,
    tableProperties = {
        @TableProperties(propertyId=VSArtikli.NAZIV1, captionKey = "TITLE_NS", position = 10)
    })
})
@FormPropertiesSets(
    formPropertiesSets = {
        @FormPropertiesSet(id = "default",
        formProperties = {
        	@FormProperties(propertyId = VSArtikli.ID_GRUPA, captionKey = "GROUP_NS",
            		fieldType = FieldType.COMBO_BOX,
	                beanClass = SGrupe.class, beanIdClass = String.class, beanPropertyId = "idGrupa")
        	,@FormProperties(propertyId = VSArtikli.ID_ARTIKEL, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD)
        	,@FormProperties(propertyId = VSArtikli.NAZIV, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD)
        	,@FormProperties(propertyId = VSArtikli.BAR_KODA, captionKey = "BARCODE_NS", fieldType = FieldType.TEXT_FIELD)
        	,@FormProperties(propertyId = VSArtikli.NAZIV1, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD)
        	,@FormProperties(propertyId = VSArtikli.FB, captionKey = "FOOD_AND_BEVERAGE", 
        				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
        	,@FormProperties(propertyId = VSArtikli.SUPPLIER_NAME, captionKey = "SUPPLIER_NS", fieldType = FieldType.TEXT_FIELD)
        	,@FormProperties(propertyId = VSArtikli.RECIPE, captionKey = "RECIPE_NS",
        			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
        	,@FormProperties(propertyId = VSArtikli.SALE, captionKey = "ALLOW_SALES",
        			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
        	,@FormProperties(propertyId = VSArtikli.STOCKS, captionKey = "MANAGE_STOCKS",
        			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
        	,@FormProperties(propertyId = VSArtikli.V_UPORABI, captionKey = "ACTIVE_A_1SM",
        			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
        	,@FormProperties(propertyId = VSArtikli.ID_FB_VIEW_GROUP, captionKey = "FB_GROUP_NS",
	        		fieldType = FieldType.COMBO_BOX,
	                beanClass = FbViewGroup.class, beanIdClass = Long.class, beanPropertyId = "idFbViewGroup")
        	,@FormProperties(propertyId = VSArtikli.PRODUCT_NAME, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD)
        })
    })
public class VSArtikli implements Serializable, ActiveStatusRetrievable, ValueNameRetrievable {
	// Fixed so that serialized instances keep a stable class version across builds that leave the
	// field layout unchanged.
	private static final long serialVersionUID = 1L;

	// Id of the second table property set declared above, the one that lists only NAZIV1 at
	// position 10.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";
    // The constants from here on must equal the JavaBeans property names derived from the getters,
    // because the annotations above look properties up by these strings.
    public static final String ID_ARTIKEL = "idArtikel";
    public static final String DOBAVITELJ = "dobavitelj";
    public static final String ID_DAVEK = "idDavek";
    public static final String NNLOCATION_ID = "nnlocationId";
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
    public static final String INTERNI_OPIS = "interniOpis";
    public static final String BAR_KODA = "barKoda";
    public static final String KONTO = "konto";
    public static final String LOKACIJA = "lokacija";
    public static final String LOKACIJA1 = "lokacija1";
    public static final String LOKACIJA2 = "lokacija2";
    public static final String NAZIV = "naziv";
    public static final String NAZIV1 = "naziv1";
    public static final String PROIZVAJALEC = "proizvajalec";
    // Keeps its leading capitals because JavaBeans decapitalization leaves a name whose first two
    // letters are upper case unchanged, so getSDavekOpis exposes the property "SDavekOpis".
    public static final String S_DAVEK_OPIS = "SDavekOpis";
    public static final String S_ENOTE_NAZIV = "sEnoteNaziv";
    public static final String S_ENOTE_OSN_ENOTA = "sEnoteOsnEnota";
    // Capitalized for the same decapitalization rule: getSGrupeNaziv yields the property
    // "SGrupeNaziv", which the default table set shows at position 25.
    public static final String S_GRUPE_NAZIV = "SGrupeNaziv";
    public static final String S_GRUPE_SERVICE = "sGrupeService";
    public static final String S_GRUPE_COMMISSION_PERCENTAGE = "sGrupeCommissionPercentage";
    public static final String S_GRUPE_ROUNDING = "sGrupeRounding";
    public static final String UPOR_SPREM = "uporSprem";
    public static final String UPOR_VPIS = "uporVpis";
    // getVUporabi yields the property "VUporabi". The form binds it to a Y/N check box, and
    // isActiveStatus later reads the same string.
    public static final String V_UPORABI = "VUporabi";
    public static final String VRSTA = "vrsta";
    public static final String DT_SPREMEMBE = "dtSpremembe";
    public static final String DT_VPISA = "dtVpisa";
    public static final String SALE = "sale";
    public static final String STOCKS = "stocks";
    public static final String RECIPE = "recipe";
    public static final String FB = "fb";
    public static final String PORTAL = "portal";
    public static final String DESCRIPTION = "description";
    public static final String AUTO_NOTE = "autoNote";
    public static final String SUPPLIER_NAME = "supplierName";
    public static final String ID_LOKACIJA = "idLokacija";
    // The F&B groups (FB_VIEW_GROUP) that show the article, shown in the article table for F&B articles.
    public static final String FB_GROUPS = "fbGroups";

    // Used by the default table layout even though the matching getter is @Transient, so the
    // column shows whatever value a caller has set rather than anything loaded from the table.
    public static final String STOCK = "stock";  
    // Bound in the form to an FbViewGroup combo box. Its getter is @Transient, so a choice made
    // there is not stored by this entity.
    public static final String ID_FB_VIEW_GROUP = "idFbViewGroup";
    public static final String PRODUCT_NAME = "productName";
	public static final String REORDER_QUANTITY = "reorderQuantity";
	public static final String SELECTED = "selected";
    
    // The fields below back mapped getters. Their @Column annotations sit on the getters, not
    // here, because the entity uses property access.
    private Long idArtikel;
    private Long dobavitelj;
    private Long idDavek;
    private Long nnlocationId;
    private BigDecimal cenaDem;
    private BigDecimal cenaMp;
    private BigDecimal cenaSkl;
    private BigDecimal cenaVp;
    private BigDecimal cenazddv;
    private BigDecimal davStopnja;
    private BigDecimal minIzdaja;
    private BigDecimal minZaloga;
    private BigDecimal prenos;
    private String idEnota;
    private String idGrupa;
    private String interniOpis;
    private String barKoda;
    private String konto;
    private String lokacija;
    private String lokacija1;
    private String lokacija2;
    private String naziv;
    private String naziv1;
    private String proizvajalec;
    // The s-prefixed fields hold values whose column names start with S_ (S_DAVEK_OPIS,
    // S_ENOTE_..., S_GRUPE_...). Like the other columns, they are read-only for updates through
    // this entity.
    private String sDavekOpis;
    private String sEnoteNaziv;
    private String sEnoteOsnEnota;
    private String sGrupeNaziv;
    private String sGrupeService;
    private BigDecimal sGrupeCommissionPercentage;
    private String sGrupeOwnerType;
    private String sGrupeRounding;
    private String sifraDob;
    private String uporSprem;
    private String uporVpis;
    private String vUporabi;
    private String vrsta;
    private LocalDateTime dtSpremembe;
    private LocalDateTime dtVpisa;
    private String sale;
    private String stocks;
    private String recipe;
    private String fb;
    private String portal;
    private String description;
    private String autoNote;
    private String allowPriceChange;
    private String color;
    private String idLokacija;
    private String supplierName;
    private String fbGroups;
    
    // From here down, every field is backed by @Transient getters. The persistence provider
    // neither loads nor writes them, so they stay null or default until a caller sets them.
    private BigDecimal stock;
    private Boolean locationCanBeEmpty;
    private Boolean returnSelection;
    private Integer maxNumOfRecords;
    private Boolean filterGroupsByUserDepartments;
    
    // Primitive flags start as false, except calculateStock below, so an untouched instance has
    // all of these options off.
    private boolean filterByWarehouse;
    private boolean store;
    private boolean multipleSelection;
    private boolean quickSelection;
    // The only flag initialized to true, so stock calculation stays on unless a caller turns it
    // off.
    private boolean calculateStock = true;
    private boolean touchMode;
    
    private Long idFbViewGroup;
    private String productName;
	private BigDecimal reorderQuantity;
	private Boolean selected;
    
    // Primary key. Because @Id is on this getter, JPA uses property access for the whole entity.
    // Marking a getter @Transient is therefore the only way to keep it out of the mapping.
    @Id
  	@Column(name="ID_ARTIKEL", updatable=false)
    public Long getIdArtikel() {
        return idArtikel;
    }

    public void setIdArtikel(Long idArtikel) {
        this.idArtikel = idArtikel;
    }

	// This and the following mappings use updatable=false, so changing these values on a managed
	// instance does not reach the database through an update.
	@Column(name="DOBAVITELJ", updatable=false)
    public Long getDobavitelj() {
        return dobavitelj;
    }

    public void setDobavitelj(Long dobavitelj) {
        this.dobavitelj = dobavitelj;
    }

	@Column(name="ID_DAVEK", updatable=false)
    public Long getIdDavek() {
        return idDavek;
    }

    public void setIdDavek(Long idDavek) {
        this.idDavek = idDavek;
    }

	@Column(name="NNLOCATION_ID", updatable=false)
    public Long getNnlocationId() {
        return nnlocationId;
    }

    public void setNnlocationId(Long nnlocationId) {
        this.nnlocationId = nnlocationId;
    }

	@Column(name="CENA_DEM", updatable=false)
    public BigDecimal getCenaDem() {
        return cenaDem;
    }

    public void setCenaDem(BigDecimal cenaDem) {
        this.cenaDem = cenaDem;
    }

	// CENA_MP, CENA_SKL and CENAZDDV are the three columns the default table formats precisely, at
	// positions 70, 80 and 50.
	@Column(name="CENA_MP", updatable=false)
    public BigDecimal getCenaMp() {
        return cenaMp;
    }

    public void setCenaMp(BigDecimal cenaMp) {
        this.cenaMp = cenaMp;
    }

	@Column(name="CENA_SKL", updatable=false)
    public BigDecimal getCenaSkl() {
        return cenaSkl;
    }

    public void setCenaSkl(BigDecimal cenaSkl) {
        this.cenaSkl = cenaSkl;
    }

	@Column(name="CENA_VP", updatable=false)
    public BigDecimal getCenaVp() {
        return cenaVp;
    }

    public void setCenaVp(BigDecimal cenaVp) {
        this.cenaVp = cenaVp;
    }

	@Column(name="CENAZDDV", updatable=false)
    public BigDecimal getCenazddv() {
        return cenazddv;
    }

    public void setCenazddv(BigDecimal cenazddv) {
        this.cenazddv = cenazddv;
    }

	@Column(name="DAV_STOPNJA", updatable=false)
    public BigDecimal getDavStopnja() {
        return davStopnja;
    }

    public void setDavStopnja(BigDecimal davStopnja) {
        this.davStopnja = davStopnja;
    }

	@Column(name="MIN_IZDAJA", updatable=false)
    public BigDecimal getMinIzdaja() {
        return minIzdaja;
    }

    public void setMinIzdaja(BigDecimal minIzdaja) {
        this.minIzdaja = minIzdaja;
    }

	@Column(name="MIN_ZALOGA", updatable=false)
    public BigDecimal getMinZaloga() {
        return minZaloga;
    }

    public void setMinZaloga(BigDecimal minZaloga) {
        this.minZaloga = minZaloga;
    }

	@Column(name="PRENOS", updatable=false)
    public BigDecimal getPrenos() {
        return prenos;
    }

    public void setPrenos(BigDecimal prenos) {
        this.prenos = prenos;
    }

	@Column(name="ID_ENOTA", updatable=false)
    public String getIdEnota() {
        return idEnota;
    }

    public void setIdEnota(String idEnota) {
        this.idEnota = idEnota;
    }

	// Form combo box value; it is matched against the idGrupa property of SGrupe beans, whose id
	// type is declared as String.
	@Column(name="ID_GRUPA", updatable=false)
    public String getIdGrupa() {
        return idGrupa;
    }

    public void setIdGrupa(String idGrupa) {
        this.idGrupa = idGrupa;
    }

	@Column(name="INTERNI_OPIS", updatable=false)
    public String getInterniOpis() {
        return interniOpis;
    }

    public void setInterniOpis(String interniOpis) {
        this.interniOpis = interniOpis;
    }

	// Shown both in the default table, at position 100, and as a text field in the form.
	@Column(name="BAR_KODA", updatable=false)
    public String getBarKoda() {
        return barKoda;
    }

    public void setBarKoda(String barKoda) {
        this.barKoda = barKoda;
    }

	@Column(name="KONTO", updatable=false)
    public String getKonto() {
        return konto;
    }

    public void setKonto(String konto) {
        this.konto = konto;
    }

	@Column(name="LOKACIJA", updatable=false)
    public String getLokacija() {
        return lokacija;
    }

    public void setLokacija(String lokacija) {
        this.lokacija = lokacija;
    }

	@Column(name="LOKACIJA1", updatable=false)
    public String getLokacija1() {
        return lokacija1;
    }

    public void setLokacija1(String lokacija1) {
        this.lokacija1 = lokacija1;
    }

	@Column(name="LOKACIJA2", updatable=false)
    public String getLokacija2() {
        return lokacija2;
    }

    public void setLokacija2(String lokacija2) {
        this.lokacija2 = lokacija2;
    }

	@Column(name="NAZIV", updatable=false)
    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

	@Column(name="NAZIV1", updatable=false)
    public String getNaziv1() {
        return naziv1;
    }

    public void setNaziv1(String naziv1) {
        this.naziv1 = naziv1;
    }

	@Column(name="PROIZVAJALEC", updatable=false)
    public String getProizvajalec() {
        return proizvajalec;
    }

    public void setProizvajalec(String proizvajalec) {
        this.proizvajalec = proizvajalec;
    }

	@Column(name="S_DAVEK_OPIS", updatable=false)
    public String getSDavekOpis() {
        return sDavekOpis;
    }

    public void setSDavekOpis(String sDavekOpis) {
        this.sDavekOpis = sDavekOpis;
    }

	@Column(name="S_ENOTE_NAZIV", updatable=false)
    public String getSEnoteNaziv() {
        return sEnoteNaziv;
    }

    public void setSEnoteNaziv(String sEnoteNaziv) {
        this.sEnoteNaziv = sEnoteNaziv;
    }

	@Column(name="S_ENOTE_OSN_ENOTA", updatable=false)
    public String getSEnoteOsnEnota() {
        return sEnoteOsnEnota;
    }

    public void setSEnoteOsnEnota(String sEnoteOsnEnota) {
        this.sEnoteOsnEnota = sEnoteOsnEnota;
    }

	@Column(name="S_GRUPE_NAZIV", updatable=false)
    public String getSGrupeNaziv() {
        return sGrupeNaziv;
    }

    public void setSGrupeNaziv(String sGrupeNaziv) {
        this.sGrupeNaziv = sGrupeNaziv;
    }

	@Column(name="S_GRUPE_SERVICE", updatable=false)
    public String getSGrupeService() {
        return sGrupeService;
    }

    public void setSGrupeService(String sGrupeService) {
        this.sGrupeService = sGrupeService;
    }

    @Column(name="S_GRUPE_COMMISSION_PERCENTAGE", updatable=false)
	public BigDecimal getSGrupeCommissionPercentage() {
		return sGrupeCommissionPercentage;
	}

	public void setSGrupeCommissionPercentage(BigDecimal sGrupeCommissionPercentage) {
		this.sGrupeCommissionPercentage = sGrupeCommissionPercentage;
	}

	@Column(name="S_GRUPE_OWNER_TYPE", updatable=false)
	public String getSGrupeOwnerType() {
		return sGrupeOwnerType;
	}

	public void setSGrupeOwnerType(String sGrupeOwnerType) {
		this.sGrupeOwnerType = sGrupeOwnerType;
	}

	@Column(name="S_GRUPE_ROUNDING", updatable=false)
    public String getSGrupeRounding() {
        return sGrupeRounding;
    }

    public void setSGrupeRounding(String sGrupeRounding) {
        this.sGrupeRounding = sGrupeRounding;
    }

	@Column(name="SIFRA_DOB", updatable=false)
    public String getSifraDob() {
        return sifraDob;
    }

    public void setSifraDob(String sifraDob) {
        this.sifraDob = sifraDob;
    }

	@Column(name="UPOR_SPREM", updatable=false)
    public String getUporSprem() {
        return uporSprem;
    }

    public void setUporSprem(String uporSprem) {
        this.uporSprem = uporSprem;
    }

	@Column(name="UPOR_VPIS", updatable=false)
    public String getUporVpis() {
        return uporVpis;
    }

    public void setUporVpis(String uporVpis) {
        this.uporVpis = uporVpis;
    }

	// Stores the active flag as a string. The form maps its check box to "Y" or "N", and
	// isActiveStatus turns this string into a boolean.
	@Column(name="V_UPORABI", updatable=false)
    public String getVUporabi() {
        return vUporabi;
    }

    public void setVUporabi(String vUporabi) {
        this.vUporabi = vUporabi;
    }

	@Column(name="VRSTA", updatable=false)
    public String getVrsta() {
        return vrsta;
    }

    public void setVrsta(String vrsta) {
        this.vrsta = vrsta;
    }

	@Column(name="DT_SPREMEMBE", updatable=false)
    public LocalDateTime getDtSpremembe() {
        return dtSpremembe;
    }

    public void setDtSpremembe(LocalDateTime dtSpremembe) {
        this.dtSpremembe = dtSpremembe;
    }

	@Column(name="DT_VPISA", updatable=false)
    public LocalDateTime getDtVpisa() {
        return dtVpisa;
    }

    public void setDtVpisa(LocalDateTime dtVpisa) {
        this.dtVpisa = dtVpisa;
    }

	@Column(name="SALE", updatable=false)
    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

	@Column(name="STOCKS", updatable=false)
    public String getStocks() {
        return stocks;
    }

    public void setStocks(String stocks) {
        this.stocks = stocks;
    }

	@Column(name="RECIPE", updatable=false)
    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }

	// Y/N string from the FOOD_AND_BEVERAGE check box. isFoodAndBeverage derives its boolean from
	// this value.
	@Column(name="FB", updatable=false)
    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

	@Column(name="PORTAL", updatable=false)
    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

	@Column(name="DESCRIPTION", updatable=false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="AUTO_NOTE", updatable=false)
	public String getAutoNote() {
		return autoNote;
	}

	public void setAutoNote(String autoNote) {
		this.autoNote = autoNote;
	}

	// ALLOW_PRICE_CHANGE, COLOR, ID_LOKACIJA and SUPPLIER_NAME carry no updatable=false. They are
	// the only columns an update through this entity would write.
	@Column(name="ALLOW_PRICE_CHANGE")
	public String getAllowPriceChange() {
		return allowPriceChange;
	}

	public void setAllowPriceChange(String allowPriceChange) {
		this.allowPriceChange = allowPriceChange;
	}

	// Raw color text. getStyleNameFromColor rewrites it into a style name.
	@Column(name="COLOR")
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	@Column(name="ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}
	
	@Column(name="SUPPLIER_NAME")
	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	// Both insertable and updatable are false, so this value only ever comes from reading the row
	// and is never written by this entity.
	@Column(name="FB_GROUPS", insertable=false, updatable=false)
	public String getFbGroups() {
		return fbGroups;
	}

	public void setFbGroups(String fbGroups) {
		this.fbGroups = fbGroups;
	}
	
    @Transient
    public boolean isActiveStatus() {
        return StringUtils.getBoolFromEngStr(vUporabi);
    }
    
    @Transient
    public boolean isFoodAndBeverage() {
        return StringUtils.getBoolFromEngStr(fb);
    }
    
    @Transient
	public BigDecimal getStock() {
		return stock;
	}

	public void setStock(BigDecimal stock) {
		this.stock = stock;
	}
	
	// The transient getters from here on only hold options and state set by callers. Nothing in
	// this class reads them except getMinStockDifference, which uses stock.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	@Transient
	public Boolean getReturnSelection() {
		return returnSelection;
	}

	public void setReturnSelection(Boolean returnSelection) {
		this.returnSelection = returnSelection;
	}
	
	@Transient
	public Integer getMaxNumOfRecords() {
		return maxNumOfRecords;
	}

	public void setMaxNumOfRecords(Integer maxNumOfRecords) {
		this.maxNumOfRecords = maxNumOfRecords;
	}

	@Transient
	public Boolean getFilterGroupsByUserDepartments() {
		return filterGroupsByUserDepartments;
	}

	public void setFilterGroupsByUserDepartments(Boolean filterGroupsByUserDepartments) {
		this.filterGroupsByUserDepartments = filterGroupsByUserDepartments;
	}

	@Transient
	public boolean isFilterByWarehouse() {
		return filterByWarehouse;
	}

	public void setFilterByWarehouse(boolean filterByWarehouse) {
		this.filterByWarehouse = filterByWarehouse;
	}

	@Transient
	public boolean isStore() {
		return store;
	}

	public void setStore(boolean store) {
		this.store = store;
	}
	
	@Transient
	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
	
	@Transient
	public boolean isQuickSelection() {
		return quickSelection;
	}

	public void setQuickSelection(boolean quickSelection) {
		this.quickSelection = quickSelection;
	}

	// Returns true on a fresh instance because of the field initializer, unlike the other boolean
	// options.
	@Transient
	public boolean isCalculateStock() {
		return calculateStock;
	}

	public void setCalculateStock(boolean calculateStock) {
		this.calculateStock = calculateStock;
	}
	
	// Plain flag; like the other options, nothing in this class reads it.
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}
	
	// Transient although the form binds it to a combo box of FbViewGroup ids of type Long. A
	// selected id is kept only in memory on this object.
	@Transient
	public Long getIdFbViewGroup() {
		return idFbViewGroup;
	}

	public void setIdFbViewGroup(Long idFbViewGroup) {
		this.idFbViewGroup = idFbViewGroup;
	}
	
	// Form text field with the same TITLE_NS caption as NAZIV1. Being transient, its value is not
	// stored by this entity.
	@Transient
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	@Override
	@Transient
	public Object getValue() {
		return idArtikel;
	}

	@Override
	@Transient
	public String getName() {
		return naziv1;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return naziv1;
	}
	
	@Transient
	public String getStyleNameFromColor() {
		// A color that StringUtils.isBlank reports as blank is returned unchanged, so no
		// replacement runs on it.
		if(StringUtils.isBlank(color)) {
			return color;
		}
		// The space removal runs first, so ", " separators collapse to single hyphens. Both
		// patterns are literal characters in regular-expression syntax.
		return color.replaceAll(" ", "").replaceAll(",", "-");
	}

	// Mapped with updatable=false like most columns, even though its constant sits among the later
	// additions.
	@Column(name = "REORDER_QUANTITY", updatable = false)
	public BigDecimal getReorderQuantity() {
		return reorderQuantity;
	}

	public void setReorderQuantity(BigDecimal reorderQuantity) {
		this.reorderQuantity = reorderQuantity;
	}

	// Boxed Boolean, so a caller can leave it null as well as setting it true or false.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	// The shortfall against minimum stock, minZaloga less the stock set for the warehouse.
	@Transient
	public BigDecimal getMinStockDifference() {
		// The subtraction is delegated to NumberUtils.subtract, including whatever it does with a
		// null operand. For example, minZaloga 10 and stock 4 give 6, while stock 12 gives -2,
		// meaning stock is above the minimum.
		return NumberUtils.subtract(minZaloga, stock);
	}

}
