/*
 * JPA entity for a named row in SC_RTPDET that belongs to one ScRTProp through SC_RTPROP_ID and
 * also keeps a Long in SC_RTPDETDEP_ID. Its named queries filter by the parent's id: one counts
 * the rows under an ScRTProp, the other finds rows with a given name under it.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "SC_RTPDET")
@NamedQueries({
	// Both queries take :scRTPropId, the name held in RESPROP_ID, and match it against the joined
	// parent's id, so a row with no parent matches neither.
	@NamedQuery(name = "ScRTPDet.countByResProp", 
	query = "SELECT COUNT(s) FROM ScRTPDet s WHERE s.scRTProp.id = :scRTPropId"),
	@NamedQuery(name = "ScRTPDet.findByNameAndProperty",
	query = "SELECT s FROM ScRTPDet s WHERE s.scRTProp.id = :scRTPropId AND s.name = :name")
})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_RTPDET_SEQ", allocationSize=1)
public class ScRTPDet extends ScBaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String ID = "id";
	public static final String NAME = "name";
	
	public static final String RESPROP_ID = "scRTPropId";
	public static final String RESPROP = "scRTProp";
	
	private String name;
	// Held as a bare Long with no relation mapping, so nothing is fetched along with it.
	private Long scRTPDepId;
	private ScRTProp scRTProp;
	
	@TableProperties(captionKey = "PROPERTY_NAME", position = 10, widthPoints = 250)
	@FormProperties(captionKey = "PROPERTY_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="SC_RTPROP_ID")
	public ScRTProp getScRTProp() {
		return scRTProp;
	}
	public void setScRTProp(ScRTProp scRTProp) {
		this.scRTProp = scRTProp;
	}
	
	@Column(name="SC_RTPDETDEP_ID")
	public Long getScRTPDepId() {
		return scRTPDepId;
	}
	public void setScRTPDepId(Long scRTPDepId) {
		this.scRTPDepId = scRTPDepId;
	}
}
