/*
 * Maps rows of table NSTANJE_PRIVEZ to a JPA entity and describes how its properties appear in the
 * generic table and form views. JPA reads and writes through the getters, because @Id sits on
 * getSifra, so each getter name, not its backing field, sets the persistent property name. The
 * class annotations choose what the "default" table and form sets show, getCodebookFields gives a
 * parallel list of field settings, and the ValueNameRetrievable methods expose id, description and
 * internal description to code that handles entities generically.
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The default table shows four properties ordered by position 10 to 40, and the form adds
 * DEFAULT_COMMENT and DEFAULT_STATE. DEFAULT_STATE and ALARM are String properties whose check
 * boxes are declared with true value "Y" and false value "N".
 */
@Entity
@Table(name = "NSTANJE_PRIVEZ")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", 
				tableProperties = {
						@TableProperties(propertyId = NstanjePrivez.SIFRA, captionKey = "ID_NS", position = 10),
						@TableProperties(propertyId = NstanjePrivez.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
						@TableProperties(propertyId = NstanjePrivez.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
						@TableProperties(propertyId = NstanjePrivez.ALARM, captionKey = "ALARM_NS", booleanString = true, position = 40)
						}),
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", 
				formProperties = {
						@FormProperties(propertyId = NstanjePrivez.SIFRA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NstanjePrivez.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NstanjePrivez.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NstanjePrivez.DEFAULT_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NstanjePrivez.DEFAULT_STATE, captionKey = "DEFAULT_STATE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = NstanjePrivez.ALARM, captionKey = "ALARM_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
						}),
})
public class NstanjePrivez implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// These constants are used as propertyId values and CodebookField keys, so each must equal the
	// property name JPA derives from a getter; for example CRO is "cro" to match getCro, not the
	// field name croatian.
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String NSTANJE_TYPE = "nstanjeType";
	public static final String ALARM = "alarm";
	public static final String DEFAULT_STATE = "defaultState";
	public static final String DEFAULT_COMMENT = "defaultComment";
	
	// Each constant carries a fixed string code returned by getCode, from "0" for OK_NO_CHANGES up
	// to "4" for VARIOUS_NOTES; the mapped nstanjeType property is a plain String, not this enum.
	public enum Type {
		OK_NO_CHANGES("0"),
		DAMAGE("1"),
		THEFT("2"),
		ROPE("3"),
		VARIOUS_NOTES("4");
		
		private final String code;

		private Type(String code){
			this.code = code;
		}
		
		public String getCode(){
			return code;
		}
	}
	
	private String sifra;
	// Language text fields whose getters use the short names cro, d, f, gb, i and slo; with
	// property access those getter names, not these field names, become the persistent properties.
	private String croatian;
	private String german;
	private String french;
	private String british;
	private String italian;
	private String interniOpis;
	private String opis;
	private String slovenian;
	private String nstanjeType;
	private String alarm;
	private String defaultState;
	private String defaultComment;
	
	// Builds a new list on each call in a fixed order, starting with the id field SIFRA (visible,
	// 200 points wide), then OPIS marked mandatory; DEFAULT_STATE and ALARM get
	// setAlignField(true). @Transient keeps property access from mapping this getter as a column.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<CodebookField>();
		
		fields.add(new CodebookField.Builder(SIFRA).setIdField(true).setVisible(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(OPIS).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNI_OPIS).build());
		fields.add(new CodebookField.Builder(DEFAULT_COMMENT).build());
		fields.add(new CodebookField.Builder(DEFAULT_STATE).setAlignField(true).build());
		fields.add(new CodebookField.Builder(ALARM).setAlignField(true).build());
		
		return fields;
	}
	
	// @Id on the getter puts the whole entity on property access; no generator is declared, so
	// sifra must be set before persist.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	// Getters without @Column map to a default column named after the property, here cro.
	public String getCro() {
		return croatian;
	}

	public void setCro(String croatian) {
		this.croatian = croatian;
	}
	public String getD() {
		return german;
	}

	public void setD(String german) {
		this.german = german;
	}

	public String getF() {
		return french;
	}

	public void setF(String french) {
		this.french = french;
	}

	public String getGb() {
		return british;
	}

	public void setGb(String british) {
		this.british = british;
	}

	public String getI() {
		return italian;
	}

	public void setI(String italian) {
		this.italian = italian;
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

	public String getSlo() {
		return slovenian;
	}

	public void setSlo(String slovenian) {
		this.slovenian = slovenian;
	}

	@Column(name = "NSTANJE_TYPE")
	public String getNstanjeType() {
		return nstanjeType;
	}

	public void setNstanjeType(String nstanjeType) {
		this.nstanjeType = nstanjeType;
	}

	@Column(name = "ALARM")
	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	@Column(name = "DEFAULT_STATE")
	public String getDefaultState() {
		return defaultState;
	}

	public void setDefaultState(String defaultState) {
		this.defaultState = defaultState;
	}

	@Column(name = "DEFAULT_COMMENT")
	public String getDefaultComment() {
		return defaultComment;
	}

	public void setDefaultComment(String defaultComment) {
		this.defaultComment = defaultComment;
	}

	// These interface getters are @Transient so property access does not map value, name and
	// internalDesc as columns; they return sifra, opis and interniOpis as stored, nulls included.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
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
	
}
