/*
 * Carries the values of an acceptance form: selected template ids, check box flags, free and
 * generated comments, sample prices, initials, Kupci and Plovila references and a web page
 * template id. The class annotation declares one "default" form layout whose entries point at the
 * property-id constants. The WebPageTag enum maps tag names to those same constants, so both reach
 * the bean fields only through matching strings. Fields start null and are filled only through the
 * setters, which store whatever is passed with no checks.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.List;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VServiceTemplate;

/**
 * The "default" set declares four combo boxes, two check boxes, one text area and two text fields.
 * POWER_SIMPLE is backed by NnAmperage beans, while POWER, PARKING and DOCK_BOX_RENTAL are backed
 * by VServiceTemplate beans, all keyed on a Long "id" to match the Long fields below. INITIALS and
 * GENERATED_COMMENT have no entry here, so no form field is declared for them. The simple and
 * non-simple variants share the captions "POWER_NS" and "WATER_NS", so they show the same caption.
 */
@FormPropertiesSets(
		formPropertiesSets = {@FormPropertiesSet(
				id = "default",
				formProperties = {
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.POWER_SIMPLE,
								captionKey = "POWER_NS", 
								fieldType = FieldType.COMBO_BOX,
								beanClass = NnAmperage.class,
								beanIdClass = Long.class,
								beanPropertyId = "id"),
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.POWER,
								captionKey = "POWER_NS", 
								fieldType = FieldType.COMBO_BOX,
								beanClass = VServiceTemplate.class,
								beanIdClass = Long.class,
								beanPropertyId = "id"),
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.PARKING,
								captionKey = "VESSEL_NS", 
								fieldType = FieldType.COMBO_BOX,
								beanClass = VServiceTemplate.class,
								beanIdClass = Long.class,
								beanPropertyId = "id"),
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.DOCK_BOX_RENTAL,
								captionKey = "DOCK_BOX_RENTAL", 
								fieldType = FieldType.COMBO_BOX,
								beanClass = VServiceTemplate.class,
								beanIdClass = Long.class,
								beanPropertyId = "id"),
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.WATER_SIMPLE,
								captionKey = "WATER_NS",
								fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.WATER,
								captionKey = "WATER_NS",
								fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.COMMENT,
								captionKey = "COMMENT_NS",
								fieldType = FieldType.TEXT_AREA),
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.SAMPLES_NET_PRICE,
								captionKey = "PRICE_EXCL_GST",
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(
								propertyId = ContractQuoteAcceptanceData.SAMPLES_GROSS_PRICE,
								captionKey = "PRICE_INCL_GST",
								fieldType = FieldType.TEXT_FIELD)
						})})

public class ContractQuoteAcceptanceData {

	// Each string equals the name of the field it refers to, and the annotation and WebPageTag
	// reach fields only through these strings, so renaming a field means changing its constant
	// too.
	public static final String POWER_SIMPLE = "powerSimple";
	public static final String POWER = "power";
	public static final String PARKING = "parking";
	public static final String DOCK_BOX_RENTAL = "dockBoxRental";
	public static final String WATER_SIMPLE = "waterSimple";
	public static final String WATER = "water";
	public static final String INITIALS = "initials";
	public static final String COMMENT = "comment";
	public static final String GENERATED_COMMENT = "generatedComment";
	public static final String SAMPLES_GROSS_PRICE = "samplesGrossPrice";
	public static final String SAMPLES_NET_PRICE = "samplesNetPrice";
	
	private Long idPogodbe;
	// Holds an NnAmperage id, unlike power, parking and dockBoxRental, which hold VServiceTemplate
	// ids.
	private Long powerSimple;
	private Long power;
	private Long parking;
	private Long dockBoxRental;
	// Boolean rather than boolean, so a flag that was never set stays null and is kept apart from
	// false.
	private Boolean waterSimple;
	private Boolean water;
	private String initials;
	private String comment;
	private String generatedComment;
	// BigDecimal keeps the gross and net amounts as exact decimals, and nothing in this class
	// rounds or relates the two.
	private BigDecimal samplesGrossPrice;
	private BigDecimal samplesNetPrice;
	private List<Long> serviceTemplateIds;
	private List<Long> unselectedSampleIds;
	// owner and ownerContact are both Kupci and are set separately; nothing here ties one to the
	// other.
	private Kupci owner;
	private Kupci ownerContact;
	private Plovila boat;
	private Long idWebPageTemplate;
	
	// Pairs each tag name used on a web page with the property id of the field it fills.
	// LOYALTY_PROGRAM, LOYALTY_TEXT_ALERT, LOYALTY_OPT_OUT, SAMPLES, FINISH and SIGNATURE carry
	// null because no field here backs them. Tag names use underscores while field names are camel
	// case, for example "dock_box_rental" maps to "dockBoxRental".
	public enum WebPageTag {
		
