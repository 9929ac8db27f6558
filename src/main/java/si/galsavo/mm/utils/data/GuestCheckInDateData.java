/*
 * Row and form bean for a single check-in date, shown as a table column captioned DATE_FROM and
 * edited as a date field captioned CHECKIN_DATE, both in the "default" sets.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = GuestCheckInDateData.CHECK_IN_DATE, captionKey = "DATE_FROM", position = 10)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = GuestCheckInDateData.CHECK_IN_DATE, captionKey = "CHECKIN_DATE", fieldType = FieldType.DATE_FIELD)
		})
})
public class GuestCheckInDateData {

	public static final String ID = "id";
	// The property id is "od", the field name, not the constant's name; the annotations use this
	// value to reach getOd and setOd.
	public static final String CHECK_IN_DATE = "od";
	
	// Primitive long: the no-arg constructor leaves it 0, and passing a null Long to the
	// two-argument constructor throws NullPointerException on unboxing. There is no setter, so the
	// id is fixed after construction.
	private long id;
	private LocalDate od;
	
	public GuestCheckInDateData() {}

	public GuestCheckInDateData(Long id, LocalDate od) {
		this.id = id;
		this.od = od;
	}

	public LocalDate getOd() {
		return od;
	}

	public void setOd(LocalDate od) {
		this.od = od;
	}

	public long getId() {
		return id;
	}
}
