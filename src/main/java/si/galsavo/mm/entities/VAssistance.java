/*
 * JPA entity mapped to the V_ASSISTANCE table, where every mapped column is marked updatable =
 * false, so updates through this class leave those columns untouched. The class-level annotations
 * describe a results grid with five columns and a search form whose fields bind to the same
 * property ids. Persistent getters carry row data. Transient properties (date range, boat name,
 * status to exclude) hold only search input. The String constants connect the annotations to the
 * getters, and isActiveStatus and isOwnerKnown derive flags from loaded values.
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;

/**
 * The "default" table set orders its columns by position, from 10 for OWNER to 50 for
 * ASSISTANCE_COMMENT, and shows the time part of ASSISTANCE_DATE. In the "default" form set, each
 * combo box names a bean class, the type of its id and the bean property that supplies the value.
 * For example, picking an Nnassistance fills assistanceType with that bean's Long "id", and
 * picking an Nuser fills kupciManager with its String "nuser". So beanIdClass must match the type
 * of the entity property being filled.
 */
@Entity
@Table(name = "V_ASSISTANCE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VAssistance.OWNER, captionKey = "OWNER_NS", position = 10),
		@TableProperties(propertyId = VAssistance.ASSISTANCE_DATE, captionKey = "DATE_NS", timeVisible = true, position = 20),
		@TableProperties(propertyId = VAssistance.NNASSISTANCE_OPIS, captionKey = "TYPE_NS", position = 30),
		@TableProperties(propertyId = VAssistance.STATUS_DESCRIPTION, captionKey = "STATUS_NS", position = 40),
		@TableProperties(propertyId = VAssistance.ASSISTANCE_COMMENT, captionKey = "COMMENT_NS", position = 50)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VAssistance.ASSISTANCE_DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VAssistance.ASSISTANCE_DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VAssistance.ASSISTANCE_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnassistance.class,
				beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VAssistance.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = AssistanceStatus.class,
				beanIdClass = Long.class, beanPropertyId = "idAssistanceStatus"),
		@FormProperties(propertyId = VAssistance.KUPCI_MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class,
				beanIdClass = String.class, beanPropertyId = "nuser"),
		@FormProperties(propertyId = VAssistance.KUPCI_VRSTA, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class,
				beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VAssistance.BOAT_NAME, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD)
	})
})
public class VAssistance implements Serializable, ActiveStatusRetrievable {

	// Fixed because the class is Serializable; changing it makes earlier serialized instances
	// incompatible.
	private static final long serialVersionUID = 1L;

	// Each value equals the bean property name derived from its getter, for example
	// getAssistanceDate gives "assistanceDate". The annotations refer to properties only through
	// these strings, so a renamed getter needs its constant changed too.
	public static final String ID = "id";
	public static final String ASSISTANCE_COMMENT = "assistanceComment";
	public static final String ASSISTANCE_DATE = "assistanceDate";
	public static final String ASSISTANCE_TYPE = "assistanceType";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String BOAT_NAME = "boatName";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNLOCATION_OPIS = "nnlocationOpis";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String KUPCI_NDRZAVA = "kupciNdrzava";
	public static final String KUPCI_KODA_JEZIKA = "kupciKodaJezika";
	public static final String NNASSISTANCE_ALARM = "nnassistanceAlarm";
	public static final String NNASSISTANCE_EMAIL = "nnassistanceEmail";
	public static final String NNASSISTANCE_INTERNI_OPIS = "nnassistanceInterniOpis";
	public static final String NNASSISTANCE_OPIS = "nnassistanceOpis";
	public static final String OWNER = "owner";
	public static final String STATUS = "status";
	public static final String STATUS_DESCRIPTION = "statusDescription";
	// These two ids refer to transient form-only properties with no column behind them.
	public static final String ASSISTANCE_DATE_FROM = "assistanceDateFrom";
	public static final String ASSISTANCE_DATE_TO = "assistanceDateTo";
	
	// Plain fields with no annotations; the mapping is read from the getters because @Id sits on
	// getId.
	private Long id;
	private String assistanceComment;
	private LocalDateTime assistanceDate;
	private Long assistanceType;
	private Long idLastnika;
	private Long idPlovila;
	private Long nnlocationId;
	private String nnlocationOpis;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciVrsta;
	private String kupciManager;
	private String kupciNdrzava;
	private String kupciKodaJezika;
	private String nnassistanceAlarm;
	private String nnassistanceEmail;
	private String nnassistanceInterniOpis;
	private String nnassistanceOpis;
	private String owner;
	private String boatName;
	private Long status;
	private String statusDescription;
	// Search input only; these fields are never loaded from or written to the table.
	private LocalDate assistanceDateFrom;
	private LocalDate assistanceDateTo;
	private Long statusExclude;

	// Placing @Id on a getter selects JPA property access, so every other mapping annotation in
	// this class must also stay on getters to take effect.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ASSISTANCE_COMMENT", updatable = false)
	public String getAssistanceComment() {
		return assistanceComment;
	}

