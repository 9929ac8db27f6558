/*
 * JPA entity mapped to the V_EMAIL table, describing one e-mail message with its sender,
 * recipients, subject, body, status and linked customer data. Every column getter is marked
 * updatable=false, so the mapped columns are left out of the UPDATE statements JPA generates. The
 * @Transient properties hold no stored data: they carry search criteria (date ranges, status
 * filters, flags) and send options alongside the stored ones. The class-level annotations give
 * property ids, caption keys and field types, and each property id matches a getter name. Through
 * ValueNameRetrievable, each instance exposes its primary key as its value and its subject as its
 * name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.CopyUtils;

/**
 * The "default" table set orders columns by position from 10 to 60, leaving gaps between them.
 * datumPosiljanja at 45 is declared with visible=false, and only the two date columns set
 * timeVisible. The "default" form set also lists the transient range and flag properties.
 * avtomatskoKreiranje maps its check box to the strings "Y" and "N", while the two Boolean flags
 * at the end give no mapping class.
 */
@Entity
@Table(name = "V_EMAIL")
@TablePropertiesSets(tablePropertiesSets = { @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = "owner", captionKey = "OWNER_NS", position = 10),
		@TableProperties(propertyId = "posiljatelj", captionKey = "FROM_PR", position = 20),
		@TableProperties(propertyId = "prejemnik", captionKey = "TO", position = 30),
		@TableProperties(propertyId = "datumKreiranja", captionKey = "CREATED_ON", position = 40, timeVisible = true),
		@TableProperties(propertyId = "datumPosiljanja", captionKey = "DATE_SENT", position = 45, timeVisible = true, visible = false),
		@TableProperties(propertyId = "zadeva", captionKey = "SUBJECT_NS", position = 50),
		@TableProperties(propertyId = "statusMessage", captionKey = "STATUS_MESSAGE", position = 60, widthPoints = 200) }) })
@FormPropertiesSets(formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = "nnlocationId", captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = "datumKreiranja", captionKey = "CREATED_ON", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = "datumKreiranjaOd", captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = "datumKreiranjaDo", captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = "datumPosiljanjaOd", captionKey = "DATE_SENT_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = "datumPosiljanjaDo", captionKey = "DATE_SENT_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = "tekst", captionKey = "CONTENT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "zadeva", captionKey = "SUBJECT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "posiljatelj", captionKey = "SENDER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "prejemnik", captionKey = "TO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "prejemnikCc", captionKey = "CC", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "prejemnikBcc", captionKey = "BCC", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "status", captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnemailStatus.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = "avtomatskoKreiranje", captionKey = "AUTOMATICALLY_CREATED", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId="notConnectedToCustomer", captionKey="NOT_CONNECTED_TO_CUSTOMER", fieldType=FieldType.CHECK_BOX),
		@FormProperties(propertyId="showOnlyUnread", captionKey="SHOW_ONLY_UNREAD", fieldType=FieldType.CHECK_BOX)
}) })
public class VEmail implements Serializable, ValueNameRetrievable {

	// Kept fixed at 1, so instances serialized before a field change still match this class when
	// they are read back.
	private static final long serialVersionUID = 1L;

	// Each constant equals the name of a bean property, so property ids can be passed as strings
	// without typos. If a getter is renamed, its constant and any matching propertyId in the
	// annotations above must change with it. index, showOnlyUnread, locationCanBeEmpty and
	// excludeConfidential have no constant.
	public static final String AVTOMATSKO_KREIRANJE = "avtomatskoKreiranje";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_POSILJANJA = "datumPosiljanja";
	public static final String DATUM_PREJEMA = "datumPrejema";
	public static final String ID_EMAIL = "idEmail";
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String MESSAGE_ID = "messageId";
	public static final String POSILJATELJ = "posiljatelj";
	public static final String PREBRANO = "prebrano";
	public static final String PREJEMNIK = "prejemnik";
	public static final String PREJEMNIK_BCC = "prejemnikBcc";
	public static final String PREJEMNIK_CC = "prejemnikCc";
	public static final String STATUS = "status";
	public static final String TEKST = "tekst";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String ZADEVA = "zadeva";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String OWNER = "owner";
	public static final String CHECKED_ERROR = "checkedError";
	public static final String REFERENCE_ID = "referenceId";
	public static final String REFERENCE_TABLE = "referenceTable";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CONFIDENTIAL = "confidential";
	public static final String DATUM_KREIRANJA_OD = "datumKreiranjaOd";
	public static final String DATUM_KREIRANJA_DO = "datumKreiranjaDo";
	public static final String DATUM_POSILJANJA_OD = "datumPosiljanjaOd";
	public static final String DATUM_POSILJANJA_DO = "datumPosiljanjaDo";
	public static final String SYSTEM_GENERATED = "systemGenerated";
	public static final String STATUS_EXCLUDE = "statusExclude";
	public static final String STATUS_LIST = "statusList";
	public static final String STATUS_GROUP = "statusGroup";
	public static final String SEPARATE_EMAIL_FOR_EACH_RECIPIENT = "separateEmailForEachRecipient";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String USE_CURRENT_STATUS_ON_SEND = "useCurrentStatusOnSend";
	public static final String MAILING_CODE = "mailingCode";
	public static final String NOT_CONNECTED_TO_CUSTOMER = "notConnectedToCustomer";

