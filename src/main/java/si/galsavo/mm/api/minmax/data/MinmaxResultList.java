package si.galsavo.mm.api.minmax.data;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One page of a Minmax list reply: the rows of the requested type and the total row count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxResultList<T> {

	private List<T> rows;
	private Long totalRows;

	@JsonProperty("Rows")
	public List<T> getRows() {
		return rows;
	}

	@JsonProperty("Rows")
	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	@JsonProperty("TotalRows")
	public Long getTotalRows() {
		return totalRows;
	}

	@JsonProperty("TotalRows")
	public void setTotalRows(Long totalRows) {
		this.totalRows = totalRows;
	}
}
