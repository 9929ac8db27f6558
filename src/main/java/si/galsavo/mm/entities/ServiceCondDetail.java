/*
 * Maps rows of SERVICE_COND_DET, each tying a parent condition id to one service code, and
 * declares the named queries callers run to load them. Only the id, the parent id and the code are
 * persisted. service and selected are transient values that callers fill in so the rows can be
 * shown in a table with an editable check-box column and a service caption column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "SERVICE_COND_DET")
@NamedQueries({
	// The third query returns MNnstomar objects, not details: it pairs each detail with rows whose
	// sifra equals the detail's service code. A detail with no matching sifra contributes nothing,
	// and two details sharing a code return the matching rows twice.
	@NamedQuery(name = ServiceCondDetail.QUERY_NAME_GET_SERVICE_DETAILS_BY_ID_SERVICE_COND, query = "SELECT s FROM ServiceCondDetail s "
			+ "WHERE s.idServiceCond = :idServiceCond ORDER BY s.idServiceCondDetail"),
	@NamedQuery(name = ServiceCondDetail.QUERY_NAME_GET_BY_ID_SERVICE_COND_AND_SERVICE_CODE, query = "SELECT s FROM ServiceCondDetail s "
			+ "WHERE s.idServiceCond = :idServiceCond AND s.serviceCode = :serviceCode"),
	@NamedQuery(name = ServiceCondDetail.QUERY_NAME_GET_M_NNSTOMAR_BY_ID_SERVICE_COND, query = "SELECT n "
			+ "FROM ServiceCondDetail s, MNnstomar n "
			+ "WHERE s.serviceCode=n.sifra AND s.idServiceCond = :idServiceCond ORDER BY n.opis")
})
@TablePropertiesSets(tablePropertiesSets = { @TablePropertiesSet(id = "default", tableProperties = { 
        @TableProperties(propertyId = ServiceCondDetail.SELECTED, captionKey = "SELECTED_COLUMNS", position = 10,
		        formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
        @TableProperties(propertyId = ServiceCondDetail.SERVICE, captionKey = "SERVICE_NS", position = 20)
        })
})
public class ServiceCondDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	
	// Query names shared by the annotations above and by callers that run the queries, so renaming
	// one here keeps both sides in step.
	public static final String QUERY_NAME_GET_SERVICE_DETAILS_BY_ID_SERVICE_COND = "ServiceCondDetail.getByIdServiceCond";
	public static final String QUERY_NAME_GET_BY_ID_SERVICE_COND_AND_SERVICE_CODE = "ServiceCondDetail.getByIdServiceCondAndServiceCode";
	public static final String QUERY_NAME_GET_M_NNSTOMAR_BY_ID_SERVICE_COND = "ServiceCondDetail.getMnnstomarByIdServiceCond";
	
	// Property names as strings; SELECTED and SERVICE are the table property ids above and must
	// keep matching the property names derived from the getters.
	public static final String ID_SERVICE_COND_DETAIL = "idServiceCondDetail";
	public static final String ID_SERVICE_COND = "idServiceCond";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String SERVICE = "service";
	public static final String SELECTED = "selected";
	
	private Long idServiceCondDetail;
	private Long idServiceCond;
	private String serviceCode;
	private String service;
	private Boolean selected;
	
	public ServiceCondDetail() {
	}
	
	// Leaves the id null so the database sequence supplies it when the row is persisted.
	public ServiceCondDetail(Long idServiceCond, String serviceCode, String service, Boolean selected) {
		super();
        this.idServiceCond = idServiceCond;
        this.serviceCode = serviceCode;
        this.service = service;
        this.selected = selected;
    }

	// Placing @Id on the getter makes JPA use property access for the whole entity, so every
	// mapping annotation has to stay on a getter; allocationSize=1 takes one sequence value per
	// insert.
	@Id
    @SequenceGenerator(name = "SERVICE_COND_DETAIL_IDSERVICECONDDETAIL_GENERATOR", sequenceName = "SERVICE_COND_DET_SEQ", allocationSize=1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVICE_COND_DETAIL_IDSERVICECONDDETAIL_GENERATOR")
    @Column(name = "ID_SERVICE_COND_DET")
	public Long getIdServiceCondDetail() {
		return idServiceCondDetail;
	}
	
	public void setIdServiceCondDetail(Long idServiceCondDetail) {
		this.idServiceCondDetail = idServiceCondDetail;
	}
	
	@Column(name = "ID_SERVICE_COND")
	public Long getIdServiceCond() {
		return idServiceCond;
	}
	
	public void setIdServiceCond(Long idServiceCond) {
		this.idServiceCond = idServiceCond;
	}
	
	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}
	
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	
	// Not stored, so it is null after loading until a caller sets it.
	@Transient
	public String getService() {
		return service;
	}
	
	public void setService(String service) {
		this.service = service;
	}

	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	
	
	// Under property access this boolean getter would otherwise be read as a persistent newEntry
	// property, hence @Transient. It returns true while no id has been assigned, for example on an
	// object built with the four-argument constructor.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idServiceCondDetail);
	}
}
