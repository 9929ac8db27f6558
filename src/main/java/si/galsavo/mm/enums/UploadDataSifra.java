/*
 * Lists the kinds of uploaded data the program recognises and maps a text code onto one of them,
 * with UNKNOWN as the fallback.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum UploadDataSifra {
	
	UNKNOWN,
	MARINA_SVG_PC,
	MARINA_SVG_TABLET,
	MARINA_SVG_SMARTPHONE,
	MARINA_PRINT_SVG_PC,
	MARINA_PRINT_SVG_TABLET,
	MARINA_PRINT_SVG_SMARTPHONE,
	SHELF_SVG_PC,
	SHELF_SVG_TABLET,
	SHELF_SVG_SMARTPHONE,
	SPREADSHEET_FILE,
	MARINA_LOCATION_SVG_PC,
	MARINA_LOCATION_SVG_TABLET,
	MARINA_LOCATION_SVG_SMARTPHONE,
	BPAY_TEST_CST_FILE,
	EFT_TEST_CST_FILE,
	DB_UPGRADE_SQL_FILE,
	EAR_FILE,
	LICENSE_FILE;
	
	
	public static UploadDataSifra getSifraFromString(String sifra) {
		UploadDataSifra[] uploadDataSifra = UploadDataSifra.values();
		for(UploadDataSifra s : uploadDataSifra) {
			if(StringUtils.areTrimmedUpperStrEql(s.name(), sifra)) {
				return s;
			}
		}
		// Reached when no constant's name matches the given text, so callers never receive null.
		return UploadDataSifra.UNKNOWN;
	}
}
