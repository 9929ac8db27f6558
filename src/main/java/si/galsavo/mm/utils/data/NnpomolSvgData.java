/*
 * Holds one mutable record of numeric values and strings identified by sifra and naziv, with a
 * getter and setter for each field. It can start empty or from a fourteen-argument constructor,
 * and barvaPomola and svgOblikaPomola are only filled by setters. getDockType turns the stored
 * nnpomolType code into NnpomolType, and roundAllDecimalNumbers trims all six BigDecimal fields in
 * place to a given number of decimal places.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.enums.NnpomolType;

public class NnpomolSvgData {
	
	private String sifra;
	private String naziv;
	private BigDecimal transX;
	private BigDecimal transY;
	private BigDecimal rotDegrees;
	private BigDecimal sirina;
	private BigDecimal dolzina;
	/**
	 * Stored as a raw code string; getDockType converts it on each call rather than caching the
	 * enum.
	 */
	private String nnpomolType;
	private String barva;
	private String svgOblikaTop;
	private String svgOblikaFront;
	private String hotspot;
	private BigDecimal hotspotZoom;
	/**
	 * transparentnost is a String, not a BigDecimal, so roundAllDecimalNumbers leaves it
	 * untouched.
	 */
	private String transparentnost;
	private String barvaPomola;
	private String svgOblikaPomola;
	
	/**
	 * Leaves every field null; callers fill it through setters, and calling roundAllDecimalNumbers
	 * before that passes nulls to NumberUtils.round.
	 */
	public NnpomolSvgData() {}
	
	/**
	 * Arguments follow field declaration order and are stored as given, so rounding only happens
	 * if roundAllDecimalNumbers is called afterwards.
	 */
	public NnpomolSvgData(String sifra, String naziv, BigDecimal transX, BigDecimal transY,
			BigDecimal rotDegrees, BigDecimal sirina, BigDecimal dolzina,
			String nnpomolType, String barva, String svgOblikaTop,
			String svgOblikaFront, String hotspot, BigDecimal hotspotZoom,
			String transparentnost) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.transX = transX;
		this.transY = transY;
		this.rotDegrees = rotDegrees;
		this.sirina = sirina;
		this.dolzina = dolzina;
		this.nnpomolType = nnpomolType;
		this.barva = barva;
		this.svgOblikaTop = svgOblikaTop;
		this.svgOblikaFront = svgOblikaFront;
		this.hotspot = hotspot;
		this.hotspotZoom = hotspotZoom;
		this.transparentnost = transparentnost;
	}
	
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getNaziv() {
		return naziv;
	}
	
	public void setNaziv(String naziv) {
		this.naziv = naziv;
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

	public String getNnpomolType() {
		return nnpomolType;
	}

	public void setNnpomolType(String nnpomolType) {
		this.nnpomolType = nnpomolType;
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

	public String getSvgOblikaFront() {
		return svgOblikaFront;
	}

	public void setSvgOblikaFront(String svgOblikaFront) {
		this.svgOblikaFront = svgOblikaFront;
	}

	public String getHotspot() {
		return hotspot;
	}

	public void setHotspot(String hotspot) {
		this.hotspot = hotspot;
	}

	public BigDecimal getHotspotZoom() {
		return hotspotZoom;
	}

	public void setHotspotZoom(BigDecimal hotspotZoom) {
		this.hotspotZoom = hotspotZoom;
	}

	public String getTransparentnost() {
		return transparentnost;
	}

	public void setTransparentnost(String transparentnost) {
		this.transparentnost = transparentnost;
	}

	public String getBarvaPomola() {
		return barvaPomola;
	}

	public void setBarvaPomola(String barvaPomola) {
		this.barvaPomola = barvaPomola;
	}

	public String getSvgOblikaPomola() {
		return svgOblikaPomola;
	}

	public void setSvgOblikaPomola(String svgOblikaPomola) {
		this.svgOblikaPomola = svgOblikaPomola;
	}

	/**
	 * A setNnpomolType call shows up on the next call; what a null or unknown code yields is
	 * decided by NnpomolType.fromCode.
	 */
	public NnpomolType getDockType() {
		return NnpomolType.fromCode(nnpomolType);
	}

	/**
	 * Replaces every BigDecimal field, in place, with NumberUtils.round(field, decimalPlaces), as
	 * NnprivezSvgData does.
	 */
	public void roundAllDecimalNumbers(int decimalPlaces) {
		// The six assignments are independent, so their order does not matter; a new BigDecimal
		// field must be added here or it keeps full precision. Rounding overwrites the fields, so
		// the earlier precision cannot be recovered from this object afterwards.
		transX = NumberUtils.round(transX, decimalPlaces);
		transY = NumberUtils.round(transY, decimalPlaces);
		rotDegrees = NumberUtils.round(rotDegrees, decimalPlaces);
		sirina = NumberUtils.round(sirina, decimalPlaces);
		dolzina = NumberUtils.round(dolzina, decimalPlaces);
		hotspotZoom = NumberUtils.round(hotspotZoom, decimalPlaces);
	}
}
