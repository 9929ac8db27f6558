/*
 * Maps one row of the ZAKLJUCEK_BLAGAJNE table as a JPA entity and defines one named query that
 * loads every row. Because @Id sits on a getter, the provider uses property access, so mapping
 * annotations are read from the getters and the fields are not inspected. Getters without
 * @Transient become columns. The @Transient sums, the difference, outflow amount, banknote list
 * and touch flag are set by callers and never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="ZAKLJUCEK_BLAGAJNE")

@NamedQueries({
	// The JPQL has no WHERE or ORDER BY, so it returns every row in no defined order.
	@NamedQuery(name=ZakljucekBlagajne.QUERY_NAME_GET_ALL, query="SELECT z FROM ZakljucekBlagajne z")
})

public class ZakljucekBlagajne implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// The annotation above refers to this constant, so renaming its value changes the name callers
	// must pass when they create the named query.
	public static final String QUERY_NAME_GET_ALL = "ZakljucekBlagajne.getAll";

	private Long idZakljucka;
	private LocalDate datum;
	private LocalDateTime datumSpremembe;
	private Long kreditKartica;
	private Long nblagajna;
	private Long nnlocationId;
	private Long stevilka;
	private String userSpremembe;
	private String vrstaBl;
	private BigDecimal cashSum;
	private BigDecimal banknoteSum;
	private BigDecimal banknoteDifference;
	private BigDecimal outflowAmount;
	
	private List<BanknotesClosure> banknotes;
	
	// A primitive boolean, so it is false until set and never null, unlike the other properties.
	private boolean touchMode;
	
	public ZakljucekBlagajne() {
	}
	
	// An allocationSize of 1 makes the provider fetch one sequence value for each insert rather
	// than cache a block; idZakljucka stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "ZAKLJUCEK_BLAGAJNE_IDZAKLJUCKA_GENERATOR", sequenceName = "SEK_ID_ZAKLJUCKA", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ZAKLJUCEK_BLAGAJNE_IDZAKLJUCKA_GENERATOR")
	@Column(name="ID_ZAKLJUCKA")
	public Long getIdZakljucka() {
		return idZakljucka;
	}

	public void setIdZakljucka(Long idZakljucka) {
		this.idZakljucka = idZakljucka;
	}
	
	// Lacking @Column, datum, nblagajna and stevilka map to default column names taken from their
	// property names.
	public LocalDate getDatum() {
		return datum;
	}
	
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}
	
	@Column(name="DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}
	
	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}
	
	@Column(name="KREDIT_KARTICA")
	public Long getKreditKartica() {
		return kreditKartica;
	}
	
	public void setKreditKartica(Long kreditKartica) {
		this.kreditKartica = kreditKartica;
	}
	
	public Long getNblagajna() {
		return nblagajna;
	}
	
	public void setNblagajna(Long nblagajna) {
		this.nblagajna = nblagajna;
	}

	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	public Long getStevilka() {
		return stevilka;
	}
	
	public void setStevilka(Long stevilka) {
		this.stevilka = stevilka;
	}
	
	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}
	
	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}
	
	@Column(name="VRSTA_BL")
	public String getVrstaBl() {
		return vrstaBl;
	}
	
	public void setVrstaBl(String vrstaBl) {
		this.vrstaBl = vrstaBl;
	}
	
	// Under property access, @Transient on this getter keeps the value out of the table, so it is
	// lost when the entity is reloaded from the database.
	@Transient
	public BigDecimal getCashSum() {
		return cashSum;
	}
	
	public void setCashSum(BigDecimal cashSum) {
		this.cashSum = cashSum;
	}
	
	@Transient
	public BigDecimal getBanknoteSum() {
		return banknoteSum;
	}
	
	public void setBanknoteSum(BigDecimal banknoteSum) {
		this.banknoteSum = banknoteSum;
	}

	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}
	
	@Transient
	public BigDecimal getBanknoteDifference() {
		return banknoteDifference;
	}
	
	public void setBanknoteDifference(BigDecimal banknoteDifference) {
		this.banknoteDifference = banknoteDifference;
	}
	
	@Transient
	public BigDecimal getOutflowAmount() {
		return outflowAmount;
	}
	
	public void setOutflowAmount(BigDecimal outflowAmount) {
		this.outflowAmount = outflowAmount;
	}
	
	// Not persisted and not initialised, so this returns null unless a caller has set a list.
	@Transient
	public List<BanknotesClosure> getBanknotes() {
		return banknotes;
	}
	
	public void setBanknotes(List<BanknotesClosure> banknotes) {
		this.banknotes = banknotes;
	}
}
