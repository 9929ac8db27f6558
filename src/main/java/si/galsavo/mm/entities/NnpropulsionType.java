/*
 * Maps the NNPROPULSION_TYPE codebook table to a JPA entity keyed by a string code, and describes
 * how generic screens show it. The class annotations lay out one table and one form over the code,
 * description and internal description. getCodebookFields lists the same three properties for
 * codebook handling. The ValueNameRetrievable methods expose the code as the value and the
 * description as the name. The entity uses property access because @Id sits on a getter.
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

@Entity
@Table(name = "NNPROPULSION_TYPE")
@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnpropulsionType.SIFRA, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = NnpropulsionType.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = NnpropulsionType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
})})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NnpropulsionType.SIFRA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NnpropulsionType.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NnpropulsionType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
		})
})
public class NnpropulsionType implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = 1L;	
	
	// Each property id must equal the bean property name its getter implies. Annotations need
	// compile-time constants, so these are static final, and renaming a getter means changing the
	// matching constant.
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";	
	
	private String sifra;
	private String interniOpis;
    private String opis;

    // @Transient stops the provider from treating this getter as a persistent List property under
    // property access. Each call builds a new list in code, description, internal description
    // order, and only the code entry passes true as its first flag.
    @Transient
    public List<CodebookField> getCodebookFields() {
    	List<CodebookField> fields = new ArrayList<>();
    	fields.add(new CodebookField(SIFRA, true, true, false));
    	fields.add(new CodebookField(OPIS, false, true, false));
    	fields.add(new CodebookField(INTERNI_OPIS, false, true, false));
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

    // With no @Column, opis maps under the provider's default column name for the property.
    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    // The value is the primary key and the name is the description, so a component can hold the
    // code while showing the text.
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
