/*
 * Maps MEMB_COMMITTEES rows, each linking an idKupca to an idCommittee with a sifraCommPos code
 * and an akt flag. Every non-id column is named explicitly, and no queries or UI annotations are
 * declared.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "MEMB_COMMITTEES")
public class MembCommittee implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Property-name constants that match the getters, for example ID_COMMITTEE = "idCommittee" for
	 * getIdCommittee.
	 */
	public static final String ID = "id";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_COMMITTEE = "idCommittee";
	public static final String SIFRA_COMM_POS = "sifraCommPos";
	public static final String AKT = "akt";

	private Long id;
	private Long idKupca;
	private Long idCommittee;
	private String sifraCommPos;
	private String akt;
	
	/**
	 * No constructor is written, so JPA uses the implicit no-argument one. The id comes from
	 * MEMB_COMMITTEES_SEQ at persist time, one value per insert, and is null before that.
	 */
	@Id
	@SequenceGenerator(name = "MEMB_COMMITTEES_ID_GENERATOR", sequenceName = "MEMB_COMMITTEES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MEMB_COMMITTEES_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name="ID_COMMITTEE")
	public Long getIdCommittee() {
		return idCommittee;
	}

	public void setIdCommittee(Long idCommittee) {
		this.idCommittee = idCommittee;
	}

	@Column(name="SIFRA_COMM_POS")
	public String getSifraCommPos() {
		return sifraCommPos;
	}

	public void setSifraCommPos(String sifraCommPos) {
		this.sifraCommPos = sifraCommPos;
	}

	@Column(name="AKT")
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	
}
