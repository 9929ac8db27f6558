/*
 * JPA entity for rows of SERVICE_FEE_DETAIL, each linked to a parent service fee by idServiceFee
 * and carrying a service code, a material group, or both. The named queries fetch the details of
 * one fee. Rows with a non-null serviceCode count as service details and rows with a non-null
 * materialGroup count as material details, and two queries join those columns to MNnstomar and
 * SGrupe to return the matching catalogue entities. The service and selected properties are not
 * persisted and only back the table columns declared in TablePropertiesSets. isNewEntry tells
 * unsaved instances from loaded ones.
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
@Table(name = "SERVICE_FEE_DETAIL")
@NamedQueries({
	// The two join queries return MNnstomar or SGrupe entities rather than details, and without
	// DISTINCT an entity matched by several detail rows comes back once per row.
	@NamedQuery(name = ServiceFeeDetail.QUERY_NAME_GET_BY_ID_SERVICE_FEE,
		query = "SELECT s FROM ServiceFeeDetail s WHERE s.idServiceFee = :idServiceFee ORDER BY s.idServiceFeeDetail"),
	@NamedQuery(name = ServiceFeeDetail.QUERY_NAME_GET_M_NNSTOMAR_BY_ID_SERVICE_FEE,
		query = "SELECT n FROM ServiceFeeDetail s, MNnstomar n WHERE s.serviceCode=n.sifra AND s.idServiceFee = :idServiceFee ORDER BY n.opis"),
	@NamedQuery(name = ServiceFeeDetail.QUERY_NAME_GET_S_GRUPE_BY_ID_SERVICE_FEE,
		query = "SELECT n FROM ServiceFeeDetail s, SGrupe n WHERE s.materialGroup=n.idGrupa AND s.idServiceFee = :idServiceFee ORDER BY n.naziv"),
	@NamedQuery(name = ServiceFeeDetail.QUERY_NAME_GET_BY_ID_SERVICE_FEE_AND_SERVICE_CODE,
		query = "SELECT s FROM ServiceFeeDetail s WHERE s.idServiceFee = :idServiceFee AND s.serviceCode = :serviceCode"),
		@NamedQuery(name = ServiceFeeDetail.QUERY_NAME_GET_SERVICE_CODES_BY_ID_SERVICE_FEE,
		query = "SELECT s.serviceCode FROM ServiceFeeDetail s WHERE s.idServiceFee = :idServiceFee AND s.serviceCode IS NOT NULL"),
	@NamedQuery(name = ServiceFeeDetail.QUERY_NAME_GET_MATERIAL_GROUPS_BY_ID_SERVICE_FEE,
		query = "SELECT s.materialGroup FROM ServiceFeeDetail s WHERE s.idServiceFee = :idServiceFee AND s.materialGroup IS NOT NULL"),
	@NamedQuery(name = ServiceFeeDetail.QUERY_NAME_GET_SERVICE_DETAILS_BY_ID_SERVICE_FEE,
		query = "SELECT s FROM ServiceFeeDetail s WHERE s.idServiceFee = :idServiceFee AND s.serviceCode IS NOT NULL"),
	@NamedQuery(name = ServiceFeeDetail.QUERY_NAME_GET_MATERIAL_DETAILS_BY_ID_SERVICE_FEE,
		query = "SELECT s FROM ServiceFeeDetail s WHERE s.idServiceFee = :idServiceFee AND s.materialGroup IS NOT NULL")
	})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = ServiceFeeDetail.SELECTED, captionKey = "SELECTED_COLUMNS", position = 10,
			formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, 
			formFieldCheckBoxMapClass = Boolean.class),
		@TableProperties(propertyId = ServiceFeeDetail.SERVICE, captionKey = "SERVICE_NS", position = 20)
	})
})
public class ServiceFeeDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// The annotations above refer to these names, so callers should use the constants instead of
	// repeating the literals, which must stay unchanged for existing lookups.
	public static final String QUERY_NAME_GET_BY_ID_SERVICE_FEE = "ServiceFeeDetail.getByIdServiceFee";
	public static final String QUERY_NAME_GET_BY_ID_SERVICE_FEE_AND_SERVICE_CODE = "ServiceFeeDetail.getByIdServiceFeeAndServiceCode";
	public static final String QUERY_NAME_GET_M_NNSTOMAR_BY_ID_SERVICE_FEE = "ServiceFeeDetail.getMNnstomarByIdServiceFee";
	public static final String QUERY_NAME_GET_S_GRUPE_BY_ID_SERVICE_FEE = "ServiceFeeDetail.getSGrupeByIdServiceFee";
	public static final String QUERY_NAME_GET_SERVICE_CODES_BY_ID_SERVICE_FEE = "ServiceFeeDetail.getServiceCodesByIdServiceFee";
	public static final String QUERY_NAME_GET_MATERIAL_GROUPS_BY_ID_SERVICE_FEE = "ServiceFeeDetail.getMatrialGroupsByIdServiceFee";
	public static final String QUERY_NAME_GET_SERVICE_DETAILS_BY_ID_SERVICE_FEE = "ServiceFeeDetail.getServiceDetailsByIdServiceFee";
	public static final String QUERY_NAME_GET_MATERIAL_DETAILS_BY_ID_SERVICE_FEE = "ServiceFeeDetail.getMatrialDetailsByIdServiceFee";	
	
	// SELECTED and SERVICE serve as propertyId values in the table definition, so they must match
	// the names derived from the getters below.
	public static final String ID_SERVICE_FEE_DETAIL = "idServiceFeeDetail";
	public static final String ID_SERVICE_FEE = "idServiceFee";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String MATERIAL_GROUP = "materialGroup";
	public static final String SERVICE = "service";
	public static final String SELECTED = "selected";
	
	// Mapping annotations sit on the getters, so JPA uses property access and reads and writes
	// these fields through the accessors.
	private Long idServiceFeeDetail;
	private Long idServiceFee;
	private String serviceCode;
	private String materialGroup;
	private String service;
	private Boolean selected;

	public ServiceFeeDetail() {
		super();
	}

	// The id stays null here, so isNewEntry returns true until the provider assigns one from the
	// sequence on persist.
	public ServiceFeeDetail(Long idServiceFee, String serviceCode, String materialGroup, String service, Boolean selected) {
		super();
		this.idServiceFee = idServiceFee;
		this.serviceCode = serviceCode;
		this.materialGroup = materialGroup;
		this.service = service;
		this.selected = selected;
	}

	// allocationSize 1 makes each new row fetch exactly one value from SERVICE_FEE_DETAIL_SEQ, so
	// ids are never preallocated in blocks.
	@Id
	@SequenceGenerator(name = "SERVICE_FEE_DETAIL_IDSERVICEFEEDETAIL_GENERATOR", sequenceName = "SERVICE_FEE_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVICE_FEE_DETAIL_IDSERVICEFEEDETAIL_GENERATOR")
	@Column(name = "ID_SERVICE_FEE_DETAIL")
	public Long getIdServiceFeeDetail() {
		return idServiceFeeDetail;
	}

	public void setIdServiceFeeDetail(Long idServiceFeeDetail) {
		this.idServiceFeeDetail = idServiceFeeDetail;
	}

	@Column(name = "ID_SERVICE_FEE")
	public Long getIdServiceFee() {
		return idServiceFee;
	}

	public void setIdServiceFee(Long idServiceFee) {
		this.idServiceFee = idServiceFee;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	
	@Column(name = "MATERIAL_GROUP")
	public String getMaterialGroup() {
		return materialGroup;
	}

	public void setMaterialGroup(String materialGroup) {
		this.materialGroup = materialGroup;
	}

	// Not stored, so a detail loaded from the database has a null service until a caller fills it
	// in.
	@Transient
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	// Bound to the editable checkbox column, with Boolean.class as the check-box map class; it is
	// not stored and may be null on loaded rows.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	
	// Under property access, this boolean getter would otherwise be mapped as a persistent
	// newEntry column, so @Transient is required. For example, an instance from the five-argument
	// constructor reports true, and after persist assigns an id it reports false.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idServiceFeeDetail);
	}
}
