/*
 * JPA entity that maps customer credit-card rows from V_KUPCI_CREDIT_CARDS and carries the
 * annotation metadata that builds table columns and form fields for them. Every mapped column
 * except the four audit columns is marked updatable = false, so an update through JPA writes only
 * the created/changed user and date columns. Y/N strings for preferred and temporary are turned
 * into Booleans by transient getters that the tables bind to. Two table sets share most columns:
 * the default set shows owner, expiry and security code, while the PCI DSS set shows the card
 * token and token expiry instead. Further transient properties carry screen and filter state that
 * is never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "V_KUPCI_CREDIT_CARDS")
@NamedQueries({
	// Needs the idKupca parameter and matches the literal 'Y' exactly, so rows holding other
	// spellings such as 'y' are not returned; nothing here limits the result to one row, so a
	// customer with several active preferred cards yields several.
	@NamedQuery(name = VKupciCreditCard.QUERY_NAME_GET_PREFERED_AND_ACTIVE_BY_ID_KUPCA,
		query = "SELECT C FROM VKupciCreditCard C " +
				"WHERE C.idKupca = :idKupca " +
				"AND C.active = 'Y' " +
				"AND C.preferred = 'Y'"),
})
@TablePropertiesSets(tablePropertiesSets = {
@TablePropertiesSet(id = "default",
		tableProperties = {
		@TableProperties(propertyId = VKupciCreditCard.NNLOCATION_OPIS, captionKey = "MARINA_LOCATION", position = 10),
		@TableProperties(propertyId = VKupciCreditCard.PLOVILA_IME, captionKey = "BOAT_NAME", position = 15),
		@TableProperties(propertyId = VKupciCreditCard.CARDS_OPIS, captionKey = "CARD_TYPE", position = 20),
		@TableProperties(propertyId = VKupciCreditCard.CARD_ISSUER_OPIS, captionKey = "CARD_ISSUER", position = 30),
		@TableProperties(propertyId = VKupciCreditCard.CARD_OWNER, captionKey = "OWNER_NS", position = 40),
		@TableProperties(propertyId = VKupciCreditCard.CARD_NUMBER, captionKey = "CARD_NUMBER", position = 50, widthPoints = 290),
		@TableProperties(propertyId = VKupciCreditCard.CARD_EXPIRE, captionKey = "EXPIRY_DATE", position = 60),
		@TableProperties(propertyId = VKupciCreditCard.SEC_CODE, captionKey = "SECURITY_CODE", position = 70),
		@TableProperties(propertyId = VKupciCreditCard.TEMPORARY_BOOL, captionKey = "TEMPORARY_A_1ST", position = 80),
		@TableProperties(propertyId = VKupciCreditCard.PREFERRED_BOOL, captionKey = "PREFERRED", position = 90),
		@TableProperties(propertyId = VKupciCreditCard.USER_CREATED, captionKey = "CREATED_BY", visible = false, position = 100),
		@TableProperties(propertyId = VKupciCreditCard.DATE_CREATED, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 110),
		@TableProperties(propertyId = VKupciCreditCard.USER_CHANGED, captionKey = "CHANGED_BY", visible = false, position = 120),
		@TableProperties(propertyId = VKupciCreditCard.DATE_CHANGED, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 130)
		}),
@TablePropertiesSet(id = VKupciCreditCard.PCI_DSS_TABLE_PROPERTY_SET_ID,
		tableProperties = {
		@TableProperties(propertyId = VKupciCreditCard.NNLOCATION_OPIS, captionKey = "MARINA_LOCATION", position = 10),
		@TableProperties(propertyId = VKupciCreditCard.PLOVILA_IME, captionKey = "BOAT_NAME", position = 15),
		@TableProperties(propertyId = VKupciCreditCard.CARDS_OPIS, captionKey = "CARD_TYPE", position = 20),
		@TableProperties(propertyId = VKupciCreditCard.CARD_ISSUER_OPIS, captionKey = "CARD_ISSUER", position = 30),
		@TableProperties(propertyId = VKupciCreditCard.CARD_NUMBER, captionKey = "CARD_NUMBER", position = 40, widthPoints = 290),
		@TableProperties(propertyId = VKupciCreditCard.CREDIT_CARD_TOKEN, captionKey = "TOKEN_NS", position = 50),
		@TableProperties(propertyId = VKupciCreditCard.TOKEN_EXPIRATION_DATE, captionKey = "TOKEN_EXPIRY_DATE", position = 55),
		@TableProperties(propertyId = VKupciCreditCard.TEMPORARY_BOOL, captionKey = "TEMPORARY_A_1ST", position = 60),
		@TableProperties(propertyId = VKupciCreditCard.PREFERRED_BOOL, captionKey = "PREFERRED", position = 70),
		@TableProperties(propertyId = VKupciCreditCard.USER_CREATED, captionKey = "CREATED_BY", visible = false, position = 100),
		@TableProperties(propertyId = VKupciCreditCard.DATE_CREATED, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 110),
		@TableProperties(propertyId = VKupciCreditCard.USER_CHANGED, captionKey = "CHANGED_BY", visible = false, position = 120),
		@TableProperties(propertyId = VKupciCreditCard.DATE_CHANGED, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 130)
		})
})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default",
		formProperties = {
		@FormProperties(propertyId = VKupciCreditCard.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VKupciCreditCard.ID_CARDS, captionKey = "CARD_TYPE",
				fieldType = FieldType.COMBO_BOX, beanClass = Nncard.class, beanIdClass = String.class, beanPropertyId = "idCards"),
		@FormProperties(propertyId = VKupciCreditCard.CARD_ISSUER_OPIS, captionKey = "CARD_ISSUER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VKupciCreditCard.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
public class VKupciCreditCard implements Serializable {

	private static final long serialVersionUID = 1L;

	// Id of the second table set, which drops the owner, expiry and security-code columns and adds
	// the token and token-expiry columns.
	public static final String PCI_DSS_TABLE_PROPERTY_SET_ID = "pciDssPropertySetId";

	// Serves both as the @NamedQuery name above and as the key for looking the query up, so the
	// two cannot drift apart.
	public static final String QUERY_NAME_GET_PREFERED_AND_ACTIVE_BY_ID_KUPCA = "VKupciCreditCard.getPreferredAndActiveByIdKupca";

	// Each constant must equal a bean property name (getter name without get/is, first letter
	// lowered), because the table and form annotations use them as propertyId; for example
	// PREFERRED_BOOL "preferredBool" matches getPreferredBool, so renaming a getter requires
	// renaming its constant.
	public static final String ID_KUPCI_CC = "idKupciCc";
	public static final String CARD_EXPIRE = "cardExpire";
	public static final String CARD_NUMBER = "cardNumber";
	public static final String CARD_NUMBER_ORG = "cardNumberOrg";
	public static final String CARD_OWNER = "cardOwner";
	public static final String CARDS_INTERNI_OPIS = "cardsInterniOpis";
	public static final String CARDS_OPIS = "cardsOpis";
	public static final String ID_CARDS = "idCards";
	public static final String ID_KUPCA = "idKupca";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String SEC_CODE = "secCode";
	public static final String PREFERRED = "preferred";
	public static final String CREDIT_CARD_TOKEN = "creditCardToken";
	public static final String TOKEN_EXPIRATION_DATE = "tokenExpirationDate";
	public static final String CARD_ISSUER = "cardIssuer";
	public static final String CARD_ISSUER_OPIS = "cardIssuerOpis";
	public static final String ACTIVE = "active";
	public static final String TEMPORARY = "temporary";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNLOCATION_OPIS = "nnlocationOpis";
	public static final String ID_CREDIT_CARD_TOKEN = "idCreditCardToken";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CHANGED = "userChanged";
	public static final String PREFERRED_BOOL = "preferredBool";
	public static final String TEMPORARY_BOOL = "temporaryBool";

	// Persistent state, one field per column read through the annotated getters below.
	private Long idKupciCc;
	private String cardExpire;
	private String cardNumber;
	private String cardNumberOrg;
	private String cardOwner;
	private String cardsInterniOpis;
	private String cardsOpis;
	private String idCards;
	private Long idKupca;
	private String kupciIme;
	private String kupciPriimek;
	private String secCode;
	private String preferred;
	private String creditCardToken;
	private LocalDateTime tokenExpirationDate;
	private String cardIssuer;
	private String cardIssuerOpis;
	private String active;
	private String temporary;
	private Long nnlocationId;
	private String nnlocationOpis;
	private Long idCreditCardToken;
	private Long idPlovila;
	private String plovilaIme;
	private LocalDateTime dateCreated;
	private String userCreated;
	private LocalDateTime dateChanged;
	private String userChanged;

	// Transient state; preferredBool and temporaryBool act only as caches that their getters
	// recompute on every call.
	private Boolean preferredBool;
	private Boolean temporaryBool;
	private Long idWebCall;
	// Primitive, so it starts as false and can never be null, unlike the Boolean fields beside it.
	private boolean showConfirmSelection;
	private Boolean locationCanBeEmpty;
	private Boolean tokenPresent;
	private Long idKupciCcExclude;
	private Boolean filterBoatIdForNull;
	private boolean maskData;

	// Primary key; there is no generator, so a new instance must have this value assigned before
	// it is persisted.
	@Id
	@Column(name = "ID_KUPCI_CC", updatable = false)
	public Long getIdKupciCc() {
		return idKupciCc;
	}

	public void setIdKupciCc(Long idKupciCc) {
		this.idKupciCc = idKupciCc;
	}

	@Column(name = "CARD_EXPIRE", updatable = false)
	public String getCardExpire() {
		return cardExpire;
	}

	public void setCardExpire(String cardExpire) {
		this.cardExpire = cardExpire;
	}

	@Column(name = "CARD_NUMBER", updatable = false)
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Column(name = "CARD_NUMBER_ORG", updatable = false)
	public String getCardNumberOrg() {
		return cardNumberOrg;
	}

	public void setCardNumberOrg(String cardNumberOrg) {
		this.cardNumberOrg = cardNumberOrg;
	}

	@Column(name = "CARD_OWNER", updatable = false)
	public String getCardOwner() {
		return cardOwner;
	}

	public void setCardOwner(String cardOwner) {
		this.cardOwner = cardOwner;
	}

	@Column(name = "CARDS_INTERNI_OPIS", updatable = false)
	public String getCardsInterniOpis() {
		return cardsInterniOpis;
	}

	public void setCardsInterniOpis(String cardsInterniOpis) {
		this.cardsInterniOpis = cardsInterniOpis;
	}

	@Column(name = "CARDS_OPIS", updatable = false)
	public String getCardsOpis() {
		return cardsOpis;
	}

	public void setCardsOpis(String cardsOpis) {
		this.cardsOpis = cardsOpis;
	}

	@Column(name = "ID_CARDS", updatable = false)
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "ID_KUPCA", updatable = false)
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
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

	@Column(name = "SEC_CODE", updatable = false)
	public String getSecCode() {
		return secCode;
	}

	public void setSecCode(String secCode) {
		this.secCode = secCode;
	}

	@Column(name = "PREFERRED", updatable = false)
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	@Column(name = "CREDIT_CARD_TOKEN", updatable = false)
	public String getCreditCardToken() {
		return creditCardToken;
	}

	public void setCreditCardToken(String creditCardToken) {
		this.creditCardToken = creditCardToken;
	}

	@Column(name = "TOKEN_EXPIRATION_DATE", updatable = false)
	public LocalDateTime getTokenExpirationDate() {
		return tokenExpirationDate;
	}

	public void setTokenExpirationDate(LocalDateTime tokenExpirationDate) {
		this.tokenExpirationDate = tokenExpirationDate;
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

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// The escaped quotes make JPA emit a delimited identifier, which keeps the database from
	// reading TEMPORARY as a keyword; a delimited name is also case-sensitive, so it must match
	// the column's stored case exactly.
	@Column(name = "\"TEMPORARY\"", updatable = false)
	public String getTemporary() {
		return temporary;
	}

	public void setTemporary(String temporary) {
		this.temporary = temporary;
	}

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

	@Column(name = "ID_CREDIT_CARD_TOKEN", updatable = false)
	public Long getIdCreditCardToken() {
		return idCreditCardToken;
	}

	public void setIdCreditCardToken(Long idCreditCardToken) {
		this.idCreditCardToken = idCreditCardToken;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	// From here on the audit columns are the only ones without updatable = false, so they are the
	// only ones an update writes.
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Transient
	public Boolean getPreferredBool() {
		// Derived on each call from the persistent preferred string: when
		// StringUtils.isBlank(preferred) holds (for example preferred is null) the result is null,
		// otherwise the string is passed to StringUtils.getBoolFromEngStr. The result is written
		// into preferredBool before returning, which overwrites anything the setter stored.
		preferredBool = StringUtils.isBlank(preferred) ? null : StringUtils.getBoolFromEngStr(preferred);
		return preferredBool;
	}

	// The stored value lasts only until the next getPreferredBool call; to change what the table
	// shows, set preferred instead.
	public void setPreferredBool(Boolean preferredBool) {
		this.preferredBool = preferredBool;
	}

	@Transient
	public Boolean getTemporaryBool() {
		// Same derivation as getPreferredBool, applied to temporary: blank gives null, anything
		// else goes through StringUtils.getBoolFromEngStr, and the cached field is overwritten.
		temporaryBool = StringUtils.isBlank(temporary) ? null : StringUtils.getBoolFromEngStr(temporary);
		return temporaryBool;
	}

	// Like setPreferredBool, this value is replaced on the next getTemporaryBool call.
	public void setTemporaryBool(Boolean temporaryBool) {
		this.temporaryBool = temporaryBool;
	}

	// This getter and every one after it carries @Transient; under property access an unannotated
	// pair would be mapped to a column of the same name, which the table does not have.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	@Transient
	public boolean isShowConfirmSelection() {
		return showConfirmSelection;
	}

	public void setShowConfirmSelection(boolean showConfirmSelection) {
		this.showConfirmSelection = showConfirmSelection;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Boolean getTokenPresent() {
		return tokenPresent;
	}

	public void setTokenPresent(Boolean tokenPresent) {
		this.tokenPresent = tokenPresent;
	}

	@Transient
	public Long getIdKupciCcExclude() {
		return idKupciCcExclude;
	}

	public void setIdKupciCcExclude(Long idKupciCcExclude) {
		this.idKupciCcExclude = idKupciCcExclude;
	}

	@Transient
	public Boolean getFilterBoatIdForNull() {
		return filterBoatIdForNull;
	}

	public void setFilterBoatIdForNull(Boolean filterBoatIdForNull) {
		this.filterBoatIdForNull = filterBoatIdForNull;
	}

	@Transient
	public boolean isMaskData() {
		return maskData;
	}

	public void setMaskData(boolean maskData) {
		this.maskData = maskData;
	}
}
