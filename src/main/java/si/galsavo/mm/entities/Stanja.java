/*
 * A JPA entity keyed by the composite StanjaPK (idDn plus sifra), holding a date, a time kept as
 * text, a comment and the creating user. Its one named query joins these rows to Opiservis on
 * sifra for a given idDn. The query builds StanjaViewData objects that add the Opiservis
 * description, and DISTINCT drops duplicate results.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries({
// Callers must bind :idDn. A row whose sifra has no Opiservis match is left out by the inner join.
@NamedQuery(name=Stanja.QUERY_NAME_GET_STANJA_VIEW_DATA_BY_ID_DN, query="SELECT DISTINCT NEW si.galsavo.mm.utils.data.StanjaViewData("
		+ "S.id.idDn, S.id.sifra,S.datum, S.cas, S.komentar, S.userKreiranja, O.opis) FROM Stanja S, Opiservis O WHERE S.id.sifra = O.sifra AND S.id.idDn = :idDn")
})
public class Stanja implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_STANJA_VIEW_DATA_BY_ID_DN = "Stanja.getStanjaViewDataByIdDn";
	
	private StanjaPK id;
	private LocalDate datum;
	private String cas;
	private String komentar;
	private String userKreiranja;

	// The key is embedded, and the mapping sits on getters. Columns for datum, cas and komentar
	// take default names, and only userKreiranja is renamed, to USER_KREIRANJA.
	@EmbeddedId
	public StanjaPK getId() {
		return this.id;
	}
	
	public void setId(StanjaPK id) {
		this.id = id;
	}
	public String getCas() {
		return cas;
	}

	public void setCas(String cas) {
		this.cas = cas;
	}

	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
}
