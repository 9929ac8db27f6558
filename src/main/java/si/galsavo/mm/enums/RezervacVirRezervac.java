/*
 * Pairs reservation source kinds with two-letter codes and builds a translated list for choosing
 * one.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;

public enum RezervacVirRezervac {
	EMAIL("EM"),
	TELEPHONE("TE"),
	POST("PO");
	
	private final String code;
	
	private RezervacVirRezervac(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Calls Translations.get without a Locale, unlike the other label builders here, so the caller
	 * cannot choose the label language. Each value is the code, such as "EM" for EMAIL.
	 */
	public static List<NameValueData> getAvailableSources() {
		List<NameValueData> rezervacVirData = new ArrayList<>();
		rezervacVirData.add(new NameValueData(Translations.get("EMAIL_NS"), EMAIL.code));
		rezervacVirData.add(new NameValueData(Translations.get("TELEPHONE_NS"), TELEPHONE.code));
		rezervacVirData.add(new NameValueData(Translations.get("POST_NS"), POST.code));
		return rezervacVirData;
	}
	
}
