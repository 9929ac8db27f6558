/*
 * Maps each row of V_S_INV_PROMET to a bean that a shared grid and form framework reads through
 * the property-name constants in its class annotations. Persistence uses property access, because
 * @Id sits on a getter, so JPA reads and writes through the getters and setters rather than the
 * fields. Every mapped column except the identifier is marked updatable = false, so merging an
 * instance never writes those columns back, and values typed into the editable grid cells are not
 * saved by a JPA update of this entity. Three transient properties carry screen-only state, and
 * getId exposes the identifier through IDRetrievable.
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
import si.galsavo.common.interfaces.IDRetrievable;

/**
 * The "default" table set orders grid columns by position, from 10 to 90. Only inventory amount,
 * kolicina, completed and user comment get editable form fields, and the check box for completed
 * maps true and false to the strings "Y" and "N". The column captioned INVENTORY_DIFFERENCE is
 * bound to kolicina, not to the transient inventoryDifference, which has no constant and appears
 * in neither set. The "default" form set holds six fields, and its group and location combos are
 * keyed by String ids.
 */
@Entity
@Table(name = "V_S_INV_PROMET")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", 
				tableProperties = {
						@TableProperties(propertyId = VSInvPromet.S_GRUPE_NAZIV, captionKey = "GROUP_NS", position = 10),
						@TableProperties(propertyId = VSInvPromet.S_ARTIKLI_NAZIV, captionKey = "CODE_NS", position = 20),
						@TableProperties(propertyId = VSInvPromet.S_ARTIKLI_BAR_KODA, captionKey = "BARCODE_NS", position = 25),
						@TableProperties(propertyId = VSInvPromet.S_ARTIKLI_NAZIV1, captionKey = "MATERIAL_NS", position = 30),
						@TableProperties(propertyId = VSInvPromet.S_ENOTE_NAZIV, captionKey = "UNIT_NS", position = 40),
						@TableProperties(propertyId = VSInvPromet.STOCK_REFRESHED, captionKey = "STOCK_REFRESHED", position = 45, booleanString = true),
						@TableProperties(propertyId = VSInvPromet.ZALOGA, captionKey = "STOCK_NS", position = 50),
						@TableProperties(propertyId = VSInvPromet.INVENTORY_AMOUNT, captionKey = "INVENTORY_NS", position = 60, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
						@TableProperties(propertyId = VSInvPromet.KOLICINA, captionKey = "INVENTORY_DIFFERENCE", position = 70, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
						@TableProperties(propertyId = VSInvPromet.COMPLETED, captionKey = "COMPLETED_A_1PM", position = 80, booleanString = true, formFieldType = FieldType.CHECK_BOX, formFieldReadOnly = false, formFieldWidthPoints = 70,
								formFieldCheckBoxMapClass = String.class, formFieldCheckBoxTrueAndFalseValue = {"Y","N"}),
						@TableProperties(propertyId = VSInvPromet.USER_COMMENT, captionKey = "COMMENT_NS", position = 90, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 150),
				}
		)
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", 
			formProperties = {
					@FormProperties(propertyId = VSInvPromet.S_GRUPE_ID_GRUPA, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX, beanClass = SGrupe.class, beanIdClass = String.class, beanPropertyId = "idGrupa"),
					@FormProperties(propertyId = VSInvPromet.S_ARTIKLI_NAZIV, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VSInvPromet.S_ARTIKLI_BAR_KODA, captionKey = "BARCODE_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VSInvPromet.S_ARTIKLI_NAZIV1, captionKey = "MATERIAL_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VSInvPromet.S_ARTIKLI_LOKACIJA, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnlokaci.class, beanIdClass = String.class, beanPropertyId = "sifra"),
					@FormProperties(propertyId = VSInvPromet.COMPLETED_FILTER, captionKey = "COMPLETED_A_1PM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
			}
		)
})
public class VSInvPromet implements Serializable, IDRetrievable<Long> {

	// Fixed value, so Java serialization does not derive a version from the class shape; a derived
	// version would change whenever a getter or field is added.
	private static final long serialVersionUID = 1L;
	
