/*
 * Maps the S_KLJUCI_LETO table as a JPA entity that stores a counter for each key code and year,
 * with a version column for optimistic locking. Callers fetch rows for one key code and year
 * through the named query. The table and form annotation sets and getCodebookFields describe how
 * the same properties are shown and edited in UI components.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import lombok.Getter;
import lombok.Setter;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@NamedQueries(value = {
		@NamedQuery(name = SKljuciLeto.QUERY_NAME_GET_ALL_BY_IDKLJUC_AND_LETO, query = "SELECT S FROM SKljuciLeto S "
				+ "WHERE S.idkljuc = :" + SKljuciLeto.IDKLJUC + 
				" AND S.leto = :" + SKljuciLeto.LETO
		)
})
@Table(name = "S_KLJUCI_LETO")
@TablePropertiesSets(tablePropertiesSets = { @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = SKljuciLeto.ID_KLJUCI_LETO, captionKey = "ID_NS", position = 10, visible = false),
		@TableProperties(propertyId = SKljuciLeto.IDKLJUC, captionKey = "CODE_NS", position = 20),
		@TableProperties(propertyId = SKljuciLeto.LETO, captionKey = "YEAR_NS", position = 30),
		@TableProperties(propertyId = SKljuciLeto.STEVEC, captionKey = "COUNTER_NS", position = 40) }) })
@FormPropertiesSets(formPropertiesSets = { @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = SKljuciLeto.ID_KLJUCI_LETO, captionKey = "ID_NS",
			visible = false, fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SKljuciLeto.IDKLJUC, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SKljuciLeto.STEVEC, captionKey = "COUNTER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SKljuciLeto.LETO, captionKey = "YEAR_NS", fieldType = FieldType.TEXT_FIELD) }) })
public class SKljuciLeto implements Serializable {

	private static final long serialVersionUID = 1L;
	// These constants are used both as JPQL parameter names and as UI property ids, so each must
	// equal its field name exactly. Renaming a field without changing its constant breaks the
	// query and the annotations.
	public static final String QUERY_NAME_GET_ALL_BY_IDKLJUC_AND_LETO = "SKljuciLeto.getByIdkljucAndLeto";
	public static final String ID_KLJUCI_LETO = "idKljuciLeto";
	public static final String IDKLJUC = "idkljuc";
	public static final String LETO = "leto";
	public static final String STEVEC = "stevec";

	@Getter @Setter private Long idKljuciLeto;
	@Getter @Setter private String idkljuc;
	@Getter @Setter private String leto;
	@Getter @Setter private Long stevec;
	@Version
	@Getter @Setter private Long version;

	public SKljuciLeto() {
	}

	// Because @Id sits on a getter, JPA uses property access and treats public getters as mapped
	// properties. Without @Transient, this method would be mapped as a column named
	// codebookFields.
	@Transient
	public List<CodebookField> getCodebookFields() {
		// Each call builds a new list, so changes a caller makes to it do not affect later calls.
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(ID_KLJUCI_LETO, true, false, false, false, false));
		fields.add(new CodebookField(IDKLJUC, false, true, false, false, true));
		fields.add(new CodebookField(LETO, false, true, false));
		fields.add(new CodebookField(STEVEC, false, false, false));
		return fields;
	}
	
	// With allocationSize=1, the provider asks S_KLJUCI_LETO_SEQ for one value per new row instead
	// of reserving a block. This explicit getter takes the place of the Lombok one, since Lombok
	// skips generating a getter that already exists.
	@Id
	@SequenceGenerator(name = "S_KLJUCI_LETO_ID_KLJUCI_LETO_GENERATOR", sequenceName="S_KLJUCI_LETO_SEQ", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator="S_KLJUCI_LETO_ID_KLJUCI_LETO_GENERATOR")
	@Column(name = "ID_KLJUCI_LETO")
	public Long getIdKljuciLeto() {
		return idKljuciLeto;
	}

	// The provider increments this value on each update and rejects an update made from a stale
	// copy.
	@Version
	public Long getVersion() {
		return version;
	}

}
