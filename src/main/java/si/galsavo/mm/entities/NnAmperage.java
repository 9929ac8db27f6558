/*
 * Defines the JPA entity for amperage values, stored in NN_AMPERAGE. It has a hand-entered numeric
 * id, a description, and an optional location link. Named queries list all rows, rows for one
 * location, or rows from an id list. Annotations define a two-column table and form, and
 * getCodebookFields describes the same two properties as CodebookField entries.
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
@Table(name = "NN_AMPERAGE")
@NamedQueries({
	@NamedQuery(name = NnAmperage.QUERY_NAME_GET_ALL,
			query = "SELECT N FROM NnAmperage N ORDER BY N.opis ASC"),
	@NamedQuery(name = NnAmperage.QUERY_NAME_GET_ALL_BY_LOCATION,
			query = "SELECT N FROM NnAmperage N WHERE (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) ORDER BY N.opis ASC"),
	@NamedQuery(name = NnAmperage.QUERY_NAME_GET_ALL_BY_ID_LIST,
			query = "SELECT N FROM NnAmperage N WHERE N.id IN :idList ORDER BY N.id ASC")        
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = NnAmperage.ID, 
						captionKey = "ID_NS", position = 10),
				@TableProperties(propertyId = NnAmperage.OPIS,
						captionKey = "DESCRIPTION_NS", position = 20) })
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NnAmperage.ID, 
						captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NnAmperage.OPIS,
						captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD) })
})
public class NnAmperage implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "NnAmperage.getAll";
	public static final String QUERY_NAME_GET_ALL_BY_LOCATION = "NnAmperage.getAllByLocation";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "NnAmperage.getAllByIdList";

	public static final String ID = "id";
	public static final String OPIS = "opis";
	
	private Long id;
	private String opis;
	private Long nnlocationId;

	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField("id", true, true, false));
		fields.add(new CodebookField("opis", false, true, false));
		return fields;
	}

	// There is no generator, so the id is typed into the form's ID field and must be set before
	// persisting.
	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}
	
	// Returns opis, the same as getName, because this entity has no separate internal description.
	@Override
	@Transient
	public String getInternalDesc() {
		return opis;
	}

}
