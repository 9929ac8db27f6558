/*
 * Carries nine values as one mutable record: four BigDecimal amounts, two dates kept as strings,
 * an Integer, a text and a Long id. The only constructor takes all nine and stores them unchanged
 * with no checks, so nulls pass through. Each field also has a setter.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class CenmarKategData {
	private BigDecimal netoDomacaValuta;
	private BigDecimal netoTujaValuta;
	private BigDecimal brutoDomacaValuta;
	private BigDecimal brutoTujaValuta;
	/**
	 * Dates stay as strings and are never parsed here, so format checks and date comparison are
	 * left to callers.
	 */
	private String datumOd;
	private String datumDo;
	private Integer trajanje;
	private String opis;
	private Long id;
	
	/**
	 * Arguments follow the field order. The four BigDecimal arguments share one type, so swapping
	 * two still compiles.
	 */
	public CenmarKategData(BigDecimal netoDomacaValuta, BigDecimal netoTujaValuta, BigDecimal brutoDomacaValuta, BigDecimal brutoTujaValuta, 
			String datumOd, String datumDo, Integer trajanje, String opis,	Long id) {
		this.netoDomacaValuta = netoDomacaValuta;
		this.netoTujaValuta = netoTujaValuta;
		this.brutoDomacaValuta = brutoDomacaValuta;
		this.brutoTujaValuta = brutoTujaValuta;
		this.datumOd = datumOd;
		this.datumDo = datumDo;
		this.trajanje = trajanje;
		this.opis = opis;
		this.id = id;
	}	
	
	public BigDecimal getNetoDomacaValuta() {
		return netoDomacaValuta;
	}

	public void setNetoDomacaValuta(BigDecimal netoDomacaValuta) {
		this.netoDomacaValuta = netoDomacaValuta;
	}

	public BigDecimal getNetoTujaValuta() {
		return netoTujaValuta;
	}

	public void setNetoTujaValuta(BigDecimal netoTujaValuta) {
		this.netoTujaValuta = netoTujaValuta;
	}

	public BigDecimal getBrutoDomacaValuta() {
		return brutoDomacaValuta;
	}

	public void setBrutoDomacaValuta(BigDecimal brutoDomacaValuta) {
		this.brutoDomacaValuta = brutoDomacaValuta;
	}

	public BigDecimal getBrutoTujaValuta() {
		return brutoTujaValuta;
	}

	public void setBrutoTujaValuta(BigDecimal brutoTujaValuta) {
		this.brutoTujaValuta = brutoTujaValuta;
	}

	public String getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(String datumOd) {
		this.datumOd = datumOd;
	}

	public String getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(String datumDo) {
		this.datumDo = datumDo;
	}

	public Integer getTrajanje() {
		return trajanje;
	}

	public void setTrajanje(Integer trajanje) {
		this.trajanje = trajanje;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	/**
	 * The id field is read and written through getI and setI, not getId and setId.
	 */
	public Long getI() {
		return id;
	}

	public void setI(Long id) {
		this.id = id;
	}	
}
