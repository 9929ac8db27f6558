/*
 * Maps rows of the V_KUPCI_PHONE view and declares one named query that returns distinct ids whose
 * stored phone values match a pattern. Unlike the email view entity, its columns are not marked
 * updatable = false.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_KUPCI_PHONE")
@NamedQueries({
		@NamedQuery(name = VKupciPhone.QUERY_NAME_GET_DISTINCT_ID_BY_PHONE,
		query = VKupciPhone.QUERY_GET_DISTINCT_ID_BY_PHONE)
})
public class VKupciPhone implements Serializable {

	private static final long serialVersionUID = 1L;

	// Pass this name to createNamedQuery together with a phoneNo parameter; the annotation above
	// registers the query text below under it.
	public static final String QUERY_NAME_GET_DISTINCT_ID_BY_PHONE = "VKupciPhone.getDistinctIdByPhone";
	// Compares :phoneNo with LIKE against six columns, so wildcards come from the caller: "%123"
	// finds any value ending in 123, while a value without % matches only exactly. The country
	// code columns are not searched. A null column or a null parameter fails that comparison, and
	// DISTINCT returns each matching id once.
	public static final String QUERY_GET_DISTINCT_ID_BY_PHONE = "SELECT DISTINCT k.id "
			+ "FROM VKupciPhone k "
			+ "WHERE k.phone1 LIKE :phoneNo "
			+ "OR k.phone1Cc LIKE :phoneNo "
			+ "OR k.phone2 LIKE :phoneNo "
			+ "OR k.phone2Cc LIKE :phoneNo "
			+ "OR k.mobile LIKE :phoneNo "
			+ "OR k.mobileCc LIKE :phoneNo";
	
	private Long id;
	private String phone1;
	private String countryCode1;
	private String phone1Cc;
	private String phone2;
	private String countryCode2;
	private String phone2Cc;
	private String mobile;
	private String countryCodeMobile;
	private String mobileCc;

	public VKupciPhone() {
		super();
	}
	
	// With no @Column, the key maps to a column named after the property; placing @Id on the
	// getter makes every other getter a mapped property.
	@Id
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "PHONE1")
	public String getPhone1() {
		return phone1;
	}
	
	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}
	
	@Column(name = "COUNTRY_CODE1")
	public String getCountryCode1() {
		return countryCode1;
	}
	
	public void setCountryCode1(String countryCode1) {
		this.countryCode1 = countryCode1;
	}
	
	@Column(name = "PHONE1_CC")
	public String getPhone1Cc() {
		return phone1Cc;
	}
	
	public void setPhone1Cc(String phone1Cc) {
		this.phone1Cc = phone1Cc;
	}
	
	@Column(name = "PHONE2")
	public String getPhone2() {
		return phone2;
	}
	
	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}
	
	@Column(name = "COUNTRY_CODE2")
	public String getCountryCode2() {
		return countryCode2;
	}
	
	public void setCountryCode2(String countryCode2) {
		this.countryCode2 = countryCode2;
	}
	
	@Column(name = "PHONE2_CC")
	public String getPhone2Cc() {
		return phone2Cc;
	}
	
	public void setPhone2Cc(String phone2Cc) {
		this.phone2Cc = phone2Cc;
	}
	
	@Column(name = "MOBILE")
	public String getMobile() {
		return mobile;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	@Column(name = "COUNTRY_CODE_MOBILE")
	public String getCountryCodeMobile() {
		return countryCodeMobile;
	}
	
	public void setCountryCodeMobile(String countryCodeMobile) {
		this.countryCodeMobile = countryCodeMobile;
	}
	
	@Column(name = "MOBILE_CC")
	public String getMobileCc() {
		return mobileCc;
	}
	
	public void setMobileCc(String mobileCc) {
		this.mobileCc = mobileCc;
	}
}