	// Property-id constants referenced by the annotations above. Each must equal the JavaBeans
	// name of its getter. For example, getsArtikliNaziv gives sArtikliNaziv because the letter
	// after get is already lower case, while a getter renamed to getSArtikliNaziv would give
	// SArtikliNaziv and would no longer match the constant.
	public static final String ID_INV_PROMET = "idInvPromet";
	public static final String DT_VNOSA = "dtVnosa";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_ENOTA = "idEnota";
	public static final String ID_INVENTURA = "idInventura";
	public static final String KOLICINA = "kolicina";
	public static final String S_ARTIKLI_NAZIV = "sArtikliNaziv";
	public static final String S_ARTIKLI_NAZIV1 = "sArtikliNaziv1";
	public static final String S_ARTIKLI_LOKACIJA = "sArtikliLokacija";
	public static final String S_ENOTE_NAZIV = "sEnoteNaziv";
	public static final String S_GRUPE_NAZIV = "sGrupeNaziv";
	public static final String S_GRUPE_ID_GRUPA = "sGrupeIdGrupa";
	public static final String UPORABNIK = "uporabnik";
	public static final String ZALOGA = "zaloga";
	public static final String S_ARTIKLI_BAR_KODA = "sArtikliBarKoda";
	public static final String COMPLETED = "completed";
	public static final String STOCK_REFRESHED = "stockRefreshed";
	public static final String USER_COMMENT = "userComment";
	public static final String INVENTORY_AMOUNT = "inventoryAmount";
	// Points the form's check box at the transient completedFilter rather than the mapped
	// completed, so setting the box leaves the row's own flag untouched.
	public static final String COMPLETED_FILTER = "completedFilter";

	
	private Long idInvPromet;
	private LocalDateTime dtVnosa;
	private Long idArtikel;
	private String idEnota;
	private Long idInventura;
    private BigDecimal kolicina;
	private String sArtikliNaziv;
	private String sArtikliNaziv1;
	private String sArtikliLokacija;
	private String sEnoteNaziv;
	private String sGrupeNaziv;
	private String sGrupeIdGrupa;
	private String uporabnik;
	private BigDecimal zaloga;
	private String sArtikliBarKoda;
	// Mapped, but it has no property constant, so neither annotation set shows it.
	private String updated;
	private String completed;
	private String stockRefreshed;
	private String userComment;
	//not in db
	private BigDecimal inventoryAmount; 
	// Has no property constant and no entry in either annotation set, so it is reached only
	// through its getter and setter.
	private BigDecimal inventoryDifference; 
	private String completedFilter;
	
	// Placing @Id on this getter sets property access for the whole entity, so a mapping
	// annotation placed on a field would be ignored. This is the only mapped column without
	// updatable = false.
	@Id
	@Column(name = "ID_INV_PROMET")
	public Long getIdInvPromet() {
		return idInvPromet;
	}

	public void setIdInvPromet(Long idInvPromet) {
		this.idInvPromet = idInvPromet;
	}

	@Column(name = "DT_VNOSA", updatable = false)
	public LocalDateTime getDtVnosa() {
		return dtVnosa;
	}

	public void setDtVnosa(LocalDateTime dtVnosa) {
		this.dtVnosa = dtVnosa;
	}

