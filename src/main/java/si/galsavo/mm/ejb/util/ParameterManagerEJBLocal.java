/*
 * Local EJB view for saving a typed ParameterData with long values and reading them back. A read
 * with a different type maps the details from a different field.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ParameterData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ParameterManagerEJBLocal {

	ParameterData insertParameterDataWithDetails(MarinaProxy marinaProxy, ParameterData.ParameterDataType parameterDataType,
			Long idPlovila, Long idLastnika, List<Long> longParameters);

	ParameterData getParameterDataByIdHash(String idHash);

	List<Long> getLongParameterDetailsByType(Long idParameterData, ParameterData.ParameterDataType parameterDataType);

}
