/*
 * Stores one row per issued verification code in VERIFICATION_CODE, with the code, the telephone
 * number, the creation time and an SMS id. New ids come from the VERIFICATION_CODE_SEQ sequence.
 * The named query finds rows for a given number and code created strictly after a caller-supplied
 * cutoff, newest first, so the cutoff bounds how old a matching row may be. The "default" form
 * exposes only the code as a text field.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "VERIFICATION_CODE")
@NamedQueries({
	// The comparison is a strict >, so a row created exactly at dateCreatedFrom is excluded; with
	// several matches the newest is first.
	@NamedQuery(name = VerificationCode.QUERY_NAME_GET_ALL_BY_TELEPHONE_NUMBER_AND_CODE_AND_DATE_CREATED_FROM,
			query = "SELECT VC FROM VerificationCode VC WHERE VC.telephoneNumber = :telephoneNumber AND VC.code = :code "
					+ "AND VC.dateCreated > :dateCreatedFrom ORDER BY VC.dateCreated DESC") })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VerificationCode.CODE,
						captionKey = "VERIFICATION_CODE", fieldType = FieldType.TEXT_FIELD) }) })
public class VerificationCode implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_TELEPHONE_NUMBER_AND_CODE_AND_DATE_CREATED_FROM =
			"VerificationCode.getAllByTelephoneNumberAndCodeAndDateCreatedFrom";

	public static final String ID_VERIFICATION_CODE = "idVerificationCode";
	public static final String CODE = "code";
	public static final String DATE_CREATED = "dateCreated";
	public static final String ID_SMS = "idSms";
	public static final String TELEPHONE_NUMBER = "telephoneNumber";

	private Long idVerificationCode;
	private String code;
	private LocalDateTime dateCreated;
	private Long idSms;
	private String telephoneNumber;

	public VerificationCode() {
	}

	// allocationSize = 1 makes the provider draw one sequence value for each new row instead of
	// reserving a block of ids in memory.
	@Id
	@SequenceGenerator(name = "VERIFICATION_CODE_IDVERIFICATIONCODE_GENERATOR", sequenceName = "VERIFICATION_CODE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VERIFICATION_CODE_IDVERIFICATIONCODE_GENERATOR")
	@Column(name = "ID_VERIFICATION_CODE")
	public Long getIdVerificationCode() {
		return idVerificationCode;
	}

	public void setIdVerificationCode(Long idVerificationCode) {
		this.idVerificationCode = idVerificationCode;
	}

	// No @Column here, so the column name is derived from the property name code.
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "ID_SMS")
	public Long getIdSms() {
		return idSms;
	}

	public void setIdSms(Long idSms) {
		this.idSms = idSms;
	}

	@Column(name = "TELEPHONE_NUMBER")
	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}
}
