/*
 * Lists table names together with the column names for the vessel and owner keys, exposed through
 * getters. All six constants use the same two column names, ID_PLOVILA and ID_LASTNIKA, and each
 * table name equals its constant name.
 */
package si.galsavo.mm.enums;

public enum VesselOwnerChangeTables {
	DOGODKI("DOGODKI", "ID_PLOVILA", "ID_LASTNIKA"),
	CALLS("CALLS", "ID_PLOVILA", "ID_LASTNIKA"),
	MAPE("MAPE", "ID_PLOVILA", "ID_LASTNIKA"),
	NNTELEFO("NNTELEFO", "ID_PLOVILA", "ID_LASTNIKA"),
	PRIJAVE("PRIJAVE", "ID_PLOVILA", "ID_LASTNIKA"),
	NMAPE("NMAPE", "ID_PLOVILA", "ID_LASTNIKA");
	
	private final String tableName;
	private final String vesselFieldName;
	private final String ownerFieldName;
	
	/**
	 * Arguments are stored in the order table, vessel column, owner column; swapping the last two
	 * would exchange the keys that callers read.
	 */
	private VesselOwnerChangeTables(String tableName, String vesselFieldName, String ownerFieldName) {
		this.tableName = tableName;
		this.vesselFieldName = vesselFieldName;
		this.ownerFieldName = ownerFieldName;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public String getVesselFieldName() {
		return vesselFieldName;
	}
	
	public String getOwnerFieldName() {
		return ownerFieldName;
	}
}
