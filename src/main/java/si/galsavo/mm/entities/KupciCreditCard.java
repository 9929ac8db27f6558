/*
 * Maps a customer's stored payment card to the KUPCI_CREDIT_CARDS table through JPA. The mapping
 * annotations sit on the getters, so the provider reads and writes state through the accessor
 * pairs. Class-level annotations add a named lookup by customer and card number, and they describe
 * the edit form the UI builds for this entity. Through ValueNameRetrievable the card offers its
 * generated id as a selection value and a label built from the issuer, the last four characters of
 * the number and the comment. Boat name and payment amount travel with the object but this mapping
 * never stores them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * In the form layout each FormProperties binds a bean property to a widget. Each combo box fills
 * from another entity and stores that entity's beanPropertyId value: Nnlocation's Long id,
 * Nncard's idCards or NncardIssuer's sifra. The three check boxes write "Y" into their String
 * property when ticked and "N" when not.
 */
@Entity
@Table(name="KUPCI_CREDIT_CARDS")
@NamedQueries({
	// Callers bind both :idKupca and :cardNumber by these names. The card number must equal the
	// stored string exactly, and the result is every row matching the pair.
	@NamedQuery(name=KupciCreditCard.QUERY_NAME_GET_BY_ID_KUPCA_AND_N_KARTICE, 
		query = "SELECT k FROM KupciCreditCard k "
					+ "WHERE k.idKupca = :idKupca AND k.cardNumber = :cardNumber"),
})
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id="default", 
						formProperties = {
						@FormProperties(propertyId="nnlocationId", captionKey="MARINA_LOCATION", fieldType=FieldType.COMBO_BOX,
								beanClass=Nnlocation.class, beanIdClass=Long.class, beanPropertyId="id"),
						@FormProperties(propertyId="idCards", captionKey="CARD_TYPE", fieldType=FieldType.COMBO_BOX,
								beanClass=Nncard.class, beanIdClass=String.class, beanPropertyId="idCards"),
						@FormProperties(propertyId="cardOwner", captionKey="OWNER_NS", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId="cardNumber", captionKey="CARD_NUMBER", fieldType=FieldType.TEXT_FIELD, widthPoints = 0),
						@FormProperties(propertyId="cardExpire", captionKey="EXPIRY_DATE", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId="cardIssuer", captionKey="CARD_ISSUER", fieldType=FieldType.COMBO_BOX,
								beanClass=NncardIssuer.class, beanIdClass=String.class, beanPropertyId="sifra"),
						@FormProperties(propertyId="secCode", captionKey="SECURITY_CODE", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId="comment", captionKey="COMMENT_NS", fieldType=FieldType.TEXT_AREA),
						@FormProperties(propertyId="preferred", captionKey="PREFERRED", fieldType=FieldType.CHECK_BOX,
								checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
						@FormProperties(propertyId="temporary", captionKey="TEMPORARY_A_1ST", fieldType=FieldType.CHECK_BOX,
								checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
						@FormProperties(propertyId="active", captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX,
								checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
						@FormProperties(propertyId="boatName", captionKey="BOAT_NAME", fieldType=FieldType.TEXT_FIELD),
						}
				)
		}		
)
public class KupciCreditCard implements Serializable, ValueNameRetrievable  {
	
	private static final long serialVersionUID = 1L;
	
	// Name under which the query above is registered, so callers pass this constant to the entity
	// manager instead of repeating the string.
	public static final String QUERY_NAME_GET_BY_ID_KUPCA_AND_N_KARTICE = "KupciCreditCard.getByIdKupcaAndNKartice";
	
