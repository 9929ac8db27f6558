/*
 * Maps contract status codes to constants and exposes preset lists of codes for status filters.
 * The static lists are built from the constants' codes, which are assigned before static fields
 * are initialised, so the open list holds ["O", "A"]. getAvailableOpenTypes builds selectable
 * label/value pairs whose labels come from translations looked up through the given MarinaProxy.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum NnstatpogType {
		OPEN("O"),
		ACTIVE("A"),
		EXPIRED("P"),
		CANCELLED("R"),
		CANCELLATION("S"),
		QUOTE("Q"),
		EXPIRED_QUOTE("E"),
		UNKNOWN("UN");
		
		private final String code;
		
		private NnstatpogType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isOpen() {
			if(this == OPEN) {
				return true;
			}
			return false;
		}
		
		public boolean isQuote() {
			if(this == QUOTE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Returns UNKNOWN, whose code is "UN", when no constant matches.
		 */
		public static NnstatpogType fromCode(String code) {
			for(NnstatpogType nn : values()) {
				if(StringUtils.areTrimmedUpperStrEql(nn.getCode(), code)) {
					return nn;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Arrays.asList gives fixed-size lists, so adding or removing elements throws
		 * UnsupportedOperationException. Build a new list to extend a filter.
		 */
		public static final List<String> OPEN_CONTRACT_STATUS_CODE_LIST = Arrays.asList(OPEN.code, ACTIVE.code);
		public static final List<String> OPEN_AND_QUOTE_CONTRACT_STATUS_CODE_LIST = Arrays.asList(OPEN.code, ACTIVE.code, QUOTE.code);
		public static final List<String> OPEN_AND_EXPIRED_CONTRACT_STATUS_CODE_LIST = Arrays.asList(OPEN.code, ACTIVE.code, EXPIRED.code);
		
		/**
		 * Offers only OPEN and then QUOTE, in that order. marinaProxy is dereferenced, so it must
		 * not be null.
		 */
		public static List<NameValueData> getAvailableOpenTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("OPEN_A_1SM"), OPEN.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("QUOTE_NS"), QUOTE.getCode()));
			return availableTypes;
		}
}
