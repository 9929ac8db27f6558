/*
 * Describes each database table that refers to a vessel: its table name, the column holding the
 * vessel id and, for some tables, the column holding the owner or customer id. The constants hold
 * no behaviour and are read only through the three getters.
 */
package si.galsavo.mm.enums;

public enum VesselJoinTables {

	ALFA("ALFA", "ID_PLOVILA", "ID_LASTNIKA"),
	BOAT_EVENT_PLAN("BOAT_EVENT_PLAN", "ID_PLOVILA"),
	CALLS("CALLS", "ID_PLOVILA"),
	DOGODKI("DOGODKI", "ID_PLOVILA", "ID_LASTNIKA"),
	DOKUMENTI_ARHIV("DOKUMENTI_ARHIV", "IDPLOVILA", "IDKUPCA"),
	FINAL_DEPARTURE("FINAL_DEPARTURE", "ID_PLOVILA", "ID_LASTNIKA"),
	INVENTAR("INVENTAR", "ID_PLOVILA"),
	KONT_OSB_PLOVILA("KONT_OSB_PLOVILA", "ID_PLOVILA"),
	LIVEABOARD("LIVEABOARD", "ID_PLOVILA"),
	MAPE("MAPE", "ID_PLOVILA", "ID_LASTNIKA"),
	M_DE_NA("M_DE_NA", "ID_PLOVILA", "ID_LASTNIKA"),
	M_DOK_DENA("M_DOK_DENA", "ID_PLOVILA", "ID_LASTNIKA"),
	M_POGODBE("M_POGODBE", "ID_PLOVILA", "ID_LASTNIKA"),
	M_STORITVE("M_STORITVE", "ID_PLOVILA", "ID_LASTNIKA"),
	/**
	 * Owner column names differ between tables (ID_LASTNIK here, ID_KUPCA, IDKUPCA and KUPCI_ID
	 * elsewhere), so each must be read from the getter rather than assumed.
	 */
	M_STORITVE_INCOME("M_STORITVE_INCOME", "ID_PLOVILA", "ID_LASTNIK"),
	M_STORITVE_PRENOS_EUR("M_STORITVE_PRENOS_EUR", "ID_PLOVILA", "ID_LASTNIKA"),
	NAJAVE("NAJAVE", "ID_PLOVILA", "ID_LASTNIKA"),
	NCARD("NCARD", "ID_PLOVILA", "ID_LASTNIKA"),
	NMAPE("NMAPE", "ID_PLOVILA", "ID_LASTNIKA"),
	NNPRIVEZ("NNPRIVEZ", "ID_PLOVILA"),
	/**
	 * Several constants share the NNPRIVEZ table, each naming a different vessel column, so the
	 * table name is not unique and the constant, not the table name, identifies an entry.
	 */
	NNPRIVEZ_POG("NNPRIVEZ", "ID_PLOVILA_POGODBA"),
	NNPRIVEZ_1("NNPRIVEZ", "IDPLOVILA1_2"),
	NNPRIVEZ_2("NNPRIVEZ", "IDPLOVILA2_2"),
	NNTELEFO("NNTELEFO", "ID_PLOVILA", "ID_LASTNIKA"),
	NZETONI("NZETONI", "ID_PLOVILA", "ID_LASTNIKA"),
	OPOMINI("OPOMINI", "ID_PLOVILA", "ID_KUPCA"),
	PEOPLE_COUNTER("PEOPLE_COUNTER", "ID_PLOVILA"),
	PLOVILABELEZKE("PLOVILABELEZKE", "IDPLOVILA"),
	PLOVILA_MOTOR("PLOVILA_MOTOR", "ID_PLOVILA"),
	PLOVILA_ORDER("PLOVILA_ORDER", "ID_PLOVILA"),
	PLOVILA_SVG("PLOVILA_SVG", "ID_PLOVILA"),
	PONUDBA("PONUDBA", "ID_PLOVILA", "ID_KUPCA"),
	PREGLEDI("PREGLEDI", "ID_PLOVILA", "ID_LASTNIKA"),
	PRESPR("PRESPR", "ID_PLOVILA", "ID_LASTNIKA"),
	PRIJAVE("PRIJAVE", "ID_PLOVILA", "ID_LASTNIKA"),
	PRIKLJ("PRIKLJ", "ID_PLOVILA", "ID_LASTNIKA"),
	PRIVEZI("PRIVEZI", "ID_PLOVILA"),
	PRIVEZI_ZASEDENOST("PRIVEZI_ZASEDENOST", "ID_PLOVILA"),
	QUESTIONNAIRE_ANSWER_MASTER("QUESTIONNAIRE_ANSWER_MASTER", "ID_PLOVILA", "ID_LASTNIKA"),
	REZERVAC("REZERVAC", "ID_PLOVILA", "ID_LASTNIKA"),
	REZERVACIJE("REZERVACIJE", "IDPLOVILA", "IDKUPCA"),
	REZERVAC_VISH("REZERVAC_VISH", "ID_PLOVILA", "ID_LASTNIKA"),
	SALDKONT("SALDKONT", "ID_PLOVILA", "ID_KUPCA"),
	SALDKONT_PRENOS_EUR("SALDKONT_PRENOS_EUR", "ID_PLOVILA", "ID_KUPCA"),
	SC_RESOURCE("SC_RESOURCE", "PLOVILA_ID", "KUPCI_ID"),
	S_RAZNI_DOK("S_RAZNI_DOK", "PLOVILO"),
	TRANSPONDER_LOG("TRANSPONDER_LOG", "ID_PLOVILA", "ID_LASTNIKA"),
	YACHT_CLUB("YACHT_CLUB", "ID_PLOVILA"),
	ZETONI("ZETONI", "ID_PLOVILA", "ID_LASTNIKA"),
	WAITLIST("WAITLIST", "ID_PLOVILA", "ID_LASTNIKA"),
	NNPRIKLJ_DATA("NNPRIKLJ_DATA", "ID_PLOVILA", "ID_LASTNIKA");

	/**
	 * Exact table name to use in SQL; it can differ from the constant name, as with NNPRIVEZ_POG.
	 */
	private final String tableName;

	private final String vesselIdFieldName;
	
	private final String ownerIdFieldName;

	/**
	 * Used for tables that have only a vessel column; the owner column is then null.
	 */
	private VesselJoinTables(String tableName, String vesselIdFieldName) {
		this(tableName, vesselIdFieldName, null);
	}
	
	private VesselJoinTables(String tableName, String vesselIdFieldName, String ownerIdFieldName) {
		this.tableName = tableName;
		this.vesselIdFieldName = vesselIdFieldName;
		this.ownerIdFieldName = ownerIdFieldName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getVesselIdFieldName() {
		return vesselIdFieldName;
	}

	/**
	 * Returns null for constants built with two arguments, such as INVENTAR or NNPRIVEZ, so
	 * callers must check it before use.
	 */
	public String getOwnerIdFieldName() {
		return ownerIdFieldName;
	}
}
