/*
 * Maps the HIK_MIN_EV_TYPE table, where each row ties a minor event code to one major type. A
 * named query finds a row from the pair of major type id and minor code. Its sequence-generated id
 * is what HikEvent stores as hikMinorEventTypeId, so an event reaches its major type through this
 * row. It supplies its id and name through ValueNameRetrievable, the same way the major type does.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "HIK_MIN_EV_TYPE")
@NamedQueries({
	// minEvId is not the key; the query identifies a row by minEvId together with the major type
	// id. The query's parameter names equal MAJOR_EVENT_TYPE_ID and MINOR_EVENT_TYPE_ID, so those
	// constants work both as property ids and as parameter names.
	@NamedQuery(name = HikMinorEventType.QUERY_NAME_GET_BY_MAJOR_AND_MINOR,
	query = "SELECT e FROM HikMinorEventType e WHERE e.hikMajorEventTypeId = :hikMajorEventTypeId AND e.minEvId = :minEvId")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = HikMinorEventType.NAME, captionKey = "NAME_NS", position = 10),
				@TableProperties(propertyId = HikMinorEventType.CODE, captionKey = "CODE_NS", position = 20),
				@TableProperties(propertyId = HikMinorEventType.EV_TYPE, captionKey = "TYPE_NS", position = 30),
		})
})
public class HikMinorEventType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// This is a Long 0, so compare it with equals, as with the same constant on the major type.
	public static final Long UNKNOWN_EVENT = 0L;

	public static final String QUERY_NAME_GET_BY_MAJOR_AND_MINOR = "HikMinorEventType.getByMajorAndMinor";
	
	public static final String ID = "id";
	public static final String EV_TYPE = "evType";
	public static final String CODE = "code";
	public static final String NAME = "name";
	
	public static final String MAJOR_EVENT_TYPE_ID = "hikMajorEventTypeId";
	public static final String MINOR_EVENT_TYPE_ID = "minEvId";

	private Long id;
	private Long hikMajorEventTypeId;
	private Long minEvId;
	private String evType;
	private String code;
	private String name;

	public HikMinorEventType() {
	}

	// allocationSize 1 draws one value from HIK_MIN_EV_TYPE_SEQ for each inserted row.
	@Id
	@Column(name = "HIK_MIN_EV_TYPE_ID")
	@SequenceGenerator(name = "HIK_MIN_EV_TYPE_ID_GENERATOR", sequenceName = "HIK_MIN_EV_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "HIK_MIN_EV_TYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Stores the owning major type's id as a plain Long in HIK_MAJ_EV_TYPE_ID, which is the same
	// name as the major table's key column. Because it is not a mapped relation, no join fetch or
	// cascade applies.
	@Column(name = "HIK_MAJ_EV_TYPE_ID")
	public Long getHikMajorEventTypeId() {
		return hikMajorEventTypeId;
	}

	public void setHikMajorEventTypeId(Long hikMajorEventTypeId) {
		this.hikMajorEventTypeId = hikMajorEventTypeId;
	}

	@Column(name = "MIN_EV_ID")
	public Long getMinEvId() {
		return minEvId;
	}

	public void setMinEvId(Long minEvId) {
		this.minEvId = minEvId;
	}

	@Column(name = "EV_TYPE")
	public String getEvType() {
		return evType;
	}

	public void setEvType(String evType) {
		this.evType = evType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Marked @Transient so that, under property access, value and internalDesc are not mapped as
	// columns. It returns the generated id, which is the value HikEvent's combo box stores.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

}
