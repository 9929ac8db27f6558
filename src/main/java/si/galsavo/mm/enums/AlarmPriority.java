/*
 * Models alarm priorities 1 to 6 with Long codes and converts a code back to its constant.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;

public enum AlarmPriority {
	PRIORITY1(1L),
	PRIORITY2(2L),
	PRIORITY3(3L),
	PRIORITY4(4L),
	PRIORITY5(5L),
	PRIORITY6(6L);

	private final Long code;
	
	private AlarmPriority(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}
	
	/**
	 * Labels are the plain digits "1" to "6", paired with the matching Long codes in ascending
	 * order.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData("1", PRIORITY1.getCode()));
		availableTypes.add(new NameValueData("2", PRIORITY2.getCode()));
		availableTypes.add(new NameValueData("3", PRIORITY3.getCode()));
		availableTypes.add(new NameValueData("4", PRIORITY4.getCode()));
		availableTypes.add(new NameValueData("5", PRIORITY5.getCode()));
		availableTypes.add(new NameValueData("6", PRIORITY6.getCode()));
		return availableTypes;
	}
	
	/**
	 * Compares through NumberUtils.isEqualTo rather than reference equality on Long. A code
	 * outside 1 to 6, such as 7, matches nothing and yields PRIORITY3 rather than null.
	 */
	public static AlarmPriority fromCode(Long value) {
        for(AlarmPriority type : values()) {
        	if(NumberUtils.isEqualTo(type.getCode(), value)) {
        		return type;
        	}
        }
        return PRIORITY3;	//default priority
    }
	
}
