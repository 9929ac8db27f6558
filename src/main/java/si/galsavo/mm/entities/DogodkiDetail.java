/*
 * Maps rows of DOGODKI_DETAIL, each linking one event row through idDogodka to a berth id. Two
 * named queries load these rows, either for one event or for the highest-numbered event of a
 * vessel and category.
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

/**
 * The persistent class for the DOGODKI_DETAIL database table.
 * 
 */
@Entity
@Table(name="DOGODKI_DETAIL")
@NamedQueries( {
		// The second query first takes the MAX of Dogodki ids for the vessel and category, then
		// returns every detail row of that single event. For example, events 40 and 57 for the
		// same vessel and category give only the details of 57. If no event matches, the subquery
		// yields null, the equality matches nothing, and the list is empty.
		@NamedQuery(name=DogodkiDetail.QUERY_NAME_GET_ALL_BY_ID_DOGODKA, query="SELECT D FROM DogodkiDetail D WHERE D.idDogodka = :idDogodka"),
		@NamedQuery(name=DogodkiDetail.QUERY_NAME_GET_ALL_LAST_BY_ID_PLOVILA_AND_KATEGORIJA_DOGODKA, 
			query="SELECT DD FROM DogodkiDetail DD WHERE DD.idDogodka = (SELECT MAX(D.id) FROM Dogodki D WHERE D.idPlovila = :idPlovila AND D.kategorijaDogodka = :kategorijaDogodka) ")
})
public class DogodkiDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_ID_DOGODKA = "DogodkiDetail.getAllByIdDogodka";
	public static final String QUERY_NAME_GET_ALL_LAST_BY_ID_PLOVILA_AND_KATEGORIJA_DOGODKA = "DogodkiDetail.getAllLastByIdPlovilaAndKategorijaDogodka";
	
	public static final String ID_DOGODKI_DETAIL = "idDogodkiDetail";
	public static final String ID_DOGODKA = "idDogodka";
	public static final String ID_PRIVEZ = "idPrivez";

	private Long idDogodkiDetail;
	private Long idDogodka;
	private Long idPrivez;

	public DogodkiDetail() {
		//Empty constructor
	}

	// Ids come from DOGODKI_DETAIL_SEQ, one sequence value per inserted row.
	@Id
	@SequenceGenerator(name="DOGODKI_DETAIL_IDDOGODKIDETAIL_GENERATOR", sequenceName="DOGODKI_DETAIL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="DOGODKI_DETAIL_IDDOGODKIDETAIL_GENERATOR")
	@Column(name="ID_DOGODKI_DETAIL")
	public Long getIdDogodkiDetail() {
		return idDogodkiDetail;
	}

	public void setIdDogodkiDetail(Long idDogodkiDetail) {
		this.idDogodkiDetail = idDogodkiDetail;
	}

	@Column(name="ID_DOGODKA")
	public Long getIdDogodka() {
		return idDogodka;
	}

	public void setIdDogodka(Long idDogodka) {
		this.idDogodka = idDogodka;
	}

	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

}
