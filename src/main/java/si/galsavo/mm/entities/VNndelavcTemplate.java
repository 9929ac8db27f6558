/*
 * JPA mapping of V_NNDELAVC_TEMPLATE rows, each keyed by idDelavcTemplate and carrying an
 * idServiceTemplate link. Every column is marked updatable=false, so changes made through the
 * setters are left out of any update the provider issues. The TablePropertiesSets annotation
 * describes a default four-column table layout that refers to properties through the string
 * constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

@Entity
@Table(name = "V_NNDELAVC_TEMPLATE")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VNndelavcTemplate.NNDELAVC_OPIS, captionKey = "WORKER_NS", position = 10),
						@TableProperties(propertyId = VNndelavcTemplate.DATE_INSTR, captionKey = "DATE_NS", position = 20),
						@TableProperties(propertyId = VNndelavcTemplate.NR_OF_HOURS, captionKey = "NUMBER_OF_HOURS", position = 30),
						@TableProperties(propertyId = VNndelavcTemplate.USER_COMMENT, captionKey = "COMMENT_NS", position = 40),
						})
		})
public class VNndelavcTemplate implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Constants must match the getter-derived property names, since the table annotation refers to
	// properties only through these strings.
	public static final String ID_DELAVC_TEMPLATE = "idDelavcTemplate";
	public static final String ID_SERVICE_TEMPLATE = "idServiceTemplate";
	public static final String DATE_INSTR = "dateInstr";
	public static final String NNDELAVC_OPIS = "nndelavcOpis";
	public static final String NR_OF_HOURS = "nrOfHours";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String USER_COMMENT = "userComment";
	public static final String WORKER_CODE = "workerCode";
	
	private Long idDelavcTemplate;
	private Long idServiceTemplate;
	// The date is mapped as a String rather than a date type, so any parsing or formatting happens
	// in the caller.
	private String dateInstr;
	private String nndelavcOpis;
	// BigDecimal keeps fractional hours exact, e.g. 7.5 stays 7.5 rather than a binary
	// approximation.
	private BigDecimal nrOfHours;
	private String userComment;
	private String workerCode;
	
	@Id
	@Column(name="ID_DELAVC_TEMPLATE", updatable=false)
	public Long getIdDelavcTemplate() {
		return idDelavcTemplate;
	}
	public void setIdDelavcTemplate(Long idDelavcTemplate) {
		this.idDelavcTemplate = idDelavcTemplate;
	}
	@Column(name="ID_SERVICE_TEMPLATE", updatable=false)
	public Long getIdServiceTemplate() {
		return idServiceTemplate;
	}
	public void setIdServiceTemplate(Long idServiceTemplate) {
		this.idServiceTemplate = idServiceTemplate;
	}
	@Column(name="DATE_INSTR", updatable=false)
	public String getDateInstr() {
		return dateInstr;
	}
	public void setDateInstr(String dateInstr) {
		this.dateInstr = dateInstr;
	}
	@Column(name="NNDELAVC_OPIS", updatable=false)
	public String getNndelavcOpis() {
		return nndelavcOpis;
	}
	public void setNndelavcOpis(String nndelavcOpis) {
		this.nndelavcOpis = nndelavcOpis;
	}
	@Column(name="NR_OF_HOURS", updatable=false)
	public BigDecimal getNrOfHours() {
		return nrOfHours;
	}
	public void setNrOfHours(BigDecimal nrOfHours) {
		this.nrOfHours = nrOfHours;
	}
	@Column(name="USER_COMMENT", updatable=false)
	public String getUserComment() {
		return userComment;
	}
	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}
	@Column(name="WORKER_CODE", updatable=false)
	public String getWorkerCode() {
		return workerCode;
	}
	public void setWorkerCode(String workerCode) {
		this.workerCode = workerCode;
	}
}
