/*
 * Enumerates fiscalization regimes, each with a code and five flags: supported, xmlGeneration,
 * retryPossible, autoCreateSaldkontFisc and autoSaldkontFiscNumbering. fromString maps a stored
 * code back to a constant and falls back to NONE, while the country checks let callers branch on
 * one regime or a group.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum FiscalizationType {
	
	/**
	 * NONE uses the one-argument constructor: unsupported, no XML, no retry and no auto-create,
	 * but autoSaldkontFiscNumbering is still true.
	 */
	NONE("NONE"),
	CROATIA("CROATIA", true, false, true, true, true),
	/**
	 * The code holds a space where the constant name has an underscore, and fromString compares
	 * against the code, not name().
	 */
	MONTE_NEGRO("MONTE NEGRO", true, false, true, true, true),
	SLOVENIA("SLOVENIA", true, false, true, true, true),
	/**
	 * ITALY is the only supported regime with both retryPossible and autoCreateSaldkontFisc false.
	 */
	ITALY("ITALY", true, true, false, false, true),
	/**
	 * GREECE is the only constant with autoSaldkontFiscNumbering false.
	 */
	GREECE("GREECE", true, true, true, true, false);

	private final String code;
	private final boolean supported;
	private final boolean xmlGeneration;
	private final boolean retryPossible;
	private final boolean autoCreateSaldkontFisc;
	private final boolean autoSaldkontFiscNumbering;
	
	private FiscalizationType(String code) {
		// autoSaldkontFiscNumbering defaults to true while every other flag defaults to false.
		this(code, false, false, false, false, true);
	}
	
	/**
	 * Same defaults as the one-argument form, except that supported is given.
	 */
	private FiscalizationType(String code, boolean supported) {
		this(code, supported, false, false, false, true);
	}
	
	private FiscalizationType(String code, boolean supported, boolean xmlGeneration, boolean retryPossible, boolean autoCreateSaldkontFisc, boolean autoSaldkontFiscNumbering) {
		this.code = code;
		this.supported = supported;
		this.xmlGeneration = xmlGeneration;
		this.retryPossible = retryPossible;
		this.autoCreateSaldkontFisc = autoCreateSaldkontFisc;
		this.autoSaldkontFiscNumbering = autoSaldkontFiscNumbering;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * True only for NONE, which is also the fallback of fromString.
	 */
	public boolean isUnknown() {
		if (NONE == this) {
			return true;
		}
		return false;
	}

	public boolean isSupported() {
		return supported;
	}
	
	public boolean isXmlGeneration() {
		return xmlGeneration;
	}
	
	public boolean isRetryPossible() {
		return retryPossible;
	}
	
	public boolean isAutoCreateSaldkontFisc() {
		return autoCreateSaldkontFisc;
	}

	public boolean isAutoSaldkontFiscNumbering() {
		return autoSaldkontFiscNumbering;
	}

	public boolean isCroatia() {
		if (CROATIA == this) {
			return true;
		}
		return false;
	}
	
	public boolean isSlovenia() {
		if (SLOVENIA == this) {
			return true;
		}
		return false;
	}
	
	public boolean isItaly() {
		if (ITALY == this) {
			return true;
		}
		return false;
	}
	
	public boolean isGreece() {
		if (GREECE == this) {
			return true;
		}
		return false;
	}

	public boolean isMonteNegro() {
		if (MONTE_NEGRO == this) {
			return true;
		}
		return false;
	}
	
	public boolean isCroatiaOrMonteNegro() {
		if (isCroatia() || isMonteNegro()) {
			return true;
		}
		return false;
	}

	/**
	 * True for MONTE_NEGRO, CROATIA and SLOVENIA, the three constants with identical flag values.
	 */
	public boolean isGeneratePdfAtCancelation() {
		if (isMonteNegro() || isCroatia() || isSlovenia()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Walks values() in declaration order with StringUtils.areTrimmedStrEql, passing the input
	 * first, and returns NONE when nothing matches.
	 */
	public static FiscalizationType fromString(String str) {
		for (FiscalizationType type : FiscalizationType.values()) {
			if (StringUtils.areTrimmedStrEql(str, type.getCode())) {
				return type;
			}
		}
		return FiscalizationType.NONE;
	}
	
	/**
	 * Unlike the other two enums' lists, this one includes the fallback constant NONE; a new list
	 * is built on each call.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(NONE.name(), NONE.getCode()));
		availableTypes.add(new NameValueData(CROATIA.name(), CROATIA.getCode()));
		availableTypes.add(new NameValueData(SLOVENIA.name(), SLOVENIA.getCode()));
		availableTypes.add(new NameValueData(ITALY.name(), ITALY.getCode()));
		availableTypes.add(new NameValueData(MONTE_NEGRO.name(), MONTE_NEGRO.getCode()));
		availableTypes.add(new NameValueData(GREECE.name(), GREECE.getCode()));
		return availableTypes;
	}

}
