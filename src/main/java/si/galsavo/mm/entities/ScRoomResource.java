/*
 * Room resources, stored in SC_RESOURCE with discriminator R, the same letter as
 * ScResType.RESTYPECODE_ROOM, so getResourceClass on the room type points here.
 */
package si.galsavo.mm.entities;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;

@Entity
@DiscriminatorValue("R")
@NamedQueries({
	// Finds rooms of a given type attached to a given scPlovila; both parameters are compared as
	// entities.
	@NamedQuery(name="ScRoomResource.findByResTypeAndBoat", query="SELECT r FROM ScRoomResource r"
			+ " WHERE r.scResType = :scResType AND r.scPlovila = :scPlovila")})
public class ScRoomResource extends ScPloviloResource {


	private static final long serialVersionUID = -253371541674819737L;

	// Nested property path into the related scPlovila entity, used as the default sort key.
	public static final String ROOM_NAME = "scPlovila.ime";

	public static final String DEFAULT_SORT_COLUMN = ROOM_NAME;


	// Only adds table and form captions to the inherited name; the value comes unchanged from the
	// superclass.
	@Override
	@Transient
	@TableProperties(captionKey = "RESOURCE_NAME", position = 20, widthPoints = 350)
	@FormProperties(captionKey = "RESOURCE_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 350)
	public String getBoatName() {
		return super.getBoatName();
	}

}
