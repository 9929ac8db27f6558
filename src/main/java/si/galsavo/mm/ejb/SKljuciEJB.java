/*
 * Hands out document numbers from stored counters. Each key has a row with a running value and an
 * optional prefix, suffix and format, and it can also have one row per year that keeps its own
 * value. A caller asks for a value on a date. The key is uppercased and looked up, then it is
 * either created with the value 1 or read; a marina setting and the key's shouldReset flag choose
 * between the running counter and the year row. The value returned is the one stored before the
 * step, and when asked to, the method moves the stored value by the step and merges and flushes it
 * at once. Placeholders in the prefix and suffix are filled from the location, computer, device
 * and date, and the number is padded or formatted before being wrapped in them.
 */
package si.galsavo.mm.ejb;

import java.util.Date;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.SKljuci;
import si.galsavo.mm.entities.SKljuciLeto;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SKljuciCounter;

@Stateless
public class SKljuciEJB implements SKljuciEJBLocal{
	
	/**
	 * Used for the merge and flush that write a changed counter straight away, and for the named
	 * query on year rows.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public SKljuci insertNewSkljuci(MarinaProxy marinaProxy, String idkljuc, String predpona, String pripona, boolean incrementCounter) {
		SKljuci sKljuciNew = new SKljuci();
		sKljuciNew.setIdkljuc(idkljuc.toUpperCase());
		sKljuciNew.setStevec(incrementCounter ? 2L : 1L);
		sKljuciNew.setPredpona(predpona);
		sKljuciNew.setPripona(pripona);
		sKljuciNew.setTip("1");
		sKljuciNew.setViden(1);
		utilsEJB.insertEntity(marinaProxy, sKljuciNew);
		return sKljuciNew;
	}
	
	@Override
	public void insertNewSKljuciLeto(MarinaProxy marinaProxy, String idkljuc, String leto, boolean incrementCounter) {
		SKljuciLeto sKljuciLetoNew = new SKljuciLeto();
		sKljuciLetoNew.setIdkljuc(idkljuc.toUpperCase());
		sKljuciLetoNew.setLeto(leto);
		sKljuciLetoNew.setStevec(incrementCounter ? 2L : 1L);
		utilsEJB.insertEntity(marinaProxy, sKljuciLetoNew);
	}
	
	@Override
	public SKljuciCounter getAndIncrementLocationCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, String docElectronicDevice){
		return getLocationCounterOnDate(marinaProxy, idkljuc, date, true, docElectronicDevice);
	}
	
	@Override
	public SKljuciCounter getLocationCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, boolean incrementCounter, String docElectronicDevice){
		return getCounterOnDate(marinaProxy, getKeyIdForDocumentByLocation(marinaProxy, idkljuc), date, incrementCounter, docElectronicDevice);
	}
	
	@Override
	public SKljuciCounter getCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, Boolean incrementCounter){
		return getCounterOnDate(marinaProxy, idkljuc, date, incrementCounter, null);
	}
	
	@Override
	public SKljuciCounter getCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, Boolean incrementCounter, String docElectronicDevice){
		// The default suffix "/YY" only matters when the key does not exist yet. It is then stored
		// raw, and on the returned value it becomes a slash followed by the two-digit year.
		return getCounterOnDate(marinaProxy, idkljuc, date, incrementCounter, null, "/YY", docElectronicDevice);
	}
	
	@Override
	public SKljuciCounter getCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, Boolean incrementCounter, String defaultPredpona, String defaultPripona, String docElectronicDevice){
		if(StringUtils.isBlank(idkljuc) || Objects.isNull(date)){
			return null;
		}
		SKljuci sKljuci = utilsEJB.findEntity(SKljuci.class, idkljuc.toUpperCase());
		if(Objects.nonNull(sKljuci)){
			return getCounterValueFromExistingCounter(marinaProxy, sKljuci, date, incrementCounter, 1, defaultPredpona, defaultPripona, docElectronicDevice);
		}else{
			return insertSKljuciAndSKljuciLetoAndReturnCounterValue(marinaProxy, idkljuc, date, incrementCounter, defaultPredpona, defaultPripona, docElectronicDevice);
		}
	}
	
	@Override
	public Long getCounter(MarinaProxy marinaProxy, String idKljuc, int incrementBy, boolean incrementCounter) {
		SKljuci sKljuci = utilsEJB.findEntity(SKljuci.class, idKljuc.toUpperCase());
		if(Objects.isNull(sKljuci)){
			sKljuci = insertNewSkljuci(marinaProxy, idKljuc, null, null, false);
		}
		return getCounterFromSKljuci(marinaProxy, sKljuci, incrementCounter, incrementBy);
	}
	
	@Override
	public SKljuciCounter getSKljuciCounter(MarinaProxy marinaProxy, String idKljuc, int incrementBy, boolean incrementCounter) {
		SKljuci sKljuci = utilsEJB.findEntity(SKljuci.class, idKljuc.toUpperCase());
		if(Objects.isNull(sKljuci)){
			sKljuci = insertNewSkljuci(marinaProxy, idKljuc, null, null, false);
		}
		Date date = utilsEJB.getCurrentDBDate();
		String predpona = replaceCounterTagsWithValues(marinaProxy, date, sKljuci.getPredpona(), null);
		String pripona = replaceCounterTagsWithValues(marinaProxy, date, sKljuci.getPripona(), null);
		Long sKljuciLetoCounterValue = getCounterFromSKljuci(marinaProxy, sKljuci, incrementCounter, incrementBy);
		return getCounterStringValueWithPredponaAndPripona(sKljuci.getIdkljuc(), sKljuciLetoCounterValue, predpona, pripona, sKljuci.getFormat());
	}
	
	private SKljuciCounter getCounterValueFromExistingCounter(MarinaProxy marinaProxy, SKljuci sKljuci, Date date, Boolean incrementCounter, int incrementBy, 
			String defaultPredpona, String defaultPripona, String docElectronicDevice){
		// The year row is chosen by the four-digit year of the given date, not of today.
		String leto = FormatUtils.formatDateByPattern(date, "yyyy");
		String predpona = replaceCounterTagsWithValues(marinaProxy, date, sKljuci.getPredpona(), docElectronicDevice);
		String pripona = replaceCounterTagsWithValues(marinaProxy, date, sKljuci.getPripona(), docElectronicDevice);
		Long sKljuciLetoCounterValue = null;
		boolean continuousNumbering = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_CONTINUOUS_NUMBERING_FOR_DOCUMENTS, false);
		// With continuous numbering on, the single running value on the key is used unless the key
		// asks to reset. Otherwise each year counts on its own.
		if(continuousNumbering && !sKljuci.shouldReset()){
			sKljuciLetoCounterValue = getCounterFromSKljuci(marinaProxy, sKljuci, incrementCounter, incrementBy);
		} else {
			sKljuciLetoCounterValue = getCounterFromSKljuciLetoByIdKljucAndLeto(marinaProxy, sKljuci.getIdkljuc(), leto, incrementCounter, incrementBy);
		}
		return getCounterStringValueWithPredponaAndPripona(sKljuci.getIdkljuc(), sKljuciLetoCounterValue, predpona, pripona, sKljuci.getFormat());
	}
	
	/**
	 * Tags are passed to replaceAll, so they are read as regular expressions, and the fill-in
	 * values are read as replacement strings. A tag that is absent leaves the text unchanged.
	 */
	private String replaceCounterTagsWithValues(MarinaProxy marinaProxy, Date dateToFormat, String counterTag, String docElectronicDevice){
		if(Objects.isNull(counterTag)){
			return null;
		}
		String counterTagFormatted = counterTag;
		if(counterTagFormatted.contains(SKljuci.CounterTag.LOCATION_DOCUMENT_NUMBERING_CODE.getTag())){
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
			counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.LOCATION_DOCUMENT_NUMBERING_CODE.getTag(), StringUtils.emptyIfNull(location.getDocumentNumberingCode()));
		}
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.COMPUTER_LOCATION.getTag(), StringUtils.emptyIfNull(marinaProxy.getComputerLocation()));
		// A device given by the caller overrides the device stored on marinaProxy for the cashier
		// tag.
		if(Objects.nonNull(docElectronicDevice)){
			counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.CASHIERNR.getTag(), StringUtils.emptyIfNull(docElectronicDevice));
		}else{
			counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.CASHIERNR.getTag(), StringUtils.emptyIfNull(marinaProxy.getElectronicDevice()));
		}
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.YEAR_YYYY.getTag(), FormatUtils.formatDateByPattern(dateToFormat, "yyyy"));
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.YEAR_YY.getTag(), FormatUtils.formatDateByPattern(dateToFormat, "yy"));
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.MONTH.getTag(), FormatUtils.formatDateByPattern(dateToFormat, "MM"));
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.DAY.getTag(), FormatUtils.formatDateByPattern(dateToFormat, "dd"));
		
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.YEAR_YYYY_LOWER.getTag(), FormatUtils.formatDateByPattern(dateToFormat, "yyyy"));
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.YEAR_YY_LOWER.getTag(), FormatUtils.formatDateByPattern(dateToFormat, "yy"));
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.MONTH_LOWER.getTag(), FormatUtils.formatDateByPattern(dateToFormat, "MM"));
		counterTagFormatted = counterTagFormatted.replaceAll(SKljuci.CounterTag.DAY_LOWER.getTag(), FormatUtils.formatDateByPattern(dateToFormat, "dd"));
		
		//plain YYYY or YY placeholders in the original value
		if(counterTag.contains("YYYY")){
			counterTagFormatted = counterTagFormatted.replaceAll("YYYY", FormatUtils.formatDateByPattern(dateToFormat, "yyyy"));
		} else if(counterTag.contains("YY")){
			counterTagFormatted = counterTagFormatted.replaceAll("YY", FormatUtils.formatDateByPattern(dateToFormat, "yy"));
		}
		return counterTagFormatted;
	}
	
	private SKljuciCounter getCounterStringValueWithPredponaAndPripona(String counter, Long counterValue, String predpona, String pripona, String format){
		// A null value becomes the text "null" here.
		String counterStringValue = String.valueOf(counterValue);
		// A blank format or "0" leaves the number unpadded. For example, value 7 with format
		// "000", prefix "R-" and suffix "/X" gives "R-007/X".
		if(!StringUtils.isBlank(format) && !format.equals("0")){
			counterStringValue = formatCounterValue(counterValue, format);
		}
		if(!StringUtils.isBlank(predpona)){
			counterStringValue = predpona + counterStringValue;
		}
		if(!StringUtils.isBlank(pripona)){
			counterStringValue += pripona;
		}
		return new SKljuciCounter(counter, counterValue, counterStringValue);
	}
	
	/**
	 * A format made only of zeros, from 1 to 50 of them, sets a leading-zero width, so "000"
	 * matches at i = 3. Any other format goes to String.format, so "%05d" turns 7 into "00007".
	 */
	private String formatCounterValue(Long counterValue, String format){
		String formatedCounter = String.valueOf(counterValue);
		boolean foundFormat = false;
		for(int i = 1; i <= 50; i++){
			String zeroCount = org.apache.commons.lang3.StringUtils.leftPad("", i, '0');
			if(zeroCount.equals(format)){
				formatedCounter = StringUtils.getLeadingZeroFormatedLongValue(counterValue, i);
				foundFormat = true;
				break;
			}
		}
		if(!foundFormat){
			formatedCounter = String.format(format, counterValue);
		}
		return formatedCounter;
	}
	
	/**
	 * A null stored value counts as 1. Returns the value before the step: stored 5 with
	 * incrementBy 1 returns 5 and leaves 6. A negative incrementBy moves it down.
	 */
	private Long getCounterFromSKljuci(MarinaProxy marinaProxy, SKljuci sKljuci, boolean incrementCounter, int incrementBy) {
		Long currentCounterVal = Objects.nonNull(sKljuci.getStevec()) ? sKljuci.getStevec().longValue() : 1L;
		
		if(incrementCounter){
			sKljuci.setStevec(currentCounterVal + (long)incrementBy);
			em.merge(sKljuci);
			// Flushing writes the new value to the database now, within the current transaction,
			// instead of waiting for the commit.
			em.flush();
		}
		return currentCounterVal;
	}
	
	private Long getCounterFromSKljuciLetoByIdKljucAndLeto(MarinaProxy marinaProxy, String idkljuc, String leto, boolean incrementCounter, int incrementBy) {
		SKljuciLeto sKljuciLeto = getSKljuciLetoByIdkljucAndLeto(idkljuc, leto);
		if(Objects.isNull(sKljuciLeto)){
			// A missing year row starts at 1. Its stored value is 1 moved by incrementBy when
			// incrementCounter is set, otherwise 1.
			SKljuciLeto sKljuciLetoNew = new SKljuciLeto();
			sKljuciLetoNew.setIdkljuc(idkljuc.toUpperCase());
			sKljuciLetoNew.setLeto(leto);
			sKljuciLetoNew.setStevec(incrementCounter ? 1L + (long) incrementBy : 1L);
			utilsEJB.insertEntity(marinaProxy, sKljuciLetoNew);
			return 1L;
		}
		// Returns the value before the step, just as getCounterFromSKljuci does for the key row.
		Long currentCounterVal = sKljuciLeto.getStevec();

		if(incrementCounter){
			sKljuciLeto.setStevec(currentCounterVal + (long) incrementBy);
			em.merge(sKljuciLeto);
			em.flush();
		}
		return currentCounterVal;
	}

	private SKljuciLeto getSKljuciLetoByIdkljucAndLeto(String idkljuc, String leto) {
		TypedQuery<SKljuciLeto> query = em.createNamedQuery("SKljuciLeto.getByIdkljucAndLeto", SKljuciLeto.class);
		// Uppercased to match the form that both insert paths store.
		query.setParameter("idkljuc", idkljuc.toUpperCase());
		query.setParameter("leto", leto);
		return QueryUtils.getSingleResultOrNull(query);
	}



	private SKljuciCounter insertSKljuciAndSKljuciLetoAndReturnCounterValue(MarinaProxy marinaProxy, String idkljuc, Date date, Boolean incrementCounter, 
			String defaultPredpona, String defaultPripona, String docElectronicDevice) {
		// The year comes from the given date, so the year row created here is the one that later
		// calls on dates in that year will find.
		String leto = FormatUtils.formatDateByPattern(date, "yyyy");
		insertNewSkljuci(marinaProxy, idkljuc, defaultPredpona, defaultPripona, incrementCounter);
		insertNewSKljuciLeto(marinaProxy, idkljuc, leto, incrementCounter);
		String predpona = replaceCounterTagsWithValues(marinaProxy, date, defaultPredpona, docElectronicDevice);
		String pripona = replaceCounterTagsWithValues(marinaProxy, date, defaultPripona, docElectronicDevice);
		// A new counter always returns 1 with the same prefix and suffix as later numbers. A new
		// key has no format yet.
		return getCounterStringValueWithPredponaAndPripona(idkljuc, 1L, predpona, pripona, null);
	}
	
	@Override
	public SKljuciCounter getDecrementCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, String docElectronicDevice) {
		if(StringUtils.isBlank(idkljuc) || Objects.isNull(date)){
			return null;
		}
		SKljuci sKljuci = utilsEJB.findEntity(SKljuci.class, idkljuc.toUpperCase());
		if(Objects.nonNull(sKljuci)){
			return getCounterValueFromExistingCounter(marinaProxy, sKljuci, date, true, -1, null, null, docElectronicDevice);
		}else{
			return null;
		}
	}
	
	@Override
	public String getKeyIdForDocumentByLocation(MarinaProxy marinaProxy, String keyId){
		return getKeyIdForDocumentByLocation(marinaProxy.getLocationId(), keyId);
	}
	
	@Override
	public String getKeyIdForDocumentByLocation(Long nnLocationId, String keyId){
		if(settingsEJB.isMarinaLocationsModule(false) && settingsEJB.isDocumentNumberingByLocation(false) && Objects.nonNull(nnLocationId)){
			return keyId +"_"+ nnLocationId.toString();
		}
		return keyId;
	}
	
	

}
