/*
 * Maps MEMB_CLUB rows that link an idKupca to a club code sifraKluba, carrying akt and clan flags,
 * and declares two JPQL lookups by idKupca. The second lookup joins Nnclub inside the query by
 * comparing sifraKluba with N.sifra, because no relation is mapped on the entity.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "MEMB_CLUB")
@NamedQueries({
	// The first query returns all rows of the idKupca with akt Y. The second also requires clan Y
	// and a joined Nnclub whose tip equals :tipKluba and whose own akt is Y, so a row with clan N
	// is excluded even when akt is Y.
	@NamedQuery(name = MembClub.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA,
		query = "SELECT M FROM MembClub M " + 
				"WHERE M.idKupca = :idKupca " +
				"AND M.akt = 'Y'"),
	@NamedQuery(name = MembClub.QUERY_NAME_GET_ALL_CURRENT_BY_ID_KUPCA_AND_TIP_KLUBA,
		query = "SELECT M FROM MembClub M, Nnclub N " + 
				"WHERE M.idKupca = :idKupca " +
				"AND M.akt = 'Y' " +
				"AND M.clan = 'Y'" +
				"AND M.sifraKluba = N.sifra " + 
				"AND N.tip = :tipKluba " +
				"AND N.akt = 'Y'")
})
public class MembClub implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA = "MembClub.getAllActiveByIdKupca";
	public static final String QUERY_NAME_GET_ALL_CURRENT_BY_ID_KUPCA_AND_TIP_KLUBA = "MembClub.getAllCurrentByIdKupcaAndTipKluba";

	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String ID_KUPCA = "idKupca";
	public static final String SIFRA_KLUBA = "sifraKluba";
	public static final String IME_KLUBA = "imeKluba";
	public static final String CLAN = "clan";

	private Long id;
	private String akt;
	private Long idKupca;
	private String sifraKluba;
	private String imeKluba;
	private String clan;
	
	// JPA needs this no-argument constructor to instantiate loaded rows.
	public MembClub(){
		//initiation of an empty entity
	}
	
	// The id is drawn from MEMB_CLUB_ID_SEQ at persist time, one value per insert.
	@Id
	@SequenceGenerator(name = "MEMB_CLUB_ID_GENERATOR", sequenceName = "MEMB_CLUB_ID_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MEMB_CLUB_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// akt has no @Column, so it maps to the default column name taken from the property, and the
	// queries reach it as M.akt.
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name="SIFRA_KLUBA")
	public String getSifraKluba() {
		return sifraKluba;
	}

	public void setSifraKluba(String sifraKluba) {
		this.sifraKluba = sifraKluba;
	}

	// Only imeKluba and clan carry form annotations. The check box for clan is backed by the
	// Strings Y and N and is 250 points wide.
	@Column(name="IME_KLUBA")
	@FormProperties(captionKey = "CLUB_NAME", fieldType = FieldType.TEXT_FIELD)
	public String getImeKluba() {
		return imeKluba;
	}

	public void setImeKluba(String imeKluba) {
		this.imeKluba = imeKluba;
	}

	@Column(name="CLAN")
	@FormProperties(captionKey = "MEMBER_NS", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"},
			widthPoints = 250)
	public String getClan() {
		return clan;
	}

	public void setClan(String clan) {
		this.clan = clan;
	}

	
}
