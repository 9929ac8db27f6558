/*
 * Manages payment terminal devices: saving and soft-deleting them, filtered and paged listing, and
 * pairing with an external payment system. The filtered count and list share one WHERE builder and
 * one parameter binder, so their filters always match. Pairing takes two calls in order:
 * createDeviceCodeForPairing asks Square for a device code and stores its id on the device, then
 * checkAndUpdateDevicePairedStatus reads that stored id to learn whether the code was paired. Each
 * external call first checks the default payment system from settings, and errors from the
 * external client are logged and rethrown as IrmException.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.payment.data.PaymentSystemException;
import si.galsavo.square.data.SquareDeviceCode;
import si.galsavo.square.data.SquareDeviceCodeRequest;
import si.galsavo.square.data.SquareDeviceCodeResponse;
import si.galsavo.square.data.SquareException;
import si.galsavo.square.data.SquareLocationsResponse;
import si.galsavo.square.data.SquareRequest;
import si.galsavo.square.main.Square;
import si.galsavo.webecr.data.WEListResponse;
import si.galsavo.webecr.data.WETerminal;
import si.galsavo.webecr.main.WebEcr;

/**
 * Stateless bean, so it holds no per-caller state between calls; everything it needs comes from
 * the parameters or the injected beans.
 */
@Stateless
@LocalBean
public class DeviceEJB implements DeviceEJBLocal {

	/**
	 * Used only to build the JPQL and named queries; inserts, updates and lookups go through
	 * utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Gives the default payment system code that chooses the Square or Nexi branch, and the WebEcr
	 * API URL.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Fills the shared Square request fields and supplies the WebEcr auth data for a device.
	 */
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;

	@Override
	public Long insertDevice(MarinaProxy marinaProxy, Device device) {
		utilsEJB.insertEntity(marinaProxy, device);
		// The id is read from the same object after insertEntity, so this relies on insertEntity
		// assigning the generated id to the passed entity.
		return device.getId();
	}

	@Override
	public void updateDevice(MarinaProxy marinaProxy, Device device) {
		utilsEJB.updateEntity(marinaProxy, device);
	}

	@Override
	public void markDeviceAsDeleted(MarinaProxy marinaProxy, Long id) {
		// An unknown id is ignored. The row is not removed; only its status is set to DELETED.
		Device device = utilsEJB.findEntity(Device.class, id);
		if (device == null) {
			return;
		}
		device.setStatus(Device.Status.DELETED.getCode());
		updateDevice(marinaProxy, device);
	}

