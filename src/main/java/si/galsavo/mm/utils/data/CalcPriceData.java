/*
 * Gathers the values used around a price calculation in one mutable holder. These are location,
 * storitev, timeKat and kat, a datumOd to datumDo range with its dni count, a dolzina, an object
 * string, and the price and priceForADay amounts. It also carries three lists: MNnstomar service
 * codes, BerthIncomeInstr entries and MNnkateg categories.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;

public class CalcPriceData {

	private Long location;
	private String storitev;
	private String timeKat;
	private String kat;
	/**
	 * Dates are java.util.Date and are stored by reference, so later changes to a passed-in Date
	 * show through here.
	 */
	private Date datumOd;
	private Date datumDo;
	private BigDecimal dolzina;
	private BigDecimal price;
	private BigDecimal priceForADay;
	private String object;
	/**
	 * dni is a Long set independently of the two dates; nothing here derives it from datumOd and
	 * datumDo or keeps the three consistent.
	 */
	private Long dni;
	
	/**
	 * The lists are stored and returned by reference, so callers that add to a returned list
	 * change the list held here; all three start null.
	 */
	private List<MNnstomar> serviceCodes;
	private List<BerthIncomeInstr> berthIncomeInstrList;
	private List<MNnkateg> categoriesList;

	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	public String getTimeKat() {
		return timeKat;
	}

	public void setTimeKat(String timeKat) {
		this.timeKat = timeKat;
	}

	public String getKat() {
		return kat;
	}

	public void setKat(String kat) {
		this.kat = kat;
	}

	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPriceForADay() {
		return priceForADay;
	}

	public void setPriceForADay(BigDecimal priceForADay) {
		this.priceForADay = priceForADay;
	}

	public Date getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(Date datumOd) {
		this.datumOd = datumOd;
	}

	public Date getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(Date datumDo) {
		this.datumDo = datumDo;
	}

	public Long getLocation() {
		return location;
	}

	public void setLocation(Long location) {
		this.location = location;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public Long getDni() {
		return dni;
	}

	public void setDni(Long dni) {
		this.dni = dni;
	}

	public List<MNnstomar> getServiceCodes() {
		return serviceCodes;
	}

	public void setServiceCodes(List<MNnstomar> serviceCodes) {
		this.serviceCodes = serviceCodes;
	}

	public List<BerthIncomeInstr> getBerthIncomeInstrList() {
		return berthIncomeInstrList;
	}

	public void setBerthIncomeInstrList(List<BerthIncomeInstr> berthIncomeInstrList) {
		this.berthIncomeInstrList = berthIncomeInstrList;
	}

	public List<MNnkateg> getCategoriesList() {
		return categoriesList;
	}

	public void setCategoriesList(List<MNnkateg> categoriesList) {
		this.categoriesList = categoriesList;
	}

	
}