	@Column(name = "ID_ARTIKEL", updatable = false)
	public Long getIdArtikel() {
		return idArtikel;
	}
	
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ID_ENOTA", updatable = false)
	public String getIdEnota() {
		return idEnota;
	}
	
	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}
	
	@Column(name = "ID_INVENTURA", updatable = false)
	public Long getIdInventura() {
		return idInventura;
	}
	
	public void setIdInventura(Long idInventura) {
		this.idInventura = idInventura;
	}

	// Mapped with updatable = false even though the grid edits it through a text field, so a
	// changed value stays on the instance and is not written by a JPA update of this entity.
	@Column(name = "KOLICINA", updatable = false)
    public BigDecimal getKolicina() {
		return kolicina;
	}
	
	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	@Column(name = "S_ARTIKLI_NAZIV", updatable = false)
	public String getsArtikliNaziv() {
		return sArtikliNaziv;
	}

	public void setsArtikliNaziv(String sArtikliNaziv) {
		this.sArtikliNaziv = sArtikliNaziv;
	}

	@Column(name = "S_ARTIKLI_NAZIV1", updatable = false)
	public String getsArtikliNaziv1() {
		return sArtikliNaziv1;
	}

	public void setsArtikliNaziv1(String sArtikliNaziv1) {
		this.sArtikliNaziv1 = sArtikliNaziv1;
	}

	@Column(name = "S_ARTIKLI_LOKACIJA", updatable = false)
	public String getsArtikliLokacija() {
		return sArtikliLokacija;
	}

	public void setsArtikliLokacija(String sArtikliLokacija) {
		this.sArtikliLokacija = sArtikliLokacija;
	}

	@Column(name = "S_ENOTE_NAZIV", updatable = false)
	public String getsEnoteNaziv() {
		return sEnoteNaziv;
	}

	public void setsEnoteNaziv(String sEnoteNaziv) {
		this.sEnoteNaziv = sEnoteNaziv;
	}

	@Column(name = "S_GRUPE_NAZIV", updatable = false)
	public String getsGrupeNaziv() {
		return sGrupeNaziv;
	}

	public void setsGrupeNaziv(String sGrupeNaziv) {
		this.sGrupeNaziv = sGrupeNaziv;
	}

	@Column(name = "S_GRUPE_ID_GRUPA", updatable = false)
	public String getsGrupeIdGrupa() {
		return sGrupeIdGrupa;
	}

	public void setsGrupeIdGrupa(String sGrupeIdGrupa) {
		this.sGrupeIdGrupa = sGrupeIdGrupa;
	}
	
	@Column(name = "UPORABNIK", updatable = false)
	public String getUporabnik() {
		return uporabnik;
	}
	
	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	@Column(name = "ZALOGA", updatable = false)
    public BigDecimal getZaloga() {
		return zaloga;
	}
	
	public void setZaloga(BigDecimal zaloga) {
		this.zaloga = zaloga;
	}

	@Column(name = "S_ARTIKLI_BAR_KODA", updatable = false)
	public String getsArtikliBarKoda() {
		return sArtikliBarKoda;
	}
	
	public void setsArtikliBarKoda(String sArtikliBarKoda) {
		this.sArtikliBarKoda = sArtikliBarKoda;
	}

	@Column(name = "UPDATED", updatable = false)
	public String getUpdated() {
		return updated;
	}
	
	public void setUpdated(String updated) {
		this.updated = updated;
	}

	// Values set from the grid check box are "Y" or "N". updatable = false keeps a merge from
	// writing them to the row.
	@Column(name = "COMPLETED", updatable = false)
	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	// Shown in the grid with booleanString = true but, unlike completed, it has no editable form
	// field.
	@Column(name = "STOCK_REFRESHED", updatable = false)
	public String getStockRefreshed() {
		return stockRefreshed;
	}

	public void setStockRefreshed(String stockRefreshed) {
		this.stockRefreshed = stockRefreshed;
	}

	@Column(name = "USER_COMMENT", updatable = false)
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	// Transient, so it is null on every loaded instance until a caller sets it; the grid binds an
	// editable text field to it.
	@Transient
	public BigDecimal getInventoryAmount() {
		return inventoryAmount;
	}

	public void setInventoryAmount(BigDecimal inventoryAmount) {
		this.inventoryAmount = inventoryAmount;
	}

	// Transient and bound to no grid or form entry, so only code that calls the setter gives it a
	// value.
	@Transient
	public BigDecimal getInventoryDifference() {
		return inventoryDifference;
	}

	public void setInventoryDifference(BigDecimal inventoryDifference) {
		this.inventoryDifference = inventoryDifference;
	}

	// Transient target of the form's check box, which maps true and false to "Y" and "N".
	@Transient
	public String getCompletedFilter() {
		return completedFilter;
	}

	public void setCompletedFilter(String completedFilter) {
		this.completedFilter = completedFilter;
	}

	// Transient, so JPA does not look for an ID column for it. Returns the same Long as
	// getIdInvPromet, which is null for an instance whose identifier is unset.
	@Override
	@Transient
	public Long getId() {
		return this.idInvPromet;
	}
	
}
