/*
 * Plain value holder for one summed amount grouped by vrsta, leto and mesec.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class VEisMobileSumData {
	
	private String vrsta;
	private Integer leto;
	private Integer mesec;
	private BigDecimal sumZnesek;
	
	/**
	 * The only constructor, so every instance must receive all four values at creation. Any of
	 * them may still be null.
	 */
	public VEisMobileSumData(String vrsta, Integer leto, Integer mesec, BigDecimal sumZnesek) {
		this.vrsta = vrsta;
		this.leto = leto;
		this.mesec = mesec;
		this.sumZnesek = sumZnesek;
	}

	public String getVrsta() {
		return vrsta;
	}
	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public Integer getLeto() {
		return leto;
	}

	public void setLeto(Integer leto) {
		this.leto = leto;
	}

	public Integer getMesec() {
		return mesec;
	}

	public void setMesec(Integer mesec) {
		this.mesec = mesec;
	}

	public BigDecimal getSumZnesek() {
		return sumZnesek;
	}

	public void setSumZnesek(BigDecimal sumZnesek) {
		this.sumZnesek = sumZnesek;
	}
	
}
