/*
 * Local contract for currency records: adding and changing them, resolving one by code, listing
 * which currencies customers may use, and rounding and formatting amounts by the home, foreign or
 * a given currency.
 */
package si.galsavo.mm.ejb.sifranti;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CurrencyEJBLocal {

	void insertNnvalute(MarinaProxy marinaProxy, Nnvalute nnvalute);
	
	void updateNnvalute(MarinaProxy marinaProxy, Nnvalute nnvalute);
	
	Nnvalute getActiveCurrencyByOznaka(String oznaka);
	
	String getCurrencyCodeByOznaka(String oznaka);
	
	boolean isHomeCurrency(String currency);
	
	/**
	 * In the implementation shown, both overloads return the amount unchanged when no rounding
	 * rule applies, and a blank code means the home currency.
	 */
	BigDecimal roundAmountForCurrency(String currencyStr, BigDecimal amount);
	
	BigDecimal roundAmountForCurrency(Nnvalute currency, BigDecimal amount);
	
	BigDecimal roundAmountForHomeCurrency(BigDecimal amount);
	
	BigDecimal roundAmountForForeignCurrency(BigDecimal amount);
	
	String formatAmountForHomeCurrency(MarinaProxy marinaProxy, BigDecimal amount);
	
	List<Nnvalute> getAllValutaForKupci();
	
	List<Nnvalute> getAllForeignValuta();
	
	List<Nnvalute> getAllActiveCurrencies();
}
