/*
 * Holds one day count, which starts at zero, not null, until a setter replaces it.
 */
package si.galsavo.mm.utils.data;

public class CenikParamData {

	private Integer numberOfDays = 0;
		
	public Integer getNumberOfDays() {
		return numberOfDays;
	}
	
	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}
}
