/*
 * Maps a code-list row as a JPA entity keyed by sifra. The mapping annotations sit on the getters,
 * so JPA reads and writes state through the accessors. Through ValueNameRetrievable the same
 * fields also serve generic lookups: sifra as the value, opis as the display name and interniOpis
 * as the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
public class Nnspol implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private String sifra;
	private String interniOpis;
	private String opis;
	
    /**
     * Each constant carries a fixed code string that code() returns. Because it is a nested type
     * and not a getter, JPA does not map it to a column of this entity.
     */
    public enum Gender {
        Male("M"),
        Female("F"),
        Unknown(""); 
        
        private final String code;
        
        private Gender(String code) {
            this.code = code;
        }
        
        public String code() {
            return code;
        }
    }

	@Id
	public String getSifra() {
		return sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
	/**
	 * Only interniOpis gets an explicit column name; opis keeps the default column named after the
	 * property.
	 */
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
