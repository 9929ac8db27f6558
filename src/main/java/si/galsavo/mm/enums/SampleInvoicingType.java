/*
 * Names invoicing schedules by one-letter codes and maps stored codes back to them. fromCode
 * compares each code through StringUtils.areTrimmedUpperStrEql and falls back to DEFAULT.
 * isPeriodic groups the fixed calendar intervals. getAvailableTypes lists every constant as a
 * name/code pair for selection.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum SampleInvoicingType {

	DEFAULT("D"), 
	MONTHLY("M"),
	QUARTERLY("Q"),
	TRIANNUAL("T"),
	HALF_YEARLY("H"),
	YEARLY("Y"),
	CUSTOM_PLAN("C"),
	NO_AUTO_INVOICING("F");

	private final String code;

	private SampleInvoicingType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isCustomPlan() {
		if(this == SampleInvoicingType.CUSTOM_PLAN) {
			return true;
		}
		return false;
	}
	
	public boolean isNoAutoInvoicing() {
		if(this == SampleInvoicingType.NO_AUTO_INVOICING) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only for the five calendar intervals. DEFAULT, CUSTOM_PLAN and
	 * NO_AUTO_INVOICING return false, so a custom plan is not treated as periodic.
	 */
	public boolean isPeriodic() {
		if(this == SampleInvoicingType.MONTHLY || this == QUARTERLY || this == TRIANNUAL || this == HALF_YEARLY || this == YEARLY) {
			return true;
		}
		return false;
	}

	/**
	 * Any value that matches no constant returns DEFAULT instead of null. The reservation status
	 * lookup differs, since it returns null for an unknown code.
	 */
	public static SampleInvoicingType fromCode(String value) {
		for(SampleInvoicingType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), value)) {
				return type;
			}
		}
		return SampleInvoicingType.DEFAULT;
	}

	/**
	 * Labels are the raw constant names, not translations. The list is rebuilt on each call and
	 * follows declaration order, with DEFAULT first.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale){
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(SampleInvoicingType.DEFAULT.name(), SampleInvoicingType.DEFAULT.getCode()));
		availableTypes.add(new NameValueData(SampleInvoicingType.MONTHLY.name(), SampleInvoicingType.MONTHLY.getCode()));
		availableTypes.add(new NameValueData(SampleInvoicingType.QUARTERLY.name(), SampleInvoicingType.QUARTERLY.getCode()));
		availableTypes.add(new NameValueData(SampleInvoicingType.TRIANNUAL.name(), SampleInvoicingType.TRIANNUAL.getCode()));
		availableTypes.add(new NameValueData(SampleInvoicingType.HALF_YEARLY.name(), SampleInvoicingType.HALF_YEARLY.getCode()));
		availableTypes.add(new NameValueData(SampleInvoicingType.YEARLY.name(), SampleInvoicingType.YEARLY.getCode()));
		availableTypes.add(new NameValueData(SampleInvoicingType.CUSTOM_PLAN.name(), SampleInvoicingType.CUSTOM_PLAN.getCode()));
		availableTypes.add(new NameValueData(SampleInvoicingType.NO_AUTO_INVOICING.name(), SampleInvoicingType.NO_AUTO_INVOICING.getCode()));
		return availableTypes;
	}
}
