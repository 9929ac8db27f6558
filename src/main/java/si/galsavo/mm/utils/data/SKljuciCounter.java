/*
 * Holds a counter name together with its numeric value and a formatted form of that value, all set
 * in one constructor call and changeable through setters.
 */
package si.galsavo.mm.utils.data;

public class SKljuciCounter {
	
	private Long counterValue;
	private String counterFormattedValue;
	private String counter;
	
	/**
	 * The counter name comes first here, although it is the last field declared; nothing checks
	 * that counterFormattedValue matches counterValue.
	 */
	public SKljuciCounter(String counter, Long counterValue, String counterFormattedValue) {
		super();
		this.counter = counter;
		this.counterValue = counterValue;
		this.counterFormattedValue = counterFormattedValue;
	}

	public Long getCounterValue() {
		return counterValue;
	}

	public void setCounterValue(Long counterValue) {
		this.counterValue = counterValue;
	}

	public String getCounterFormattedValue() {
		return counterFormattedValue;
	}

	public void setCounterFormattedValue(String counterFormattedValue) {
		this.counterFormattedValue = counterFormattedValue;
	}

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}
}
