/*
 * Maps one row of BERTH_SUBLEASE to a JPA entity that is read and written through its getters and
 * setters. Three named queries count a row as active only when its status is above zero. The
 * nested enums turn stored codes into constants: Status for the STATUS column and Source for the
 * SOURCE column, while AmountSplit and ReceivedInvoiceDate codes are held in no column of this
 * class. The default form set shows the two dates, a payment combo box and the two transient
 * display fields.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "BERTH_SUBLEASE")
@NamedQueries({
	// The count is nonzero when an active row for the given idPrivez and idLastnika covers :date
	// with both bounds inclusive, so a row running from day 1 to day 31 counts on day 1 and on day
	// 31. A row with a null DATE_FROM or DATE_TO fails the comparison under SQL null rules and is
	// not counted. The list query below also requires an exact SOURCE code such as "TE". The last
	// query returns each idPrivez that has an active row once.
	@NamedQuery(name = BerthSublease.QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_PRIVEZ_ID_LASTNIKA_AND_DATE, query = "SELECT COUNT(B) FROM BerthSublease B WHERE B.idPrivez = :idPrivez AND B.idLastnika = :idLastnika AND " + 
			 "B.dateFrom <= :date AND B.dateTo >= :date AND B.status > 0"),
	@NamedQuery(name = BerthSublease.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST_AND_ID_LASTNIKA_AND_SOURCE, query = "SELECT B FROM BerthSublease B WHERE B.idPrivez IN :idPrivezList AND B.idLastnika = :idLastnika AND B.source = :source AND B.status > 0"),
	@NamedQuery(name = BerthSublease.QUERY_NAME_GET_ALL_ACTIVE_BERTH_IDS, query = "SELECT DISTINCT(B.idPrivez) FROM BerthSublease B WHERE B.status > 0")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = BerthSublease.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = BerthSublease.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = BerthSublease.ID_CARDS, captionKey = "PAYMENT_NS", fieldType = FieldType.COMBO_BOX, 
		beanClass = Nncard.class, beanIdClass = String.class, beanPropertyId = "idCards"),
		@FormProperties(propertyId = BerthSublease.BERTH, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = BerthSublease.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD)
	})
	
})
public class BerthSublease implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Both the @NamedQuery annotations above and callers that create the queries use these values,
	// so changing one renames the query everywhere it is looked up through the constant.
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_PRIVEZ_ID_LASTNIKA_AND_DATE = "BerthSublease.countAllActiveByIdPrivezIdLastnikaAndDate";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST_AND_ID_LASTNIKA_AND_SOURCE = "BerthSublease.getAllActiveByIdPrivezListAndIdLatnikaAndSource";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BERTH_IDS = "BerthSublease.getAllActiveBerthIds";
	
	// Each constant equals the name of a bean property below, and the form annotations rely on
	// that match, so renaming a property means changing its constant too.
	public static final String ID = "id";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_CARDS = "idCards";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String STATUS = "status";
	public static final String SOURCE = "source";
	public static final String BERTH = "berth";
	public static final String OWNER = "owner";
	
	private Long id;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String idCards;
	private Long idLastnika;
	private Long idPrivez;
	private String userChanged;
	private String userCreated;
	// Holds a Status code; the named queries treat any value above zero as active.
	private Integer status;
	private String source;
	// berth and owner exist only for display, and callers must fill them; their getters are
	// @Transient, so these values are never stored and stay null on an entity that was just
	// loaded.
	private String berth;
	private String owner;

	public enum AmountSplit {
		UNKNOWN("UNKNOWN"),
		DO_NOT_SPLIT("DNS"),
		SPLIT_PER_MONTH("SPM");

		private final String code;

		private AmountSplit(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * True only for SPLIT_PER_MONTH; both UNKNOWN and DO_NOT_SPLIT give false.
		 */
		public boolean isSplitPerMonth() {
			if (this == SPLIT_PER_MONTH) {
				return true;
			}
			return false;
		}

		/**
		 * Checks every constant, UNKNOWN included, through StringUtils.areTrimmedUpperStrEql. A
		 * code that matches none returns UNKNOWN instead of throwing, so callers must test for
		 * UNKNOWN themselves.
		 */
		public static AmountSplit fromCode(String code) {
			for (AmountSplit type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Builds a new list on each call that holds only the two real choices, DO_NOT_SPLIT then
		 * SPLIT_PER_MONTH. Each entry pairs the caption translated for the locale with the code
		 * that fromCode reads back.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "DO_NOT_SPLIT"), DO_NOT_SPLIT.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "SPLIT_PER_MONTH"), SPLIT_PER_MONTH.getCode()));

			return availableTypes;
		}
	}
	
	public enum ReceivedInvoiceDate {
		UNKNOWN("UNKNOWN"),
		FIRST_DAY_OF_MONTH("FDM"),
		LAST_DAY_OF_MONTH("LDM");

		private final String code;

		private ReceivedInvoiceDate(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public static ReceivedInvoiceDate fromCode(String code) {
			for (ReceivedInvoiceDate type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Offers FIRST_DAY_OF_MONTH and then LAST_DAY_OF_MONTH, again leaving out UNKNOWN.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "FIRST_DAY_OF_MONTH"), FIRST_DAY_OF_MONTH.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "LAST_DAY_OF_MONTH"), LAST_DAY_OF_MONTH.getCode()));

			return availableTypes;
		}
	}
	
	public enum Source {
		UNKNOWN("UNKNOWN"),
		TEMPORARY_EXIT("TE");

		private final String code;

		private Source(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * This lookup calls StringUtils.areTrimmedStrEql instead of the Upper variant that the
		 * other string lookups use, so its matching rule can differ from theirs. A miss still
		 * yields UNKNOWN.
		 */
		public static Source fromCode(String code) {
			for (Source type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// Of these codes only ACTIVE (1) passes the status > 0 filter in the named queries; DELETED
	// (-1) and UNKNOWN (-10) both fail it.
	public enum Status {
		UNKNOWN(-10),
		ACTIVE(1),
		DELETED(-1);

		private final Integer code;

		private Status(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}

		/**
		 * Status code 2 matches no constant and gives UNKNOWN, even though a row with status 2
		 * would still pass the queries' status > 0 filter.
		 */
		public static Status fromCode(Integer code) {
			for (Status type : values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	public BerthSublease() {
		//void
	}

	// Putting @Id on the getter makes JPA use property access for the whole entity, which is why
	// the column and @Transient annotations sit on the getters. The generator takes one value from
	// BERTH_SUBLEASE_SEQ for each new row.
	@Id
	@SequenceGenerator(name="BERTH_SUBLEASE_ID_GENERATOR", sequenceName="BERTH_SUBLEASE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="BERTH_SUBLEASE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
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

	@Column(name = "STATUS")
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	@Column(name = "SOURCE")
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	@Transient
	public String getBerth() {
		return berth;
	}

	public void setBerth(String berth) {
		this.berth = berth;
	}

	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
}
