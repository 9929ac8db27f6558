/*
 * Maps one row of REZERVAC_VISH through JPA property access, with every column exposed as a getter
 * and setter pair and no behaviour beyond storage. It holds two foreign-key ids as plain Long
 * values, plus creation and change timestamps with the user strings beside them. It also holds a
 * reservation date without a time part, three BigDecimal values and several free-text strings.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="REZERVAC_VISH")
public class RezervacVish implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long idPlovila;
	private Long idLastnika;
	private LocalDateTime datumKreiranja;
	/**
	 * LocalDate, unlike the two LocalDateTime fields, carries no time of day, so this column holds
	 * a date only.
	 */
	private LocalDate datumRezervacije;
	private LocalDateTime datumSpremembe;
	private BigDecimal dolzina;
	private BigDecimal grez;
	private String komentar;
	private String nobjekt;
	private String privez;
	private BigDecimal sirina;
	private String storno;
	private String userKreiranja;
	private String userSpremembe;

	
	/**
	 * Each insert draws one value from REZERVAC_VISH_SEQ, because allocationSize is 1.
	 */
	@Id
	@SequenceGenerator(name="REZERVAC_VISH_ID_GENERATOR", sequenceName="REZERVAC_VISH_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="REZERVAC_VISH_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	/**
	 * Nothing in this entity fills the creation or change timestamps or user columns
	 * automatically. Code that saves the row must set them itself.
	 */
	@Column(name="DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="DATUM_REZERVACIJE")
	public LocalDate getDatumRezervacije() {
		return datumRezervacije;
	}

	public void setDatumRezervacije(LocalDate datumRezervacije) {
		this.datumRezervacije = datumRezervacije;
	}

	@Column(name="DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	public BigDecimal getGrez() {
		return grez;
	}

	public void setGrez(BigDecimal grez) {
		this.grez = grez;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getNobjekt() {
		return nobjekt;
	}

	public void setNobjekt(String nobjekt) {
		this.nobjekt = nobjekt;
	}

	public String getPrivez() {
		return privez;
	}

	public void setPrivez(String privez) {
		this.privez = privez;
	}

	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}

	public String getStorno() {
		return storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}
	
	
}
