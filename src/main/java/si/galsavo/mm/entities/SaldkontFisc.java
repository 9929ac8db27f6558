/*
 * Maps table SALDKONT_FISC. Each row points to a saldkont record through idSaldkont and
 * idSaldkontZap and holds two BigDecimal amounts, numbering strings, the creating user and time,
 * and the government, governmentCode, governmentMark and governmentSignature strings. Two named
 * queries look up rows by one of the two link columns. The public String constants repeat property
 * names so other code, such as criteria or dynamically built queries, can name properties without
 * literals. The mapping itself does not use them, so renaming a property leaves them unchanged.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
@Table(name = "SALDKONT_FISC")
@NamedQueries({
	// Each query filters on one link column only, so a row with just idSaldkontZap set is found by
	// the second query and not by the first.
	@NamedQuery(name = SaldkontFisc.QUERY_NAME_GET_BY_ID_SALDKONT,
	query = "SELECT S FROM SaldkontFisc S WHERE S.idSaldkont = :idSaldkont"),
	@NamedQuery(name = SaldkontFisc.QUERY_NAME_GET_BY_ID_SALDKONT_ZAP,
	query = "SELECT S FROM SaldkontFisc S WHERE S.idSaldkontZap = :idSaldkontZap")
})
public class SaldkontFisc implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "SaldkontFisc.getByIdSaldkont";
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT_ZAP = "SaldkontFisc.getByIdSaldkontZap";
	// Each value is the Java property name, not the column name: ZNESEK_PLACILA holds
	// "znesekPlacila", while the mapped column is ZNESEK_PLACILA. JPQL and criteria paths need the
	// property form. Fifteen constants cover fifteen of the seventeen properties.
	public static final String ID_SALDKONT_FISC = "idSaldkontFisc";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String GOVERNMENT = "government";
	public static final String GOVERNMENT_CODE = "governmentCode";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_SALDKONT_ZAP = "idSaldkontZap";
	public static final String LOKAC = "lokac";
	public static final String NSTEVILKA = "nstevilka";
	public static final String PARAGON_ST = "paragonSt";
	public static final String STEVILKA = "stevilka";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String VRSTA = "vrsta";
	public static final String ZA_PLACILO = "zaPlacilo";
	public static final String ZNESEK_PLACILA = "znesekPlacila";
	public static final String BLAGAJNA = "blagajna";

	private Long idSaldkontFisc;

	private LocalDateTime datumKreiranja;

	private String government;

	private String governmentCode;

	private Long idSaldkont;

	private Long idSaldkontZap;

	private String lokac;

	private Long nstevilka;

	private String paragonSt;

	private String stevilka;

	private String userKreiranja;

	private String vrsta;

	private BigDecimal zaPlacilo;

	private BigDecimal znesekPlacila;

	private String blagajna;

	// governmentMark and governmentSignature have no matching name constant above, so code that
	// builds queries only from those constants cannot refer to them.
	private String governmentMark;

	private String governmentSignature;

	/**
	 * No argumets constructor
	 */
	public SaldkontFisc() {
		//No argumets constructor
	}

	// With allocationSize = 1 one value is drawn from SALDKONT_FISC_SEQ per insert, and no block
	// is reserved in memory.
	@Id
	@SequenceGenerator(name = "SALDKONT_FISC_IDSALDKONTFISC_GENERATOR", sequenceName = "SALDKONT_FISC_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SALDKONT_FISC_IDSALDKONTFISC_GENERATOR")
	@Column(name = "ID_SALDKONT_FISC")
	public Long getIdSaldkontFisc() {
		return idSaldkontFisc;
	}

	public void setIdSaldkontFisc(Long idSaldkontFisc) {
		this.idSaldkontFisc = idSaldkontFisc;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	// government, lokac, nstevilka, stevilka and vrsta have no @Column, so each maps to the
	// default column named after its property.
	public String getGovernment() {
		return government;
	}

	public void setGovernment(String government) {
		this.government = government;
	}

	@Column(name = "GOVERNMENT_CODE")
	public String getGovernmentCode() {
		return governmentCode;
	}

	public void setGovernmentCode(String governmentCode) {
		this.governmentCode = governmentCode;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_SALDKONT_ZAP")
	public Long getIdSaldkontZap() {
		return idSaldkontZap;
	}

	public void setIdSaldkontZap(Long idSaldkontZap) {
		this.idSaldkontZap = idSaldkontZap;
	}

	public String getLokac() {
		return lokac;
	}

	public void setLokac(String lokac) {
		this.lokac = lokac;
	}

	// nstevilka is a Long and stevilka a String; they are separate columns, and nothing in this
	// class derives one from the other.
	public Long getNstevilka() {
		return nstevilka;
	}

	public void setNstevilka(Long nstevilka) {
		this.nstevilka = nstevilka;
	}

	@Column(name = "PARAGON_ST")
	public String getParagonSt() {
		return paragonSt;
	}

	public void setParagonSt(String paragonSt) {
		this.paragonSt = paragonSt;
	}

	public String getStevilka() {
		return stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	// zaPlacilo and znesekPlacila are independent BigDecimal columns, and the entity computes
	// nothing from either of them.
	@Column(name = "ZA_PLACILO")
	public BigDecimal getZaPlacilo() {
		return zaPlacilo;
	}

	public void setZaPlacilo(BigDecimal zaPlacilo) {
		this.zaPlacilo = zaPlacilo;
	}

	@Column(name = "ZNESEK_PLACILA")
	public BigDecimal getZnesekPlacila() {
		return znesekPlacila;
	}

	public void setZnesekPlacila(BigDecimal znesekPlacila) {
		this.znesekPlacila = znesekPlacila;
	}

	@Column(name = "BLAGAJNA")
	public String getBlagajna() {
		return blagajna;
	}

	public void setBlagajna(String blagajna) {
		this.blagajna = blagajna;
	}

	@Column(name = "GOVERNMENT_MARK")
	public String getGovernmentMark() {
		return governmentMark;
	}

	public void setGovernmentMark(String governmentMark) {
		this.governmentMark = governmentMark;
	}

	@Column(name = "GOVERNMENT_SIGNATURE")
	public String getGovernmentSignature() {
		return governmentSignature;
	}

	public void setGovernmentSignature(String governmentSignature) {
		this.governmentSignature = governmentSignature;
	}
}
