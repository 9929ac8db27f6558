/*
 * Enumerates the pricing schemes by short stored codes, ranging from static and hourly through
 * nightly, monthly and yearly to prorated and linked prices. getAvailableTypes exposes every
 * constant as a label/code pair for selection. fromString maps a stored code back to a constant
 * and falls back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum PriceType {
	/**
	 * UNKNOWN uses the word itself as its code, so a stored "UNKNOWN" resolves to it in the same
	 * way unmatched input does.
	 */
	UNKNOWN("UNKNOWN"),
	STATIC_PRICE("ST"),
	HOURLY_PRICE("HO"),                 
	HOURLY_PRICE_ROUND_UP("HOU"),
	DAILY_PRICE("DA"),
	DAILY_NON_WEEKEND_PRICE("DN"),
	DAILY_WEEKEND_PRICE("DW"),
	NIGHTLY_PRICE("NI"),
	NIGHTLY_NON_WEEKEND_PRICE("NN"),
	NIGHTLY_WEEKEND_PRICE("NW"),
	WEEKLY_PRICE("WE"),
	WEEKLY_NIGHTS_PRICE("WN"),
	MONTHLY_PRICE("MO"),  
	MONTHLY_NIGHTS_PRICE("MN"),
	PERIOD_ROUNDUP_PRICE("PU"),
	PERIOD_ROUNDUP_NIGHTS_PRICE("PV"),
	MONTHLY_FAIR_PRICE("MF"),           
	MONTHLY_PRORATA_PRICE("MP"),        
	MONTHLY_PRORATA_NIGHTLY_PRICE("MPN"),
	YEARLY_PRICE("YE"),
	YEARLY_NIGHTS_PRICE("YN"),   
	PERIOD_PRORATA_PRICE("PP"),         
	PRICE_LINK("LI"),                   
	BEST_PRICE_LINK("LB"),              
	PROGRESS_PRICE_LINK("LP"),          
	DAY_OF_WEEK_PRICE("DO"),            
	CUSTOM_PERIOD_PRORATA_PRICE("CPP"),
	INSTR_QUANTITY_MULTIPLIED_PRICE("QMP"),
	INSTR_QTY_MULT_PRICE_BY_HOURS("IHP");
	
	/**
	 * Stored code, two or three letters for every constant except UNKNOWN; fromString compares
	 * input against it.
	 */
	private final String code;
	
	/**
	 * Builds a fresh list that holds every constant once, but not in declaration order.
	 * DAY_OF_WEEK_PRICE sits with the daily types, and the period prorata, period roundup and
	 * custom period entries come after the link types. Only UNKNOWN gets a translated label (key
	 * UNDEFINED_A_1SM). Every other entry uses the raw constant name as its label, e.g.
	 * ("MONTHLY_FAIR_PRICE", "MF"). A constant added to the enum does not appear here unless a
	 * matching line is added.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
	    List<NameValueData> availableTypes = new ArrayList<>();
	    availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
	    availableTypes.add(new NameValueData(PriceType.STATIC_PRICE.name(), PriceType.STATIC_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.HOURLY_PRICE.name(), PriceType.HOURLY_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.HOURLY_PRICE_ROUND_UP.name(), PriceType.HOURLY_PRICE_ROUND_UP.getCode()));
	    availableTypes.add(new NameValueData(PriceType.DAILY_PRICE.name(), PriceType.DAILY_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.DAILY_NON_WEEKEND_PRICE.name(), PriceType.DAILY_NON_WEEKEND_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.DAILY_WEEKEND_PRICE.name(), PriceType.DAILY_WEEKEND_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.DAY_OF_WEEK_PRICE.name(), PriceType.DAY_OF_WEEK_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.NIGHTLY_PRICE.name(), PriceType.NIGHTLY_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.NIGHTLY_NON_WEEKEND_PRICE.name(), PriceType.NIGHTLY_NON_WEEKEND_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.NIGHTLY_WEEKEND_PRICE.name(), PriceType.NIGHTLY_WEEKEND_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.WEEKLY_PRICE.name(), PriceType.WEEKLY_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.WEEKLY_NIGHTS_PRICE.name(), PriceType.WEEKLY_NIGHTS_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.MONTHLY_PRICE.name(), PriceType.MONTHLY_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.MONTHLY_NIGHTS_PRICE.name(), PriceType.MONTHLY_NIGHTS_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.MONTHLY_FAIR_PRICE.name(), PriceType.MONTHLY_FAIR_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.MONTHLY_PRORATA_PRICE.name(), PriceType.MONTHLY_PRORATA_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.MONTHLY_PRORATA_NIGHTLY_PRICE.name(), PriceType.MONTHLY_PRORATA_NIGHTLY_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.YEARLY_PRICE.name(), PriceType.YEARLY_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.YEARLY_NIGHTS_PRICE.name(), PriceType.YEARLY_NIGHTS_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.PRICE_LINK.name(), PriceType.PRICE_LINK.getCode()));
	    availableTypes.add(new NameValueData(PriceType.BEST_PRICE_LINK.name(), PriceType.BEST_PRICE_LINK.getCode()));
	    availableTypes.add(new NameValueData(PriceType.PROGRESS_PRICE_LINK.name(), PriceType.PROGRESS_PRICE_LINK.getCode()));
	    availableTypes.add(new NameValueData(PriceType.PERIOD_PRORATA_PRICE.name(), PriceType.PERIOD_PRORATA_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.PERIOD_ROUNDUP_PRICE.name(), PriceType.PERIOD_ROUNDUP_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.PERIOD_ROUNDUP_NIGHTS_PRICE.name(), PriceType.PERIOD_ROUNDUP_NIGHTS_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.CUSTOM_PERIOD_PRORATA_PRICE.name(), PriceType.CUSTOM_PERIOD_PRORATA_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.INSTR_QUANTITY_MULTIPLIED_PRICE.name(), PriceType.INSTR_QUANTITY_MULTIPLIED_PRICE.getCode()));
	    availableTypes.add(new NameValueData(PriceType.INSTR_QTY_MULT_PRICE_BY_HOURS.name(), PriceType.INSTR_QTY_MULT_PRICE_BY_HOURS.getCode()));
	    return availableTypes;
	}

	private PriceType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Passes the input first and the code second to areTrimmedUpperStrEql, the upper-case variant
	 * of the comparison the other lookups here use. It returns the first match in declaration
	 * order, and input that matches no code yields UNKNOWN.
	 */
	public static PriceType fromString(String str) {
		for(PriceType type : PriceType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(str, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
