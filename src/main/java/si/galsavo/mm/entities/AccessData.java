/*
 * Persistent record in ACCESS_DATA that ties a card number (ncard) to an access group for a date
 * range, with audit columns and two values that live only in memory. JPA reads and writes it
 * through the getters, because @Id sits on a getter, and the setters are the only way state
 * changes. Callers fetch rows through the three named queries, reached by the query-name
 * constants. The form annotations describe an edit screen whose property ids are the same string
 * constants. Flags are stored as 'Y'/'N' strings, and every query matches only the literal 'Y'.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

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

/**
 * The default form set binds OWNER to the transient owner text. It fills the card and group combo
 * boxes from VNcard and AccessGroup beans keyed by their Long ncard and idAccessGroup properties,
 * and maps the active check box to "Y" when ticked and "N" when not.
 */
@Entity
@Table(name = "ACCESS_DATA")
@NamedQueries({
	// A.ncard is a plain Long, not an association, so this query joins Ncard by comparing values.
	// The owner filter reads N.idLastnika because idLastnika on this entity is transient and has
	// no column. A row whose active or autoDateCalculation is null or 'N' is left out.
	@NamedQuery(name = AccessData.QUERY_NAME_GET_ALL_ACTIVE_FOR_OWNER_WITH_AUTO_DATE_CALCULATION,
			query = "SELECT A FROM AccessData A, Ncard N " +
					"WHERE A.ncard = N.ncard " +
					"AND N.idLastnika = :idLastnika " +
					"AND A.active = 'Y' AND A.autoDateCalculation = 'Y'"),
	@NamedQuery(name = AccessData.QUERY_NAME_COUNT_ALL_ACTIVE_BY_NCARD,
			query = "SELECT COUNT(A) FROM AccessData A " +
					"WHERE A.ncard = :ncard " +
					"AND A.active = 'Y'"),
	@NamedQuery(name = AccessData.QUERY_NAME_GET_ALL_ACTIVE_BY_NCARD,
			query = "SELECT A FROM AccessData A " +
					"WHERE A.ncard = :ncard " +
					"AND A.active = 'Y'")
})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = { 
						@FormProperties(propertyId = AccessData.OWNER, captionKey = "OWNER_NS",
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AccessData.NCARD, captionKey = "CARD_NS",
								fieldType = FieldType.COMBO_BOX, beanClass = VNcard.class, beanIdClass = Long.class,
								beanPropertyId = "ncard"),
						@FormProperties(propertyId = AccessData.ID_ACCESS_GROUP, captionKey = "ACCESS_GROUP_NS",
								fieldType = FieldType.COMBO_BOX, beanClass = AccessGroup.class, beanIdClass = Long.class,
								beanPropertyId = AccessGroup.ID_ACCESS_GROUP),
						@FormProperties(propertyId = AccessData.DATE_FROM, captionKey = "DATE_FROM",
								fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = AccessData.DATE_TO, captionKey = "DATE_TO",
								fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = AccessData.NOTE, captionKey = "NOTE_NP",
								fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = AccessData.ACTIVE, captionKey = "ACTIVE_A_1SM",
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
								checkBoxTrueAndFalseValue = { "Y", "N" })
				})
		})
public class AccessData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Keys for EntityManager.createNamedQuery, tied to the @NamedQuery names above by referencing
	// these same constants. The COUNT query yields a Long, 0 when the card has no active rows.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_OWNER_WITH_AUTO_DATE_CALCULATION = "AccessData.getAllActiveForOwnerWithAutoDateCalculation";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_NCARD = "AccessData.countAllActiveByNcard";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_NCARD = "AccessData.getAllActiveByNcard";

	// Bean property names matching the getters, so the form annotations and callers can name
	// properties without literals; a constant must change together with its getter.
	public static final String ID_ACCESS_DATA = "idAccessData";
	public static final String ACTIVE = "active";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_ACCESS_GROUP = "idAccessGroup";
	public static final String NCARD = "ncard";
	public static final String NOTE = "note";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CHANGED = "userChanged";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String AUTO_DATE_CALCULATION = "autoDateCalculation";
	public static final String OWNER = "owner";
	
	// Backing storage only: with @Id on a getter JPA uses property access, so mapping annotations
	// must go on the getters, not on these fields.
	private Long idAccessData;
	private String active;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idAccessGroup;
	private Long ncard;
	private String note;
	private LocalDateTime dateCreated;
	private String userCreated;
	private LocalDateTime dateChanged;
	private String userChanged;
	private Long nnlocationId;
	private String autoDateCalculation;
	private String owner;
	private Long idLastnika;
	
	public AccessData() {}

	// Null until persist draws the next ACCESS_DATA_SEQ value; allocationSize 1 means one sequence
	// call per new row, with no preallocated block.
	@Id
	@SequenceGenerator(name = "ACCESS_DATA_IDACCESSDATA_GENERATOR", sequenceName = "ACCESS_DATA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ACCESS_DATA_IDACCESSDATA_GENERATOR")
	@Column(name = "ID_ACCESS_DATA")
	public Long getIdAccessData() {
		return idAccessData;
	}

	public void setIdAccessData(Long idAccessData) {
		this.idAccessData = idAccessData;
	}

	// No @Column, so JPA maps this to a column named after the property; getNcard is mapped the
	// same way.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "ID_ACCESS_GROUP")
	public Long getIdAccessGroup() {
		return idAccessGroup;
	}

	public void setIdAccessGroup(Long idAccessGroup) {
		this.idAccessGroup = idAccessGroup;
	}

	public Long getNcard() {
		return ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	@Column(name = "NOTE")
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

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

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "AUTO_DATE_CALCULATION")
	public String getAutoDateCalculation() {
		return autoDateCalculation;
	}

	public void setAutoDateCalculation(String autoDateCalculation) {
		this.autoDateCalculation = autoDateCalculation;
	}
	
	// Transient display text for the form's owner field: it is never loaded or saved, so it is
	// null on every entity read from the database until a caller sets it.
	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	// Transient and read in this class only by isOwnerKnown; the first named query filters on
	// Ncard.idLastnika in the database, not on this value.
	@Transient
	public Long getIdLastnika() {
		return idLastnika;
	}
	
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	// @Transient keeps these derived is-methods out of the property-access mapping. This one is
	// true for an entity from the no-argument constructor and turns false once persist assigns the
	// id.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idAccessData);
	}
	
	// Only null counts as unknown; a card number of 0 still makes this true.
	@Transient
	public boolean isCardKnown() {
		return Objects.nonNull(ncard);
	}
	
	// Tests the transient idLastnika, so it is false on every freshly loaded row until a caller
	// sets that value.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}

}
