/*
 * Maps rows of V_RACUN_SKRIPTE, keyed by the String SIFRA, to a JPA entity whose columns are all
 * excluded from updates. Its annotations describe two views of the same rows. One is a "default"
 * table that lists typeOpis and then skripta at positions 10 and 20. The other is a "default" form
 * that shows skripta in a text area and act as a check box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "V_RACUN_SKRIPTE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VRacunSkripte.TYPE_OPIS, captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = VRacunSkripte.SKRIPTA, captionKey = "TEMPLATE_NS", position = 20)
		})
})
@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VRacunSkripte.SKRIPTA, captionKey = "TEMPLATE_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = VRacunSkripte.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
})
public class VRacunSkripte implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SIFRA = "sifra";
	public static final String SKRIPTA = "skripta";
	// The form maps the ACT check box to a String: "Y" means ticked and "N" means cleared, so act
	// holds one of those two values when it is set through the form.
	public static final String ACT = "act";
	// typeInterniOpis is mapped but appears in neither the table set nor the form set, so only
	// code reads it.
	public static final String TYPE_INTERNI_OPIS = "typeInterniOpis";
	public static final String TYPE_OPIS = "typeOpis";

	private String sifra;
	private String skripta;
	private String act;
	private String typeInterniOpis;
	private String typeOpis;

	// The provider builds each row through this no-argument constructor and then fills it through
	// the setters, because @Id on getSifra selects property access.
	public VRacunSkripte() {

	}

	@Id
	@Column(name = "SIFRA", updatable = false)
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "SKRIPTA", updatable = false)
	public String getSkripta() {
		return skripta;
	}
	public void setSkripta(String skripta) {
		this.skripta = skripta;
	}

	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "TYPE_INTERNI_OPIS", updatable = false)
	public String getTypeInterniOpis() {
		return typeInterniOpis;
	}
	public void setTypeInterniOpis(String typeInterniOpis) {
		this.typeInterniOpis = typeInterniOpis;
	}

	@Column(name = "TYPE_OPIS", updatable = false)
	public String getTypeOpis() {
		return typeOpis;
	}
	public void setTypeOpis(String typeOpis) {
		this.typeOpis = typeOpis;
	}
}
