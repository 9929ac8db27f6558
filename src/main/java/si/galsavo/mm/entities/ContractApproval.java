/*
 * Records approvals in CONTRACT_APPROVAL, one row per approval, holding an idPogodbe, the
 * approvedBy value and when the approval happened. As with the other entities, the mapping is on
 * the getters and the id comes from a sequence. Three named queries cover the lookups. One reads
 * all approvals for a batch of idPogodbe values. One returns the Nuser entities joined on
 * Nuser.nuser equal to approvedBy for one idPogodbe. One counts the rows for one idPogodbe and
 * approvedBy.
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
import javax.persistence.Table;

@Entity
@Table(name = "CONTRACT_APPROVAL")
@NamedQueries({
	// idPogodbeList is bound to a collection, so a single query fetches approvals for many
	// idPogodbe values at once.
	@NamedQuery(name = ContractApproval.QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST,
			query = "SELECT C FROM ContractApproval C WHERE C.idPogodbe IN :idPogodbeList"),
	@NamedQuery(name = ContractApproval.QUERY_NAME_GET_ALL_USER_APPROVALS_BY_ID_POGODBE,
			query = "SELECT N FROM Nuser N, ContractApproval C WHERE C.approvedBy = N.nuser"
					+ " AND C.idPogodbe = :idPogodbe"),
	@NamedQuery(name = ContractApproval.QUERY_NAME_COUNT_ALL_BY_ID_POGODBE_AND_APPROVED_BY,
			query = "SELECT COUNT(C) FROM ContractApproval C WHERE C.idPogodbe = :idPogodbe"
					+ " AND C.approvedBy = :approvedBy")
})
public class ContractApproval implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST = "ContractApproval.getAllByIdPogodbeList";
	public static final String QUERY_NAME_GET_ALL_USER_APPROVALS_BY_ID_POGODBE = "ContractApproval.getAllUserApprovalsByIdPogodbe";
	// COUNT yields a Long. For example, after one approval by a given approvedBy value is
	// persisted for an idPogodbe, the count is 1; before that it is 0.
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_POGODBE_AND_APPROVED_BY = "ContractApproval.countAllByIdPogodbeAndApprovedBy";

	public static final String ID_CONTRACT_APPROVAL = "idContractApproval";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String APPROVED_BY = "approvedBy";
	public static final String APPROVED_ON = "approvedOn";

	private Long idContractApproval;
	private Long idPogodbe;
	private String approvedBy;
	private LocalDateTime approvedOn;

	// JPA needs this no-argument constructor to instantiate rows read from the database.
	public ContractApproval() {
	}

	// Leaves idContractApproval null so the sequence generator assigns it when the entity is
	// persisted.
	public ContractApproval(Long idPogodbe, String approvedBy, LocalDateTime approvedOn) {
		this.idPogodbe = idPogodbe;
		this.approvedBy = approvedBy;
		this.approvedOn = approvedOn;
	}

	// Because this getter carries @Id, JPA uses property access for the whole entity. With
	// allocationSize 1, each insert draws exactly one CONTRACT_APPROVAL_SEQ value.
	@Id
	@SequenceGenerator(name = "CONTRACT_APPROVAL_IDCONTRACTAPPROVAL_GENERATOR", sequenceName = "CONTRACT_APPROVAL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONTRACT_APPROVAL_IDCONTRACTAPPROVAL_GENERATOR")
	@Column(name = "ID_CONTRACT_APPROVAL")
	public Long getIdContractApproval() {
		return idContractApproval;
	}

	public void setIdContractApproval(Long idContractApproval) {
		this.idContractApproval = idContractApproval;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "APPROVED_BY")
	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	@Column(name = "APPROVED_ON")
	public LocalDateTime getApprovedOn() {
		return approvedOn;
	}

	public void setApprovedOn(LocalDateTime approvedOn) {
		this.approvedOn = approvedOn;
	}

}
