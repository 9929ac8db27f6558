/*
 * Local EJB view over WebCall status and WebCallParam storage. The status operations find a call
 * by id, mark it complete or cancelled, and may store return ids. The parameter operations query,
 * count, convert, insert and delete the parameter rows of one call. The single-value getters give
 * the first element of the matching list or null, and the count getters give 0 rather than null.
 */
package si.galsavo.mm.ejb.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WebcallEJBLocal {
	
	/**
	 * The fill operations overwrite only the return ids they name and leave the other return
	 * fields as stored.
	 */
	public void fillFirstIdAndCompleteWebcall(Long idWebcall, String returnId1);
	
	public void fillSecondIdAndCompleteWebcall(Long idWebCall, String returnId2);
	
	public void fillFirstAndSecondIdAndCompleteWebcall(Long idWebCall, String returnId1, String returnId2);
	
	/**
	 * This is the only status operation that takes a MarinaProxy, and it passes that proxy to the
	 * update.
	 */
	public void resetReturnValuesAndCompleteWebCall(MarinaProxy marinaProxy, Long idWebCall);
	
	public void cancelWebcall(Long idWebCall);
	
	public void completeWebcall(Long idWebCall);
	
	public void updateWebCall(MarinaProxy marinaProxy, WebCall webCall);
	
	public List<WebCallParam> getAllWebCallParametersForWebCall(Long idWebCall);
	
	/**
	 * canValueBeNull selects one of two named queries in the implementation; both are filtered by
	 * call id and stringValue.
	 */
	public List<WebCallParam> getAllWebCallParametersForWebCallByStringValue(Long idWebCall, String stringValue, boolean canValueBeNull);
	
	public List<WebCallParam> getAllWebCallParametersForWebCallByStringValue2(Long idWebCall, String stringValue2);
	
	public List<WebCallParam> getAllWebCallParametersForWebCallByNumberAndStringValue(Long idWebCall, BigDecimal numberValue, String stringValue);
	
	public List<WebCallParam> getAllWebCallParametersForWebCallByNumberAndNonNullStringValue(Long idWebCall, BigDecimal numberValue);
	
	public Long countAllWebCallParametersByWebCallAndStringValue(Long idWebCall, String stringValue);
	
	public Long countAllWebCallParametersByWebCallAndStringValue2(Long idWebCall, String stringValue2);
	
	/**
	 * Both list converters accept null and return a non-null list, dropping entries whose relevant
	 * column is empty.
	 */
	public List<Long> getLongWebCallValuesFromParameterList(List<WebCallParam> parameters);
	
	public List<String> getString2WebCallValuesFromParameterList(List<WebCallParam> parameters);
	
	public List<BigDecimal> getBigDecimalWebCallParametersForWebCall(Long idWebCall);
	
	public List<Long> getLongWebCallParametersForWebCall(Long idWebCall);
	
	public Long getLongWebCallParameterForWebCall(Long idWebCall);
	
	public Long getLongWebCallParameterForWebCallByStringValue2(Long idWebCall, String stringValue2);
	
	public List<String> getStringWebCallParametersForWebCall(Long idWebCall);
	
	public String getStringWebCallParameterForWebCall(Long idWebCall);
	
	public void insertWebCallParam(MarinaProxy marinaProxy, WebCallParam webCallParam);
	
	/**
	 * longParameters and its elements must be non-null; every inserted row shares the one
	 * stringValue tag.
	 */
	public void insertLongWebCallParametersWithStringValue(MarinaProxy marinaProxy, Long idWebCall, String stringValue, List<Long> longParameters);
	
	public void insertWebCallParamWithNumberAndStringValue(MarinaProxy marinaProxy, Long idWebCall, BigDecimal numberValue, String stringValue);
	
	public void insertWebCallParamWithDateAndStringValue2(MarinaProxy marinaProxy, Long idWebCall, LocalDate dateValue, String stringValue2);
	
	public void insertWebCallParamWithNumberAndStringValue2(MarinaProxy marinaProxy, Long idWebCall, BigDecimal numberValue, String stringValue2);
	
	public void insertWebCallParamWithStringAndStringValue2(MarinaProxy marinaProxy, Long idWebCall, String stringValue, String stringValue2);
	
	/**
	 * The delete operations work row by row on the call's full parameter list, so their cost grows
	 * with the number of parameters of that call.
	 */
	public void deleteWebCallParamsByIdWebCall(MarinaProxy marinaProxy, Long idWebCall);
	
	public void deleteWebCallParamsByIdWebCallAndStringValue(MarinaProxy marinaProxy, Long idWebCall, String stringValue);
	
	/**
	 * Rows are removed when stringValue2 is non-null, blank strings included.
	 */
	public void deleteWebCallParasByIdWebCallAndNonNullStringValue2(MarinaProxy marinaProxy, Long idWebCall);
	
}
