/*
 * Maps the MENU_ORDER_STATUS lookup table and defines the Status enum whose numeric codes
 * MenuOrder resolves its idStatus against.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "MENU_ORDER_STATUS")
public class MenuOrderStatus implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static enum Status{
		
		UNKNOWN(-20L),
		CANCELLED(-1L),
		OPEN(1L),
		CONFIRMED(2L);
        
		private final Long code;

		private Status(Long code) {
            this.code = code;
        }        
        public Long getCode() {
            return code;
        }
        
        public boolean isCancelled() {
			if(this == CANCELLED) {
				return true;
			}
			return false;
		}
        public boolean isOpen() {
			if(this == OPEN) {
				return true;
			}
			return false;
		}
        public boolean isConfirmed() {
			if(this == CONFIRMED) {
				return true;
			}
			return false;
		}
        /**
         * Positive codes count as active: OPEN (1) and CONFIRMED (2) give true, while CANCELLED
         * (-1) and UNKNOWN (-20) give false.
         */
        public boolean isActive() {
			if(code > 0L) {
				return true;
			}
			return false;
		}
        
    	/**
    	 * Scans all constants in order, comparing codes with NumberUtils.isEqualTo, and the first
    	 * match wins. A code with no constant, such as 3, yields UNKNOWN, and so does -20 by
    	 * direct match.
    	 */
    	public static Status fromCode(Long code) {
    		for (Status type : Status.values()) {
    			if (NumberUtils.isEqualTo(code, type.getCode())) {
                    return type;
                }
            }
        	return UNKNOWN;
        }
    }
	
	private Long idMenuOrderStatus;
	private String active;
	private String description;
	
	/**
	 * The id is assigned by hand, with no generator, so it is written exactly as given.
	 */
	@Id
	@Column(name = "ID_MENU_ORDER_STATUS")
	public Long getIdMenuOrderStatus() {
		return idMenuOrderStatus;
	}
	public void setIdMenuOrderStatus(Long idMenuOrderStatus) {
		this.idMenuOrderStatus = idMenuOrderStatus;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
