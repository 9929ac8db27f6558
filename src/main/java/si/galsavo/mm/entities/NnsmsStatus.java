/*
 * Maps the NNSMS_STATUS codebook as a JPA entity keyed by a Long code. It ties that key to the
 * SmsStatus enum, so getSmsStatus can read a stored row as one of a fixed set of states.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "NNSMS_STATUS")
public class NnsmsStatus implements Serializable, ValueNameRetrievable{
	
	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private Long sifra;		
	private String akt;
	private String interniOpis;
    private String opis;
    
    /**
     * Each constant carries the Long key of its NNSMS_STATUS row, and UNKNOWN also serves as the
     * fallback in fromCode.
     */
    public enum SmsStatus {
    	UNKNOWN(-10L),
    	NOT_SENT(0L),
    	SENT_OK(1L),
    	ERROR(-1L),
    	DELETED(-2L);
    	
    	private final Long code;
    	
    	private SmsStatus(Long code) {
			this.code = code;
		}
    	
    	public Long getCode() { return code; }
    	
    	public boolean isDeleted() {
    		return this == DELETED;
    	}
    	
    	/**
    	 * Compares with NumberUtils.isEqualTo rather than ==, which on boxed Long values would
    	 * compare references. For example, fromCode(1L) gives SENT_OK, and a code that no constant
    	 * carries, such as 5L, gives UNKNOWN.
    	 */
    	public static SmsStatus fromCode(Long code) {
    		for(SmsStatus type : values()) {
    			if(NumberUtils.isEqualTo(code, type.getCode())) {
    				return type;
    			}
    		}
    		return SmsStatus.UNKNOWN;
    	}
    }

    @Id
    public Long getSifra() {
        return sifra;
    }

    public void setSifra(Long sifra) {
        this.sifra = sifra;
    }
    
    public String getAkt() {
		return akt;
	}
    
    public void setAkt(String akt) {
		this.akt = akt;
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
	public SmsStatus getSmsStatus() {
		return SmsStatus.fromCode(sifra);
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
