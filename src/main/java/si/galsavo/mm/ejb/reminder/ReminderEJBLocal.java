/*
 * Local EJB view of the reminder service, listing the insert, update, check, lookup, paging and
 * e-mail-reminder operations that ReminderEJB offers to other beans in the same application.
 */
package si.galsavo.mm.ejb.reminder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.Local;

import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Faksi;
import si.galsavo.mm.entities.Opomini;
import si.galsavo.mm.entities.VOpomini;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ReminderEJBLocal {
	
	Long insertReminder(MarinaProxy marinaProxy, Opomini opomini);
	
	void updateReminder(MarinaProxy marinaProxy, Opomini opomini);
	
	void insertOpominiForAssistance(MarinaProxy marinaProxy, Assistance assistance);
	
	/**
	 * Adds an e-mail reminder for the customer only when none exists yet for that customer and
	 * e-mail.
	 */
	void insertOpominiOnOwnerEmailSent(MarinaProxy marinaProxy, Long idKupca, Long idEmail);
	
	void insertOpominiForOwnerSms(MarinaProxy marinaProxy, Long idKupca, Long idSms);
	
	Faksi getFaksiByNpismo(String npismo);
		
	/**
	 * Throws CheckException before inserting when the type code or the text is null.
	 */
	Long checkAndInsertOpomini(MarinaProxy marinaProxy, Opomini opomini) throws CheckException;
	
	void checkAndUpdateOpomini(MarinaProxy marinaProxy, Opomini opomini) throws CheckException;
	
	Long getVOpominiFilterResultsCount(Locale locale, VOpomini opominiFilterData);
	
	/**
	 * Passing -1 as both startIndex and count returns all filtered rows instead of one page.
	 */
	List<VOpomini> getVOpominiResultList(Locale locale, int startIndex, int count, VOpomini opominiFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	boolean doesAnyEmailReminderAlreadyExistsByIdKupcaAndIdEmail(Long idKupca, Long idEmail);
	
	boolean doesAnyEmailReminderAlreadyExistsByIdEmail(Long idEmail);
	
	void deleteEmailRemindersByIdKupcaAndIdEmail(MarinaProxy marinaProxy, Long idKupca, Long idEmail);

	void markReminderAsReadByOwner(Long idOpomini);

	List<Opomini> getAllRemindersByIdEmail(Long idEmail);
	
}
