/*
 * Maps each row of the V_KUPCI_EMAIL view to a JPA entity whose column getters all carry updatable
 * = false, so the provider never writes those columns back on update. The class-level annotations
 * describe two table layouts and one form layout, naming properties through the string constants
 * below. Properties marked @Transient, such as the date bounds, flags and boat name, live only in
 * memory beside the loaded columns. toApiData turns a loaded row into a NotificationData.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.mm.api.common.data.NotificationData;

/**
 * The "default" table set orders nine columns by position from 10 to 80, with ATTACHMENT_PRESENT
 * at 77 so it sits between content (70) and status message (80); the customer email set shows only
 * the send date and subject. In the form set, each COMBO_BOX entry names a beanClass, and its
 * beanIdClass equals the Java type of the entity property. For example, the Long emailNnlocationId
 * is paired with the Long "id" of Nnlocation, and the String kupciManager with the String "nuser"
 * of Nuser.
 */
@Entity
@Table(name = "V_KUPCI_EMAIL")
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id = "default",
						tableProperties={
								@TableProperties(propertyId = VKupciEmail.OWNER, captionKey = "OWNER_NS", position = 10),
								@TableProperties(propertyId = VKupciEmail.EMAIL_PREJEMNIK, captionKey = "TO", position = 20, widthPoints = 200),
								@TableProperties(propertyId = VKupciEmail.EMAIL_PREJEMNIK_CC, captionKey = "CC", position = 30),
								@TableProperties(propertyId = VKupciEmail.EMAIL_PREJEMNIK_BCC, captionKey = "BCC", position = 40),
								@TableProperties(propertyId = VKupciEmail.EMAIL_DATUM_POSILJANJA, captionKey = "DATE_SENT", position = 50, timeVisible = true),
								@TableProperties(propertyId = VKupciEmail.EMAIL_ZADEVA, captionKey = "SUBJECT_NS", position = 60),
								@TableProperties(propertyId = VKupciEmail.EMAIL_TEKST, captionKey = "CONTENT_NS", position = 70, widthPoints = 200, maxStringLength = 1000),
								@TableProperties(propertyId = VKupciEmail.ATTACHMENT_PRESENT, captionKey = "ATTACHMENT_NS", position = 77, booleanString = true),
								@TableProperties(propertyId = VKupciEmail.EMAIL_STATUS_MESSAGE, captionKey = "STATUS_MESSAGE", position = 80)
						}),
				@TablePropertiesSet(id = VKupciEmail.TABLE_PROPERTY_SET_ID_CUSTOMER_EMAIL,
						tableProperties={
								@TableProperties(propertyId = VKupciEmail.EMAIL_DATUM_POSILJANJA, captionKey = "DATE_SENT", position = 10, timeVisible = true),
								@TableProperties(propertyId = VKupciEmail.EMAIL_ZADEVA, captionKey = "SUBJECT_NS", position = 20),
						})
		})
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id = "default",
						formProperties={
								@FormProperties(propertyId = VKupciEmail.EMAIL_NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = VKupciEmail.EMAIL_DATUM_POSILJANJA_OD, captionKey = "DATE_SENT_FROM", fieldType = FieldType.DATE_FIELD),
								@FormProperties(propertyId = VKupciEmail.EMAIL_DATUM_POSILJANJA_DO, captionKey = "DATE_SENT_TO", fieldType = FieldType.DATE_FIELD),			
								@FormProperties(propertyId = VKupciEmail.EMAIL_ZADEVA, captionKey = "SUBJECT_NS", fieldType = FieldType.TEXT_FIELD),			
								@FormProperties(propertyId = VKupciEmail.EMAIL_TEKST, captionKey = "CONTENT_NS", fieldType = FieldType.TEXT_FIELD),			
								@FormProperties(propertyId = VKupciEmail.EMAIL_STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnemailStatus.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = VKupciEmail.KUPCI_ID_MEMBER, captionKey = "MEMBER_NO", fieldType = FieldType.TEXT_FIELD),			
								@FormProperties(propertyId = VKupciEmail.KUPCI_IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),			
								@FormProperties(propertyId = VKupciEmail.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),			
								@FormProperties(propertyId = VKupciEmail.KUPCI_MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),			
								@FormProperties(propertyId = VKupciEmail.KUPCI_VRSTA, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),			
                                @FormProperties(propertyId = VKupciEmail.EMAIL_POSILJATELJ, captionKey = "SENDER_NS", fieldType = FieldType.TEXT_FIELD),
                                @FormProperties(propertyId = VKupciEmail.BOAT_NAME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
						})
		})
