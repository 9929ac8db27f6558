/*
 * Carries the inputs of one price lookup as a mutable bean: the service entity and its code
 * strings, a date range with optional times, quantities, a nights flag, location, currency rate
 * and mooring id, plus a price-list comment and gross price. Every field starts as null, and no
 * setter checks its value. The only logic is in the two date-time getters. Each builds one end of
 * the range from a LocalDate and a LocalDateTime through DateUtils on every call, so it reflects
 * the latest setter values.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.MNnstomar;

public class PriceSelectData {

	private MNnstomar service;
	private String storitev;
	private String kat;
	private String timekat;
	private String sklopTimekat;
	private String vrsta;
	/**
	 * The starting price is kept as a String, not a number, so a caller that needs arithmetic has
	 * to parse it and deal with null or unparsable text.
	 */
	private String zacetnaCena;
	private LocalDate datumOd;
	private LocalDate datumDo;
	private LocalDateTime casOd;
	private LocalDateTime casDo;
	private BigDecimal kolicina;
	private BigDecimal kolicinaInstr;
	/**
	 * Boxed Boolean: it can be null, and unboxing it in a condition would then throw
	 * NullPointerException.
	 */
	private Boolean nightsPrice;
	private Long locationId;
	private BigDecimal currencyRate;
	private Long idPrivez;
	private String priceListComment;
	private BigDecimal brutoPrice;
	
	public MNnstomar getService() {
		return service;
	}
	public void setService(MNnstomar service) {
		this.service = service;
	}
	public String getStoritev() {
		return storitev;
	}
	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}
	public String getKat() {
		return kat;
	}
	public void setKat(String kat) {
		this.kat = kat;
	}
	public String getTimekat() {
		return timekat;
	}
	public void setTimekat(String timekat) {
		this.timekat = timekat;
	}
	public String getSklopTimekat() {
		return sklopTimekat;
	}
	public void setSklopTimekat(String sklopTimekat) {
		this.sklopTimekat = sklopTimekat;
	}
	public String getVrsta() {
		return vrsta;
	}
	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
	public String getZacetnaCena() {
		return zacetnaCena;
	}
	public void setZacetnaCena(String zacetnaCena) {
		this.zacetnaCena = zacetnaCena;
	}
	public LocalDate getDatumOd() {
		return datumOd;
	}
	public void setDatumOd(LocalDate datumOd) {
		this.datumOd = datumOd;
	}
	public LocalDate getDatumDo() {
		return datumDo;
	}
	public void setDatumDo(LocalDate datumDo) {
		this.datumDo = datumDo;
	}
	public LocalDateTime getCasOd() {
		return casOd;
	}
	public void setCasOd(LocalDateTime casOd) {
		this.casOd = casOd;
	}
	public LocalDateTime getCasDo() {
		return casDo;
	}
	public void setCasDo(LocalDateTime casDo) {
		this.casDo = casDo;
	}
	public BigDecimal getKolicina() {
		return kolicina;
	}
	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}
	public BigDecimal getKolicinaInstr() {
		return kolicinaInstr;
	}
	public void setKolicinaInstr(BigDecimal kolicinaInstr) {
		this.kolicinaInstr = kolicinaInstr;
	}
	public Boolean getNightsPrice() {
		return nightsPrice;
	}
	public void setNightsPrice(Boolean nightsPrice) {
		this.nightsPrice = nightsPrice;
	}
	public Long getLocationId() {
		return locationId;
	}
	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}
	public BigDecimal getCurrencyRate() {
		return currencyRate;
	}
	public void setCurrencyRate(BigDecimal currencyRate) {
		this.currencyRate = currencyRate;
	}
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	/**
	 * Not backed by a field; the start point is recomputed from datumOd and casOd on each call, so
	 * setting either one changes what this returns.
	 */
	public LocalDateTime getDateTimeFrom() {		
		return DateUtils.getDateTimeFromLocalDateAndLocalDateTime(datumOd, casOd);
	}
	
	/**
	 * Same as getDateTimeFrom, but for the end point, built from datumDo and casDo.
	 */
	public LocalDateTime getDateTimeTo() {		
		return DateUtils.getDateTimeFromLocalDateAndLocalDateTime(datumDo, casDo);
	}
	public String getPriceListComment() {
		return priceListComment;
	}
	public void setPriceListComment(String priceListComment) {
		this.priceListComment = priceListComment;
	}
	public BigDecimal getBrutoPrice() {
		return brutoPrice;
	}
	public void setBrutoPrice(BigDecimal brutoPrice) {
		this.brutoPrice = brutoPrice;
	}	
}
