/*
 * Maps one row of SC_EVENT_OWNER_TYPE_VISIBILITY, which pairs an ScEvent with an Nnvrskup owner
 * type. Both references load eagerly; one named query lists an event's rows sorted by the owner
 * type's opis, the other counts rows for a given event and owner-type pair. The default table
 * shows only ownerTypeDesc, a value read through from the owner type on each call.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

@Entity
@Table(name = "SC_EVENT_OWNER_TYPE_VISIBILITY")
@SequenceGenerator(name = "SC_GENERATOR", sequenceName = "SC_EVENT_OWNER_TYPE_VIS_SEQ", allocationSize = 1)
@NamedQueries({
	// A count above zero from countByScEventAndOwnerType means the event and owner type already
	// have a row linking them.
	@NamedQuery(name = "ScEventOwnerTypeVisibility.getAllByScEvent", 
				query = "SELECT E FROM ScEventOwnerTypeVisibility E "
						+ "WHERE E.scEvent = :" + ScEventOwnerTypeVisibility.SC_EVENT + " "
						+ "ORDER BY E.ownerType.opis ASC"),
	@NamedQuery(name = "ScEventOwnerTypeVisibility.countByScEventAndOwnerType", 
				query = "SELECT COUNT(E) FROM ScEventOwnerTypeVisibility E "
						+ "WHERE E.scEvent = :" + ScEventOwnerTypeVisibility.SC_EVENT + " "
						+ "AND E.ownerType = :" + ScEventOwnerTypeVisibility.OWNER_TYPE)
	})
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = ScEventOwnerTypeVisibility.OWNER_TYPE_DESC, captionKey = "DESCRIPTION_NS", position = 10)					
		})	
})
public class ScEventOwnerTypeVisibility extends ScBaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String SC_EVENT = "scEvent";
	public static final String OWNER_TYPE = "ownerType";
	
	public static final String OWNER_TYPE_DESC = "ownerTypeDesc";
	
	private ScEvent scEvent;
	private Nnvrskup ownerType;
	
	private String ownerTypeDesc;
	
	
	public ScEventOwnerTypeVisibility() {}
	
	// Sets both references for a new link before it is persisted.
	public ScEventOwnerTypeVisibility(ScEvent scEvent, Nnvrskup ownerType) {
		this.scEvent = scEvent;
		this.ownerType = ownerType;
	}

	// Eager loading brings the event and the owner type along with every row, so getOwnerTypeDesc
	// can read opis without a further fetch.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_SC_EVENT")
	public ScEvent getScEvent() {
		return scEvent;
	}

	public void setScEvent(ScEvent scEvent) {
		this.scEvent = scEvent;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "OWNER_TYPE")
	public Nnvrskup getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(Nnvrskup ownerType) {
		this.ownerType = ownerType;
	}
	
	// Recomputed from ownerType on every call and stored in the field; with no setter the field
	// only caches the last result, and it is null when no owner type is set.
	@Transient
	public String getOwnerTypeDesc() {
		ownerTypeDesc = ownerType == null ? null : ownerType.getOpis();
		return ownerTypeDesc;
	}
	
}