	public void setAssistanceComment(String assistanceComment) {
		this.assistanceComment = assistanceComment;
	}

	// Holds date and time. The search range fields below hold only a day, so the two types differ
	// when the range is applied.
	@Column(name = "ASSISTANCE_DATE", updatable = false)
	public LocalDateTime getAssistanceDate() {
		return assistanceDate;
	}

	public void setAssistanceDate(LocalDateTime assistanceDate) {
		this.assistanceDate = assistanceDate;
	}

	@Column(name = "ASSISTANCE_TYPE", updatable = false)
	public Long getAssistanceType() {
		return assistanceType;
	}

	public void setAssistanceType(Long assistanceType) {
		this.assistanceType = assistanceType;
	}

	// A null here means no owner id; isOwnerKnown reads this field rather than the owner text.
	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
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

	@Column(name = "KUPCI_VRSTA", updatable = false)
	public String getKupciVrsta() {
		return kupciVrsta;
	}

	public void setKupciVrsta(String kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}

	@Column(name = "KUPCI_MANAGER", updatable = false)
	public String getKupciManager() {
		return kupciManager;
	}

	public void setKupciManager(String kupciManager) {
		this.kupciManager = kupciManager;
	}

	@Column(name = "KUPCI_NDRZAVA", updatable = false)
	public String getKupciNdrzava() {
		return kupciNdrzava;
	}

	public void setKupciNdrzava(String kupciNdrzava) {
		this.kupciNdrzava = kupciNdrzava;
	}

	@Column(name = "KUPCI_KODA_JEZIKA", updatable = false)
	public String getKupciKodaJezika() {
		return kupciKodaJezika;
	}

	public void setKupciKodaJezika(String kupciKodaJezika) {
		this.kupciKodaJezika = kupciKodaJezika;
	}

	@Column(name = "NNASSISTANCE_ALARM", updatable = false)
	public String getNnassistanceAlarm() {
		return nnassistanceAlarm;
	}

	public void setNnassistanceAlarm(String nnassistanceAlarm) {
		this.nnassistanceAlarm = nnassistanceAlarm;
	}

	@Column(name = "NNASSISTANCE_EMAIL", updatable = false)
	public String getNnassistanceEmail() {
		return nnassistanceEmail;
	}

	public void setNnassistanceEmail(String nnassistanceEmail) {
		this.nnassistanceEmail = nnassistanceEmail;
	}

	@Column(name = "NNASSISTANCE_INTERNI_OPIS", updatable = false)
	public String getNnassistanceInterniOpis() {
		return nnassistanceInterniOpis;
	}

	public void setNnassistanceInterniOpis(String nnassistanceInterniOpis) {
		this.nnassistanceInterniOpis = nnassistanceInterniOpis;
	}

	@Column(name = "NNASSISTANCE_OPIS", updatable = false)
	public String getNnassistanceOpis() {
		return nnassistanceOpis;
	}

	public void setNnassistanceOpis(String nnassistanceOpis) {
		this.nnassistanceOpis = nnassistanceOpis;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// Typed Long to match the Long idAssistanceStatus chosen in the form's status combo box.
	// isActiveStatus interprets its sign.
	@Column(name = "STATUS", updatable = false)
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "STATUS_DESCRIPTION", updatable = false)
	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	
	// Filter only: the vessel's name starts with this value.
	@Transient
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	// Lower end of the date search range from the form's DATE_FIELD. It is a LocalDate with no
	// time of day, unlike the LocalDateTime column.
	@Transient
	public LocalDate getAssistanceDateFrom() {
		return assistanceDateFrom;
	}

	public void setAssistanceDateFrom(LocalDate assistanceDateFrom) {
		this.assistanceDateFrom = assistanceDateFrom;
	}

	// Upper end of the date search range, a LocalDate like the lower end.
	@Transient
	public LocalDate getAssistanceDateTo() {
		return assistanceDateTo;
	}

	public void setAssistanceDateTo(LocalDate assistanceDateTo) {
		this.assistanceDateTo = assistanceDateTo;
	}
	
	// Transient status value with no property-id constant and no form entry, so only code can set
	// it.
	@Transient
	public Long getStatusExclude() {
		return statusExclude;
	}

	public void setStatusExclude(Long statusExclude) {
		this.statusExclude = statusExclude;
	}
	
	// True exactly when idLastnika is non-null, even if owner is null or empty. @Transient is
	// needed because, under property access, JPA would otherwise treat this boolean "is" getter as
	// a persistent property.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}
	
	// @Transient keeps JPA from mapping this computed getter as a column.
	@Override
	@Transient
	public boolean isActiveStatus() {
		// The null check must come first: comparing a null Long with <= would unbox it and throw
		// NullPointerException. Traced: status 0 or -1 gives false, status 3 gives true, and null
		// gives true, so a row with no status counts as active.
		if(!Objects.isNull(status) && status <= 0){
			return false;
		} else {
			return true;
		}
	}
}
