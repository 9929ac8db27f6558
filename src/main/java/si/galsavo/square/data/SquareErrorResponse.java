package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Error body holding the "errors" list; unlike the other response classes here, it does not extend
 * SquareResponse.
 */
public class SquareErrorResponse {

	private List<SquareError> errors;

	@JsonProperty("errors")
	public List<SquareError> getErrors() {
		return errors;
	}
	public void setErrors(List<SquareError> errors) {
		this.errors = errors;
	}

	/**
	 * Writes each error as "code - detail" followed by a newline, so one error with code C and
	 * detail D gives "C - D\n". Returns null when the list is null or empty.
	 */
	@JsonIgnore
	public String getErrorsDescription() {
		if (errors != null && !errors.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for(SquareError error : errors) {
				sb.append(error.getCode()).append(" - ").append(error.getDetail());
				sb.append("\n");
			}
			return sb.toString();
		}
		return null;
	}
	
}
