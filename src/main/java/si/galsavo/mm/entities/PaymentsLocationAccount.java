/*
 * Maps a bank account number to an nnlocationId, with one named query that finds rows by exact
 * account number.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
@Table(name = "PAYMENTS_LOCATION_ACCOUNT")
@NamedQueries(value = {
		@NamedQuery(name = PaymentsLocationAccount.QUERY_NAME_GET_BY_ACCOUNT_NUMBER, 
        		query = "SELECT p FROM PaymentsLocationAccount p WHERE p.accountNumber = :accountNumber")
})
public class PaymentsLocationAccount implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// The query compares accountNumber with =, so the parameter must be formatted exactly as
	// stored. No uniqueness is declared on the column here.
	public static final String QUERY_NAME_GET_BY_ACCOUNT_NUMBER = "PaymentsLocationAccount.getByAccountNumber";
	
	private Long id;
	private String accountNumber;
	private Long nnlocationId;
	
	// With no @Column, this maps to the default column ID, with values drawn one at a time from
	// PAYMENTS_LOCATION_ACCOUNT_SEQ.
	@Id
	@SequenceGenerator(name = "PAYMENTS_LOCATION_ACCOUNT_ID_GENERATOR", sequenceName = "PAYMENTS_LOCATION_ACCOUNT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PAYMENTS_LOCATION_ACCOUNT_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "ACCOUNT_NUMBER")
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	
}