	// Holds "Y" or "N" when set through the form's check box, per the checkBoxTrueAndFalseValue
	// mapping above.
	private String avtomatskoKreiranje;
	// Stored timestamps are LocalDateTime. The transient Od/Do range bounds further down are
	// LocalDate.
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumPosiljanja;
	private LocalDateTime datumPrejema;
	private Long idEmail;
	private Long kupciId;
	private String kupciIdMember;
	private String kupciIme;
	private String kupciPriimek;
	private String messageId;
	private String posiljatelj;
	private String prebrano;
	private String prejemnik;
	private String prejemnikBcc;
	private String prejemnikCc;
	private Long status;
	private String tekst;
	private String userKreiranja;
	private String zadeva;
	private String statusMessage;
	private String owner;
	private String checkedError;
	private Long referenceId;
	private String referenceTable;
	private Long nnlocationId;
	private String confidential;
	// From here down, each field's getter is @Transient, so none of these values is loaded from or
	// written to the table.
	private Long index;
	private LocalDate datumKreiranjaOd;
	private LocalDate datumKreiranjaDo;
	private LocalDate datumPosiljanjaOd;
	private LocalDate datumPosiljanjaDo;
	private Boolean systemGenerated;
	private Long statusExclude;
	// The full constructor passes this list through CopyUtils.deepCopyList, while the setter and
	// getter store and hand out the reference as given.
	private List<Long> statusList;
	private Long statusGroup;
	private String separateEmailForEachRecipient;
	private Long idEmailTemplate;
	// This is a primitive, unlike the Boolean flags around it. It starts as false and can never be
	// null, so the copy constructor always passes a definite value.
	private boolean useCurrentStatusOnSend;
	private String mailingCode;
	private Boolean notConnectedToCustomer;
	private Boolean showOnlyUnread;
	private Boolean locationCanBeEmpty;
	private Boolean excludeConfidential;

	// A public no-argument constructor is needed by JPA to instantiate the entity. Every field
	// starts null except useCurrentStatusOnSend, which is false.
	public VEmail() {
	}

	// Builds a copy by passing each getter of e to the full constructor in parameter order. A null
	// e fails with a NullPointerException at the first getter call.
	public VEmail(VEmail e) {
		this(e.getAvtomatskoKreiranje(), e.getDatumKreiranja(), e.getDatumPosiljanja(),
				e.getDatumPrejema(), e.getIdEmail(), e.getKupciId(),
				e.getKupciIdMember(), e.getKupciIme(), e.getKupciPriimek(),
				e.getMessageId(), e.getPosiljatelj(), e.getPrebrano(),
				e.getPrejemnik(), e.getPrejemnikBcc(), e.getPrejemnikCc(),
				e.getStatus(), e.getTekst(), e.getUserKreiranja(),
				e.getZadeva(), e.getStatusMessage(), e.getOwner(),
				e.getCheckedError(), e.getReferenceId(), e.getReferenceTable(),
				e.getNnlocationId(), e.getConfidential(), e.getIndex(),
				e.getDatumKreiranjaOd(), e.getDatumKreiranjaDo(),
				e.getDatumPosiljanjaOd(), e.getDatumPosiljanjaDo(),
				e.getSystemGenerated(), e.getStatusExclude(), e.getStatusList(), e.getStatusGroup(),
				e.getSeparateEmailForEachRecipient(), e.getIdEmailTemplate(),
				e.isUseCurrentStatusOnSend(), e.getMailingCode(), e.getNotConnectedToCustomer(),
				e.getLocationCanBeEmpty(), e.getExcludeConfidential());
		// showOnlyUnread is not a parameter of the full constructor, so it has to be set here.
		// Without this line, copies would always have it null.
		this.showOnlyUnread = e.getShowOnlyUnread();
	}

