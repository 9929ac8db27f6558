/*
 * Maps one row of table SALDKONT_AUTOPAY to a JPA entity whose mapping annotations sit on the
 * getters, so the provider reads and writes its state through the getter and setter pairs rather
 * than the fields. It declares two named queries: one selects rows whose dateTo equals a given
 * date, the other joins to SaldkontAutopayIzpiski by comparing id values and returns those child
 * rows. The two entities are linked only by a matching id column, not by a mapped relationship, so
 * loading one never loads the other.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
@Table(name="SALDKONT_AUTOPAY")
@NamedQueries({
	// Matches dateTo by equality, not by range, so a date one day past the stored value returns
	// nothing.
	@NamedQuery(name=SaldkontAutopay.QUERY_NAME_GET_ALL_BY_DATE_TO,query = "SELECT A FROM SaldkontAutopay A WHERE A.dateTo = :date"),
	@NamedQuery(name=SaldkontAutopay.QUERY_NAME_GET_ALL_AUTOPAY_IZPISKI_BY_AUTOPAY_ID,query = "SELECT B FROM SaldkontAutopay A, SaldkontAutopayIzpiski B WHERE A.idSaldkontAutopay=B.idSaldkontAutopay AND A.idSaldkontAutopay = :id")
})
public class SaldkontAutopay implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Callers pass these constants to createNamedQuery, and the annotations above use the same
	// constants, so the two spellings cannot drift apart.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_TO = "SaldkontAutopay.getByDateTo";
	public static final String QUERY_NAME_GET_ALL_AUTOPAY_IZPISKI_BY_AUTOPAY_ID = "SaldkontAutopay.getAutopayIzpiskiByAutopayId";
	

	private Long idSaldkontAutopay;
	private LocalDateTime dateCreate;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private LocalDate payDate;
	private String poslano;
	private String reference;
	private String userCreate;
	private String zapiranje;
	
	public SaldkontAutopay() {
		//NO ARGUMENTS CONSTRUCTOR
	}

	// With allocationSize = 1 the provider takes one value from SALDKONT_AUTOPAY_SEQ per insert
	// and reserves none in memory; leave the id null before persist so the generator assigns it.
	@Id
	@SequenceGenerator(name = "SALDKONT_AUTOPAY_IDSALDKONTAUTOPAY_GENERATOR", sequenceName = "SALDKONT_AUTOPAY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SALDKONT_AUTOPAY_IDSALDKONTAUTOPAY_GENERATOR")
	@Column(name="ID_SALDKONT_AUTOPAY")
	public Long getIdSaldkontAutopay() {
		return idSaldkontAutopay;
	}

	public void setIdSaldkontAutopay(Long idSaldkontAutopay) {
		this.idSaldkontAutopay = idSaldkontAutopay;
	}

	@Column(name="DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	@Column(name="DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="PAY_DATE")
	public LocalDate getPayDate() {
		return payDate;
	}

	public void setPayDate(LocalDate payDate) {
		this.payDate = payDate;
	}

	// poslano, reference and zapiranje carry no @Column, so each maps to the default column named
	// after its property.
	public String getPoslano() {
		return poslano;
	}

	public void setPoslano(String poslano) {
		this.poslano = poslano;
	}

	public String getReference() {
		return reference;
	}
	
	public void setReference(String reference) {
		this.reference = reference;
	}
	
	@Column(name="USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}
	
	public String getZapiranje() {
		return zapiranje;
	}

	public void setZapiranje(String zapiranje) {
		this.zapiranje = zapiranje;
	}
}
