/*
 * Holds placement and styling for one idPrivez label: a translation in transX and transY, a
 * rotation in rotDegrees, the info text, the barva string and a fontSize.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class BerthInfoSvgData {

	/**
	 * Only the implicit no-argument constructor exists, so each field starts null and stays null
	 * until its setter is called.
	 */
	private Long idPrivez;
	private BigDecimal transX;
	private BigDecimal transY;
	private BigDecimal rotDegrees;
	private String info;
	private String barva;
	private BigDecimal fontSize;
	
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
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
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getBarva() {
		return barva;
	}
	public void setBarva(String barva) {
		this.barva = barva;
	}
	public BigDecimal getFontSize() {
		return fontSize;
	}
	public void setFontSize(BigDecimal fontSize) {
		this.fontSize = fontSize;
	}
	
}
