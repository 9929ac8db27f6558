/*
 * Maps the NNENQUIRY_SUBJECT codebook as a JPA entity with property access, keyed by sifra. Its
 * active flag akt is edited as a "Y"/"N" check box. Besides the default table and form sets, it
 * declares a quick-selection table set that shows only the description. The named query joins this
 * codebook with EnquirySubject to fetch the active subjects attached to one enquiry, and
 * getCodebookFields lists the columns for codebook editing.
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "NNENQUIRY_SUBJECT")
@NamedQueries({
	// The caller must bind :idEnquiry. Rows match where E.enquirySubject equals the code and akt
	// is 'Y', so a null akt excludes the subject. There is no DISTINCT, so a subject linked twice
	// to the same enquiry comes back twice.
	@NamedQuery(name = NnenquirySubject.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_ENQUIRY, query = "SELECT N FROM NnenquirySubject N, EnquirySubject E "
			+ "WHERE N.sifra = E.enquirySubject AND N.akt = 'Y' AND E.idEnquiry = :idEnquiry"),
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnenquirySubject.SIFRA, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = NnenquirySubject.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = NnenquirySubject.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
	}),
	@TablePropertiesSet(id = NnenquirySubject.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
		@TableProperties(propertyId = NnenquirySubject.OPIS, captionKey = "DESCRIPTION_NS", position = 10)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnenquirySubject.SIFRA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnenquirySubject.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnenquirySubject.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnenquirySubject.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
			checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class NnenquirySubject implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_ENQUIRY = "NnenquirySubject.getAllActiveByIdEnquiry";

	// Id of the second table set above. Its value repeats the constant's own name, and
	// NnenquiryTerm uses the identical string.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "TABLE_PROPERTY_SET_ID_QUICK_SELECTION";
	
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String AKT = "akt";
	
	private String sifra;
    private String interniOpis;
    private String opis;
    // No default is set, unlike akt in NnemailTemplateType, so a new subject has a null flag and
    // the named query skips it until the flag is set to 'Y'.
    private String akt;
    
	// Returns a new list on each call, in order code, description, internal description, akt. Only
	// code has the first flag set, code and description have the second, and only akt has the
	// third.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		
		fields.add(new CodebookField(SIFRA, true, true, false));
		fields.add(new CodebookField(OPIS, false, true, false));
		fields.add(new CodebookField(INTERNI_OPIS, false, false, false));
		fields.add(new CodebookField(AKT, false, false, true));
		
		return fields;
	}

	@Id
	public String getSifra() {
		return sifra;
	}

	
	public void setSifra(String sifra) {
		this.sifra = sifra;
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

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
