/*
 * Looks up currency records, chooses which currencies customers may use, and rounds and formats
 * amounts by currency. Settings supply the home and foreign currency and whether two currencies
 * are in use. To round an amount, the code first resolves a currency record by its code. It reads
 * from a list loaded when the bean instance is created, or runs a query if that list is empty, and
 * then applies that record's rounding rule.
 */
package si.galsavo.mm.ejb.sifranti;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class CurrencyEJB implements CurrencyEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * Active currencies are read once, when the instance is created; insertNnvalute and
	 * updateNnvalute leave this list as it is, so lookups see that snapshot.
	 */
	private List<Nnvalute> currencies;
	
	@PostConstruct
	private void init() {
		currencies = getAllActiveCurrencies();
	}
	
	@Override
	public void insertNnvalute(MarinaProxy marinaProxy, Nnvalute nnvalute) {
		utilsEJB.insertEntity(marinaProxy, nnvalute);		
	}
	
	@Override
	public void updateNnvalute(MarinaProxy marinaProxy, Nnvalute nnvalute) {
		utilsEJB.updateEntity(marinaProxy, nnvalute);		
	}
	
	@Override
	public Nnvalute getActiveCurrencyByOznaka(String oznaka) {
		// When the list is non-empty, a code missing from it yields null without any database
		// query; the named query runs only when the list is null or empty.
		if (Utils.isNotNullOrEmpty(currencies)) {
			return currencies.stream().filter(c -> StringUtils.areTrimmedStrEql(c.getOznaka(), oznaka)).findFirst().orElse(null);
		}		
		
		TypedQuery<Nnvalute> query = em.createNamedQuery("Nnvalute.getActiveByOznaka", Nnvalute.class);
		query.setParameter("oznaka", oznaka);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public String getCurrencyCodeByOznaka(String oznaka) {
		Nnvalute currency = getActiveCurrencyByOznaka(oznaka);
		return Objects.nonNull(currency) ? currency.getSifra() : null;
	}
	
	@Override
	public boolean isHomeCurrency(String currency) {
		return StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), currency);
	}
	
	@Override
	public List<Nnvalute> getAllValutaForKupci() {		
		// In a two-currency system, customers get every active currency if multi-currency
		// statements are on, otherwise only the home and foreign ones; in a single-currency system
		// they get only the home currency.
		if (settingsEJB.isTwoCurrencySystem(false)) {
			if (settingsEJB.getMultiCurrencyStatementsOfAccount(false)) {
				return em.createNamedQuery("Nnvalute.getAllActive", Nnvalute.class).getResultList();
			} else {
				return em.createNamedQuery("Nnvalute.getHomeAndForeignByOznaka", Nnvalute.class)
						.setParameter("home", settingsEJB.getHomeCurrency(false))
						.setParameter("foreign", settingsEJB.getForeignCurrency(false))
						.getResultList();
			}
		} else {
			return em.createNamedQuery("Nnvalute.getByOznaka", Nnvalute.class)
					.setParameter("oznaka", settingsEJB.getHomeCurrency(false))
					.getResultList();
		}
	}
	
	@Override
	public List<Nnvalute> getAllForeignValuta() {
		return em.createNamedQuery("Nnvalute.getActiveForeign", Nnvalute.class)
				.setParameter("home", settingsEJB.getHomeCurrency(false))
				.getResultList();
	}
	
	@Override
	public List<Nnvalute> getAllActiveCurrencies() {
		return em.createNamedQuery("Nnvalute.getAllActive", Nnvalute.class).getResultList();		
	}
	
	@Override
	public BigDecimal roundAmountForCurrency(String currencyStr, BigDecimal amount) {
		// A null or blank code falls back to the home currency, so callers may pass no code at
		// all.
		Nnvalute currency = getActiveCurrencyByOznaka(StringUtils.isNotBlank(currencyStr) ? currencyStr : settingsEJB.getHomeCurrency(false));
		return roundAmountForCurrency(currency, amount);
	}
	
	@Override
	public BigDecimal roundAmountForCurrency(Nnvalute currency, BigDecimal amount) {
		// With no record, or a record without a rounding rule, the amount comes back unchanged, so
		// an unknown code never fails here.
		if(!Objects.isNull(currency) && !StringUtils.isBlank(currency.getZaokroziNa())) {
			return NumberUtils.roundByRoundTypeString(currency.getZaokroziNa(), amount);
		}
		return amount;
	}
	
	@Override
	public BigDecimal roundAmountForHomeCurrency(BigDecimal amount) {
		return roundAmountForCurrency(settingsEJB.getHomeCurrency(false), amount);
	}
	
	@Override
	public BigDecimal roundAmountForForeignCurrency(BigDecimal amount) {
		// In a single-currency system there is no foreign currency setting to use, so the home
		// currency's rule applies.
		if (!settingsEJB.isTwoCurrencySystem(false)) {
			return roundAmountForHomeCurrency(amount);
		}
		return roundAmountForCurrency(settingsEJB.getForeignCurrency(false), amount);
	}
	
	@Override
	public String formatAmountForHomeCurrency(MarinaProxy marinaProxy, BigDecimal amount) {
		String amountFormatted = FormatUtils.formatNumberByLocale(amount, marinaProxy.getLocale());
		// The result is the locale-formatted number, one space, then the home currency code as
		// stored in settings.
		String amountCurrencyStr = new StringBuilder(String.valueOf(amountFormatted)).append(" ").append(settingsEJB.getHomeCurrency(false)).toString();
						
		return amountCurrencyStr;
	}
}
