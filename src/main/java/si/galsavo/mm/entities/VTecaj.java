/*
 * Maps V_TECAJ rows to a JPA bean keyed by idTecaj. A class-level table set gives the displayed
 * properties, their caption keys and their order. Most getters carry no @Column, so their columns
 * take the property names, and none is marked insertable or updatable false. JPA therefore writes
 * every persistent property on insert and on update. opis and sifra are transient: the table set
 * displays them, but they are never filled from the row.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The persistent class for the V_TECAJ database table.
 * 
 */
@Entity
@Table(name = "V_TECAJ")
@TablePropertiesSets(
	tablePropertiesSets = @TablePropertiesSet(
		id = "default",
		tableProperties = {
				@TableProperties(propertyId = "nvaluta", captionKey = "CURRENCY_NS", position = 10),
				@TableProperties(propertyId = "sifra", captionKey = "CODE_NS", position = 20),
				@TableProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", position = 30),
				@TableProperties(propertyId = "enota", captionKey = "UNIT_NS", position = 40),
				@TableProperties(propertyId = "tecaj", captionKey = "RATE_NS", position = 50, formatPrecisely = true),
				@TableProperties(propertyId = "sortid", captionKey = "SORT_NS", position = 60),
				}
		)
	)
@NamedQuery(name="VTecaj.findAll", query="SELECT v FROM VTecaj v")
public class VTecaj implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String ID_TECAJ = "idTecaj";
	public static final String ID_TECAJNE_LISTE = "idTecajneListe";
	public static final String DATUM = "datum";
	public static final String NTECAJ = "ntecaj";
	public static final String NVALUTA = "nvaluta";
	public static final String ENOTA = "enota";
	public static final String ID = "id";
	public static final String MINUTA = "minuta";
	public static final String TECAJ = "tecaj";
	public static final String URA = "ura";
	public static final String SORTID = "sortid";
	public static final String OPIS = "opis";
	public static final String SIFRA = "sifra";

	private LocalDate datum;

	private BigDecimal enota;

	// id is an ordinary column here, distinct from the entity key idTecaj.
	private Long id;

	private Long idTecaj;

	private Long idTecajneListe;

	private Integer minuta;

	private String ntecaj;

	private String nvaluta;

	private Long sortid;

	private BigDecimal tecaj;

	private Integer ura;

	private String opis;

	private String sifra;

	// JPA requires this public no-argument constructor to create instances before filling them
	// from a row.
	public VTecaj() {
	}

	// No @Column is given, so datum maps to a column of the same name under default naming. The
	// same holds for every unannotated getter below.
	public LocalDate getDatum() {
		return this.datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public BigDecimal getEnota() {
		return this.enota;
	}

	public void setEnota(BigDecimal enota) {
		this.enota = enota;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// @Id on this getter makes the entity use property access, so annotations on fields would be
	// ignored. No generator is declared, so idTecaj must be set before persisting.
	@Id
	@Column(name = "ID_TECAJ")
	public Long getIdTecaj() {
		return this.idTecaj;
	}

	public void setIdTecaj(Long idTecaj) {
		this.idTecaj = idTecaj;
	}

	@Column(name = "ID_TECAJNE_LISTE")
	public Long getIdTecajneListe() {
		return idTecajneListe;
	}

	public void setIdTecajneListe(Long idTecajneListe) {
		this.idTecajneListe = idTecajneListe;
	}

	public Integer getMinuta() {
		return this.minuta;
	}

	public void setMinuta(Integer minuta) {
		this.minuta = minuta;
	}

	public String getNtecaj() {
		return this.ntecaj;
	}

	public void setNtecaj(String ntecaj) {
		this.ntecaj = ntecaj;
	}

	public String getNvaluta() {
		return this.nvaluta;
	}

	public void setNvaluta(String nvaluta) {
		this.nvaluta = nvaluta;
	}

	public Long getSortid() {
		return this.sortid;
	}

	public void setSortid(Long sortid) {
		this.sortid = sortid;
	}

	// tecaj is a BigDecimal, which keeps the exact decimal digits of the stored value. The table
	// set marks this property formatPrecisely.
	public BigDecimal getTecaj() {
		return this.tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	public Integer getUra() {
		return this.ura;
	}

	public void setUra(Integer ura) {
		this.ura = ura;
	}

	// Transient, so opis is not loaded from V_TECAJ. It stays null on queried instances until a
	// caller sets it, and sifra below behaves the same.
	@Transient
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Transient
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

}
