/*
 * Maps each row of V_YACHT_CLUB to a JPA entity and describes how generic table and form
 * components show and edit it. Persistence goes through the annotated getters, so JPA reads and
 * writes each column through its getter and setter pair. Two getters are marked transient and hold
 * values only in memory. The class-level annotations name properties through the string constants
 * declared below, so the constants, the getter names and the annotation entries must stay in step.
 * Every column apart from the id is left out of SQL UPDATE statements.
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

/**
 * The "default" table layout lists ten descriptive columns with positions 10 through 100 in steps
 * of ten. The "default" form edits the code properties instead. STORITEV, VRSTA and PLOVILA_VRSTA
 * are combo boxes backed by MNnstomar or Nnvrskup beans, identified by their String property
 * sifra. ACT is a check box mapping "Y" to true and "N" to false. A form field and its matching
 * table column share a caption key, for example SERVICE_NS for storitev and nnstomarOpis.
 */
@Entity
@Table(name = "V_YACHT_CLUB")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VYachtClub.NNSTOMAR_OPIS				, captionKey = "SERVICE_NS"				,position = 10),
				@TableProperties(propertyId = VYachtClub.NNVRSKUP_OPIS				, captionKey = "OWNER_TYPE"				,position = 20),
				@TableProperties(propertyId = VYachtClub.PLOVILA_NNVRSKUP_OPIS		, captionKey = "BOAT_OWNER_TYPE"		,position = 30),
				@TableProperties(propertyId = VYachtClub.PLOVILA_IME				, captionKey = "BOAT_NAME"				,position = 40),
				@TableProperties(propertyId = VYachtClub.GRUPA_NAZIV				, captionKey = "MATERIAL_GROUP"			,position = 50),
				@TableProperties(propertyId = VYachtClub.ARTIKEL_NAZIV1				, captionKey = "MATERIAL_NS"			,position = 60),
				@TableProperties(propertyId = VYachtClub.CATEGORY_OPIS				, captionKey = "MATERIAL_CATEGORY"		,position = 70),
				@TableProperties(propertyId = VYachtClub.POPUST						, captionKey = "DISCOUNT_NS"			,position = 80),
				@TableProperties(propertyId = VYachtClub.AMOUNT						, captionKey = "AMOUNT_NS"				,position = 90),
				@TableProperties(propertyId = VYachtClub.NAMEN_POPUST_OPIS			, captionKey = "PURPOSE_NS"				,position = 100)
		})})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VYachtClub.STORITEV 		, captionKey = "SERVICE_NS"					, fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VYachtClub.VRSTA		 	, captionKey = "OWNER_TYPE"					, fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VYachtClub.PLOVILA_VRSTA 	, captionKey = "BOAT_OWNER_TYPE"			, fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VYachtClub.ACT 			, captionKey = "ACTIVE_A_1SM"				, fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue={"Y","N"})
		})})
