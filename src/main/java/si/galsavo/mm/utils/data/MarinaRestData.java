package si.galsavo.mm.utils.data;

/**
 * Parameters of a REST call: the caller's language, a numeric id and a free parameter.
 */
public class MarinaRestData {

	public String language;

	private Long numberid;
	private String param1;

	public Long getNumberid() {
		return numberid;
	}

	public void setNumberid(Long numberid) {
		this.numberid = numberid;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}
}
