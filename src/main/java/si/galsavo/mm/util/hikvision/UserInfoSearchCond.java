/*
 * Jackson shape of a user search condition, nested under a capitalised key, with a search
 * identifier, paging values and an optional list of employee numbers.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoSearchCond {
	@JsonProperty("UserInfoSearchCond")
	public SearchCond searchCond;
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class SearchCond {
		@JsonProperty("searchID")
		public String searchId;
		/**
		 * Paging defaults to offset 0 with up to 30 results unless the caller sets them.
		 */
		public Integer searchResultPosition = 0;
		public Integer maxResults = 30;
		@JsonProperty("EmployeeNoList")
		public List<EmployeeNo> employeeNoList;
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EmployeeNo {
		public String employeeNo;
		
		public EmployeeNo(String employeeNo) {
			this.employeeNo = employeeNo;
		}
	}
}
