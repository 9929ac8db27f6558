/*
 * Jackson shape of a user detail body, a nested object under a capitalised key carrying an
 * employee number list, a single employee number and a mode string, plus a constant holding the
 * by-employee-number mode value; unknown properties are skipped.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoDetail {
	public static final String DELETE_MODE_BY_EMPLOYEE_NO = "byEmployeeNo";
	@JsonProperty("UserInfoDetail")
	public UserInfo userInfo;
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserInfo {
		@JsonProperty("EmployeeNoList")
		public List<EmployeeNo> employeeNoList;
		public String employeeNo;
		public String mode;
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EmployeeNo {
		public String employeeNo;
		
		public EmployeeNo(String employeeNo) {
			this.employeeNo = employeeNo;
		}
	}
}
