/*
 * Holds one record for idPrivez with its nPriveza, objekt and kategorija, plus three flags
 * celPrivez, del1 and del2. The identity values have getters only and are fixed at construction,
 * while the flags can be changed through setters.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.utils.StringUtils;

public class NnprivezPlovilaMovementData {
	
	private Long idPrivez;
	private String nPriveza;
	private String objekt;
	private String kategorija;
	private boolean celPrivez;
	private boolean del1;
	private boolean del2;
	
	/**
	 * All three flags start true here, whereas the String constructor below passes false as the
	 * second argument to getBoolFromStr.
	 */
	public NnprivezPlovilaMovementData(Long idPrivez, String nPriveza, String objekt, String kategorija) {
		this.idPrivez = idPrivez;
		this.nPriveza = nPriveza;
		this.objekt = objekt;
		this.kategorija = kategorija;
		celPrivez = true;
		del1 = true;
		del2 = true;
	}
	
	public NnprivezPlovilaMovementData(Long idPrivez, String nPriveza, String objekt, String kategorija,
			boolean celPrivez, boolean del1, boolean del2) {
		this.idPrivez = idPrivez;
		this.nPriveza = nPriveza;
		this.objekt = objekt;
		this.kategorija = kategorija;
		this.celPrivez = celPrivez;
		this.del1 = del1;
		this.del2 = del2;
	}
	
	/**
	 * Delegates to the boolean constructor after converting each string with
	 * StringUtils.getBoolFromStr(value, false), so field assignment lives in one place.
	 */
	public NnprivezPlovilaMovementData(Long idPrivez, String nPriveza, String objekt, String kategorija,
			String celPrivez, String del1, String del2) {
		this(idPrivez, nPriveza, objekt, kategorija, StringUtils.getBoolFromStr(celPrivez, false), 
				StringUtils.getBoolFromStr(del1, false), StringUtils.getBoolFromStr(del2, false));
	}

	public Long getIdPrivez() {
		return idPrivez;
	}

	public String getnPriveza() {
		return nPriveza;
	}

	public String getObjekt() {
		return objekt;
	}

	public String getKategorija() {
		return kategorija;
	}

	public boolean isCelPrivez() {
		return celPrivez;
	}

	public void setCelPrivez(boolean celPrivez) {
		this.celPrivez = celPrivez;
	}

	public boolean isDel1() {
		return del1;
	}

	public void setDel1(boolean del1) {
		this.del1 = del1;
	}

	public boolean isDel2() {
		return del2;
	}

	public void setDel2(boolean del2) {
		this.del2 = del2;
	}
	
}
