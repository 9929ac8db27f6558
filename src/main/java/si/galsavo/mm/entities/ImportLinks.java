/*
 * Maps rows of IMPORT_LINKS through JPA property access, since the mapping annotations sit on the
 * getters. Each row holds internal keys (intKey, intId) and external keys (extKey, extGuidLink)
 * under a tableName, together with a status, a direction and create and change timestamps. Three
 * nested enums turn the free-text tableName, status and direction columns into typed values and
 * build option lists of NameValueData pairs. The named queries find rows by table plus one key, by
 * extGuidLink alone, or by table, status and a lower bound on the creation date. Their parameters
 * are compared with the stored strings, so callers pass enum codes rather than enum objects.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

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

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(name = "IMPORT_LINKS")
@NamedQueries({
// Each table-scoped query filters on tableName together with one key column, so the same key value
// stored under another table is not matched. The date query is inclusive: with :dateCreate at
// midnight, a row created exactly at midnight is returned.
@NamedQuery(name = ImportLinks.QUERY_NAME_GET_BY_TABLE_AND_INT_KEY, query = "SELECT i FROM ImportLinks i WHERE i.tableName = :tableName AND i.intKey = :intKey"),
@NamedQuery(name = ImportLinks.QUERY_NAME_GET_BY_TABLE_AND_INT_ID, query = "SELECT i FROM ImportLinks i WHERE i.tableName = :tableName AND i.intId = :intId"),
@NamedQuery(name = ImportLinks.QUERY_NAME_GET_BY_TABLE_AND_EXT_KEY, query = "SELECT i FROM ImportLinks i WHERE i.tableName = :tableName AND i.extKey = :extKey"),
@NamedQuery(name = ImportLinks.QUERY_NAME_GET_BY_EXT_GUID_LINK, query = "SELECT i FROM ImportLinks i WHERE i.extGuidLink = :extGuidLink"),
@NamedQuery(name = ImportLinks.QUERY_NAME_GET_BY_TABLE_AND_STATUS_AND_DATE_CREATE,
	query = "SELECT i FROM ImportLinks i "
			+ "WHERE i.tableName = :tableName AND "
			+ "i.status = :status and "
			+ "i.dateCreate >= :dateCreate") })
public class ImportLinks implements Serializable {

	// UNKNOWN is the value fromString falls back to; the other codes are lower case.
	public enum LinkDirectionType {
		UNKNOWN("UNKNOWN"),
		INBOUND("inbound"),
		OUTBOUND("outbound");

		private final String code;

		private LinkDirectionType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Scans every constant, compares the given text with its code through
		 * StringUtils.areTrimmedUpperStrEql, and returns the first hit. Text that matches no code
		 * returns UNKNOWN instead of throwing, as valueOf would.
		 */
		public static LinkDirectionType fromString(String value) {
			for (LinkDirectionType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(value, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Lists only INBOUND and OUTBOUND, with the code used as both name and value, so UNKNOWN
		 * never appears as a choice.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(LinkDirectionType.INBOUND.getCode(), LinkDirectionType.INBOUND.getCode()));
			availableTypes.add(new NameValueData(LinkDirectionType.OUTBOUND.getCode(), LinkDirectionType.OUTBOUND.getCode()));
			return availableTypes;
		}
	}

	// The status column holds codes, not constant names: SEND is stored as "sent".
	public enum LinkStatusType {
		UNKNOWN("UNKNOWN"),
		OK("ok"),
		ERROR("error"),
		SEND("sent"),
		WAITING("waiting");

		private final String code;

		private LinkStatusType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isOk() {
			return this == OK;
		}

		/**
		 * True for every constant except OK, so UNKNOWN and WAITING also count as not ok.
		 */
		public boolean isNotOk() {
			return this != OK;
		}

		/**
		 * Uses the same code match as LinkDirectionType.fromString. For example, a stored "sent"
		 * resolves to SEND, and an unmatched value resolves to UNKNOWN.
		 */
		public static LinkStatusType fromString(String value) {
			for (LinkStatusType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(value, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Offers only OK, ERROR and SEND. WAITING and UNKNOWN are not listed, so they cannot be
		 * picked from this list.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(LinkStatusType.OK.getCode(), LinkStatusType.OK.getCode()));
			availableTypes.add(new NameValueData(LinkStatusType.ERROR.getCode(), LinkStatusType.ERROR.getCode()));
			availableTypes.add(new NameValueData(LinkStatusType.SEND.getCode(), LinkStatusType.SEND.getCode()));
			return availableTypes;
		}
	}

	// Each constant carries the code stored in tableName plus an English label, which
	// getAvailableTypes uses as the display name.
	public enum LinkTableType {
		UNKNOWN("UNKNOWN", "Unknown"),
		SALDKONT("SALDKONT", "Statements of account"),
		SALDKONT_ZAP("SALDKONT_ZAP", "Prepayment closing"),
		S_DOKUMENT("S_DOKUMENT", "Receipt"),
		KUPCI("KUPCI", "Customers"),
		EXCHANGE("EXCHANGE", "Payments"),
		E_INVOICE("E_INVOICE", "E Invoices"),
		DOGODKI("DOGODKI", "Events");

		private final String code;
		private final String description;

		private LinkTableType(String code, String description) {
			this.code = code;
			this.description = description;
		}

		public String getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}

		public static LinkTableType fromString(String value) {
			for (LinkTableType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(value, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Pairs the description with the code for six constants; DOGODKI and UNKNOWN are left out.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(LinkTableType.SALDKONT.getDescription(), LinkTableType.SALDKONT.getCode()));
			availableTypes.add(new NameValueData(LinkTableType.SALDKONT_ZAP.getDescription(), LinkTableType.SALDKONT_ZAP.getCode()));
			availableTypes.add(new NameValueData(LinkTableType.S_DOKUMENT.getDescription(), LinkTableType.S_DOKUMENT.getCode()));
			availableTypes.add(new NameValueData(LinkTableType.EXCHANGE.getDescription(), LinkTableType.EXCHANGE.getCode()));
			availableTypes.add(new NameValueData(LinkTableType.KUPCI.getDescription(), LinkTableType.KUPCI.getCode()));
			availableTypes.add(new NameValueData(LinkTableType.E_INVOICE.getDescription(), LinkTableType.E_INVOICE.getCode()));
			return availableTypes;
		}
	}

	private static final long serialVersionUID = 1L;

	// The @NamedQuery declarations and callers share these strings, so changing one here renames
	// the query for both.
	public static final String QUERY_NAME_GET_BY_TABLE_AND_INT_KEY = "ImportLinks.GetByTableAndIntKey";
	public static final String QUERY_NAME_GET_BY_TABLE_AND_INT_ID = "ImportLinks.GetByTableAndIntId";
	public static final String QUERY_NAME_GET_BY_TABLE_AND_EXT_KEY = "ImportLinks.GetByTableAndExtKey";
	public static final String QUERY_NAME_GET_BY_EXT_GUID_LINK = "ImportLinks.GetByExtGuidLink";

	public static final String QUERY_NAME_GET_BY_TABLE_AND_STATUS_AND_DATE_CREATE = "ImportLinks.GetByTableAndStatusAndDateCreate";

	private Long idImportLinks;
	private String extKey;
	private String intKey;
	private String tableName;
	private String extGuidLink;
	private Long intId;
	private String description;
	// Holds a LinkStatusType code as free text; getStatusType converts it to the enum.
	private String status;
	private LocalDateTime dateCreate;
	private LocalDateTime dateChange;
	private String recordUrl;
	// Holds a LinkDirectionType code as free text.
	private String direction;
	private String data;
	private Long count;
	private String documentNumber;

	// No-argument constructor that JPA needs to instantiate the rows it loads.
	public ImportLinks() {
	}

	// Sets only the table, the keys and the description. Status, direction, dates, data, count and
	// document number stay null until set separately, and the id comes from the sequence on
	// persist.
	public ImportLinks(String tableName, String intKey, String extKey, String extGuidLink,
			Long intId, String description) {
		this.extKey = extKey;
		this.tableName = tableName;
		this.intId = intId;
		this.intKey = intKey;
		this.extGuidLink = extGuidLink;
		this.description = description;
	}

	// With allocationSize = 1, every insert reads the next value from IMPORT_LINKS_SEQ instead of
	// handing out ids from a preallocated block.
	@Id
	@SequenceGenerator(name = "IMPORT_LINKS_ID_IMPORT_LINKS_GENERATOR", sequenceName = "IMPORT_LINKS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "IMPORT_LINKS_ID_IMPORT_LINKS_GENERATOR")
	@Column(name = "ID_IMPORT_LINKS")
	public Long getIdImportLinks() {
		return idImportLinks;
	}

	public void setIdImportLinks(Long idImportLinks) {
		this.idImportLinks = idImportLinks;
	}

	@Column(name = "EXT_KEY")
	public String getExtKey() {
		return extKey;
	}

	public void setExtKey(String extKey) {
		this.extKey = extKey;
	}

	@Column(name = "INT_KEY")
	public String getIntKey() {
		return intKey;
	}

	public void setIntKey(String intKey) {
		this.intKey = intKey;
	}

	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "EXT_GUID_LINK")
	public String getExtGuidLink() {
		return extGuidLink;
	}

	public void setExtGuidLink(String extGuidLink) {
		this.extGuidLink = extGuidLink;
	}

	@Column(name = "INT_ID")
	public Long getIntId() {
		return intId;
	}

	public void setIntId(Long intId) {
		this.intId = intId;
	}

	// description, status, direction, data and count have no @Column, so JPA default naming maps
	// each to a column named after its property.
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	@Column(name = "DATE_CHANGE")
	public LocalDateTime getDateChange() {
		return dateChange;
	}

	public void setDateChange(LocalDateTime dateChange) {
		this.dateChange = dateChange;
	}

	@Column(name = "RECORD_URL")
	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	@Column(name = "DOCUMENT_NUMBER")
	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	// @Transient keeps this out of the mapping. It rebuilds the enum from status on every call, so
	// an unrecognised status gives UNKNOWN, and isNotOk() is true for it.
	@Transient
	public LinkStatusType getStatusType() {
		return LinkStatusType.fromString(status);
	}
	
}
