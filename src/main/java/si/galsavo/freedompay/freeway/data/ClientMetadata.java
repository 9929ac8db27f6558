/*
 * JAXB-bound description of the calling application and its environment, sent with a message: each
 * protected field maps to a child element of the same name, unrecognised child elements are kept
 * in anything, and every value is plain text. The class has no logic of its own; the accessors
 * only read and replace fields, and JAXB works on the fields directly.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder lets child elements appear in any order, and FIELD access means the getters
 * and setters are not consulted when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClientMetadata", propOrder = {

})
public class ClientMetadata {

    // A null field is omitted from the written XML, so unset values simply do not appear.
    protected String applicationName;
    protected String applicationVersion;
    protected String workstationId;
    protected String applicationUser;
    protected String environment;
    protected String library;
    protected String libraryVersion;
    protected String securityLibrary;
    protected String securityLibraryVersion;
    // Plain strings with no flag parsing, so any text is passed through unchanged rather than read
    // as a boolean.
    protected String testRun;
    protected String testCase;
    protected String poiDeviceIdentifier;
    
    // Bound like the fields above: element names follow these field names exactly, so renaming a
    // field renames its XML element.
    protected String sellingSystemName;
    protected String sellingSystemVersion;
    protected String sellingMiddlewareName;
    protected String sellingMiddlewareVersion;
    // With lax set, unknown elements whose name matches a root element known to the JAXBContext
    // are unmarshalled into that class, and the rest stay DOM elements.
    @XmlAnyElement(lax=true)
    protected List<Object> anything;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String value) {
        this.applicationName = value;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String value) {
        this.applicationVersion = value;
    }

    public String getWorkstationId() {
        return workstationId;
    }

    public void setWorkstationId(String value) {
        this.workstationId = value;
    }

    public String getApplicationUser() {
        return applicationUser;
    }

    public void setApplicationUser(String value) {
        this.applicationUser = value;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String value) {
        this.environment = value;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String value) {
        this.library = value;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public void setLibraryVersion(String value) {
        this.libraryVersion = value;
    }

    public String getSecurityLibrary() {
        return securityLibrary;
    }

    public void setSecurityLibrary(String value) {
        this.securityLibrary = value;
    }

    public String getSecurityLibraryVersion() {
        return securityLibraryVersion;
    }

    public void setSecurityLibraryVersion(String value) {
        this.securityLibraryVersion = value;
    }

    public String getTestRun() {
        return testRun;
    }

    public void setTestRun(String value) {
        this.testRun = value;
    }

    public String getTestCase() {
        return testCase;
    }

    public void setTestCase(String value) {
        this.testCase = value;
    }

    public String getPoiDeviceIdentifier() {
        return poiDeviceIdentifier;
    }

    public void setPoiDeviceIdentifier(String value) {
        this.poiDeviceIdentifier = value;
    }

	public String getSellingSystemName() {
		return sellingSystemName;
	}

	public void setSellingSystemName(String sellingSystemName) {
		this.sellingSystemName = sellingSystemName;
	}

	public String getSellingSystemVersion() {
		return sellingSystemVersion;
	}

	public void setSellingSystemVersion(String sellingSystemVersion) {
		this.sellingSystemVersion = sellingSystemVersion;
	}

	public String getSellingMiddlewareName() {
		return sellingMiddlewareName;
	}

	public void setSellingMiddlewareName(String sellingMiddlewareName) {
		this.sellingMiddlewareName = sellingMiddlewareName;
	}

	public String getSellingMiddlewareVersion() {
		return sellingMiddlewareVersion;
	}

	public void setSellingMiddlewareVersion(String sellingMiddlewareVersion) {
		this.sellingMiddlewareVersion = sellingMiddlewareVersion;
	}

    /**
     * Gets the value of the anything property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnything().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAnything() {
        // Returns the field itself, which is null until the unmarshaller captures an unknown
        // element or setAnything supplies a list.
        return anything;
    }

	// Stores the given list reference, so later changes to that list are seen here and when
	// marshalling.
	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