	// Assigns each argument to the field of the same name. Many neighbouring parameters share a
	// type (String, Long, LocalDate), so swapping two of them here or in the copy constructor's
	// call still compiles and silently misplaces values.
	public VEmail(String avtomatskoKreiranje, LocalDateTime datumKreiranja,
			LocalDateTime datumPosiljanja, LocalDateTime datumPrejema, Long idEmail,
			Long kupciId, String kupciIdMember, String kupciIme,
			String kupciPriimek, String messageId, String posiljatelj,
			String prebrano, String prejemnik, String prejemnikBcc,
			String prejemnikCc, Long status, String tekst, String userKreiranja,
			String zadeva, String statusMessage, String owner,
			String checkedError, Long referenceId, String referenceTable,
			Long nnlocationId, String confidential, Long index,
			LocalDate datumKreiranjaOd, LocalDate datumKreiranjaDo,
			LocalDate datumPosiljanjaOd, LocalDate datumPosiljanjaDo,
			Boolean systemGenerated, Long statusExclude, List<Long> statusList, Long statusGroup,
			String separateEmailForEachRecipient,
			Long idEmailTemplate,
			boolean useCurrentStatusOnSend,
			String mailingCode, Boolean notConnectedToCustomer,
			Boolean locationCanBeEmpty, Boolean excludeConfidential) {
		this.avtomatskoKreiranje = avtomatskoKreiranje;
		this.datumKreiranja = datumKreiranja;
		this.datumPosiljanja = datumPosiljanja;
		this.datumPrejema = datumPrejema;
		this.idEmail = idEmail;
		this.kupciId = kupciId;
		this.kupciIdMember = kupciIdMember;
		this.kupciIme = kupciIme;
		this.kupciPriimek = kupciPriimek;
		this.messageId = messageId;
		this.posiljatelj = posiljatelj;
		this.prebrano = prebrano;
		this.prejemnik = prejemnik;
		this.prejemnikBcc = prejemnikBcc;
		this.prejemnikCc = prejemnikCc;
		this.status = status;
		this.tekst = tekst;
		this.userKreiranja = userKreiranja;
		this.zadeva = zadeva;
		this.statusMessage = statusMessage;
		this.owner = owner;
		this.checkedError = checkedError;
		this.referenceId = referenceId;
		this.referenceTable = referenceTable;
		this.nnlocationId = nnlocationId;
		this.confidential = confidential;
		this.index = index;
		this.datumKreiranjaOd = datumKreiranjaOd;
		this.datumKreiranjaDo = datumKreiranjaDo;
		this.datumPosiljanjaOd = datumPosiljanjaOd;
		this.datumPosiljanjaDo = datumPosiljanjaDo;
		this.systemGenerated = systemGenerated;
		this.statusExclude = statusExclude;
		// statusList is the only argument not assigned directly; it goes through
		// CopyUtils.deepCopyList with Long.class as the element type.
		this.statusList = CopyUtils.deepCopyList(statusList, Long.class);
		this.statusGroup = statusGroup;
		this.separateEmailForEachRecipient = separateEmailForEachRecipient;
		this.idEmailTemplate = idEmailTemplate;
		this.useCurrentStatusOnSend = useCurrentStatusOnSend;
		this.mailingCode = mailingCode;
		this.notConnectedToCustomer = notConnectedToCustomer;
		this.locationCanBeEmpty = locationCanBeEmpty;
		this.excludeConfidential = excludeConfidential;
	}

	// @Id sits on a getter, so JPA uses property access. Column mappings and @Transient therefore
	// have to stay on the getters, because annotations on the fields would not be read.
	@Column(name = "AVTOMATSKO_KREIRANJE", updatable = false)
	public String getAvtomatskoKreiranje() {
		return this.avtomatskoKreiranje;
	}

	public void setAvtomatskoKreiranje(String avtomatskoKreiranje) {
		this.avtomatskoKreiranje = avtomatskoKreiranje;
	}

	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return this.datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_POSILJANJA", updatable = false)
	public LocalDateTime getDatumPosiljanja() {
		return this.datumPosiljanja;
	}

