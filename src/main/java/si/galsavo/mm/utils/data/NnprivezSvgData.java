/*
 * Bundles the placement, size, colour and SVG shape strings for one record keyed by idPrivez, plus
 * optional border and label settings. Values arrive through one of the two constructors or through
 * the setters. The object does no validation or computation of its own apart from rounding. Once
 * the fields are filled, roundAllDecimalNumbers can rewrite every BigDecimal field in place to a
 * given number of decimal places; the String, Boolean and Long fields pass through unchanged.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.utils.NumberUtils;

public class NnprivezSvgData {
	
	/**
	 * idPrivez is a Long, so roundAllDecimalNumbers never touches it; it is the only numeric field
	 * left out of that call.
	 */
	private Long idPrivez;
	private String nPriveza;
	private String berthType;
	private String objectType;
	
	/**
	 * The BigDecimal fields from here to dolzinaReal, together with sirinaRoba and labelFontSize,
	 * are the nine values roundAllDecimalNumbers replaces, so reading them after that call returns
	 * the rounded values rather than the originals.
	 */
	private BigDecimal transX;
	private BigDecimal transY;
	private BigDecimal rotDegrees;
	/**
	 * sirina/dolzina and sirinaReal/dolzinaReal are independent pairs: no code here derives one
	 * pair from the other, so whoever builds the object must set both.
	 */
	private BigDecimal sirina;
	private BigDecimal dolzina;
	private BigDecimal sirinaReal;
	private BigDecimal dolzinaReal;
	private String barva;
	/**
	 * The objectSvgOblika pair and the svgOblika pair are kept side by side; this class never
	 * picks between them.
	 */
	private String objectSvgOblikaTop;
	private String objectSvgOblikaFront;
	private String svgOblikaTop;
	private String svgOblikaFront;
	private String transparentnost;
	private String storage;
	
	/**
	 * rob, barvaRoba and sirinaRoba are filled only by the 21-argument constructor or by their
	 * setters; the 18-argument constructor sets all three to null.
	 */
	private Boolean rob;
	private String barvaRoba;
	private BigDecimal sirinaRoba;
	/**
	 * barvaPriveza, svgOblikaPriveza and labelFontSize appear in no constructor, so they stay null
	 * until their setters are called.
	 */
	private String barvaPriveza;
	private String svgOblikaPriveza;
	private BigDecimal labelFontSize;
	
	public NnprivezSvgData(Long idPrivez, String nPriveza, String berthType, String objectType, BigDecimal transX, BigDecimal transY,
			BigDecimal rotDegrees, BigDecimal sirina, BigDecimal dolzina, BigDecimal sirinaReal, BigDecimal dolzinaReal, String barva,
			String objectSvgOblikaTop, String objectSvgOblikaFront, String svgOblikaTop, String svgOblikaFront, String transparentnost,
			String storage) {
		// Delegates to the full constructor with null for rob, barvaRoba and sirinaRoba, so
		// objects from either constructor differ only in the border fields.
		this(idPrivez, nPriveza, berthType, objectType, transX, transY, rotDegrees, sirina, dolzina, sirinaReal, dolzinaReal, barva, objectSvgOblikaTop,
				objectSvgOblikaFront, svgOblikaTop, svgOblikaFront, transparentnost, storage, null, null, null);
	}
	
	public NnprivezSvgData(Long idPrivez, String nPriveza, String berthType, String objectType, BigDecimal transX, BigDecimal transY,
			BigDecimal rotDegrees, BigDecimal sirina, BigDecimal dolzina, BigDecimal sirinaReal, BigDecimal dolzinaReal, String barva,
			String objectSvgOblikaTop, String objectSvgOblikaFront, String svgOblikaTop, String svgOblikaFront, String transparentnost,
			String storage, Boolean rob, String barvaRoba, BigDecimal sirinaRoba) {
		// Assigns every argument unchanged, nulls included; no argument is checked here.
		this.idPrivez = idPrivez;
		this.nPriveza = nPriveza;
		this.berthType = berthType;
		this.objectType = objectType;
		this.transX = transX;
		this.transY = transY;
		this.rotDegrees = rotDegrees;
		this.sirina = sirina;
		this.dolzina = dolzina;
		this.sirinaReal = sirinaReal;
		this.dolzinaReal = dolzinaReal;
		this.barva = barva;
		this.objectSvgOblikaTop = objectSvgOblikaTop;
		this.objectSvgOblikaFront = objectSvgOblikaFront;
		this.svgOblikaTop = svgOblikaTop;
		this.svgOblikaFront = svgOblikaFront;
		this.transparentnost = transparentnost;
		this.storage = storage;
		
		this.rob = rob;
		this.barvaRoba = barvaRoba;
		this.sirinaRoba = sirinaRoba;
	}
	
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public String getnPriveza() {
		return nPriveza;
	}

	public void setnPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	public String getBerthType() {
		return berthType;
	}

	public void setBerthType(String berthType) {
		this.berthType = berthType;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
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

	public BigDecimal getSirinaReal() {
		return sirinaReal;
	}

	public void setSirinaReal(BigDecimal sirinaReal) {
		this.sirinaReal = sirinaReal;
	}

	public BigDecimal getDolzinaReal() {
		return dolzinaReal;
	}

	public void setDolzinaReal(BigDecimal dolzinaReal) {
		this.dolzinaReal = dolzinaReal;
	}

	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	public String getObjectSvgOblikaTop() {
		return objectSvgOblikaTop;
	}

	public void setObjectSvgOblikaTop(String objectSvgOblikaTop) {
		this.objectSvgOblikaTop = objectSvgOblikaTop;
	}

	public String getObjectSvgOblikaFront() {
		return objectSvgOblikaFront;
	}

	public void setObjectSvgOblikaFront(String objectSvgOblikaFront) {
		this.objectSvgOblikaFront = objectSvgOblikaFront;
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

	public String getTransparentnost() {
		return transparentnost;
	}

	public void setTransparentnost(String transparentnost) {
		this.transparentnost = transparentnost;
	}

	public String getStorage() {
		return storage;
	}

	public void setStorage(String storage) {
		this.storage = storage;
	}

	public Boolean getRob() {
		return rob;
	}

	public void setRob(Boolean rob) {
		this.rob = rob;
	}

	public String getBarvaRoba() {
		return barvaRoba;
	}

	public void setBarvaRoba(String barvaRoba) {
		this.barvaRoba = barvaRoba;
	}

	public BigDecimal getSirinaRoba() {
		return sirinaRoba;
	}

	public void setSirinaRoba(BigDecimal sirinaRoba) {
		this.sirinaRoba = sirinaRoba;
	}

	public String getBarvaPriveza() {
		return barvaPriveza;
	}

	public void setBarvaPriveza(String barvaPriveza) {
		this.barvaPriveza = barvaPriveza;
	}

	public String getSvgOblikaPriveza() {
		return svgOblikaPriveza;
	}

	public void setSvgOblikaPriveza(String svgOblikaPriveza) {
		this.svgOblikaPriveza = svgOblikaPriveza;
	}

	public BigDecimal getLabelFontSize() {
		return labelFontSize;
	}

	public void setLabelFontSize(BigDecimal labelFontSize) {
		this.labelFontSize = labelFontSize;
	}
	
	/**
	 * Replaces each of the nine BigDecimal fields with NumberUtils.round(field, decimalPlaces). It
	 * overwrites the values stored in this object rather than returning a copy, and the same
	 * decimalPlaces applies to coordinates, rotation, sizes, border width and font size alike.
	 */
	public void roundAllDecimalNumbers(int decimalPlaces) {
		transX = NumberUtils.round(transX, decimalPlaces);
		transY = NumberUtils.round(transY, decimalPlaces);
		rotDegrees = NumberUtils.round(rotDegrees, decimalPlaces);
		sirina = NumberUtils.round(sirina, decimalPlaces);
		dolzina = NumberUtils.round(dolzina, decimalPlaces);
		sirinaReal = NumberUtils.round(sirinaReal, decimalPlaces);
		dolzinaReal = NumberUtils.round(dolzinaReal, decimalPlaces);
		
		// The border width and label font size are passed to NumberUtils.round as they are,
		// including when the 18-argument constructor or unused setters left them null.
		sirinaRoba = NumberUtils.round(sirinaRoba, decimalPlaces);
		labelFontSize = NumberUtils.round(labelFontSize, decimalPlaces);
	}
}
