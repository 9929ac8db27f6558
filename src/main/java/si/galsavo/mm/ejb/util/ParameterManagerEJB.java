/*
 * Stores a ParameterData header with a list of long values as ParameterDataDetail rows, and reads
 * those values back. The header is persisted first, then one detail per value, each value kept as
 * a Saldkont id or a Dn id depending on the type. Reads find a header by hash, then map its
 * details to longs with the same type rule.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.ParameterData;
import si.galsavo.mm.entities.ParameterDataDetail;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class ParameterManagerEJB implements ParameterManagerEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;

	private void insertParameterData(MarinaProxy marinaProxy, ParameterData parameterData) {
		setDefaultParameterDataValues(marinaProxy, parameterData);

		parameterData.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		parameterData.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		em.persist(parameterData);
	}

	private void setDefaultParameterDataValues(MarinaProxy marinaProxy, ParameterData parameterData) {
		// A location id that is already set is kept. Otherwise it is taken from the proxy, or a
		// default is used.
		if (Objects.isNull(parameterData.getNnlocationId())) {
			parameterData.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
	}

	private void insertParameterDataDetail(MarinaProxy marinaProxy, ParameterDataDetail parameterDataDetail) {
		em.persist(parameterDataDetail);

	}

	@Override
	public ParameterData insertParameterDataWithDetails(MarinaProxy marinaProxy, ParameterData.ParameterDataType parameterDataType,
			Long idPlovila, Long idLastnika, List<Long> longParameters) {
		ParameterData parameterData = new ParameterData();
		parameterData.setType(parameterDataType.getCode());
		parameterData.setIdPlovila(idPlovila);
		parameterData.setIdLastnika(idLastnika);
		insertParameterData(marinaProxy, parameterData);

		// A null list throws, and an empty one leaves a header with no details.
		for (Long longParam : longParameters) {
			ParameterDataDetail parameterDataDetail = new ParameterDataDetail();
			// Each detail links to its header by id, so persist above must already have set that
			// id.
			parameterDataDetail.setIdParameterData(parameterData.getIdParameterData());
			// For any other type, the detail is stored with only its header link and no value.
			if (parameterDataType.isStatementOfAccount()) {
				parameterDataDetail.setIdSaldkont(longParam);
			} else if (parameterDataType.isWorkOrder()) {
				parameterDataDetail.setIdDn(longParam);
			}
			insertParameterDataDetail(marinaProxy, parameterDataDetail);
		}
		return parameterData;
	}

	@Override
	public ParameterData getParameterDataByIdHash(String idHash) {
		TypedQuery<ParameterData> query = em.createNamedQuery("ParameterData.getAllByIdHash", ParameterData.class);
		// A null hash is bound as an empty string rather than null.
		query.setParameter("idHash", StringUtils.emptyIfNull(idHash));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Long> getLongParameterDetailsByType(Long idParameterData, ParameterData.ParameterDataType parameterDataType) {
		List<ParameterDataDetail> parameterDetails = getAllParameterDetailsByIdParameterData(idParameterData);

		// The order follows the query's result list, with one long per detail and null where the
		// chosen field is empty.
		return parameterDetails.stream().map(getParameterDetailToLongMapFunction(parameterDataType))
				.collect(Collectors.toList());
	}

	private List<ParameterDataDetail> getAllParameterDetailsByIdParameterData(Long idParameterData) {
		TypedQuery<ParameterDataDetail> query = em.createNamedQuery("ParameterDataDetail.getAllByIdParameterData",
				ParameterDataDetail.class);
		query.setParameter("idParameterData", idParameterData);
		return query.getResultList();
	}

	private Function<ParameterDataDetail, Long> getParameterDetailToLongMapFunction(ParameterData.ParameterDataType parameterDataType) {
		// Mirrors the choice made on write, so each value is read from the field it was written
		// to.
		if (parameterDataType.isStatementOfAccount()) {
			return pdd -> pdd.getIdSaldkont();
		} else if (parameterDataType.isWorkOrder()) {
			return pdd -> pdd.getIdDn();
		}
		// Other types map every detail to null, which gives a list of nulls of the same length.
		return pdd -> null;
	}
}
