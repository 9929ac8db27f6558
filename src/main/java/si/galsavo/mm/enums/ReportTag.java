/*
 * Defines the placeholder tags that report text may contain, each a pipe-delimited code, and
 * whether a tag is calculated. fromCode resolves a code to its constant by scanning in declaration
 * order with the upper-case string helper, falling back to UNKNOWN. getAvailableTypes lists the
 * selectable tags, labelled with their constant names. Only the date plus and minus tags are
 * marked calculated.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

/**
 * Most codes are wrapped in pipes on both sides. CURRENT_DATE_PLUS and CURRENT_DATE_MINUS end
 * after the sign with no closing pipe, so their codes are prefixes rather than complete tags. They
 * are also the only constants built with isCalculated true.
 */
public enum ReportTag {
	UNKNOWN("|UNKNOWN|"),
	CURRENT_DATE("|DATE|"),
	CURRENT_DATUM("|DATUM|"),
	CURRENT_DATE_PLUS("|DATE+", true),
	CURRENT_DATE_MINUS("|DATE-", true),
	TOMORROW("|TOMORROW|"),
	YESTERDAY("|YESTERDAY|"),
	FIRST_DAY_PREVIOUS_MONTH("|FIRSTDAYPREVMONTH|"),
	LAST_DAY_PREVIOUS_MONTH("|LASTDAYPREVMONTH|"),
	FIRST_DAY_CURRENT_MONTH("|FIRSTDAYCURRENTMONTH|"),
	LAST_DAY_CURRENT_MONTH("|LASTDAYCURRENTMONTH|"),
	FIRST_DAY_NEXT_MONTH("|FIRSTDAYNEXTMONTH|"),
	LAST_DAY_NEXT_MONTH("|LASTDAYNEXTMONTH|"),
	CURRENT_MONTH("|CURRENTMONTH|"),
	FIRST_DAY_YEAR("|FIRSTDAYYEAR|"),
	LAST_DAY_YEAR("|LASTDAYYEAR|"),
	FIRST_DAY_LAST_YEAR("|FIRSTDAYLASTYEAR|"),
	LAST_DAY_LAST_YEAR("|LASTDAYLASTYEAR|"),
	TODAY_LAST_YEAR("|TODAYLASTYEAR|"),
	FIRST_DAY_MONTH_LAST_YEAR("|FIRSTDAYMONTHLASTYEAR|"),
	CURRENT_YEAR("|CURRENTYEAR|"),
	MONTH("|MESEC|"),
	YEAR("|LETO|"),
	COMPUTER("|COMPUTER|"),
	UPORABNIK("|UPORABNIK|"),
	USER_NAME("|UPORABNIKIME|"),
	USER("|USER|"),
	REGISTER_NUMBER("|BLAGAJNA|"),
	WAREHOUSE("|SKLADISCE|"),
	WAREHOUSE_LOCATION("|LOKACIJA|"),
	MARINA_LOCATION("|LOCATION|"),
	HOME_CURRENCY("|DVALUTA|"),
	FOREIGN_CURRENCY("|TVALUTA|"),
	MIDDLE_RATE("|SREDNJITECAJ|"),
	OWNER_ID("|LASTNIK|"),
	BOAT_ID("|PLOVILO|"),
	OWNER_NAME("|LASTNIKIME|"),
	BOAT_NAME("|PLOVILOIME|"),
	MATERIAL_ID("|MATERIAL|"),
	WORK_ORDER_ID("|DN|"),
	REGISTRATION_ID("|PRIJAVA|"),
	PERSON_ID("|OSEBA|"),
	CHARTER_RESERVATION_ID("|REZERVACIJA|"),
	CONTRACT_ID("|POGODBA|"),
	INTEREST_ID("|OBRESTIID|"),
	INTEREST_CALCULATION_ID("|OBRESTIOBRACUN|"),
	STATEMENT_OF_ACCOUNT_ID("|SALDAKONTI|"),
	REGISTER_CLOSURE_NUMBER("|ZAKLJUCEKBLAGAJNE|"),
	REGISTER_CLOSURE_ID("|IDZAKLJUCEKBLAGAJNE|"),
	REGISTER_CLOSURE_DATE("|DATUMZAKLJUCKA|"),
	EXCHANGE_CLOSURE_NUMBER("|ZAKLJUCEKMENJALNICE|"),
	CARD_CLOSURE_NUMBER("|ZAKLJUCEKKARTIC|"),
	CARD_CLOSURE_ID("|IDZAKLJUCEKKARTIC|"),
	BANK_TRANSFER_NUMBER("|ODVODBANKI|"),
	BOOKEEPING_DATE("|KDATUM|");
	
