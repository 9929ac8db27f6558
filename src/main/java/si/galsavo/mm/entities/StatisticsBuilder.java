/*
 * Maps rows of STATISTICS_BUILDER, each keyed by a builder type and a source record id and
 * carrying a username, and defines the named queries that find candidate records. The four source
 * queries use JPQL constructor expressions. They return StatisticsBuilder instances tagged with a
 * type label and the username 'INFO' instead of reading this table. Callers look queries up
 * through the QUERY_NAME_ constants, which must stay equal to the name attributes below.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name="STATISTICS_BUILDER")

@NamedQueries({
	// The first three queries read this table; getByIdAndType reaches into the embedded key as
	// s.id.builderType and s.id.builderId. The source queries share one filter: dated on or after
	// :date, nonzero amount, service code flagged berthIncome = 'Y', and no matching id in
	// MStoritveIncome. The IS NOT NULL in each subquery keeps NULLs out of NOT IN, which would
	// otherwise match nothing. SALDKONT groups by idSaldkont so a document with several RacunData
	// lines gives one row, and RACUN_DATA takes its candidates from the VStIncomeMismatch join.
	@NamedQuery(name=StatisticsBuilder.QUERY_NAME_GET_ALL, 
		query="SELECT s FROM StatisticsBuilder s"),
	@NamedQuery(name=StatisticsBuilder.QUERY_NAME_GET_BY_ID_AND_TYPE, 
		query="SELECT s FROM StatisticsBuilder s "
			+ "WHERE s.id.builderType = :type "
			+ "AND s.id.builderId = :id"),
	@NamedQuery(name=StatisticsBuilder.QUERY_NAME_GET_BY_USERNAME, 
		query="SELECT s FROM StatisticsBuilder s "
		+ "WHERE s.username = :username"),
	@NamedQuery(name=StatisticsBuilder.QUERY_NAME_GET_M_STORITVE, 
		query = "SELECT NEW si.galsavo.mm.entities.StatisticsBuilder('M_STORITVE', S.idStoritve, 'INFO') "
				+ "FROM MStoritve S "
				+ " WHERE (S.datumOd >= :date) "
				+ "AND (S.idStoritve NOT IN (SELECT I.idStoritve FROM MStoritveIncome I WHERE I.idStoritve IS NOT NULL)) "
				+ " AND (S.NRacuna IS NULL) "
				+ "AND (S.storitev in (select SS.sifra from MNnstomar SS where SS.berthIncome='Y')) "
				+ "AND (S.znesek <> 0)"),
	@NamedQuery(name=StatisticsBuilder.QUERY_NAME_GET_M_VZORCI_PS, 
		query = "SELECT NEW si.galsavo.mm.entities.StatisticsBuilder('M_VZORCI_PS', S.idVps, 'INFO') "
				+ "FROM MVzorciPs S "
				+ " WHERE (S.datumZacetka >= :date) "
				+ "AND S.skupaj <> 0 "
				+ "AND S.storno is NULL "
				+ "AND S.idVps NOT IN (SELECT I.idVps FROM MStoritveIncome I WHERE I.idVps IS NOT NULL) "
				+ "AND (S.storitev in (select SS.sifra from MNnstomar SS where SS.berthIncome='Y'))"),
	@NamedQuery(name=StatisticsBuilder.QUERY_NAME_GET_SALDKONT, 
		query = "SELECT NEW si.galsavo.mm.entities.StatisticsBuilder('SALDKONT', S.idSaldkont, 'INFO') "
				+ "FROM RacunData S, Saldkont SK "
				+ " WHERE S.idSaldkont = SK.idSaldkont "
				+ "AND SK.vrstaRacuna in ('POS', 'RAC', 'DOB') "
				+ "AND (SK.datum >= :date) "
				+ "AND (S.idRacunData NOT IN (SELECT I.idRacunData FROM MStoritveIncome I WHERE I.idRacunData IS NOT NULL)) "
				+ " AND ((S.idStoritve is null) or (S.idStoritve in (select ST.idStoritve from MStoritve ST where ST.storitev in (select SS.sifra from MNnstomar SS where SS.berthIncome='Y')))) "
				+ "AND (S.znesek<>0) "
				+ "GROUP BY S.idSaldkont"),
    @NamedQuery(name = StatisticsBuilder.QUERY_NAME_GET_RACUN_DATA_MISMATCH,
            query = "SELECT NEW si.galsavo.mm.entities.StatisticsBuilder('RACUN_DATA', S.idRacunData, 'INFO') "
                + "FROM VStIncomeMismatch V, RacunData S "
                + " WHERE V.idRacunData=S.idRacunData "
                + "AND V.datum >= :date "
                + "AND (S.znesek<>0) "
                + "AND ((S.idStoritve is null) or (S.idStoritve in (select ST.idStoritve from MStoritve ST where ST.storitev in (select SS.sifra from MNnstomar SS where SS.berthIncome='Y'))))")
})
public class StatisticsBuilder implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL = "StatisticsBuilder.getAll";
	public static final String QUERY_NAME_GET_BY_ID_AND_TYPE = "StatisticsBuilder.getByIdAndType";
	public static final String QUERY_NAME_GET_BY_USERNAME = "StatisticsBuilder.getByUsername";
	
	public static final String QUERY_NAME_GET_M_STORITVE = "StatisticsBuilder.getMStoritve";
	public static final String QUERY_NAME_GET_M_VZORCI_PS = "StatisticsBuilder.getMVzorciPs";
	public static final String QUERY_NAME_GET_SALDKONT = "StatisticsBuilder.getSaldkont";
    public static final String QUERY_NAME_GET_RACUN_DATA_MISMATCH = "StatisticsBuilder.getSaldkontMismatch";

	private StatisticsBuilderPK id;
	private String username;


	// No-argument constructor JPA needs to instantiate rows loaded from the table.
	public StatisticsBuilder() {}

	// Target of the JPQL NEW expressions, so its (String, Long, String) signature must keep
	// matching the selected values; for example ('SALDKONT', 42, 'INFO') builds key SALDKONT/42
	// with username INFO.
	public StatisticsBuilder(String builderType, Long builderId, String username) {
		StatisticsBuilderPK pk = new StatisticsBuilderPK();
		pk.setBuilderType(builderType);
		pk.setBuilderId(builderId);
		this.id = pk;
		this.username = username;
	}

	// Annotating the getter puts the entity in property access mode, so further mapping
	// annotations belong on getters, not fields.
	@EmbeddedId
	public StatisticsBuilderPK getId() {
		return id;
	}

	public void setId(StatisticsBuilderPK id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}


}
