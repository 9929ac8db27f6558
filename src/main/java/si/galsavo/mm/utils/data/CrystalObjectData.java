/*
 * Holds one named report value together with its object kind and data type, and renders that value
 * as a literal for an SQL query. The constructor takes the data type as a code string and resolves
 * it through CrystalDataType.fromCode, so unknown codes become STRING.
 * getObjectValueFormatedForSqlQuery chooses a rendering from the data type and the runtime class
 * of the value, with NULL for a missing value.
 */
package si.galsavo.mm.utils.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import si.galsavo.mm.enums.CrystalDataType;
import si.galsavo.mm.enums.CrystalObjectType;

public class CrystalObjectData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private CrystalObjectType objectType;
	private CrystalDataType dataType;
	private Object objectValue;

	public CrystalObjectData(String name, CrystalObjectType objectType, Object objectValue, String dataType) {
		this.name = name;
		this.objectType = objectType;
		this.objectValue = objectValue;
		this.dataType = CrystalDataType.fromCode(dataType);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CrystalObjectType getObjectType() {
		return objectType;
	}

	public void setObjectType(CrystalObjectType objectType) {
		this.objectType = objectType;
	}

	public CrystalDataType getDataType() {
		return dataType;
	}

	public void setDataType(CrystalDataType dataType) {
		this.dataType = dataType;
	}

	public Object getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(Object objectValue) {
		this.objectValue = objectValue;
	}
	
	//CUSTOM METHODS
	public String getObjectValueFormatedForSqlQuery() {
		if(Objects.isNull(objectValue)) {
			return "NULL";
		}

		if(dataType.isString()) {
			// Single quotes are doubled, so O'Neil becomes 'O''Neil'.
			return new StringBuilder("'").append(String.valueOf(objectValue).replace("'", "''")).append("'").toString();
		} else if(dataType.isNumber() && objectValue instanceof Long) {
			return String.valueOf((Long)objectValue);
		} else if (dataType.isNumber() && objectValue instanceof BigDecimal) {
			// Keeps at most eight decimal places with no grouping. 1234.5 prints as 1234.5. A
			// locale that uses a decimal comma would print 1234,5, which the next line turns back
			// into a dot.
			DecimalFormat formater = new DecimalFormat("#0.########");
			String number = formater.format((BigDecimal)objectValue);
			number = number.replace(",", ".");
			return number;
		} else if(dataType.isDate()) {
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
			// The value must be a LocalDate; it is written day.month.year inside TO_DATE with the
			// matching format mask.
			return new StringBuilder("TO_DATE('").append(formatter.format((LocalDate)objectValue)).append("', 'dd.mm.yyyy')").toString();
		}
		// Also reached for NUMBER values that are neither Long nor BigDecimal, so an Integer 5
		// becomes the quoted text '5'.
		return new StringBuilder("'").append(String.valueOf(objectValue).replace("'", "''")).append("'").toString();
	}
}
