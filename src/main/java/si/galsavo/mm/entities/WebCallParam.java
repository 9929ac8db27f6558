/*
 * A JPA entity for one row of WEB_CALL_PARAM: a value attached to a WebCall through the plain
 * idWebCall column, holding any mix of a date, a number and two strings. Every named query filters
 * by idWebCall, and most also filter by the value columns. The queries returning rows or values
 * sort by idWebCallParam ascending, so repeated calls give the same order. Callers pick a query by
 * the name constants declared in the class.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "WEB_CALL_PARAM")
@NamedQueries({
		// Equality filters on stringValue or stringValue2 never match rows where that column is
		// NULL, nor any row when the argument is null, since a comparison with NULL is not true;
		// the OrNull variant adds such rows explicitly.
		@NamedQuery(name = WebCallParam.QUERY_NAME_GET_ALL_BY_ID_WEB_CALL,
				query = "SELECT W FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall "
						+ "ORDER BY W.idWebCallParam ASC"),

		@NamedQuery(name = WebCallParam.QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE,
				query = "SELECT W FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND W.stringValue = :stringValue "
						+ "ORDER BY W.idWebCallParam ASC"),

		@NamedQuery(name = WebCallParam.QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE_2,
				query = "SELECT W FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND W.stringValue2 = :stringValue2 "
						+ "ORDER BY W.idWebCallParam ASC"),
		
		@NamedQuery(name = WebCallParam.QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE_OR_NULL,
				query = "SELECT W FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND (W.stringValue IS NULL OR W.stringValue = :stringValue) "
						+ "ORDER BY W.idWebCallParam ASC"),

		@NamedQuery(name = WebCallParam.QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_NUMBER_AND_STRING_VALUE,
				query = "SELECT W FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND W.numberValue = :numberValue AND W.stringValue = :stringValue "
						+ "ORDER BY W.idWebCallParam ASC"),
		
		@NamedQuery(name = WebCallParam.QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_NUMBER_AND_NON_NULL_STRING_VALUE,
				query = "SELECT W FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND W.numberValue = :numberValue AND W.stringValue IS NOT NULL "
						+ "ORDER BY W.idWebCallParam ASC"),

		@NamedQuery(name = WebCallParam.QUERY_NAME_GET_NUMBER_VALUE_BY_ID_WEB_CALL,
				query = "SELECT W.numberValue FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND W.numberValue IS NOT NULL "
						+ "ORDER BY W.idWebCallParam ASC"),

		@NamedQuery(name = WebCallParam.QUERY_NAME_GET_STRING_VALUE_BY_ID_WEB_CALL,
				query = "SELECT W.stringValue FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND W.stringValue IS NOT NULL "
						+ "ORDER BY W.idWebCallParam ASC"),

		@NamedQuery(name = WebCallParam.QUERY_NAME_COUNT_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE,
				query = "SELECT COUNT(W) FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND W.stringValue = :stringValue"),

		@NamedQuery(name = WebCallParam.QUERY_NAME_COUNT_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE_2,
				query = "SELECT COUNT(W) FROM WebCallParam W "
						+ "WHERE W.idWebCall = :idWebCall AND W.stringValue2 = :stringValue2")
})
public class WebCallParam implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_WEB_CALL = "WebCallParam.getAllByIdWebCall";
	public static final String QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE = "WebCallParam.getAllByIdWebCallAndStringValue";
	public static final String QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE_2 = "WebCallParam.getAllByIdWebCallAndStringValue2";
	// Returns the rows whose stringValue equals the argument, plus every row of the call whose
	// stringValue is NULL.
	public static final String QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE_OR_NULL = "WebCallParam.getAllByIdWebCallAndStringValueOrNull";
	public static final String QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_NUMBER_AND_STRING_VALUE = "WebCallParam.getAllByIdWebCallAndNumberAndStringValue";
	// Keeps only rows for the given number where stringValue is set, whatever its content.
	public static final String QUERY_NAME_GET_ALL_BY_ID_WEB_CALL_AND_NUMBER_AND_NON_NULL_STRING_VALUE = "WebCallParam.getAllByIdWebCallAndNumberAndNonNullStringValue";
	// The two projection queries return bare values, BigDecimal here and String below, and skip
	// NULLs. As a result, the i-th element need not belong to the i-th parameter row of the call.
	public static final String QUERY_NAME_GET_NUMBER_VALUE_BY_ID_WEB_CALL = "WebCallParam.getNumberValueByIdWebCall";
	public static final String QUERY_NAME_GET_STRING_VALUE_BY_ID_WEB_CALL = "WebCallParam.getStringValueByIdWebCall";
	// Both COUNT queries yield a single Long, which is zero when nothing matches.
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE = "WebCallParam.countAllByIdWebCallAndStringValue";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_WEB_CALL_AND_STRING_VALUE_2 = "WebCallParam.countAllByIdWebCallAndStringValue2";

	// Property names that match the getters, usable in criteria or by-name bindings.
	public static final String ID_WEB_CALL_PARAM = "idWebCallParam";
	public static final String ID_WEB_CALL = "idWebCall";
	public static final String DATE_VALUE = "dateValue";
	public static final String NUMBER_VALUE = "numberValue";
	public static final String STRING_VALUE = "stringValue";
	public static final String STRING_VALUE_2 = "stringValue2";

	private Long idWebCallParam;
	// Id of the owning WebCall, stored as a value only, so JPA neither loads the call nor cascades
	// anything between the two entities.
	private Long idWebCall;
	private LocalDate dateValue;
	// BigDecimal keeps decimal values exact; two named queries compare this column by equality
	// against :numberValue.
	private BigDecimal numberValue;
	private String stringValue;
	private String stringValue2;

	public WebCallParam() {

	}

	// With allocationSize 1, each insert takes the next WEB_CALL_PARAM_SEQ value, which is also
	// the sort key of the ordered queries.
	@Id
	@SequenceGenerator(name="WEB_CALL_PARAM_IDWEBCALLPARAM_GENERATOR", sequenceName="WEB_CALL_PARAM_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="WEB_CALL_PARAM_IDWEBCALLPARAM_GENERATOR")
	@Column(name="ID_WEB_CALL_PARAM")
	public Long getIdWebCallParam() {
		return idWebCallParam;
	}

	public void setIdWebCallParam(Long idWebCallParam) {
		this.idWebCallParam = idWebCallParam;
	}

	@Column(name = "ID_WEB_CALL")
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	@Column(name = "DATE_VALUE")
	public LocalDate getDateValue() {
		return dateValue;
	}

	public void setDateValue(LocalDate dateValue) {
		this.dateValue = dateValue;
	}

	@Column(name = "NUMBER_VALUE")
	public BigDecimal getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(BigDecimal numberValue) {
		this.numberValue = numberValue;
	}

	@Column(name = "STRING_VALUE")
	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	@Column(name = "STRING_VALUE_2")
	public String getStringValue2() {
		return stringValue2;
	}

	public void setStringValue2(String stringValue2) {
		this.stringValue2 = stringValue2;
	}

}
