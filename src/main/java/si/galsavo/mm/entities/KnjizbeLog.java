/*
 * JPA entity for one row of the KNJIZBE_LOG table, holding a creation timestamp, record date and
 * number, a status code, a description and up to four optional links to other records by id. Each
 * of the four named queries selects the rows carrying one of those link ids. The string constants
 * name the bean properties used by the table-property annotations for the default grid layout. The
 * status is stored as a plain string and read through the nested enum's codes.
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

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * The "default" set lists the id (hidden), creation time, record date, record number and
 * description, ordered by position 10 to 50; status and the link ids get no grid column here.
 */
@Entity
@Table(name = "KNJIZBE_LOG")
@NamedQueries({
// Each query binds a parameter with the same name as the matching property constant and returns a
// list, since nothing makes a link id unique in this table.
@NamedQuery(name = KnjizbeLog.QUERY_NAME_GET_BY_ID_SALDKONT, query = "SELECT k FROM KnjizbeLog k WHERE k.idSaldkont = :idSaldkont"),
@NamedQuery(name = KnjizbeLog.QUERY_NAME_GET_BY_ID_VOUCHER, query = "SELECT k FROM KnjizbeLog k WHERE k.idVoucher = :idVoucher"),
@NamedQuery(name = KnjizbeLog.QUERY_NAME_GET_BY_ID_SALDKONT_ZAP, query = "SELECT k FROM KnjizbeLog k WHERE k.idSaldkontZap = :idSaldkontZap"),
@NamedQuery(name = KnjizbeLog.QUERY_NAME_GET_BY_ID_EXCHANGE, query = "SELECT k FROM KnjizbeLog k WHERE k.idExchange = :idExchange")
})
@TablePropertiesSets(tablePropertiesSets = {
@TablePropertiesSet(id = "default",tableProperties = {
		@TableProperties(propertyId=KnjizbeLog.ID_KNJIZBE_LOG , captionKey = "ID_NS", position=10,visible = false),
		@TableProperties(propertyId=KnjizbeLog.DATE_CREATE , captionKey = "CREATED_ON", position=20),
		@TableProperties(propertyId=KnjizbeLog.RECORD_DATE , captionKey = "DATE_NS", position=30),
		@TableProperties(propertyId=KnjizbeLog.RECORD_NUMBER , captionKey = "DOCUMENT_NUMBER", position=40),
		@TableProperties(propertyId=KnjizbeLog.DESCRIPTION , captionKey = "DESCRIPTION_NS", position=50),		
})
})
public class KnjizbeLog implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "KnjizbeLog.getByIdSaldkont";
	public static final String QUERY_NAME_GET_BY_ID_VOUCHER = "KnjizbeLog.getByIdVoucher";
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT_ZAP = "KnjizbeLog.getByIdSaldkontZap";
	public static final String QUERY_NAME_GET_BY_ID_EXCHANGE = "KnjizbeLog.getByIdExchange";
	
	// These values must equal the property names derived from the getters, because the annotations
	// above refer to columns through them.
	public static final String ID_KNJIZBE_LOG = "idKnjizbeLog";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_VOUCHER = "idVoucher";
	public static final String ID_EXCHANGE = "idExchange";
	public static final String ID_SALDKONT_ZAP = "idSaldkontZap";
	public static final String DATE_CREATE = "dateCreate";
	public static final String DESCRIPTION = "description";
	public static final String RECORD_DATE = "recordDate";
	public static final String RECORD_NUMBER = "recordNumber";
	public static final String STATUS = "status";
	
	// Mapping annotations sit on the getters, so JPA uses property access and these fields are
	// read only through the accessors.
	private Long idKnjizbeLog;
	private LocalDateTime dateCreate;
	private LocalDate recordDate;
	private String recordNumber;
	private String status;
	private String description;
	private Long idSaldkont;
	private Long idVoucher;
	private Long idSaldkontZap;
	private Long idExchange;
    
	// Values whose codes are stored in the status column; UNKNOWN only marks a stored code that
	// matches neither "O" nor "E".
	public enum KnjizbeLogStatusType{
		UNKNOWN("UNKNOWN"),
		OK("O"),
		ERROR("E");
		
		private final String code;
		
		KnjizbeLogStatusType(String code){
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isOk() {
			if(this == OK) {
				return true;
			}else {
				return false;
			}
		}
		
		public boolean isError() {
			if(this == ERROR) {
				return true;
			}else {
				return false;
			}
		}
		
		/**
		 * Scans the values in declaration order and returns the first whose code
		 * StringUtils.areTrimmedUpperStrEql reports equal, e.g. "O" gives OK; any input with no
		 * match yields UNKNOWN rather than null.
		 */
		public static KnjizbeLogStatusType fromCode(String code){
			for(KnjizbeLogStatusType type : KnjizbeLogStatusType.values()){
				if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)){
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Offers only OK and ERROR, so UNKNOWN never appears as a choice; each entry pairs a
		 * locale-translated label with the stored code, e.g. OK's value is "O".
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale){
			List<NameValueData> availableTypes = new ArrayList<NameValueData>();
			availableTypes.add(new NameValueData(Translations.get(locale, "OK_AD"), OK.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "ERROR_NS"), ERROR.getCode()));
			return availableTypes;
		}
	}
	
    public KnjizbeLog() {
    }

    // Leaves the id null so the sequence generator assigns it on persist; dateCreate and
    // idExchange stay null and must be set through their setters.
    public KnjizbeLog(LocalDate recordDate, String recordNumber, String status, String description,
    		Long idSaldkont, Long idVoucher, Long idSaldkontZap) {
		this.recordDate = recordDate;
		this.recordNumber = recordNumber;
		this.status = status;
		this.description = description;
		this.idSaldkont = idSaldkont;
		this.idSaldkontZap = idSaldkontZap;
		this.idVoucher = idVoucher;
	}

	// With allocationSize 1, the generator takes one value from KNJIZBE_LOG_SEQ per inserted row
	// instead of reserving a block.
	@Id
    @SequenceGenerator(name = "KNJIZBE_LOG_IDKNJIZBELOG_GENERATOR", sequenceName = "KNJIZBE_LOG_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KNJIZBE_LOG_IDKNJIZBELOG_GENERATOR")
	@Column(name = "ID_KNJIZBE_LOG")
	public Long getIdKnjizbeLog() {
		return idKnjizbeLog;
	}

	public void setIdKnjizbeLog(Long idKnjizbeLog) {
		this.idKnjizbeLog = idKnjizbeLog;
	}

	@Column(name = "DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	@Column(name = "RECORD_DATE")
	public LocalDate getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(LocalDate recordDate) {
		this.recordDate = recordDate;
	}

	@Column(name = "RECORD_NUMBER")
	public String getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(String recordNumber) {
		this.recordNumber = recordNumber;
	}

	// No @Column here, so JPA maps this property to a column named after the property; the value
	// is meant to be one of the enum codes and can be interpreted with
	// KnjizbeLogStatusType.fromCode.
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	// Also mapped by default naming, the same way as status.
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
    
	@Column(name = "ID_VOUCHER")
	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

	@Column(name = "ID_SALDKONT_ZAP")
	public Long getIdSaldkontZap() {
		return idSaldkontZap;
	}

	public void setIdSaldkontZap(Long idSaldkontZap) {
		this.idSaldkontZap = idSaldkontZap;
	}

	// This link is filled only through its setter, because neither constructor takes an exchange
	// id.
	@Column(name = "ID_EXCHANGE")
	public Long getIdExchange() {
		return idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

}
