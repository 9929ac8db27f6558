/*
 * Maps the NNSELL_PHASE codebook as a string-keyed JPA entity with an activity flag, and describes
 * its screens through annotations. The default table and form show the code, description and
 * internal description. The form adds a Y/N checkbox for the flag, and a second table set shows
 * the description alone. ValueNameRetrievable and ActiveStatusRetrievable let generic code get a
 * key, a label and an active check without knowing the class.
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNSELL_PHASE")
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnsellPhase.SIFRA, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = NnsellPhase.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = NnsellPhase.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
	}),
	@TablePropertiesSet(id = NnsellPhase.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
		@TableProperties(propertyId = NnsellPhase.OPIS, captionKey = "DESCRIPTION_NS", position = 10)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnsellPhase.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnsellPhase.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnsellPhase.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnsellPhase.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {
				"Y", "N"
		})
	})
})
public class NnsellPhase implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable{
	
	private static final long serialVersionUID = 1L;
	
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "TABLE_PROPERTY_SET_ID_QUICK_SELECTION";
	
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String AKT = "akt";
	
	private String sifra;		
	// Holds the active flag as text. The form stores Y or N here, and isActiveStatus turns the
	// text into a boolean.
	private String akt;
	private String interniOpis;
    private String opis;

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
	
	// Only the internal description names its column explicitly; sifra, akt and opis use the
	// provider's default column names for their properties.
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
	
	// Leaves the conversion of akt to StringUtils.getBoolFromEngStr. @Transient keeps this
	// is-getter from being mapped as a boolean column under property access.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(akt);
	}
}
