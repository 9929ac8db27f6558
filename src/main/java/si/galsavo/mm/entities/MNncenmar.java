/*
 * JPA entity for table M_NNCENMAR. Each row holds prices for one storitev, optionally narrowed by
 * kat, timekat, location and price list, as gross, net and plan amounts in domestic and foreign
 * currency. The named queries look a row up by storitev plus an exact kat/timekat combination
 * within one price list, or fetch rows for a list of storitev codes. They also fetch the price
 * list ids that carry a nonzero price. Because @Id sits on a getter, JPA uses property access, so
 * every mapping annotation, including @Transient, must stay on the getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "M_NNCENMAR")
@NamedQueries({
	// A null kat or timekat in the lookup is expressed by a separate query using IS NULL, because
	// "= :kat" never matches NULL in SQL. So for storitev X and price list 5, this query ignores
	// every row of X that has a kat or timekat set; callers pick the query that matches the
	// combination they have.
	@NamedQuery(name = MNncenmar.QUERY_NAME_GET_BY_STORITEV, query = "SELECT M " +
																	"FROM MNncenmar M " +
																	"WHERE M.storitev = :storitev " +
																	"AND M.kat IS NULL " +
																	"AND M.timekat IS NULL " +
																	"AND M.idPricelist = :idPricelist"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_BY_STORITEV_AND_LOCATION, query = "SELECT M " +
				"FROM MNncenmar M " +
				"WHERE M.storitev = :storitev " +
				"AND M.kat IS NULL " +
				"AND M.timekat IS NULL " +
				"AND (M.nnlocationId IS NULL OR M.nnlocationId = :nnlocationId) " +
				"AND M.idPricelist = :idPricelist"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_BY_STORITEV_AND_KAT, query = "SELECT M " +
				"FROM MNncenmar M " +
				"WHERE M.storitev = :storitev " +
				"AND M.kat = :kat " +
				"AND M.timekat IS NULL " +
				"AND M.idPricelist = :idPricelist"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_BY_STORITEV_AND_KAT_AND_LOCATION, query = "SELECT M " +
				"FROM MNncenmar M " +
				"WHERE M.storitev = :storitev " +
				"AND M.kat = :kat " +
				"AND M.timekat IS NULL " +
				"AND (M.nnlocationId IS NULL OR M.nnlocationId = :nnlocationId) " +
				"AND M.idPricelist = :idPricelist"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_BY_STORITEV_AND_TIMEKAT, query = "SELECT M " +
				"FROM MNncenmar M " +
				"WHERE M.storitev = :storitev " +
				"AND M.kat IS NULL " +
				"AND M.timekat = :timekat " +
				"AND M.idPricelist = :idPricelist"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_BY_STORITEV_AND_TIMEKAT_AND_LOCATION, query = "SELECT M " +
				"FROM MNncenmar M " +
				"WHERE M.storitev = :storitev " +
				"AND M.kat IS NULL " +
				"AND M.timekat = :timekat " +
				"AND (M.nnlocationId IS NULL OR M.nnlocationId = :nnlocationId) " +
				"AND M.idPricelist = :idPricelist"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_BY_STORITEV_KAT_AND_TIMEKAT, query = "SELECT M " +
				"FROM MNncenmar M " +
				"WHERE M.storitev = :storitev " +
				"AND M.kat = :kat " +
				"AND M.timekat = :timekat " +
				"AND M.idPricelist = :idPricelist"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_BY_STORITEV_KAT_AND_TIMEKAT_AND_LOCATION, query = "SELECT M " +
				"FROM MNncenmar M " +
				"WHERE M.storitev = :storitev " +
				"AND M.kat = :kat " +
				"AND M.timekat = :timekat " +
				"AND (M.nnlocationId IS NULL OR M.nnlocationId = :nnlocationId) " +
				"AND M.idPricelist = :idPricelist"
	),
	@NamedQuery(name = MNncenmar.QUERY_NAME_GET_ALL_BY_STORITEV_LIST, query = "SELECT M " +
	"FROM MNncenmar M " +
	"WHERE M.storitev IN :storitevList"
	),
	@NamedQuery(name = MNncenmar.QUERY_NAME_GET_ALL_BY_STORITEV_LIST_AND_LOCATION, query = "SELECT M " +
			"FROM MNncenmar M " +
			"WHERE M.storitev IN :storitevList AND M.nnlocationId = :nnlocationId"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_ALL_BY_UPDATE_PRICE_SERVICES, query = "SELECT M " +
				"FROM MNncenmar M, MNnstomar S " +
				"WHERE M.storitev = S.sifra AND S.updatePrice = 'Y'"
	),
	@NamedQuery(name = MNncenmar.QUERY_NAME_GET_ALL_BY_STORITEV_LIST_AND_ID_PRICELIST, query = "SELECT M " +
			"FROM MNncenmar M " +
			"WHERE M.storitev IN :storitevList AND M.idPricelist = :idPricelist"
	),
	@NamedQuery(name = MNncenmar.QUERY_NAME_GET_ALL_BY_STORITEV_LIST_AND_LOCATION_AND_ID_PRICELIST, query = "SELECT M " +
			"FROM MNncenmar M " +
			"WHERE M.storitev IN :storitevList AND M.nnlocationId = :nnlocationId AND M.idPricelist = :idPricelist"
	),
	@NamedQuery(name = MNncenmar.QUERY_NAME_GET_ALL_ID_PRICELIST_FOR_SERVICE, query = "SELECT DISTINCT M.idPricelist " +
																						"FROM MNncenmar M, MPriceList P " +
																						"WHERE M.idPricelist=P.idPricelist AND P.act='Y' AND M.storitev = :storitev " +
																						"AND (M.brutoDomacaValuta <> 0 OR M.brutoTujaValuta <> 0)"
	),
		@NamedQuery(name = MNncenmar.QUERY_NAME_GET_ALL_ID_PRICELIST_FOR_SERVICE_AND_LOCATION, query = "SELECT DISTINCT M.idPricelist " +
				"FROM MNncenmar M, MPriceList P " +
				"WHERE M.idPricelist=P.idPricelist AND P.act='Y' AND M.storitev = :storitev  AND M.nnlocationId = :nnlocationId " +
				"AND (M.brutoDomacaValuta <> 0 OR M.brutoTujaValuta <> 0)"
	)
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = MNncenmar.BRUTO_TUJA_VALUTA, captionKey = "GROSS_FOREIGN_VALUE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = MNncenmar.NETO_TUJA_VALUTA, captionKey = "NET_FOREIGN_VALUE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = MNncenmar.BRUTO_DOMACA_VALUTA, captionKey = "GROSS_DOMESTIC_PRICE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = MNncenmar.NETO_DOMACA_VALUTA, captionKey = "NET_DOMESTIC_PRICE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = MNncenmar.PLAN_TUJA_VALUTA, captionKey = "PLAN_GROSS_FOREIGN_PRICE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = MNncenmar.PLAN_NETO_TUJA_VALUTA, captionKey = "PLAN_NET_FOREIGN_PRICE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = MNncenmar.PLAN_DOMACA_VALUTA, captionKey = "PLAN_GROSS_DOMESTIC_PRICE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = MNncenmar.PLAN_NETO_DOMACA_VALUTA, captionKey = "PLAN_NET_DOMESTIC_PRICE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true)
		})
})
public class MNncenmar implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_SERVICE_CODE = "MNncenmar.getByServiceCode";
	public static final String QUERY_NAME_GET_BY_STORITEV = "MNncenmar.getByStoritev";
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_LOCATION = "MNncenmar.getByStoritevAndLocation";
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_KAT = "MNncenmar.getByStoritevAndKat";
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_KAT_AND_LOCATION = "MNncenmar.getByStoritevAndKatAndLocation";
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_TIMEKAT = "MNncenmar.getByStoritevAndTimekat";
	public static final String QUERY_NAME_GET_BY_STORITEV_AND_TIMEKAT_AND_LOCATION = "MNncenmar.getByStoritevAndTimekatAndLocation";
	public static final String QUERY_NAME_GET_BY_STORITEV_KAT_AND_TIMEKAT = "MNncenmar.getByStoritevKatAndTimekat";
	public static final String QUERY_NAME_GET_BY_STORITEV_KAT_AND_TIMEKAT_AND_LOCATION = "MNncenmar.getByStoritevKatAndTimekatAndLocation";
	public static final String QUERY_NAME_GET_ALL_BY_STORITEV_LIST = "MNncenmar.getAllByStoritevList";
	public static final String QUERY_NAME_GET_ALL_BY_STORITEV_LIST_AND_LOCATION = "MNncenmar.getAllByStoritevListAndLocation";
	public static final String QUERY_NAME_GET_ALL_BY_UPDATE_PRICE_SERVICES = "MNncenmar.getAllByUpdatePriceServices";
	public static final String QUERY_NAME_GET_ALL_BY_STORITEV_LIST_AND_ID_PRICELIST = "MNncenmar.getAllByStoritevListAndIdPricelist";
	public static final String QUERY_NAME_GET_ALL_BY_STORITEV_LIST_AND_LOCATION_AND_ID_PRICELIST = "MNncenmar.getAllByStoritevListAndLocationAndIdPricelist";
	public static final String QUERY_NAME_GET_ALL_ID_PRICELIST_FOR_SERVICE = "MNncenmar.getAllIdPriceListForService";
	public static final String QUERY_NAME_GET_ALL_ID_PRICELIST_FOR_SERVICE_AND_LOCATION = "MNncenmar.getAllIdPriceListForServiceAndLocation";

	// These strings must equal the bean property names derived from the getters, because forms and
	// criteria refer to properties by these names.
	public static final String ID_M_NNCENMAR = "idMNncenmar";
	public static final String STORITEV = "storitev";
	public static final String KAT = "kat";
	public static final String TIMEKAT = "timekat";
	public static final String BRUTO_DOMACA_VALUTA = "brutoDomacaValuta";
	public static final String BRUTO_TUJA_VALUTA = "brutoTujaValuta";
	public static final String DAVEK = "davek";
	public static final String NETO_DOMACA_VALUTA = "netoDomacaValuta";
	public static final String NETO_TUJA_VALUTA = "netoTujaValuta";
	public static final String PLAN_DOMACA_VALUTA = "planDomacaValuta";
	public static final String PLAN_TUJA_VALUTA = "planTujaValuta";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_PRICELIST = "idPricelist";
	public static final String PLAN_NETO_DOMACA_VALUTA = "planNetoDomacaValuta";
	public static final String PLAN_NETO_TUJA_VALUTA = "planNetoTujaValuta";

	// The code of each constant is identical to its name.
	public static enum PriceType {
		UNKNOWN("UNKNOWN"),
		GROSS_DOMESTIC("GROSS_DOMESTIC"),
		NET_DOMESTIC("NET_DOMESTIC"),
		GROSS_FOREIGN("GROSS_FOREIGN"),
		NET_FOREIGN("NET_FOREIGN"),
		GROSS_PLAN_DOMESTIC("GROSS_PLAN_DOMESTIC"),
		NET_PLAN_DOMESTIC("NET_PLAN_DOMESTIC");

		private final String code;

		private PriceType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Walks values() in declaration order and returns the first constant whose code
		 * StringUtils.areTrimmedUpperStrEql accepts against value. If nothing matches, it returns
		 * UNKNOWN instead of throwing the way valueOf does.
		 */
		public static PriceType fromString(String value) {
			for (PriceType type : PriceType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), value)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private Long idMNncenmar;
	private String storitev;
	private	String kat;
	private	String timekat;
	private	BigDecimal brutoDomacaValuta;
	private	BigDecimal brutoTujaValuta;
	private	BigDecimal davek;
	private	BigDecimal netoDomacaValuta;
	private	BigDecimal netoTujaValuta;
	private	BigDecimal planDomacaValuta;
	private	BigDecimal planTujaValuta;
	private Long nnlocationId;
	private Long idPricelist;

	// These two values are not stored in the table, because their getters are @Transient; they
	// live only in memory.
	private BigDecimal planNetoDomacaValuta;
	private BigDecimal planNetoTujaValuta;

	public MNncenmar() {
	}

	// Copies every persistent value except the id, so the copy reports isNewEntry() as true and is
	// inserted as a new row with a fresh sequence value. The two transient plan-net amounts are
	// not carried over.
	public MNncenmar(MNncenmar cenmar) {
		this(cenmar.getStoritev(), cenmar.getKat(), cenmar.getTimekat(), cenmar.getBrutoDomacaValuta(), cenmar.getBrutoTujaValuta(),
			 cenmar.getDavek(), cenmar.getNetoDomacaValuta(), cenmar.getNetoTujaValuta(), cenmar.getPlanDomacaValuta(),
			 cenmar.getPlanTujaValuta(), cenmar.getNnlocationId(), cenmar.getIdPricelist());
	}

	// The id stays null; it is assigned from the sequence when the entity is persisted.
	public MNncenmar(String storitev, String kat, String timekat, BigDecimal brutoDomacaValuta, BigDecimal brutoTujaValuta,
			BigDecimal davek, BigDecimal netoDomacaValuta, BigDecimal netoTujaValuta,
			BigDecimal planDomacaValuta, BigDecimal planTujaValuta, Long nnlocationId, Long idPriceList) {
		this.storitev = storitev;
		this.kat = kat;
		this.timekat = timekat;
		this.brutoDomacaValuta = brutoDomacaValuta;
		this.brutoTujaValuta = brutoTujaValuta;
		this.davek = davek;
		this.netoDomacaValuta = netoDomacaValuta;
		this.netoTujaValuta = netoTujaValuta;
		this.planDomacaValuta = planDomacaValuta;
		this.planTujaValuta = planTujaValuta;
		this.nnlocationId = nnlocationId;
		this.idPricelist = idPriceList;
	}

	// With allocationSize 1, each insert draws its own value from M_NNCENMAR_SEQ, with no
	// in-memory block of ids.
	@Id
	@SequenceGenerator(name = "M_NNCENMAR_ID_M_NNCENMAR_GENERATOR", sequenceName = "M_NNCENMAR_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_NNCENMAR_ID_M_NNCENMAR_GENERATOR")
	@Column(name = "ID_M_NNCENMAR")
	public Long getIdMNncenmar() {
		return idMNncenmar;
	}

	public void setIdMNncenmar(Long idMNncenmar) {
		this.idMNncenmar = idMNncenmar;
	}

	// No @Column, so under property access this maps to a column with the default name derived
	// from the property.
	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}


	public String getKat() {
		return this.kat;
	}

	public void setKat(String kat) {
		this.kat = kat;
	}


	public String getTimekat() {
		return this.timekat;
	}

	public void setTimekat(String timekat) {
		this.timekat = timekat;
	}

	@Column(name = "BRUTO_DOMACA_VALUTA")
	public BigDecimal getBrutoDomacaValuta() {
		return brutoDomacaValuta;
	}

	public void setBrutoDomacaValuta(BigDecimal brutoDomacaValuta) {
		this.brutoDomacaValuta = brutoDomacaValuta;
	}

	@Column(name = "BRUTO_TUJA_VALUTA")
	public BigDecimal getBrutoTujaValuta() {
		return brutoTujaValuta;
	}

	public void setBrutoTujaValuta(BigDecimal brutoTujaValuta) {
		this.brutoTujaValuta = brutoTujaValuta;
	}

	// Like storitev, kat and timekat, this is mapped by default naming, without an explicit column
	// name.
	public BigDecimal getDavek() {
		return davek;
	}

	public void setDavek(BigDecimal davek) {
		this.davek = davek;
	}

	@Column(name = "NETO_DOMACA_VALUTA")
	public BigDecimal getNetoDomacaValuta() {
		return netoDomacaValuta;
	}

	public void setNetoDomacaValuta(BigDecimal netoDomacaValuta) {
		this.netoDomacaValuta = netoDomacaValuta;
	}

	@Column(name = "NETO_TUJA_VALUTA")
	public BigDecimal getNetoTujaValuta() {
		return netoTujaValuta;
	}

	public void setNetoTujaValuta(BigDecimal netoTujaValuta) {
		this.netoTujaValuta = netoTujaValuta;
	}

	@Column(name = "PLAN_DOMACA_VALUTA")
	public BigDecimal getPlanDomacaValuta() {
		return planDomacaValuta;
	}

	public void setPlanDomacaValuta(BigDecimal planDomacaValuta) {
		this.planDomacaValuta = planDomacaValuta;
	}

	@Column(name = "PLAN_TUJA_VALUTA")
	public BigDecimal getPlanTujaValuta() {
		return planTujaValuta;
	}

	public void setPlanTujaValuta(BigDecimal planTujaValuta) {
		this.planTujaValuta = planTujaValuta;
	}

	// A null value means the row is not tied to a location; the location queries above treat such
	// rows differently.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "ID_PRICELIST")
	public Long getIdPricelist() {
		return idPricelist;
	}

	public void setIdPricelist(Long idPricelist) {
		this.idPricelist = idPricelist;
	}

	// Not persisted; the name under ValueNameRetrievable is always null for this entity.
	@Override
	@Transient
	public String getName() {
		return null;
	}

	// The storitev code is the value this entity exposes through ValueNameRetrievable.
	@Override
	@Transient
	public Object getValue() {
		return storitev;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return null;
	}


	// True until an id exists, which happens after persist or an explicit setIdMNncenmar call.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idMNncenmar);
	}

	// @Transient on the getter keeps this out of the mapping, yet the form set above still shows
	// it under PLAN_NETO_DOMACA_VALUTA.
	@Transient
	public BigDecimal getPlanNetoDomacaValuta() {
		return planNetoDomacaValuta;
	}

	public void setPlanNetoDomacaValuta(BigDecimal planNetoDomacaValuta) {
		this.planNetoDomacaValuta = planNetoDomacaValuta;
	}

	@Transient
	public BigDecimal getPlanNetoTujaValuta() {
		return planNetoTujaValuta;
	}

	public void setPlanNetoTujaValuta(BigDecimal planNetoTujaValuta) {
		this.planNetoTujaValuta = planNetoTujaValuta;
	}
}
