/*
 * Maps NNPRINT_STATUS rows keyed by the integer sifra, with akt and opis on default column names
 * and interniOpis on INTERNI_OPIS. NnprintStatusType pairs each constant with a fixed Integer
 * code.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="NNPRINT_STATUS")
public class NnprintStatus implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private Integer sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	
	/**
	 * getCode returns the value given at declaration; for example, ERROR gives -1 and UNKNOWN
	 * gives -10. The entity's sifra field is a plain Integer and does not hold this enum.
	 */
	public enum NnprintStatusType {
		UNKNOWN(-10),
		IN_QUEUE(0),
		PRINT_OK(1),
		ERROR(-1);
		
		private final Integer code;
		
		private NnprintStatusType(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
	}
	
	@Id
	public Integer getSifra() {
		return sifra;
	}
	
	public void setSifra(Integer sifra) {
		this.sifra = sifra;
	}
	
	public String getAkt() {
		return akt;
	}
	
	public void setAkt(String akt) {
		this.akt = akt;
	}
	
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	public String getOpis() {
		return opis;
	}
	
	public void setOpis(String opis) {
		this.opis = opis;
	}
}