	@Override
	public Long getDeviceFilterResultsCount(MarinaProxy marinaProxy, Device deviceFilterData) {
		// Builds the same WHERE clause as the list query but with COUNT(D), so the total matches
		// the rows the list can page through.
		String queryStr = createQueryStringWithoutSortConditionForDevice(deviceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDevice(marinaProxy, Long.class, deviceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Device> getDeviceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Device deviceFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The "D" prefix must match the alias used in the query built below, or the sort clause
		// would reference an unknown identifier.
		String sortCriteria = getDeviceSortCriteria(marinaProxy, "D", propSortStates);
		// The sort clause goes after all optional AND filters, so it always ends the statement.
		String queryIdStr = createQueryStringWithoutSortConditionForDevice(deviceFilterData, false) + sortCriteria;
		TypedQuery<Device> query = setParametersAndReturnQueryForDevice(marinaProxy, Device.class, deviceFilterData, queryIdStr);
		// Paging is applied here: startIndex is the first row and count the page size.
		return QueryUtils.getResultList(query, startIndex, count);
	}

	/**
	 * Adds a filter only for non-null fields of deviceFilterData. For example, idWorkstation 5
	 * with a null status gives "SELECT D FROM Device D WHERE D.id IS NOT NULL AND D.idWorkstation
	 * = :idWorkstation ".
	 */
	private String createQueryStringWithoutSortConditionForDevice(Device deviceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(D) FROM Device D ");
		} else {
			queryBuilder.append("SELECT D FROM Device D ");
		}
		// A base condition that each optional filter can follow with AND, whichever filters are
		// present.
		queryBuilder.append("WHERE D.id IS NOT NULL ");
		if (deviceFilterData.getIdWorkstation() != null) {
			queryBuilder.append("AND D.idWorkstation = :idWorkstation ");
		}
		if (deviceFilterData.getStatus() != null) {
			queryBuilder.append("AND D.status = :status ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Must use the same null checks as the query builder: JPA throws IllegalArgumentException when
	 * a parameter is set that the query does not contain, and running a query with an unbound
	 * parameter also fails.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForDevice(MarinaProxy marinaProxy, Class<T> targetClass, Device deviceFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (deviceFilterData.getIdWorkstation() != null) {
			query.setParameter("idWorkstation", deviceFilterData.getIdWorkstation());
		}
		if (deviceFilterData.getStatus() != null) {
			query.setParameter("status", deviceFilterData.getStatus());
		}
		return query;
	}

	private String getDeviceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to a single entry, description mapped to true. "id"
		// is passed to createSortCriteria in both branches.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateDevice(MarinaProxy marinaProxy, Device device) throws CheckException {
		// Validation runs first, so a device that fails it is neither inserted nor updated. A null
		// id then selects insert; otherwise the device is updated.
		checkDevice(marinaProxy, device);

		if (device.getId() == null) {
			insertDevice(marinaProxy, device);
		} else {
			updateDevice(marinaProxy, device);
		}
	}

	/**
	 * Rejects a null or blank description with a translated "value must be inserted" message.
	 */
	public void checkDevice(MarinaProxy marinaProxy, Device device) throws CheckException {
		if (StringUtils.isBlank(device.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public List<Device> getAllDevicesForWorkstation(Long idWorkstation) {
		TypedQuery<Device> query = em.createNamedQuery("Workstation.getAllActiveByIdWorkstation", Device.class);
		query.setParameter("idWorkstation", idWorkstation);
		return query.getResultList();
	}

	@Override
	public void createDeviceCodeForPairing(MarinaProxy marinaProxy, Long id) throws IrmException {
		Device device = utilsEJB.findEntity(Device.class, id);
		// Unlike checkAndUpdateDevicePairedStatus, a missing device here throws a translated
		// CheckException. If the default payment system is not Square, the method does nothing.
		if (Objects.isNull(device)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND",
					marinaProxy.getTranslation("DEVICE_NS")));
		}
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (paymentSystem.isSquare()) {
			createDeviceCodeViaSquare(marinaProxy, device);
		}
	}

	private void createDeviceCodeViaSquare(MarinaProxy marinaProxy, Device device) throws IrmException {
		SquareDeviceCodeRequest request = getSquareDeviceCodeRequestFromDevice(device);
		try {
			// Any SquareException is logged and rethrown as IrmException with only its message, so
			// callers handle one exception type.
			SquareDeviceCodeResponse response = Square.createDeviceCode(request);
			updateDeviceAfterSquareResponse(marinaProxy, response, device);
		} catch (SquareException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

	private SquareDeviceCodeRequest getSquareDeviceCodeRequestFromDevice(Device device) {
		SquareDeviceCodeRequest request = new SquareDeviceCodeRequest();
		// Fills the shared Square request fields first, then adds the device code built from the
		// device's description and location id.
		paymentSystemEJB.setCommonValuesToSquareRequestData(request);
		SquareDeviceCode deviceCode = new SquareDeviceCode();
		deviceCode.setName(device.getDescription());
		deviceCode.setProductType("TERMINAL_API");
		deviceCode.setLocationId(device.getLocationId());
		request.setDeviceCode(deviceCode);
		return request;
	}

	private void updateDeviceAfterSquareResponse(MarinaProxy marinaProxy, SquareDeviceCodeResponse response, Device device) {
		// A null response or a missing device code leaves the device unchanged and unsaved.
		if (Objects.isNull(response)) {
			return;
		} else if (Objects.isNull(response.getDeviceCode())) {
			return;
		}
		SquareDeviceCode deviceCode = response.getDeviceCode();
		device.setDeviceCodeId(deviceCode.getId());
		device.setDeviceCode(deviceCode.getCode());
		device.setLocationId(deviceCode.getLocationId());
		// A new code is stored as not paired; only the status check below can set it to paired.
		device.setPaired(YesNoKey.NO.engVal());
		updateDevice(marinaProxy, device);
	}

	@Override
	public void checkAndUpdateDevicePairedStatus(MarinaProxy marinaProxy, Long id) throws IrmException {
		Device device = utilsEJB.findEntity(Device.class, id);

		if (Objects.isNull(device)) {
			// A missing device is silently ignored, and payment systems other than Square do
			// nothing.
			return;
		}
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (paymentSystem.isSquare()) {
			checkDeviceStatusViaSquare(marinaProxy, device);
		}
	}

	private void checkDeviceStatusViaSquare(MarinaProxy marinaProxy, Device device) throws IrmException {
		SquareRequest request = new SquareRequest();
		paymentSystemEJB.setCommonValuesToSquareRequestData(request);

		try {
			// Looks up the device code id stored by updateDeviceAfterSquareResponse, so pairing
			// must have been started first for this call to find a code.
			SquareDeviceCodeResponse response = Square.getDeviceCode(request, device.getDeviceCodeId());
			updateDeviceAfterSquareDeviceCodeResponse(marinaProxy, response, device);
		} catch (SquareException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

	private void updateDeviceAfterSquareDeviceCodeResponse(MarinaProxy marinaProxy, SquareDeviceCodeResponse response, Device device) {
		if (Objects.isNull(response)) {
			return;
		} else if (Objects.isNull(response.getDeviceCode())) {
			return;
		}
		device.setDeviceId(response.getDeviceCode().getDeviceId());
		// The paired flag is converted from the Square status boolean into a string, and the
		// Square device id is stored with it.
		device.setPaired(StringUtils.getStringFromBoolean(response.getDeviceCode().getDeviceCodeStatus().isPaired()));
		updateDevice(marinaProxy, device);
	}

	@Override
	public List<String> getDeviceLocations(MarinaProxy marinaProxy, Device device) throws IrmException {
		// Square returns store locations, Nexi returns WebEcr terminals, and any other payment
		// system returns an empty list.
		NnpaymentSystem.PaymentSystem paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(settingsEJB.getDefaultPaymentSystem(false));
		if (paymentSystem.isSquare()) {
			return getLocationsViaSquare();
		} else if (paymentSystem.isNexi()) {
			return getTerminalsViaWebEcr(device);
		}
		return Collections.emptyList();
	}

	private List<String> getLocationsViaSquare() throws IrmException {
		SquareRequest request = new SquareRequest();
		paymentSystemEJB.setCommonValuesToSquareRequestData(request);

		try {
			SquareLocationsResponse response = Square.getLocations(request);
			if (Utils.isNotNullOrEmpty(response.getLocations())) {
				// Each location becomes "name: id". For example, a location named Main with id L1
				// gives "Main: L1".
				return response.getLocations().stream().map(l -> l.getName()
						+ ": " + l.getId()).collect(Collectors.toList());
			} else {
				return Collections.emptyList();
			}
		} catch (SquareException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

	private List<String> getTerminalsViaWebEcr(Device device) throws IrmException {
		try {
			// The API URL comes from a setting, and the credentials come from paymentSystemEJB for
			// the given device.
			String url = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.WEB_ECR_NEW_API_URL);
			WEListResponse<WETerminal> response = WebEcr.getTerminals(url, paymentSystemEJB.getWebEcrAuthData(device));
			// A null response and an empty result list both give an empty list instead of an
			// error.
			if (Objects.nonNull(response) && Utils.isNotNullOrEmpty(response.getResults())) {
				return response.getResults().stream().map(t -> t.getIdAndTerminalId()).collect(Collectors.toList());
			} else {
				return Collections.emptyList();
			}
		} catch (PaymentSystemException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

}
