/*
 * Keeps currency rate lists (Teclist) and their per-currency rates (Tecaj) through JPA, answers
 * rate lookups for a date and currency, and imports middle rates from an online source. A lookup
 * goes from getForeignCurrencyRate to getMiddleRate or getExchangeRate, then to the latest list
 * date on or before the requested date, then to the Tecaj row, and returns rate divided by unit.
 * The import reads a configured URL and picks a parser by a marker inside the URL. Every parser
 * yields CommonRateData whose first element supplies the list date, and from that one auto-created
 * Teclist with its Tecaj rows is inserted. The remaining methods validate and save records and
 * build paged, sorted filter queries for the list screens.
 */
package si.galsavo.mm.ejb.tecaj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.HttpUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.xml.XmlUtil;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.Tecaj;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.entities.VTecaj;
import si.galsavo.mm.enums.NtecajType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.GsonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CommonRateData;
import si.galsavo.mm.utils.data.CroRateData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless session bean, so it holds no per-caller state; all persistent state lives in the
 * database reached through em, and settings are read fresh from settingsEJB on each call.
 */
@Stateless
@LocalBean
public class TecajEJB implements TecajEJBLocal {

	/**
	 * Markers looked for, lower-cased, inside the configured import URL;
	 * getCommonRateDataListFromUrl tests them in this order and the first match picks the parser.
	 */
	private static final String EXCHANGE_RATES_API_URL_ID = "exchangeratesapi";
	private static final String SLOVENIA_URL_ID = "bsi";
	private static final String CROATIA_URL_ID = "hnb";
	
	/**
	 * Container-injected persistence context used for every named and dynamic query here.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the database's current date and time and the generic insert/update of entities.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Source of all configuration flags and currencies read with the false argument throughout.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public BigDecimal getExchangeRate(MarinaProxy marinaProxy, LocalDate datum, String valuta) throws IrmException {
		// A blank currency argument falls back to the configured foreign currency.
		String currency = !StringUtils.isBlank(valuta) ? valuta : settingsEJB.getForeignCurrency(false);
		// Returns 1 when exchange-rate checking is switched off, when no currency is known, or
		// when the currency equals the home currency (trimmed, case-insensitive), so callers can
		// multiply by the result unconditionally.
		if (!settingsEJB.isCheckExchangeRate(false) || StringUtils.isBlank(currency) || 
			StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), currency)) {
			return BigDecimal.ONE;
		}
		// A null date means the database's current date, not the application server's.
		LocalDate date = Objects.nonNull(datum) ? datum : utilsEJB.getCurrentDBLocalDate();
		// Finds the newest exchange-rate (MENJALNISKI) list date on or before the requested date;
		// for a Wednesday request with lists only up to Monday it returns Monday.
		LocalDate lastTecajDate = getLastTecajDateBeforeOrOnDate(NtecajType.MENJALNISKI, date);
		if (Objects.isNull(lastTecajDate)) {
			throwExceptionOnNonExistingExchangeRate(marinaProxy, currency, date);
		} else if (!lastTecajDate.isEqual(date) && !settingsEJB.isUseExchangeRateOnLastKnownDateWhenNonCurrent(false)) {
			throwExceptionOnNonExistingExchangeRate(marinaProxy, currency, date);
		}
		// The list date may exist while this currency has no row on it, hence the second null
		// check below.
		Tecaj exchangeRate = getTecaj(NtecajType.MENJALNISKI, currency, lastTecajDate);
		if (Objects.isNull(exchangeRate)) {
			throwExceptionOnNonExistingExchangeRate(marinaProxy, currency, date);
		}
		// Rates are stored per unit count, so a rate of 7.5 for 100 units yields the per-unit
		// value 7.5 / 100 = 0.075.
		return CommonUtils.divide(exchangeRate.getTecaj(), exchangeRate.getEnota());
	}

	/**
	 * Always throws; the message is localised through the proxy when one is given.
	 */
	private void throwExceptionOnNonExistingExchangeRate(MarinaProxy marinaProxy, String currency, LocalDate date) throws InternalException {
		throw new InternalException(getErrorOnNonExistingExchangeRate(marinaProxy, currency, date));
	}
	
