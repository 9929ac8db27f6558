/*
 * Maps SALDKONT_IZPISEK_DETAIL rows, each linking an idSaldkont value and an idKupcaOrg value to
 * the idSaldkontIzpisek of a SaldkontIzpisek row. These links are plain Long columns, not JPA
 * relationships, so there is no join, fetch or cascade, and callers set and resolve them
 * themselves.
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
@Table(name = "SALDKONT_IZPISEK_DETAIL")
public class SaldkontIzpisekDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long idSaldkontIzpisekDetail;
	private Long idKupcaOrg;
	private Long idSaldkont;
	private Long idSaldkontIzpisek;

	public SaldkontIzpisekDetail() {
		super();
	}

	/**
	 * Uses its own sequence with the same one-value-per-insert scheme as SaldkontIzpisek, and the
	 * id is null until persist.
	 */
	@Id
    @SequenceGenerator(name="SALDKONT_IZPISEK_DETAIL_IDSALDKONTIZPISEKDETAIL_GENERATOR", sequenceName = "SALDKONT_IZPISEK_DETAIL_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SALDKONT_IZPISEK_DETAIL_IDSALDKONTIZPISEKDETAIL_GENERATOR")
	@Column(name="ID_SALDKONT_IZPISEK_DETAIL")
	public Long getIdSaldkontIzpisekDetail() {
		return idSaldkontIzpisekDetail;
	}

	public void setIdSaldkontIzpisekDetail(Long idSaldkontIzpisekDetail) {
		this.idSaldkontIzpisekDetail = idSaldkontIzpisekDetail;
	}

	@Column(name="ID_KUPCA_ORG")
	public Long getIdKupcaOrg() {
		return idKupcaOrg;
	}

	public void setIdKupcaOrg(Long idKupcaOrg) {
		this.idKupcaOrg = idKupcaOrg;
	}

	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	/**
	 * Holds the key of a SaldkontIzpisek row. JPA does not check that such a row exists, because
	 * no relationship is mapped.
	 */
	@Column(name="ID_SALDKONT_IZPISEK")
	public Long getIdSaldkontIzpisek() {
		return idSaldkontIzpisek;
	}

	public void setIdSaldkontIzpisek(Long idSaldkontIzpisek) {
		this.idSaldkontIzpisek = idSaldkontIzpisek;
	}
}
