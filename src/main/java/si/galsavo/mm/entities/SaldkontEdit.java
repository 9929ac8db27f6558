/*
 * Maps table SALDKONT_EDIT. Each row holds idSaldkont, idKupca, nRacuna, a username, a creation
 * date and an act flag. Both named queries return only rows whose act equals 'Y', filtering on
 * either idSaldkont or idKupca. Rows with any other act value, including null, never appear in
 * their results.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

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
@Table(name="SALDKONT_EDIT")
@NamedQueries({
	@NamedQuery(name = SaldkontEdit.QUERY_NAME_GET_ACTIVE_BY_ID_SALDKONT,
			query = "SELECT s FROM SaldkontEdit s WHERE s.idSaldkont = :idSaldkont AND s.act = 'Y'"),
	@NamedQuery(name = SaldkontEdit.QUERY_NAME_GET_ACTIVE_BY_ID_KUPCA,
	query = "SELECT s FROM SaldkontEdit s WHERE s.idKupca = :idKupca AND s.act = 'Y'")
})
public class SaldkontEdit implements Serializable {
	private static final long serialVersionUID = 1L;
	// Unlike the other entities here, these query names carry no entity prefix. Named-query names
	// are shared across the persistence unit, so another entity declaring the same name would
	// collide with them.
	public static final String QUERY_NAME_GET_ACTIVE_BY_ID_SALDKONT = "getActiveByIdSaldkont";
	public static final String QUERY_NAME_GET_ACTIVE_BY_ID_KUPCA = "getActiveByIdKupca";

	private Long idSaldkontEdit;
	private String act;
	private LocalDate dateCreate;
	private Long idKupca;
	private Long idSaldkont;
	private String nRacuna;
	private String username;

	public SaldkontEdit() {
		//NO ARGUMENTS CONSTRUCTOR
	}

	// The argument order differs from the field order: idSaldkont comes before nRacuna and
	// idKupca, and act is last. Swapping two Long or two String arguments still compiles and
	// silently stores the wrong columns.
	public SaldkontEdit(Long idSaldkontEdit, Long idSaldkont, String nRacuna, Long idKupca, LocalDate dateCreate, String username, String act) {
		this.idSaldkontEdit = idSaldkontEdit;
		this.idSaldkont = idSaldkont;
		this.nRacuna = nRacuna;
		this.idKupca = idKupca;
		this.dateCreate = dateCreate;
		this.username = username;
		this.act = act;
	}

	// One value is drawn from SALDKONT_EDIT_SEQ per insert because allocationSize is 1.
	@Id
	@SequenceGenerator(name="SALDKONT_EDIT_IDSALDKONTEDIT_GENERATOR", sequenceName="SALDKONT_EDIT_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SALDKONT_EDIT_IDSALDKONTEDIT_GENERATOR")
	@Column(name="ID_SALDKONT_EDIT")
	public Long getIdSaldkontEdit() {
		return idSaldkontEdit;
	}

	public void setIdSaldkontEdit(Long idSaldkontEdit) {
		this.idSaldkontEdit = idSaldkontEdit;
	}

	// act and username have no @Column and map to default columns named after their properties;
	// act is the value both named queries compare with 'Y'.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// This dateCreate is a LocalDate, so unlike the LocalDateTime of the same name in
	// SaldkontAutopay it keeps no time of day.
	@Column(name="DATE_CREATE")
	public LocalDate getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDate dateCreate) {
		this.dateCreate = dateCreate;
	}

	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name="N_RACUNA")
	public String getNRacuna() {
		return nRacuna;
	}

	public void setNRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
