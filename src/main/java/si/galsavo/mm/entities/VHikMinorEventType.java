/*
 * Maps rows of V_HIK_MIN_EV_TYPE, each a minor event type with its code, name and type text, plus
 * the id and name of the major type it belongs to. Keys come from the sequence
 * HIK_MIN_EV_TYPE_SEQ, one value at a time. Through ValueNameRetrievable, the entity gives code
 * that handles such objects generically its key as the value and its name as both the name and the
 * internal description. The default grid shows the major type name as the group, then the name,
 * code and type.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "V_HIK_MIN_EV_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {	
				@TableProperties(propertyId = VHikMinorEventType.MAJOR_EVENT_NAME, captionKey = "GROUP_NS", position = 10),
				@TableProperties(propertyId = VHikMinorEventType.NAME, captionKey = "NAME_NS", position = 20),
				@TableProperties(propertyId = VHikMinorEventType.CODE, captionKey = "CODE_NS", position = 30),
				@TableProperties(propertyId = VHikMinorEventType.EV_TYPE, captionKey = "TYPE_NS", position = 40)
		})
})
public class VHikMinorEventType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String EV_TYPE = "evType";
	public static final String CODE = "code";
	public static final String NAME = "name";
	public static final String MAJOR_EVENT_NAME = "majorEventName";
	
	// minEvId is a separate column from the sequence key id, and getValue returns only id.
	private Long id;
	private Long hikMajorEventTypeId;
	private Long minEvId;
	private String evType;
	private String code;
	private String name;
	private String majorEventName;
	
	public VHikMinorEventType() {
	}

	@Id
	@Column(name = "HIK_MIN_EV_TYPE_ID")
	@SequenceGenerator(name = "HIK_MIN_EV_TYPE_ID_GENERATOR", sequenceName = "HIK_MIN_EV_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "HIK_MIN_EV_TYPE_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	// With no @Column, default naming maps code to a column named code.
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

	@Column(name = "MAJOR_EVENT_NAME")
	public String getMajorEventName() {
		return majorEventName;
	}

	public void setMajorEventName(String majorEventName) {
		this.majorEventName = majorEventName;
	}

	// @Transient is needed because, under property access, these interface getters would otherwise
	// be mapped to columns named value and internalDesc. getValue returns the id, which is null on
	// a new instance until an id is set or generated.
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
