/*
 * JPA entity for the LIFT_OPERATOR table, pairing a lift code with a user value under a
 * sequence-generated id. A named query loads all rows for one lift code. Because mapping
 * annotations sit on getters, the provider reads and writes state through the getter/setter pairs.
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
@Table(name = "LIFT_OPERATOR")
@NamedQueries(@NamedQuery(name = LiftOperator.QUERY_NAME_GET_ALL_BY_LIFT_CODE,
		query = "SELECT LO FROM LiftOperator LO WHERE LO.liftCode = :liftCode"))
public class LiftOperator implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Name callers pass to createNamedQuery; the query needs the liftCode parameter bound.
	 */
	public static final String QUERY_NAME_GET_ALL_BY_LIFT_CODE = "LiftOperator.getAllByLiftCode";
	/**
	 * Property-name strings matching the fields, for use in queries.
	 */
	public static final String ID_LIFT_OPERATOR = "idLiftOperator";
	public static final String LIFT_CODE = "liftCode";
	public static final String NUSER = "nuser";
	
	private Long idLiftOperator;
	private String liftCode;
	private String nuser;

	public LiftOperator() {}
	/**
	 * Leaves the id null so the sequence assigns it on persist.
	 */
	public LiftOperator(String liftCode, String nuser) {
		this.liftCode = liftCode;
		this.nuser = nuser;
	}
	
	/**
	 * allocationSize 1 makes the provider fetch one sequence value per new id instead of reserving
	 * a block.
	 */
	@Id
	@SequenceGenerator(name = "LIFT_OPERATOR_IDLIFTOPERATOR_GENERATOR", sequenceName = "LIFT_OPERATOR_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LIFT_OPERATOR_IDLIFTOPERATOR_GENERATOR")
	@Column(name = "ID_LIFT_OPERATOR")
	public Long getIdLiftOperator() {
		return idLiftOperator;
	}
	public void setIdLiftOperator(Long idLiftOperator) {
		this.idLiftOperator = idLiftOperator;
	}
	
	@Column(name = "LIFT_CODE")
	public String getLiftCode() {
		return liftCode;
	}
	public void setLiftCode(String liftCode) {
		this.liftCode = liftCode;
	}
	
	public String getNuser() {
		return nuser;
	}
	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
}