	/**
	 * This pipe-delimited text is what fromCode compares against and what getAvailableTypes
	 * exposes as each entry's value.
	 */
	private final String code;
	/**
	 * A boxed Boolean set only by the constructors. The single-argument form stores false, so for
	 * the constants declared here getIsCalculated never returns null, even though the type allows
	 * it.
	 */
	private Boolean isCalculated;
	
	/**
	 * The locale parameter is not read, so labels are the untranslated constant names. Each call
	 * returns a new list holding every constant except UNKNOWN, in declaration order. UNKNOWN can
	 * therefore still come back from fromCode without ever being offered here.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		
		// Entries are added one per line, in the order the constants are declared. The list is not
		// derived from values(), so a new constant must be added here by hand to be offered.
		availableTypes.add(new NameValueData(CURRENT_DATE.name(), 						CURRENT_DATE.getCode()));
		availableTypes.add(new NameValueData(CURRENT_DATUM.name(), 						CURRENT_DATUM.getCode()));
		availableTypes.add(new NameValueData(CURRENT_DATE_PLUS.name(), 					CURRENT_DATE_PLUS.getCode()));
		availableTypes.add(new NameValueData(CURRENT_DATE_MINUS.name(), 				CURRENT_DATE_MINUS.getCode()));
		availableTypes.add(new NameValueData(TOMORROW.name(), 							TOMORROW.getCode()));
		availableTypes.add(new NameValueData(YESTERDAY.name(), 							YESTERDAY.getCode()));
		availableTypes.add(new NameValueData(FIRST_DAY_PREVIOUS_MONTH.name(), 			FIRST_DAY_PREVIOUS_MONTH.getCode()));
		availableTypes.add(new NameValueData(LAST_DAY_PREVIOUS_MONTH.name(), 			LAST_DAY_PREVIOUS_MONTH.getCode()));
		availableTypes.add(new NameValueData(FIRST_DAY_CURRENT_MONTH.name(), 			FIRST_DAY_CURRENT_MONTH.getCode()));
		availableTypes.add(new NameValueData(LAST_DAY_CURRENT_MONTH.name(), 			LAST_DAY_CURRENT_MONTH.getCode()));
		availableTypes.add(new NameValueData(FIRST_DAY_NEXT_MONTH.name(), 				FIRST_DAY_NEXT_MONTH.getCode()));
		availableTypes.add(new NameValueData(LAST_DAY_NEXT_MONTH.name(), 				LAST_DAY_NEXT_MONTH.getCode()));
		availableTypes.add(new NameValueData(CURRENT_MONTH.name(), 						CURRENT_MONTH.getCode()));
		availableTypes.add(new NameValueData(FIRST_DAY_YEAR.name(), 					FIRST_DAY_YEAR.getCode()));
		availableTypes.add(new NameValueData(LAST_DAY_YEAR.name(), 						LAST_DAY_YEAR.getCode()));
		availableTypes.add(new NameValueData(FIRST_DAY_LAST_YEAR.name(), 				FIRST_DAY_LAST_YEAR.getCode()));
		availableTypes.add(new NameValueData(LAST_DAY_LAST_YEAR.name(), 				LAST_DAY_LAST_YEAR.getCode()));
		availableTypes.add(new NameValueData(TODAY_LAST_YEAR.name(), 					TODAY_LAST_YEAR.getCode()));
		availableTypes.add(new NameValueData(FIRST_DAY_MONTH_LAST_YEAR.name(), 			FIRST_DAY_MONTH_LAST_YEAR.getCode()));
		availableTypes.add(new NameValueData(CURRENT_YEAR.name(), 						CURRENT_YEAR.getCode()));
		availableTypes.add(new NameValueData(MONTH.name(), 								MONTH.getCode()));
		availableTypes.add(new NameValueData(YEAR.name(), 								YEAR.getCode()));
		availableTypes.add(new NameValueData(COMPUTER.name(), 							COMPUTER.getCode()));
		availableTypes.add(new NameValueData(UPORABNIK.name(), 							UPORABNIK.getCode()));
		availableTypes.add(new NameValueData(USER_NAME.name(), 							USER_NAME.getCode()));
		availableTypes.add(new NameValueData(USER.name(), 								USER.getCode()));
		availableTypes.add(new NameValueData(REGISTER_NUMBER.name(), 					REGISTER_NUMBER.getCode()));
		availableTypes.add(new NameValueData(WAREHOUSE.name(), 							WAREHOUSE.getCode()));
		availableTypes.add(new NameValueData(WAREHOUSE_LOCATION.name(), 				WAREHOUSE_LOCATION.getCode()));
		availableTypes.add(new NameValueData(MARINA_LOCATION.name(), 					MARINA_LOCATION.getCode()));
		availableTypes.add(new NameValueData(HOME_CURRENCY.name(), 						HOME_CURRENCY.getCode()));
		availableTypes.add(new NameValueData(FOREIGN_CURRENCY.name(), 					FOREIGN_CURRENCY.getCode()));
		availableTypes.add(new NameValueData(MIDDLE_RATE.name(), 						MIDDLE_RATE.getCode()));
		availableTypes.add(new NameValueData(OWNER_ID.name(), 							OWNER_ID.getCode()));
		availableTypes.add(new NameValueData(BOAT_ID.name(), 							BOAT_ID.getCode()));
		availableTypes.add(new NameValueData(OWNER_NAME.name(), 						OWNER_NAME.getCode()));
		availableTypes.add(new NameValueData(BOAT_NAME.name(), 							BOAT_NAME.getCode()));
		availableTypes.add(new NameValueData(MATERIAL_ID.name(), 						MATERIAL_ID.getCode()));
		availableTypes.add(new NameValueData(WORK_ORDER_ID.name(), 						WORK_ORDER_ID.getCode()));
		availableTypes.add(new NameValueData(REGISTRATION_ID.name(), 					REGISTRATION_ID.getCode()));
		availableTypes.add(new NameValueData(PERSON_ID.name(), 							PERSON_ID.getCode()));
		availableTypes.add(new NameValueData(CHARTER_RESERVATION_ID.name(), 			CHARTER_RESERVATION_ID.getCode()));
		availableTypes.add(new NameValueData(CONTRACT_ID.name(), 						CONTRACT_ID.getCode()));
		availableTypes.add(new NameValueData(INTEREST_ID.name(), 						INTEREST_ID.getCode()));
		availableTypes.add(new NameValueData(INTEREST_CALCULATION_ID.name(), 			INTEREST_CALCULATION_ID.getCode()));
		availableTypes.add(new NameValueData(STATEMENT_OF_ACCOUNT_ID.name(), 			STATEMENT_OF_ACCOUNT_ID.getCode()));
		availableTypes.add(new NameValueData(REGISTER_CLOSURE_NUMBER.name(), 			REGISTER_CLOSURE_NUMBER.getCode()));
		availableTypes.add(new NameValueData(REGISTER_CLOSURE_ID.name(), 				REGISTER_CLOSURE_ID.getCode()));
		availableTypes.add(new NameValueData(REGISTER_CLOSURE_DATE.name(), 				REGISTER_CLOSURE_DATE.getCode()));
		availableTypes.add(new NameValueData(EXCHANGE_CLOSURE_NUMBER.name(), 			EXCHANGE_CLOSURE_NUMBER.getCode()));
		availableTypes.add(new NameValueData(CARD_CLOSURE_NUMBER.name(), 				CARD_CLOSURE_NUMBER.getCode()));
		availableTypes.add(new NameValueData(CARD_CLOSURE_ID.name(), 					CARD_CLOSURE_ID.getCode()));
		availableTypes.add(new NameValueData(BANK_TRANSFER_NUMBER.name(), 				BANK_TRANSFER_NUMBER.getCode()));
		availableTypes.add(new NameValueData(BOOKEEPING_DATE.name(), 					BOOKEEPING_DATE.getCode()));
		
		return availableTypes;
	}
	
	/**
	 * Used by every constant except CURRENT_DATE_PLUS and CURRENT_DATE_MINUS, giving them
	 * isCalculated false.
	 */
	private ReportTag(String code) {
		this.code = code;
		this.isCalculated = false;
	}
	
	/**
	 * Stores the flag exactly as given. Passing null here would make getIsCalculated return null,
	 * and a caller that unboxes it to boolean would then throw.
	 */
	private ReportTag(String code, Boolean isCalculated) {
		this.code = code;
		this.isCalculated = isCalculated;
	}
	
	public String getCode() {
		return code;
	}
	
	public Boolean getIsCalculated() {
		return isCalculated;
	}
	
	/**
	 * Compares the argument with each full code through the upper-case helper and returns the
	 * first match. The stored codes of the calculated tags are only the prefixes "|DATE+" and
	 * "|DATE-". Anything that follows the sign in report text is not part of them and counts only
	 * as far as the helper compares.
	 */
	public static ReportTag fromCode(String code) {
		for(ReportTag type : ReportTag.values()) {
			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		// Also the result for an explicit "|UNKNOWN|" code, so callers cannot tell an unrecognised
		// tag from that one.
		return UNKNOWN;
	}
}
