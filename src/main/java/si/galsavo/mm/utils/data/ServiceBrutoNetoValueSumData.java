/*
 * Carries five BigDecimal sums and a currency rate as a plain bean, with no arithmetic of its own:
 * values come in through the four-sum constructor or the setters and leave through the getters.
 * The class annotation binds two of the sums to a form through the string constants declared
 * below.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Only the "default" set is declared. It lists just two of the five sums, both as text fields, so
 * the other three constants and currencyRate have no form entry here.
 */
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = ServiceBrutoNetoValueSumData.SUM_BRUTO_DOMACA_VREDNOST,
					captionKey = "GROSS_DOMESTIC_VALUE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = ServiceBrutoNetoValueSumData.SUM_SELECTED_BRUTO_DOMACA_VREDNOST,
					captionKey = "TOTAL_AMOUNT", fieldType = FieldType.TEXT_FIELD)
	})
})
public class ServiceBrutoNetoValueSumData {

	// Each constant's text equals the name of the field it labels, so the two stay aligned only if
	// both are renamed together.
	public static final String SUM_BRUTO_DOMACA_VREDNOST = "sumBrutoDomacaVrednost";
	public static final String SUM_BRUTO_TUJA_VREDNOST = "sumBrutoTujaVrednost";
	public static final String SUM_NETO_DOMACA_VREDNOST = "sumNetoDomacaVrednost";
	public static final String SUM_NETO_TUJA_VREDNOST = "sumNetoTujaVrednost";
	public static final String SUM_SELECTED_BRUTO_DOMACA_VREDNOST = "sumSelectedBrutoDomacaVrednost";

	// Neither constructor assigns this rate, so it stays null until setCurrencyRate is called, and
	// no method here applies it to the sums.
	private BigDecimal currencyRate;
	private BigDecimal sumBrutoDomacaVrednost;
	private BigDecimal sumBrutoTujaVrednost;
	private BigDecimal sumNetoDomacaVrednost;
	private BigDecimal sumNetoTujaVrednost;
	private BigDecimal sumSelectedBrutoDomacaVrednost;

	public ServiceBrutoNetoValueSumData() {
		super();
	}

	// Stores the four arguments as given, with no null check, and leaves currencyRate and
	// sumSelectedBrutoDomacaVrednost null. The no-argument constructor leaves all six fields null.
	public ServiceBrutoNetoValueSumData(BigDecimal sumBrutoDomacaVrednost, BigDecimal sumBrutoTujaVrednost,
			BigDecimal sumNetoDomacaVrednost, BigDecimal sumNetoTujaVrednost) {
		super();
		this.sumBrutoDomacaVrednost = sumBrutoDomacaVrednost;
		this.sumBrutoTujaVrednost = sumBrutoTujaVrednost;
		this.sumNetoDomacaVrednost = sumNetoDomacaVrednost;
		this.sumNetoTujaVrednost = sumNetoTujaVrednost;
	}
	
	public BigDecimal getCurrencyRate() {
		return currencyRate;
	}

	public void setCurrencyRate(BigDecimal currencyRate) {
		this.currencyRate = currencyRate;
	}

	public BigDecimal getSumBrutoDomacaVrednost() {
		return sumBrutoDomacaVrednost;
	}
	
	public void setSumBrutoDomacaVrednost(BigDecimal sumBrutoDomacaVrednost) {
		this.sumBrutoDomacaVrednost = sumBrutoDomacaVrednost;
	}
	
	public BigDecimal getSumBrutoTujaVrednost() {
		return sumBrutoTujaVrednost;
	}
	
	public void setSumBrutoTujaVrednost(BigDecimal sumBrutoTujaVrednost) {
		this.sumBrutoTujaVrednost = sumBrutoTujaVrednost;
	}
	
	public BigDecimal getSumNetoDomacaVrednost() {
		return sumNetoDomacaVrednost;
	}
	
	public void setSumNetoDomacaVrednost(BigDecimal sumNetoDomacaVrednost) {
		this.sumNetoDomacaVrednost = sumNetoDomacaVrednost;
	}
	
	public BigDecimal getSumNetoTujaVrednost() {
		return sumNetoTujaVrednost;
	}
	
	public void setSumNetoTujaVrednost(BigDecimal sumNetoTujaVrednost) {
		this.sumNetoTujaVrednost = sumNetoTujaVrednost;
	}

	public BigDecimal getSumSelectedBrutoDomacaVrednost() {
		return sumSelectedBrutoDomacaVrednost;
	}

	public void setSumSelectedBrutoDomacaVrednost(BigDecimal sumSelectedBrutoDomacaVrednost) {
		this.sumSelectedBrutoDomacaVrednost = sumSelectedBrutoDomacaVrednost;
	}
	
}
