/*
 * Names the categories that occupancy statistics can be grouped by, each with a lower-case code.
 * fromCode turns a stored or submitted code back into a constant, and getAvailableTypes builds the
 * label/code option list whose values are meant to feed that lookup.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum OccupancyStatisticsCategoryType {
	
	UNKNOWN("unknown"),
	
	AREA("area"),
	
	NUMBER("number"),
	
	LENGTH("length"),
	
	LENGTH_SOLD("length_sold");

	private final String code;

	OccupancyStatisticsCategoryType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isArea() {
		if (this == AREA) {
			return true;
		}
		return false;
	}
	
	public boolean isNumber() {
		if (this == NUMBER) {
			return true;
		}
		return false;
	}
	
	public boolean isLength() {
		if (this == LENGTH) {
			return true;
		}
		return false;
	}
	
	public boolean isLengthSold() {
		if (this == LENGTH_SOLD) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose code matches through
	 * StringUtils.areTrimmedStrEql; input that matches none, for example "volume", yields UNKNOWN
	 * rather than null.
	 */
	public static OccupancyStatisticsCategoryType fromCode(String code) {		
		for (OccupancyStatisticsCategoryType type : values()) {
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * UNKNOWN is left out, so every offered value is a real category code; labels come from
	 * marinaProxy translations and the order is NUMBER, AREA, LENGTH, LENGTH_SOLD.
	 */
	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("NUMBER_NS"), NUMBER.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("AREA_NS"), AREA.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("LENGTH_NS"), LENGTH.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("LENGTH_SOLD"), LENGTH_SOLD.getCode()));
		
		return availableTypes;
	}

}