	private String getErrorOnNonExistingExchangeRate(MarinaProxy marinaProxy, String currency, LocalDate date) {
		// The date is formatted in the short localised style, using the proxy's locale or the JVM
		// default locale when no proxy is passed.
		return CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "EXCHANGE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED", currency, 
				DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(Objects.nonNull(marinaProxy) ? marinaProxy.getLocale() : Locale.getDefault()).format(date));
	}
	
	@Override
	public BigDecimal getMiddleRate(MarinaProxy marinaProxy, LocalDate datum, String valuta) throws IrmException {
		String currency = !StringUtils.isBlank(valuta) ? valuta : settingsEJB.getForeignCurrency(false);
		if (!settingsEJB.isCheckMiddleRate(false) || StringUtils.isBlank(currency) || 
			StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), currency)) {
			return BigDecimal.ONE;
		}
		LocalDate date = Objects.nonNull(datum) ? datum : utilsEJB.getCurrentDBLocalDate();
		LocalDate lastTecajDate = getLastTecajDateBeforeOrOnDate(NtecajType.SREDNJI, date);
		if (Objects.isNull(lastTecajDate)) {
			throwExceptionOnNonExistingMiddleRate(marinaProxy, currency, date);
		} else if (!lastTecajDate.isEqual(date) && !settingsEJB.isUseMiddleRateOnLastKnownDateWhenNonCurrent(false)) {
			throwExceptionOnNonExistingMiddleRate(marinaProxy, currency, date);
		}
		Tecaj middleRate = getTecaj(NtecajType.SREDNJI, currency, lastTecajDate);
		if (Objects.isNull(middleRate)) {
			throwExceptionOnNonExistingMiddleRate(marinaProxy, currency, date);
		}
		return CommonUtils.divide(middleRate.getTecaj(), middleRate.getEnota());
	}
	
	private void throwExceptionOnNonExistingMiddleRate(MarinaProxy marinaProxy, String currency, LocalDate date) throws InternalException {
		throw new InternalException(getErrorOnNonExistingMiddleRate(marinaProxy, currency, date));
	}
	
	private String getErrorOnNonExistingMiddleRate(MarinaProxy marinaProxy, String currency, LocalDate date) {
		return CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "MIDDLE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED", currency, 
				DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(Objects.nonNull(marinaProxy) ? marinaProxy.getLocale() : Locale.getDefault()).format(date));
	}
	
	/**
	 * Returns null when no list of this type exists on or before the date, which the callers turn
	 * into an error.
	 */
	private LocalDate getLastTecajDateBeforeOrOnDate(NtecajType ntecajType, LocalDate datum) {
		TypedQuery<LocalDate> query = em.createNamedQuery("Tecaj.getMaxDatumByNtecajAndDatum", LocalDate.class);
		query.setParameter("ntecaj", ntecajType.getCode());
		query.setParameter("datum", datum);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Tecaj getTecaj(NtecajType ntecajType, String nValuta, LocalDate datum) {
		TypedQuery<Tecaj> query = em.createNamedQuery("Tecaj.getAllByNvalutaNtecajAndDatum", Tecaj.class); 
		query.setParameter("nvaluta", nValuta);
		query.setParameter("ntecaj", ntecajType.getCode());
		query.setParameter("datum", datum);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public BigDecimal getDefaultForeignCurrencyRateWithoutException() {
		return getForeignCurrencyRateWithoutException(null, null);
	}
	
	@Override
	public CurrencyRateData getForeignCurrencyRateDataWithoutException(LocalDate date, String currencyCode) {
		BigDecimal rate = getForeignCurrencyRateWithoutException(date, currencyCode);
		return new CurrencyRateData(currencyCode, rate);
	}

	@Override
	public BigDecimal getForeignCurrencyRateWithoutException(LocalDate date, String currencyCode) {
		BigDecimal foreignCurrencyRate = null;
		try {
			foreignCurrencyRate = getForeignCurrencyRate(null, date, currencyCode);
		} catch (IrmException e) {
			foreignCurrencyRate = BigDecimal.ONE;
		}
		return foreignCurrencyRate;
	}
	
	private BigDecimal getForeignCurrencyRate(MarinaProxy marinaProxy, LocalDate date, String currencyCode) throws IrmException {
		// The conversion setting decides the rate type: SREDNJI selects the middle rate, any other
		// code the exchange rate.
		NtecajType tecajType = NtecajType.fromCode(settingsEJB.getPreracun(false));
		if (tecajType == NtecajType.SREDNJI) {
			return getMiddleRate(marinaProxy, date, currencyCode);
		} else {
			return getExchangeRate(marinaProxy, date, currencyCode);
		}
	}

	@Override
	public BigDecimal getForeignPriceFromHomePrice(BigDecimal homePrice, BigDecimal currencyRate) {
		if (NumberUtils.isBiggerThan(currencyRate, BigDecimal.ZERO)) {
			return NumberUtils.zeroIfNull(homePrice).divide(currencyRate, 10, RoundingMode.HALF_EVEN);
		}
		// A rate that is null, zero or negative leaves the price unconverted rather than dividing
		// by it.
		return NumberUtils.zeroIfNull(homePrice);	
	}

	@Override
	public Long insertTecaj(MarinaProxy marinaProxy, Tecaj tecaj) {
		utilsEJB.insertEntity(marinaProxy, tecaj);
		return tecaj.getIdTecaj();
	}

	/**
	 * Builds a Tecaj from loose values for the online import and hands it to the public insert.
	 */
	private void insertTecaj(MarinaProxy marinaProxy, Long idTecajneListe, String ntecaj, LocalDate datum, String nvaluta, BigDecimal enota, BigDecimal tecaj) {
		Tecaj tecajObj = new Tecaj();
		tecajObj.setIdTecajneListe(idTecajneListe);
		tecajObj.setNtecaj(NtecajType.SREDNJI.getCode());
		tecajObj.setDatum(datum);
		tecajObj.setNvaluta(nvaluta);
		tecajObj.setEnota(enota);
		tecajObj.setTecaj(tecaj);
		insertTecaj(marinaProxy, tecajObj);
	}
	
	@Override
	public void updateTecaj(MarinaProxy marinaProxy, Tecaj tecaj) {
		utilsEJB.updateEntity(marinaProxy, tecaj);
	}
	
	@Override
	public void checkAndInsertOrUpdateTecaj(MarinaProxy marinaProxy, Tecaj record) throws CheckException {
		checkTecaj(marinaProxy, record);	
		if (Objects.isNull(record.getIdTecaj())) {
			insertTecaj(marinaProxy, record);
		} else {
			updateTecaj(marinaProxy, record);
		}
	}
	
	/**
	 * Checks required fields in a fixed order and reports only the first missing one as a
	 * translated message; needs a non-null proxy for the translations.
	 */
	private void checkTecaj(MarinaProxy marinaProxy, Tecaj record) throws CheckException {
		if (Objects.isNull(record.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if (Objects.isNull(record.getNvaluta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CURRENCY_NS")));
		}
		if (Objects.isNull(record.getNtecaj())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if (Objects.isNull(record.getTecaj())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RATE_NS")));
		}
		if (Objects.isNull(record.getEnota())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("UNIT_NS")));
		}
	}
	
	@Override
	public Long insertTecList(MarinaProxy marinaProxy, Teclist teclist) {
		teclist.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		teclist.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		setCalculatedDateFieldsForTeclist(teclist);
		utilsEJB.insertEntity(marinaProxy, teclist);
		return teclist.getIdTecajneListe();
	}
	
	@Override
	public void updateTecList(MarinaProxy marinaProxy, Teclist teclist) {
		teclist.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		teclist.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, teclist);
	}
	
	@Override
	public void checkAndInsertOrUpdateTeclist(MarinaProxy marinaProxy, Teclist record) throws CheckException {
		checkTeclist(marinaProxy, record);	
		if (Objects.isNull(record.getIdTecajneListe())) {
			insertTecList(marinaProxy, record);
			createTeclistTecajRecordsFromLastKnownTeclist(marinaProxy, record);
		} else {
			updateTecList(marinaProxy, record);
		}
	}

	/**
	 * Copies each rate of the list returned by the named query into the given list, skipping
	 * currencies the given list already holds, so calling it again adds no duplicates.
	 */
	public void createTeclistTecajRecordsFromLastKnownTeclist(MarinaProxy marinaProxy, Teclist teclist) {	
		if(Objects.isNull(teclist)) {
			return;
		}
		// The named query is run with getSingleResult, so it is expected to return exactly one
		// row, possibly a null id.
		Long lastId = em.createNamedQuery("Teclist.getLastTeclistIdByDatumAndNtecaj", Long.class).setParameter("datum", teclist.getDatum()).setParameter("ntecaj", teclist.getNtecaj()).getSingleResult();
		if(Objects.nonNull(lastId)) {
			List<Tecaj> tecajList = em.createNamedQuery("Tecaj.getByIdTecajneListe", Tecaj.class).setParameter("idTecajneListe", lastId).getResultList();
			for (Tecaj item : tecajList) {
				Tecaj existingTecaj = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Tecaj.getByIdTecajneListeAndNvaluta", Tecaj.class).setParameter("idTecajneListe", teclist.getIdTecajneListe()).setParameter("nvaluta", item.getNvaluta()));
 				if(Objects.isNull(existingTecaj)) {
					// The copy gets a cleared id so it is inserted as a new row, and takes the
					// target list's id and date.
					Tecaj tecaj = new Tecaj(item);
					tecaj.setIdTecaj(null);
					tecaj.setIdTecajneListe(teclist.getIdTecajneListe());
					tecaj.setDatum(teclist.getDatum());
					insertTecaj(marinaProxy, tecaj);
				}
			}
		}	
	}
	
	/**
	 * Requires date and type, and rejects a second list with the same date and type.
	 */
	private void checkTeclist(MarinaProxy marinaProxy, Teclist record) throws CheckException {
		if (Objects.isNull(record.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if (Objects.isNull(record.getNtecaj())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if (countOtherTecListByDatumAndNtecaj(record) > 0) {
			throw new CheckException(marinaProxy.getTranslation("CURRENCY_RATE_LIST_ALREADY_EXISTS"));
		}
	}
	
	/**
	 * For a new record every list with that date and type counts; for an existing one its own row
	 * is excluded so saving it unchanged passes.
	 */
	private Long countOtherTecListByDatumAndNtecaj(Teclist record) {
		if (Objects.isNull(record.getIdTecajneListe())) {
			return countTecListByDatumAndNtecaj(record.getDatum(), record.getNtecaj());
		}
		TypedQuery<Long> query = em.createQuery("SELECT COUNT(S) FROM Teclist S WHERE S.datum = :datum AND S.ntecaj = :ntecaj AND S.idTecajneListe <> :idTecajneListe", Long.class);
		query.setParameter("datum", record.getDatum());
		query.setParameter("ntecaj", record.getNtecaj());
		query.setParameter("idTecajneListe", record.getIdTecajneListe());
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	private void setCalculatedDateFieldsForTeclist(Teclist teclist) {
		// Without a creation timestamp the hour and minute stay unset.
		if (teclist.getDatumKreiranja() == null) {
			return;
		}
		teclist.setUra(teclist.getDatumKreiranja().getHour());
		teclist.setMinuta(teclist.getDatumKreiranja().getMinute());
	}
	
	/**
	 * Creates and inserts a list header only; rates are added by the caller with the returned
	 * list's id.
	 */
	private Teclist insertTeclistOnDateAndForRate(MarinaProxy marinaProxy, LocalDate datum, String ntecaj, String autoCreate) {
		Teclist teclist = new Teclist();
		teclist.setDatum(datum);
		teclist.setNtecaj(ntecaj);
		teclist.setAutoCreate(autoCreate);
		insertTecList(marinaProxy, teclist);
		return teclist;
	}
	
	@Override
	public Long countTecListByDatumAndNtecaj(LocalDate datum, String ntecaj) {	
		TypedQuery<Long> query = em.createNamedQuery("Teclist.countAllByDatumAndNtecaj", Long.class);
		query.setParameter("datum", datum);
		query.setParameter("ntecaj", ntecaj);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public void readAndImportOnlineMiddleRates(MarinaProxy marinaProxy) {
		// No configured URL means the import is switched off.
		String middleRateImportUrl = settingsEJB.getMiddleRateImportUrlAddress(false);
		if (StringUtils.isBlank(middleRateImportUrl)) {
			return;
		}
		List<CommonRateData> commonRateDataList = getCommonRateDataListFromUrl(middleRateImportUrl);
		if (Utils.isNullOrEmpty(commonRateDataList)) {
			return;
		}
		// The first parsed element carries the rate date for the whole batch.
		LocalDate middleRateDate = commonRateDataList.get(0).getDate();
		// A middle-rate list already present for that date stops the import, so repeated runs on
		// the same day insert nothing.
		if (countTecListByDatumAndNtecaj(middleRateDate, NtecajType.SREDNJI.getCode()) > 0) {
			return;
		}
		insertMiddleRatesFromCommonRateDataList(marinaProxy, commonRateDataList);
	}
		
	/**
	 * Matching is case-insensitive and tested in the order of the constants; a URL with no marker
	 * yields null, which the caller treats as nothing to import.
	 */
	private List<CommonRateData> getCommonRateDataListFromUrl(String url) {
		if (url.toLowerCase().contains(EXCHANGE_RATES_API_URL_ID)) {
			return tryToGetCommonRateDataFromExchangeRatesApi(url);
		} else if (url.toLowerCase().contains(SLOVENIA_URL_ID)) {
			return tryToGetCommonRateDataForSlovenia(url);
		} else if (url.toLowerCase().contains(CROATIA_URL_ID)) {
			return tryToGetCommonRateDataForCroatia(url);
		}
		return null;
	}
	
	/**
	 * Any failure while fetching or parsing is logged and reported as null, so a broken source
	 * never aborts the caller.
	 */
	private List<CommonRateData> tryToGetCommonRateDataFromExchangeRatesApi(String url) {
		try {
			return getCommonRateDataFromExchangeRatesApi(url);			
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}
	
	private List<CommonRateData> getCommonRateDataFromExchangeRatesApi(String url) throws IOException {
		String urlString = getWholeUrlStringFromBaseUrlForExchangeRatesApi(url);
		// The raw JSON response is also written to a file in the log directory for inspection.
		JsonObject jsonObject = GsonUtils.getJsonObjectFromUrl(urlString);
		FileUtils.writeStringToFile(jsonObject.toString(), "ExchangeRate.json", ConfigUtils.getLogPath());
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		LocalDate rateDate = LocalDate.parse(jsonObject.get("date").getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		// A rate date older than today's database date is moved up to today, so the batch date is
		// never in the past.
		LocalDate actualRateDate = rateDate.isBefore(currentDate) ? currentDate : rateDate;
		JsonObject ratesObject = jsonObject.get("rates").getAsJsonObject();
		Set<Map.Entry<String, JsonElement>> rates = ratesObject.entrySet();
		List<CommonRateData> commonRateDataList= new LinkedList<>();
		String homeCurrency = settingsEJB.getHomeCurrency(false);
		for (Map.Entry<String, JsonElement> rate : rates) {
			String currencyCode = rate.getKey();
			// The home currency is skipped because its rate against itself is meaningless.
			if (StringUtils.areTrimmedStrEql(currencyCode, homeCurrency)) {
				continue;
			}
			BigDecimal currencyRate = rate.getValue().getAsBigDecimal();
			// The response lists foreign units per one home unit, so the inverse gives home units
			// per foreign unit: a value of 0.5 becomes 2.
			BigDecimal currencyRateInversed = getInversedRate(currencyRate);
			CommonRateData commonRateData = new CommonRateData(actualRateDate, currencyCode, currencyRateInversed);
			commonRateDataList.add(commonRateData);
		}
		return commonRateDataList;
	}
	
	private String getWholeUrlStringFromBaseUrlForExchangeRatesApi(String baseUrl) {
		// Produces base + "/latest?base=" + home currency, adding the slash only when the base
		// lacks one.
		StringBuilder urlBuilder = new StringBuilder(baseUrl);
		if (!baseUrl.endsWith("/")) {
			urlBuilder.append("/");
		}
		urlBuilder.append("latest?base=").append(settingsEJB.getHomeCurrency(false));
		return urlBuilder.toString();
	}
	
	/**
	 * Failures are logged and turned into null, like the other URL-based parser.
	 */
	private List<CommonRateData> tryToGetCommonRateDataForSlovenia(String url) {
		try {
			return getCommonRateDataForSlovenia(url);			
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}
	
	/**
	 * Streams the XML and records only two element kinds; the list's first element should come
	 * from the list element so that it supplies the date.
	 */
	private List<CommonRateData> getCommonRateDataForSlovenia(String url) throws IrmException, XMLStreamException, MalformedURLException, IOException {
		XMLStreamReader xmlReader = XmlUtil.getXMLStreamReaderFromUrl(url);
		List<CommonRateData> commonRateDataList = new LinkedList<>();
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		while (xmlReader.hasNext()) {
			if (xmlReader.getEventType() == XMLStreamReader.START_ELEMENT) {
				// A list element adds an entry with only the current database date and no
				// currency; the importer later skips it because its currency is null.
				if (xmlReader.getLocalName().equals("tecajnica")) {
					CommonRateData commonRateData = new CommonRateData();
					commonRateData.setDate(currentDate);
					commonRateDataList.add(commonRateData);
				} else if (xmlReader.getLocalName().equals("tecaj")) {
					CommonRateData commonRateData = new CommonRateData();
					commonRateData.setCurrency(xmlReader.getAttributeValue(null, "oznaka"));
					// getElementText moves the reader to the matching end element, so the next()
					// below continues after this rate.
					String value = xmlReader.getElementText();
					// A blank value becomes zero, which getInversedRate keeps at zero instead of
					// dividing by it.
					BigDecimal middleRate = StringUtils.isBlank(value) ? BigDecimal.ZERO : new BigDecimal(value);
					commonRateData.setMiddleRate(getInversedRate(middleRate));
					commonRateDataList.add(commonRateData);
				}
			}
			xmlReader.next();
		}
		return commonRateDataList;
	}
	
	/**
	 * Null or zero gives zero rather than a division by zero; otherwise 1 / rate, e.g. 0.5 gives
	 * 2.
	 */
	private BigDecimal getInversedRate(BigDecimal rate) {
		if (NumberUtils.isEmptyOrZero(rate)) {
			return BigDecimal.ZERO;
		}
		return CommonUtils.divide(BigDecimal.ONE, rate);
	}
	
	private List<CommonRateData> tryToGetCommonRateDataForCroatia(String url) {
		// Unlike the other parsers this one has no catch, and an empty or unreadable page gives an
		// empty list.
		List<CroRateData> croRateDataList = getCroRateDataListFromUrl(url);
		if (Utils.isNullOrEmpty(croRateDataList)) {
			return Collections.emptyList();
		}
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		List<CommonRateData> commonRateDataList = new LinkedList<>();
		for (CroRateData croRateData : croRateDataList) {
			// As with the other source, an application date before today is replaced by today.
			LocalDate rateChangeDate = croRateData.getDatumPrimjene().isBefore(currentDate) ? currentDate : croRateData.getDatumPrimjene();
			// The middle rate is taken as published, without inversion.
			CommonRateData commonRateData = new CommonRateData(rateChangeDate, croRateData.getOznakaValute(), croRateData.getSrednjiTecaj());
			commonRateDataList.add(commonRateData);
		}
		return commonRateDataList;
	}
	
	private List<CroRateData> getCroRateDataListFromUrl(String url) {
		String ratePageContent = HttpUtils.getPageContentInStringFromUrl(url);
		if (StringUtils.isBlank(ratePageContent)) {
			return Collections.emptyList();
		}
		return getCroRateDataListFromRatePageContent(ratePageContent);
	}
	
	private List<CroRateData> getCroRateDataListFromRatePageContent(String ratePageContent) {
		// The page is line-based: the first line is the header, each further line one currency.
		String[] ratePageContentLines = ratePageContent.split("\\n");
		List<CroRateData> croRateDataList = new ArrayList<>(ratePageContentLines.length);
		CroRateData mainCroRateData = getMainCroRateDataEntryFromHeader(ratePageContentLines[0]);
		// Starts at 1 to skip the header, and copies the header's list number and dates onto every
		// currency line.
		for (int i = 1; i < ratePageContentLines.length; i++) {
			CroRateData croRateData = getCroRateDataFromRatePageContentLine(ratePageContentLines[i]);
			croRateData.setBrojTecajnice(mainCroRateData.getBrojTecajnice());
			croRateData.setDatumIzrade(mainCroRateData.getDatumIzrade());
			croRateData.setDatumPrimjene(mainCroRateData.getDatumPrimjene());
			croRateDataList.add(croRateData);
		}
		return croRateDataList;
	}
	
	private CroRateData getMainCroRateDataEntryFromHeader(String header) {
		// header: list number (3 chars), creation date (8 chars), application date (8 chars)
		CroRateData mainCroRateData = new CroRateData();
		// Fixed positions: characters 0–2 are the list number, 3–10 the creation date and 11–18
		// the application date, both as ddMMyyyy.
		String brojTecajniceStr = header.substring(0, 3);
		mainCroRateData.setBrojTecajnice(brojTecajniceStr);
		DateTimeFormatter croDateFormatter = DateTimeFormatter.ofPattern("ddMMyyyy");
		String datumIzradeStr = header.substring(3, 11);
		mainCroRateData.setDatumIzrade(LocalDate.parse(datumIzradeStr, croDateFormatter));
		String datumPrimjeneStr = header.substring(11, 19);
		mainCroRateData.setDatumPrimjene(LocalDate.parse(datumPrimjeneStr, croDateFormatter));	
		return mainCroRateData;
	}
	
	private CroRateData getCroRateDataFromRatePageContentLine(String ratePageContentLine) {
		CroRateData croRateData = new CroRateData();
		// Tokens are split on whitespace; a first token like "ABCXYZ100" gives code "ABC",
		// currency "XYZ" and unit count "100".
		String[] rateDataGroup = ratePageContentLine.split("\\s+");
		String currencyData = rateDataGroup[0];
		croRateData.setSifraValute(currencyData.substring(0, 3));
		croRateData.setOznakaValute(currencyData.substring(3, 6));
		croRateData.setBrojJedinica(currencyData.substring(6));
		// Decimal commas become points before parsing, e.g. "7,53" becomes 7.53; tokens 1 to 3 are
		// the buying, middle and selling rates.
		String kupovniTecajFormatted = rateDataGroup[1].replaceAll(",", ".");
		croRateData.setKupovniTecaj(new BigDecimal(kupovniTecajFormatted));
		String srednjiTecajFormatted = rateDataGroup[2].replaceAll(",", ".");
		croRateData.setSrednjiTecaj(new BigDecimal(srednjiTecajFormatted));
		String prodajniTecajFormatted = rateDataGroup[3].replaceAll(",", ".");
		croRateData.setProdajniTecaj(new BigDecimal(prodajniTecajFormatted));
		return croRateData;
	}

	private void insertMiddleRatesFromCommonRateDataList(MarinaProxy marinaProxy, List<CommonRateData> commonRateDataList) {
		LocalDate middleRateDate = commonRateDataList.get(0).getDate();
		// The list header is inserted without a proxy and is marked as auto-created.
		Teclist newTeclist = insertTeclistOnDateAndForRate(null, middleRateDate, NtecajType.SREDNJI.getCode(), YesNoKey.YES.engVal());
		for (CommonRateData data : commonRateDataList) {
			// Entries without a currency, such as the date-only list entry, are skipped.
			if (data.getCurrency() == null) {
				continue;
			}
			Nnvalute currency = getActiveCurrencyByOznaka(data.getCurrency());
			// Only currencies that are active in Nnvalute are imported; others are dropped
			// silently.
			if (currency == null) {
				continue;
			}
			// Each imported rate is stored for one unit, so lookups divide by 1.
			insertTecaj(marinaProxy, newTeclist.getIdTecajneListe(), NtecajType.SREDNJI.getCode(), middleRateDate, currency.getOznaka(), BigDecimal.ONE, data.getMiddleRate());
		}
	}
	
	private Nnvalute getActiveCurrencyByOznaka(String oznaka) {
		TypedQuery<Nnvalute> query = em.createNamedQuery("Nnvalute.getActiveByOznaka", Nnvalute.class);
		query.setParameter("oznaka", oznaka);
		// When several active rows share a code, the first one returned is used.
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Long getTeclistFilterResultsCount(MarinaProxy marinaProxy, Teclist recordFilterData) {
		// The count and the page query share one WHERE clause, so totals and pages stay
		// consistent.
		String queryStr = createQueryStringWithoutSortConditionForTeclist(recordFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForTeclist(marinaProxy, Long.class, recordFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Teclist> getTeclistFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Teclist recordFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getTeclistSortCriteria(marinaProxy, "S", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForTeclist(recordFilterData, false) + sortCriteria;
		TypedQuery<Teclist> query = setParametersAndReturnQueryForTeclist(marinaProxy, Teclist.class, recordFilterData, queryStr);
		// Passing -1 for both start and count returns all rows without paging.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForTeclist(Teclist recordFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(S) FROM Teclist S ");
		} else {
			queryBuilder.append("SELECT S FROM Teclist S ");
		}
		// An always-true condition lets every optional filter be appended with a leading AND.
		queryBuilder.append("WHERE S.idTecajneListe IS NOT NULL ");
		if (Objects.nonNull(recordFilterData.getDateFrom())) {
			queryBuilder.append("AND S.datum >= :dateFrom ");
		}
		if (Objects.nonNull(recordFilterData.getDateTo())) {
			queryBuilder.append("AND S.datum <= :dateTo ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters that createQueryStringWithoutSortConditionForTeclist added; the
	 * two null checks must stay in step, or JPA rejects a missing or unknown parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForTeclist(MarinaProxy marinaProxy, Class<T> targetClass, Teclist recordFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(recordFilterData.getDateFrom())) {
			query.setParameter("dateFrom", recordFilterData.getDateFrom());
		}
		if (Objects.nonNull(recordFilterData.getDateTo())) {
			query.setParameter("dateTo", recordFilterData.getDateTo());
		}
		return query;
	}
	
	private String getTeclistSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// No sort state given means sorting on datum with the flag false.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idTecajneListe", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idTecajneListe", propertiesSortStates);
	}
	
	@Override
	public Long getTecajFilterResultsCount(MarinaProxy marinaProxy, VTecaj recordFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForTecaj(recordFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForTecaj(marinaProxy, Long.class, recordFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VTecaj> getTecajFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VTecaj recordFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getTecajSortCriteria(marinaProxy, "S", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForTecaj(recordFilterData, false) + sortCriteria;
		TypedQuery<VTecaj> query = setParametersAndReturnQueryForTecaj(marinaProxy, VTecaj.class, recordFilterData, queryStr);
		// Both branches enrich the rows with currency details before returning them.
		if (startIndex == -1 && count == -1) {
			return updateCalculatedFieldsForTecaj(query.getResultList());
		} else {
			return updateCalculatedFieldsForTecaj(query.setFirstResult(startIndex).setMaxResults(count).getResultList());
		}
	}
	
	/**
	 * Loads the active currencies once and matches each row by code, copying description and code;
	 * rows with no currency or no active match stay unchanged.
	 */
	private List<VTecaj> updateCalculatedFieldsForTecaj(List<VTecaj> list) {		
		List<Nnvalute> valuteList = em.createNamedQuery("Nnvalute.getAllActive", Nnvalute.class).getResultList();
		for(VTecaj item : list) {
			if(Objects.nonNull(item.getNvaluta())) {	
				Nnvalute record = valuteList.stream().filter(d -> d.getOznaka().equals(item.getNvaluta())).findFirst().orElse(null);
				if(Objects.nonNull(record)) {
					item.setOpis(record.getOpis());
					item.setSifra(record.getSifra());
				}
			}
		}
		return list;
	}
	
	private String createQueryStringWithoutSortConditionForTecaj(VTecaj recordFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(S) FROM VTecaj S ");
		} else {
			queryBuilder.append("SELECT S FROM VTecaj S ");
		}
		// Same always-true anchor as the list query; the only optional filter is the parent list
		// id.
		queryBuilder.append("WHERE S.idTecaj IS NOT NULL ");
		if (Objects.nonNull(recordFilterData.getIdTecajneListe())) {
			queryBuilder.append("AND S.idTecajneListe = :idTecajneListe ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForTecaj(MarinaProxy marinaProxy, Class<T> targetClass, VTecaj recordFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass); 
		// Must match the condition added in createQueryStringWithoutSortConditionForTecaj, which
		// also checks for a non-null list id.
		if (Objects.nonNull(recordFilterData.getIdTecajneListe())) {
			query.setParameter("idTecajneListe", recordFilterData.getIdTecajneListe());
		}
		return query;
	}
	
	private String getTecajSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// No sort state given means sorting on sortid with the flag true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sortid", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idTecajneListe", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idTecajneListe", propertiesSortStates);
	}
	
}