	// Each constant equals the bean property name of the like-named getter, so code can refer to
	// properties by name without literals. CARD_NUMBER_ORG, ID_KUPCA, ID_CREDIT_CARD_TOKEN,
	// ID_PLOVILA and the audit names have no form field.
	public static final String ID_KUPCI_CC = "idKupciCc";
	public static final String CARD_EXPIRE = "cardExpire";
	public static final String CARD_NUMBER_ORG = "cardNumberOrg";
	public static final String CARD_NUMBER = "cardNumber";
	public static final String CARD_OWNER = "cardOwner";
	public static final String ID_CARDS = "idCards";
	public static final String ID_KUPCA = "idKupca";
	public static final String SEC_CODE = "secCode";
	public static final String ID_CREDIT_CARD_TOKEN = "idCreditCardToken";
	public static final String PREFERRED = "preferred";
	public static final String CARD_ISSUER = "cardIssuer";
	public static final String ACTIVE = "active";
	public static final String TEMPORARY = "temporary";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String COMMENT = "comment";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CHANGED = "userChanged";
	public static final String BOAT_NAME = "boatName";

	// Primary key, null until the sequence assigns it on persist.
	private Long idKupciCc;
	private String cardExpire;
	private String cardNumber;
	private String cardNumberOrg;
	private String cardOwner;
	private String idCards;
	private Long idKupca;
	private String secCode;
	private Long idCreditCardToken;
	private String preferred;
	private String cardIssuer;
	private String active;
	private String temporary;
	private Long nnlocationId;
	private String comment;
	private Long idPlovila;
	// Audit values: nothing in this class fills them, so they stay null unless set through their
	// setters.
	private LocalDateTime dateCreated;
	private String userCreated;
	private LocalDateTime dateChanged;
	private String userChanged;
	// Listed on the form but transient on its getter, so an edited value lives only in memory and
	// is gone when the entity is loaded again.
	private String boatName;
	
	// Amount carried with the card for the caller's use and mapped to no column.
	private BigDecimal paymentAmount;
	
	public KupciCreditCard() {
		
	}
	
	// Copies the fifteen stored business fields through the full constructor, but not the id, the
	// audit fields, the boat name or the payment amount. The copy therefore has a null id, and
	// persisting it inserts a new row with a fresh sequence value. A null argument throws
	// NullPointerException at the first getter call.
	public KupciCreditCard(KupciCreditCard cc) {
		this(cc.getCardExpire(), cc.getCardNumber(), cc.getCardNumberOrg(), cc.getCardOwner(), 
				cc.getIdCards(), cc.getIdKupca(), cc.getSecCode(), 
				cc.getIdCreditCardToken(), cc.getPreferred(), cc.getCardIssuer(), 
				cc.getActive(), cc.getTemporary(), cc.getNnlocationId(), cc.getComment(), cc.getIdPlovila());
	}
	
	// Sets every mapped column except the id and the audit fields. The Y/N flags are stored
	// exactly as passed, with no check of their values.
	public KupciCreditCard(String cardExpire, String cardNumber, String cardNumberOrg, String cardOwner, String idCards,
			Long idKupca, String secCode, Long idCreditCardToken, String preferred, String cardIssuer, String active,
			String temporary, Long nnlocationId, String comment, Long idPlovila) {
		super();
		this.cardExpire = cardExpire;
		this.cardNumber = cardNumber;
		this.cardNumberOrg = cardNumberOrg;
		this.cardOwner = cardOwner;
		this.idCards = idCards;
		this.idKupca = idKupca;
		this.secCode = secCode;
		this.idCreditCardToken = idCreditCardToken;
		this.preferred = preferred;
		this.cardIssuer = cardIssuer;
		this.active = active;
		this.temporary = temporary;
		this.nnlocationId = nnlocationId;
		this.comment = comment;
		this.idPlovila = idPlovila;
	}

