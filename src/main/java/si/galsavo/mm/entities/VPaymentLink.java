/*
 * Maps each row of the V_PAYMENT_LINK table onto a bean that JPA fills through its getters, and
 * carries a grid layout and a form layout for the UI framework in class-level annotations. The
 * string constants name bean properties so that the annotations, which accept only compile-time
 * constants, can refer to them. Columns come from every getter not marked @Transient. The
 * @Transient ones hold display text, a flag and date bounds that code outside this class must fill
 * or read. No method does more than get or set a field, so all behaviour here lies in the mapping.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

/**
 * Both layouts use the id "default". In the grid, position orders the columns, so 65 places
 * commission between amount at 60 and status at 70. Commission, code and link are declared with
 * visible = false, and the grid lists the description properties rather than the raw status and
 * request type codes. In the form, each combo's beanIdClass matches the type of the bound
 * property: the Long id of Nnlocation goes to nnlocationId and the String sifra of Nnaplication
 * goes to applicationId. Request type and status combos take NameValueData items keyed by their
 * value property.
 */
@Entity
@Table(name = "V_PAYMENT_LINK")
@TablePropertiesSets(tablePropertiesSets = 
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VPaymentLink.ID, captionKey = "ID_NS", position = 10),
		@TableProperties(propertyId = VPaymentLink.REQUEST_TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 20),
		@TableProperties(propertyId = VPaymentLink.OWNER, captionKey = "OWNER_NS", position = 30),
		@TableProperties(propertyId = VPaymentLink.BOAT_NAME, captionKey = "VESSEL_NS", position = 40),
		@TableProperties(propertyId = VPaymentLink.PRODUCT, captionKey = "PRODUCT_NS", position = 50),
		@TableProperties(propertyId = VPaymentLink.AMOUNT, captionKey = "AMOUNT_NS", position = 60),
		@TableProperties(propertyId = VPaymentLink.COMMISSION_AMOUNT, captionKey = "COMMISSION_AMOUNT", position = 65, visible = false),
		@TableProperties(propertyId = VPaymentLink.STATUS_DESCRIPTION, captionKey = "STATUS_NS", position = 70),
		@TableProperties(propertyId = VPaymentLink.TRANSACTION_ID, captionKey = "TRANSACTION_ID", position = 80),
		@TableProperties(propertyId = VPaymentLink.UNIQUE_CODE, captionKey = "CODE_NS", position = 90, visible = false),
		@TableProperties(propertyId = VPaymentLink.LINK, captionKey = "LINK_NS", position = 100, visible = false),
		@TableProperties(propertyId = VPaymentLink.USER_CREATED, captionKey = "CREATED_BY", position = 110),
		@TableProperties(propertyId = VPaymentLink.DATE_CREATED, captionKey = "CREATED_ON", position = 120, timeVisible = true),
		@TableProperties(propertyId = VPaymentLink.RESPONSE_MESSAGE, captionKey = "RESPONSE_NS", position = 130),
	}))
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VPaymentLink.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VPaymentLink.REQUEST_TYPE, captionKey = "TYPE_NS",
				fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = VPaymentLink.STATUS, captionKey = "STATUS_NS",
				fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = VPaymentLink.APPLICATION_ID, captionKey = "APPLICATION_NS",
				fieldType = FieldType.COMBO_BOX, beanClass = Nnaplication.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VPaymentLink.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPaymentLink.PRODUCT, captionKey = "PRODUCT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPaymentLink.AMOUNT, captionKey = "AMOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPaymentLink.TRANSACTION_ID, captionKey = "TRANSACTION_ID", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPaymentLink.DATE_CREATED_FROM, captionKey = "DATE_CREATED_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VPaymentLink.DATE_CREATED_TO, captionKey = "DATE_CREATED_TO", fieldType = FieldType.DATE_FIELD),
	})})
public class VPaymentLink implements Serializable{
	// Fixed at 1L, so Java serialization accepts streams written by a differently shaped version
	// of this class as long as the value stays the same. Added fields then read as defaults and
	// removed ones are skipped.
	private static final long serialVersionUID = 1L;
	
	// Property ids used by the annotations and, being public, by other code that addresses
	// properties by name. Each value equals the bean name of its getter, e.g. getIdLastnika gives
	// idLastnika. Renaming either side alone breaks that match.
	public static final String ID = "id";
	public static final String AMOUNT = "amount";
	public static final String APPLICATION_ID = "applicationId";
	public static final String COMMISSION_AMOUNT = "commissionAmount";
	public static final String CREDIT_CARD_ISSUER = "creditCardIssuer";
	public static final String CURRENCY = "currency";
	public static final String DATE_CREATED = "dateCreated";
	public static final String ID_CARDS = "idCards";
	public static final String ID_DN = "idDn";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PARAMETER_DATA = "idParameterData";
	public static final String ID_PAYMENT_RESPONSE = "idPaymentResponse";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_RACUNA = "idRacuna";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String LINK = "link";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String OWNER = "owner";
	public static final String PAGE_CONTENT = "pageContent";
	public static final String PRODUCT = "product";
	public static final String REQUEST_TYPE = "requestType";
	public static final String RESPONSE_MESSAGE = "responseMessage";
	public static final String STATUS = "status";
	public static final String TEMPORARY_CREDIT_CARD = "temporaryCreditCard";
	public static final String TRANSACTION_ID = "transactionId";
	public static final String UNIQUE_CODE = "uniqueCode";
	public static final String USER_CREATED = "userCreated";
	
