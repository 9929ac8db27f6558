package si.galsavo.mm.enums;

/**
 * Names of the distributed caches shared by the cluster nodes.
 */
public enum CacheType {

	SETTINGS("settings"),
	TRANSLATIONS("translations");

	private final String name;

	private CacheType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
