/*
 * Maps a link row in REZERVAC_GROUP_DETAIL that ties one reservation id to one group id, both held
 * as plain Long columns with no JPA relationship. Three named JPQL queries are declared on it: a
 * count of links for a group, the Rezervac entities in a group, and the RezervacGroup rows that
 * contain a given reservation. The two join queries list both entities in FROM and match ids in
 * WHERE, since there are no mapped associations to navigate. Callers run them by name through the
 * constants, binding the named parameter each query shows.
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
import javax.persistence.Table;

@Entity
@Table(name="REZERVAC_GROUP_DETAIL")
@NamedQueries({
	// Returns a single Long count, so a group with no detail rows gives 0 rather than null.
	@NamedQuery(name=RezervacGroupDetail.QUERY_NAME_GET_COUNT_BY_ID_REZERVAC_GROUP,
            	query	="SELECT COUNT(RGD) "
                		+"FROM RezervacGroupDetail RGD "
                		+"WHERE RGD.idRezervacGroup = :idRezervacGroup"),
    @NamedQuery(name=RezervacGroupDetail.QUERY_NAME_GET_ALL_REZERVAC_BY_ID_REZERVAC_GROUP,
    			query	="SELECT R "
	        			+"FROM RezervacGroupDetail RGD, Rezervac R "
	        			+"WHERE R.id = RGD.idRezervac "
	        			+"AND RGD.idRezervacGroup = :idRezervacGroup"),
    @NamedQuery(name=RezervacGroupDetail.QUERY_NAME_GET_REZERVAC_GROUP_BY_ID_REZERVAC,
    			query	="SELECT RG "
	    				+"FROM RezervacGroup RG, RezervacGroupDetail RGD "
				    	+"WHERE RG.id = RGD.idRezervacGroup "
				    	+"AND RGD.idRezervac = :idRezervac")
})
public class RezervacGroupDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	// These strings are both the annotation names and what callers pass to run the queries, so
	// they must stay identical. Named query names share one namespace across the persistence unit,
	// and the entity-name prefix keeps them distinct.
	public static final String QUERY_NAME_GET_COUNT_BY_ID_REZERVAC_GROUP = "RezervacGroupDetail.countByIdRezervacGroup";	
	public static final String QUERY_NAME_GET_ALL_REZERVAC_BY_ID_REZERVAC_GROUP = "RezervacGroupDetail.getAllRezervacByIdRezervacGroup";
	public static final String QUERY_NAME_GET_REZERVAC_GROUP_BY_ID_REZERVAC = "RezervacGroupDetail.getRezervacGroupByIdRezervac";

	public static final String ID = "id";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String ID_REZERVAC_GROUP = "idRezervacGroup";
	
	private Long id;
	private Long idRezervac;
	private Long idRezervacGroup;
	
	@Id
	@SequenceGenerator(name="REZERVAC_GROUP_DETAIL_ID_GENERATOR", sequenceName="REZERVAC_GROUP_DETAIL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="REZERVAC_GROUP_DETAIL_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	@Column(name="ID_REZERVAC_GROUP")
	public Long getIdRezervacGroup() {
		return idRezervacGroup;
	}

	public void setIdRezervacGroup(Long idRezervacGroup) {
		this.idRezervacGroup = idRezervacGroup;
	}
	
	
}
