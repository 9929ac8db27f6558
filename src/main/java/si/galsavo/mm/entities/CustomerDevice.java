/*
 * Persists a customer device record as a JPA entity holding an owner id, a registration token and
 * created/changed timestamps, with the id drawn from a database sequence. The mapping annotations
 * sit on the getters, so the provider reads and writes state through the getter/setter pairs. Two
 * named queries select by idLastnika. One lists all of that owner's devices, and the other counts
 * only those whose registrationToken is not null.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="CUSTOMER_DEVICE")
@NamedQueries({
	@NamedQuery(name = CustomerDevice.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA,
			query = "SELECT D FROM CustomerDevice D WHERE D.idLastnika = :idLastnika"),
	@NamedQuery(name = CustomerDevice.QUERY_NAME_COUNT_ALL_WITH_TOKEN_BY_ID_LASTNIKA,
				query = "SELECT COUNT(D) FROM CustomerDevice D WHERE D.idLastnika = :idLastnika AND D.registrationToken IS NOT NULL")
})
public class CustomerDevice implements Serializable {
	private static final long serialVersionUID = 1L; 
	
	// Names of the two named queries declared above, so callers pass these constants to the entity
	// manager instead of repeating the strings. Both queries bind a parameter called idLastnika.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA = "CustomerDevice.getAllByIdLastnika";
	public static final String QUERY_NAME_COUNT_ALL_WITH_TOKEN_BY_ID_LASTNIKA = "CustomerDevice.countAllWithTokenByIdLastnika";
	
	// Property names as used in JPQL. ID_LASTNIKA also matches the named parameter of both
	// queries.
	public static final String ID_CUSTOMER_DEVICE = "idCustomerDevice";
	public static final String DATE_CREATED = "dateCreated";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String REGISTRATION_TOKEN = "registrationToken";
	
	private Long idCustomerDevice;
	private LocalDateTime dateCreated;
	private LocalDateTime dateChanged;
	private Long idLastnika;
	private String registrationToken;
	
	public CustomerDevice() {}
	
	// Leaves the id and both timestamps null. The id is filled from CUSTOMER_DEVICE_SEQ when the
	// entity is persisted.
	public CustomerDevice(Long idLastnika, String registrationToken) {
		this.idLastnika = idLastnika;
		this.registrationToken = registrationToken;
	}
	
	@Id
	@SequenceGenerator(name = "CUSTOMER_DEVICE_IDCUSTOMERDEVICE_GENERATOR", sequenceName = "CUSTOMER_DEVICE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CUSTOMER_DEVICE_IDCUSTOMERDEVICE_GENERATOR")
	@Column(name = "ID_CUSTOMER_DEVICE")
	public Long getIdCustomerDevice() {
		return idCustomerDevice;
	}
	
	public void setIdCustomerDevice(Long idCustomerDevice) {
		this.idCustomerDevice = idCustomerDevice;
	}
	
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}
	
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	
	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name = "REGISTRATION_TOKEN")
	public String getRegistrationToken() {
		return registrationToken;
	}
	
	public void setRegistrationToken(String registrationToken) {
		this.registrationToken = registrationToken;
	}

}
