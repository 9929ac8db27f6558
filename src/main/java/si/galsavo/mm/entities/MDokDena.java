/*
 * Maps rows of the M_DOK_DENA table to a JPA entity with a sequence-generated id, a date, a
 * creation timestamp and creating user, two further ids held as plain Long values, and status and
 * stevilka as text. As in the other entities, the mapping uses property access through the
 * getters. The public String constants give the property names for use in queries.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the M_DOK_DENA database table.
 * 
 */
@Entity
@Table(name = "M_DOK_DENA")
public class MDokDena implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These values are property names for JPQL or criteria paths. ID_DOK_DENA has the same value
	 * as MDokDenaDet.ID_DOK_DENA, so one string serves queries on both entities.
	 */
	public static final String ID_DOK_DENA = "idDokDena";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String STATUS = "status";
	public static final String STEVILKA = "stevilka";
	public static final String USER_KREIRANJA = "userKreiranja";
	
	private Long idDokDena;
	private LocalDate datum;
	private LocalDateTime datumKreiranja;
	private Long idLastnika;
	private Long idPlovila;
	private String status;
	private String stevilka;
	private String userKreiranja;
	
	public MDokDena() {
	}

	/**
	 * The id comes from M_DOK_DENA_SEQ, one value per persisted row because allocationSize is 1,
	 * and stays null before persist.
	 */
	@Id
	@SequenceGenerator(name = "M_DOK_DENA_IDDOKDENA_GENERATOR", sequenceName = "M_DOK_DENA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_DOK_DENA_IDDOKDENA_GENERATOR")
	@Column(name="ID_DOK_DENA")
	public Long getIdDokDena() {
		return this.idDokDena;
	}

	public void setIdDokDena(Long idDokDena) {
		this.idDokDena = idDokDena;
	}

	public LocalDate getDatum() {
		return this.datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name="DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return this.datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStevilka() {
		return this.stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return this.userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

}
