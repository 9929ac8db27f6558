/*
 * Holds the data that a marina map draws. Every list is already a JSON string built by the caller,
 * and this class stores it without parsing. MarinaComponentJS.setConfigAndState reads all six
 * getters and copies each string into the component state.
 */
package si.galsavo.mmweb.js.marina;

/**
 * The objects drawn on a marina map, each list as JSON: berths, berth texts, vessels, docks, marina locations,
 * and the point the map is centred on.
 */
public class MarinaStateJS {

	/**
	 * Null until it is set. The null is then passed to the script as it is.
	 */
	private String berthsDataJson;
	private String berthInfoDataJson;
	private String vesselsDataJson;
	private String dockDataJson;
	/**
	 * Describes the point to find and mark, as JSON. SVGConfig's search zoom and blink settings
	 * apply to it.
	 */
	private String findPointDataJson;
	/**
	 * Not Serializable like the draw configs, because only these strings are copied into the state
	 * and never this object itself.
	 */
	private String marinaLocationsDataJson;

	public String getBerthsDataJson() {
		return berthsDataJson;
	}

	public void setBerthsDataJson(String berthsDataJson) {
		this.berthsDataJson = berthsDataJson;
	}

	public String getBerthInfoDataJson() {
		return berthInfoDataJson;
	}

	public void setBerthInfoDataJson(String berthInfoDataJson) {
		this.berthInfoDataJson = berthInfoDataJson;
	}

	public String getDockDataJson() {
		return dockDataJson;
	}

	public void setDockDataJson(String dockDataJson) {
		this.dockDataJson = dockDataJson;
	}

	public String getFindPointDataJson() {
		return findPointDataJson;
	}

	public void setFindPointDataJson(String findPointDataJson) {
		this.findPointDataJson = findPointDataJson;
	}

	public String getMarinaLocationsDataJson() {
		return marinaLocationsDataJson;
	}

	public void setMarinaLocationsDataJson(String marinaLocationsDataJson) {
		this.marinaLocationsDataJson = marinaLocationsDataJson;
	}

	public String getVesselsDataJson() {
		return vesselsDataJson;
	}

	public void setVesselsDataJson(String vesselsDataJson) {
		this.vesselsDataJson = vesselsDataJson;
	}
}
