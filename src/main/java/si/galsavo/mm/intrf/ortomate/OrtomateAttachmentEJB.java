/*
 * Reads meters and their readings from an Ortomate server and maps them to the shared attachment
 * records. Each call resolves the URL, user and password for the given location, opens one
 * ConnectionHelper, and then walks the sites and, for each site, its meters or meter readings.
 * Electricity and water readings fill separate fields of AttachmentData. Readings of any other
 * meter type carry only an id and a date.
 */
package si.galsavo.mm.intrf.ortomate;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.ejb.Stateless;

import si.galsavo.common.utils.ConfigUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.intrf.ortomate.data.MeterReadingsResponse;
import si.galsavo.mm.intrf.ortomate.data.MetersResponse;
import si.galsavo.mm.intrf.ortomate.data.SitesResponse;
import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;

@Stateless
public class OrtomateAttachmentEJB implements OrtomateAttachmentEJBLocal {

	/**
	 * Base property keys. Each is first looked up with a dot and the location id appended, then
	 * bare, so ortomate.url.5 is tried before ortomate.url.
	 */
	private static final String ORTOMATE_URL = "ortomate.url";
	private static final String ORTOMATE_USER = "ortomate.user";
	private static final String ORTOMATE_PASS = "ortomate.pass";

	/**
	 * Exact, case-sensitive values of meterType that decide whether a reading fills the
	 * electricity or the water fields.
	 */
	private static final String METER_TYPE_ELECTRICITY = "Electricity";
	private static final String METER_TYPE_WATER = "Water";

	@Override
	public AttachmentData getAttachmentData(String meterId, String locationId) throws Exception {
		AttachmentData data = null;
		String url = getUrl(locationId);
		Logger.log("getAttachmentData for meter " + meterId + " on location " + StringUtils.emptyIfNull(locationId) + ", url = " + url);
		if (!"".equals(StringUtils.emptyIfNull(meterId))) {
			ConnectionHelper connHelper = new ConnectionHelper(url, getUser(locationId), getPass(locationId), Level.INFO);
			MetersResponse meter = connHelper.getMeter(meterId);
			if (meter.getResult().getMeters().size() > 0) {
				// When the lookup returns several meters, only the site of the first one is used.
				MeterReadingsResponse meterReadings = connHelper.getMeterReadings(meter.getResult().getMeters().get(0).site.code);
				for (MeterReadingsResponse.MeterReadingType meterReading : meterReadings.getResult().getMeterReadings()) {
					if (meterId.equals(meterReading.meter.id)) {
						data = new AttachmentData();
						data.setId(String.valueOf(meterReading.meter.id));
						if (METER_TYPE_ELECTRICITY.equals(meterReading.meter.meterType)) {
							data.setElectricityState(new BigDecimal(meterReading.closeMeter));
							data.setElectricityConsumption(data.getElectricityState());
							data.setElectricityId(data.getId());
						} else if (METER_TYPE_WATER.equals(meterReading.meter.meterType)) {
							data.setWaterState(new BigDecimal(meterReading.closeMeter));
							data.setWaterConsumption(data.getWaterState());
							data.setWaterId(data.getId());
						}
						// The date is the time of this call, not a time taken from the reading.
						data.setDate(LocalDateTime.now());
						break;
					}
				}
			}
		}
		return data;
	}

	@Override
	public List<AttachmentCodebookData> getAttachmentCodebookData(String locationId) throws Exception {
		String url = getUrl(locationId);
		Logger.log("getAttachmentCodebookData " + StringUtils.emptyIfNull(locationId) + ", url = " + url);
		List<AttachmentCodebookData> attachments = new ArrayList<AttachmentCodebookData>();
		AttachmentCodebookData data = null;
		ConnectionHelper connHelper = new ConnectionHelper(url, getUser(locationId), getPass(locationId), Level.INFO);
		SitesResponse sites = connHelper.getSites();

		for (SitesResponse.Site site : sites.getResult().getSites()) {
			MetersResponse meters = connHelper.getMeters(site.code);
			for (MetersResponse.Meter meter : meters.getResult().getMeters()) {
				data = new AttachmentCodebookData();
				data.setCode(String.valueOf(String.valueOf(meter.id)));
				data.setExtId(data.getCode());
				data.setDescription(meter.name);
				data.setPier(site.description);
				attachments.add(data);
			}
		}
		
		return attachments;
	}

	@Override
	public List<AttachmentData> getAllAttachmentData(String locationId) throws Exception {
		String url = getUrl(locationId);
		Logger.log("getAllAttachmentData " + StringUtils.emptyIfNull(locationId) + ", url = " + url);
		List<AttachmentData> attachments = new ArrayList<AttachmentData>();
		AttachmentData data = null;
		ConnectionHelper connHelper = new ConnectionHelper(url, getUser(locationId), getPass(locationId), Level.INFO);
		SitesResponse sites = connHelper.getSites();

		for (SitesResponse.Site site : sites.getResult().getSites()) {
			MeterReadingsResponse meterReadings = connHelper.getMeterReadings(site.code);
			for (MeterReadingsResponse.MeterReadingType meterReading : meterReadings.getResult().getMeterReadings()) {
				data = new AttachmentData();
				data.setId(meterReading.meter.id);
				if (METER_TYPE_ELECTRICITY.equals(meterReading.meter.meterType)) {
					data.setElectricityState(new BigDecimal(meterReading.closeMeter));
					data.setElectricityConsumption(new BigDecimal(meterReading.usage));
					data.setElectricityId(data.getId());
				} else if (METER_TYPE_WATER.equals(meterReading.meter.meterType)) {
					data.setWaterState(new BigDecimal(meterReading.closeMeter));
					data.setWaterConsumption(new BigDecimal(meterReading.usage));
					data.setWaterId(data.getId());
				}
				data.setDate(LocalDateTime.now());
				attachments.add(data);
			}

		}
		return attachments;
	}

	/**
	 * The location-specific property wins, then the global one, then the default. A null
	 * locationId is concatenated as the text null, giving the key ortomate.pass.null.
	 */
	private String getPass(String locationId) {
		return ConfigUtils.getProperty(ORTOMATE_PASS + "." + locationId, ConfigUtils.getProperty(ORTOMATE_PASS, "ortomate"));
	}

	private String getUser(String locationId) {
		return ConfigUtils.getProperty(ORTOMATE_USER + "." + locationId, ConfigUtils.getProperty(ORTOMATE_USER, "ortomate"));
	}

	/**
	 * The URL's final default is the empty string.
	 */
	private String getUrl(String locationId) {
		return ConfigUtils.getProperty(ORTOMATE_URL + "." + locationId, ConfigUtils.getProperty(ORTOMATE_URL, ""));
	}

}
