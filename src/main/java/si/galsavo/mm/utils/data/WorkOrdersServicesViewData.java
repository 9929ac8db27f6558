/*
 * View bean showing status descriptions for work orders, offers and services. Three String
 * properties carry FormProperties text-field annotations for display. Three more properties hold
 * the corresponding Nnstatdn, Nnstatpon and Nnstatsto objects and have no form annotation.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.Nnstatdn;
import si.galsavo.mm.entities.Nnstatpon;
import si.galsavo.mm.entities.Nnstatsto;

public class WorkOrdersServicesViewData {

	/**
	 * These names match the getter property names. They are not final, so unlike the constants in
	 * the sibling classes they can be reassigned.
	 */
	public static String NNSTATDN_OPIS = "nnstatdnOpis";
	public static String NNSTATPON_OPIS = "nnstatponOpis";
	public static String NNSTATSTO_OPIS = "nnstatstoOpis";
	
	private String nnstatdnOpis;
	private String nnstatponOpis;
	private String nnstatstoOpis;
	
	/**
	 * These entity references are never set by either constructor. They stay null until their
	 * setters run.
	 */
	private Nnstatdn nnstatdn;
	private Nnstatpon nnstatpon;
	private Nnstatsto nnstatsto;
	
	public WorkOrdersServicesViewData() {}
	
	/**
	 * Sets only the work-order and service descriptions. The offer description stays null unless
	 * setNnstatponOpis is called later.
	 */
	public WorkOrdersServicesViewData(String nnstatdnOpis, String nnstatstoOpis) {
		this.nnstatdnOpis = nnstatdnOpis;
		this.nnstatstoOpis = nnstatstoOpis;
	}
	
	/**
	 * Caption keys map the three descriptions to WORK_ORDERS, OFFER_NP and SERVICE_NP labels, each
	 * shown as a text field.
	 */
	@FormProperties(captionKey = "WORK_ORDERS", fieldType = FieldType.TEXT_FIELD)
	public String getNnstatdnOpis() {
		return nnstatdnOpis;
	}

	public void setNnstatdnOpis(String nnstatdnOpis) {
		this.nnstatdnOpis = nnstatdnOpis;
	}

	@FormProperties(captionKey = "OFFER_NP", fieldType = FieldType.TEXT_FIELD)
	public String getNnstatponOpis() {
		return nnstatponOpis;
	}

	public void setNnstatponOpis(String nnstatponOpis) {
		this.nnstatponOpis = nnstatponOpis;
	}

	@FormProperties(captionKey = "SERVICE_NP", fieldType = FieldType.TEXT_FIELD)
	public String getNnstatstoOpis() {
		return nnstatstoOpis;
	}

	public void setNnstatstoOpis(String nnstatstoOpis) {
		this.nnstatstoOpis = nnstatstoOpis;
	}

	public Nnstatdn getNnstatdn() {
		return nnstatdn;
	}

	public void setNnstatdn(Nnstatdn nnstatdn) {
		this.nnstatdn = nnstatdn;
	}

	public Nnstatpon getNnstatpon() {
		return nnstatpon;
	}

	public void setNnstatpon(Nnstatpon nnstatpon) {
		this.nnstatpon = nnstatpon;
	}

	public Nnstatsto getNnstatsto() {
		return nnstatsto;
	}

	public void setNnstatsto(Nnstatsto nnstatsto) {
		this.nnstatsto = nnstatsto;
	}
	
}
