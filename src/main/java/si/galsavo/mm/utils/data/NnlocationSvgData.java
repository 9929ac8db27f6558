/*
 * Holds one mutable record of numeric values (transX, transY, rotDegrees, sirina, dolzina) and
 * strings tied to an nnlocationId, with a plain getter and setter for each field. The constructor
 * fills ten fields, and barvaLokacije and svgOblikaLokacije are set separately afterwards.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class NnlocationSvgData {
	
	private Long id;
	/**
	 * The BigDecimal values are stored as passed, without rounding or null checks; unlike
	 * NnpomolSvgData there is no rounding method here, so any rounding must happen before they are
	 * set.
	 */
	private BigDecimal transX;
	private BigDecimal transY;
	private BigDecimal rotDegrees;
	private BigDecimal sirina;
	private BigDecimal dolzina;
	private Long nnlocationId;
	private String opis;
	private String barva;
	private String svgOblikaTop;
	/**
	 * These two fields are outside the constructor and stay null until their setters run.
	 */
	private String barvaLokacije;
	private String svgOblikaLokacije;
	
	/**
	 * Arguments map one to one onto the first ten fields in declaration order; there is no
	 * no-argument constructor, so every instance starts with these ten values.
	 */
	public NnlocationSvgData(Long id, BigDecimal transX, BigDecimal transY,
			BigDecimal rotDegrees, BigDecimal sirina, BigDecimal dolzina, Long nnlocationId,
			String opis, String barva, String svgOblikaTop) {
		this.id = id;
		this.transX = transX;
		this.transY = transY;
		this.rotDegrees = rotDegrees;
		this.sirina = sirina;
		this.dolzina = dolzina;
		this.nnlocationId = nnlocationId;
		this.opis = opis;
		this.barva = barva;
		this.svgOblikaTop = svgOblikaTop;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public BigDecimal getTransX() {
		return transX;
	}
	
	public void setTransX(BigDecimal transX) {
		this.transX = transX;
	}
	
	public BigDecimal getTransY() {
		return transY;
	}
	
	public void setTransY(BigDecimal transY) {
		this.transY = transY;
	}
	
	public BigDecimal getRotDegrees() {
		return rotDegrees;
	}
	
	public void setRotDegrees(BigDecimal rotDegrees) {
		this.rotDegrees = rotDegrees;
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

	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	public String getSvgOblikaTop() {
		return svgOblikaTop;
	}

	public void setSvgOblikaTop(String svgOblikaTop) {
		this.svgOblikaTop = svgOblikaTop;
	}

	public String getBarvaLokacije() {
		return barvaLokacije;
	}

	public void setBarvaLokacije(String barvaLokacije) {
		this.barvaLokacije = barvaLokacije;
	}

	public String getSvgOblikaLokacije() {
		return svgOblikaLokacije;
	}

	public void setSvgOblikaLokacije(String svgOblikaLokacije) {
		this.svgOblikaLokacije = svgOblikaLokacije;
	}
	
}
