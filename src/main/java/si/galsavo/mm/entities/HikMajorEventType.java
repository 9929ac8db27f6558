/*
 * Maps the HIK_MAJ_EV_TYPE table as a JPA entity with property access, shown in a table with name,
 * code and type columns. It implements ValueNameRetrievable by returning its id as the value and
 * its name as the description, and HikEvent's form uses this class as the source for a combo box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "HIK_MAJ_EV_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = HikMajorEventType.NAME, captionKey = "NAME_NS", position = 10),
		@TableProperties(propertyId = HikMajorEventType.CODE, captionKey = "CODE_NS", position = 20),
		@TableProperties(propertyId = HikMajorEventType.EV_TYPE, captionKey = "TYPE_NS", position = 30)
	})
})
public class HikMajorEventType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// This is a Long constant with value 0. Compare against it with equals, because == on Long
	// objects matches reliably only inside the JVM's small-value cache.
	public static final Long UNKNOWN_EVENT = 0L;

	public static final String ID = "id";
	public static final String EV_TYPE = "evType";
	public static final String CODE = "code";
	public static final String NAME = "name";

	private Long id;
	private String evType;
	private String code;
	private String name;

	public HikMajorEventType() {
	}

	// There is no generator here, so the id must be set before persisting, unlike the two
	// sequence-backed entities.
	@Id
	@Column(name = "HIK_MAJ_EV_TYPE_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	// @Transient is needed under property access. Without it, JPA would treat value and
	// internalDesc as persistent properties and look for columns with those names.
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
