/*
 * Maps an access-card record to JSON with snake_case names such as yacht_name and berth_no, set by
 * @JsonProperty on each getter. Properties that are null are left out when the JSON is written.
 * Unknown properties are ignored when it is read. The object is filled through the no-argument
 * constructor and its setters, or through the field constructor.
 */
package si.galsavo.mm.sensipro.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SensiAccessCardData {
	
	private String yachtName;
	private String registration;
	private String berthNo;
	private LocalDate contractUntil;
	private String visitorType;
	private List<SensiPerson> persons;
	private String carRegNumbers;
	private String action;
	
	public SensiAccessCardData() {}
	
	/**
	 * Persons is not a parameter, so it stays null and is left out of the JSON until setPersons is
	 * called.
	 */
	public SensiAccessCardData(String yachtName, String registration, String berthNo, LocalDate contractUntil,
			String visitorType, String carRegNumbers, String action) {
		super();
		this.yachtName = yachtName;
		this.registration = registration;
		this.berthNo = berthNo;
		this.contractUntil = contractUntil;
		this.visitorType = visitorType;
		this.carRegNumbers = carRegNumbers;
		this.action = action;
	}

	@JsonProperty("yacht_name")
	@JsonInclude(Include.NON_NULL)
	public String getYachtName() {
		return yachtName;
	}

	public void setYachtName(String yachtName) {
		this.yachtName = yachtName;
	}

	@JsonProperty("registration")
	@JsonInclude(Include.NON_NULL)
	public String getRegistration() {
		return registration;
	}

	public void setRegistration(String registration) {
		this.registration = registration;
	}

	@JsonProperty("berth_no")
	@JsonInclude(Include.NON_NULL)
	public String getBerthNo() {
		return berthNo;
	}

	public void setBerthNo(String berthNo) {
		this.berthNo = berthNo;
	}

	@JsonProperty("contract_until")
	@JsonInclude(Include.NON_NULL)
	public LocalDate getContractUntil() {
		return contractUntil;
	}

	public void setContractUntil(LocalDate contractUntil) {
		this.contractUntil = contractUntil;
	}

	@JsonProperty("visitor_type")
	@JsonInclude(Include.NON_NULL)
	public String getVisitorType() {
		return visitorType;
	}

	public void setVisitorType(String visitorType) {
		this.visitorType = visitorType;
	}

	@JsonProperty("persons")
	@JsonInclude(Include.NON_NULL)
	public List<SensiPerson> getPersons() {
		return persons;
	}

	public void setPersons(List<SensiPerson> persons) {
		this.persons = persons;
	}

	/**
	 * Holds every car registration in a single string, not in a list like persons.
	 */
	@JsonProperty("car_reg_numbers")
	@JsonInclude(Include.NON_NULL)
	public String getCarRegNumbers() {
		return carRegNumbers;
	}

	public void setCarRegNumbers(String carRegNumbers) {
		this.carRegNumbers = carRegNumbers;
	}

	@JsonProperty("action")
	@JsonInclude(Include.NON_NULL)
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@JsonIgnore
	@Override
	public String toString() {
		return yachtName;
	}

}
