/*
 * A mutable, serializable bean for an owner's contact details: every field is a String that starts
 * null and is set and read only through its own setter and getter, with no checks or conversion.
 */
package si.galsavo.mm.purecloud.data;

/**
 * An owner as a PureCloud external contact: its id here (idInternal) and in PureCloud (idExternal).
 */
public class PCExternalContact implements java.io.Serializable {

	private String idInternal;
	private String idExternal;
	private String firstName;
	private String lastName;
	private String workPhoneNumber;
	private String address;
	private String city;
	private String state;
	private String postalcode;

	/**
	 * Fixed at 1, so streams written before a compatible change such as an added field still
	 * deserialize; an incompatible change, such as a new field type, needs this number raised.
	 */
	private static final long serialVersionUID = 1L;

	public String getIdInternal() {
		return idInternal;
	}

	public void setIdInternal(String idInternal) {
		this.idInternal = idInternal;
	}

	public String getIdExternal() {
		return idExternal;
	}

	public void setIdExternal(String idExternal) {
		this.idExternal = idExternal;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getWorkPhoneNumber() {
		return workPhoneNumber;
	}

	public void setWorkPhoneNumber(String workPhoneNumber) {
		this.workPhoneNumber = workPhoneNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Bean tools derive the property name postalcode from this getter, so renaming these accessors
	 * changes the name they see.
	 */
	public String getPostalcode() {
		return postalcode;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}
}
