/*
 * JPA entity for the NNAJAVE_STATUS codebook. Each row is keyed by a String code (sifra) that the
 * caller must assign, since no generator is declared. A row also holds an active flag, a
 * description, an internal description and two colour strings. The default table layout shows only
 * the descriptions and colours. The default form also edits the code and shows the active flag as
 * a check box stored as "Y" or "N". The nested NajaveStatus enum turns a stored code into a fixed
 * status, and the ValueNameRetrievable methods expose code, description and internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;

@Entity
@Table(name = "NNAJAVE_STATUS")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(
						id = "default",
						tableProperties = {
								@TableProperties(propertyId = NnajaveStatus.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
								@TableProperties(propertyId = NnajaveStatus.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20),
								@TableProperties(propertyId = NnajaveStatus.COLOR, captionKey = "COLOR_NS", position = 30),
								@TableProperties(propertyId = NnajaveStatus.TEXT_COLOR, captionKey = "TEXT_COLOR_NS", position = 40),
								}
						)
				} 
		)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = NnajaveStatus.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = NnajaveStatus.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = NnajaveStatus.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = NnajaveStatus.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD),
								@FormProperties(propertyId = NnajaveStatus.TEXT_COLOR, captionKey = "TEXT_COLOR_NS", fieldType = FieldType.COLOR_FIELD),
								@FormProperties(propertyId = NnajaveStatus.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
										checkBoxTrueAndFalseValue = { "Y", "N" })
								}
						)
				}
		)
public class NnajaveStatus implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// These are the property ids used by the layout annotations. Each matches a getter/setter pair
	// below, so they change together.
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String COLOR = "color";
	public static final String TEXT_COLOR = "textColor";
	
	private String sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	private String color;
	private String textColor;
	
	// Each fixed status is bound to a short code, for example OPEN to "OPN" and CANCELLED to
	// "CAN". UNKNOWN is the fallback that fromCode returns when nothing matches.
	public enum NajaveStatus {
		UNKNOWN("UNKNOWN"),
		OPEN("OPN"),
		COMPLETED("COM"),
		CONFIRMED("CON"),
		CANCELLED("CAN");
		
		private final String code;

		public String getCode() {
			return this.code;
		}

		NajaveStatus(String code) {
			this.code = code;
		}
		
		/**
		 * Each is* method is a plain identity test against one constant, which is enough because
		 * enum constants are singletons. For example, COMPLETED.isOpen() is false.
		 */
		public boolean isOpen() {
			if (this == OPEN) {
				return true;
			}
			return false;
		}
		
		public boolean isCompleted() {
			if (this == COMPLETED) {
				return true;
			}
			return false;
		}
		
		public boolean isConfirmed() {
			if (this == CONFIRMED) {
				return true;
			}
			return false;
		}
		
		public boolean isCancelled() {
			if (this == CANCELLED) {
				return true;
			}
			return false;
		}
		
		/**
		 * This is a linear scan in declaration order that returns the first constant whose code
		 * passes StringUtils.areTrimmedUpperStrEql against the argument. When no constant matches
		 * it returns UNKNOWN rather than null. For example, "CON" gives CONFIRMED, and "XYZ" gives
		 * UNKNOWN.
		 */
		public static NajaveStatus fromCode(String code) {
			for (NajaveStatus type : NajaveStatus.values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// @Id on this getter selects property access for the whole entity. With no @GeneratedValue,
	// sifra must be set before the row is persisted.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
	// akt has no @Column, so it maps by default naming. The form's check box writes "Y" or "N"
	// into it.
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
	
	@Column(name = "COLOR")
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	@Column(name = "TEXT_COLOR")
	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
	// This passes the stored color string to Utils.getStringArrayFromColorCSVString and returns
	// that helper's array. The array is recomputed on every call and never stored, and @Transient
	// keeps it out of the mapping.
	@Transient
	public String[] getColorInStringArray() {
		return Utils.getStringArrayFromColorCSVString(color);
	}
	
	// The code is the value, opis is the name and interniOpis is the internal text. These getters
	// are @Transient so property access does not map them as columns.
	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
}
