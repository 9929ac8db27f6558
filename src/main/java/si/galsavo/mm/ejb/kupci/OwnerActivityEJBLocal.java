/*
 * Declares the local EJB business contract for reading and changing owner activity records and the
 * activity mail records tied to them. Every method that changes data takes a MarinaProxy as its
 * first argument, while many reads take only ids. Each paged result-list method has a matching
 * count method that takes the same filter type. The list methods also take a first-row offset, a
 * page size and an ordered map from sort field to Boolean.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import javax.ejb.Local;

import si.galsavo.mm.entities.ActivitiesMail;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.KupciActivity;
import si.galsavo.mm.entities.VActivitiesMail;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a local business interface, it can only be called from inside the same application, and
 * arguments are passed by reference rather than copied.
 */
@Local
public interface OwnerActivityEJBLocal {

	Long insertActivitiesMail(MarinaProxy marinaProxy, ActivitiesMail noviActivitiesMail);

	void updateActivitiesMail(MarinaProxy marinaProxy, ActivitiesMail spremenjeniActivitiesMail);

	void deleteActivitiesMail(MarinaProxy marinaProxy, Long idActivitiesMail);

	/**
	 * This overload takes only an owner id and a sifra instead of a prepared ActivitiesMail
	 * entity, and returns a Long like the other overload.
	 */
	Long insertActivitiesMail(MarinaProxy marinaProxy, Long idKupca, String sifra);

	List<ActivitiesMail> getActiveActivitiesMailsByIdKupca(Long idKupca);

	Long countActiveActivitiesMailByIdKupcaAndSifraAktivnosti(Long idKupca, String sifra);

	List<ActivitiesMail> getActiveSubscribedActivitiesMailsByIdKupcaAndSifraAktivnostiAndNntipcorr(Long idKupca,
			String sifra, String nntipcorr);

	/**
	 * The LinkedHashSet keeps each sifra once and iterates them in the order they were added.
	 */
	void insertOrUpdateMemberActivitiesMail(MarinaProxy marinaProxy, Long idKupca,
			LinkedHashSet<String> sifraAktivnostiLinked);

	Long insertKupciActivity(MarinaProxy marinaProxy, KupciActivity noviKupciActivity);

	void updateKupciActivity(MarinaProxy marinaProxy, KupciActivity spremenjeniKupciActivity);

	Long getVKupciActivityFilterResultsCount(Locale locale, VKupciActivity filterKupciActivity);

	/**
	 * The LinkedHashMap keeps sort fields in insertion order, so the order callers put them in is
	 * the order they are iterated.
	 */
	List<VKupciActivity> getVKupciActivityFilterResultList(Locale locale, int first, int pageSize,
			VKupciActivity filterKupciActivity, LinkedHashMap<String, Boolean> sortField);

	/**
	 * CheckException is a checked exception, so callers must catch it or declare it;
	 * checkAndInsertOrUpdateActivitiesMail below does the same.
	 */
	void checkAndInsertOrUpdateKupciActivity(MarinaProxy marinaProxy, Long obId, Activity vnesenaActivity)
			throws CheckException;

	void completeAllActivitiesForOwner(MarinaProxy marinaProxy, Long idKupca);

	void completeAllOwnerActivities(MarinaProxy marinaProxy);

	void completeOwnerActivitiesByIdKupciActivityList(MarinaProxy marinaProxy, List<Long> idKupciActivityList);

	/**
	 * This method takes the owner id and a VKupciActivity entity alongside the id list, unlike the
	 * other completion methods.
	 */
	void completeWebCallAndMarkActivitiesToBePrintedByIdKupciActivityList(MarinaProxy marinaProxy, VKupciActivity activeOwnerActivityEntity, Long idKupca,
			List<Long> idKupciActivityList);

	Activity getLastCompletedActivityForOwner(Long idKupca);

	Activity getLastCompletedActivityForOwnerExcludeType(Long idKupca, Long exclusionType);

	Activity getFirstUncompletedActivityInFutureForOwnerExcludeType(Long idKupca, Long exclusionType);

	List<Activity> getAllUncompletedActivitiesForOwner(Long idKupca);

	List<Activity> getAllUncompletedOwnerActivities();

	List<Activity> getUncompletedOwnerActivitiesByIdKupciActivityList(List<Long> idKupciActivityList);

	List<Long> getAllDistinctIdKupciListByIdKupciActivityList(List<Long> idKupciActivityList);

	Long getActivitiesMailFilterResultsCount(MarinaProxy marinaProxy, VActivitiesMail filterActivitiesMail);

	List<VActivitiesMail> getActivitiesMailFilterResultList(MarinaProxy marinaProxy, int first, int pageSize,
			VActivitiesMail filterActivitiesMail, LinkedHashMap<String, Boolean> sortField);

	String getActivitiesMailSortCriteria(MarinaProxy marinaProxy, String sortField,
			LinkedHashMap<String, Boolean> sortingField);

	void checkAndInsertOrUpdateActivitiesMail(MarinaProxy marinaProxy, ActivitiesMail activitiesMailEntity)
			throws CheckException;

	List<VActivitiesMail> getActivitiesMailForOwner(MarinaProxy marinaProxy, Long obId, String marinaIdIzbranaMarina,
			LinkedHashMap<String, Boolean> sortField);

	VActivitiesMail getFirstPreferredActivityForOwner(MarinaProxy marinaProxy, Long idKupca);

	void createAutomaticOwnerActivities(MarinaProxy marinaProxy);

	void createDefaultOwnerMailActivities(MarinaProxy marinaProxy, Long idKupca);

	Activity getFirstUncompletedActivityForOwnerExcludeType(Long idKupca, Long activityTypeExclude);
}
