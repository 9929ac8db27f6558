/*
 * Maps a detail row of NNPRIVEZ_HISTORY_DETAIL that refers to a history row and to a privez by
 * plain Long ids rather than JPA relationships, so this mapping brings no joins or cascades. One
 * named query reads details by both ids; the other removes a history's details whose privez is not
 * active.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the NNPRIVEZ_HISTORY_DETAIL database table.
 * 
 */
@Entity
@Table(name="NNPRIVEZ_HISTORY_DETAIL")
@NamedQueries({
		@NamedQuery(name=NnprivezHistoryDetail.QUERY_NAME_GET_BY_ID_HISTORY_AND_ID_PRIVEZ, 
		query="SELECT n FROM NnprivezHistoryDetail n WHERE n.idNnprivezHistory = :idNnprivezHistory and n.idPrivez = :idPrivez"),
		@NamedQuery(name=NnprivezHistoryDetail.QUERY_NAME_DELETE_BY_ID_HISTORY_AND_NON_ACTIVE_PRIVEZ, 
		query="DELETE FROM NnprivezHistoryDetail n WHERE n.idNnprivezHistory = :idNnprivezHistory and n.idPrivez NOT IN "
				+ " (SELECT p.idPrivez FROM Nnprivez p WHERE p.active = 'Y')")
} )
public class NnprivezHistoryDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	// Expects the parameters idNnprivezHistory and idPrivez; the mapping declares no unique
	// constraint on that pair, so the query may return more than one row.
	public static final String QUERY_NAME_GET_BY_ID_HISTORY_AND_ID_PRIVEZ = "NnprivezHistoryDetail.getByIdHistoryAndIdPrivez";
	// Bulk JPQL DELETE, run with executeUpdate inside a transaction. It keeps only details whose
	// idPrivez appears among Nnprivez rows with active = 'Y'. For example, if the active privez
	// ids are 1 and 2, details for ids 1, 2 and 3 under the same history are reduced to 1 and 2.
	// Being a bulk statement, it does not update entities already loaded in the persistence
	// context.
	public static final String QUERY_NAME_DELETE_BY_ID_HISTORY_AND_NON_ACTIVE_PRIVEZ = "NnprivezHistoryDetail.deleteByIdHistoryAndNonActivePrivez";
	
	private Long idPrivezHistoryDetail;
	// Id of the owning NnprivezHistory row, kept as a raw value rather than a reference.
	private Long idNnprivezHistory;
	private Long idPrivez;
	private BigDecimal dolzina;
	private BigDecimal sirina;
	private Integer limit;
	private String occupancyStatistics;

	@Id
	@SequenceGenerator(name="NNPRIVEZ_HISTORY_DETAIL_IDPRIVEZHISTORYDETAIL_GENERATOR", sequenceName="NNPRIVEZ_HISTORY_DETAIL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNPRIVEZ_HISTORY_DETAIL_IDPRIVEZHISTORYDETAIL_GENERATOR")
	@Column(name="ID_PRIVEZ_HISTORY_DETAIL")
	public Long getIdPrivezHistoryDetail() {
		return idPrivezHistoryDetail;
	}

	public void setIdPrivezHistoryDetail(Long idPrivezHistoryDetail) {
		this.idPrivezHistoryDetail = idPrivezHistoryDetail;
	}
	
	@Column(name="ID_NNPRIVEZ_HISTORY")
	public Long getIdNnprivezHistory() {
		return idNnprivezHistory;
	}
	
	public void setIdNnprivezHistory(Long idNnprivezHistory) {
		this.idNnprivezHistory = idNnprivezHistory;
	}
	
	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}
	
	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	@Column(name="OCCUPANCY_STATISTICS")
	public String getOccupancyStatistics() {
		return occupancyStatistics;
	}
	
	public void setOccupancyStatistics(String occupancyStatistics) {
		this.occupancyStatistics = occupancyStatistics;
	}
}
