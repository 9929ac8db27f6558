/*
 * JPA entity for log rows that store a status code, timestamp, XML text and error details. Each
 * row is linked by id to a racun record or a saldkont fisc record. There is no @Table, so the
 * table name defaults from the entity name. The named queries read all rows, filter by either link
 * id through the same :id parameter, or bulk-delete by idSaldkontFisc. The status is kept as a
 * short code string, and FiscalLogStatusType converts between codes and constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;

import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries({
	// The DELETE query is a bulk JPQL statement run with executeUpdate, so it does not touch
	// Fiscallog objects already loaded in the persistence context.
	@NamedQuery(name = Fiscallog.QUERY_NAME_GET_ALL, query = "SELECT f FROM Fiscallog f"),
	@NamedQuery(name = Fiscallog.QUERY_NAME_GET_ALL_BY_SALDKONT_FISC, query = "SELECT f FROM Fiscallog f WHERE f.idSaldkontFisc = :id"),
	@NamedQuery(name = Fiscallog.QUERY_NAME_GET_ALL_BY_RACUN, query = "SELECT f FROM Fiscallog f WHERE f.idRacun = :id"),
	@NamedQuery(name = Fiscallog.QUERY_NAME_DELETE_ALL_BY_SALDKONT_FISC, query = "DELETE FROM Fiscallog f WHERE f.idSaldkontFisc = :id")
})
public class Fiscallog implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
    public static final String QUERY_NAME_GET_ALL = "Fiscallog.getAll";
    public static final String QUERY_NAME_GET_ALL_BY_SALDKONT_FISC = "Fiscallog.getAllBySaldkontFisc";
    public static final String QUERY_NAME_GET_ALL_BY_RACUN = "Fiscallog.getAllByRacun";
    public static final String QUERY_NAME_DELETE_ALL_BY_SALDKONT_FISC = "Fiscallog.deleteAllBySaldkontFisc";
	
	private Long idfiscallog;
	private String errorcode;
	private String errormsg;
	private Long idRacun;
	private Long idSaldkontFisc;
	private String idporuke;
	private String jir;
	private String status;
	private LocalDateTime ts;
	private String xml;
	private String zastitnikod;
	
	// Each status is a single-letter code; for example SUCCESS is stored as "O", not "S".
	public enum FiscalLogStatusType {
		UNKNOWN("U"),
		RECIEVED("R"),
		SUCCESS("O"),
		ERROR("E"),
		INTERNAL_ERROR("I"),
		RESEND("X"),
		CREATED("C"),
		LOGGED("D");
		
		private final String code;
		
		private FiscalLogStatusType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose code matches under
		 * StringUtils.areTrimmedStrEql. For example, "E" gives ERROR. An unmatched code such as
		 * "Z" gives UNKNOWN, so callers never receive null.
		 */
		public static FiscalLogStatusType fromCode(String code) {
			for (FiscalLogStatusType type : FiscalLogStatusType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}		
	}

	// Ids come from FISCALLOG_PK_SEQ one value per insert (allocationSize 1).
	@Id
	@SequenceGenerator(name = "FISCALLOG_IDFISCALLOG_GENERATOR", sequenceName = "FISCALLOG_PK_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FISCALLOG_IDFISCALLOG_GENERATOR")
	public Long getIdfiscallog() {
		return idfiscallog;
	}
	
	public void setIdfiscallog(Long idfiscallog) {
		this.idfiscallog = idfiscallog;
	}
	
	public String getErrorcode() {
		return errorcode;
	}
	
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	
	public String getErrormsg() {
		return errormsg;
	}
	
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	
	// Only the two link columns have explicit names; the other properties use default column
	// names.
	@Column(name = "ID_RACUN")
	public Long getIdRacun() {
		return idRacun;
	}
	
	public void setIdRacun(Long idRacun) {
		this.idRacun = idRacun;
	}
	
	@Column(name = "ID_SALDKONT_FISC")
	public Long getIdSaldkontFisc() {
		return idSaldkontFisc;
	}
	
	public void setIdSaldkontFisc(Long idSaldkontFisc) {
		this.idSaldkontFisc = idSaldkontFisc;
	}
	
	public String getIdporuke() {
		return idporuke;
	}
	
	public void setIdporuke(String idporuke) {
		this.idporuke = idporuke;
	}
	
	public String getJir() {
		return jir;
	}
	
	public void setJir(String jir) {
		this.jir = jir;
	}
	
	// Holds a FiscalLogStatusType code rather than the enum; convert it with
	// FiscalLogStatusType.fromCode.
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public LocalDateTime getTs() {
		return ts;
	}
	
	public void setTs(LocalDateTime ts) {
		this.ts = ts;
	}
	
	public String getXml() {
		return xml;
	}
	
	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getZastitnikod() {
		return zastitnikod;
	}
	
	public void setZastitnikod(String zastitnikod) {
		this.zastitnikod = zastitnikod;
	}
	
}
