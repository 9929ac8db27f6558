/*
 * Maps rows of V_NAJAVE_SERVICE to a JPA entity with four columns, annotated on the getters so the
 * provider uses property access. Its default table metadata shows only nnstomarOpis, under caption
 * SERVICE_NS.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

@Entity
@Table(name = "V_NAJAVE_SERVICE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VNajaveService.NNSTOMAR_OPIS, captionKey = "SERVICE_NS", position = 10)
		})
})
public class VNajaveService implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the bean property name of its getter, since TableProperties refers
	// to the property through NNSTOMAR_OPIS.
	public static final String ID_NAJAVE_SERVICE = "idNajaveService";
	public static final String ID_NAJAVE = "idNajave";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String SERVICE_CODE = "serviceCode";
	
	private Long idNajaveService;
	private Long idNajave;
	private String nnstomarOpis;
	private String serviceCode;
	
	// These columns carry no updatable = false, so changes on a managed instance are included in
	// updates.
	@Id
	@Column(name = "ID_NAJAVE_SERVICE")
	public Long getIdNajaveService() {
		return idNajaveService;
	}
	
	public void setIdNajaveService(Long idNajaveService) {
		this.idNajaveService = idNajaveService;
	}
	
	@Column(name = "ID_NAJAVE")
	public Long getIdNajave() {
		return idNajave;
	}
	
	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}
	
	@Column(name = "NNSTOMAR_OPIS")
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}
	
	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}
	
	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}
	
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
}
