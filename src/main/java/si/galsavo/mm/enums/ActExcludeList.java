/*
 * Holds two read-only lists of TABLE.COLUMN keys and answers whether a given table and column
 * belong to either list. Both lists are built once, while the class initializes, and are wrapped
 * unmodifiable, so the getters hand out lists that reject additions.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActExcludeList {
	/**
	 * These static fields initialize in declaration order by calling the builder methods below,
	 * before any public method can run.
	 */
	private static final List<String> excludeActList = getExcludeActList();
	private static final List<String> nonTruncateActList = getNonTruncateActList();
	
	
	private static List<String> getExcludeActList() {
		List<String> excludeActList = new ArrayList<String>();
		fillExcludeListFirstMethod(excludeActList);
		return Collections.unmodifiableList(excludeActList);
	}
	
	private static List<String> getNonTruncateActList() {
		List<String> nonTruncateActList = new ArrayList<String>();
		fillNonTruncateListFirstMethod(nonTruncateActList);
		return Collections.unmodifiableList(nonTruncateActList);
	}
	
	public static List<String> getExcludeList() {
		return excludeActList;
	}
		
	private static void fillExcludeListFirstMethod(List<String> excludeActList) {
		excludeActList.add("EMAILS.TEKST");
		excludeActList.add("WEB_PAGE_TEMPLATE.CONTENT");
		excludeActList.add("WEB_PAGE_TEMPLATE.CSS");
		excludeActList.add("WEB_PAGE_TEMPLATE.JS");
		excludeActList.add("EMAIL_TEMPLATE.CONTENT");
	}
	
	public static boolean isInActExcludeColumnsList(String tableName, String columnName) {
		// The key is built upper-case with a dot, so ("emails", "tekst") becomes "EMAILS.TEKST"
		// and matches. Stored entries must therefore be upper-case. A null table or column name
		// throws on toUpperCase.
		return excludeActList.contains(tableName.toUpperCase() + "." + columnName.toUpperCase());
	}
	
	public static List<String> getNonTruncateList() {
		return nonTruncateActList;
	}
	
	private static void fillNonTruncateListFirstMethod(List<String> nonTruncateActList) {
		nonTruncateActList.add("M_STORITVE.KOMENTAR");
	}
	
	public static boolean isInActNonTruncateColumnsList(String tableName, String columnName) {
		// Uses the same key rule, so ("m_storitve", "komentar") matches "M_STORITVE.KOMENTAR".
		return nonTruncateActList.contains(tableName.toUpperCase() + "." + columnName.toUpperCase());
	}
}
