/*
 * Holds per-article warehouse figures for one location. Its core values come in through the
 * constructor, and the rest are filled in later through setters. All amounts are BigDecimal, and
 * the class does no arithmetic between them.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;

public class WarehouseData {
	private String location;
	private Long idArtikel;
	private BigDecimal kolicina;
	private BigDecimal cena;
	private BigDecimal zaloga;
	private BigDecimal saldo;
	private BigDecimal nivelacija;
	private BigDecimal staraCena;
	private BigDecimal novaCena;
	private BigDecimal vrednostZaloge;
	private LocalDate startDate;

	/**
	 * Sets eight of the eleven fields; staraCena, novaCena and vrednostZaloge stay null until
	 * their setters run. No argument is checked, so nulls are stored as given.
	 */
	public WarehouseData(String location, Long idArtikel, BigDecimal kolicina, BigDecimal cena, BigDecimal zaloga,
			BigDecimal saldo, BigDecimal nivelacija, LocalDate startDate) {
		super();
		this.location = location;
		this.idArtikel = idArtikel;
		this.kolicina = kolicina;
		this.cena = cena;
		this.zaloga = zaloga;
		this.saldo = saldo;
		this.nivelacija = nivelacija;
		this.startDate = startDate;
	}
	
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public Long getIdArtikel() {
		return idArtikel;
	}
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}
	public BigDecimal getKolicina() {
		return kolicina;
	}
	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}
	public BigDecimal getCena() {
		return cena;
	}
	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}
	public BigDecimal getZaloga() {
		return zaloga;
	}
	public void setZaloga(BigDecimal zaloga) {
		this.zaloga = zaloga;
	}
	public BigDecimal getSaldo() {
		return saldo;
	}
	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}
	public BigDecimal getNivelacija() {
		return nivelacija;
	}
	public void setNivelacija(BigDecimal nivelacija) {
		this.nivelacija = nivelacija;
	}
	/**
	 * Like novaCena and vrednostZaloge, this returns null unless its setter was called after
	 * construction.
	 */
	public BigDecimal getStaraCena() {
		return staraCena;
	}
	public void setStaraCena(BigDecimal staraCena) {
		this.staraCena = staraCena;
	}
	public BigDecimal getNovaCena() {
		return novaCena;
	}
	public void setNovaCena(BigDecimal novaCena) {
		this.novaCena = novaCena;
	}
	public BigDecimal getVrednostZaloge() {
		return vrednostZaloge;
	}
	public void setVrednostZaloge(BigDecimal vrednostZaloge) {
		this.vrednostZaloge = vrednostZaloge;
	}
	/**
	 * A LocalDate, so it carries no time of day or zone.
	 */
	public LocalDate getStartDate() {
		return startDate;
	}
	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}
	
}
