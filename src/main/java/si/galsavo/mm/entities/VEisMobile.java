/*
 * Maps rows of V_EIS_MOBILE to an entity keyed by a composite VEisMobilePK with one amount, and
 * declares three named JPQL queries over it. Callers look queries up by the public name constants,
 * so each constant must stay equal to its @NamedQuery name. The queries reach the key parts
 * through the id path.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@NamedQueries({
	// Adds up znesek per vrsta, year and month for the years bound to :leta, counting a null
	// amount as 0; for example, amounts 10 and null under one key give 10. Each group becomes a
	// VEisMobileSumData, ordered by year and then month.
	@NamedQuery(name = VEisMobile.QUERY_NAME_GET_SUM_ZNESEK_FOR_LETA_GROUPED_BY_VRSTA_LETO_AND_MESEC, query = 
		"SELECT DISTINCT " + 
		"NEW si.galsavo.mm.utils.data.VEisMobileSumData(V.id.vrsta, V.id.leto, V.id.mesec, SUM(NVL(V.znesek,0))) " + 
		"FROM VEisMobile V " + 
		"WHERE V.id.leto IN :leta GROUP BY V.id.vrsta, V.id.leto, V.id.mesec " +
		"ORDER BY V.id.leto, V.id.mesec"
	),
	@NamedQuery(name = VEisMobile.QUERY_NAME_GET_ALL_BY_VRSTA_LETO_AND_MESEC,query = 
		"SELECT V FROM VEisMobile V WHERE "
		+ "V.id.vrsta = :vrsta AND "
		+ "V.id.leto = :leto AND "
		+ "V.id.mesec = :mesec"
	),
	@NamedQuery(name = VEisMobile.QUERY_NAME_GET_ALL_AVAILABLE_YEARS,query = 
		"SELECT DISTINCT(V.id.leto) FROM VEisMobile V "
		+ "ORDER BY V.id.leto DESC"
	),
})
@Table(name = "V_EIS_MOBILE")
public class VEisMobile implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_SUM_ZNESEK_FOR_LETA_GROUPED_BY_VRSTA_LETO_AND_MESEC = "VEisMobile.getSumZnesekForLetaGroupedByVrstaLetoAndMesec";
	public static final String QUERY_NAME_GET_ALL_BY_VRSTA_LETO_AND_MESEC = "VEisMobile.getAllByVrstaLetoAndMesec";
	public static final String QUERY_NAME_GET_ALL_AVAILABLE_YEARS = "VEisMobile.getAllAvailableYears";
	
	private VEisMobilePK id;
	private BigDecimal znesek;
 
    public VEisMobile() {
    	//Default constructor
    }

	@EmbeddedId
	public VEisMobilePK getId() {
        return this.id;
    }

	public void setId(VEisMobilePK id) {
        this.id = id;
    }

	public BigDecimal getZnesek() {
        return this.znesek;
    }

	public void setZnesek(BigDecimal znesek) {
        this.znesek = znesek;
    }

}
