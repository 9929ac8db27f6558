/*
 * JPA entity for table WORK_ORDER_TEMPLATE_BOAT, where each row pairs one work order template id
 * with one idPlovila value under its own sequence-generated key. Mapping annotations sit on the
 * getters, so the provider reads and writes state through the accessors. The class declares one
 * named query, which returns every row for a given template id. The public string constants name
 * the properties and the query, so JPQL and calling code can refer to them without literals.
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
@Table(name = "WORK_ORDER_TEMPLATE_BOAT")
@NamedQueries({
		// The JPQL takes both the property path and the named parameter from
		// ID_WORK_ORDER_TEMPLATE, so callers must bind the parameter under that same constant, and
		// it must keep matching the getter's property name.
		@NamedQuery(name = WorkOrderTemplateBoat.QUERY_NAME_GET_ALL_BY_ID_WORK_ORDER_TEMPLATE, 
				query = "SELECT W FROM WorkOrderTemplateBoat W "
						     + "WHERE W." + WorkOrderTemplateBoat.ID_WORK_ORDER_TEMPLATE + " = :" + WorkOrderTemplateBoat.ID_WORK_ORDER_TEMPLATE)
		})
public class WorkOrderTemplateBoat implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_WORK_ORDER_TEMPLATE = "WorkOrderTemplate.getAllByIdWorkOrderTemplate";
	
	// These constants must equal the property names derived from the getters, because JPQL
	// resolves paths through the annotated accessors.
	public static final String ID_WORK_ORDER_TEMPLATE_BOAT = "idWorkOrderTemplateBoat";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_WORK_ORDER_TEMPLATE = "idWorkOrderTemplate";
	
	private Long idWorkOrderTemplateBoat;
	private Long idPlovila;
	private Long idWorkOrderTemplate;
	
	public WorkOrderTemplateBoat() {}
	
	// The key is left null here so the sequence generator assigns it when the entity is persisted.
	public WorkOrderTemplateBoat(Long idWorkOrderTemplate, Long idPlovila) {
		this.idWorkOrderTemplate = idWorkOrderTemplate;
		this.idPlovila = idPlovila;
	}
	
	// With allocationSize 1 the provider takes one sequence value for each new row instead of
	// reserving a block of ids.
	@Id
	@SequenceGenerator(name = "WORK_ORDER_TEMPLATE_BOAT_IDWORKORDERTEMPLATEBOAT_GENERATOR", sequenceName = "WORK_ORDER_TEMPLATE_BOAT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WORK_ORDER_TEMPLATE_BOAT_IDWORKORDERTEMPLATEBOAT_GENERATOR")
	@Column(name = "ID_WORK_ORDER_TEMPLATE_BOAT")
	public Long getIdWorkOrderTemplateBoat() {
		return idWorkOrderTemplateBoat;
	}
	public void setIdWorkOrderTemplateBoat(Long idWorkOrderTemplateBoat) {
		this.idWorkOrderTemplateBoat = idWorkOrderTemplateBoat;
	}
	
	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Column(name = "ID_WORK_ORDER_TEMPLATE")
	public Long getIdWorkOrderTemplate() {
		return idWorkOrderTemplate;
	}
	public void setIdWorkOrderTemplate(Long idWorkOrderTemplate) {
		this.idWorkOrderTemplate = idWorkOrderTemplate;
	}
}
