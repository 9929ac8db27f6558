/*
 * Accumulates price totals: four amounts, a quantity, a divisor and two prorata counters start at
 * zero and grow through the add methods, which skip null input. The per-unit prices, pricelist
 * ids, comment, vrsta and next-calculation date are plain set/get values with no arithmetic. The
 * constructor turns multiplyQuantity on, and toString prints only the four amounts.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class PriceData {
	
	/**
	 * Totals start at ZERO rather than null so that the first add call has a base; the add methods
	 * need a non-null total, so after setting one to null a non-null value must be set before
	 * adding again.
	 */
	private BigDecimal brutoDomaca = BigDecimal.ZERO;
	private BigDecimal netoDomaca = BigDecimal.ZERO;
	private BigDecimal brutoTuja = BigDecimal.ZERO;
	private BigDecimal netoTuja = BigDecimal.ZERO;
	/**
	 * Has no starting value and no add method; it stays null until setMemberBrutoDomaca is called.
	 */
	private BigDecimal memberBrutoDomaca;
	private String komentar;
	private BigDecimal kolicina = BigDecimal.ZERO;
	private String vrsta;
	private Date dateForNextCalc;
	/**
	 * A boxed Long starting at 0L, so addPriceDivideBy can sum onto it from the first call.
	 */
	private Long priceDivideBy = 0L;
	/**
	 * Primitive int counters that start at zero and change only through their setters or add
	 * methods.
	 */
	private int prorataPeriods = 0;
	private int prorataDays = 0;
	
	private Long idPricelist;
	private Long idFbPriceList;
	/**
	 * The four Price values are separate from the running totals above; they start null and are
	 * never changed by the add methods.
	 */
	private BigDecimal brutoDomacaPrice;
	private BigDecimal netoDomacaPrice;
	private BigDecimal brutoTujaPrice;
	private BigDecimal netoTujaPrice;
	
	/**
	 * Set to true by the constructor, so a new instance reports true until
	 * setMultiplyQuantity(false) is called.
	 */
	private boolean multiplyQuantity;

	public PriceData() {
		setMultiplyQuantity(true);
	}
	
	public BigDecimal getBrutoDomaca() {
		return brutoDomaca;
	}

	public void setBrutoDomaca(BigDecimal brutoDomaca) {
		this.brutoDomaca = brutoDomaca;
	}

	public BigDecimal getNetoDomaca() {
		return netoDomaca;
	}

	public void setNetoDomaca(BigDecimal netoDomaca) {
		this.netoDomaca = netoDomaca;
	}

	public BigDecimal getBrutoTuja() {
		return brutoTuja;
	}

	public void setBrutoTuja(BigDecimal brutoTuja) {
		this.brutoTuja = brutoTuja;
	}

	public BigDecimal getNetoTuja() {
		return netoTuja;
	}

	public void setNetoTuja(BigDecimal netoTuja) {
		this.netoTuja = netoTuja;
	}

	public BigDecimal getMemberBrutoDomaca() {
		return memberBrutoDomaca;
	}

	public void setMemberBrutoDomaca(BigDecimal memberBrutoDomaca) {
		this.memberBrutoDomaca = memberBrutoDomaca;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public Date getDateForNextCalc() {
		return dateForNextCalc;
	}

	public void setDateForNextCalc(Date dateForNextCalc) {
		this.dateForNextCalc = dateForNextCalc;
	}

	public Long getPriceDivideBy() {
		return priceDivideBy;
	}

	public void setPriceDivideBy(Long priceDivideBy) {
		this.priceDivideBy = priceDivideBy;
	}

	public int getProrataPeriods() {
		return prorataPeriods;
	}

	public void setProrataPeriods(int prorataPeriods) {
		this.prorataPeriods = prorataPeriods;
	}

	public int getProrataDays() {
		return prorataDays;
	}

	public void setProrataDays(int prorataDays) {
		this.prorataDays = prorataDays;
	}

	public Long getIdPricelist() {
		return idPricelist;
	}

	public void setIdPricelist(Long idPricelist) {
		this.idPricelist = idPricelist;
	}

	public Long getIdFbPriceList() {
		return idFbPriceList;
	}

	public void setIdFbPriceList(Long idFbPriceList) {
		this.idFbPriceList = idFbPriceList;
	}

	/**
	 * Null input leaves the total unchanged. Otherwise BigDecimal.add returns a new value whose
	 * scale is the larger of the two: 0 plus 12.50 gives 12.50, then plus 3.5 gives 16.00.
	 */
	public void addBrutoDomaca(BigDecimal brutoDomaca) {
		if(Objects.isNull(brutoDomaca)) {
			return;
		}
		this.brutoDomaca = this.brutoDomaca.add(brutoDomaca);
	}
	
	public void addNetoDomaca(BigDecimal netoDomaca) {
		if(Objects.isNull(netoDomaca)) {
			return;
		}
		this.netoDomaca = this.netoDomaca.add(netoDomaca);
	}
	
	public void addBrutoTuja(BigDecimal brutoTuja) {
		if(Objects.isNull(brutoTuja)) {
			return;
		}
		this.brutoTuja = this.brutoTuja.add(brutoTuja);
	}
	
	public void addNetoTuja(BigDecimal netoTuja) {
		if(Objects.isNull(netoTuja)) {
			return;
		}
		this.netoTuja = this.netoTuja.add(netoTuja);
	}
	
	/**
	 * Works the same way as the amount adders: null is skipped and otherwise a new BigDecimal sum
	 * replaces the stored quantity.
	 */
	public void addKolicina(BigDecimal kolicina) {
		if(Objects.isNull(kolicina)) {
			return;
		}
		this.kolicina = this.kolicina.add(kolicina);
	}
	
	/**
	 * Long.sum unboxes both values and adds them as longs, so 0 plus 3 gives 3 and then plus 2
	 * gives 5; going past Long.MAX_VALUE wraps around without an error.
	 */
	public void addPriceDivideBy(Long priceDivideBy) {
		if(Objects.isNull(priceDivideBy)) {
			return;
		}
		this.priceDivideBy = Long.sum(this.priceDivideBy, priceDivideBy);
	}
	
	/**
	 * No null check is needed because the argument is a primitive; going past Integer.MAX_VALUE
	 * wraps around to negative.
	 */
	public void addProrataPeriods(int prorataPeriods) {
		this.prorataPeriods = this.prorataPeriods + prorataPeriods;
	}
	
	public void addProrataDays(int prorataDays) {
		this.prorataDays = this.prorataDays + prorataDays;
	}
	
	/**
	 * Leaves out the quantity, counters, per-unit prices, ids and text fields, so two instances
	 * can print the same while differing in those.
	 */
	@Override
	public String toString() {
		return new StringBuilder()
				.append("PriceData [brutoDomaca=").append(brutoDomaca)
				.append(", netoDomaca=").append(netoDomaca)
				.append(", brutoTuja=").append(brutoTuja)
				.append(", netoTuja=").append(netoTuja).append("]").toString();
	}

	public BigDecimal getBrutoDomacaPrice() {
		return brutoDomacaPrice;
	}

	public void setBrutoDomacaPrice(BigDecimal brutoDomacaPrice) {
		this.brutoDomacaPrice = brutoDomacaPrice;
	}

	public BigDecimal getNetoDomacaPrice() {
		return netoDomacaPrice;
	}

	public void setNetoDomacaPrice(BigDecimal netoDomacaPrice) {
		this.netoDomacaPrice = netoDomacaPrice;
	}

	public BigDecimal getBrutoTujaPrice() {
		return brutoTujaPrice;
	}

	public void setBrutoTujaPrice(BigDecimal brutoTujaPrice) {
		this.brutoTujaPrice = brutoTujaPrice;
	}

	public BigDecimal getNetoTujaPrice() {
		return netoTujaPrice;
	}

	public void setNetoTujaPrice(BigDecimal netoTujaPrice) {
		this.netoTujaPrice = netoTujaPrice;
	}

	public boolean isMultiplyQuantity() {
		return multiplyQuantity;
	}

	public void setMultiplyQuantity(boolean multiplyQuantity) {
		this.multiplyQuantity = multiplyQuantity;
	}
}
