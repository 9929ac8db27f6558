/*
 * Holds one constant whose getName returns the text MARINA.
 */
package si.galsavo.mm.enums;

public enum SNastavitveFilter {
	
	MARINA("MARINA"),
	;

	private final String name;

	private SNastavitveFilter(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
