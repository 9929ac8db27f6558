/*
 * Maps one row of PRIJAVE_LOG to a JPA entity with its mapping annotations on the getters. Each
 * row holds a request text and a response text, a status with its message, a package identifier
 * and two counts. The id is drawn from PRIJAVE_LOG_SEQ, one value per insert, and stays null until
 * persist. The class has no named queries and no logic; it only carries values between the
 * database and its callers.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Log of one guest book export or sending (AJPES): the request and response XML and the counts the service accepted and refused.
 */
@Entity
@Table(name = "PRIJAVE_LOG")
public class PrijaveLog implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String DAT_PRIJAVE = "datPrijave";
	public static final String DAT_POSILJANJA = "datPosiljanja";
	public static final String REQUEST_XML = "requestXml";
	public static final String RESPONSE_XML = "responseXml";
	public static final String STATUS = "status";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String PACKAGE_GUID = "packageGuid";
	public static final String COUNT_OK = "countOk";
	public static final String COUNT_ERR = "countErr";

	private Long id;
	/**
	 * datPrijave is a LocalDate with no time, while datPosiljanja is a LocalDateTime, so only the
	 * sending moment keeps its time of day.
	 */
	private LocalDate datPrijave;
	private LocalDateTime datPosiljanja;
	private String requestXml;
	private String responseXml;
	private String status;
	private String statusMessage;
	private String packageGuid;
	/**
	 * Integer rather than int, so either count can be null instead of defaulting to zero. Check
	 * for null before doing arithmetic on them.
	 */
	private Integer countOk;
	private Integer countErr;

	public PrijaveLog() {
	}

	@Id
	@SequenceGenerator(name = "PRIJAVE_LOG_ID_GENERATOR", sequenceName = "PRIJAVE_LOG_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRIJAVE_LOG_ID_GENERATOR")
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "DAT_PRIJAVE")
	public LocalDate getDatPrijave() {
		return datPrijave;
	}

	public void setDatPrijave(LocalDate datPrijave) {
		this.datPrijave = datPrijave;
	}

	@Column(name = "DAT_POSILJANJA")
	public LocalDateTime getDatPosiljanja() {
		return datPosiljanja;
	}

	public void setDatPosiljanja(LocalDateTime datPosiljanja) {
		this.datPosiljanja = datPosiljanja;
	}

	@Column(name = "REQUEST_XML")
	@Lob
	public String getRequestXml() {
		return requestXml;
	}

	public void setRequestXml(String requestXml) {
		this.requestXml = requestXml;
	}

	@Column(name = "RESPONSE_XML")
	@Lob
	public String getResponseXml() {
		return responseXml;
	}

	public void setResponseXml(String responseXml) {
		this.responseXml = responseXml;
	}

	@Column(name = "STATUS")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "STATUS_MESSAGE")
	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Column(name = "PACKAGE_GUID")
	public String getPackageGuid() {
		return packageGuid;
	}

	public void setPackageGuid(String packageGuid) {
		this.packageGuid = packageGuid;
	}

	@Column(name = "COUNT_OK")
	public Integer getCountOk() {
		return countOk;
	}

	public void setCountOk(Integer countOk) {
		this.countOk = countOk;
	}

	@Column(name = "COUNT_ERR")
	public Integer getCountErr() {
		return countErr;
	}

	public void setCountErr(Integer countErr) {
		this.countErr = countErr;
	}
}
