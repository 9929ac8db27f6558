/*
 * Maps ASSET_TYPE_WO_TEMPLATE rows, each linking one asset type id to one work order template id
 * as plain Long columns rather than JPA relationships. The named query returns every link row for
 * a given asset type id, and the two-argument constructor builds a new link whose own id the
 * sequence fills when it is persisted.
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
@Table(name = "ASSET_TYPE_WO_TEMPLATE")
@NamedQueries({
	// Look this query up through QUERY_NAME_GET_ALL_BY_ID_ASSET_TYPE; the JPQL filters on the
	// entity property idAssetType, bound from the :idAssetType parameter.
	@NamedQuery(name = AssetTypeWoTemplate.QUERY_NAME_GET_ALL_BY_ID_ASSET_TYPE, 
		query = "SELECT AWT " 
				+ "FROM AssetTypeWoTemplate AWT " 
				+ "WHERE AWT.idAssetType = :idAssetType")
})
public class AssetTypeWoTemplate implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/* QUERY NAMES */
	public static final String QUERY_NAME_GET_ALL_BY_ID_ASSET_TYPE = "AssetTypeWoTemplate.getAllByIdAssetType";
	
	public static final String ID_ASSET_TYPE_WO_TEMPLATE = "idAssetTypeWoTemplate";
	public static final String ID_ASSET_TYPE = "idAssetType";
	public static final String ID_WORK_ORDER_TEMPLATE = "idWorkOrderTemplate";
	
	private Long idAssetTypeWoTemplate;
	private Long idAssetType;
	private Long idWorkOrderTemplate;
	
	// No-argument constructor that JPA uses to instantiate rows it loads.
	public AssetTypeWoTemplate() {
	}
	
	// Leaves idAssetTypeWoTemplate null so the sequence assigns it on persist; it does not check
	// either id for null or whether the same pair already exists.
	public AssetTypeWoTemplate(Long idAssetType, Long idWorkOrderTemplate) {
		this.idAssetType = idAssetType;
		this.idWorkOrderTemplate = idWorkOrderTemplate;
	}
	
	@Id
	@SequenceGenerator(name = "ASSET_TYPE_WO_TEMPLATE_IDASSETTYPEWOTEMPLATE_GENERATOR", sequenceName = "ASSET_TYPE_WO_TEMPLATE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ASSET_TYPE_WO_TEMPLATE_IDASSETTYPEWOTEMPLATE_GENERATOR")
	@Column(name = "ID_ASSET_TYPE_WO_TEMPLATE")
	public Long getIdAssetTypeWoTemplate() {
		return idAssetTypeWoTemplate;
	}

	public void setIdAssetTypeWoTemplate(Long idAssetTypeWoTemplate) {
		this.idAssetTypeWoTemplate = idAssetTypeWoTemplate;
	}

	@Column(name = "ID_ASSET_TYPE")
	public Long getIdAssetType() {
		return idAssetType;
	}

	public void setIdAssetType(Long idAssetType) {
		this.idAssetType = idAssetType;
	}

	@Column(name = "ID_WORK_ORDER_TEMPLATE")
	public Long getIdWorkOrderTemplate() {
		return idWorkOrderTemplate;
	}

	public void setIdWorkOrderTemplate(Long idWorkOrderTemplate) {
		this.idWorkOrderTemplate = idWorkOrderTemplate;
	}
	
}
