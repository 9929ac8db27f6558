/*
 * JPA entity for rows of V_M_NNCENMAR, carrying the brutoDomacaValuta, netoDomacaValuta,
 * planDomacaValuta and davek amounts for one storitev, plus kat and timekat codes with their
 * descriptions, a location id and a price list id. Every mapped column is marked updatable =
 * false, so values loaded here never go into an UPDATE. The named query picks rows for one
 * location, or rows with no location, that meet a service filter. The form annotations show the
 * serviceFilter, storitev and idPricelist properties as combo boxes, tied to them by the name
 * constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "V_M_NNCENMAR")
@NamedQueries({
	// Callers bind :nnlocationId and :filter. A row with a null nnlocationId matches any location,
	// so binding 5 returns both location-5 rows and rows with no location. The subquery keeps only
	// storitev values that are sifra codes of MNnstomar rows with the given filter and akt = 'Y'.
	// Rows whose brutoDomacaValuta is null or 0 are dropped.
	@NamedQuery(name=VMNncenmar.QUERY_NAME_GET_ALL_BY_LOCATION_AND_SERVICE_FILTER, 
			query= "SELECT C FROM VMNncenmar C " +
						"WHERE (C.nnlocationId IS NULL OR C.nnlocationId = :nnlocationId) " +
						"AND C.storitev IN (SELECT M.sifra FROM MNnstomar M WHERE M.filter = :filter AND M.akt = 'Y') " +
						"AND C.brutoDomacaValuta IS NOT NULL AND C.brutoDomacaValuta<>0")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(
						propertyId = VMNncenmar.SERVICE_FILTER, captionKey = "FILTER_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnstofilter.class, beanIdClass = Long.class, beanPropertyId = "id"
				),
				@FormProperties(
						propertyId = VMNncenmar.STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"
				),
				@FormProperties(
						propertyId = VMNncenmar.ID_PRICELIST, captionKey = "PRICE_LIST", fieldType = FieldType.COMBO_BOX,
						beanClass = MPriceList.class, beanIdClass = String.class, beanPropertyId = "idPricelist"
				),
		})
})
public class VMNncenmar implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// This is the name the query above is registered under, and the name callers pass to
	// createNamedQuery.
	public static final String QUERY_NAME_GET_ALL_BY_LOCATION_AND_SERVICE_FILTER = "VMNncenmar.getAllByLocationAndServiceFilter";
	
	// Each constant spells a property name derived from a getter. The ones used as propertyId in
	// the form annotations must keep matching those getters, or the form cannot bind the field.
	public static final String ID_M_NNCENMAR = "idMNncenmar";
	public static final String BRUTO_DOMACA_VALUTA = "brutoDomacaValuta";
	public static final String DAVEK = "davek";
	public static final String KAT = "kat";
	public static final String KAT_OPIS = "katOpis";
	public static final String NETO_DOMACA_VALUTA = "netoDomacaValuta";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String PLAN_DOMACA_VALUTA = "planDomacaValuta";
	public static final String STORITEV = "storitev";
	public static final String TIMEKAT = "timekat";
	public static final String TIMEKAT_OPIS = "timekatOpis";
	public static final String SERVICE_OPIS = "serviceOpis";
	public static final String ID_PRICELIST = "idPricelist";
	public static final String SERVICE_FILTER = "serviceFilter";

	private Long idMNncenmar;
	private BigDecimal brutoDomacaValuta;
	private BigDecimal davek;
	private String kat;
	private String katOpis;
	private BigDecimal netoDomacaValuta;
	private Long nnlocationId;
	private BigDecimal planDomacaValuta;
	private String storitev;
	private String timekat;
	private String timekatOpis;
	private String serviceOpis;
	// This field backs the idPricelist property. JPA reads and writes it through getIdPricelist
	// and setIdPricelist, so the mapping takes no account of the field's own name.
	private Long IdPricelist;
	// This field is not persisted. It holds the filter chosen in the form combo box, as a Long id
	// of an Nnstofilter bean.
	private Long serviceFilter;

	// Putting @Id on a getter makes JPA use property access for the whole entity, so any further
	// mapping annotations must also go on getters.
	@Id
	@Column(name = "ID_M_NNCENMAR", updatable = false)
	public Long getIdMNncenmar() {
		return idMNncenmar;
	}

	public void setIdMNncenmar(Long idMNncenmar) {
		this.idMNncenmar = idMNncenmar;
	}
	
	// updatable = false keeps this column out of UPDATE statements after load. A new instance can
	// still carry a value when it is inserted.
	@Column(name = "BRUTO_DOMACA_VALUTA", updatable = false)
	public BigDecimal getBrutoDomacaValuta() {
		return this.brutoDomacaValuta;
	}

	public void setBrutoDomacaValuta(BigDecimal brutoDomacaValuta) {
		this.brutoDomacaValuta = brutoDomacaValuta;
	}

	@Column(name = "DAVEK", updatable = false)
	public BigDecimal getDavek() {
		return this.davek;
	}

	public void setDavek(BigDecimal davek) {
		this.davek = davek;
	}

	@Column(name = "KAT", updatable = false)
	public String getKat() {
		return this.kat;
	}

	public void setKat(String kat) {
		this.kat = kat;
	}

	@Column(name = "KAT_OPIS", updatable = false)
	public String getKatOpis() {
		return this.katOpis;
	}

	public void setKatOpis(String katOpis) {
		this.katOpis = katOpis;
	}

	@Column(name = "NETO_DOMACA_VALUTA", updatable = false)
	public BigDecimal getNetoDomacaValuta() {
		return this.netoDomacaValuta;
	}

	public void setNetoDomacaValuta(BigDecimal netoDomacaValuta) {
		this.netoDomacaValuta = netoDomacaValuta;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return this.nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "PLAN_DOMACA_VALUTA", updatable = false)
	public BigDecimal getPlanDomacaValuta() {
		return this.planDomacaValuta;
	}

	public void setPlanDomacaValuta(BigDecimal planDomacaValuta) {
		this.planDomacaValuta = planDomacaValuta;
	}

	@Column(name = "STORITEV", updatable = false)
	public String getStoritev() {
		return this.storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	@Column(name = "TIMEKAT", updatable = false)
	public String getTimekat() {
		return this.timekat;
	}

	public void setTimekat(String timekat) {
		this.timekat = timekat;
	}
	
	@Column(name = "TIMEKAT_OPIS", updatable = false)
	public String getTimekatOpis() {
		return this.timekatOpis;
	}

	public void setTimekatOpis(String timekatOpis) {
		this.timekatOpis = timekatOpis;
	}
	
	@Column(name = "SERVICE_OPIS", updatable = false)
	public String getServiceOpis() {
		return this.serviceOpis;
	}

	public void setServiceOpis(String serviceOpis) {
		this.serviceOpis = serviceOpis;
	}
	
	@Column(name = "ID_PRICELIST", updatable = false)
	public Long getIdPricelist() {
		return IdPricelist;
	}

	public void setIdPricelist(Long idPricelist) {
		IdPricelist = idPricelist;
	}
	
	// @Transient keeps this property out of every column and query. The named query takes its
	// filter as a parameter instead.
	@Transient
	public Long getServiceFilter() {
		return serviceFilter;
	}

	public void setServiceFilter(Long serviceFilter) {
		this.serviceFilter = serviceFilter;
	}
}
