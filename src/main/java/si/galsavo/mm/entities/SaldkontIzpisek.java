/*
 * Maps one row of SALDKONT_IZPISEK to a JPA entity through property access. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through each
 * getter/setter pair rather than through the fields. Two named queries look rows up, one by
 * primary key and one by an exact dateTo. A set of string constants repeats the property names for
 * code that refers to properties by name. The id comes from a database sequence when the entity is
 * persisted, and every other value is whatever the caller sets.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
@Table(name = "SALDKONT_IZPISEK")
@NamedQueries({
	// The first query filters on the primary key, so its result list holds zero or one entity, and
	// the caller binds a Long to the parameter named id. The second compares dateTo for equality,
	// so a row matches only when its end date is exactly the bound LocalDate; no range is applied.
	@NamedQuery(name = SaldkontIzpisek.QUERY_NAME_GET_ALL_BY_ID, query = "SELECT n FROM SaldkontIzpisek n where n.idSaldkontIzpisek = :id"),
	@NamedQuery(name = SaldkontIzpisek.QUERY_NAME_GET_ALL_BY_DATE, query = "SELECT n FROM SaldkontIzpisek n where n.dateTo = :date")
})
public class SaldkontIzpisek implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// These names are the keys passed to createNamedQuery. The annotation above refers to the
	// constants, so the two cannot drift apart.
	public static final String QUERY_NAME_GET_ALL_BY_ID = "SaldkontIzpisek.getIzpiskiOnId";
	public static final String QUERY_NAME_GET_ALL_BY_DATE = "SaldkontIzpisek.getIzpiskiOnDate";
	
	// Each constant equals its Java property name, not the column name, so it fits JPQL or
	// Criteria attribute paths. Renaming an accessor pair means updating the matching constant by
	// hand, because the compiler does not link them.
	public static final String ID_SALDKONT_IZPISEK = "idSaldkontIzpisek";
	public static final String AMOUNT_1M = "amount1m";
	public static final String AMOUNT_2M = "amount2m";
	public static final String AMOUNT_3M = "amount3m";
	public static final String COMPLETE = "complete";
	public static final String CREATE_DATE = "createDate";
	public static final String CREDIT_SUM = "creditSum";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DEBIT_SUM = "debitSum";
	public static final String DEPOSITS = "deposits";
	public static final String FINAL_BALANCE = "finalBalance";
	public static final String ID_BATCH = "idBatch";
	public static final String ID_KUPCA = "idKupca";
	public static final String START_BALANCE = "startBalance";
	public static final String STEVILKA = "stevilka";
	public static final String USER_CREATE = "userCreate";
	public static final String PAY_DATE = "payDate";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";

	private Long idSaldkontIzpisek;
	private BigDecimal amount1m;
	private BigDecimal amount2m;
	private BigDecimal amount3m;
	private String complete;
	private LocalDateTime createDate;
	private BigDecimal creditSum;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private BigDecimal debitSum;
	private BigDecimal deposits;
	private BigDecimal finalBalance;
	private Long idBatch;
	private Long idKupca;
	private BigDecimal startBalance;
	private Long stevilka;
	private String userCreate;
	private LocalDate payDate;
	private String lastnikObvescen;
	
	public SaldkontIzpisek() {
		super();
	}

	// allocationSize=1 makes the provider take one sequence value per insert instead of caching a
	// block. The id stays null on a new instance until it is persisted.
	@Id
    @SequenceGenerator(name="SALDKONT_IZPISEK_IDSALDKONTIZPISEK_GENERATOR", sequenceName = "SALDKONT_IZPISEK_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SALDKONT_IZPISEK_IDSALDKONTIZPISEK_GENERATOR")
	@Column(name="ID_SALDKONT_IZPISEK")
	public Long getIdSaldkontIzpisek() {
		return idSaldkontIzpisek;
	}

	public void setIdSaldkontIzpisek(Long idSaldkontIzpisek) {
		this.idSaldkontIzpisek = idSaldkontIzpisek;
	}
	
	@Column(name="AMOUNT_1M")
	public BigDecimal getAmount1m() {
		return amount1m;
	}

	public void setAmount1m(BigDecimal amount1m) {
		this.amount1m = amount1m;
	}
	
	@Column(name="AMOUNT_2M")
	public BigDecimal getAmount2m() {
		return amount2m;
	}

	public void setAmount2m(BigDecimal amount2m) {
		this.amount2m = amount2m;
	}
	
	@Column(name="AMOUNT_3M")
	public BigDecimal getAmount3m() {
		return amount3m;
	}

	public void setAmount3m(BigDecimal amount3m) {
		this.amount3m = amount3m;
	}
	
	// Without @Column, this property maps to the provider's default column name for complete, and
	// the same holds for deposits and stevilka.
	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}
	
	// Nothing in this class fills this in on persist, so it stays null unless the caller sets it.
	@Column(name="CREATE_DATE")
	public LocalDateTime getCreateDate() {
		return createDate;
	}

	public void setCreateDate(LocalDateTime createDate) {
		this.createDate = createDate;
	}
	
	@Column(name="CREDIT_SUM")
	public BigDecimal getCreditSum() {
		return creditSum;
	}

	public void setCreditSum(BigDecimal creditSum) {
		this.creditSum = creditSum;
	}
	
	// dateFrom and dateTo are stored independently, and nothing here checks that dateFrom is not
	// after dateTo.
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
	
	@Column(name="DEBIT_SUM")
	public BigDecimal getDebitSum() {
		return debitSum;
	}

	public void setDebitSum(BigDecimal debitSum) {
		this.debitSum = debitSum;
	}
	
	public BigDecimal getDeposits() {
		return deposits;
	}

	public void setDeposits(BigDecimal deposits) {
		this.deposits = deposits;
	}
	
	// startBalance, debitSum, creditSum and finalBalance are stored exactly as given. The entity
	// does no arithmetic between them, so keeping them consistent is left to the code that fills
	// them.
	@Column(name="FINAL_BALANCE")
	public BigDecimal getFinalBalance() {
		return finalBalance;
	}

	public void setFinalBalance(BigDecimal finalBalance) {
		this.finalBalance = finalBalance;
	}
	
	@Column(name="ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}
	
	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}
	
	@Column(name="START_BALANCE")
	public BigDecimal getStartBalance() {
		return startBalance;
	}

	public void setStartBalance(BigDecimal startBalance) {
		this.startBalance = startBalance;
	}
	
	public Long getStevilka() {
		return stevilka;
	}

	public void setStevilka(Long stevilka) {
		this.stevilka = stevilka;
	}
	
	@Column(name="USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}
	
	@Column(name="PAY_DATE")
	public LocalDate getPayDate() {
		return payDate;
	}

	public void setPayDate(LocalDate payDate) {
		this.payDate = payDate;
	}
	
	@Column(name="LASTNIK_OBVESCEN")
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}

	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}
}
