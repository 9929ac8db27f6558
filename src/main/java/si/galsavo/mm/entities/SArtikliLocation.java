/*
 * Maps a link between an idArtikel and an nnlocationId as a JPA entity with its own
 * sequence-generated id. Its one named query returns every link row for a given idArtikel.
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
@Table(name="S_ARTIKLI_LOCATION")
@NamedQueries(@NamedQuery(name=SArtikliLocation.QUERY_NAME_GET_ALL_BY_ID_ARTIKEL,
	query="SELECT S FROM SArtikliLocation S WHERE S.idArtikel = :idArtikel"))
public class SArtikliLocation implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_ID_ARTIKEL = "SArtikliLocation.getAllByIdArtikel";
	
	public static final String ID_ARTIKLI_LOCATION = "idArtikliLocation";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_ARTIKEL = "idArtikel";
	
	private Long idArtikliLocation;
	private Long idArtikel;
	private Long nnlocationId;

	public SArtikliLocation() {
		//nothing
	}
	
	/**
	 * Leaves idArtikliLocation null so the sequence generator assigns it on persist. The
	 * no-argument constructor is kept for JPA.
	 */
	public SArtikliLocation(Long idArtikel, Long nnlocationId) {
		this.idArtikel = idArtikel;
		this.nnlocationId = nnlocationId;
	}
	
	/**
	 * allocationSize=1 takes one S_ARTIKLI_LOCATION_SEQ value per insert. This mapping declares
	 * nothing against two rows with the same idArtikel and nnlocationId, so the query can return
	 * both.
	 */
	@Id
	@SequenceGenerator(name="S_ARTIKLI_LOCATION_IDARTIKLILOCATION_GENERATOR", sequenceName="S_ARTIKLI_LOCATION_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="S_ARTIKLI_LOCATION_IDARTIKLILOCATION_GENERATOR")
	@Column(name="ID_ARTIKLI_LOCATION")
	public Long getIdArtikliLocation() {
		return idArtikliLocation;
	}

	public void setIdArtikliLocation(Long idArtikliLocation) {
		this.idArtikliLocation = idArtikliLocation;
	}

	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
}