		INITIAL("initial", ContractQuoteAcceptanceData.INITIALS),
		POWER_SIMPLE("power_simple", ContractQuoteAcceptanceData.POWER_SIMPLE),
		POWER("power", ContractQuoteAcceptanceData.POWER),
		PARKING("parking", ContractQuoteAcceptanceData.PARKING),
		WATER_SIMPLE("water_simple", ContractQuoteAcceptanceData.WATER_SIMPLE),
		WATER("water", ContractQuoteAcceptanceData.WATER),
		DOCK_BOX_RENTAL("dock_box_rental", ContractQuoteAcceptanceData.DOCK_BOX_RENTAL),
		LOYALTY_PROGRAM("loyalty_program", null),
		LOYALTY_TEXT_ALERT("loyalty_text_alert", null),
		LOYALTY_OPT_OUT("loyalty_opt_out", null),
		COMMENT("comment", ContractQuoteAcceptanceData.COMMENT),
		SAMPLES_GROSS_PRICE("samples_gross_price", ContractQuoteAcceptanceData.SAMPLES_GROSS_PRICE),
		SAMPLES_NET_PRICE("samples_net_price", ContractQuoteAcceptanceData.SAMPLES_NET_PRICE),
		SAMPLES("samples", null),
		FINISH("finish", null),
		SIGNATURE("signature", null);
		
		private final String name;
		private final String fieldName;
		
		private WebPageTag(String name, String fieldName) {
			this.name = name;
			this.fieldName = fieldName;
		}
		
		public String getName() {
			return name;
		}
		
		/**
		 * Returns null for the six tags without a field, so callers must check the result before
		 * using it as a property id.
		 */
		public String getFieldName() {
			return fieldName;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first one whose name
		 * StringUtils.areTrimmedUpperStrEql accepts against the input. If none matches it returns
		 * null rather than throwing, so callers must handle an unknown tag themselves.
		 */
		public static WebPageTag fromName(String name) {
			for (WebPageTag type : WebPageTag.values()) {
				if(StringUtils.areTrimmedUpperStrEql(name, type.getName())) {
					return type;
				}
			}
			return null;
		}
	}
	
	public Long getIdPogodbe() {
		return idPogodbe;
	}
	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}
	public Long getPowerSimple() {
		return powerSimple;
	}
	public void setPowerSimple(Long powerSimple) {
		this.powerSimple = powerSimple;
	}
	public Long getPower() {
		return power;
	}
	public void setPower(Long power) {
		this.power = power;
	}
	public Long getParking() {
		return parking;
	}
	public void setParking(Long parking) {
		this.parking = parking;
	}
	public Boolean getWaterSimple() {
		return waterSimple;
	}
	public void setWaterSimple(Boolean waterSimple) {
		this.waterSimple = waterSimple;
	}
	public Boolean getWater() {
		return water;
	}
	public void setWater(Boolean water) {
		this.water = water;
	}
	public Long getDockBoxRental() {
		return dockBoxRental;
	}
	public void setDockBoxRental(Long dockBoxRental) {
		this.dockBoxRental = dockBoxRental;
	}
	public String getInitials() {
		return initials;
	}
	public void setInitials(String initials) {
		this.initials = initials;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getGeneratedComment() {
		return generatedComment;
	}
	public void setGeneratedComment(String generatedComment) {
		this.generatedComment = generatedComment;
	}
	public BigDecimal getSamplesGrossPrice() {
		return samplesGrossPrice;
	}
	public void setSamplesGrossPrice(BigDecimal samplesGrossPrice) {
		this.samplesGrossPrice = samplesGrossPrice;
	}
	public BigDecimal getSamplesNetPrice() {
		return samplesNetPrice;
	}
	public void setSamplesNetPrice(BigDecimal samplesNetPrice) {
		this.samplesNetPrice = samplesNetPrice;
	}
	public List<Long> getServiceTemplateIds() {
		return serviceTemplateIds;
	}
	// Stores the caller's list reference itself, so later changes to that list show through the
	// getter; setUnselectedSampleIds behaves the same way.
	public void setServiceTemplateIds(List<Long> serviceTemplateIds) {
		this.serviceTemplateIds = serviceTemplateIds;
	}
	public List<Long> getUnselectedSampleIds() {
		return unselectedSampleIds;
	}
	public void setUnselectedSampleIds(List<Long> unselectedSampleIds) {
		this.unselectedSampleIds = unselectedSampleIds;
	}
	public Kupci getOwner() {
		return owner;
	}
	public void setOwner(Kupci owner) {
		this.owner = owner;
	}
	public Kupci getOwnerContact() {
		return ownerContact;
	}
	public void setOwnerContact(Kupci ownerContact) {
		this.ownerContact = ownerContact;
	}
	public Plovila getBoat() {
		return boat;
	}
	public void setBoat(Plovila boat) {
		this.boat = boat;
	}

	public Long getIdWebPageTemplate() {
		return idWebPageTemplate;
	}

	public void setIdWebPageTemplate(Long idWebPageTemplate) {
		this.idWebPageTemplate = idWebPageTemplate;
	}
}
