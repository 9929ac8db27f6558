/*
 * Holds a check-in and check-out date pair entered on a form, together with lists of Nnprivez,
 * VPlovila and Prespr records carried alongside them. The class annotation declares a form set
 * with id "default" whose two date fields are bound by property id. The three lists are not part
 * of that form and are filled only through their setters.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Prespr;
import si.galsavo.mm.entities.VPlovila;

@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = FastBoatCheckData.CHECKIN_DATE, captionKey = "CHECKIN_DATE", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = FastBoatCheckData.CHECKOUT_DATE, captionKey = "CHECKOUT_DATE", fieldType = FieldType.DATE_FIELD)
		})
})
public class FastBoatCheckData {
	
	// Values equal the field and accessor names checkinDate and checkoutDate used by the
	// annotation above, so renaming a field means changing these strings too.
	public static final String CHECKIN_DATE = "checkinDate";
	public static final String CHECKOUT_DATE = "checkoutDate";
	
	// No check ties the two dates together: either may be null, and checkoutDate may be earlier
	// than checkinDate.
	private LocalDate checkinDate;
	private LocalDate checkoutDate;
	// Lists are stored and returned by reference, not copied, so changes a caller makes to a
	// passed list show through the getters.
	private List<Nnprivez> berths;
	private List<VPlovila> boats;
	private List<Prespr> preliminaryReceptions;

	public LocalDate getCheckinDate() {
		return checkinDate;
	}

	public void setCheckinDate(LocalDate checkinDate) {
		this.checkinDate = checkinDate;
	}

	public LocalDate getCheckoutDate() {
		return checkoutDate;
	}

	public void setCheckoutDate(LocalDate checkoutDate) {
		this.checkoutDate = checkoutDate;
	}

	public List<Nnprivez> getBerths() {
		return berths;
	}

	public void setBerths(List<Nnprivez> berths) {
		this.berths = berths;
	}

	public List<VPlovila> getBoats() {
		return boats;
	}

	public void setBoats(List<VPlovila> boats) {
		this.boats = boats;
	}

	public List<Prespr> getPreliminaryReceptions() {
		return preliminaryReceptions;
	}

	public void setPreliminaryReceptions(List<Prespr> preliminaryReceptions) {
		this.preliminaryReceptions = preliminaryReceptions;
	}
}