public class VKupciEmail implements Serializable, ApiDataConvertible<NotificationData> {

	private static final long serialVersionUID = 1L;
	
	// Public so other code can name the second table layout; the annotation above uses the same
	// string as that set's id.
	public static final String TABLE_PROPERTY_SET_ID_CUSTOMER_EMAIL = "tablePropertySetIdCustomerEmail";
	
	// Property-id strings referenced by propertyId in the annotations above; each one used there
	// equals a bean property name derived from a getter below, e.g. "emailZadeva" for
	// getEmailZadeva.
	public static final String ID = "id";			
	public static final String EMAIL_ID_EMAIL = "EMAIL_ID_EMAIL";	
	public static final String EMAIL_AVTOMATSKO_KREIRANJE = "emailAvtomatskoKreiranje";
	public static final String EMAIL_DATUM_KREIRANJA = "emailDatumKreiranja";
	public static final String EMAIL_DATUM_POSILJANJA = "emailDatumPosiljanja";
	public static final String EMAIL_POSILJATELJ = "emailPosiljatelj";
	public static final String EMAIL_PREJEMNIK = "emailPrejemnik";
	public static final String EMAIL_PREJEMNIK_BCC = "emailPrejemnikBcc";
	public static final String EMAIL_PREJEMNIK_CC = "emailPrejemnikCc";
	public static final String EMAIL_STATUS = "emailStatus";
	public static final String EMAIL_TEKST = "emailTekst";
	public static final String EMAIL_USER_KREIRANJA = "emailUserKreiranja";
	public static final String EMAIL_ZADEVA = "emailZadeva";	
	public static final String EMAIL_PREBRANO = "emailPrebrano";	
	public static final String EMAIL_STATUS_MESSAGE = "emailStatusMessage";
	public static final String EMAIL_NNLOCATION_ID = "emailNnlocationId";
	public static final String ATTACHMENT_PRESENT = "attachmentPresent";
	public static final String KUPCI_ID = "kupciId";	
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";	
	public static final String KUPCI_IME = "kupciIme";	
	public static final String KUPCI_PRIIMEK = "kupciPriimek";	
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";
	public static final String OWNER = "owner";
	public static final String EMAIL_DATUM_POSILJANJA_OD = "emailDatumPosiljanjaOd";
	public static final String EMAIL_DATUM_POSILJANJA_DO = "emailDatumPosiljanjaDo";
	public static final String REVERSE_SEND_AND_RECEIVE_STATUS = "reverseSendAndReceiveStatus";
	public static final String BOAT_NAME = "boatName";
	
	// The fields carry no mapping annotations because @Id sits on getId, so JPA uses property
	// access and moves state through the annotated getters and their setters.
	private Long id;
	private Long emailIdEmail;
	private String emailAvtomatskoKreiranje;
	private LocalDateTime emailDatumKreiranja;
	private LocalDateTime emailDatumPosiljanja;
	private String emailPosiljatelj;
	private String emailPrejemnik;
	private String emailPrejemnikBcc;
	private String emailPrejemnikCc;
	private Long emailStatus;
	private String emailTekst;
	private String emailUserKreiranja;
	private String emailZadeva;
	private String emailPrebrano;
	private String emailStatusMessage;
	private Long emailNnlocationId;
	// Persisted as a String column, yet it has no property-id constant and appears in no layout
	// above.
	private String emailConfidential;
	private String attachmentPresent;
	private Long kupciId;	
	private String kupciIdMember;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciManager;
	private String kupciVrsta;
	private String lastnikObvescen;
	private String owner;
	// In memory only: these LocalDate values back the DATE_SENT_FROM and DATE_SENT_TO form fields
	// and have no column, unlike the LocalDateTime send timestamp stored for each row.
	private LocalDate emailDatumPosiljanjaOd;
	private LocalDate emailDatumPosiljanjaDo;
	// This is a primitive, so it starts as false; locationCanBeEmpty and excludeConfidential are
	// Boolean, so they stay null until set, which gives them three possible states.
	private boolean reverseSendAndReceiveStatus;
	private Boolean locationCanBeEmpty;
	private Boolean excludeConfidential;
    private String boatName;

	// JPA creates entities through this public no-arg constructor and then fills properties
	// through the setters.
	public VKupciEmail() {
		super();
	}
	
