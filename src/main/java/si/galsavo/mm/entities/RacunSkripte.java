/*
 * JPA entity for RACUN_SKRIPTE rows keyed by sifra, holding a script text in skripta and an act
 * flag. The default form set lays out an editor: skripta as a text area, sifra as a combo box
 * filled from NnracunSkripte beans by their sifra, act as a check box stored as "Y" or "N", and
 * idSaldkont as a text field.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "RACUN_SKRIPTE")
@FormPropertiesSets(
	formPropertiesSets = { 
		@FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = RacunSkripte.SKRIPTA, 
						captionKey = "TEMPLATE_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = RacunSkripte.SIFRA, 
						captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NnracunSkripte.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = RacunSkripte.ACT, 
						captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = RacunSkripte.ID_SALDKONT, 
						captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD)
			})
	})
public class RacunSkripte implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String SKRIPTA = "skripta";
	public static final String ACT = "act";
	public static final String ID_SALDKONT = "idSaldkont";

	private String sifra;
	private String skripta;
	private String act;
	
	private Long idSaldkont;

	// With @Id on the getter JPA uses property access, so skripta and act map to columns of their
	// own names without @Column.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getSkripta() {
		return skripta;
	}

	public void setSkripta(String skripta) {
		this.skripta = skripta;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// Transient: idSaldkont is edited on the form but never read from or written to RACUN_SKRIPTE,
	// so it is null after every load.
	@Transient
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	
}