public class VYachtClub implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Each constant equals the bean property name derived from its getter, for example AMOUNT is
	// "amount" for getAmount. The annotations above and any caller that addresses properties by
	// name rely on this, so renaming a getter means updating its constant too.
	public static final String ID_YACHT_CLUB = "idYachtClub";
	public static final String ACT = "act";
	public static final String AMOUNT = "amount";
	public static final String ARTIKEL_NAZIV = "artikelNaziv";
	public static final String ARTIKEL_NAZIV1 = "artikelNaziv1";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String GRUPA_NAZIV = "grupaNaziv";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_GRUPA = "idGrupa";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String NNVRSKUP_OPIS = "nnvrskupOpis";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String PLOVILA_NNVRSKUP_OPIS = "plovilaNnvrskupOpis";
	public static final String PLOVILA_VRSTA = "plovilaVrsta";
	public static final String POPUST = "popust";
	public static final String STORITEV = "storitev";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String VRSTA = "vrsta";
	public static final String DISCOUNT_PURPOSE = "discountPurpose";
	public static final String NAMEN_POPUST_OPIS = "namenPopustOpis";
	public static final String CATEGORY_OPIS = "categoryOpis";

	// Plain backing fields of object types, so any column, including amount and popust, may come
	// back as null.
	private Long idYachtClub;
	private String act;
	private BigDecimal amount;
	private String artikelNaziv;
	private String artikelNaziv1;
	private LocalDateTime datumKreiranja;
	private String grupaNaziv;
	private Long idArtikel;
	private String idGrupa;
	private Long idPlovila;
	private String nnstomarOpis;
	private String nnvrskupOpis;
	private String plovilaIme;
	private String plovilaNnvrskupOpis;
	private String plovilaVrsta;
	private BigDecimal popust;
	private String storitev;
	private String userKreiranja;
	private String vrsta;
	private Long discountPurpose;
	private String namenPopustOpis;
	private String categoryOpis;
	
	// These two fields back the transient getters below and are never loaded from or written to
	// the table. A freshly loaded entity has both as null until a caller sets them.
	private Long idLastnika;
	private Boolean boatCanBeEmpty;
	
	// Placing @Id on the getter selects property access for the whole entity, so every mapping
	// annotation must stay on a getter. Under this access type JPA ignores mapping annotations
	// placed on fields.
	@Id
	@Column(name="ID_YACHT_CLUB")
	public Long getIdYachtClub() {
		return idYachtClub;
	}
	public void setIdYachtClub(Long idYachtClub) {
		this.idYachtClub = idYachtClub;
	}

	// updatable=false keeps this column, like every non-id column here, out of generated UPDATE
	// statements. A change to act on a managed entity is therefore never written back by JPA, and
	// the Y/N check box value only reaches the database when the row is inserted.
	@Column(name="ACT", updatable=false)
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}

	// BigDecimal keeps the exact decimal value. Compare amounts with compareTo rather than equals,
	// because equals also compares scale, so 1.0 and 1.00 are not equal.
	@Column(name="AMOUNT", updatable=false)
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name="ARTIKEL_NAZIV", updatable=false)
	public String getArtikelNaziv() {
		return artikelNaziv;
	}
	public void setArtikelNaziv(String artikelNaziv) {
		this.artikelNaziv = artikelNaziv;
	}

	@Column(name="ARTIKEL_NAZIV1", updatable=false)
	public String getArtikelNaziv1() {
		return artikelNaziv1;
	}
	public void setArtikelNaziv1(String artikelNaziv1) {
		this.artikelNaziv1 = artikelNaziv1;
	}

	@Column(name="DATUM_KREIRANJA", updatable=false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="GRUPA_NAZIV", updatable=false)
	public String getGrupaNaziv() {
		return grupaNaziv;
	}
	public void setGrupaNaziv(String grupaNaziv) {
		this.grupaNaziv = grupaNaziv;
	}

	@Column(name="ID_ARTIKEL", updatable=false)
	public Long getIdArtikel() {
		return idArtikel;
	}
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_GRUPA", updatable=false)
	public String getIdGrupa() {
		return idGrupa;
	}
	public void setIdGrupa(String idGrupa) {
		this.idGrupa = idGrupa;
	}

	@Column(name="ID_PLOVILA", updatable=false)
	public Long getIdPlovila() {
		return idPlovila;
	}
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="NNSTOMAR_OPIS", updatable=false)
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}
	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	@Column(name="NNVRSKUP_OPIS", updatable=false)
	public String getNnvrskupOpis() {
		return nnvrskupOpis;
	}
	public void setNnvrskupOpis(String nnvrskupOpis) {
		this.nnvrskupOpis = nnvrskupOpis;
	}

	@Column(name="PLOVILA_IME", updatable=false)
	public String getPlovilaIme() {
		return plovilaIme;
	}
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name="PLOVILA_NNVRSKUP_OPIS", updatable=false)
	public String getPlovilaNnvrskupOpis() {
		return plovilaNnvrskupOpis;
	}
	public void setPlovilaNnvrskupOpis(String plovilaNnvrskupOpis) {
		this.plovilaNnvrskupOpis = plovilaNnvrskupOpis;
	}

	// Filled from the BOAT_OWNER_TYPE combo box with the sifra of an Nnvrskup bean. The table
	// shows plovilaNnvrskupOpis under the same caption.
	@Column(name="PLOVILA_VRSTA", updatable=false)
	public String getPlovilaVrsta() {
		return plovilaVrsta;
	}
	public void setPlovilaVrsta(String plovilaVrsta) {
		this.plovilaVrsta = plovilaVrsta;
	}

	@Column(name="POPUST", updatable=false)
	public BigDecimal getPopust() {
		return popust;
	}
	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}

	// Holds the code chosen in the SERVICE_NS combo box, the sifra of the selected MNnstomar bean.
	// The table column shows nnstomarOpis instead.
	@Column(name="STORITEV", updatable=false)
	public String getStoritev() {
		return storitev;
	}
	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	@Column(name="USER_KREIRANJA", updatable=false)
	public String getUserKreiranja() {
		return userKreiranja;
	}
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	// Filled from the OWNER_TYPE combo box with the sifra of an Nnvrskup bean, the same bean class
	// used for plovilaVrsta. The table shows nnvrskupOpis under that caption.
	@Column(name="VRSTA", updatable=false)
	public String getVrsta() {
		return vrsta;
	}
	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
	
	@Column(name="DISCOUNT_PURPOSE", updatable=false)
	public Long getDiscountPurpose() {
		return discountPurpose;
	}
	public void setDiscountPurpose(Long discountPurpose) {
		this.discountPurpose = discountPurpose;
	}

	@Column(name="NAMEN_POPUST_OPIS", updatable=false)
	public String getNamenPopustOpis() {
		return namenPopustOpis;
	}
	public void setNamenPopustOpis(String namenPopustOpis) {
		this.namenPopustOpis = namenPopustOpis;
	}
	
	@Column(name="CATEGORY_OPIS", updatable=false)
	public String getCategoryOpis() {
		return categoryOpis;
	}
	public void setCategoryOpis(String categoryOpis) {
		this.categoryOpis = categoryOpis;
	}
	
	@Transient
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	// Boolean rather than boolean, so callers must treat null, the value after loading, separately
	// from false.
	@Transient
	public Boolean getBoatCanBeEmpty() {
		return boatCanBeEmpty;
	}
	public void setBoatCanBeEmpty(Boolean boatCanBeEmpty) {
		this.boatCanBeEmpty = boatCanBeEmpty;
	}
	
}
