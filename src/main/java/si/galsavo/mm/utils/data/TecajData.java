/*
 * Holds three BigDecimal values, glbTecaj, glbSTecaj and glbEnota, set together through the
 * three-argument constructor or one at a time through setters. The class does no arithmetic with
 * them and no null checks.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class TecajData {

	private BigDecimal glbTecaj;
	private BigDecimal glbSTecaj;
	private BigDecimal glbEnota;
	
	public TecajData() {}
	
	public TecajData(BigDecimal glbTecaj, BigDecimal glbSTecaj, BigDecimal glbEnota) {
		this.glbTecaj = glbTecaj;
		this.glbSTecaj = glbSTecaj;
		this.glbEnota = glbEnota;
	}

	public BigDecimal getGlbTecaj() {
		return glbTecaj;
	}

	public void setGlbTecaj(BigDecimal glbTecaj) {
		this.glbTecaj = glbTecaj;
	}

	public BigDecimal getGlbSTecaj() {
		return glbSTecaj;
	}

	public void setGlbSTecaj(BigDecimal glbSTecaj) {
		this.glbSTecaj = glbSTecaj;
	}

	public BigDecimal getGlbEnota() {
		return glbEnota;
	}

	public void setGlbEnota(BigDecimal glbEnota) {
		this.glbEnota = glbEnota;
	}
}
