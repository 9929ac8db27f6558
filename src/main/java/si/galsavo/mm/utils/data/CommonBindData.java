/*
 * Carries a record count and a day count for a form whose two text-field entries are declared in
 * the class annotation under the set id default.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = CommonBindData.NUMBER_OF_RECORDS, captionKey = "NUMBER_OF_RECORDS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = CommonBindData.NUMBER_OF_DAYS, captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD)
	})
)
public class CommonBindData {
	
	// Each constant's value equals the name of its field and is the value the annotation uses as
	// the property id.
	public static final String NUMBER_OF_RECORDS = "numberOfRecords";
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	
	// These are boxed Integers, so null means the value was never set.
	private Integer numberOfRecords;
	private Integer numberOfDays;
	
	public Integer getNumberOfRecords() {
		return numberOfRecords;
	}
	
	public void setNumberOfRecords(Integer numberOfRecords) {
		this.numberOfRecords = numberOfRecords;
	}
	
	public Integer getNumberOfDays() {
		return numberOfDays;
	}
	
	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

}
