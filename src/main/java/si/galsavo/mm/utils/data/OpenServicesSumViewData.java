/*
 * Holds two BigDecimal totals, one for contract services and one for ordinary services.
 * Annotations on the two getters declare each total as a text field on a form, with its own
 * caption key.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

public class OpenServicesSumViewData {

	/**
	 * Both constants equal the bean property names implied by the getters, so other code can refer
	 * to these properties without repeating string literals.
	 */
	public static final String CONTRACT_SERVICES = "contractServices";
	public static final String ORDINARY_SERVICES = "ordinaryServices";
	
	private BigDecimal contractServices;
	private BigDecimal ordinaryServices;
	
	public OpenServicesSumViewData(BigDecimal contractServices, BigDecimal ordinaryServices) {
		this.contractServices = contractServices;
		this.ordinaryServices = ordinaryServices;
	}

	@FormProperties(captionKey = "CONTRACT_SERVICES", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getContractServices() {
		return contractServices;
	}

	public void setContractServices(BigDecimal contractServices) {
		this.contractServices = contractServices;
	}

	@FormProperties(captionKey = "ORDINARY_SERVICES", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getOrdinaryServices() {
		return ordinaryServices;
	}

	public void setOrdinaryServices(BigDecimal ordinaryServices) {
		this.ordinaryServices = ordinaryServices;
	}
}
