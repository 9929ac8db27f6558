/*
 * Embeddable composite key made of a key string (kljuc) and a locale. Equality and hashing use
 * both parts, and getCnt joins them with labels into one string.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.CntRetrievable;

@Embeddable
public class PrevodPK implements Serializable, CntRetrievable {
    private static final long serialVersionUID = 1L;
    
    private String kljuc;
    private String locale;
    
    public String getKljuc() {
		return kljuc;
	}
    
	public void setKljuc(String kljuc) {
		this.kljuc = kljuc;
	}
	
	public String getLocale() {
		return locale;
	}
	
	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	@Override
    public boolean equals(Object other) {
        if (this == other){
        	return true;
        }
        if (!(other instanceof PrevodPK)){
        	return false;
        }
        PrevodPK castOther = (PrevodPK) other;
        // Both parts must be non-null: a null kljuc or locale throws NullPointerException here,
        // and in hashCode too.
        if (kljuc.equals(castOther.kljuc) && locale.equals(castOther.locale)) {
        	return true;
        } 
        return false;
    }
    
    @Override
    public int hashCode() {
        int prime = 31;
        int hash = 17;
        hash = hash * prime + kljuc.hashCode();
        hash = hash * prime + locale.hashCode();
        return hash;
    }

	@Override
	@Transient
	public String getCnt() {
		// With locale sl and kljuc A this yields sl#|LOCALE#|A#|KLJUC#|; String.valueOf turns a
		// null locale into the text null.
		return new StringBuilder(String.valueOf(locale)).append("#|").append("LOCALE").append("#|")
				.append(kljuc).append("#|").append("KLJUC").append("#|").toString();
	}
}