	public void setDatumPosiljanja(LocalDateTime datumPosiljanja) {
		this.datumPosiljanja = datumPosiljanja;
	}

	@Column(name = "DATUM_PREJEMA", updatable = false)
	public LocalDateTime getDatumPrejema() {
		return this.datumPrejema;
	}

	public void setDatumPrejema(LocalDateTime datumPrejema) {
		this.datumPrejema = datumPrejema;
	}

	// Primary key of the entity. It is also what getValue returns, so it acts as the item's value
	// wherever the ValueNameRetrievable interface is used.
	@Id
	@Column(name = "ID_EMAIL", updatable = false)
	public Long getIdEmail() {
		return this.idEmail;
	}

	public void setIdEmail(Long idEmail) {
		this.idEmail = idEmail;
	}

	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return this.kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return this.kupciIdMember;
	}

	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return this.kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return this.kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "MESSAGE_ID", updatable = false)
	public String getMessageId() {
		return this.messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	// Shown by the table as FROM_PR and by the form as SENDER_NS, while both use the same property
	// id.
	@Column(name = "POSILJATELJ", updatable = false)
	public String getPosiljatelj() {
		return this.posiljatelj;
	}

	public void setPosiljatelj(String posiljatelj) {
		this.posiljatelj = posiljatelj;
	}

	@Column(name = "PREBRANO", updatable = false)
	public String getPrebrano() {
		return this.prebrano;
	}

	public void setPrebrano(String prebrano) {
		this.prebrano = prebrano;
	}

	@Column(name = "PREJEMNIK", updatable = false)
	public String getPrejemnik() {
		return this.prejemnik;
	}

	public void setPrejemnik(String prejemnik) {
		this.prejemnik = prejemnik;
	}

	@Column(name = "PREJEMNIK_BCC", updatable = false)
	public String getPrejemnikBcc() {
		return this.prejemnikBcc;
	}

	public void setPrejemnikBcc(String prejemnikBcc) {
		this.prejemnikBcc = prejemnikBcc;
	}

	@Column(name = "PREJEMNIK_CC", updatable = false)
	public String getPrejemnikCc() {
		return this.prejemnikCc;
	}

	public void setPrejemnikCc(String prejemnikCc) {
		this.prejemnikCc = prejemnikCc;
	}

	// Stores a numeric status. The form's combo box binds it to the "sifra" property of
	// NnemailStatus beans, so its values must match that property.
	@Column(name = "STATUS", updatable = false)
	public Long getStatus() {
		return this.status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "TEKST", updatable = false)
	public String getTekst() {
		return this.tekst;
	}

	public void setTekst(String tekst) {
		this.tekst = tekst;
	}

	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return this.userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "ZADEVA", updatable = false)
	public String getZadeva() {
		return this.zadeva;
	}

	public void setZadeva(String zadeva) {
		this.zadeva = zadeva;
	}

	@Column(name = "STATUS_MESSAGE", updatable = false)
	public String getStatusMessage() {
		return this.statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "CHECKED_ERROR", updatable = false)
	public String getCheckedError() {
		return this.checkedError;
	}

	public void setCheckedError(String checkedError) {
		this.checkedError = checkedError;
	}

	@Column(name = "REFERENCE_ID", updatable = false)
	public Long getReferenceId() {
		return this.referenceId;
	}

	public void setReferenceId(Long referenceId) {
		this.referenceId = referenceId;
	}

	@Column(name = "REFERENCE_TABLE", updatable = false)
	public String getReferenceTable() {
		return this.referenceTable;
	}

	public void setReferenceTable(String referenceTable) {
		this.referenceTable = referenceTable;
	}

	// The form's combo box binds this value to the "id" property of Nnlocation beans.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "CONFIDENTIAL", updatable = false)
	public String getConfidential() {
		return this.confidential;
	}

	public void setConfidential(String confidential) {
		this.confidential = confidential;
	}

	// Not a column. It is a per-instance Long that is carried only in memory, including through
	// the copy constructor.
	@Transient
	public Long getIndex() {
		return index;
	}

	public void setIndex(Long index) {
		this.index = index;
	}

	// Date-only lower bound, paired with datumKreiranjaDo. It is declared in the form as
	// DATE_FIELD next to the stored datumKreiranja.
	@Transient
	public LocalDate getDatumKreiranjaOd() {
		return datumKreiranjaOd;
	}

	public void setDatumKreiranjaOd(LocalDate datumKreiranjaOd) {
		this.datumKreiranjaOd = datumKreiranjaOd;
	}

	@Transient
	public LocalDate getDatumKreiranjaDo() {
		return datumKreiranjaDo;
	}

	public void setDatumKreiranjaDo(LocalDate datumKreiranjaDo) {
		this.datumKreiranjaDo = datumKreiranjaDo;
	}

	// Date-only bounds for the send date, paired like the creation-date bounds above.
	@Transient
	public LocalDate getDatumPosiljanjaOd() {
		return datumPosiljanjaOd;
	}

	public void setDatumPosiljanjaOd(LocalDate datumPosiljanjaOd) {
		this.datumPosiljanjaOd = datumPosiljanjaOd;
	}

	@Transient
	public LocalDate getDatumPosiljanjaDo() {
		return datumPosiljanjaDo;
	}

	public void setDatumPosiljanjaDo(LocalDate datumPosiljanjaDo) {
		this.datumPosiljanjaDo = datumPosiljanjaDo;
	}

	@Transient
	public Boolean getSystemGenerated() {
		return systemGenerated;
	}

	public void setSystemGenerated(Boolean systemGenerated) {
		this.systemGenerated = systemGenerated;
	}

	
	// A single status value, kept apart from statusList and statusGroup. All three are transient
	// and travel together through the constructors.
	@Transient
	public Long getStatusExclude() {
		return statusExclude;
	}

	
	public void setStatusExclude(Long statusExclude) {
		this.statusExclude = statusExclude;
	}

	// Returns the stored list itself, so changes a caller makes to it also change this instance.
	@Transient
	public List<Long> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<Long> statusList) {
		this.statusList = statusList;
	}

	@Transient
	public Long getStatusGroup() {
		return statusGroup;
	}

	public void setStatusGroup(Long statusGroup) {
		this.statusGroup = statusGroup;
	}
	
	// Derived on each call from statusGroup via NnemailStatus.EmailStatusGroup.fromCode, with no
	// backing field or setter. Changing statusGroup changes what this returns.
	@Transient
	public NnemailStatus.EmailStatusGroup getEmailStatusGroup() {
		return NnemailStatus.EmailStatusGroup.fromCode(statusGroup);
	}
	
	// Kept as a String rather than a Boolean. Any flag-style values it takes come from callers,
	// since nothing in this class constrains them.
	@Transient
	public String getSeparateEmailForEachRecipient() {
		return separateEmailForEachRecipient;
	}
	
	public void setSeparateEmailForEachRecipient(String separateEmailForEachRecipient) {
		this.separateEmailForEachRecipient = separateEmailForEachRecipient;
	}
	
	@Transient
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}
	
	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}
	
	// Uses the "is" prefix because the property is a primitive boolean, the JavaBeans convention
	// for such getters.
	@Transient
	public boolean isUseCurrentStatusOnSend() {
		return useCurrentStatusOnSend;
	}
	
	public void setUseCurrentStatusOnSend(boolean useCurrentStatusOnSend) {
		this.useCurrentStatusOnSend = useCurrentStatusOnSend;
	}
	
	@Transient
	public String getMailingCode() {
		return mailingCode;
	}
	
	public void setMailingCode(String mailingCode) {
		this.mailingCode = mailingCode;
	}
	
	// Boolean wrapper, so it can be null as well as true or false; callers must handle all three
	// states.
	@Transient
	public Boolean getNotConnectedToCustomer() {
		return notConnectedToCustomer;
	}
	
	public void setNotConnectedToCustomer(Boolean notConnectedToCustomer) {
		this.notConnectedToCustomer = notConnectedToCustomer;
	}

	// Declared in the form set as a check box. It is the one property the full constructor does
	// not take.
	@Transient
	public Boolean getShowOnlyUnread() {
		return showOnlyUnread;
	}

	public void setShowOnlyUnread(Boolean showOnlyUnread) {
		this.showOnlyUnread = showOnlyUnread;
	}
	
	// Like excludeConfidential below, it has no form or table entry here and is only passed
	// through the constructors.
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

	// Returns the primary key, which is null until an id has been assigned.
	@Override
	@Transient
	public Object getValue() {
		return idEmail;
	}

	// Uses the subject as the display name, so the name is null when no subject is set.
	@Override
	@Transient
	public String getName() {
		return zadeva;
	}

	// Returns the same subject as getName, so the two never differ.
	@Override
	@Transient
	public String getInternalDesc() {
		return zadeva;
	}

}