	// Primary key of the view row; like every column getter below it is marked updatable = false,
	// so edits to a loaded instance never appear in an UPDATE statement.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "EMAIL_ID_EMAIL", updatable = false)
	public Long getEmailIdEmail() {
		return emailIdEmail;
	}
	
	public void setEmailIdEmail(Long emailIdEmail) {
		this.emailIdEmail = emailIdEmail;
	}
	
	@Column(name = "EMAIL_AVTOMATSKO_KREIRANJE", updatable = false)
	public String getEmailAvtomatskoKreiranje() {
		return emailAvtomatskoKreiranje;
	}
	
	public void setEmailAvtomatskoKreiranje(String emailAvtomatskoKreiranje) {
		this.emailAvtomatskoKreiranje = emailAvtomatskoKreiranje;
	}
	
	@Column(name = "EMAIL_DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getEmailDatumKreiranja() {
		return emailDatumKreiranja;
	}
	
	public void setEmailDatumKreiranja(LocalDateTime emailDatumKreiranja) {
		this.emailDatumKreiranja = emailDatumKreiranja;
	}
	
	@Column(name = "EMAIL_DATUM_POSILJANJA", updatable = false)
	public LocalDateTime getEmailDatumPosiljanja() {
		return emailDatumPosiljanja;
	}
	
	public void setEmailDatumPosiljanja(LocalDateTime emailDatumPosiljanja) {
		this.emailDatumPosiljanja = emailDatumPosiljanja;
	}

	@Column(name = "EMAIL_POSILJATELJ", updatable = false)
	public String getEmailPosiljatelj() {
		return emailPosiljatelj;
	}

	public void setEmailPosiljatelj(String emailPosiljatelj) {
		this.emailPosiljatelj = emailPosiljatelj;
	}

	@Column(name = "EMAIL_PREJEMNIK", updatable = false)
	public String getEmailPrejemnik() {
		return emailPrejemnik;
	}
	
	public void setEmailPrejemnik(String emailPrejemnik) {
		this.emailPrejemnik = emailPrejemnik;
	}
	
	@Column(name = "EMAIL_PREJEMNIK_BCC", updatable = false)
	public String getEmailPrejemnikBcc() {
		return emailPrejemnikBcc;
	}
	
	public void setEmailPrejemnikBcc(String emailPrejemnikBcc) {
		this.emailPrejemnikBcc = emailPrejemnikBcc;
	}
	
	@Column(name = "EMAIL_PREJEMNIK_CC", updatable = false)
	public String getEmailPrejemnikCc() {
		return emailPrejemnikCc;
	}
	
	public void setEmailPrejemnikCc(String emailPrejemnikCc) {
		this.emailPrejemnikCc = emailPrejemnikCc;
	}
	
	// Numeric status code; the form offers it as a combo box keyed by the Long "sifra" of
	// NnemailStatus.
	@Column(name = "EMAIL_STATUS", updatable = false)
	public Long getEmailStatus() {
		return emailStatus;
	}
	
	public void setEmailStatus(Long emailStatus) {
		this.emailStatus = emailStatus;
	}
	
	@Column(name = "EMAIL_TEKST", updatable = false)
	public String getEmailTekst() {
		return emailTekst;
	}
	
	public void setEmailTekst(String emailTekst) {
		this.emailTekst = emailTekst;
	}
	
	@Column(name = "EMAIL_USER_KREIRANJA", updatable = false)
	public String getEmailUserKreiranja() {
		return emailUserKreiranja;
	}
	
	public void setEmailUserKreiranja(String emailUserKreiranja) {
		this.emailUserKreiranja = emailUserKreiranja;
	}
	
	@Column(name = "EMAIL_ZADEVA", updatable = false)
	public String getEmailZadeva() {
		return emailZadeva;
	}
	
	public void setEmailZadeva(String emailZadeva) {
		this.emailZadeva = emailZadeva;
	}
	
	@Column(name = "EMAIL_PREBRANO", updatable = false)
	public String getEmailPrebrano() {
		return emailPrebrano;
	}
	
	public void setEmailPrebrano(String emailPrebrano) {
		this.emailPrebrano = emailPrebrano;
	}
    
    @Column(name = "EMAIL_STATUS_MESSAGE", updatable = false)
	public String getEmailStatusMessage() {
		return emailStatusMessage;
	}
	
	public void setEmailStatusMessage(String emailStatusMessage) {
		this.emailStatusMessage = emailStatusMessage;
	}

