/*
 * Maps rows of the STORITVE_DODATKI table, each linking an ndodatek code to an optional storitev
 * or numeric filter, an optional ntip, an optional berth type and an optional location. Callers
 * look rows up through the named JPQL queries declared on the class, using the QUERY_NAME
 * constants as their names. The five storitev/filter/ntip lookups each come in two forms: one for
 * rows with no location and one for a given :location. The property-name constants tie the JPA
 * properties to the table and form annotations and to getCodebookFields. Through
 * ValueNameRetrievable a row exposes its id as value and storitev as name and internal
 * description.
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
@Table(name = "STORITVE_DODATKI")
@NamedQueries({
    // Because a comparison with NULL is never true in SQL, "= :ntip" cannot match rows whose ntip
    // is null. That is why each ntip lookup has a separate IS NULL variant. The getAllByLocation
    // query returns the rows with no location together with the rows for the given location.
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_COUNT_ALL, query = "SELECT COUNT(SD) FROM StoritveDodatki SD"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_ALL, query = "SELECT SD FROM StoritveDodatki SD"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_LOCATION, query = "SELECT SD FROM StoritveDodatki SD WHERE (SD.nnlocationId IS NULL OR SD.nnlocationId = :nnlocationId) ORDER BY SD.nnlocationId ASC"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_STORITEV_AND_NTIP, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.storitev = :storitev AND SD.ntip = :ntip AND SD.nnlocationId IS NULL"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_STORITEV_WITHOUT_NTIP, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.storitev = :storitev AND SD.ntip IS NULL AND SD.nnlocationId IS NULL"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_FILTER_AND_NTIP, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.filter = :filter AND (SD.ntip = :ntip) AND SD.nnlocationId IS NULL"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_FILTER_WITHOUT_NTIP, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.filter = :filter AND SD.ntip IS NULL AND SD.nnlocationId IS NULL"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_WITHOUT_STORITEV_WITHOUT_NTIP, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.storitev IS NULL AND SD.filter IS NULL AND SD.ntip IS NULL AND SD.nnlocationId IS NULL"),

    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_STORITEV_AND_NTIP_AND_LOCATION, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.storitev = :storitev AND SD.ntip = :ntip AND SD.nnlocationId = :location"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_STORITEV_WITHOUT_NTIP_AND_LOCATION, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.storitev = :storitev AND SD.ntip IS NULL AND SD.nnlocationId = :location"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_FILTER_AND_NTIP_AND_LOCATION, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.filter = :filter AND SD.ntip = :ntip AND SD.nnlocationId = :location"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_BY_FILTER_WITHOUT_NTIP_AND_LOCATION, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.filter = :filter AND SD.ntip IS NULL AND SD.nnlocationId = :location"),
    @NamedQuery(name = StoritveDodatki.QUERY_NAME_GET_WITHOUT_STORITEV_WITHOUT_NTIP_AND_LOCATION, query = "SELECT SD FROM StoritveDodatki SD WHERE SD.storitev IS NULL AND SD.filter IS NULL AND SD.ntip IS NULL AND SD.nnlocationId = :location")
})
@TablePropertiesSets(tablePropertiesSets = {
    @TablePropertiesSet(id = "default", tableProperties = {
            @TableProperties(propertyId = StoritveDodatki.ID_STOR_DOD, captionKey = "ID_NS", position = 10),
            @TableProperties(propertyId = StoritveDodatki.NDODATEK, captionKey = "ADDITIVE_NS", position = 20),
            @TableProperties(propertyId = StoritveDodatki.NTIP, captionKey = "TYPE_NS", position = 30),
            @TableProperties(propertyId = StoritveDodatki.BERTH_TYPE, captionKey = "BERTH_TYPE_NS", position = 35),
            @TableProperties(propertyId = StoritveDodatki.STORITEV, captionKey = "SERVICE_NS", position = 40),
            @TableProperties(propertyId = StoritveDodatki.NNLOCATION_ID, captionKey = "LOCATION_NS", position = 50),
    })
})

@FormPropertiesSets(formPropertiesSets = {
    @FormPropertiesSet(id = "default", formProperties = {
            @FormProperties(propertyId = StoritveDodatki.ID_STOR_DOD, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = StoritveDodatki.NDODATEK, captionKey = "ADDITIVE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndodatki.class, beanIdClass = String.class, beanPropertyId = "sifra"),
            @FormProperties(propertyId = StoritveDodatki.NTIP, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntip.class, beanIdClass = String.class, beanPropertyId = "sifra"),
            @FormProperties(propertyId = StoritveDodatki.BERTH_TYPE, captionKey = "BERTH_TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnprivezType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
            @FormProperties(propertyId = StoritveDodatki.STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
            @FormProperties(propertyId = StoritveDodatki.FILTER, captionKey = "FILTER_NS", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = StoritveDodatki.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
    })
})
public class StoritveDodatki implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// Callers create queries by these names, so each value must equal the name in its @NamedQuery
	// and stay unique within the persistence unit; changing a string here changes both sides
	// together.
	public static final String QUERY_NAME_COUNT_ALL 								= "StoritveDodatki.countAll";
	public static final String QUERY_NAME_GET_ALL 									= "StoritveDodatki.getAll";
	public static final String QUERY_NAME_GET_BY_LOCATION				 			= "StoritveDodatki.getAllByLocation";
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_NTIP 					= "StoritveDodatki.getByStoritevAndNtip";
	public static final String QUERY_NAME_GET_BY_STORITEV_WITHOUT_NTIP 				= "StoritveDodatki.getByStoritevWithoutNtip";
	public static final String QUERY_NAME_GET_BY_FILTER_AND_NTIP 					= "StoritveDodatki.getByFilterAndNtip";
	public static final String QUERY_NAME_GET_BY_FILTER_WITHOUT_NTIP 				= "StoritveDodatki.getByFilterWihtoutNtip";
	public static final String QUERY_NAME_GET_WITHOUT_STORITEV_WITHOUT_NTIP 		= "StoritveDodatki.getWithoutStoritevWithoutNtip";

	// These variants bind :location instead of :nnlocationId and match only rows with exactly that
	// location. Location-less rows are never included; the variants above return those.
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_NTIP_AND_LOCATION  	= "StoritveDodatki.getByStoritevAndNtipAndLocation";
	public static final String QUERY_NAME_GET_BY_STORITEV_WITHOUT_NTIP_AND_LOCATION = "StoritveDodatki.getByStoritevWithoutNtipAndLocation";
	public static final String QUERY_NAME_GET_BY_FILTER_AND_NTIP_AND_LOCATION 		= "StoritveDodatki.getByFilterAndNtipAndLocation";
	public static final String QUERY_NAME_GET_BY_FILTER_WITHOUT_NTIP_AND_LOCATION 	= "StoritveDodatki.getByFilterWihtoutNtipAndLocation";
	public static final String QUERY_NAME_GET_WITHOUT_STORITEV_WITHOUT_NTIP_AND_LOCATION = "StoritveDodatki.getWithoutStoritevWithoutNtipAndLocation";

	// Each value must equal the JavaBean property name derived from its getter (getIdStorDod gives
	// idStorDod), because the table, form and codebook descriptors refer to properties by these
	// strings.
	public static final String ID_STOR_DOD = "idStorDod";
	public static final String NDODATEK = "ndodatek";
	public static final String NTIP = "ntip";
	public static final String STORITEV = "storitev";
	public static final String FILTER = "filter";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String BERTH_TYPE = "berthType";
	
	private Long idStorDod;
	private String ndodatek;
	private String ntip;
	private String storitev;
	// Unlike the other lookup keys, filter is a Long, so the value bound to :filter must also be a
	// Long.
	private Long filter;
	private Long nnlocationId;
	private String berthType;

    // Marked @Transient so the persistence provider, which reads properties from getters here,
    // does not treat it as a mapped property. A new list is built on each call, in the same
    // property order as the form descriptor.
    @Transient
    public List<CodebookField> getCodebookFields() {
        List<CodebookField> fields = new ArrayList<>();
        fields.add(new CodebookField(ID_STOR_DOD, true, true, false));
        fields.add(new CodebookField(NDODATEK, false, true, false));
        fields.add(new CodebookField(NTIP, false, false, false));
        fields.add(new CodebookField(BERTH_TYPE, false, false, false));
        fields.add(new CodebookField(STORITEV, false, false, false));
        fields.add(new CodebookField(FILTER, false, false, false));
        fields.add(new CodebookField(NNLOCATION_ID, false, false, false));
        return fields;
    }

	// Placing @Id on a getter gives the whole entity property access, so mapping annotations
	// belong on getters and annotations on fields would be ignored. With no @GeneratedValue, the
	// caller must set the id before persisting.
	@Id
	@Column(name = "ID_STOR_DOD")
	public Long getIdStorDod() {
		return idStorDod;
	}
	public void setIdStorDod(Long idStorDod) {
		this.idStorDod = idStorDod;
	}

	// Not referenced by any named query; rows are found by storitev, filter, ntip and location,
	// never by ndodatek.
	public String getNdodatek() {
		return ndodatek;
	}
	public void setNdodatek(String ndodatek) {
		this.ndodatek = ndodatek;
	}

	public String getNtip() {
		return ntip;
	}
	public void setNtip(String ntip) {
		this.ntip = ntip;
	}

	public String getStoritev() {
		return storitev;
	}
	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	public Long getFilter() {
		return filter;
	}
	public void setFilter(Long filter) {
		this.filter = filter;
	}

	// Null means the row has no location, and only the queries with "nnlocationId IS NULL" or the
	// OR condition in getAllByLocation return it.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// None of the named queries filter on berth type, so it plays no part in the lookups above.
	@Column(name = "BERTH_TYPE")
	public String getBerthType() {
		return berthType;
	}
	public void setBerthType(String berthType) {
		this.berthType = berthType;
	}
	// Transient because it only re-exposes idStorDod, which is already mapped; it is null until
	// the id has been set.
	@Override
	@Transient
	public Object getValue() {
		return idStorDod;
	}
	// Both the name and the internal description come from storitev, so they are null for rows
	// keyed by filter or with neither storitev nor filter.
	@Override
	@Transient
	public String getName() {
		return storitev;
	}
	@Override
	@Transient
	public String getInternalDesc() {
		return storitev;
	}
}
