/*
 * Manages WebCall records and their WebCallParam rows through JPA. The status methods load a
 * WebCall by id and do nothing when it is absent. Otherwise they set return values and the
 * complete flag, Y for done and C for cancelled, then save through updateWebCall. The parameter
 * methods read rows of one call via named queries, turn number or string2 columns into plain
 * lists, insert rows that carry a value column plus a string tag, and delete rows by filtering the
 * call's full parameter list in Java. Every write goes through UtilsEJB with the caller's
 * MarinaProxy, or with null where the signature has none.
 */
package si.galsavo.mm.ejb.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WebcallEJB implements WebcallEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void fillFirstIdAndCompleteWebcall(Long idWebCall, String returnId1) {
		// An unknown id is silently ignored here and in the other status methods, so callers get
		// no signal that nothing changed.
		WebCall webcall = utilsEJB.findEntity(WebCall.class, idWebCall);
		if (webcall == null) {
			return;
		}
		webcall.setReturnId1(returnId1);
		webcall.setComplete("Y");
		// This signature has no MarinaProxy, so null is handed on; only
		// resetReturnValuesAndCompleteWebCall passes a real one.
		updateWebCall(null, webcall);
	}

	@Override
	public void fillSecondIdAndCompleteWebcall(Long idWebCall, String returnId2) {
		WebCall webcall = utilsEJB.findEntity(WebCall.class, idWebCall);
		if (webcall == null) {
			return;
		}
		webcall.setReturnId2(returnId2);
		webcall.setComplete("Y");
		updateWebCall(null, webcall);
	}

	@Override
	public void fillFirstAndSecondIdAndCompleteWebcall(Long idWebCall, String returnId1, String returnId2) {
		WebCall webcall = utilsEJB.findEntity(WebCall.class, idWebCall);
		if (webcall == null) {
			return;
		}
		webcall.setReturnId1(returnId1);
		webcall.setReturnId2(returnId2);
		webcall.setComplete("Y");
		updateWebCall(null, webcall);
	}
	
	@Override
	public void resetReturnValuesAndCompleteWebCall(MarinaProxy marinaProxy, Long idWebCall) {
		WebCall webcall = utilsEJB.findEntity(WebCall.class, idWebCall);
		if (webcall == null) {
			return;
		}
		// All four return fields are cleared before completing, so no earlier result survives on
		// the completed call.
		webcall.setReturnId1(null);
		webcall.setReturnId2(null);
		webcall.setReturnId3(null);
		webcall.setReturnDate1(null);
		webcall.setComplete("Y");
		updateWebCall(marinaProxy, webcall);
	}

	@Override
	public void cancelWebcall(Long idWebCall) {
		WebCall webcall = utilsEJB.findEntity(WebCall.class, idWebCall);
		if (webcall == null) {
			return;
		}
		// C marks cancellation, distinct from the Y set by every completing method.
		webcall.setComplete("C");
		updateWebCall(null, webcall);
	}

	@Override
	public void completeWebcall(Long idWebCall) {
		WebCall webcall = utilsEJB.findEntity(WebCall.class, idWebCall);
		if (webcall == null) {
			return;
		}
		webcall.setComplete("Y");
		updateWebCall(null, webcall);
	}
	
	@Override
	public void updateWebCall(MarinaProxy marinaProxy, WebCall webCall) {
		utilsEJB.updateEntity(marinaProxy, webCall);
	}
	
	@Override
	public List<WebCallParam> getAllWebCallParametersForWebCall(Long idWebCall) {
		TypedQuery<WebCallParam> query = em.createNamedQuery("WebCallParam.getAllByIdWebCall", WebCallParam.class);
		query.setParameter("idWebCall", idWebCall);
		return query.getResultList();
	}
	
	@Override
	public List<WebCallParam> getAllWebCallParametersForWebCallByStringValue(Long idWebCall, String stringValue, boolean canValueBeNull) {
		TypedQuery<WebCallParam> query = null;
		// The flag only picks which named query runs; both take the same two parameters, so the
		// binding below is shared.
		if (canValueBeNull) {
			query = em.createNamedQuery("WebCallParam.getAllByIdWebCallAndStringValueOrNull", WebCallParam.class);
		} else {
			query = em.createNamedQuery("WebCallParam.getAllByIdWebCallAndStringValue", WebCallParam.class);
		}
		query.setParameter("idWebCall", idWebCall);
		query.setParameter("stringValue", stringValue);
		return query.getResultList();
	}
	
	@Override
	public List<WebCallParam> getAllWebCallParametersForWebCallByStringValue2(Long idWebCall, String stringValue2) {
		TypedQuery<WebCallParam> query = em.createNamedQuery("WebCallParam.getAllByIdWebCallAndStringValue2", WebCallParam.class);
		query.setParameter("idWebCall", idWebCall);
		query.setParameter("stringValue2", stringValue2);
		return query.getResultList();
	}
	
	@Override
	public List<WebCallParam> getAllWebCallParametersForWebCallByNumberAndStringValue(Long idWebCall, BigDecimal numberValue, String stringValue) {
		TypedQuery<WebCallParam> query = em.createNamedQuery("WebCallParam.getAllByIdWebCallAndNumberAndStringValue", WebCallParam.class);
		query.setParameter("idWebCall", idWebCall);
		query.setParameter("numberValue", numberValue);
		query.setParameter("stringValue", stringValue);
		return query.getResultList();
	}
	
	@Override
	public List<WebCallParam> getAllWebCallParametersForWebCallByNumberAndNonNullStringValue(Long idWebCall, BigDecimal numberValue) {
		TypedQuery<WebCallParam> query = em.createNamedQuery("WebCallParam.getAllByIdWebCallAndNumberAndNonNullStringValue", WebCallParam.class);
		query.setParameter("idWebCall", idWebCall);
		query.setParameter("numberValue", numberValue);
		return query.getResultList();
	}
	
	@Override
	public Long countAllWebCallParametersByWebCallAndStringValue(Long idWebCall, String stringValue) {
		TypedQuery<Long> query = em.createNamedQuery("WebCallParam.countAllByIdWebCallAndStringValue", Long.class);
		query.setParameter("idWebCall", idWebCall);
		query.setParameter("stringValue", stringValue);
		// An absent result becomes 0, so callers can use the count without a null check.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countAllWebCallParametersByWebCallAndStringValue2(Long idWebCall, String stringValue2) {
		TypedQuery<Long> query = em.createNamedQuery("WebCallParam.countAllByIdWebCallAndStringValue2", Long.class);
		query.setParameter("idWebCall", idWebCall);
		query.setParameter("stringValue2", stringValue2);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<Long> getLongWebCallValuesFromParameterList(List<WebCallParam> parameters) {
		// The result is a new list and is never null; null input is treated like an empty list.
		List<Long> longValues = new ArrayList<>();
		if (Utils.isNullOrEmpty(parameters)) {
			return longValues;
		}
		for (WebCallParam param : parameters) {
			// Rows without a number are skipped. longValue drops any fraction, e.g. 12.7 becomes
			// 12.
			if (param.getNumberValue() != null) {
				longValues.add(param.getNumberValue().longValue());
			}
		}
		return longValues;
	}
	
	@Override
	public List<String> getString2WebCallValuesFromParameterList(List<WebCallParam> parameters) {
		List<String> stringValues = new LinkedList<>();
		if (Utils.isNullOrEmpty(parameters)) {
			return stringValues;
		}
		for (WebCallParam param : parameters) {
			// Null, empty and whitespace-only values are all skipped, so the result can be shorter
			// than the input.
			if (!StringUtils.isBlank(param.getStringValue2())) {
				stringValues.add(param.getStringValue2());
			}
		}
		return stringValues;
	}

	@Override
	public List<BigDecimal> getBigDecimalWebCallParametersForWebCall(Long idWebCall) {
		TypedQuery<BigDecimal> query = em.createNamedQuery("WebCallParam.getNumberValueByIdWebCall", BigDecimal.class);
		query.setParameter("idWebCall", idWebCall);
		return query.getResultList();
	}
	
	@Override
	public List<Long> getLongWebCallParametersForWebCall(Long idWebCall) {
		return NumberUtils.getLongListFromBigDecimalList(getBigDecimalWebCallParametersForWebCall(idWebCall));
	}
	
	@Override
	public Long getLongWebCallParameterForWebCall(Long idWebCall) {
		List<Long> longParams = getLongWebCallParametersForWebCall(idWebCall);
		// Only the first value is returned, or null when the call has no number values; which row
		// comes first depends on the named query's ordering.
		return Utils.isNullOrEmpty(longParams) ? null : longParams.get(0);
	}
	
	@Override
	public Long getLongWebCallParameterForWebCallByStringValue2(Long idWebCall, String stringValue2) {
		List<WebCallParam> webCallParams = getAllWebCallParametersForWebCallByStringValue2(idWebCall, stringValue2);
		// The first matching row wins; the result is null when no row matches or when that row's
		// number is null.
		BigDecimal numberValue = Utils.isNullOrEmpty(webCallParams) ? null : webCallParams.get(0).getNumberValue();
		return numberValue == null ? null : numberValue.longValue();
	}
	
	@Override
	public List<String> getStringWebCallParametersForWebCall(Long idWebCall) {
		TypedQuery<String> query = em.createNamedQuery("WebCallParam.getStringValueByIdWebCall", String.class);
		query.setParameter("idWebCall", idWebCall);
		return query.getResultList();
	}
	
	@Override
	public String getStringWebCallParameterForWebCall(Long idWebCall) {
		List<String> stringParams = getStringWebCallParametersForWebCall(idWebCall);
		return Utils.isNullOrEmpty(stringParams) ? null : stringParams.get(0);
	}
	
	@Override
	public void insertWebCallParam(MarinaProxy marinaProxy, WebCallParam webCallParam) {
		utilsEJB.insertEntity(marinaProxy, webCallParam);
	}
	
	@Override
	public void insertLongWebCallParametersWithStringValue(MarinaProxy marinaProxy, Long idWebCall, String stringValue, List<Long> longParameters) {
		// One row is inserted per element, each tagged with the same stringValue. A null list
		// throws NullPointerException, and so does a null element when it is unboxed for
		// BigDecimal.valueOf.
		for (Long longParameter : longParameters) {
			WebCallParam webCallParam = new WebCallParam();
			webCallParam.setIdWebCall(idWebCall);
			webCallParam.setNumberValue(BigDecimal.valueOf(longParameter));
			webCallParam.setStringValue(stringValue);
			insertWebCallParam(marinaProxy, webCallParam);
		}
	}
	
	/**
	 * Each of these single-row helpers fills only the id and the two columns it names, leaving
	 * every other column unset.
	 */
	@Override
	public void insertWebCallParamWithNumberAndStringValue(MarinaProxy marinaProxy, Long idWebCall, BigDecimal numberValue, String stringValue) {
		WebCallParam webCallParam = new WebCallParam();
		webCallParam.setIdWebCall(idWebCall);
		webCallParam.setNumberValue(numberValue);
		webCallParam.setStringValue(stringValue);
		insertWebCallParam(marinaProxy, webCallParam);
	}
	
	@Override
	public void insertWebCallParamWithDateAndStringValue2(MarinaProxy marinaProxy, Long idWebCall, LocalDate dateValue, String stringValue2) {
		WebCallParam webCallParam = new WebCallParam();
		webCallParam.setIdWebCall(idWebCall);
		webCallParam.setDateValue(dateValue);
		webCallParam.setStringValue2(stringValue2);
		insertWebCallParam(marinaProxy, webCallParam);
	}
	
	@Override
	public void insertWebCallParamWithNumberAndStringValue2(MarinaProxy marinaProxy, Long idWebCall, BigDecimal numberValue, String stringValue2) {
		WebCallParam webCallParam = new WebCallParam();
		webCallParam.setIdWebCall(idWebCall);
		webCallParam.setNumberValue(numberValue);
		webCallParam.setStringValue2(stringValue2);
		insertWebCallParam(marinaProxy, webCallParam);
	}
	
	@Override
	public void insertWebCallParamWithStringAndStringValue2(MarinaProxy marinaProxy, Long idWebCall, String stringValue, String stringValue2) {
		WebCallParam webCallParam = new WebCallParam();
		webCallParam.setIdWebCall(idWebCall);
		webCallParam.setStringValue(stringValue);
		webCallParam.setStringValue2(stringValue2);
		insertWebCallParam(marinaProxy, webCallParam);
	}
	
	@Override
	public void deleteWebCallParamsByIdWebCall(MarinaProxy marinaProxy, Long idWebCall) {
		// All parameters are loaded and removed one entity at a time, so each removal passes
		// through UtilsEJB.deleteEntity rather than a bulk delete.
		List<WebCallParam> webCallParams = getAllWebCallParametersForWebCall(idWebCall);
		for (WebCallParam webCallParam : webCallParams) {
			utilsEJB.deleteEntity(marinaProxy, webCallParam);
		}
	}
	
	@Override
	public void deleteWebCallParamsByIdWebCallAndStringValue(MarinaProxy marinaProxy, Long idWebCall, String stringValue) {
		List<WebCallParam> webCallParams = getAllWebCallParametersForWebCall(idWebCall);
		for (WebCallParam webCallParam : webCallParams) {
			// Filtering happens in Java with StringUtils.areTrimmedStrEql, not in the query; rows
			// it rejects stay.
			if (StringUtils.areTrimmedStrEql(webCallParam.getStringValue(), stringValue)) {
				utilsEJB.deleteEntity(marinaProxy, webCallParam);
			}
		}
	}
	
	@Override
	public void deleteWebCallParasByIdWebCallAndNonNullStringValue2(MarinaProxy marinaProxy, Long idWebCall) {
		List<WebCallParam> webCallParams = getAllWebCallParametersForWebCall(idWebCall);
		for (WebCallParam webCallParam : webCallParams) {
			// Any non-null stringValue2 qualifies, including empty or blank text, unlike
			// getString2WebCallValuesFromParameterList, which skips blanks.
			if (Objects.nonNull(webCallParam.getStringValue2())) {
				utilsEJB.deleteEntity(marinaProxy, webCallParam);
			}
		}
	}
}
