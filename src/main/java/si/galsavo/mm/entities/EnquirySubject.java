/*
 * Maps one row of the ENQUIRY_SUBJECT table to a JPA entity that ties a subject text and date to
 * an enquiry through the plain idEnquiry number, not through a mapped relation. The mapping
 * annotations sit on the getters, so the provider reads and writes state through each getter and
 * setter pair. The named query returns every subject of one enquiry.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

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
@Table(name = "ENQUIRY_SUBJECT")
@NamedQueries({
	// Binding null to idEnquiry returns no rows, because an SQL comparison with null is never
	// true.
	@NamedQuery(name = EnquirySubject.QUERY_NAME_GET_ALL_BY_ID_ENQUIRY, query = "SELECT E FROM EnquirySubject E WHERE E.idEnquiry = :idEnquiry")
})
public class EnquirySubject implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_ENQUIRY = "EnquirySubject.getAllByEdEnquiry";
	
	// These values equal the property names, so code can name the attributes through these
	// constants instead of literals.
	public static final String ID_ENQUIRY_SUBJECT = "idEnquirySubject";
	public static final String ENQUIRY_SUBJECT = "enquirySubject";
	public static final String ID_ENQUIRY = "idEnquiry";
	public static final String SUBJECT_DATE = "subjectDate";
	
	private Long idEnquirySubject;
	private String enquirySubject;
	private Long idEnquiry;
	private LocalDate subjectDate;

	public EnquirySubject() {
		super();
	}

	// With allocationSize 1, each persisted entity draws exactly one value from
	// ENQUIRY_SUBJECT_SEQ, and the id stays null until persist.
	@Id
	@SequenceGenerator(name = "ENQUIRY_SUBJECT_IDENQUIRYSUBJECT_GENERATOR", sequenceName = "ENQUIRY_SUBJECT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ENQUIRY_SUBJECT_IDENQUIRYSUBJECT_GENERATOR")
	@Column(name = "ID_ENQUIRY_SUBJECT")
	public Long getIdEnquirySubject() {
		return idEnquirySubject;
	}

	public void setIdEnquirySubject(Long idEnquirySubject) {
		this.idEnquirySubject = idEnquirySubject;
	}

	@Column(name = "ENQUIRY_SUBJECT")
	public String getEnquirySubject() {
		return enquirySubject;
	}

	public void setEnquirySubject(String enquirySubject) {
		this.enquirySubject = enquirySubject;
	}

	@Column(name = "ID_ENQUIRY")
	public Long getIdEnquiry() {
		return idEnquiry;
	}

	public void setIdEnquiry(Long idEnquiry) {
		this.idEnquiry = idEnquiry;
	}

	@Column(name = "SUBJECT_DATE")
	public LocalDate getSubjectDate() {
		return subjectDate;
	}

	public void setSubjectDate(LocalDate subjectDate) {
		this.subjectDate = subjectDate;
	}
}
