/*
 * Maps one row of REZERVAC_GROUP through JPA property access, so the persistence provider reads
 * and writes each column through the getters and setters rather than the fields. The row carries a
 * date range, two foreign-key ids and a name. The ids are plain Long values with no entity
 * relationship, and the status is stored as a raw Integer. The nested Status enum converts between
 * that Integer and a named value, and the string constants name the Java properties for code that
 * refers to them by string.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="REZERVAC_GROUP")
public class RezervacGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant equals the name of a bean property below, not a column name. Renaming a getter
	 * without updating its constant breaks any lookup made with this string.
	 */
	public static final String ID = "id";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_PAYER = "idPayer";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String STATUS = "status";

	public static enum Status {
		UNKNOWN(-10),
		ACTIVE(1);

		private final Integer code;

		private Status(Integer code){
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}

		/**
		 * Scans every constant and returns the first whose code equals the argument. Null, or a
		 * code with no match such as 2, gives UNKNOWN, so the result is never null. A stored 1
		 * gives ACTIVE, and a stored -10 gives UNKNOWN by direct match.
		 */
		public static Status fromCode(Integer code) {
			for(Status type : values()) {
				if(code != null && code.equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private Long id;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private Long idPayer;
	private Long idPrivez;
	private Integer status;
	private String reservationName;
	
	@Id
	@SequenceGenerator(name="REZERVAC_GROUP_ID_GENERATOR", sequenceName="REZERVAC_GROUP_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="REZERVAC_GROUP_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="DATE_FROM")
	public LocalDateTime getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public LocalDateTime getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="ID_PAYER")
	public Long getIdPayer() {
		return idPayer;
	}

	public void setIdPayer(Long idPayer) {
		this.idPayer = idPayer;
	}

    @Column(name="ID_PRIVEZ")
    public Long getIdPrivez() {
        return idPrivez;
    }

    public void setIdPrivez(Long idPrivez) {
        this.idPrivez = idPrivez;
    }

    public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	@Column(name="RESERVATION_NAME")
	public String getReservationName() {
		return reservationName;
	}

	public void setReservationName(String reservationName) {
		this.reservationName = reservationName;
	}
	
}
