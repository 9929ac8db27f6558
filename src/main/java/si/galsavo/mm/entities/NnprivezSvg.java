/*
 * Maps NNPRIVEZ_SVG rows keyed by ID_PRIVEZ, with one row per id, holding ROT_DEGREES, TRANS_X,
 * TRANS_Y, sirina and dolzina. All of them are BigDecimal, so decimal values stay exact and a
 * missing value stays null.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "NNPRIVEZ_SVG")
public class NnprivezSvg implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long idPrivez;
	private BigDecimal rotDegrees;
	private BigDecimal transX;
	private BigDecimal transY;
	private BigDecimal sirina;
	private BigDecimal dolzina;

	/**
	 * JPA creates the entity through this no-argument constructor before it calls the setters.
	 */
	public NnprivezSvg() {
	}

	@Id
	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name="ROT_DEGREES")
	public BigDecimal getRotDegrees() {
		return rotDegrees;
	}

	public void setRotDegrees(BigDecimal rotDegrees) {
		this.rotDegrees = rotDegrees;
	}

	@Column(name="TRANS_X")
	public BigDecimal getTransX() {
		return transX;
	}

	public void setTransX(BigDecimal transX) {
		this.transX = transX;
	}

	@Column(name="TRANS_Y")
	public BigDecimal getTransY() {
		return transY;
	}

	public void setTransY(BigDecimal transY) {
		this.transY = transY;
	}

	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}

	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}
}
