/*
 * Stores named service keys as a JPA entity and describes how they are shown and edited in generic
 * table, form and codebook screens. Each row has a sequence-generated id, a display name, the key
 * string itself and an active flag kept as a string. The named query looks a key up by its exact
 * value among rows whose flag is 'Y', the same value the form checkbox writes when ticked. Through
 * ValueNameRetrievable, the entity offers its id as value and keyName as name.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "DATA_SVC_KEY")
@NamedQueries({
	// Matches only act = 'Y' and the exact key string. Nothing in this mapping makes key unique,
	// so the result can hold zero, one or several rows.
	@NamedQuery(name = DataSvcKey.QUERY_NAME_GET_ACTIVE_BY_KEY,
				query = "SELECT K FROM DataSvcKey K WHERE K.act = 'Y' AND K.key = :key")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = DataSvcKey.ID, captionKey = "ID_NS", position = 10, visible = false),
		@TableProperties(propertyId = DataSvcKey.KEY_NAME, captionKey = "NAME_NS", position = 20)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = DataSvcKey.ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = DataSvcKey.KEY_NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = DataSvcKey.KEY, captionKey = "API_KEY", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = DataSvcKey.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
										checkBoxTrueAndFalseValue = { "Y", "N" })
	})
})
public class DataSvcKey implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ACTIVE_BY_KEY = "DataSvcKey.getActiveByKey";
	
	public static final String ID = "id";
	public static final String KEY_NAME = "keyName";
	public static final String KEY = "key";
	public static final String ACTIVE = "act";
	
	private Long id;
	private String keyName;
	private String key;
	// New keys start with YesNoKey.YES.engVal() as their flag. They are found by the active-key
	// query only if that string equals 'Y'.
	private String act = YesNoKey.YES.engVal();
	
	@Id
	@SequenceGenerator(name = "DATA_SVC_KEY_ID_GENERATOR", sequenceName = "DATA_SVC_KEY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DATA_SVC_KEY_ID_GENERATOR")
	@Column(name = "DATA_SVC_KEY_ID")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "KEY_NAME")
	public String getKeyName() {
		return keyName;
	}
	
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	
	// The key property is stored in column KEY_VALUE, while JPQL still refers to it as key.
	@Column(name = "KEY_VALUE")
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	// No @Column here, so the column name defaults to the property name act.
	public String getAct() {
		return act;
	}
	
	public void setAct(String act) {
		this.act = act;
	}
	
	// Property access treats every getter as persistent. This getter and the three interface
	// getters below need @Transient to stay out of the mapping.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(DataSvcKey.ID).setIdField(true).setMandatory(false).setEnabled(false)
									.build());
		fields.add(new CodebookField.Builder(DataSvcKey.KEY_NAME).setMandatory(true).setAlignField(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(DataSvcKey.KEY).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(DataSvcKey.ACTIVE).setAlignField(true).setActiveField(true).build());
		return fields;
	}
	
	@Override
	@Transient
	public String getName() {
		return keyName;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return id;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return keyName;
	}
}
