/*
 * JPA entity for one discount rule: a popust amount tied to a storitev, a tip code and an optional
 * namenpopust, valid over an integer interval odVred to doVred and switched on or off by an active
 * flag of "Y" or "N". Its named queries return only active rules, in ascending odVred order. Form
 * annotations describe how an edit form builds its fields and combo boxes. The nested NnpopustType
 * enum turns the stored tip code into a type and supplies the choices for the type combo box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The named queries bind :storitev, then :tip and :namenpopust where used, and return only rows
 * whose active equals 'Y'. For example, a rule saved with active "N" is never returned by any of
 * them. The "default" form set binds each combo box to a bean class and the property it uses as
 * the field value, and its active check box stores "Y" when checked and "N" when cleared.
 */
@Entity
@NamedQueries(value = { 
		@NamedQuery(name = Nnpopust.QUERY_NAME_GET_ALL_BY_STORITEV, query = "SELECT N FROM Nnpopust N WHERE N.storitev = :storitev AND N.active = 'Y' ORDER BY N.odVred ASC"),
		@NamedQuery(name = Nnpopust.QUERY_NAME_GET_ALL_BY_STORITEV_AND_TIP, query = "SELECT N FROM Nnpopust N WHERE N.storitev = :storitev AND N.tip = :tip AND N.active = 'Y' ORDER BY N.odVred ASC"),
		@NamedQuery(name = Nnpopust.QUERY_NAME_GET_ALL_BY_STORITEV_AND_TIP_AND_NAMENPOPUST, query = "SELECT N FROM Nnpopust N WHERE N.storitev = :storitev AND N.tip = :tip AND N.namenpopust = :namenpopust AND N.active = 'Y' ORDER BY N.odVred ASC"),
})
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", 
				formProperties = { 
					@FormProperties(propertyId = Nnpopust.STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
					@FormProperties(propertyId = Nnpopust.TIP, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
					@FormProperties(propertyId = Nnpopust.POPUST, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnpopust.NAMENPOPUST, captionKey = "DISCOUNT_PURPOSE", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
					@FormProperties(propertyId = Nnpopust.OD_VRED, captionKey = "INTERVAL_FROM", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnpopust.DO_VRED, captionKey = "INTERVAL_TO", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnpopust.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" })
				}) 
})
public class Nnpopust implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_STORITEV = "Nnpopust.getAllByStoritev";
	public static final String QUERY_NAME_GET_ALL_BY_STORITEV_AND_TIP = "Nnpopust.getAllByStoritevAndTip";
	public static final String QUERY_NAME_GET_ALL_BY_STORITEV_AND_TIP_AND_NAMENPOPUST = "Nnpopust.getAllByStoritevAndTipAndNamenpopust";

	// Each constant equals a bean property name, and the form annotations use them as propertyId,
	// so they must follow any rename of a getter.
	public static final String ID_POPUST = "idPopust";
	public static final String DO_VRED = "doVred";
	public static final String NAMENPOPUST = "namenpopust";
	public static final String OD_VRED = "odVred";
	public static final String POPUST = "popust";
	public static final String STORITEV = "storitev";
	public static final String TIP = "tip";
	public static final String ACTIVE = "active";
	
	private Long idPopust;
	private Integer doVred;
	private Long namenpopust;
	private Integer odVred;
	private BigDecimal popust;
	private String storitev;
	private String tip;
	private String active;
	
	// Maps each stored tip code to a type. UNKNOWN has no matching discount code and serves as the
	// fallback when nothing matches.
	public enum NnpopustType {
		
		UNKNOWN("UNKNOWN"),
		FIXED("F"),
		DAY("D");
		
		private final String code;
		
		NnpopustType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isDay() {
			if(this == DAY) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans every constant in declaration order and returns the first whose code matches when
		 * compared with StringUtils.areTrimmedStrEql. For example, "D" gives DAY, while "X"
		 * matches nothing and gives UNKNOWN.
		 */
		public static NnpopustType fromCode(String code) {
			for(NnpopustType type : NnpopustType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call holding only FIXED and DAY, so UNKNOWN is never offered.
		 * Each entry pairs the constant's name with its stored code.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(NnpopustType.FIXED.name(), NnpopustType.FIXED.getCode()));
			availableTypes.add(new NameValueData(NnpopustType.DAY.name(), NnpopustType.DAY.getCode()));
			
			return availableTypes;
		}
	};

	// The id comes from sequence NNPOPUST_SEQ when the entity is persisted. With allocationSize 1,
	// each insert takes exactly one sequence value.
	@Id
	@Column(name = "ID_POPUST")
	@SequenceGenerator(name = "NNPOPUST_ID_POPUST_GENERATOR", sequenceName = "NNPOPUST_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNPOPUST_ID_POPUST_GENERATOR")
	public Long getIdPopust() {
		return idPopust;
	}
	public void setIdPopust(Long idPopust) {
		this.idPopust = idPopust;
	}
	@Column(name = "DO_VRED")
	public Integer getDoVred() {
		return doVred;
	}
	public void setDoVred(Integer doVred) {
		this.doVred = doVred;
	}
	public Long getNamenpopust() {
		return namenpopust;
	}
	public void setNamenpopust(Long namenpopust) {
		this.namenpopust = namenpopust;
	}
	@Column(name = "OD_VRED")
	public Integer getOdVred() {
		return odVred;
	}
	public void setOdVred(Integer odVred) {
		this.odVred = odVred;
	}
	public BigDecimal getPopust() {
		return popust;
	}
	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}
	public String getStoritev() {
		return storitev;
	}
	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	// Transient, so it is not a mapped column. The type is derived anew from tip on every call.
	@Transient
	public NnpopustType getDiscountType() {
		return NnpopustType.fromCode(tip);
	}
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idPopust);
	}
	// True only when both bounds are null. With odVred 5 and doVred null it returns false, so a
	// half-open interval counts as non-empty.
	@Transient
	public boolean isEmptyInterval() {
		if(Objects.isNull(odVred) && Objects.isNull(doVred)) {
			return true;
		} 
		return false;
	}
}
