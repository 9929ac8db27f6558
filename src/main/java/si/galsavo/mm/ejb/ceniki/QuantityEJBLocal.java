/*
 * Local business view that derives a quantity value from quantity selection data.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.QuantitySelectData;

@Local
public interface QuantityEJBLocal {

	BigDecimal getQuantityValueFromQuantitySelectData(QuantitySelectData quantitySelectData);

}
