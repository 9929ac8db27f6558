/*
 * Describes a time span for one idPrivez, together with its objekt and nPriveza strings, bounded
 * by dateFrom and dateTo.
 */
package si.galsavo.mm.utils.data;

import java.util.Date;

public class BerthDurationData {

	private Long idPrivez;
	private String objekt;
	private String nPriveza;
	/**
	 * The Date objects are stored and returned as the same references, so changing one outside
	 * this class changes the span seen here.
	 */
	private Date dateFrom;
	private Date dateTo;
	
	public BerthDurationData() {
		super();
	}
	
	public BerthDurationData(Long idPrivez, String objekt, String nPriveza, Date dateFrom, Date dateTo) {
		super();
		this.idPrivez = idPrivez;
		this.objekt = objekt;
		this.nPriveza = nPriveza;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
	}

	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public String getObjekt() {
		return objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	/**
	 * The getter and setter keep the lowercase n of nPriveza in their names.
	 */
	public String getnPriveza() {
		return nPriveza;
	}

	public void setnPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}
		
}
