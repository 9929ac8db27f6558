/*
 * Maps one reading row of NNPRIKLJ_DATA: a reading value and its time, linked to the ids in
 * idPriklj, prikljIdPriklj, idLastnika and idPlovila. Each row gets its key from a database
 * sequence on insert. The two value constructors fill in defaults when the time or value is
 * missing.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * NnprikljData.findAll loads every row with no filter or ordering.
 */
@Entity
@Table(name="NNPRIKLJ_DATA")
@NamedQuery(name="NnprikljData.findAll", query="SELECT n FROM NnprikljData n")
public class NnprikljData implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long idPrikljData;

	private Long idPriklj;
	
	private LocalDateTime readingTime;

	private BigDecimal readingValue;

	private Long prikljIdPriklj;

	private Long idLastnika;

	private Long idPlovila;

	/**
	 * JPA needs this no-argument constructor. It applies no defaults, so every field starts null.
	 */
	public NnprikljData() {
		
	}
	
	/**
	 * A null readingTime becomes the current local time, and a null readingValue becomes zero. For
	 * example, NnprikljData(5L, null, null) holds the construction time and 0. idPrikljData stays
	 * null so the sequence can fill it.
	 */
	public NnprikljData(Long idPriklj, LocalDateTime readingTime, BigDecimal readingValue) {
		this.idPriklj = idPriklj;
		this.readingTime = Objects.isNull(readingTime) ? LocalDateTime.now() : readingTime;
		this.readingValue = Objects.isNull(readingValue) ? BigDecimal.ZERO : readingValue;
	}
	
	/**
	 * Uses the same defaults as the three-argument form, and copies the three extra ids as given,
	 * nulls included.
	 */
	public NnprikljData(Long idPriklj, LocalDateTime readingTime, BigDecimal readingValue, Long prikljIdPriklj, Long idLastnika,
			Long idPlovila) {
		this.idPriklj = idPriklj;
		this.readingTime = Objects.isNull(readingTime) ? LocalDateTime.now() : readingTime;
		this.readingValue = Objects.isNull(readingValue) ? BigDecimal.ZERO : readingValue;
		this.prikljIdPriklj = prikljIdPriklj;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
	}

	/**
	 * With allocationSize 1, the provider takes one value from NNPRIKLJ_DATA_SEQ for each new row,
	 * so ids follow the sequence exactly. A larger size only fits a sequence whose increment
	 * equals it.
	 */
	@Id
	@SequenceGenerator(name = "NNPRIKLJ_DATA_IDPRIKLJDATA_GENERATOR", sequenceName = "NNPRIKLJ_DATA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNPRIKLJ_DATA_IDPRIKLJDATA_GENERATOR")
	@Column(name = "ID_PRIKLJ_DATA")
	public Long getIdPrikljData() {
		return idPrikljData;
	}

	public void setIdPrikljData(Long idPrikljData) {
		this.idPrikljData = idPrikljData;
	}

	@Column(name="ID_PRIKLJ")
	public Long getIdPriklj() {
		return idPriklj;
	}

	public void setIdPriklj(Long idPriklj) {
		this.idPriklj = idPriklj;
	}

	@Column(name="READING_TIME")
	public LocalDateTime getReadingTime() {
		return readingTime;
	}

	/**
	 * Setters apply no defaults, so a null set here is stored as null.
	 */
	public void setReadingTime(LocalDateTime readingTime) {
		this.readingTime = readingTime;
	}

	@Column(name="READING_VALUE")
	public BigDecimal getReadingValue() {
		return readingValue;
	}

	public void setReadingValue(BigDecimal readingValue) {
		this.readingValue = readingValue;
	}

	@Column(name="PRIKLJ_ID_PRIKLJ")
	public Long getPrikljIdPriklj() {
		return prikljIdPriklj;
	}

	public void setPrikljIdPriklj(Long prikljIdPriklj) {
		this.prikljIdPriklj = prikljIdPriklj;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
}
