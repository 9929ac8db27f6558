/*
 * Maps rows of V_KUPCI_SALDAKONTI's sibling view V_KUPCI_VRSTA to a read-only JPA entity of eight
 * properties keyed by idKupciVrsta. A class-level annotation names two of those properties, by
 * their String constants, as the "default" set with caption keys and positions.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The "default" set lists only nnvrskupOpis (caption key TYPE_NS, position 10) and note (NOTE_NS,
 * position 20). The other six properties are not part of it. propertyId uses the class constants,
 * so it stays in step with the property names as long as those constants are kept accurate.
 */
@TablePropertiesSets(tablePropertiesSets =
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VKupciVrsta.NNVRSKUP_OPIS, captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = VKupciVrsta.NOTE, captionKey = "NOTE_NS", position = 20)
		}))
@Entity
@Table(name = "V_KUPCI_VRSTA")
public class VKupciVrsta implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID_KUPCA = "idKupca";
	public static final String ID_KUPCI_VRSTA = "idKupciVrsta";
	public static final String NNVRSKUP_ACTIVE = "nnvrskupActive";
	public static final String NNVRSKUP_INTERNI_OPIS = "nnvrskupInterniOpis";
	public static final String NNVRSKUP_OPIS = "nnvrskupOpis";
	public static final String NNVRSKUP_VRSTA = "nnvrskupVrsta";
	public static final String NOTE = "note";
	public static final String VRSTA = "vrsta";

	// idKupca is a plain column, not the key. Only idKupciVrsta is marked @Id, so the mapping does
	// not require idKupca to be unique.
	private Long idKupca;
	private Long idKupciVrsta;
	private String nnvrskupActive;
	private String nnvrskupInterniOpis;
	private String nnvrskupOpis;
	private String nnvrskupVrsta;
	private String note;
	private String vrsta;

	@Column(name = "ID_KUPCA", updatable=false)
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	// As in the other entity, @Id on the getter makes access go through properties, and
	// updatable=false keeps every column out of UPDATE statements. The class declares no
	// constructor, so the implicit public no-argument constructor serves JPA.
	@Id
	@Column(name = "ID_KUPCI_VRSTA", updatable=false)
	public Long getIdKupciVrsta() {
		return idKupciVrsta;
	}

	public void setIdKupciVrsta(Long idKupciVrsta) {
		this.idKupciVrsta = idKupciVrsta;
	}

	// The active flag is mapped as a String, so whatever value the column holds is passed through
	// unchanged, with no conversion to boolean.
	@Column(name = "NNVRSKUP_ACTIVE", updatable=false)
	public String getNnvrskupActive() {
		return nnvrskupActive;
	}

	public void setNnvrskupActive(String nnvrskupActive) {
		this.nnvrskupActive = nnvrskupActive;
	}

	@Column(name = "NNVRSKUP_INTERNI_OPIS", updatable=false)
	public String getNnvrskupInterniOpis() {
		return nnvrskupInterniOpis;
	}

	public void setNnvrskupInterniOpis(String nnvrskupInterniOpis) {
		this.nnvrskupInterniOpis = nnvrskupInterniOpis;
	}

	@Column(name = "NNVRSKUP_OPIS", updatable=false)
	public String getNnvrskupOpis() {
		return nnvrskupOpis;
	}

	public void setNnvrskupOpis(String nnvrskupOpis) {
		this.nnvrskupOpis = nnvrskupOpis;
	}

	@Column(name = "NNVRSKUP_VRSTA", updatable=false)
	public String getNnvrskupVrsta() {
		return nnvrskupVrsta;
	}

	public void setNnvrskupVrsta(String nnvrskupVrsta) {
		this.nnvrskupVrsta = nnvrskupVrsta;
	}

	@Column(name = "NOTE", updatable=false)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "VRSTA", updatable=false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
}
