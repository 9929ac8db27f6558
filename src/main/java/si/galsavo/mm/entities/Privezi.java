/*
 * Maps one row of the Privezi entity, which ties an idPlovila and an idPrivez to an optional
 * idPogodbe, and holds the JPQL that reads, counts and deletes these rows. Rows with a null
 * idPogodbe are the ones the TEMPORARY queries select. Rows with an idPogodbe point to an MPogodbe
 * row, whose status and dates decide which count as active. Each QUERY_NAME constant is the key
 * for running its query by name. The JPA annotations sit on the getters, so the provider reads and
 * writes state through the getter and setter pairs.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;

@Entity
@NamedQueries({
	// "Active contract berths" means the contract status is 'A' or 'O' and today lies between the
	// start and the expected end, with a null date treated as open. TRUNC(CURRENT_DATE) drops the
	// time, so the end date counts for the whole day.
	@NamedQuery(name = Privezi.QUERY_NAME_COUNT_BY_ID_PLOVILA_TEMPORARY, query = "SELECT COUNT(P) FROM Privezi P WHERE P.idPlovila = :idPlovila AND P.idPogodbe IS NULL"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_TEMPORARY, query = "SELECT P FROM Privezi P WHERE P.idPlovila = :idPlovila AND P.idPogodbe IS NULL ORDER BY P.idPrivezi ASC"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_CONTRACT, query = "SELECT P FROM Privezi P WHERE P.idPlovila = :idPlovila AND P.idPogodbe IS NOT NULL ORDER BY P.idPrivezi ASC"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_ALL_BY_ID_POGODBE, query = "SELECT P FROM Privezi P WHERE P.idPogodbe = :idPogodbe ORDER BY P.idPrivez"),
	@NamedQuery(name=Privezi.QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST, 
		query="SELECT P FROM Privezi P WHERE P.idPogodbe IN :idPogodbeList"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_ALL_BY_ID_POGODBE_AND_ID_PLOVILA, query = "SELECT P FROM Privezi P WHERE P.idPogodbe = :idPogodbe AND P.idPlovila = :idPlovila"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_ALL_BY_ID_POGODBE_AND_NULL_ID_PLOVILA, query = "SELECT P FROM Privezi P WHERE P.idPogodbe = :idPogodbe AND P.idPlovila IS NULL ORDER BY P.idPrivez"),
	@NamedQuery(name = Privezi.QUERY_NAME_COUNT_ALL_VESSELS, query = "SELECT COUNT(P) FROM Privezi P WHERE P.idPlovila IS NOT NULL AND P.idPogodbe IS NULL"),
	@NamedQuery(name = Privezi.QUERY_NAME_COUNT_ALL_ACTIVE_CONTRACT_BERTHS_BY_ID_PLOVILA, query = "SELECT COUNT(P) FROM Privezi P WHERE P.idPlovila = :idPlovila AND P.idPogodbe IS NOT NULL "
			+ "AND P.idPogodbe IN (SELECT M.idPogodbe FROM MPogodbe M WHERE M.idPlovila = :idPlovila AND M.status IN ('A', 'O') "
			+ "AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) )"),
	@NamedQuery(name = Privezi.QUERY_NAME_COUNT_ALL_CONTRACT_BERTHS_BY_ID_PLOVILA, query = "SELECT COUNT(P) FROM Privezi P WHERE P.idPlovila = :idPlovila AND P.idPogodbe IS NOT NULL"),
	@NamedQuery(name = Privezi.QUERY_NAME_COUNT_ALL_CONTRACT_BERTHS_BY_ID_POGODBE, query = "SELECT COUNT(P) FROM Privezi P WHERE P.idPogodbe = :idPogodbe"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_ALL_CONTRACT_BERTHS_BY_ID_PRIVEZ, query = "SELECT P FROM Privezi P WHERE P.idPrivez = :idPrivez AND P.idPogodbe IS NOT NULL"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_ALL_PLOVILA_BY_ID_PRIVEZ_TEMPORARY, query = "SELECT P FROM Plovila P, Privezi PR WHERE P.id = PR.idPlovila AND PR.idPrivez = :idPrivez AND PR.idPogodbe IS NULL"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_PLOVILA_ID_LIST_BY_ID_PRIVEZ_TEMPORARY_ON_ONE_BERTH, query = "SELECT P.id FROM Plovila P, Privezi PR WHERE P.id = PR.idPlovila AND PR.idPrivez = :idPrivez AND PR.idPogodbe IS NULL "
			+ "AND P.id IN (SELECT P2.idPlovila FROM Privezi P2 WHERE P2.idPogodbe IS NULL GROUP BY P2.idPlovila HAVING COUNT(P2.idPrivez) = 1) "
			+ "GROUP BY P.id"),
	@NamedQuery(name = Privezi.QUERY_NAME_GET_ALL_TEMPORARY_MULTIPLE_BERTHS_BY_ID_PRIVEZ_LIST, query = "SELECT P FROM Privezi P "
			+ "WHERE P.idPlovila IN (SELECT P2.idPlovila FROM Privezi P2 WHERE P2.idPogodbe IS NULL GROUP BY P2.idPlovila HAVING COUNT(P2.idPrivez) > 1) AND P.idPrivez IN :idPrivezList"),
	@NamedQuery(name = Privezi.QUERY_NAME_DELETE_INACTIVE_CONTRACTS, query = "DELETE FROM Privezi P WHERE P.idPogodbe IS NOT NULL AND P.idPogodbe IN "
			+ "(SELECT M.idPogodbe FROM MPogodbe M WHERE M.status NOT IN ('O', 'A')) "),
	@NamedQuery(name = Privezi.QUERY_NAME_DELETE_INACTIVE_CONTRACTS_FOR_VESSEL, query = "DELETE FROM Privezi P WHERE P.idPogodbe IS NOT NULL AND P.idPogodbe IN "
			+ "(SELECT M.idPogodbe FROM MPogodbe M WHERE M.status NOT IN ('O', 'A') AND M.idPlovila=:idPlovila)"),
	@NamedQuery(name = Privezi.QUERY_NAME_DELETE_ALL_BY_ID_POGODBE_AND_NULL_ID_PLOVILA, query = "DELETE FROM Privezi P WHERE P.idPogodbe = :idPogodbe AND P.idPlovila IS NULL"),
	@NamedQuery(name = Privezi.QUERY_NAME_DELETE_ALL_BY_ID_POGODBE_AND_ID_PLOVILA, query = "DELETE FROM Privezi P WHERE P.idPogodbe = :idPogodbe AND P.idPlovila = :idPlovila")
})
public class Privezi implements Serializable {
	
	private static final long serialVersionUID = 1L;
	// Each value must equal the name in its @NamedQuery above, or lookup by this constant fails.
	public static final String QUERY_NAME_COUNT_BY_ID_PLOVILA_TEMPORARY = "Privezi.countByIdPlovilaTemporary";
	// Sorted by idPrivezi, while the idPogodbe lookups sort by idPrivez instead.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_TEMPORARY = "Privezi.getAllByIdPlovilaTemporary";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_CONTRACT = "Privezi.getAllByIdPlovilaContract";
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE = "Privezi.getAllByIdPogodbe";
	// Binds a collection to :idPogodbeList and returns rows in no set order, because the query has
	// no ORDER BY.
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST = "Privezi.getAllByIdPogodbeList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE_AND_ID_PLOVILA = "Privezi.getAllByIdPogodbeAndIdPlovila";
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE_AND_NULL_ID_PLOVILA = "Privezi.getAllByIdPogodbeAndNullIdPlovila";
	// Counts rows, not distinct idPlovila values: one idPlovila on two rows with a null idPogodbe
	// adds 2.
	public static final String QUERY_NAME_COUNT_ALL_VESSELS = "Privezi.countAllVessels";
	// Both idPlovila filters take the same parameter, so a row counts only if its idPogodbe
	// belongs to an MPogodbe of that same idPlovila. Example: status 'A', datumZacetka yesterday
	// and predvideniDatumKonca today counts.
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_CONTRACT_BERTHS_BY_ID_PLOVILA = "Privezi.countAllActiveContractBerthsByIdPlovila";
	// Counts every row with an idPogodbe for the idPlovila, whatever the MPogodbe status or dates.
	public static final String QUERY_NAME_COUNT_ALL_CONTRACT_BERTHS_BY_ID_PLOVILA = "Privezi.countAllContractBerthsByIdPlovila";
	public static final String QUERY_NAME_COUNT_ALL_CONTRACT_BERTHS_BY_ID_POGODBE = "Privezi.countAllContractBerthsByIdPogodbe";
	public static final String QUERY_NAME_GET_ALL_CONTRACT_BERTHS_BY_ID_PRIVEZ = "Privezi.getAllContractBerthsByIdPrivez";
	// Returns Plovila entities through a join. With no DISTINCT, a Plovila that has two
	// null-idPogodbe rows on the same idPrivez comes back twice.
	public static final String QUERY_NAME_GET_ALL_PLOVILA_BY_ID_PRIVEZ_TEMPORARY = "Privezi.getAllPlovilaByIdPrivezTemporary"; 
	// Keeps only idPlovila values that have exactly one null-idPogodbe row overall, and GROUP BY
	// returns each id once. Example: for :idPrivez 3, idPlovila 7 with rows on idPrivez 3 and 5 is
	// left out, while one with a single row on 3 is returned.
	public static final String QUERY_NAME_GET_PLOVILA_ID_LIST_BY_ID_PRIVEZ_TEMPORARY_ON_ONE_BERTH = "Privezi.getPlovilaIdListByIdPrivezTemporaryOnOneBerth";
	// The subquery picks idPlovila values with more than one null-idPogodbe row. The outer query
	// has no idPogodbe filter, so rows with an idPogodbe for those idPlovila also come back if
	// their idPrivez is in :idPrivezList.
	public static final String QUERY_NAME_GET_ALL_TEMPORARY_MULTIPLE_BERTHS_BY_ID_PRIVEZ_LIST = "Privezi.getAllTemporaryMultipleBerthsByIdPrivezList";
	// A bulk DELETE runs in the database and skips the persistence context, so Privezi instances
	// already loaded for deleted rows stay in memory. An MPogodbe with a null status fails NOT IN,
	// so its rows are kept.
	public static final String QUERY_NAME_DELETE_INACTIVE_CONTRACTS = "Privezi.deleteInactiveContractsForAll";
	// The :idPlovila filter applies to MPogodbe.idPlovila, not to the idPlovila of the Privezi
	// row.
	public static final String QUERY_NAME_DELETE_INACTIVE_CONTRACTS_FOR_VESSEL = "Privezi.deleteInactiveContractsForVessel";
	// Removes the same rows that the matching GET query with a null idPlovila returns.
	public static final String QUERY_NAME_DELETE_ALL_BY_ID_POGODBE_AND_NULL_ID_PLOVILA = "Privezi.deleteByIdPogodbeAndNullIdPlovila";
	public static final String QUERY_NAME_DELETE_ALL_BY_ID_POGODBE_AND_ID_PLOVILA = "Privezi.deleteByIdPogodbeAndIdPlovila";
	
	// These strings equal the getter property names and are used as property ids.
	public static final String ID_PRIVEZI = "idPrivezi";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String CEL_PRIVEZ = "celPrivez";
	public static final String DEL1 = "del1";
	public static final String DEL2 = "del2";
	
	// Null until the provider assigns a PRIVEZI_SEQ value on persist.
	private Long idPrivezi;
	private Long idPlovila;
	// A null value marks the rows that the TEMPORARY queries and COUNT_ALL_VESSELS select. A
	// non-null value ties the row to an MPogodbe in the active and delete queries.
	private Long idPogodbe;
	private Long idPrivez;
	private String celPrivez;
	private String del1;
	private String del2;
	
	// JPA needs this no-argument constructor to build instances when it loads rows.
	public Privezi() {
		
	}
	
	// Argument order follows the field order. idPlovila and idPogodbe are both Long, so swapped
	// arguments still compile.
	public Privezi(Long idPrivezi, Long idPlovila, Long idPogodbe, Long idPrivez, String celPrivez, String del1, String del2) {
		this.idPrivezi = idPrivezi;
		this.idPlovila = idPlovila;
		this.idPogodbe = idPogodbe;
		this.idPrivez = idPrivez;
		this.celPrivez = celPrivez;
		this.del1 = del1;
		this.del2 = del2;
	}
	
	// The copy keeps idPrivezi, so it refers to the same row until the id is cleared.
	public Privezi(Privezi privezi) {
		// A null argument throws NullPointerException on the first getter call.
		this(privezi.getIdPrivezi(), privezi.getIdPlovila(), privezi.getIdPogodbe(), privezi.getIdPrivez(), 
				privezi.getCelPrivez(), privezi.getDel1(), privezi.getDel2());
	}
	
	// allocationSize 1 takes one PRIVEZI_SEQ value per insert, which expects the sequence to step
	// by 1.
	@Id
	@SequenceGenerator(name="PRIVEZI_IDPRIVEZI_GENERATOR", sequenceName="PRIVEZI_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PRIVEZI_IDPRIVEZI_GENERATOR")
	@Column(name = "ID_PRIVEZI")
	public Long getIdPrivezi() {
		return idPrivezi;
	}
	
	public void setIdPrivezi(Long idPrivezi) {
		this.idPrivezi = idPrivezi;
	}

	@Column(name = "CEL_PRIVEZ")
	public String getCelPrivez() {
		return celPrivez;
	}

	public void setCelPrivez(String celPrivez) {
		this.celPrivez = celPrivez;
	}

	// del1 and del2 have no @Column, so they map to columns named after the property by default.
	public String getDel1() {
		return del1;
	}

	public void setDel1(String del1) {
		this.del1 = del1;
	}

	public String getDel2() {
		return del2;
	}

	public void setDel2(String del2) {
		this.del2 = del2;
	}
	
	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
}
