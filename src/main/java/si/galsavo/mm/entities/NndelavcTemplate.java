/*
 * JPA entity for the NNDELAVC_TEMPLATE table. Each row ties one worker code, a date held as text,
 * a number of hours and a free comment to a service template through idServiceTemplate. The named
 * query returns every row of one template when given the :idServiceTemplate parameter. The form
 * annotation builds a four-field edit form in which the worker is picked from a combo box of
 * Nndelavc beans keyed by their String "sifra" property. Because @Id sits on a getter, JPA uses
 * property access, so mapping annotations belong on getters and not on fields.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
@Table(name = "NNDELAVC_TEMPLATE")
@NamedQueries({
		// Callers pass the QUERY_NAME_GET_ALL_BY_ID_SERVICE_TEMPLATE constant to createNamedQuery
		// and bind "idServiceTemplate", which is the same string as ID_SERVICE_TEMPLATE. A result
		// with no rows is an empty list.
		@NamedQuery(name = NndelavcTemplate.QUERY_NAME_GET_ALL_BY_ID_SERVICE_TEMPLATE, query = "SELECT NT FROM NndelavcTemplate NT "
				+ "WHERE NT.idServiceTemplate = :idServiceTemplate")
})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = "workerCode", captionKey = "WORKER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndelavc.class, beanIdClass = String.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = "dateInstr", captionKey = "DATE_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = "nrOfHours", captionKey = "NUMBER_OF_HOURS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = "userComment", captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
						})
		}
	)
public class NndelavcTemplate implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_SERVICE_TEMPLATE = "NndelavcTemplate.getAllByIdServiceTemplate";
	
	// These strings equal the bean property names that the getters derive and that the form
	// annotation and the JPQL use. Renaming a getter means updating the matching constant and
	// annotation text as well.
	public static final String ID_DELAVC_TEMPLATE = "idDelavcTemplate";
	public static final String ID_SERVICE_TEMPLATE = "idServiceTemplate";
	public static final String DATE_INSTR = "dateInstr";
	public static final String NR_OF_HOURS = "nrOfHours";
	public static final String USER_COMMENT = "userComment";
	public static final String WORKER_CODE = "workerCode";
	
	private Long idDelavcTemplate;
	private Long idServiceTemplate;
	// The date is stored as a String, so the type gives no date validation or chronological
	// ordering.
	private String dateInstr;
	private BigDecimal nrOfHours;
	private String userComment;
	private String workerCode;
	
	// JPA needs a public or protected no-argument constructor to create instances when loading
	// rows.
	public NndelavcTemplate() {
		//empty constructor
	}
	
	// Ids come from NNDELAVC_TEMPLATE_SEQ with allocationSize 1, so each insert fetches exactly
	// one sequence value and the id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "NNDELAVC_TEMPLATE_IDDELAVCTEMPLATE_GENERATOR", sequenceName = "NNDELAVC_TEMPLATE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNDELAVC_TEMPLATE_IDDELAVCTEMPLATE_GENERATOR")
	@Column(name = "ID_DELAVC_TEMPLATE")
	public Long getIdDelavcTemplate() {
		return idDelavcTemplate;
	}

	public void setIdDelavcTemplate(Long idDelavcTemplate) {
		this.idDelavcTemplate = idDelavcTemplate;
	}

	@Column(name = "ID_SERVICE_TEMPLATE")
	public Long getIdServiceTemplate() {
		return idServiceTemplate;
	}

	public void setIdServiceTemplate(Long idServiceTemplate) {
		this.idServiceTemplate = idServiceTemplate;
	}

	@Column(name = "DATE_INSTR")
	public String getDateInstr() {
		return dateInstr;
	}

	public void setDateInstr(String dateInstr) {
		this.dateInstr = dateInstr;
	}

	@Column(name = "NR_OF_HOURS")
	public BigDecimal getNrOfHours() {
		return nrOfHours;
	}

	public void setNrOfHours(BigDecimal nrOfHours) {
		this.nrOfHours = nrOfHours;
	}

	@Column(name = "USER_COMMENT")
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name = "WORKER_CODE")
	public String getWorkerCode() {
		return workerCode;
	}

	public void setWorkerCode(String workerCode) {
		this.workerCode = workerCode;
	}
}
