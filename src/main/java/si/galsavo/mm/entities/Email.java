/*
 * Maps one stored e-mail to the EMAILS table through JPA and also serves as the bean behind
 * generic table and form views, whose columns and fields are declared in the annotations and keyed
 * by the property-name constants. Persistent state is reached through the getters, because @Id
 * sits on a getter. The @Transient getters carry customer, vessel and display data filled in by
 * callers, plus a few derived values. The body can live either inline in tekst or in an external
 * file named by contentFileReference, and getContent decides which one is read. Named queries are
 * looked up by the QUERY_NAME_* constants, so each query and its constant must stay in step.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.EmailTemplateData;

@Entity
@Table(name = "EMAILS")
@NamedQueries({
	// Parameters are bound by name, so callers must supply exactly the :names used here.
	// referenceIds in the reference-id query is a collection for the IN clause. The email
	// parameter of the unconnected-to-owner query is compared with LIKE against UPPER(...), so it
	// only matches when given in upper case, and it matches partially only if the caller adds %
	// wildcards.
	@NamedQuery(name = Email.QUERY_NAME_GET_ALL_BY_POSILJATELJ, query = "SELECT E FROM Email E WHERE E.posiljatelj = :posiljatelj"),
	@NamedQuery(name = Email.QUERY_NAME_GET_ALL_BY_MESSAGE_ID, query = "SELECT E FROM Email E WHERE E.messageId = :messageId"),
	@NamedQuery(name = Email.QUERY_NAME_GET_ALL_RECEIVED, query = "SELECT E FROM Email E WHERE E.status = 2 ORDER BY E.datumPrejema DESC"),
	@NamedQuery(name = Email.QUERY_NAME_GET_ALL_CREATED_BY_USERS_BY_STATUS, query = "SELECT DISTINCT(E.userKreiranja) FROM Email E "
			+ "WHERE E.userKreiranja IS NOT NULL AND E.status = :status"),
	@NamedQuery(name = Email.QUERY_NAME_GET_REFERENCE_IDS_BY_REFERENCE_ID_LIST_AND_REFERENCE_TABLE_AND_STATUS,
			query = "SELECT (E.referenceId) FROM Email E "
					+ "WHERE E.referenceId IN :referenceIds AND E.referenceTable = :referenceTable AND E.status = :status"),
	@NamedQuery(name = Email.QUERY_NAME_GET_ALL_BY_NON_NULL_CONTENT, query = "SELECT E FROM Email E WHERE E.tekst IS NOT NULL ORDER BY E.idEmail DESC"),
	@NamedQuery(name = Email.QUERY_NAME_COUNT_ALL_BY_MESSAGE_ID, query = "SELECT COUNT(E) FROM Email E WHERE E.messageId = :messageId"),
	@NamedQuery(name = Email.QUERY_NAME_COUNT_ALL_BY_CONTENT_FILE_REFERENCE, query = "SELECT COUNT(E) FROM Email E WHERE E.contentFileReference = :contentFileReference"),
	@NamedQuery(name = Email.QUERY_NAME_COUNT_ALL_BY_POSILJATELJ_ZADEVA_AND_CONTENT_HASH, query = "SELECT COUNT(E) FROM Email E WHERE E.posiljatelj = :posiljatelj "
					+ "AND E.zadeva = :zadeva AND E.contentHash = :contentHash"),
	@NamedQuery(name = Email.QUERY_NAME_GET_MAX_UNIQUE_ID, query = "SELECT MAX(E.uniqueId) FROM Email E WHERE E.uniqueId IS NOT NULL"),
	@NamedQuery(name = Email.QUERY_NAME_GET_ALL_UNCONNECTED_TO_OWNER_BY_EMAIL,  query = "SELECT E FROM Email E "
			+ "WHERE ((UPPER(E.posiljatelj) LIKE :email AND E.status = 2) OR (UPPER(E.prejemnik) LIKE :email AND E.status <> 2)) "
                    + "AND E.idEmail NOT IN (SELECT O.idEmail FROM Opomini O WHERE O.idEmail IS NOT NULL)")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = Email.PREJEMNIK, captionKey = "TO", position = 10, widthPoints = 200),
		@TableProperties(propertyId = Email.PREJEMNIK_CC, captionKey = "CC", position = 13),
		@TableProperties(propertyId = Email.PREJEMNIK_BCC, captionKey = "BCC", position = 16),
		@TableProperties(propertyId = Email.ZADEVA, captionKey = "SUBJECT_NS", position = 20),
		@TableProperties(propertyId = Email.DATUM_KREIRANJA, captionKey = "CREATED_ON", position = 30, timeVisible = true),
		@TableProperties(propertyId = Email.DATUM_POSILJANJA, captionKey = "DATE_SENT", position = 40, timeVisible = true),
		@TableProperties(propertyId = Email.POSILJATELJ, captionKey = "SENDER_NS", position = 50, visible = false),
		@TableProperties(propertyId = Email.USER_KREIRANJA, captionKey = "CREATED_BY", position = 60, visible = false),
	}),
	@TablePropertiesSet(id = Email.OWNER_EMAIL_PROPERTY_SET_ID, tableProperties = {
		@TableProperties(propertyId = Email.BOAT, captionKey = "VESSEL_NS", position = 10),
		@TableProperties(propertyId = Email.KUPCI_ID_MEMBER, captionKey = "MEMBER_NO", position = 20),
		@TableProperties(propertyId = Email.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", position = 30),
		@TableProperties(propertyId = Email.KUPCI_IME, captionKey = "NAME_NS", position = 40),
		@TableProperties(propertyId = Email.PREJEMNIK, captionKey = "TO", position = 50),
		@TableProperties(propertyId = Email.PREJEMNIK_CC, captionKey = "CC", position = 60),
		@TableProperties(propertyId = Email.PREJEMNIK_BCC, captionKey = "BCC", position = 70),
		@TableProperties(propertyId = Email.ZADEVA, captionKey = "SUBJECT_NS", position = 80),
		@TableProperties(propertyId = Email.DATUM_KREIRANJA, captionKey = "CREATED_ON", position = 90, timeVisible = true),
		@TableProperties(propertyId = Email.DATUM_POSILJANJA, captionKey = "DATE_SENT", position = 100, timeVisible = true),
		@TableProperties(propertyId = Email.POSILJATELJ, captionKey = "SENDER_NS", position = 110, visible = false),
		@TableProperties(propertyId = Email.USER_KREIRANJA, captionKey = "CREATED_BY", position = 120, visible = false),
	})
})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Email.TEKST, captionKey = "CONTENT_NS", fieldType = FieldType.RICH_TEXT_AREA),
		@FormProperties(propertyId = Email.ZADEVA, captionKey = "SUBJECT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Email.POSILJATELJ, captionKey = "SENDER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Email.PREJEMNIK, captionKey = "TO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Email.PREJEMNIK_CC, captionKey = "CC", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Email.PREJEMNIK_BCC, captionKey = "BCC", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Email.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnemailStatus.class,
				beanIdClass = Long.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Email.ID_EMAIL_TEMPLATE, captionKey = "TEMPLATE_NS", fieldType = FieldType.COMBO_BOX, 
				beanClass = EmailTemplateData.class, beanIdClass = Long.class, beanPropertyId = "idEmailTemplate"),	
		@FormProperties(propertyId = Email.AVTOMATSKO_KREIRANJE, captionKey = "AUTOMATICALLY_CREATED", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),		
		@FormProperties(propertyId = Email.RETURN_RECEIPT, captionKey = "RETURN_RECEIPT", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Email.CONFIDENTIAL, captionKey = "CONFIDENTIAL_A_1ST", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Email.SEPARATE_EMAIL_FOR_EACH_RECIPIENT, captionKey = "SEPARATE_EMAIL_FOR_EACH_RECIPIENT",
			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),	
})
})
public class Email implements Serializable {
	
	// Kept fixed so serialized instances stay readable after compatible changes to the class.
	private static final long serialVersionUID = 1L;
	
	// Id of the column layout that lists vessel, member number, surname and name ahead of the mail
	// columns. Those come from transient properties, so rows shown with this layout need them
	// filled by the caller.
	public static final String OWNER_EMAIL_PROPERTY_SET_ID = "OWNER_EMAIL_PROPERTY_SET_ID";
	
	// Each name below must equal the name attribute of a @NamedQuery on the class. The annotations
	// reference these constants, so the link holds as long as both sides use the constant rather
	// than a copied string.
	public static final String QUERY_NAME_GET_ALL_BY_POSILJATELJ = "Email.getAllByPosiljatelj";
	public static final String QUERY_NAME_GET_ALL_BY_PREJEMNIK = "Email.getAllByPrejemnik";
	public static final String QUERY_NAME_GET_ALL_BY_MESSAGE_ID = "Email.getAllByIdMessageId";
	// Filters on the literal status code 2 rather than a parameter, and returns rows with the
	// newest datumPrejema first.
	public static final String QUERY_NAME_GET_ALL_RECEIVED = "Email.getAllReceived";
	public static final String QUERY_NAME_GET_ALL_CREATED_BY_USERS_BY_STATUS = "Email.getAllCreatedByUsersByStatus";
	// Selects only referenceId values, so the result is a list of ids with no DISTINCT, meaning
	// duplicates are possible. It tells which ids from a given batch already have an email with
	// the given status for the given reference table.
	public static final String QUERY_NAME_GET_REFERENCE_IDS_BY_REFERENCE_ID_LIST_AND_REFERENCE_TABLE_AND_STATUS = "Email.getReferenceIdsByReferenceIdListAndReferenceTableAndStatus";
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_CONTENT = "Email.getAllByNonNullContent";
	public static final String QUERY_NAME_COUNT_ALL_BY_MESSAGE_ID = "Email.countAllByIdMessageId";
	public static final String QUERY_NAME_COUNT_ALL_BY_CONTENT_FILE_REFERENCE = "Email.countAllByContentFileReference";
	// Counts rows with the same sender, subject and contentHash. A row only has a hash if a caller
	// stored the result of generateHashFromContent in contentHash. Rows with a null hash never
	// satisfy the equality.
	public static final String QUERY_NAME_COUNT_ALL_BY_POSILJATELJ_ZADEVA_AND_CONTENT_HASH = "Email.countAllByPosiljateljZadevaAndContentHash";
	// MAX over no matching rows yields null. Callers therefore get null, not zero, on an empty
	// table or when every uniqueId is null.
	public static final String QUERY_NAME_GET_MAX_UNIQUE_ID = "Email.getMaxUniqueId";
	// Matches mails whose sender fits the pattern with status 2, or whose To field fits it with
	// any other status. It drops any mail whose idEmail is already referenced from Opomini.
	// Because LIKE runs on the whole comma-separated To field, a pattern wrapped in % also catches
	// the address among several recipients.
	public static final String QUERY_NAME_GET_ALL_UNCONNECTED_TO_OWNER_BY_EMAIL = "Email.getAllUnconnectedToOwnerByEmail";
	
	// Property-name constants equal the Java property names exactly, for example PREJEMNIK is
	// prejemnik. The table and form annotations find properties through them, so renaming a
	// property means changing its constant's value too.
	public static final String ID_EMAIL = "idEmail";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String TEKST = "tekst";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String ZADEVA = "zadeva";
	public static final String POSILJATELJ = "posiljatelj";
	public static final String PREJEMNIK = "prejemnik";
	public static final String PREJEMNIK_CC = "prejemnikCc";
	public static final String PREJEMNIK_BCC = "prejemnikBcc";
	public static final String STATUS = "status";
	public static final String DATUM_POSILJANJA = "datumPosiljanja";
	public static final String AVTOMATSKO_KREIRANJE = "avtomatskoKreiranje";
	public static final String MESSAGE_ID = "messageId";
	public static final String DATUM_PREJEMA = "datumPrejema";
	public static final String PREBRANO = "prebrano";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String CONTENT_HASH = "contentHash";
	public static final String REFERENCE_ID = "referenceId";
	public static final String REFERENCE_TABLE = "referenceTable";
	public static final String RETURN_RECEIPT = "returnReceipt";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CONFIDENTIAL = "confidential";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String INDEX = "index";
	
	// Constants for the transient customer, vessel and display properties. None of these has a
	// column, so JPQL on Email cannot filter by them.
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_IME = "kupciIme";
	public static final String SEPARATE_EMAIL_FOR_EACH_RECIPIENT = "separateEmailForEachRecipient";
	
	public static final String OWNER = "owner";
	public static final String USE_CURRENT_STATUS_ON_SEND = "useCurrentStatusOnSend";
	public static final String MAILING_CODE = "mailingCode";
	public static final String BOAT = "boat";

    // Backing fields only: under property access the mapping metadata is read from the getters,
    // and annotations placed on these fields would be ignored.
    private Long idEmail;
    private LocalDateTime datumKreiranja;
    private String tekst;
    private String userKreiranja;
    private String zadeva;
    private String posiljatelj;
    private String prejemnik;
    private String prejemnikCc;
    private String prejemnikBcc;
    // Numeric code that NnemailStatus.EmailStatus.fromCode turns into an enum. Some named queries
    // compare it with the literal 2.
    private Long status;
    private LocalDateTime datumPosiljanja;
    // This flag, like returnReceipt, confidential and separateEmailForEachRecipient, is kept as a
    // string. That matches the form check boxes, which map to "Y" and "N".
    private String avtomatskoKreiranje;
    private String messageId;
    private LocalDateTime datumPrejema;
    private String prebrano;
    private String statusMessage;
    private String checkedError;
    // Pairs with referenceTable to point at a row elsewhere; the reference-id query always filters
    // on both together.
    private Long referenceId;
    private String referenceTable;
    private String contentFileName;
    // When non-blank, names a file in the EMAILS file store that holds the body. getContent then
    // reads that file and ignores tekst.
    private String contentFileReference;
    // Persisted hash of the body. Nothing in this class sets it, and the copy constructor does not
    // carry it over.
    private String contentHash;
    // The all-arguments constructor does not take this value either, so copies start with a null
    // uniqueId. The max-unique-id query skips null values.
    private Long uniqueId;
    private String returnReceipt;
    private Long nnlocationId;
    private String confidential;
    private Long idEmailTemplate;
    private Long index;
    
    // Transient customer and vessel data (kupci*, owner, boat). It is filled in by callers for
    // display, for example by the owner column layout, and is never loaded from or written to
    // EMAILS.
    private Long kupciId;
    private String kupciIdMember;
    private String kupciPriimek;
    private String kupciIme;
    private String separateEmailForEachRecipient;
    private String owner;
    private String boat;
    
    private String mailingCode;

    // No-argument constructor that JPA uses when loading rows; every field starts as null.
    public Email() {
    	
    }
    
    // Sets only sender, To, subject and inline body; status, dates and everything else stay null
    // until set.
    public Email(String posiljatelj, String prejemnik, String zadeva, String tekst) {
        this.posiljatelj = posiljatelj;
        this.prejemnik = prejemnik;
        this.zadeva = zadeva;
        this.tekst = tekst;
    }
    
    public Email(String posiljatelj, String prejemnik, String prejemnikCc, String prejemnikBcc, String zadeva, String tekst) {
        this.posiljatelj = posiljatelj;
        this.prejemnik = prejemnik;
        this.prejemnikCc = prejemnikCc;
        this.prejemnikBcc = prejemnikBcc;
        this.zadeva = zadeva;
        this.tekst = tekst;
    }
    
    // Passes every property the all-arguments constructor accepts, including idEmail, so the copy
    // has the same identifier. contentHash and uniqueId are not among those arguments and stay
    // null. The owner argument comes from getOwner, so it is rebuilt from the name fields rather
    // than copied from the stored owner value.
    public Email(Email email) {
    	this(email.getIdEmail(), email.getDatumKreiranja(), email.getTekst(), email.getUserKreiranja(),
    			email.getZadeva(), email.getPosiljatelj(), email.getPrejemnik(), email.getPrejemnikCc(), 
    			email.getPrejemnikBcc(), email.getStatus(), email.getDatumPosiljanja(), 
    			email.getAvtomatskoKreiranje(), email.getMessageId(), email.getDatumPrejema(), email.getPrebrano(), 
    			email.getStatusMessage(), email.getCheckedError(), email.getReferenceId(), email.getReferenceTable(),
    			email.getContentFileName(), email.getContentFileReference(), email.getReturnReceipt(), email.getNnlocationId(),
    			email.getConfidential(), email.getIdEmailTemplate(), email.getIndex(), email.getKupciId(), email.getKupciIdMember(),
    			email.getKupciPriimek(), email.getKupciIme(), email.getSeparateEmailForEachRecipient(), email.getOwner(), email.getBoat(),
    			email.getMailingCode());
    } 
    
	// Assigns each argument straight to its field with no checks or defaults. Argument order must
	// match the copy constructor's call exactly, since many neighbouring parameters share a type
	// and a swap would still compile.
	public Email(Long idEmail, LocalDateTime datumKreiranja, String tekst, String userKreiranja, String zadeva, String posiljatelj, String prejemnik, String prejemnikCc, String prejemnikBcc,
			Long status, LocalDateTime datumPosiljanja, String avtomatskoKreiranje, String messageId, LocalDateTime datumPrejema, String prebrano, String statusMessage, String checkedError,
			Long referenceId, String referenceTable, String contentFileName, String contentFileReference, String returnReceipt, Long nnlocationId, String confidential, 
			Long idEmailTemplate, Long index, Long kupciId, String kupciIdMember, 
			String kupciPriimek, String kupciIme, String separateEmailForEachRecipient, String owner, String boat, String mailingCode) {
		this.idEmail = idEmail;
		this.datumKreiranja = datumKreiranja;
		this.tekst = tekst;
		this.userKreiranja = userKreiranja;
		this.zadeva = zadeva;
		this.posiljatelj = posiljatelj;
		this.prejemnik = prejemnik;
		this.prejemnikCc = prejemnikCc;
		this.prejemnikBcc = prejemnikBcc;
		this.status = status;
		this.datumPosiljanja = datumPosiljanja;
		this.avtomatskoKreiranje = avtomatskoKreiranje;
		this.messageId = messageId;
		this.datumPrejema = datumPrejema;
		this.prebrano = prebrano;
		this.statusMessage = statusMessage;
		this.checkedError = checkedError;
		this.referenceId = referenceId;
		this.referenceTable = referenceTable;
		this.contentFileName = contentFileName;
		this.contentFileReference = contentFileReference;
		this.returnReceipt = returnReceipt;
		this.nnlocationId = nnlocationId;
		this.confidential = confidential;
		this.idEmailTemplate = idEmailTemplate;
		this.index = index;
		this.kupciId = kupciId;
		this.kupciIdMember = kupciIdMember;
		this.kupciPriimek = kupciPriimek;
		this.kupciIme = kupciIme;
		this.separateEmailForEachRecipient = separateEmailForEachRecipient;
		this.owner = owner;
		this.boat = boat;
		this.mailingCode = mailingCode;
	}

	// With allocationSize 1 the provider takes one EMAILS_SEQ value per new row, which suits a
	// sequence that increments by one. A larger size would assume a matching larger increment in
	// the database.
	@Id
    @SequenceGenerator(name = "EMAILS_ID_EMAIL_GENERATOR", sequenceName = "EMAILS_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EMAILS_ID_EMAIL_GENERATOR")
    @Column(name = "ID_EMAIL")
    public Long getIdEmail() {
        return idEmail;
    }

    public void setIdEmail(Long idEmail) {
        this.idEmail = idEmail;
    }
    
    @Column(name = "DATUM_KREIRANJA")
    public LocalDateTime getDatumKreiranja() {
        return datumKreiranja;
    }

    public void setDatumKreiranja(LocalDateTime datumKreiranja) {
        this.datumKreiranja = datumKreiranja;
    }
    
    // Without @Column the getters for tekst, zadeva, posiljatelj and prejemnik are still mapped,
    // using the provider's default column name for the property.
    public String getTekst() {
        return tekst;
    }

    public void setTekst(String tekst) {
        this.tekst = tekst;
    }


    @Column(name = "USER_KREIRANJA")
    public String getUserKreiranja() {
        return userKreiranja;
    }

    public void setUserKreiranja(String userKreiranja) {
        this.userKreiranja = userKreiranja;
    }

    public String getZadeva() {
        return zadeva;
    }

    public void setZadeva(String zadeva) {
        this.zadeva = zadeva;
    }

    public String getPosiljatelj() {
        return posiljatelj;
    }

    public void setPosiljatelj(String posiljatelj) {
        this.posiljatelj = posiljatelj;
    }

    // May hold several addresses separated by commas. getRecipients splits it, while the
    // unconnected-to-owner query matches against the whole string.
    public String getPrejemnik() {
        return prejemnik;
    }

    public void setPrejemnik(String prejemnik) {
        this.prejemnik = prejemnik;
    }
    
    @Column(name = "PREJEMNIK_CC")
    public String getPrejemnikCc() {
		return prejemnikCc;
	}
    
    public void setPrejemnikCc(String prejemnikCc) {
		this.prejemnikCc = prejemnikCc;
	}
    
    @Column(name = "PREJEMNIK_BCC")
    public String getPrejemnikBcc() {
		return prejemnikBcc;
	}
    
    public void setPrejemnikBcc(String prejemnikBcc) {
		this.prejemnikBcc = prejemnikBcc;
	}
    
    @Column(name = "STATUS")
    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
    
    @Column(name = "DATUM_POSILJANJA")
    public LocalDateTime getDatumPosiljanja() {
        return datumPosiljanja;
    }

    public void setDatumPosiljanja(LocalDateTime datumPosiljanja) {
        this.datumPosiljanja = datumPosiljanja;
    }
    
    @Column(name = "AVTOMATSKO_KREIRANJE")
    public String getAvtomatskoKreiranje() {
        return avtomatskoKreiranje;
    }

    public void setAvtomatskoKreiranje(String avtomatskoKreiranje) {
        this.avtomatskoKreiranje = avtomatskoKreiranje;
    }

    @Column(name = "MESSAGE_ID")
	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
    }
    
    @Column(name = "DATUM_PREJEMA")
    public LocalDateTime getDatumPrejema() {
        return datumPrejema;
    }

    public void setDatumPrejema(LocalDateTime datumPrejema) {
        this.datumPrejema = datumPrejema;
    }
    
    @Column(name = "PREBRANO")
    public String getPrebrano() {
		return prebrano;
	}

	public void setPrebrano(String prebrano) {
		this.prebrano = prebrano;
    }
    
    @Column(name = "STATUS_MESSAGE")
    public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	@Column(name = "CHECKED_ERROR")
	public String getCheckedError() {
		return checkedError;
	}
	
	public void setCheckedError(String checkedError) {
		this.checkedError = checkedError;
	}
    
    @Column(name = "REFERENCE_ID")
	public Long getReferenceId() {
		return referenceId;
	}
    
    public void setReferenceId(Long referenceId) {
		this.referenceId = referenceId;
	}
    
    @Column(name = "REFERENCE_TABLE")
	public String getReferenceTable() {
		return referenceTable;
	}

	public void setReferenceTable(String referenceTable) {
		this.referenceTable = referenceTable;
	}
	
	@Column(name = "CONTENT_FILE_NAME")
    public String getContentFileName() {
		return contentFileName;
	}
    
    public void setContentFileName(String contentFileName) {
		this.contentFileName = contentFileName;
	}
    
    @Column(name = "CONTENT_FILE_REFERENCE")
    public String getContentFileReference() {
		return contentFileReference;
	}
    
    public void setContentFileReference(String contentFileReference) {
		this.contentFileReference = contentFileReference;
	}
    
    @Column(name = "CONTENT_HASH")
    public String getContentHash() {
		return contentHash;
	}
    
    public void setContentHash(String contentHash) {
		this.contentHash = contentHash;
	}
    
    @Column(name = "UNIQUE_ID")
    public Long getUniqueId() {
		return uniqueId;
	}
    
    public void setUniqueId(Long uniqueId) {
		this.uniqueId = uniqueId;
	}
    
    @Column(name = "RETURN_RECEIPT")
    public String getReturnReceipt() {
		return returnReceipt;
	}
    
    public void setReturnReceipt(String returnReceipt) {
		this.returnReceipt = returnReceipt;
	}
    
    @Column(name = "NNLOCATION_ID")
    public Long getNnlocationId() {
		return nnlocationId;
	}
    
    public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
    
    @Column(name = "CONFIDENTIAL")
    public String getConfidential() {
		return confidential;
	}
    
    public void setConfidential(String confidential) {
		this.confidential = confidential;
	}
    
    @Column(name = "ID_EMAIL_TEMPLATE")
    public Long getIdEmailTemplate() {
        return idEmailTemplate;
    }

    public void setIdEmailTemplate(Long idEmailTemplate) {
        this.idEmailTemplate = idEmailTemplate;
    }
    
    // Not persisted, so any value set here is lost when the entity is reloaded.
    @Transient
	public Long getIndex() {
		return index;
	}
	
	public void setIndex(Long index) {
		this.index = index;
	}
    
    @Transient
	public Long getKupciId() {
		return kupciId;
	}
	
	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}
	
	@Transient
	public String getKupciIdMember() {
		return kupciIdMember;
	}
	
	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
	}
	
	@Transient
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	@Transient
	public String getKupciIme() {
		return kupciIme;
	}
	
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Transient
	public String getSeparateEmailForEachRecipient() {
		return separateEmailForEachRecipient;
	}
	
	public void setSeparateEmailForEachRecipient(String separateEmailForEachRecipient) {
		this.separateEmailForEachRecipient = separateEmailForEachRecipient;
	}
	
	// Rebuilds owner from kupciIme and kupciPriimek on every call and overwrites the field. A
	// value given to setOwner is therefore only visible until the next getOwner call.
	@Transient
	public String getOwner() {
		owner = CommonUtils.getOwnerFromNameAndSurname(kupciIme, kupciPriimek);
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	@Transient
	public String getBoat() {
		return boat;
	}
	
	public void setBoat(String boat) {
		this.boat = boat;
	}
	
	@Transient
	public String getMailingCode() {
		return mailingCode;
	}
	
	public void setMailingCode(String mailingCode) {
		this.mailingCode = mailingCode;
	}
	
	// Converts the raw status code through fromCode on each call; nothing is cached, so a later
	// setStatus is reflected at once.
	@Transient
	public NnemailStatus.EmailStatus getEmailStatus() {
		return NnemailStatus.EmailStatus.fromCode(status);
	}
	
	// Splits the To field on commas without trimming: "a, b" gives "a" and " b" with a leading
	// space, and "a,b," gives just "a" and "b" because String.split drops trailing empty entries.
	// A null field goes through emptyIfNull first, so split is not called on null.
	@Transient
	public String[] getRecipients() {
		return StringUtils.emptyIfNull(prejemnik).split(",");
	}
	
	// Picks the date that fits the mail's state: the sending time for SENT_OK, the receipt time
	// for RECEIVED_OK, and the creation time for every other status. For example, a mail whose
	// status maps to neither reports datumKreiranja even if datumPosiljanja is set.
	@Transient
	public LocalDateTime getDateBasedOnStatus() {
		NnemailStatus.EmailStatus emailStatus = NnemailStatus.EmailStatus.fromCode(status);
		if(emailStatus == NnemailStatus.EmailStatus.SENT_OK) {
			return datumPosiljanja;
		} else if(emailStatus == NnemailStatus.EmailStatus.RECEIVED_OK) {
			return datumPrejema;
		} else {
			return datumKreiranja;
		}
	}
	
	// Hashes only the inline tekst, never a body held in a file through contentFileReference. The
	// result is returned, not stored, so a caller must put it in contentHash for the count-by-hash
	// query to see it.
	@Transient
	public String generateHashFromContent() {
		return SecurityUtils.generateMD5HashFromString(StringUtils.emptyIfNull(tekst));
	}

	// A file reference takes precedence over tekst, even when tekst is also filled.
	@Transient
	public String getContent() {
		if(StringUtils.isNotBlank(contentFileReference)) {
			// Each call reads the file from the EMAILS store again. The bytes are decoded as
			// UTF-8, so the file must have been written in that encoding for non-ASCII text to
			// come back intact.
			FileByteData fileByteData = FileCRUD.getFileWithoutException("EMAILS", contentFileReference);
			return new String(fileByteData.getFileData(), StandardCharsets.UTF_8);
		} else {
			// Without a file reference the inline text is returned as is, and it may be null.
			return tekst;
		}
	}
	
}
