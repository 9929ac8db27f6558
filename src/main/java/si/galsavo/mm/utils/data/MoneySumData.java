/*
 * Holds one row of summed money amounts together with the payment type, money type and currency it
 * belongs to, and declares through its class annotation how these values appear as table columns.
 * The constructor fills the keys and two sums, while id and the two difference sums are filled
 * afterwards through setters. The string constants name the properties the annotation refers to,
 * and getMoneyTypeEnum turns the stored moneyType code into PlatniInstrumenti.MoneyType on demand.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.UsageType;
import si.galsavo.mm.entities.PlatniInstrumenti;

/**
 * One property set with id "default" lists seven columns ordered by position from 10 to 60. The
 * two description columns share caption key DESCRIPTION_NS and differ only in usageType,
 * NON_INTERNAL at 10 and INTERNAL at 15, so either one sorts before the currency column at 20. ID,
 * PAYMENT_TYPE and moneyType have no column here.
 */
@TablePropertiesSets(tablePropertiesSets = 
	{
		@TablePropertiesSet(
				id = "default",
					tableProperties = {
							@TableProperties(
									propertyId = MoneySumData.PAYMENT_TYPE_DESCRIPTION,
									captionKey = "DESCRIPTION_NS",
									usageType = UsageType.NON_INTERNAL,
									position = 10),
							@TableProperties(
									propertyId = MoneySumData.PAYMENT_TYPE_INTERNAL_DESCRIPTION,
									captionKey = "DESCRIPTION_NS",
									usageType = UsageType.INTERNAL,
									position = 15),
							@TableProperties(
									propertyId = MoneySumData.CURRENCY_CODE,
									captionKey = "CURRENCY_NS",
									position = 20),
							@TableProperties(
									propertyId = MoneySumData.AMOUNT_SUM,
									captionKey = "AMOUNT_NP",
									position = 30),
							@TableProperties(
									propertyId = MoneySumData.AMOUNT_SUM_DOMESTIC,
									captionKey = "AMOUNT_DOMESTIC",
									position = 40),
							@TableProperties(
									propertyId = MoneySumData.ACTUAL_AMOUNT_DIFFERENCE_SUM,
									captionKey = "AMOUNT_DIFFERENCE",
									position = 50),
							@TableProperties(
									propertyId = MoneySumData.ACTUAL_AMOUNT_DIFFERENCE_SUM_DOMESTIC,
									captionKey = "AMOUNT_DIFFERENCE_DOMESTIC",
									position = 60)
					}
			)
	}
)
public class MoneySumData {
	// Each constant's value equals the name of the field it labels, so renaming a field means
	// changing its constant too, or the annotation's propertyId no longer matches it; moneyType
	// has no constant.
	public static final String ID = "id";
	public static final String PAYMENT_TYPE = "paymentType";
	public static final String PAYMENT_TYPE_DESCRIPTION = "paymentTypeDescription";
	public static final String PAYMENT_TYPE_INTERNAL_DESCRIPTION = "paymentTypeInternalDescription";
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String AMOUNT_SUM = "amountSum";
	public static final String AMOUNT_SUM_DOMESTIC = "amountSumDomestic";
	public static final String ACTUAL_AMOUNT_DIFFERENCE_SUM = "actualAmountDifferenceSum";
	public static final String ACTUAL_AMOUNT_DIFFERENCE_SUM_DOMESTIC = "actualAmountDifferenceSumDomestic";
	
	private Long id;
	private String paymentType;
	// Kept as a raw code string; getMoneyTypeEnum converts it each time it is called.
	private String moneyType;
	private String paymentTypeDescription;
	private String paymentTypeInternalDescription;
	private String currencyCode;
	// The amounts are stored exactly as passed, with no rounding or null check.
	private BigDecimal amountSum;
	private BigDecimal amountSumDomestic;
	private BigDecimal actualAmountDifferenceSum;
	private BigDecimal actualAmountDifferenceSumDomestic;
	
	
	// Sets seven of the ten fields in argument order; id, actualAmountDifferenceSum and
	// actualAmountDifferenceSumDomestic stay null until their setters are called.
	public MoneySumData(String paymentType, String moneyType, String paymentTypeDescription, String paymentTypeInternalDescription, String currencyCode,
			BigDecimal amountSum, BigDecimal amountSumDomestic) {
		this.paymentType = paymentType;
		this.moneyType = moneyType;
		this.paymentTypeDescription = paymentTypeDescription;
		this.paymentTypeInternalDescription = paymentTypeInternalDescription;
		this.currencyCode = currencyCode;
		this.amountSum = amountSum;
		this.amountSumDomestic = amountSumDomestic;
	}
	
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPaymentType() {
		return paymentType;
	}
	
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getPaymentTypeDescription() {
		return paymentTypeDescription;
	}
	
	public void setPaymentTypeDescription(String paymentTypeDescription) {
		this.paymentTypeDescription = paymentTypeDescription;
	}

	public String getPaymentTypeInternalDescription() {
		return paymentTypeInternalDescription;
	}

	public void setPaymentTypeInternalDescription(String paymentTypeInternalDescription) {
		this.paymentTypeInternalDescription = paymentTypeInternalDescription;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public BigDecimal getAmountSum() {
		return amountSum;
	}
	
	public void setAmountSum(BigDecimal amountSum) {
		this.amountSum = amountSum;
	}
	
	public BigDecimal getAmountSumDomestic() {
		return amountSumDomestic;
	}
	
	public void setAmountSumDomestic(BigDecimal amountSumDomestic) {
		this.amountSumDomestic = amountSumDomestic;
	}


	public BigDecimal getActualAmountDifferenceSum() {
		return actualAmountDifferenceSum;
	}


	public void setActualAmountDifferenceSum(BigDecimal actualAmountDifferenceSum) {
		this.actualAmountDifferenceSum = actualAmountDifferenceSum;
	}


	public BigDecimal getActualAmountDifferenceSumDomestic() {
		return actualAmountDifferenceSumDomestic;
	}


	public void setActualAmountDifferenceSumDomestic(BigDecimal actualAmountDifferenceSumDomestic) {
		this.actualAmountDifferenceSumDomestic = actualAmountDifferenceSumDomestic;
	}

	// No enum is cached, so a setMoneyType call shows up on the next call; what a null or unknown
	// code yields is decided by MoneyType.fromCode.
	public PlatniInstrumenti.MoneyType getMoneyTypeEnum() {
		return PlatniInstrumenti.MoneyType.fromCode(moneyType);
	}
}
