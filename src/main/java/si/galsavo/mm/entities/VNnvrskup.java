/*
 * Maps each row of V_NNVRSKUP to a bean whose getters carry the JPA column mappings, and tells a
 * shared UI layer, through the class-level annotations, which properties to list in the default
 * table and which to edit in the default form. Because @Id sits on getSifra, JPA uses property
 * access, so every mapping annotation belongs on a getter rather than on a field. Every column
 * except NNLOCATION_ID and LEVEL_LOYALTY is marked updatable = false, so changes to the other
 * properties are left out of UPDATE statements.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The table set lists seven properties in ascending position from 10 to 60, while the form set
 * edits only opis, vrsta and active. The table shows vrstaNazivSifrant, but the form edits vrsta
 * through a combo box whose items are Sifrant beans keyed by their String kodaSifrant. The check
 * box maps ticked to "Y" and unticked to "N", which is why active stays a String rather than a
 * Boolean.
 */
@Entity
@Table(name = "V_NNVRSKUP")
@TablePropertiesSets(
		tablePropertiesSets = { 
				@TablePropertiesSet(id="default", tableProperties = { 
						@TableProperties(propertyId = "opis", position=10, captionKey = "DESCRIPTION_NS"),
						@TableProperties(propertyId = "interniOpis", position=15, captionKey = "INTERNAL_DESCRIPTION"),
						@TableProperties(propertyId = "vrstaNazivSifrant", position=20, captionKey = "TYPE_NS"),
						@TableProperties(propertyId = "barva", position=30, captionKey = "COLOR_NS"),
						@TableProperties(propertyId = "colorPriority", position=40, captionKey = "COLOR_PRIORITY"),
						@TableProperties(propertyId = "levelLoyalty", position=50, captionKey = "LOYALTY_LEVEL"),
						@TableProperties(propertyId = "nnlocationId", position=60, captionKey = "MARINA_LOCATION")
						}),
		}
		)
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(id="default", formProperties = { 
						@FormProperties(propertyId = "opis", fieldType = FieldType.TEXT_FIELD, captionKey = "DESCRIPTION_NS"),
						@FormProperties(propertyId = "vrsta", fieldType = FieldType.COMBO_BOX, beanClass = Sifrant.class, beanPropertyId = "kodaSifrant", beanIdClass = String.class, captionKey = "TYPE_NS"),
						@FormProperties(propertyId = "active", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }, 
								captionKey = "ACTIVE_A_1SM")
						})
		}
)
public class VNnvrskup implements Serializable {
	// The UID stays 1L however the fields change, so serialized instances are not rejected for a
	// version mismatch after the class is edited.
	private static final long serialVersionUID = 1L;

	// Each constant equals the bean property name of its field, for callers that address
	// properties by name. The annotations above spell the same names as literals rather than using
	// these constants, so a rename has to touch the field, its getter and setter, the constant and
	// every matching literal together.
	public static final String SIFRA = "sifra";
	public static final String ACTIVE = "active";
	public static final String BARVA = "barva";
	public static final String COLOR_PRIORITY = "colorPriority";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NOTE = "note";
	public static final String OPIS = "opis";
	public static final String TRANSFER_FB = "transferFb";
	public static final String VRSTA = "vrsta";
	public static final String VRSTA_ID_SIFRANT = "vrstaIdSifrant";
	public static final String VRSTA_INTERNI_OPIS = "vrstaInterniOpis";
	public static final String VRSTA_NAZIV_SIFRANT = "vrstaNazivSifrant";
	public static final String VRSTA_PRIVZETA_VR = "vrstaPrivzetaVr";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String LEVEL_LOYALTY = "levelLoyalty";
	
	// Wrapper types let every column come back as null; nothing in this class defaults or checks
	// any value.
	private String sifra;
	private String active;
	private String barva;
	private Integer colorPriority;
	private String interniOpis;
	private String note;
	private String opis;
	private String transferFb;
	private String vrsta;
	private Long vrstaIdSifrant;
	private String vrstaInterniOpis;
	private String vrstaNazivSifrant;
	private String vrstaPrivzetaVr;
	private Long nnlocationId;
	private Long levelLoyalty;

	public VNnvrskup() { }

	// SIFRA is the entity identity; equals and hashCode are not overridden, so two instances
	// holding the same sifra are still different objects to collections and comparisons.
	@Id
	@Column(name = "SIFRA", updatable = false)
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "BARVA", updatable = false)
	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	@Column(name = "COLOR_PRIORITY", updatable = false)
	public Integer getColorPriority() {
		return colorPriority;
	}

	public void setColorPriority(Integer colorPriority) {
		this.colorPriority = colorPriority;
	}

	@Column(name = "INTERNI_OPIS", updatable = false)
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "NOTE", updatable = false)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "OPIS", updatable = false)
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "TRANSFER_FB", updatable = false)
	public String getTransferFb() {
		return transferFb;
	}

	public void setTransferFb(String transferFb) {
		this.transferFb = transferFb;
	}

	@Column(name = "VRSTA", updatable = false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "VRSTA_ID_SIFRANT", updatable = false)
	public Long getVrstaIdSifrant() {
		return vrstaIdSifrant;
	}

	public void setVrstaIdSifrant(Long vrstaIdSifrant) {
		this.vrstaIdSifrant = vrstaIdSifrant;
	}

	@Column(name = "VRSTA_INTERNI_OPIS", updatable = false)
	public String getVrstaInterniOpis() {
		return vrstaInterniOpis;
	}

	public void setVrstaInterniOpis(String vrstaInterniOpis) {
		this.vrstaInterniOpis = vrstaInterniOpis;
	}

	@Column(name = "VRSTA_NAZIV_SIFRANT", updatable = false)
	public String getVrstaNazivSifrant() {
		return vrstaNazivSifrant;
	}

	public void setVrstaNazivSifrant(String vrstaNazivSifrant) {
		this.vrstaNazivSifrant = vrstaNazivSifrant;
	}

	@Column(name = "VRSTA_PRIVZETA_VR", updatable = false)
	public String getVrstaPrivzetaVr() {
		return vrstaPrivzetaVr;
	}

	public void setVrstaPrivzetaVr(String vrstaPrivzetaVr) {
		this.vrstaPrivzetaVr = vrstaPrivzetaVr;
	}

	// Unlike the columns above, NNLOCATION_ID carries no updatable = false, so a flush of a
	// managed instance can write a changed value back.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Like NNLOCATION_ID, LEVEL_LOYALTY is left updatable; it appears in the table at position 50
	// but not in the form.
	@Column(name = "LEVEL_LOYALTY")
	public Long getLevelLoyalty() {
		return levelLoyalty;
	}

	public void setLevelLoyalty(Long levelLoyalty) {
		this.levelLoyalty = levelLoyalty;
	}

}
