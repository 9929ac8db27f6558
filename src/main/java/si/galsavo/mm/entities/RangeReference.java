/*
 * JPA lookup entity for RANGE_REFERENCE rows keyed by sifra, with a display description opis and
 * an internal one interniOpis, exposed through ValueNameRetrievable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "RANGE_REFERENCE")
public class RangeReference implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	
	private String sifra;
	private String interniOpis;
	private String opis;
	
	/**
	 * Each constant carries a short code string; getCode returns it, so TOP_SIDES_BOAT_LENGTH
	 * yields "TBL".
	 */
	public enum RangeReferenceType {
		TOP_SIDES_BOAT_LENGTH("TBL");

		private final String code;

		private RangeReferenceType(String code) {
			this.code = code;
		}

		public String getCode() {
			return this.code;
		}
	}
	
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
	@Column(name = "INTERNI_OPIS")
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

	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
}
