package si.galsavo.mm.ejb.bookkeeping;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BookkeepingRulesEJBLocal {

	void insertOrUpdatePravilaKnjizenja(MarinaProxy marinaProxy, PravilaKnjizenja pravilaKnjizenja);

	PravilaKnjizenja getPravilaKnjizenja(MarinaProxy marinaProxy, String idTipKnjizenja, String idOsnove, Long idOsnoveSez);

	PravilaKnjizenja getPravilaKnjizenja(MarinaProxy marinaProxy, String registracijskaSt, String tip, String code, Long id);

	void insertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, BookkeepingRules bookkeepingRules);

	/**
	 * A rule needs a type and an account; a missing one is reported as a CheckException.
	 */
	void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, BookkeepingRules newBookkeepingRules) throws CheckException;

	/**
	 * This overload and the next differ only in accountForeign, which the next one leaves as it is.
	 */
	void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, AccountType accountType, Long nnlocationId,
			String account, String accountForeign, String description, String data, String condition, String contraAccount);

	void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, AccountType accountType, Long nnlocationId,
			String account, String description, String data, String condition, String contraAccount);

	void deleteBookkeepingRules(MarinaProxy marinaProxy, Long idRule);

	/**
	 * The account of the rule matching the data code, tipInv (the rule's second condition) and
	 * regSt (its first condition, as in the overloads that take only regSt), a null value matching
	 * only an empty one; the location's rule first, then the global one. Without such a rule the
	 * lookup goes on without tipInv; returnWithoutData lets it end at the rule by type alone.
	 */
	String getAccountFromAllConditions(Long nnlocationId, AccountType accountType, String data, String tipInv,
			String regSt, boolean returnWithoutData);

	String getAccountByType(Long accountNumber, AccountType accountType, String code);
	
	BookkeepingRules getRuleByType(Long nnlocationId, AccountType accountType, String condition1);

	BookkeepingRules getRuleByType(Long nnlocationId, AccountType accountType, String condition1, String tipInv);
	
	String getContraAccountByType(Long accountNumber, AccountType accountType, String code);
	
	String getAccountByTypeAndData(Long accountNumber, AccountType accountType, String code, String regSt);

	/**
	 * tipInv is the rule's second condition, regSt its first; the overloads without tipInv leave
	 * the second condition empty.
	 */
	String getAccountByTypeAndData(Long nnlocationId, AccountType accountType, String data, String tipInv, String regSt);

	String getAccountByTypeAndData(Long nnlocationId, AccountType accountType, String data, String tipInv, String regSt, boolean returnWithoutData);

	BookkeepingRules getRuleByTypeAndData(Long accountNumber, AccountType accountType, String idLuka, String regSt);
	
	BookkeepingRules getRuleByTypeAndData(Long accountNumber, AccountType accountType, String idLuka, String regSt, boolean filterFinKnj);

	BookkeepingRules getRuleByTypeAndData(Long nnlocationId, AccountType accountType, String data, String tipInv, String regSt, boolean returnWithoutData);
	
	String getContraAccountByTypeAndData(Long accountNumber, AccountType accountType, String idLuka, String regSt);
	
	BookkeepingRules getRuleByTypeAndLocation(Long nnlocationId, AccountType accountType, String condition1);

	BookkeepingRules getRuleByTypeAndDataAndLocation(Long nnlocationId, AccountType accountType, String data, String condition1);

	void checkSaldkontProfitCenter(Saldkont saldkont, Long idGc, AccountType accountType, String idLuka, String idKraj);

	String getAccountFromPravilaRazmejitveBySaldkont(String idSaldkont);

	boolean existsPravilaRazmejitveBySaldkont(String idSaldkont);

	List<PravilaRazmejitve> getPravilaRazmejitveForSaldkont(String idSaldkont);
	
	/**
	 * The two int parameters are primitives, so a caller must always give both values; null is not
	 * possible here.
	 */
	PravilaRazmejitve getPravilaRazmejitveForService(String idStoritve, int dobaTrajanja, int obdobjeTrajanja);
	
	PravilaRazmejitve getPravilaRazmejitveForTemgru(String idTempl, int dobaTrajanja, int obdobjeTrajanja);
	
	PravilaRazmejitve getPravilaRazmejitveForOther(int dobaTrajanja, int obdobjeTrajanja);

	String getTemgruForService(String idUslug);
	
	String getCustomersAccount(MarinaProxy marinaProxy, Saldkont saldkont);
	
	String getPaymentAccount(MarinaProxy marinaProxy, Long accountNumber, String code);
	
	String getRecordAccount(MarinaProxy marinaProxy, Long accountNumber, String code);
	
	String getRecordAccount(MarinaProxy marinaProxy, Saldkont saldkont);
	
	String getRecordContraAccount(MarinaProxy marinaProxy, Saldkont saldkont);
	
	String getIncomeAccount(MarinaProxy marinaProxy, Long accountNumber, String code, Long idstoritve);
	
	void saveGeneralAccountsDataToBookkeepingRules(MarinaProxy marinaProxy, GeneralAccountsData generalAccountsData);
	
	GeneralAccountsData getGeneralAccountsData(Long nnlocationId);

}
