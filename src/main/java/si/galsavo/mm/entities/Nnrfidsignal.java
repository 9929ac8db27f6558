/*
 * Maps a codebook of numbered entries as a JPA entity keyed by a Long code and exposed through
 * ValueNameRetrievable. Each entry has a description, an internal description and a pair of
 * BigDecimal bounds.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
public class Nnrfidsignal implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SIGNAL_DO = "signalDo";
	public static final String SIGNAL_OD = "signalOd";

	private Long sifra;
    private String interniOpis;
    private String opis;
    private BigDecimal signalDo;
    private BigDecimal signalOd;

    @Id
    public Long getSifra() {
        return sifra;
    }

    public void setSifra(Long sifra) {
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

    @Column(name = "SIGNAL_DO")
    public BigDecimal getSignalDo() {		
		return signalDo;
	}

	public void setSignalDo(BigDecimal signalDo) {
		this.signalDo = signalDo;
	}

	@Column(name = "SIGNAL_OD")
	public BigDecimal getSignalOd() {
		return signalOd;
	}

	public void setSignalOd(BigDecimal signalOd) {
		this.signalOd = signalOd;
	}
	
    /**
     * The value is the Long key, not a String as in the string-keyed codebooks, so callers
     * comparing values must expect a Long.
     */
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
