/*
 * Maps the BERTH_OWNER table as a JPA entity that links an idPrivez to an idLastnika and a type
 * code for a date span. It also has audit columns for who created and last changed the row. As in
 * the maintenance entity, the mapping annotations sit on the getters. The owner and berth
 * properties are transient text fields: the form shows them, but the provider never stores them.
 * The named queries select rows whose status is positive, where the maintenance queries require
 * exactly 1, and they differ in how strictly they bound the dates.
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
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "BERTH_OWNER")
@NamedQueries({
	// This overlap test has an exclusive start bound: a row must start strictly before :dateTo but
	// may end on :dateFrom. A row from day 10 to 20 is left out of a window from 1 to 10, because
	// 10 < 10 fails, yet it is included for a window from 20 to 25. The second query applies the
	// same bounds and adds the idPrivez and type lists.
	@NamedQuery(name=BerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE, 
	query="SELECT B FROM BerthOwner B WHERE B.status > 0 AND B.dateFrom < :dateTo AND B.dateTo >= :dateFrom"),
	@NamedQuery(name=BerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST_AND_TYPE_LIST_AND_DATE_RANGE, 
	query="SELECT B FROM BerthOwner B WHERE B.status > 0 AND B.idPrivez IN :idPrivezList AND B.type IN :typeList AND B.dateFrom < :dateTo AND B.dateTo >= :dateFrom"),
	@NamedQuery(name=BerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_AND_DATE, 
	query="SELECT B FROM BerthOwner B WHERE B.idPrivez = :idPrivez AND B.dateFrom <= :date AND B.dateTo >= :date AND B.status > 0"),
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = BerthOwner.TYPE, captionKey = "TYPE_NS", fieldType=FieldType.COMBO_BOX,
						beanClass = BerthOwnerType.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = BerthOwner.DATE_FROM, captionKey = "DATE_FROM", fieldType=FieldType.DATE_FIELD),
		@FormProperties(propertyId = BerthOwner.DATE_TO, captionKey = "DATE_TO", fieldType=FieldType.DATE_FIELD),
		@FormProperties(propertyId = BerthOwner.COMMENT, captionKey = "COMMENT_NS", fieldType=FieldType.TEXT_AREA),
		@FormProperties(propertyId = BerthOwner.OWNER, captionKey = "OWNER_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = BerthOwner.BERTH, captionKey = "BERTH_NS", fieldType=FieldType.TEXT_FIELD),
	})
})
public class BerthOwner implements Serializable {
	private static final long serialVersionUID = 1L;

	// These are the names callers use to look up the queries above, so they must stay equal to the
	// name attributes.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE = "BerthOwner.getAllActiveByDateRange"; 
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST_AND_TYPE_LIST_AND_DATE_RANGE = "BerthOwner.getAllActiveByIdPrivezListAndTypeListAndDateRange";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_AND_DATE = "BerthOwner.getAllActiveByIdPrivezAndDate"; 
	
	// Property names as strings. TYPE, DATE_FROM, DATE_TO, COMMENT, OWNER and BERTH are also the
	// propertyId values in the form annotation, so renaming one of those properties means changing
	// its constant too.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String STATUS = "status";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String TYPE = "type";
	public static final String OWNER = "owner";
	public static final String BERTH = "berth";
	
	private Long id;
	private String comment;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idLastnika;
	private Long idPrivez;
	private Integer status;
	private String userChanged;
	private String userCreated;
	// This is the stored type code. The form's combo box binds it to BerthOwnerType beans by their
	// Long id, and getBerthOwnerType converts it to the enum.
	private Long type;
	private String owner;
	private String berth;
	
	// Uses the same codes and lookup as in BerthMaintenance. The queries test status > 0 directly
	// instead of using this enum, so any positive code counts as active there, not only ACTIVE.
	public static enum Status {
		UNKNOWN(-10),
		ACTIVE(1),
		DELETED(-1);
		
		private final Integer code;

		Status(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}

		/**
		 * Returns UNKNOWN rather than null when no constant's code equals the argument under
		 * NumberUtils.isEqualTo.
		 */
		public static Status fromCode(Integer code) {
			for (Status type : Status.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	@Id
	@SequenceGenerator(name = "BERTH_OWNER_ID_GENERATOR", sequenceName = "BERTH_OWNER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BERTH_OWNER_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	// The column name is quoted so the database treats COMMENT as an identifier rather than a
	// keyword.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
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

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// There is no @Column here, so the default mapping uses a column named after the property.
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "TYPE")
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	// Being transient, this property is neither read nor written by the provider. It holds text
	// only if code sets it after loading, and the form shows it as a text field.
	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// Transient like owner, so it is likewise never persisted.
	@Transient
	public String getBerth() {
		return berth;
	}

	public void setBerth(String berth) {
		this.berth = berth;
	}

	// Derived on each call from the stored type code through BerthOwnerType.Type.fromCode, and
	// kept out of the mapping.
	@Transient
	public BerthOwnerType.Type getBerthOwnerType() {
		return BerthOwnerType.Type.fromCode(type);
	}

	// Checks only that idLastnika is set. The transient owner text plays no part, so the owner can
	// count as known while owner is still null.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}
}
