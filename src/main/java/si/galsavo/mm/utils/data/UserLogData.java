/*
 * Row bean for a log table of owner and boat entries with a timestamp. The class annotation ties
 * the OWNER, BOAT and TIME property names to caption keys and column positions 10, 20 and 30. The
 * ID fields are carried in the bean but get no column.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDateTime;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * Data class that represents user log data.
 */
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = UserLogData.OWNER, captionKey = "OWNER_NS", position = 10),
				@TableProperties(propertyId = UserLogData.BOAT, captionKey = "BOAT_NAME", position = 20),
				@TableProperties(propertyId = UserLogData.TIME, captionKey = "TIME_NS", timeVisible = true, position = 30)
		})
})
public class UserLogData {
	
	// These strings match the bean property names exactly. The annotation's propertyId values rely
	// on them, so renaming a field or getter means changing the constant too.
	public static final String ID = "id";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String OWNER = "owner";
	public static final String BOAT = "boat";
	public static final String TIME = "time";
	
	// The id is not set by the five-argument constructor. It stays null until setId is called.
	private Long id;
	private Long idLastnika;
	private Long idPlovila;
	private String owner;
	private String boat;
	// Its column is declared with timeVisible = true, so it is shown with the time part, not just
	// the date.
	private LocalDateTime time;
	
	public UserLogData() {}
	
	// Fills every field except id.
	public UserLogData(Long idLastnika, Long idPlovila, String owner, String boat, LocalDateTime time) {
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.owner = owner;
		this.boat = boat;
		this.time = time;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getBoat() {
		return boat;
	}

	public void setBoat(String boat) {
		this.boat = boat;
	}

	public LocalDateTime getTime() {
		return time;
	}

	public void setTime(LocalDateTime time) {
		this.time = time;
	}

}
