/*
 * Boat subtype of ScPloviloResource, loaded for rows whose discriminator value is "B". It adds a
 * lookup by resource type and scPlovila. It re-declares getBoatName only to attach table and form
 * metadata, and returns the inherited value unchanged.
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
@DiscriminatorValue(value = "B")
@NamedQueries({
	@NamedQuery(name = "ScBoatResource.findByResTypeAndBoat", query = "SELECT b FROM ScBoatResource b WHERE b.scResType = :scResType AND b.scPlovila = :scPlovila")})
public class ScBoatResource extends ScPloviloResource {

	private static final long serialVersionUID = 7220103479637345799L;

	// Both constants hold the nested path scPlovila.ime: one names the boat-name column, the other
	// the default sort.
	public static final String BOAT_NAME = "scPlovila.ime";
	public static final String DEFAULT_SORT_COLUMN = "scPlovila.ime";
	
	@Override
	@Transient
	@TableProperties(captionKey = "BOAT_NAME", position = 20, widthPoints = 350)
	@FormProperties(captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 350)
	public String getBoatName() {
		return super.getBoatName();
	}
}
