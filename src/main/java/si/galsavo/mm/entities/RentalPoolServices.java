/*
 * JPA entity for the RENTAL_POOL_SERVICES table. Each row records an amountUsed against an
 * idSaldkont, idRacunData and idStoritve for a service date range, stamped with the dateCalc of a
 * calculation. The id comes from RENTAL_POOL_SERVICES_SEQ on persist, the mapping annotations sit
 * on the getters, and the single named query fetches every row with a given dateCalc.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "RENTAL_POOL_SERVICES")
@NamedQueries({
// Matches dateCalc by equality; a LocalDate has no time part, so every row stamped with that
// calendar day is returned, and an empty list means no row has that day.
@NamedQuery(name = RentalPoolServices.QUERY_NAME_GET_ALL_BY_DATE_CALC, query = "SELECT r FROM RentalPoolServices r WHERE r.dateCalc = :dateCalc")
})
public class RentalPoolServices implements Serializable {
	private static final long serialVersionUID = 1L;

	// Callers pass this name to createNamedQuery; the annotation uses the same constant.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_CALC = "RentalPoolServices.getAllByDateCalc";
	
	private Long idRentalPoolServ;
	private BigDecimal amountUsed;
	private LocalDate dateCalc;
	private Long idRacunData;
	private Long idSaldkont;
	private Long idStoritve;
	private LocalDate serviceDateFrom;
	private LocalDate serviceDateTo;
	
	public RentalPoolServices() {
		
	}
	
	// Parameter order (idSaldkont, idRacunData, idStoritve, dateCalc, amountUsed, dates) differs
	// from field order, and the three Long ids can be swapped without a compile error. The id
	// stays null until persist.
	public RentalPoolServices(Long idSaldkont, Long idRacunData, Long idStoritve, LocalDate dateCalc, BigDecimal amountUsed,
			LocalDate serviceDateFrom, LocalDate serviceDateTo) {
		this.amountUsed = amountUsed;
		this.dateCalc = dateCalc;
		this.idRacunData = idRacunData;
		this.idSaldkont = idSaldkont;
		this.idStoritve = idStoritve;
		this.serviceDateFrom = serviceDateFrom;
		this.serviceDateTo = serviceDateTo;
	}

	// allocationSize 1 draws one sequence value per inserted row, and placing @Id on the getter
	// makes all mapping go through the accessors.
	@Id
	@SequenceGenerator(name = "RENTAL_POOL_SERVICES_IDRENTALPOOLSERV_GENERATOR", sequenceName = "RENTAL_POOL_SERVICES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RENTAL_POOL_SERVICES_IDRENTALPOOLSERV_GENERATOR")
	@Column(name = "ID_RENTAL_POOL_SERV")
	public Long getIdRentalPoolServ() {
		return idRentalPoolServ;
	}

	public void setIdRentalPoolServ(Long idRentalPoolServ) {
		this.idRentalPoolServ = idRentalPoolServ;
	}

	@Column(name = "AMOUNT_USED")
	public BigDecimal getAmountUsed() {
		return amountUsed;
	}

	public void setAmountUsed(BigDecimal amountUsed) {
		this.amountUsed = amountUsed;
	}

	// This is the value the named query filters on, so rows saved without it are never returned by
	// that query.
	@Column(name = "DATE_CALC")
	public LocalDate getDateCalc() {
		return dateCalc;
	}

	public void setDateCalc(LocalDate dateCalc) {
		this.dateCalc = dateCalc;
	}

	@Column(name = "ID_RACUN_DATA")
	public Long getIdRacunData() {
		return idRacunData;
	}

	public void setIdRacunData(Long idRacunData) {
		this.idRacunData = idRacunData;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "SERVICE_DATE_FROM")
	public LocalDate getServiceDateFrom() {
		return serviceDateFrom;
	}

	public void setServiceDateFrom(LocalDate serviceDateFrom) {
		this.serviceDateFrom = serviceDateFrom;
	}

	@Column(name = "SERVICE_DATE_TO")
	public LocalDate getServiceDateTo() {
		return serviceDateTo;
	}

	public void setServiceDateTo(LocalDate serviceDateTo) {
		this.serviceDateTo = serviceDateTo;
	}
}
