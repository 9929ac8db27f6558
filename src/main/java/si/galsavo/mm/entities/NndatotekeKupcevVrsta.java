/*
 * JPA entity for the NNDATOTEKE_KUPCEV_VRSTA codebook, keyed by the string sifra, with 'Y'/'N'
 * flags and a date range held as plain strings. The named query lists rows whose akt and
 * missingFileCheck are both 'Y', sorted by opis. Through ValueNameRetrievable and
 * getNameValueData, a row exposes sifra as its value, opis as its name and interniOpis as its
 * internal description. The nested enum maps fixed short codes to type constants, and any unknown
 * code falls back to OTHER.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name="NNDATOTEKE_KUPCEV_VRSTA")
@NamedQueries({
		// The literals 'Y' match the checkbox true value on the form, so only rows saved with the
		// box ticked are returned. akt has no form field here, so it is set somewhere other than
		// this form.
		@NamedQuery(name=NndatotekeKupcevVrsta.QUERY_NAME_GET_ALL_ACTIVE_FOR_MISSING_FILE_CHECK, 
						query="SELECT N FROM NndatotekeKupcevVrsta N WHERE N.akt = 'Y' AND N.missingFileCheck = 'Y' ORDER BY N.opis ASC"),
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id="default", tableProperties = {
		@TableProperties(propertyId=NndatotekeKupcevVrsta.SIFRA, captionKey="CODE_NS", position=10),
		@TableProperties(propertyId=NndatotekeKupcevVrsta.OPIS, captionKey="DESCRIPTION_NS", position=20),
		@TableProperties(propertyId=NndatotekeKupcevVrsta.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", position=30),
		@TableProperties(propertyId=NndatotekeKupcevVrsta.MISSING_FILE_CHECK, captionKey="CHECK_FOR_MISSING_FILES", booleanString=true, position=40),
		@TableProperties(propertyId=NndatotekeKupcevVrsta.SHOW_IN_PORTAL, captionKey="SHOW_IN_PORTAL", booleanString=true, position=50),
		}),		
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id="default", formProperties = {
		@FormProperties(propertyId=NndatotekeKupcevVrsta.SIFRA, captionKey="CODE_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=NndatotekeKupcevVrsta.OPIS, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=NndatotekeKupcevVrsta.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=NndatotekeKupcevVrsta.MISSING_FILE_CHECK_DATE_FROM, captionKey="MISSING_FILES_CHECK_DATE_FROM", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=NndatotekeKupcevVrsta.MISSING_FILE_CHECK_DATE_TO, captionKey="MISSING_FILES_CHECK_DATE_TO", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=NndatotekeKupcevVrsta.MISSING_FILE_CHECK, captionKey="CHECK_FOR_MISSING_FILES", 
				fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
		@FormProperties(propertyId=NndatotekeKupcevVrsta.SHOW_IN_PORTAL, captionKey="SHOW_IN_PORTAL", 
				fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
		}),		
})
public class NndatotekeKupcevVrsta implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// This value must equal the name in the NamedQuery annotation for lookups by name to succeed.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_MISSING_FILE_CHECK = "NndatotekeKupcevVrsta.getAllActiveForMissingFileCheck";
	
	// These strings must match the getter-derived property names used in the layout annotations.
	// AKT appears in neither layout.
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SHOW_IN_PORTAL = "showInPortal";
	public static final String MISSING_FILE_CHECK = "missingFileCheck";
	public static final String MISSING_FILE_CHECK_DATE_FROM = "missingFileCheckDateFrom";
	public static final String MISSING_FILE_CHECK_DATE_TO = "missingFileCheckDateTo";
		
	// Each constant carries a short code of two or three letters. fromCode and getAvailableTypes
	// rely on every code being distinct, because fromCode returns the first match in declaration
	// order.
	public enum NndatotekeKupcevVrstaType {
		OTHER("OTH"),
		PORTRET("POR"),
		SIGNATURE("SIG"),
		CONTRACT("CON"),
		WORK_ORDER_DOCUMENT("WOD"),
		OFFER_DOCUMENT("OFD"),
		SERVICE_DOCUMENT("SED"),
		RESERVATION_DOCUMENT("RED"),
		COVID("COV"),
		INSURANCE("INS"),
		QR_CODE("QR"),
		CONTACT_US("CUS");
		
		private final String code;
		
		private NndatotekeKupcevVrstaType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * True only for SIGNATURE. Every other constant, including OTHER, gives false.
		 */
		public boolean isSignature() {
			if(this == SIGNATURE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans values() in declaration order and compares with StringUtils.areTrimmedStrEql. For
		 * example, "SIG" resolves to SIGNATURE.
		 */
		public static NndatotekeKupcevVrstaType fromCode(String code) {
			for(NndatotekeKupcevVrstaType type : NndatotekeKupcevVrstaType.values()) {
				if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			// A code that matches nothing is not reported as an error. It becomes OTHER, so
			// callers cannot tell an unknown code from a real "OTH".
			return OTHER;
		}

		/**
		 * Builds a new list on each call, one entry per constant in declaration order, with the
		 * constant name first and its code second. COVID, for example, gives the pair ("COVID",
		 * "COV").
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			for(NndatotekeKupcevVrstaType type : NndatotekeKupcevVrstaType.values()) {
				availableTypes.add(new NameValueData(type.name(), type.getCode()));
			}
			return availableTypes;
		}
	}
	
	private String sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	private String showInPortal;
	// showInPortal and missingFileCheck are stored as strings, and the form maps its checkbox to
	// "Y" or "N". The table view displays them through booleanString.
	private String missingFileCheck;
	// The date bounds are untyped strings with no format enforced here. They appear on the form
	// but not in the table layout.
	private String missingFileCheckDateFrom;
	private String missingFileCheckDateTo;
	
	// sifra is assigned by the caller, with no generator, so it must be set before the entity is
	// persisted.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name="INTERNI_OPIS")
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

	@Column(name="SHOW_IN_PORTAL")
	public String getShowInPortal() {
		return showInPortal;
	}

	public void setShowInPortal(String showInPortal) {
		this.showInPortal = showInPortal;
	}

	@Column(name="MISSING_FILE_CHECK")
	public String getMissingFileCheck() {
		return missingFileCheck;
	}

	public void setMissingFileCheck(String missingFileCheck) {
		this.missingFileCheck = missingFileCheck;
	}

	@Column(name="MISSING_FILE_CHECK_DATE_FROM")
	public String getMissingFileCheckDateFrom() {
		return missingFileCheckDateFrom;
	}

	public void setMissingFileCheckDateFrom(String missingFileCheckDateFrom) {
		this.missingFileCheckDateFrom = missingFileCheckDateFrom;
	}

	@Column(name="MISSING_FILE_CHECK_DATE_TO")
	public String getMissingFileCheckDateTo() {
		return missingFileCheckDateTo;
	}

	public void setMissingFileCheckDateTo(String missingFileCheckDateTo) {
		this.missingFileCheckDateTo = missingFileCheckDateTo;
	}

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
	
	// The pair has opis in the first position and sifra in the second, the same name-then-code
	// order that getAvailableTypes uses.
	@Transient
	public NameValueData getNameValueData() {
		return new NameValueData(opis, sifra);
	}

}
