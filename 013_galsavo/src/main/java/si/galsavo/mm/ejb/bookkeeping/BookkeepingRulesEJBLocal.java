package si.galsavo.mm.ejb.bookkeeping;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BookkeepingRulesEJBLocal {

	void insertOrUpdatePravilaKnjizenja(MarinaProxy marinaProxy, PravilaKnjizenja pravilaKnjizenja);

	PravilaKnjizenja getPravilaKnjizenja(MarinaProxy marinaProxy, String idTipKnjizenja, String idOsnove, Long idOsnoveSez);

	PravilaKnjizenja getPravilaKnjizenja(MarinaProxy marinaProxy, String registracijskaSt, String tip, String code, Long id);

	void insertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, BookkeepingRules bookkeepingRules);

	void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, BookkeepingRules newBookkeepingRules);

	/**
	 * This overload and the next differ only in how many String parameters they take (six here,
	 * seven there), so arguments swapped within the same count still compile.
	 */
	void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, AccountType accountType, Long accountNumber,
			String code, String tip, String contraCode, String subCode, String profitCenter, String idKraj);

	/**
	 * Here tipInv and regSt come before contraCode; moving a call from the six-String form shifts
	 * contraCode, subCode and profitCenter each one slot to the right.
	 */
	void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, AccountType accountType, Long accountNumber,
			String code, String tip, String tipInv, String regSt, String contraCode, String subCode, String profitCenter);

	void deleteBookkeepingRules(MarinaProxy marinaProxy, Long idRule);

	String getAccountFromAllConditions(Long accountNumber, AccountType accountType, String code, String tipInv,
			String regSt, boolean filterFinKnj);

	String getAccountByType(Long accountNumber, AccountType accountType, String code);
	
	String getAccountByType(Long accountNumber, AccountType accountType, String code, String registracijskaSt);
	
	BookkeepingRules getRuleByType(Long accountNumber, AccountType accountType, String code, String tipInv);
	
	String getContraAccountByType(Long accountNumber, AccountType accountType, String code);
	
	/**
	 * In the overloads of this name, regSt is always the last String: adding tipInv puts it before
	 * regSt, so a call that only appends an argument puts the old regSt value into tipInv.
	 */
	String getAccountByTypeAndData(Long accountNumber, AccountType accountType, String code, String regSt);
	
	String getAccountByTypeAndData(Long accountNumber, AccountType accountType, String code, String tipInv, String regSt);

	String getAccountByTypeAndData(Long accountNumber, AccountType accountType, String code, String tipInv, String regSt, boolean filterFinKnj);

	BookkeepingRules getRuleByTypeAndData(Long accountNumber, AccountType accountType, String idLuka, String regSt);
	
	BookkeepingRules getRuleByTypeAndData(Long accountNumber, AccountType accountType, String idLuka, String regSt, boolean filterFinKnj);

	BookkeepingRules getRuleByTypeAndData(Long accountNumber, AccountType accountType, String idLuka, String tipInv, String regSt, boolean filterFinKnj);
	
	String getContraAccountByTypeAndData(Long accountNumber, AccountType accountType, String idLuka, String regSt);
	
	BookkeepingRules getRuleByTypeAndLocation(Long accountNumber, AccountType accountType, String idLuka,
			String idKraj);

	/**
	 * This form takes regSt in third place, while the overload below takes idKraj there and adds
	 * tipInv.
	 */
	BookkeepingRules getRuleByTypeAndDataAndLocation(Long accountNumber, AccountType accountType, String idLuka, String regSt,
			boolean filterFinKnj);
	
	BookkeepingRules getRuleByTypeAndDataAndLocation(Long accountNumber, AccountType accountType, String idLuka, String idKraj,
			String tipInv, boolean filterFinKnj);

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

	void updateOrInsertPravilaRazmejitveForService(MarinaProxy marinaProxy, String idStoritve, String regSt);
	
	String getTemgruForService(String idUslug);
	
	String getCustomersAccount(MarinaProxy marinaProxy, Saldkont saldkont);
	
	String getPaymentAccount(MarinaProxy marinaProxy, Long accountNumber, String code);
	
	String getRecordAccount(MarinaProxy marinaProxy, Long accountNumber, String code);
	
	String getRecordAccount(MarinaProxy marinaProxy, Saldkont saldkont);
	
	String getRecordContraAccount(MarinaProxy marinaProxy, Saldkont saldkont);
	
	String getIncomeAccount(MarinaProxy marinaProxy, Long accountNumber, String code, Long idstoritve);
	
	void saveGeneralAccountsDataToBookkeepingRules(MarinaProxy marinaProxy, GeneralAccountsData generalAccountsData);
	
	GeneralAccountsData getGeneralAccountsData(Long idUporabnika);

}