	// Placing annotations on this getter puts the whole entity on property access, which is why
	// each transient value below is marked on its getter. allocationSize=1 makes each new row take
	// its own value from KUPCI_CREDIT_CARDS_SEQ, with no block of ids reserved in memory.
	@Id
	@SequenceGenerator(name="KUPCI_CREDIT_CARDS_IDKUPCICC_GENERATOR", sequenceName="KUPCI_CREDIT_CARDS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="KUPCI_CREDIT_CARDS_IDKUPCICC_GENERATOR")
	@Column(name="ID_KUPCI_CC")
	public Long getIdKupciCc() {
		return idKupciCc;
	}

	public void setIdKupciCc(Long idKupciCc) {
		this.idKupciCc = idKupciCc;
	}

	@Column(name="CARD_EXPIRE")
	public String getCardExpire() {
		return cardExpire;
	}

	public void setCardExpire(String cardExpire) {
		this.cardExpire = cardExpire;
	}

	@Column(name="CARD_NUMBER")
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Column(name="CARD_NUMBER_ORG")
	public String getCardNumberOrg() {
		return cardNumberOrg;
	}

	public void setCardNumberOrg(String cardNumberOrg) {
		this.cardNumberOrg = cardNumberOrg;
	}

	@Column(name="CARD_OWNER")
	public String getCardOwner() {
		return cardOwner;
	}

	public void setCardOwner(String cardOwner) {
		this.cardOwner = cardOwner;
	}

	@Column(name="ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name="SEC_CODE")
	public String getSecCode() {
		return secCode;
	}

	public void setSecCode(String secCode) {
		this.secCode = secCode;
	}

	@Column(name="ID_CREDIT_CARD_TOKEN")
	public Long getIdCreditCardToken() {
		return idCreditCardToken;
	}

	public void setIdCreditCardToken(Long idCreditCardToken) {
		this.idCreditCardToken = idCreditCardToken;
	}

	@Column(name="PREFERRED")
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	@Column(name="CARD_ISSUER")
	public String getCardIssuer() {
		return cardIssuer;
	}

	public void setCardIssuer(String cardIssuer) {
		this.cardIssuer = cardIssuer;
	}

	@Column(name="ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// The name is quoted so the database reads the SQL keyword TEMPORARY as a column identifier.
	// Quoted identifiers keep their case, so the column must exist in upper case.
	@Column(name="\"TEMPORARY\"")
	public String getTemporary() {
		return temporary;
	}

	public void setTemporary(String temporary) {
		this.temporary = temporary;
	}

	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Quoted for the same reason as TEMPORARY, since COMMENT is a keyword in common SQL dialects.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	
	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	@Transient
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}
	
	
	@Transient
	public BigDecimal getPaymentAmount() {
		return paymentAmount;
	}
	
	public void setPaymentAmount(BigDecimal paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	// The id serves as the selection value, so an unsaved card returns null here.
	@Override
	@Transient
	public Object getValue() {
		return idKupciCc;
	}

	// The name and the internal description both return the same composed label, so lists and
	// internal views show identical text.
	@Override
	@Transient
	public String getName() {
		return getCreditCardName();
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getCreditCardName();
	}
	
	// Builds the label from up to three parts and skips each part that is blank: the issuer, then
	// the last four characters of the number in parentheses, then the comment. The comment is
	// preceded by " - " only if something already precedes it. For example, issuer AB, number
	// 4000123412345678 and comment spare give "AB (5678) - spare". A comment alone gives "spare",
	// and with all three blank the result is the empty string.
	@Transient
	private String getCreditCardName() {
		String cardName = "";
		if(StringUtils.isNotBlank(cardIssuer)) {
			cardName += cardIssuer;
		}
		// A number shorter than four characters is left out entirely rather than shown in part,
		// and the length check also keeps substring from throwing. For 16 characters, beginIndex
		// is 12, which takes characters 12 to 15.
		if(StringUtils.isNotBlank(cardNumber) && cardNumber.length() >= 4) {
			int beginIndex = cardNumber.length() - 4;
			String lastFourDigits = cardNumber.substring(beginIndex); //4 last characters
			cardName += " (" + lastFourDigits + ")";
		}
		if(StringUtils.isNotBlank(comment)) {
			// The separator is added only when the issuer or number part produced text, so a lone
			// comment has no leading dash.
			cardName += (StringUtils.isBlank(cardName) ? "" : " - ") + comment;
		}
		return cardName;
	}
}
