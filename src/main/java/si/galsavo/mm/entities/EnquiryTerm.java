/*
 * Maps one row of the ENQUIRY_TERM table to a JPA entity that holds a term text and its date for
 * the enquiry whose number is stored in idEnquiry, a plain column with no mapped relation. Because
 * the annotations are on the getters, JPA uses property access through the getter and setter
 * pairs. The named query lists every term of one enquiry.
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
@Table(name = "ENQUIRY_TERM")
@NamedQueries({
	// The parameter name matches ID_ENQUIRY, and a null value matches no rows.
	@NamedQuery(name = EnquiryTerm.QUERY_NAME_GET_ALL_BY_ID_ENQUIRY, query = "SELECT E FROM EnquiryTerm E WHERE E.idEnquiry = :idEnquiry")
})
public class EnquiryTerm implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_ENQUIRY = "EnquiryTerm.getAllByEdEnquiry";

	// Each constant repeats a property name, so renaming a property means changing its constant as
	// well.
	public static final String ID_ENQUIRY_TERM = "idEnquiryTerm";
	public static final String ENQUIRY_TERM = "enquiryTerm";
	public static final String ID_ENQUIRY = "idEnquiry";
	public static final String TERM_DATE = "termDate";
	
	private Long idEnquiryTerm;
	private String enquiryTerm;
	private Long idEnquiry;
	private LocalDate termDate;

	public EnquiryTerm() {
		super();
	}

	// An allocationSize of 1 makes each insert take one value from ENQUIRY_TERM_SEQ. Before
	// persist, the id is null.
	@Id
	@SequenceGenerator(name = "ENQUIRY_TERM_IDENQUIRYTERM_GENERATOR", sequenceName = "ENQUIRY_TERM_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ENQUIRY_TERM_IDENQUIRYTERM_GENERATOR")
	@Column(name = "ID_ENQUIRY_TERM")
	public Long getIdEnquiryTerm() {
		return idEnquiryTerm;
	}

	public void setIdEnquiryTerm(Long idEnquiryTerm) {
		this.idEnquiryTerm = idEnquiryTerm;
	}
	
	@Column(name = "ENQUIRY_TERM")
	public String getEnquiryTerm() {
		return enquiryTerm;
	}

	public void setEnquiryTerm(String enquiryTerm) {
		this.enquiryTerm = enquiryTerm;
	}

	@Column(name = "ID_ENQUIRY")
	public Long getIdEnquiry() {
		return idEnquiry;
	}

	public void setIdEnquiry(Long idEnquiry) {
		this.idEnquiry = idEnquiry;
	}

	@Column(name = "TERM_DATE")
	public LocalDate getTermDate() {
		return termDate;
	}

	public void setTermDate(LocalDate termDate) {
		this.termDate = termDate;
	}
}
