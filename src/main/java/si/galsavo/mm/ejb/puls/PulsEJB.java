/*
 * Manages Puls meter records and talks to the meters' controllers over the network. Filter queries
 * build a JPQL string in one step and bind its optional parameters in another, so both steps must
 * test the same conditions. Saving a meter first normalizes some fields, then validates them
 * against fixed ranges and the database, then inserts or updates through the utils bean.
 * Controller commands open a PulsComm to the meter's ip and port, address the device by its
 * two-digit number, and report any exception as a failed RequestResult instead of throwing. The
 * status update reads each active meter, shares one read per ip, port and device, spaces requests
 * to the same controller, and stores a status row that the meter then points to.
 */
package si.galsavo.mm.ejb.puls;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mm.entities.PlsMeterStatus;
import si.galsavo.mm.entities.VPlsMeter;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.puls.LockMeterCmd;
import si.galsavo.mm.util.puls.MeterResponse;
import si.galsavo.mm.util.puls.PulsComm;
import si.galsavo.mm.util.puls.PulsRequest;
import si.galsavo.mm.util.puls.PulsResponse;
import si.galsavo.mm.util.puls.ReadMeterCmd;
import si.galsavo.mm.util.puls.UnlockMeterCmd;
import si.galsavo.mm.util.puls.VersionCmd;
import si.galsavo.mm.util.puls.VersionResponse;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class PulsEJB implements PulsEJBLocal {

	/**
	 * The first two keys are switches that count as on only when their value equals the English
	 * form of YesNoKey.YES; the other two are timeouts in milliseconds.
	 */
	private static final String PULS_STATUS = "puls.status";
	private static final String PULS_MM_INTEGRATION = "puls.mm.integration";
	private static final String PULS_TIMEOUT_CONTROLLER_MILLIS = "puls.mm.controller.timeout.millis";
	private static final String PULS_TIMEOUT_STATUS_UPDATE_MILLIS = "puls.mm.status.update.timeout.millis";
	/**
	 * Used when the status-update timeout property is missing, not a number, or negative.
	 */
	private static final int PULS_DEFAULT_TIMEOUT_STATUS_UPDATE_MILLIS = 1000;
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public boolean hasPuls() {
		// The constant is the receiver of equals, so a missing property gives false rather than an
		// exception.
		return YesNoKey.YES.engVal().equals(ConfigUtils.getProperty(PULS_STATUS));
	}
	
	@Override
	public boolean hasPulsMMIntegration() {
		return YesNoKey.YES.engVal().equals(ConfigUtils.getProperty(PULS_MM_INTEGRATION));
	}
	
	@Override
	public Long getMeterFilterResultsCount(MarinaProxy marinaProxy, PlsMeter filterData) {
		// Uses the same builder as the list query with isCount set, so the count matches the rows
		// that the list would return.
		String queryStr = createQueryStringWithoutSortCondition(filterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, filterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VPlsMeter> getMeterFilterResults(MarinaProxy marinaProxy, PlsMeter filterData, 
			LinkedHashMap<String, Boolean> propSortStates, int startIndex, int count) {
		// The sort clause goes after the shared WHERE part, so paging and sorting never change
		// which rows match.
		String sortCriteria = QueryUtils.createSortCriteria("m", "id", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortCondition(filterData, false))
				.append(" ").append(sortCriteria).toString();
		TypedQuery<VPlsMeter> query = setParametersAndReturnQuery(marinaProxy, VPlsMeter.class, filterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}

	/**
	 * Binds only the parameters that createQueryStringWithoutSortCondition added; if the two
	 * conditions drift apart, JPA rejects the query because a parameter is unbound or unknown.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, PlsMeter filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// defaultString turns null into an empty string, so both null and empty mean no type
		// filter.
		if (!"".equals(StringUtils.defaultString(filterData.getNprikljSifra()))) {
			query = query.setParameter("nprikljSifra", filterData.getNprikljSifra());
		}
		// When inactive meters are hidden, only rows whose flag equals the Slovene YES value are
		// kept.
		if (!filterData.getShowInactive()) {
			query = query.setParameter("active", YesNoKey.YES.sloVal());
		}
		return query;
	}
	
	/**
	 * Example: with a type set and inactive meters hidden, the result is "SELECT m FROM VPlsMeter
	 * m WHERE m.nprikljSifra = :nprikljSifra AND m.active = :active"; with neither, no WHERE
	 * clause is added.
	 */
	private String createQueryStringWithoutSortCondition(PlsMeter filterData, boolean isCount) {
		StringBuilder sql = new StringBuilder(new StringBuilder("SELECT ").append(isCount ? "COUNT(m)" : "m")
				.append(" FROM VPlsMeter m").toString());
		// The first condition added uses WHERE and every later one uses AND.
		String prefix = "WHERE";
		if (!"".equals(StringUtils.defaultString(filterData.getNprikljSifra()))) {
			sql.append(" ").append(prefix).append(" m.nprikljSifra = :nprikljSifra");
			prefix = "AND";
		}
		if (!filterData.getShowInactive()) {
			sql.append(" ").append(prefix).append(" m.active = :active");
			prefix = "AND";
		}
		return sql.toString();
	}
	
	@Override
	public void checkAndInsertOrUpdateMeter(MarinaProxy marinaProxy, PlsMeter meter, boolean insert) throws CheckException {
		// Water meters have amperage and phase count cleared, so the later checks on those fields
		// are skipped for them.
		if (Npriklj.NprikljType.WATER.getCode().equals(meter.getNprikljSifra())) {
			meter.setAmperage(null);
			meter.setPhaseCount(null);
		}
		// A missing conversion factor becomes one.
		if (meter.getConvFactor() == null || BigDecimal.ONE.equals(meter.getConvFactor())) {
			meter.setConvFactor(BigDecimal.ONE);
		}
		// Validation runs before any write, so a CheckException leaves the database untouched.
		checkMeter(marinaProxy, meter, insert);
		if (insert) {
			utilsEJB.insertEntity(marinaProxy, meter);
		} else {
			utilsEJB.updateEntity(marinaProxy, meter);
		}
	}
	
	/**
	 * Checks run in a fixed order, and the first one that fails throws with a translated message
	 * naming the field.
	 */
	private void checkMeter(MarinaProxy marinaProxy, PlsMeter meter, boolean insert) throws CheckException {
		// The type must be electricity or water; a null code fails here.
		if (!Npriklj.NprikljType.ELECTRICITY.getCode().equals(meter.getNprikljSifra()) &&
				!Npriklj.NprikljType.WATER.getCode().equals(meter.getNprikljSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if (StringUtils.isBlank(meter.getIp())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("IP_OR_HOSTNAME")));
		}
		// Port range is inclusive: both 1 and 65535 pass.
		if (meter.getPort() < 1 || meter.getPort() > 65535) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", 
					marinaProxy.getTranslation("PORT_NS"), String.valueOf(1), String.valueOf(65535)));
		}
		// The address must fit the two-digit %02d format used on the wire: 5 is sent as "05".
		if (meter.getDeviceAddress() < 0 || meter.getDeviceAddress() > 32) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", 
					marinaProxy.getTranslation("ADDRESS_NS"), String.valueOf(0), String.valueOf(32)));
		}
		// The meter number is later cast to a byte to pick the meter on the controller.
		if (meter.getMeterNumber() < 1 || meter.getMeterNumber() > 4) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", 
					marinaProxy.getTranslation("METER_NUMBER"), String.valueOf(1), String.valueOf(4)));
		}
		if (StringUtils.isBlank(meter.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if (meter.getAmperage() != null && meter.getAmperage().intValue() <= 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_GREATER_THAN_ZERO", 
					marinaProxy.getTranslation("AMPERAGE_NS")));
		}
		// When present, the phase count must equal the code of either the single-phase or the
		// three-phase type.
		if (meter.getPhaseCount() != null && meter.getPhaseCount().intValue() != PlsMeter.PhaseType.SINGLE.getCode() 
				&& meter.getPhaseCount().intValue() != PlsMeter.PhaseType.THREE.getCode()) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_IS_EMPTY_OR_IN_WRONG_FORMAT",
					marinaProxy.getTranslation("PHASE_COUNT")));
		}
		// Zero counts as no berth.
		if (meter.getIdPrivez() == null || meter.getIdPrivez().compareTo(Long.valueOf(0)) == 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BERTH_NS")));
		}
		// These two checks query the database, so they run last, after the cheap field checks.
		if (meterAttached(meter)) {
			throw new CheckException(marinaProxy.getTranslation("ERROR_MODIFY_ATTACHED_METER"));
		}
		if (meterExists(meter)) {
			throw new CheckException(marinaProxy.getTranslation("METER_ALREADY_EXISTS", String.valueOf(meter.getMeterNumber()),
					meter.getIp(), String.valueOf(meter.getPort()), String.valueOf(meter.getDeviceAddress())));
		}
	}
	
	/**
	 * Reloads the stored row, so the check sees the database state rather than the edited object;
	 * new entries are never treated as attached.
	 */
	private boolean meterAttached(PlsMeter meter) {
		if (!meter.isNewEntry()) {
			PlsMeter refreshed = utilsEJB.findEntity(PlsMeter.class, meter.getPlsMeterId());
			if (refreshed.getActiveReadingId() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An unsaved meter passes 0 as its id to the named query; any row returned counts as a clash
	 * on ip, port, device address and meter number.
	 */
	private boolean meterExists(PlsMeter meter) {
		List<PlsMeter> existingMeters = em
				.createNamedQuery("findByIpPortDeviceMeter", PlsMeter.class)
				.setParameter("plsMeterId", meter.getPlsMeterId() == null ? 0l : meter.getPlsMeterId())
				.setParameter("ip", meter.getIp())
				.setParameter("port", meter.getPort())
				.setParameter("deviceAddress", meter.getDeviceAddress())
				.setParameter("meterNumber", meter.getMeterNumber())
				.getResultList();
		if (existingMeters.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a new PulsComm for every call; the response object passed in is filled in place and
	 * returned.
	 */
	private <REQ extends PulsRequest, RES extends PulsResponse> RES sendPulsRequest(PlsMeter meter, REQ request, RES response)
			throws IOException {
		PulsComm puls = new PulsComm(meter.getIp(), meter.getPort());
		puls.sendRequest(String.format("%02d", meter.getDeviceAddress()), request, response);
		return response;
	}
	
	@Override
	public RequestResult getControllerVersion(PlsMeter meter) {
		VersionCmd versionCmd = new VersionCmd();
		VersionResponse versionResponse = new VersionResponse();
		try {
			versionResponse = sendPulsRequest(meter, versionCmd, versionResponse);
		} catch(Exception e) {
			return new RequestResult(false, e.getMessage());
		}
		return new RequestResult(true, versionResponse.getVersion());
	}

	@Override
	public RequestResult getMeterReading(PlsMeter meter) {
		// Reads only the chosen meter; the reading is returned on the meterResponse and the
		// message is empty.
		ReadMeterCmd meterCmd = new ReadMeterCmd((byte) meter.getMeterNumber());
		MeterResponse meterResponse = new MeterResponse();
		try {
			meterResponse = sendPulsRequest(meter, meterCmd, meterResponse);
		} catch (Exception e) {
			return new RequestResult(false, e.getMessage());
		}
		return new RequestResult(true, "", meterResponse);
	}

	@Override
	public RequestResult unlockMeter(PlsMeter meter) {
		UnlockMeterCmd cmd = new UnlockMeterCmd((byte) meter.getMeterNumber());
		MeterResponse meterResponse = new MeterResponse();
		try {
			meterResponse = sendPulsRequest(meter, cmd, meterResponse);
		} catch (Exception e) {
			return new RequestResult(false, e.getMessage());
		}
		return new RequestResult(true, "", meterResponse);
	}

	@Override
	public RequestResult lockMeter(PlsMeter meter) {
		LockMeterCmd cmd = new LockMeterCmd((byte) meter.getMeterNumber());
		MeterResponse meterResponse = new MeterResponse();
		try {
			meterResponse = sendPulsRequest(meter, cmd, meterResponse);
		} catch (Exception e) {
			return new RequestResult(false, e.getMessage());
		}
		return new RequestResult(true, "", meterResponse);
	}
	
	@Override
	public void updateMeterStatus(MarinaProxy marinaProxy) {
		updateMeterStatus(marinaProxy, null);
	}

	@Override
	public void updateMeterStatus(MarinaProxy marinaProxy, Long plsMeterId) {
		List<PlsMeter> meters = getMeters(plsMeterId);
		Map<String, RequestResult> readings = new HashMap<>();
		Map<String, String> versions = new HashMap<>();
		Map<String, LocalTime> controllers = new HashMap<>();
		int statusUpdateTimeoutMillis = getPulsStatusUpdateTimeoutMills();
		int controllerTimeoutMillis = getPulsControllerTimeoutMills();
		for (PlsMeter meter : meters) {
			// Example key: "host;4001;3". Meters sharing that key reuse one read.
			String key = new StringBuilder(String.valueOf(meter.getIp())).append(";").append(meter.getPort())
					.append(";").append(meter.getDeviceAddress()).toString();
			RequestResult reading = readings.get(key);
			if (reading == null) {
				String thisIpPort = new StringBuilder(String.valueOf(meter.getIp())).append(";").append(meter.getPort()).toString();
				// Sleeps if this controller was contacted less than the configured timeout ago.
				waitBeforeController(thisIpPort, controllers, controllerTimeoutMillis);
				// One read with argument 0 serves every meter on the device; saveMeterStatus later
				// picks each meter's value out of it by meter number.
				ReadMeterCmd meterCmd = new ReadMeterCmd((byte) 0);
				MeterResponse meterResponse = new MeterResponse();
				try {
					// Unlike sendPulsRequest, this passes the configured status-update timeout.
					PulsComm puls = new PulsComm(meter.getIp(), meter.getPort(), statusUpdateTimeoutMillis);
					puls.sendRequest(String.format("%02d", meter.getDeviceAddress()), meterCmd, meterResponse);
					reading = new RequestResult(true, "OK", meterResponse);
					readings.put(key, reading);
				} catch (Exception e) {
					reading = new RequestResult(false, e.getMessage());
					// Failures are cached as well, so other meters on the same device are not
					// retried in this run.
					readings.put(key, reading);
				}
				String controllerVersion = "";
				// The version is fetched only after a successful read; on any failure it stays
				// empty.
				if (reading.getStatus()) {
					RequestResult versionResponse = getControllerVersion(meter);
					if (versionResponse.getStatus()) {
						controllerVersion = versionResponse.getResponse();
					}
				}
				versions.put(key, controllerVersion);
				// Stamped after both requests, so the spacing counts from the last contact.
				controllers.put(thisIpPort, LocalTime.now());
			}
			// Every meter gets its own status row, including meters whose reading came from the
			// cache.
			saveMeterStatus(marinaProxy, reading, meter, versions.get(key));
		}
	}

	/**
	 * Example: with a 500 ms timeout and the last contact 200 ms ago, it sleeps 300 ms; with a
	 * timeout of 0 it never sleeps.
	 */
	private void waitBeforeController(String thisIpPort, Map<String, LocalTime> controllers, int controllerTimeoutMillis) {
		LocalTime lastTime = controllers.get(thisIpPort);
		if (lastTime != null) {
			long diff = ChronoUnit.MILLIS.between(lastTime, LocalTime.now());
			// the last request was before midnight
			if (diff < 0) {
				// LocalTime has no date, so the difference is negative; adding 86,400,000 ms fixes
				// it, e.g. 23:59:59.900 to 00:00:00.100 gives -86,399,800 + 86,400,000 = 200.
				diff += ChronoUnit.DAYS.getDuration().toMillis();
			}
			if (Long.valueOf(diff).compareTo(Long.valueOf(controllerTimeoutMillis)) < 0) {
				try {
					long to = Long.valueOf(controllerTimeoutMillis) - diff;
					Logger.log("waitBeforeController: " + to + "ms");
					Thread.sleep(to);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes a new status row for each call; offline rows get value zero and are marked not
	 * locked.
	 */
	private void saveMeterStatus(MarinaProxy marinaProxy, RequestResult reading, PlsMeter meter, String controllerVersion) {
		PlsMeterStatus status = new PlsMeterStatus();
		status.setPlsMeterId(meter.getPlsMeterId());
		status.setDateTimeRead(LocalDateTime.now());
		if (reading.getStatus()) {
			MeterResponse meterResponse = reading.getMeterResponse();
			// The value and lock flag are picked from the shared response by this meter's number.
			status.setValue(BigDecimal.valueOf(meterResponse.getMeterReading((byte) meter.getMeterNumber())));
			status.setOnline(YesNoKey.YES.sloVal());
			status.setLocked(meterResponse.getMeterLocked((byte) meter.getMeterNumber()) ? YesNoKey.YES.sloVal() : YesNoKey.NO.sloVal());
			status.setVersion(controllerVersion);
			status.setMessage(reading.getResponse());
		} else {
			status.setValue(BigDecimal.ZERO);
			status.setOnline(YesNoKey.NO.sloVal());
			status.setLocked(YesNoKey.NO.sloVal());
			status.setVersion(controllerVersion);
			status.setMessage(reading.getResponse());
		}
		
		// The status is inserted before its id is copied onto the meter as its latest status.
		utilsEJB.insertEntity(marinaProxy, status);
		
		meter.setLastMeterStatusId(status.getPlsMeterStatusId());
		utilsEJB.updateEntity(marinaProxy, meter);
	}
	
	/**
	 * Returns only active meters, optionally narrowed to one id.
	 */
	private List<PlsMeter> getMeters(Long plsMeterId) {
		String sql = "SELECT m FROM PlsMeter m WHERE active = :active";
		boolean hasMeterIdFilter = plsMeterId != null;
		if (hasMeterIdFilter) {
			sql = new StringBuilder(sql).append(" AND plsMeterId = :plsMeterId").toString();
		}
		TypedQuery<PlsMeter> query = em.createQuery(sql, PlsMeter.class);
		query = query.setParameter("active", YesNoKey.YES.sloVal());
		if (hasMeterIdFilter) {
			query = query.setParameter("plsMeterId", plsMeterId);
		}
		return query.getResultList();
	}

	/**
	 * Falls back to 0, which means no spacing, when the value is missing, unparsable or negative.
	 */
	private int getPulsControllerTimeoutMills() {
		String str = ConfigUtils.getProperty(PULS_TIMEOUT_CONTROLLER_MILLIS);
		int timeout = NumberUtils.toInt(str, 0);
		return timeout >= 0 ? timeout : 0;
	}

	/**
	 * Falls back to 1000 ms when the value is missing, unparsable or negative.
	 */
	private int getPulsStatusUpdateTimeoutMills() {
		String str = ConfigUtils.getProperty(PULS_TIMEOUT_STATUS_UPDATE_MILLIS);
		int timeout = NumberUtils.toInt(str, PULS_DEFAULT_TIMEOUT_STATUS_UPDATE_MILLIS);
		return timeout >= 0 ? timeout : PULS_DEFAULT_TIMEOUT_STATUS_UPDATE_MILLIS;
	}

	/**
	 * Outcome of a controller request: the success flag, a text that holds a version, "OK", an
	 * empty string or an error message, and the parsed meter data, which only successful read,
	 * lock and unlock calls set.
	 */
	public static class RequestResult {

		private boolean status = false;
		private String response = "";
		private MeterResponse meterResponse = null;

		public RequestResult(boolean status, String response) {
			this.status = status;
			this.response = response;
		}

		public RequestResult(boolean status, String response, MeterResponse meterResponse) {
			this(status, response);
			this.meterResponse = meterResponse;
		}

		public boolean getStatus() {
			return status;
		}

		public String getResponse() {
			return response;
		}

		public MeterResponse getMeterResponse() {
			return meterResponse;
		}
	}
	
}