	@Column(name = "EMAIL_NNLOCATION_ID", updatable = false)
	public Long getEmailNnlocationId() {
		return emailNnlocationId;
	}

	public void setEmailNnlocationId(Long emailNnlocationId) {
		this.emailNnlocationId = emailNnlocationId;
	}

	@Column(name = "EMAIL_CONFIDENTIAL", updatable = false)
	public String getEmailConfidential() {
		return emailConfidential;
	}

	public void setEmailConfidential(String emailConfidential) {
		this.emailConfidential = emailConfidential;
	}

	// Kept as a String; the default table layout marks it booleanString = true instead of mapping
	// it to a Boolean.
	@Column(name = "ATTACHMENT_PRESENT", updatable = false)
	public String getAttachmentPresent() {
		return attachmentPresent;
	}

	public void setAttachmentPresent(String attachmentPresent) {
		this.attachmentPresent = attachmentPresent;
	}

	// May be null; isOwnerKnown and the customerId in toApiData both read this value directly.
	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return kupciId;
	}
	
	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}
	
	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return kupciIdMember;
	}
	
	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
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
	
	@Column(name = "KUPCI_MANAGER", updatable=false)
	public String getKupciManager() {
		return kupciManager;
	}
	
	public void setKupciManager(String kupciManager) {
		this.kupciManager = kupciManager;
	}
	
	@Column(name = "KUPCI_VRSTA", updatable = false)
	public String getKupciVrsta() {
		return kupciVrsta;
	}
	
	public void setKupciVrsta(String kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}
	
	@Column(name = "LASTNIK_OBVESCEN", updatable = false)
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}
	
	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}	
	
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}

	// @Transient stops property access from treating this getter as a mapped column; without it
	// the provider would expect a matching column in V_KUPCI_EMAIL.
	@Transient
	public LocalDate getEmailDatumPosiljanjaOd() {
		return emailDatumPosiljanjaOd;
	}

	public void setEmailDatumPosiljanjaOd(LocalDate emailDatumPosiljanjaOd) {
		this.emailDatumPosiljanjaOd = emailDatumPosiljanjaOd;
	}
	
	@Transient
	public LocalDate getEmailDatumPosiljanjaDo() {
		return emailDatumPosiljanjaDo;
	}

	public void setEmailDatumPosiljanjaDo(LocalDate emailDatumPosiljanjaDo) {
		this.emailDatumPosiljanjaDo = emailDatumPosiljanjaDo;
	}
	
	// No layout in this class binds this property, and because it is transient its value never
	// comes from or goes to the database.
	@Transient
	public boolean isReverseSendAndReceiveStatus() {
		return reverseSendAndReceiveStatus;
	}

	public void setReverseSendAndReceiveStatus(boolean reverseSendAndReceiveStatus) {
		this.reverseSendAndReceiveStatus = reverseSendAndReceiveStatus;
	}

	// Transient Boolean, null until set; nothing in this class reads it.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	@Transient
	public Boolean getExcludeConfidential() {
		return excludeConfidential;
	}

	public void setExcludeConfidential(Boolean excludeConfidential) {
		this.excludeConfidential = excludeConfidential;
	}

	// Backs the VESSEL_NS form field but has no column, so a freshly loaded row has a null
	// boatName until a setter call fills it.
	@Transient
    public String getBoatName() {
        return boatName;
    }

    public void setBoatName(String boatName) {
        this.boatName = boatName;
    }

    // True exactly when kupciId is non-null: kupciId 42 gives true and null gives false. It is
    // marked @Transient because, under property access, this boolean is-getter would otherwise be
    // read as a persistent ownerKnown property.
    @Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(kupciId);
	}


	// Builds a new NotificationData from the loaded row: id becomes notificationId, kupciId
	// becomes customerId (null whenever isOwnerKnown is false), the subject becomes title and the
	// text becomes message. Recipients, dates, status and the attachment flag are not carried
	// over.
	@Override
	@Transient
	public NotificationData toApiData() {
		NotificationData data = new NotificationData();
		data.setNotificationId(getId());
		data.setCustomerId(getKupciId());
		// The type is fixed to the EMAILS code for every converted row.
		data.setMessageType(NotificationData.NotificationType.EMAILS.getCode());
		data.setTitle(getEmailZadeva());
		data.setMessage(getEmailTekst());
		// Set to true unconditionally, whatever emailStatus or emailPrebrano hold.
		data.setActive(true);

		return data;
	}
}
