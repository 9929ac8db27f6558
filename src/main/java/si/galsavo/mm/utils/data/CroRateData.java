/*
 * Groups nine values read together: four String fields, two LocalDate fields and three BigDecimal
 * fields. Each field has a plain getter and setter with no checks or conversion, and every field
 * stays null until it is set.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;

public class CroRateData {

	private String brojTecajnice;
	private LocalDate datumIzrade;
	private LocalDate datumPrimjene;
	private String sifraValute;
	private String oznakaValute;
	/**
	 * Held as a String, not a number, so any arithmetic with it needs the caller to parse it
	 * first.
	 */
	private String brojJedinica;
	/**
	 * The three BigDecimal fields keep exact decimal values, so nothing is lost to binary floating
	 * point rounding when they are stored here.
	 */
	private BigDecimal kupovniTecaj;
	private BigDecimal srednjiTecaj;
	private BigDecimal prodajniTecaj;
	
	public String getBrojTecajnice() {
		return brojTecajnice;
	}
	public void setBrojTecajnice(String brojTecajnice) {
		this.brojTecajnice = brojTecajnice;
	}
	public LocalDate getDatumIzrade() {
		return datumIzrade;
	}
	public void setDatumIzrade(LocalDate datumIzrade) {
		this.datumIzrade = datumIzrade;
	}
	public LocalDate getDatumPrimjene() {
		return datumPrimjene;
	}
	public void setDatumPrimjene(LocalDate datumPrimjene) {
		this.datumPrimjene = datumPrimjene;
	}
	public String getSifraValute() {
		return sifraValute;
	}
	public void setSifraValute(String sifraValute) {
		this.sifraValute = sifraValute;
	}
	public String getOznakaValute() {
		return oznakaValute;
	}
	public void setOznakaValute(String oznakaValute) {
		this.oznakaValute = oznakaValute;
	}
	public String getBrojJedinica() {
		return brojJedinica;
	}
	public void setBrojJedinica(String brojJedinica) {
		this.brojJedinica = brojJedinica;
	}
	public BigDecimal getKupovniTecaj() {
		return kupovniTecaj;
	}
	public void setKupovniTecaj(BigDecimal kupovniTecaj) {
		this.kupovniTecaj = kupovniTecaj;
	}
	public BigDecimal getSrednjiTecaj() {
		return srednjiTecaj;
	}
	public void setSrednjiTecaj(BigDecimal srednjiTecaj) {
		this.srednjiTecaj = srednjiTecaj;
	}
	public BigDecimal getProdajniTecaj() {
		return prodajniTecaj;
	}
	public void setProdajniTecaj(BigDecimal prodajniTecaj) {
		this.prodajniTecaj = prodajniTecaj;
	}
}
