/*
 * Maps rows of SALDKONT_ZAP_CAN, which has the same nine value columns as SaldkontZap under its
 * own id, idSaldkontZapCan. The all-values constructor fills those nine fields in one call and
 * leaves the id null. Persisting the object then draws a fresh id from sequence
 * ID_SALDKONT_ZAP_CAN. Annotations on the getters make JPA use property access.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "SALDKONT_ZAP_CAN")
public class SaldkontZapCan implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID_SALDKONT_ZAP_CAN= "idSaldkontZapCan";
	
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String ID_EXCHANGE = "idExchange";
	public static final String ID_PL_SALDKONT = "idPlSaldkont";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String R_EXPORT_NR = "rExportNr";
	public static final String TECAJ = "tecaj";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String ZNESEK = "znesek";
	public static final String ZNESEK_DAVKA = "znesekDavka";
	
	private Long idSaldkontZapCan;
	private LocalDate datumSpremembe;
	private Long idExchange;
	private Long idPlSaldkont;
	private Long idSaldkont;
	private Long rExportNr;
	private BigDecimal tecaj;
	private String userSpremembe;
	private BigDecimal znesek;
	private BigDecimal znesekDavka;

	/**
	 * JPA needs this no-argument constructor to build loaded rows, and it leaves every field null.
	 */
	public SaldkontZapCan() {
	}

	/**
	 * Arguments are positional and several share the type Long or BigDecimal. Swapping
	 * idPlSaldkont and idSaldkont, or znesek and znesekDavka, therefore compiles without error. No
	 * argument is checked for null.
	 */
	public SaldkontZapCan(LocalDate datumSpremembe, Long idExchange, Long idPlSaldkont, Long idSaldkont,
			Long rExportNr, BigDecimal tecaj, String userSpremembe, BigDecimal znesek, BigDecimal znesekDavka) {
		this.datumSpremembe = datumSpremembe;
		this.idExchange = idExchange;
		this.idPlSaldkont = idPlSaldkont;
		this.idSaldkont = idSaldkont;
		this.rExportNr = rExportNr;
		this.tecaj = tecaj;
		this.userSpremembe = userSpremembe;
		this.znesek = znesek;
		this.znesekDavka = znesekDavka;
	}

	/**
	 * With allocationSize 1, each insert takes one value from ID_SALDKONT_ZAP_CAN, a sequence
	 * separate from the one SaldkontZap uses, so the ids of the two tables are unrelated.
	 */
	@Id
	@SequenceGenerator(name = "SALDKONT_ZAP_CAN_IDSALDKONTZAPCAN_GENERATOR",
			sequenceName = "ID_SALDKONT_ZAP_CAN", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE,
			generator = "SALDKONT_ZAP_CAN_IDSALDKONTZAPCAN_GENERATOR")
	@Column(name = "ID_SALDKONT_ZAP_CAN")
	public Long getIdSaldkontZapCan() {
		return this.idSaldkontZapCan;
	}

	public void setIdSaldkontZapCan(Long idSaldkontZapCan) {
		this.idSaldkontZapCan = idSaldkontZapCan;
	}

	@Column(name = "DATUM_SPREMEMBE")
	public LocalDate getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(LocalDate datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "ID_EXCHANGE")
	public Long getIdExchange() {
		return this.idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

	@Column(name = "ID_PL_SALDKONT")
	public Long getIdPlSaldkont() {
		return this.idPlSaldkont;
	}

	public void setIdPlSaldkont(Long idPlSaldkont) {
		this.idPlSaldkont = idPlSaldkont;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return this.idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "R_EXPORT_NR")
	public Long getRExportNr() {
		return this.rExportNr;
	}

	public void setRExportNr(Long rExportNr) {
		this.rExportNr = rExportNr;
	}

	public BigDecimal getTecaj() {
		return this.tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	@Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return this.userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	public BigDecimal getZnesek() {
		return this.znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "ZNESEK_DAVKA")
	public BigDecimal getZnesekDavka() {
		return this.znesekDavka;
	}

	public void setZnesekDavka(BigDecimal znesekDavka) {
		this.znesekDavka = znesekDavka;
	}

}
