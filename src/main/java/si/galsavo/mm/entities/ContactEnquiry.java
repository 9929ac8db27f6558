/*
 * Maps the CONTACT_ENQUIRY table to a JPA entity for one submitted enquiry: the sender's name and
 * email, subject, comment, creation time and two numeric references. The nested enum lists
 * percent-delimited placeholder tags for an enquiry's name, email, subject and comment, and can
 * turn them into name-value pairs for selection lists. The entity has no logic of its own, and
 * each accessor just reads or writes its field.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.data.NameValueData;

@Entity
@Table(name="CONTACT_ENQUIRY")
public class ContactEnquiry implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long idContactEnquiry;
	private String comment;
	private String contactEmail;
	private String contactName;
	private LocalDateTime dateCreated;
	private Long idContact;
	private Long idLastnika;
	private String subject;

	public enum ContactEnquiryInstructionTag {

		CONTACT_ENQUIRY_NAME("%CONTACT_ENQUIRY_NAME%"), CONTACT_ENQUIRY_EMAIL("%CONTACT_ENQUIRY_EMAIL%"),
		CONTACT_ENQUIRY_SUBJECT("%CONTACT_ENQUIRY_SUBJECT%"),  CONTACT_ENQUIRY_COMMENT("%CONTACT_ENQUIRY_COMMENT%");

		private final String code;
		
		ContactEnquiryInstructionTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Builds a new list on each call, with one entry per tag in declaration order and the tag
		 * code used as both name and value. Adding a constant to the enum therefore adds it here
		 * as well.
		 */
		public static List<NameValueData> getAvailableTypes(){
			List<NameValueData> types = new ArrayList<NameValueData>();
			for (ContactEnquiryInstructionTag tag: ContactEnquiryInstructionTag.values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
		
	}

	/**
	 * allocationSize 1 makes each insert draw its own value from CONTACT_ENQUIRY_SEQ, so ids
	 * follow the sequence one step at a time instead of being preallocated in blocks.
	 */
	@Id
	@SequenceGenerator(name="CONTACT_ENQUIRY_IDCONTACTENQUIRY_GENERATOR", sequenceName="CONTACT_ENQUIRY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="CONTACT_ENQUIRY_IDCONTACTENQUIRY_GENERATOR")
	@Column(name="ID_CONTACT_ENQUIRY")
	public Long getIdContactEnquiry() {
		return this.idContactEnquiry;
	}

	public void setIdContactEnquiry(Long idContactEnquiry) {
		this.idContactEnquiry = idContactEnquiry;
	}

	/**
	 * The escaped quotes make the column name a quoted identifier, which is passed to the database
	 * exactly as written.
	 */
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name="CONTACT_EMAIL")
	public String getContactEmail() {
		return this.contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	@Column(name="CONTACT_NAME")
	public String getContactName() {
		return this.contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return this.dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name="ID_CONTACT")
	public Long getIdContact() {
		return this.idContact;
	}

	public void setIdContact(Long idContact) {
		this.idContact = idContact;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	/**
	 * This getter has no annotation, so the property maps to a column named after it by JPA
	 * defaults.
	 */
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
