/*
 * Maps the NNRACUN_SKRIPTE codebook table as a string-keyed JPA entity with a description and an
 * internal description, exposed through ValueNameRetrievable. A nested enum turns a stored code
 * string into one of a fixed set of script types.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNRACUN_SKRIPTE")
public class NnracunSkripte implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private String sifra;
	private String interniOpis;
	private String opis;

	public enum NnracunSkripteType {
		UNKNOWN("UNKNOWN"),
		ANDROID("ANDROID");
		
		private final String code;
		
		private NnracunSkripteType(String code) {
			this.code=code;
		}
		
		public String getCode() { return code; }
		
		/**
		 * Scans the constants in declaration order and returns the first whose code
		 * StringUtils.areTrimmedStrEql matches. With no match it falls back to UNKNOWN, so it
		 * never returns null; for example, fromCode("ANDROID") gives ANDROID and fromCode("XYZ")
		 * gives UNKNOWN.
		 */
		public static NnracunSkripteType fromCode(String code) {
			for(NnracunSkripteType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return NnracunSkripteType.UNKNOWN;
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

    @Transient
    @Override
    public Object getValue() {
        return sifra;
    }

    @Transient
    @Override
    public String getName() {
        return opis;
    }
    
    @Transient
    @Override
    public String getInternalDesc() {
    	return interniOpis;
    }
}
