/*
 * JPA entity for the APPROVALS table, with property access because every mapping annotation sits
 * on a getter. Each row pairs a request, made by a type, a requesting user and a request time,
 * with a target given by tableName, id and code, and may also carry an owner, a vessel and an
 * amount. The expiry and the decision fields approved, approvedBy, approvalTime and approvalUsed
 * are set only through setters, never by a constructor.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A request for a management approval (e.g. of a refund) of one record, with its expiry and the decision taken on it.
 */
@Entity
@Table(name = "APPROVALS")
public class Approvals implements Serializable {

	/**
	 * Fixed, so serialized instances stay compatible while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Property names for the getters below; they must match the getter names exactly, since JPA
	 * derives property names from the getters.
	 */
	public static final String ID_APPROVAL = "idApproval";
	public static final String APPROVAL_TYPE = "approvalType";
	public static final String USERNAME = "username";
	public static final String DATE_OF_REQUEST = "dateOfRequest";
	public static final String DATE_OF_EXPIRATION = "dateOfExpiration";
	public static final String TABLE_NAME = "tableName";
	public static final String ID = "id";
	public static final String CODE = "code";
	public static final String ID_OWNER = "idOwner";
	public static final String ID_VESSEL = "idVessel";
	public static final String AMOUNT = "amount";
	public static final String APPROVAL_COMMENT = "approvalComment";
	public static final String APPROVED = "approved";
	public static final String APPROVED_BY = "approvedBy";
	public static final String APPROVAL_TIME = "approvalTime";
	public static final String APPROVAL_USED = "approvalUsed";

	/**
	 * The fields themselves are not mapped; the annotations on the getters give the column names.
	 */
	private Long idApproval;
	private String approvalType;
	private String username;
	private LocalDateTime dateOfRequest;
	private LocalDateTime dateOfExpiration;
	private String tableName;
	/**
	 * Holds the ID column, which is not the primary key; the key is idApproval.
	 */
	private Long id;
	private String code;
	private Long idOwner;
	private Long idVessel;
	private BigDecimal amount;
	private String approvalComment;
	/**
	 * Kept as a plain string; the entity neither restricts nor checks its value.
	 */
	private String approved;
	private String approvedBy;
	private LocalDateTime approvalTime;
	private String approvalUsed;

	public Approvals() {
	}

	/**
	 * Short form for requests with no owner, vessel or amount. Those three, the expiry and every
	 * decision field stay null, and idApproval stays null until the provider assigns it on
	 * persist.
	 */
	public Approvals(String approvalType, String username, LocalDateTime dateOfRequest, String tableName, Long id, String code, String approvalComment) {
		this.approvalType = approvalType;
		this.username = username;
		this.dateOfRequest = dateOfRequest;
		this.tableName = tableName;
		this.id = id;
		this.code = code;
		this.approvalComment = approvalComment;
	}

	/**
	 * Full form that also records owner, vessel and amount; like the short form, it sets no expiry
	 * and leaves every decision field null.
	 */
	public Approvals(String approvalType, String username, LocalDateTime dateOfRequest, String tableName, Long id, String code, Long idOwner, Long idVessel, BigDecimal amount, String approvalComment) {
		this.approvalType = approvalType;
		this.username = username;
		this.dateOfRequest = dateOfRequest;
		this.tableName = tableName;
		this.id = id;
		this.code = code;
		this.idOwner = idOwner;
		this.idVessel = idVessel;
		this.amount = amount;
		this.approvalComment = approvalComment;
	}

	/**
	 * allocationSize 1 makes each insert draw exactly one value from APPROVALS_SEQ, so the
	 * provider pre-allocates no id ranges in memory.
	 */
	@Id
	@SequenceGenerator(name = "APPROVALS_IDAPPROVAL_GENERATOR", sequenceName = "APPROVALS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "APPROVALS_IDAPPROVAL_GENERATOR")
	@Column(name = "ID_APPROVAL")
	public Long getIdApproval() {
		return idApproval;
	}

	public void setIdApproval(Long idApproval) {
		this.idApproval = idApproval;
	}

	@Column(name = "APPROVAL_TYPE")
	public String getApprovalType() {
		return approvalType;
	}

	public void setApprovalType(String approvalType) {
		this.approvalType = approvalType;
	}

	@Column(name = "USERNAME")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Column(name = "DATE_OF_REQUEST")
	public LocalDateTime getDateOfRequest() {
		return dateOfRequest;
	}

	public void setDateOfRequest(LocalDateTime dateOfRequest) {
		this.dateOfRequest = dateOfRequest;
	}

	/**
	 * The expiry carries no time zone, like the other LocalDateTime fields. No constructor sets
	 * it, so it stays null until setDateOfExpiration is called.
	 */
	@Column(name = "DATE_OF_EXPIRATION")
	public LocalDateTime getDateOfExpiration() {
		return dateOfExpiration;
	}

	public void setDateOfExpiration(LocalDateTime dateOfExpiration) {
		this.dateOfExpiration = dateOfExpiration;
	}

	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "ID_OWNER")
	public Long getIdOwner() {
		return idOwner;
	}

	public void setIdOwner(Long idOwner) {
		this.idOwner = idOwner;
	}

	@Column(name = "ID_VESSEL")
	public Long getIdVessel() {
		return idVessel;
	}

	public void setIdVessel(Long idVessel) {
		this.idVessel = idVessel;
	}

	@Column(name = "AMOUNT")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "APPROVAL_COMMENT")
	public String getApprovalComment() {
		return approvalComment;
	}

	public void setApprovalComment(String approvalComment) {
		this.approvalComment = approvalComment;
	}

	@Column(name = "APPROVED")
	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	@Column(name = "APPROVED_BY")
	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	/**
	 * approvalTime stays null until setApprovalTime is called; nothing here ties it to approved or
	 * approvedBy.
	 */
	@Column(name = "APPROVAL_TIME")
	public LocalDateTime getApprovalTime() {
		return approvalTime;
	}

	public void setApprovalTime(LocalDateTime approvalTime) {
		this.approvalTime = approvalTime;
	}

	/**
	 * approvalUsed is stored as text like approved, and the entity does not tie its value to the
	 * other decision fields.
	 */
	@Column(name = "APPROVAL_USED")
	public String getApprovalUsed() {
		return approvalUsed;
	}

	public void setApprovalUsed(String approvalUsed) {
		this.approvalUsed = approvalUsed;
	}
}
