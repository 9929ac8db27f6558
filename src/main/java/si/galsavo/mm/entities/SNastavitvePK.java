/*
 * Composite key of a settings row, made of filter, sekcija and naziv, with equality and hashing
 * over all three parts. The key is also exposed through shared retrieval interfaces: getCnt
 * flattens the three parts with labels, getValue yields the filter, and name and description are
 * null.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.CntRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Embeddable
public class SNastavitvePK implements Serializable, ValueNameRetrievable, CntRetrievable {
	private static final long serialVersionUID = 1L;
	
	private String filter;
	private String sekcija;
	private String naziv;

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getSekcija() {
		return sekcija;
	}

	public void setSekcija(String sekcija) {
		this.sekcija = sekcija;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	
	@Override
	public boolean equals(Object other) {
	    if (this == other)
	        return true;
	    if ( !(other instanceof SNastavitvePK))
	        return false;
	    SNastavitvePK castOther = (SNastavitvePK) other;
	    // All three fields must be non-null here and in hashCode, since each is dereferenced
	    // directly and a null part raises NullPointerException.
	    if(filter.equals(castOther.filter)
	    		&& sekcija.equals(castOther.sekcija)
	    		&& naziv.equals(castOther.naziv)){
	    	return true;
	    }else{
	    	return false;
	    }
	}

	@Override
	public int hashCode() {
		// A non-zero odd start value
	    int hash = 17;
	    hash = hash * 31 + 		    // Again an odd multiplier
	        filter.hashCode();	// Call hashCode() on each field
	    hash = hash * 31 + 
	    	sekcija.hashCode();	
	    hash = hash * 31 + 
			naziv.hashCode();
	    return hash;
	}
	
	@Override
	public String toString() {
		return "SNastavitvePK"
				+ " [" +  "filter=" + filter 
				+ ", sekcija=" + sekcija + ", naziv=" + naziv + "]";
	}

	/**
	 * Transient keeps this getter from being mapped as a column under property access. For filter
	 * MARINA, sekcija MARINA and naziv X the result is
	 * MARINA#|FILTER#|MARINA#|SEKCIJA#|X#|NAZIV#|.
	 */
	@Override
	@Transient
	public String getCnt() {
		return filter + "#|" + "FILTER" + "#|" +
				sekcija + "#|" + "SEKCIJA" + "#|" +
				naziv + "#|" + "NAZIV" + "#|";
	}

	@Override
	@Transient
	public Object getValue() {
		return this.filter;
	}

	@Override
	@Transient
	public String getName() {
		return null;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return null;
	}
}