	// boatName is a mapped column even though it is listed here. The other four ids name
	// @Transient properties that exist only for the grid or the form.
	public static final String BOAT_NAME = "boatName";
	public static final String STATUS_DESCRIPTION = "statusDescription";
	public static final String REQUEST_TYPE_DESCRIPTION = "requestTypeDescription";
	public static final String DATE_CREATED_FROM = "dateCreatedFrom";
	public static final String DATE_CREATED_TO = "dateCreatedTo";
	
	// The backing fields carry no annotations. Because @Id sits on getId, JPA reads and writes
	// them only through the getters and setters below.
	private Long id;
	private BigDecimal amount;
	private String applicationId;
	private BigDecimal commissionAmount;
	private String creditCardIssuer;
	private String currency;
	private LocalDateTime dateCreated;
	private String idCards;
	private Long idDn;
	private Long idLastnika;
	private Long idParameterData;
	private Long idPaymentResponse;
	private Long idPlovila;
	private Long idPogodbe;
	private Long idRacuna;
	private Long idSaldkont;
	private String link;
	private Long nnlocationId;
	private String owner;
	private String pageContent;
	private String product;
	private String requestType;
	private String responseMessage;
	private Long status;
	private String temporaryCreditCard;
	private String transactionId;
	private String uniqueCode;
	private String userCreated;	
	private String boatName;
	
	// These fields have @Transient getters, so JPA never loads or stores them. On an entity read
	// from the database they stay null until other code sets them.
	private Boolean locationCanBeEmpty;
	private String statusDescription;
	private String requestTypeDescription;
	private LocalDate dateCreatedFrom;
	private LocalDate dateCreatedTo;
	
	// Putting @Id on a getter makes property access the default for the whole entity. Every getter
	// not marked @Transient is mapped, including those with no @Column, such as getAmount,
	// getCurrency and getOwner, which take a column name derived from the property name. Any
	// getter added to this class therefore becomes a column unless it is marked @Transient.
	@Id
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	// Holds the sifra of the Nnaplication chosen in the form combo, which is why it is a String
	// and not a numeric id.
	@Column(name = "APPLICATION_ID")
	public String getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
	// Persisted like amount but declared in the grid with visible = false.
	@Column(name = "COMMISSION_AMOUNT")
	public BigDecimal getCommissionAmount() {
		return commissionAmount;
	}
	public void setCommissionAmount(BigDecimal commissionAmount) {
		this.commissionAmount = commissionAmount;
	}
	@Column(name = "CREDIT_CARD_ISSUER")
	public String getCreditCardIssuer() {
		return creditCardIssuer;
	}
	public void setCreditCardIssuer(String creditCardIssuer) {
		this.creditCardIssuer = creditCardIssuer;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	// The grid shows the time part of this value because its entry sets timeVisible = true.
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}
	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}
	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	@Column(name = "ID_PARAMETER_DATA")
	public Long getIdParameterData() {
		return idParameterData;
	}
	public void setIdParameterData(Long idParameterData) {
		this.idParameterData = idParameterData;
	}
	@Column(name = "ID_PAYMENT_RESPONSE")
	public Long getIdPaymentResponse() {
		return idPaymentResponse;
	}
	public void setIdPaymentResponse(Long idPaymentResponse) {
		this.idPaymentResponse = idPaymentResponse;
	}
	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}
	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}
	@Column(name = "ID_RACUNA")
	public Long getIdRacuna() {
		return idRacuna;
	}
	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}
	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	// The escaped quotes make JPA emit LINK as a delimited identifier, so the database matches the
	// name exactly as written, in upper case.
	@Column(name = "\"LINK\"")
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	// Bound to the location combo, whose items are Nnlocation beans keyed by their Long id,
	// matching the Long type here.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	// @Lob maps this String to a large-object column, so the page content is not limited by the
	// provider's default string column length.
	@Column(name = "PAGE_CONTENT")
	@Lob
	public String getPageContent() {
		return pageContent;
	}
	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	// The raw type code is edited through the request type combo. The grid shows
	// requestTypeDescription instead, and because that property is @Transient it has to be filled
	// separately from this value.
	@Column(name = "REQUEST_TYPE")
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	@Column(name = "RESPONSE_MESSAGE")
	public String getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	// Stored as a number and edited through a NameValueData combo keyed by value. The grid shows
	// statusDescription, which this class never derives from status.
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}
	@Column(name = "TEMPORARY_CREDIT_CARD")
	public String getTemporaryCreditCard() {
		return temporaryCreditCard;
	}
	public void setTemporaryCreditCard(String temporaryCreditCard) {
		this.temporaryCreditCard = temporaryCreditCard;
	}
	@Column(name = "TRANSACTION_ID")
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	@Column(name = "UNIQUE_CODE")
	public String getUniqueCode() {
		return uniqueCode;
	}
	public void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}
	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	@Column(name = "BOAT_NAME")
	public String getBoatName() {
		return boatName;
	}
	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}
	
	// No constant or annotation in this class names this property. Like the other transient
	// values, it is null unless a caller sets it.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}
	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	@Transient
	public String getStatusDescription() {
		return statusDescription;
	}
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	@Transient
	public String getRequestTypeDescription() {
		return requestTypeDescription;
	}
	public void setRequestTypeDescription(String requestTypeDescription) {
		this.requestTypeDescription = requestTypeDescription;
	}
	// A date-only bound, while dateCreated is a LocalDateTime, so any comparison between them has
	// to convert one side first.
	@Transient
	public LocalDate getDateCreatedFrom() {
		return dateCreatedFrom;
	}
	public void setDateCreatedFrom(LocalDate dateCreatedFrom) {
		this.dateCreatedFrom = dateCreatedFrom;
	}
	@Transient
	public LocalDate getDateCreatedTo() {
		return dateCreatedTo;
	}
	public void setDateCreatedTo(LocalDate dateCreatedTo) {
		this.dateCreatedTo = dateCreatedTo;
	}

}
