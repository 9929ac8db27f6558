/*
 * Persists a record keyed by a caller-assigned string, with a description, an internal
 * description, a colour and an active flag, and describes how generic screens present it. The
 * class-level TableProperties and FormProperties sets, both under id "default", give table
 * captions and positions and form field types. getCodebookFields adds per-field rules such as
 * which fields are mandatory. Through ValueNameRetrievable and ActiveStatusRetrievable, the same
 * entity also serves as a value-name pair and an active or inactive item.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * Table positions follow the listing order from 10 to 50, while the form lists COLOR before AKT.
 * AKT is edited as a check box bound to a String that takes "Y" when ticked and "N" when not.
 */
@Entity
@Table(name = "PLOVILA_CARINA")
@TablePropertiesSets(tablePropertiesSets = @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = PlovilaCarina.ID_PLOVILA_CARINA, captionKey = "CODE_NS", position = 10
				),
		@TableProperties(propertyId = PlovilaCarina.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = PlovilaCarina.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
		@TableProperties(propertyId = PlovilaCarina.AKT, captionKey = "ACTIVE_A_1SM", position = 40),
		@TableProperties(propertyId = PlovilaCarina.COLOR, captionKey = "COLOR_NS", position = 50)}))
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = PlovilaCarina.ID_PLOVILA_CARINA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PlovilaCarina.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PlovilaCarina.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PlovilaCarina.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD),
		@FormProperties(propertyId = PlovilaCarina.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
				checkBoxTrueAndFalseValue = {"Y", "N"})
}))
public class PlovilaCarina implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String ID_PLOVILA_CARINA = "idPlovilaCarina";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String COLOR = "color";
	
	private String idPlovilaCarina;
	// New instances start active, holding the English form of YesNoKey.YES; loaded rows keep
	// whatever value was stored.
	private String akt = YesNoKey.YES.engVal();
	private String interniOpis;
	private String opis;
	private String color;
	
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(PlovilaCarina.ID_PLOVILA_CARINA).setIdField(true).setMandatory(true).setVisible(true).build());
		fields.add(new CodebookField.Builder(PlovilaCarina.OPIS).setMandatory(true).build());
		fields.add(new CodebookField.Builder(PlovilaCarina.INTERNI_OPIS).setMandatory(true).build());
		fields.add(new CodebookField.Builder(PlovilaCarina.COLOR).setMandatory(false).build());
		fields.add(new CodebookField.Builder(PlovilaCarina.AKT).setAlignField(true).setActiveField(true).build());
		return fields;
	}
	
	// There is no generator, so the id must be set before persisting. Getters without @Column,
	// such as getAkt, getOpis and getColor, map to columns named after their properties.
	@Id
	@Column(name = "ID_PLOVILA_CARINA")
	public String getIdPlovilaCarina() {
		return idPlovilaCarina;
	}
	public void setIdPlovilaCarina(String idPlovilaCarina) {
		this.idPlovilaCarina = idPlovilaCarina;
	}
	public String getAkt() {
		return akt;
	}
	public void setAkt(String akt) {
		this.akt = akt;
	}
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}

	// The key is the value side of the pair, opis is the name, and interniOpis is the internal
	// description.
	@Override
	@Transient
	public Object getValue() {
		return idPlovilaCarina;
	}
	
	@Override
	@Transient
	public String getName() {
		return opis;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}

	// Reads akt through StringUtils.getBoolFromEngStr; @Transient keeps this derived getter out of
	// the column mapping.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(akt);
	}
}
