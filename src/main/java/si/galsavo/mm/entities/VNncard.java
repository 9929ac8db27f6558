/*
 * Maps rows of V_NNCARDS to a JPA entity with property access, since @Id is on a getter, and
 * declares how those rows appear in table and form views. There are two table property sets: the
 * default one lists seven columns, and the quick-selection set, whose id comes from
 * TABLE_PROPERTY_SET_ID_QUICK_SELECTION, shows only opis. The form shows opis and the active flag,
 * which is stored as Y or N. Most columns are updatable=false, but usePaymentSystem, vrstaDenarja,
 * mobileUse, vblagajni, rounding, active and foodAndBeverage are not, so only those seven can
 * change in an update. Two transient properties, touchMode and vrstaDenarjaExclude, hold state in
 * memory only.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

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
 * In the default table set, refund and receivedPayment are the only entries with
 * booleanString=true, and both are String properties rather than Java booleans. The
 * quick-selection set reuses opis but labels it with NAME_NS instead of DESCRIPTION_NS. The form
 * check box uses checkBoxTrueAndFalseValue to map checked to the String Y and unchecked to N,
 * which matches the String type of active.
 */
@Entity
@Table(name = "V_NNCARDS")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VNncard.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = VNncard.PLATNI_INSTRUMENTI_OPIS, captionKey = "TYPE_NS", position = 20),
				@TableProperties(propertyId = VNncard.NNSTOMAR_OPIS, captionKey = "SERVICE_NS", position = 30),
				@TableProperties(propertyId = VNncard.CARD_ISSUER_OPIS, captionKey = "CARD_ISSUER", position = 40),
				@TableProperties(propertyId = VNncard.PAYMENT_SYSTEM_OPIS, captionKey = "PAYMENT_SYSTEM", position = 50),
				@TableProperties(propertyId = VNncard.REFUND, captionKey = "REFUND_NS", position = 60, booleanString = true),
				@TableProperties(propertyId = VNncard.RECEIVED_PAYMENT, captionKey = "RECEIVED_PAYMENTS", position = 70, booleanString = true)
		}),
		@TablePropertiesSet(id = VNncard.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
				@TableProperties(propertyId = VNncard.OPIS, captionKey = "NAME_NS", position = 10)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VNncard.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VNncard.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue={"Y", "N"})
		})
})
public class VNncard implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// The second @TablePropertiesSet above refers to this constant rather than a literal, so the
	// set id is defined in one place, and changing it here changes the annotation too.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";
	
	// Property-name constants for the annotations. Each equals the JavaBeans name of its getter,
	// for example getIdCards gives idCards and getNnstomarOpis gives nnstomarOpis.
	public static final String CARD_ISSUER = "cardIssuer";
	public static final String CARD_ISSUER_OPIS = "cardIssuerOpis";
	public static final String ID_CARDS = "idCards";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KNJIZBA_OPIS = "knjizbaOpis";
	public static final String KONTO = "konto";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String OPIS = "opis";
	public static final String PAYMENT_SYSTEM_OPIS = "paymentSystemOpis";
	public static final String PLATNI_INSTRUMENTI_OPIS = "platniInstrumentiOpis";
	public static final String PLATNI_INSTRUMENTI_VRSTA = "platniInstrumentiVrsta";
	public static final String PROVIZIJA = "provizija";
	public static final String REFUND = "refund";
	public static final String STORITEV = "storitev";
	public static final String RECEIVED_PAYMENT = "receivedPayment";
	public static final String USE_PAYMENT_SYSTEM = "usePaymentSystem";
	public static final String VALUTA = "valuta";
	public static final String VRSTA_DENARJA = "vrstaDenarja";
	public static final String MOBILE_USE = "mobileUse";
	public static final String VBLAGAJNI = "vblagajni";
	public static final String ROUNDING = "rounding";
	public static final String ACTIVE = "active";
	public static final String FOOD_AND_BEVERAGE = "foodAndBeverage";
	
	// Among the persistent fields, idCards is the String primary key, platniInstrumentiVrsta is
	// the only Integer and provizija the only BigDecimal. All the others are Strings, including
	// flag-like columns such as refund and active.
	private String idCards;
	private String cardIssuer;
	private String cardIssuerOpis;
	private String interniOpis;
	private String knjizbaOpis;
	private String konto;
	private String nnstomarOpis;
	private String opis;
	private String paymentSystemOpis;
	private String platniInstrumentiOpis;
	private Integer platniInstrumentiVrsta;
	private BigDecimal provizija;
	private String refund;
	private String storitev;
	private String receivedPayment;
	private String usePaymentSystem;
	private String valuta;
	private String vrstaDenarja;
	private String mobileUse;
	private String vblagajni;
	private String rounding;
	private String active;
	private String foodAndBeverage;
	
	// touchMode is a primitive, so it reads false until set, while vrstaDenarjaExclude stays null
	// until a list is supplied. Neither has a column, because their getters are @Transient.
	private boolean touchMode;
	private List<String> vrstaDenarjaExclude;

	// @Id on this getter selects property access, so JPA reads and writes through the getters and
	// setters. With updatable=false, the key never appears in an UPDATE statement.
	@Id
	@Column(name = "ID_CARDS", updatable = false)
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "CARD_ISSUER", updatable = false)
	public String getCardIssuer() {
		return cardIssuer;
	}

	public void setCardIssuer(String cardIssuer) {
		this.cardIssuer = cardIssuer;
	}

	@Column(name = "CARD_ISSUER_OPIS", updatable = false)
	public String getCardIssuerOpis() {
		return cardIssuerOpis;
	}

	public void setCardIssuerOpis(String cardIssuerOpis) {
		this.cardIssuerOpis = cardIssuerOpis;
	}
	
	@Column(name = "INTERNI_OPIS", updatable = false)
	public String getInterniOpis() {
		return interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "KNJIZBA_OPIS", updatable = false)
	public String getKnjizbaOpis() {
		return knjizbaOpis;
	}

	public void setKnjizbaOpis(String knjizbaOpis) {
		this.knjizbaOpis = knjizbaOpis;
	}

	@Column(name = "KONTO", updatable = false)
	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	@Column(name = "NNSTOMAR_OPIS", updatable = false)
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	@Column(name = "OPIS", updatable = false)
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "PAYMENT_SYSTEM_OPIS", updatable = false)
	public String getPaymentSystemOpis() {
		return paymentSystemOpis;
	}

	public void setPaymentSystemOpis(String paymentSystemOpis) {
		this.paymentSystemOpis = paymentSystemOpis;
	}

	@Column(name = "PLATNI_INSTRUMENTI_OPIS", updatable = false)
	public String getPlatniInstrumentiOpis() {
		return platniInstrumentiOpis;
	}

	public void setPlatniInstrumentiOpis(String platniInstrumentiOpis) {
		this.platniInstrumentiOpis = platniInstrumentiOpis;
	}

	@Column(name = "PLATNI_INSTRUMENTI_VRSTA", updatable = false)
	public Integer getPlatniInstrumentiVrsta() {
		return platniInstrumentiVrsta;
	}

	public void setPlatniInstrumentiVrsta(Integer platniInstrumentiVrsta) {
		this.platniInstrumentiVrsta = platniInstrumentiVrsta;
	}

	// BigDecimal holds the decimal column value exactly, with none of the rounding a double would
	// introduce.
	@Column(name = "PROVIZIJA", updatable = false)
	public BigDecimal getProvizija() {
		return provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}

	@Column(name = "REFUND", updatable = false)
	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	@Column(name = "STORITEV", updatable = false)
	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	@Column(name = "RECEIVED_PAYMENT", updatable = false)
	public String getReceivedPayment() {
		return receivedPayment;
	}

	public void setReceivedPayment(String receivedPayment) {
		this.receivedPayment = receivedPayment;
	}

	// Unlike most columns here, this one has no updatable=false, so JPA includes it in UPDATE
	// statements. The same is true of vrstaDenarja, mobileUse, vblagajni, rounding, active and
	// foodAndBeverage.
	@Column(name = "USE_PAYMENT_SYSTEM")
	public String getUsePaymentSystem() {
		return usePaymentSystem;
	}

	public void setUsePaymentSystem(String usePaymentSystem) {
		this.usePaymentSystem = usePaymentSystem;
	}

	@Column(name = "VALUTA", updatable = false)
	public String getValuta() {
		return valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	@Column(name = "VRSTA_DENARJA")
	public String getVrstaDenarja() {
		return vrstaDenarja;
	}

	public void setVrstaDenarja(String vrstaDenarja) {
		this.vrstaDenarja = vrstaDenarja;
	}

	@Column(name = "MOBILE_USE")
	public String getMobileUse() {
		return mobileUse;
	}

	public void setMobileUse(String mobileUse) {
		this.mobileUse = mobileUse;
	}

	@Column(name = "VBLAGAJNI")
	public String getVblagajni() {
		return vblagajni;
	}

	public void setVblagajni(String vblagajni) {
		this.vblagajni = vblagajni;
	}

	@Column(name = "ROUNDING")
	public String getRounding() {
		return rounding;
	}

	public void setRounding(String rounding) {
		this.rounding = rounding;
	}

	// Holds Y or N as written by the form check box. Because it is updatable, a changed value goes
	// to the table when the entity is updated.
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "FOOD_AND_BEVERAGE")
	public String getFoodAndBeverage() {
		return foodAndBeverage;
	}

	public void setFoodAndBeverage(String foodAndBeverage) {
		this.foodAndBeverage = foodAndBeverage;
	}

	// Transient, so this flag is never read from or written to V_NNCARDS. JavaBeans names it
	// touchMode through the is prefix.
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	// The setter stores the given list reference and the getter returns that same reference
	// without copying, so a caller's later changes to the list show through this entity. The list
	// is not persisted.
	@Transient
	public List<String> getVrstaDenarjaExclude() {
		return vrstaDenarjaExclude;
	}

	public void setVrstaDenarjaExclude(List<String> vrstaDenarjaExclude) {
		this.vrstaDenarjaExclude = vrstaDenarjaExclude;
	}
	
}
