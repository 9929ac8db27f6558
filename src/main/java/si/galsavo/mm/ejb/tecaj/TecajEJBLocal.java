/*
 * Local EJB contract for currency exchange rates: reading a rate or middle rate for a date and
 * currency code, looking up a Tecaj record by NtecajType, converting a home price to a foreign
 * one, storing Tecaj and Teclist records, importing online middle rates, and filtered paged
 * lookups.
 */
package si.galsavo.mm.ejb.tecaj;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.mm.entities.Tecaj;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.entities.VTecaj;
import si.galsavo.mm.enums.NtecajType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TecajEJBLocal {

	/**
	 * Both rate lookups declare IrmException, whereas the WithoutException variants below declare
	 * none.
	 */
	BigDecimal getExchangeRate(MarinaProxy marinaProxy, LocalDate invoiceDate, String foreignCurrencyCodeText) throws IrmException;

	BigDecimal getMiddleRate(MarinaProxy marinaProxy, LocalDate invoiceDate, String foreignCurrencyCode) throws IrmException;

	Tecaj getTecaj(NtecajType ntecaj, String foreignCurrencyCodeText, LocalDate date);

	BigDecimal getDefaultForeignCurrencyRateWithoutException();

	CurrencyRateData getForeignCurrencyRateDataWithoutException(LocalDate date, String foreignCurrencyCodeText);

	BigDecimal getForeignCurrencyRateWithoutException(LocalDate date, String foreignCurrencyCodeText);

	/**
	 * Takes a rate already obtained, for example from getForeignCurrencyRateWithoutException,
	 * instead of a date and currency code.
	 */
	BigDecimal getForeignPriceFromHomePrice(BigDecimal homePrice, BigDecimal foreignCurrencyRate);

	Long insertTecaj(MarinaProxy marinaProxy, Tecaj tecaj);

	void updateTecaj(MarinaProxy marinaProxy, Tecaj tecaj);

	/**
	 * The checkAndInsertOrUpdate methods declare CheckException; the plain insert and update
	 * methods do not, and only the insert methods return a Long.
	 */
	void checkAndInsertOrUpdateTecaj(MarinaProxy marinaProxy, Tecaj tecaj) throws CheckException;

	Long insertTecList(MarinaProxy marinaProxy, Teclist teclist);

	void updateTecList(MarinaProxy marinaProxy, Teclist teclist);

	void checkAndInsertOrUpdateTeclist(MarinaProxy marinaProxy, Teclist teclist) throws CheckException;

	/**
	 * Takes ntecaj as a String here, while getTecaj takes the NtecajType enum.
	 */
	Long countTecListByDatumAndNtecaj(LocalDate datum, String ntecaj);

	void readAndImportOnlineMiddleRates(MarinaProxy marinaProxy);

	Long getTeclistFilterResultsCount(MarinaProxy marinaProxy, Teclist filterEntity);

	List<Teclist> getTeclistFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, Teclist filterEntity,
			LinkedHashMap<String, Boolean> sortFields);

	Long getTecajFilterResultsCount(MarinaProxy marinaProxy, VTecaj filterEntity);

	List<VTecaj> getTecajFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, VTecaj filterEntity,
			LinkedHashMap<String, Boolean> sortFields);

}
