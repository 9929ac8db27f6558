/*
 * Carries the parameters for a bulk price-list update: which FbPriceList, the source and target
 * price types, a percentage, and rate and rounding codes. The "default" form set exposes only the
 * percentage, rate and rounding, so the id and both price types must be set directly by code. Rate
 * and rounding are kept as raw String codes and turned into RateType and RoundType on each call to
 * the transient getters.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.RoundType;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.enums.RateType;

/**
 * Rate and rounding are combo boxes over NameValueData beans identified by their value property,
 * while the percentage is a plain text field bound to a BigDecimal.
 */
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(captionKey = "RATE_NS", propertyId = FbPriceListUpdateData.RATE, fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
			beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(captionKey = "PERCENTAGE_NS", propertyId = FbPriceListUpdateData.PERCENTAGE , fieldType = FieldType.TEXT_FIELD),
			@FormProperties(captionKey = "ROUNDING_NS", propertyId = FbPriceListUpdateData.ROUNDING, fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
			beanIdClass = Object.class, beanPropertyId = "value")
		})
})
public class FbPriceListUpdateData {
	
	// Each value must equal the property name percentage, rate or rounding, since the annotation
	// refers to the properties by these ids.
	public static final String PERCENTAGE = "percentage";
	public static final String RATE = "rate";
	public static final String ROUNDING = "rounding";
	
	private Long idFbPriceList;
	private FbPriceList.FbPriceType priceTypeFrom;
	private FbPriceList.FbPriceType priceTypeTo;
	private BigDecimal percentage;
	private String rate;
	private String rounding;
	
	
	public Long getIdFbPriceList() {
		return idFbPriceList;
	}
	public void setIdFbPriceList(Long idFbPriceList) {
		this.idFbPriceList = idFbPriceList;
	}
	public FbPriceList.FbPriceType getPriceTypeFrom() {
		return priceTypeFrom;
	}
	public void setPriceTypeFrom(FbPriceList.FbPriceType priceTypeFrom) {
		this.priceTypeFrom = priceTypeFrom;
	}
	public FbPriceList.FbPriceType getPriceTypeTo() {
		return priceTypeTo;
	}
	public void setPriceTypeTo(FbPriceList.FbPriceType priceTypeTo) {
		this.priceTypeTo = priceTypeTo;
	}
	public BigDecimal getPercentage() {
		return percentage;
	}
	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getRounding() {
		return rounding;
	}
	public void setRounding(String rounding) {
		this.rounding = rounding;
	}
	

	// @Transient keeps this derived value out of JPA persistence; the result depends only on the
	// current rate string, so it follows every setRate call.
	@Transient
	public RateType getRateType() {
		return RateType.fromCode(rate);
	}
	
	@Transient
	public RoundType getRoundType() {
		return RoundType.fromCode(rounding);
	}
}
