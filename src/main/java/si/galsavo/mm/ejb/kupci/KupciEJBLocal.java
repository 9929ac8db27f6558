/*
 * Declares the local business interface for owner records: inserting and updating Kupci entities,
 * checks, paged filter queries over Kupci and the VKupci and VKupciPlovila types, lookups by many
 * different keys, phone and CRN values, merging duplicate owners, currency rates, and payer,
 * guarantor and card lookups. Paged queries come as a count method and a list method that share a
 * filter object; the list method adds a start index, a maximum result count and a LinkedHashMap of
 * sort fields. Many methods take a MarinaProxy as their first argument, but most of the getBy
 * lookups do not.
 */
package si.galsavo.mm.ejb.kupci;

import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SortCriteria;

@Local
public interface KupciEJBLocal {

	public Long insertKupci(MarinaProxy marinaProxy, Kupci kupci);
	
	/**
	 * The Date parameter is a java.util.Date, while the other date parameters in this interface
	 * are LocalDate.
	 */
	public String createOwnerHriCode(MarinaProxy marinaProxy, Kupci kupci, Date creationDate);

	/**
	 * Unlike insertKupci, which returns a Long, this returns a Kupci and takes a location id.
	 */
	public Kupci insertOwnerWithDuplicateCheck(MarinaProxy marinaProxy, Long locationId, Kupci owner);

	public void setDefaultOwnerValues(Kupci newOwner);
	
	public void updateKupci(MarinaProxy marinaProxy, Kupci kupci);
	
	public void updateKupciWithTransaction(MarinaProxy marinaProxy, Kupci kupci);

	/**
	 * Takes the previous owner state, recorded user decisions, an input-form flag and the form
	 * field properties alongside the owner being checked. Failures are declared as IrmException,
	 * unlike the CheckException of the external-source check below.
	 */
	public void doCheckKupci(MarinaProxy marinaProxy, Kupci kupci, Kupci oldKupci, UserDecisions userDecisions, boolean isInputFormActive, 
			List<FormFieldProperty> formFieldList) throws IrmException;

	public void checkKupciOriginatedFromExternalSource(MarinaProxy marinaProxy, Kupci kupci) throws CheckException;

	public Long getKupciFilterResultsCount(MarinaProxy marinaProxy, Kupci filterKupci);
	
	/**
	 * Paging here is a start index plus maxResults, and the parameter order puts paging before the
	 * filter; the VKupciPlovila and VKupci variants below follow the same order.
	 */
	public List<Kupci> getKupciFilterResultList(MarinaProxy marinaProxy, int startIndex, int maxResults, Kupci filterKupci, LinkedHashMap<String, Boolean> sortFields);

	public Long getKupciPlovilaFilterResultsCount(MarinaProxy marinaProxy, VKupciPlovila filterKupciPlovila);

	public List<VKupciPlovila> getKupciPlovilaFilterResultList(MarinaProxy marinaProxy, int startIndex, int maxResults, VKupciPlovila filterKupciPlovila, 
			LinkedHashMap<String, Boolean> sortFields);

	public VKupciPlovila getKupciPlovilaByIdLastnikaAndPlovilaId(Long lastnikId, Long plovilaId);
	
	public Long getVKupciFilterResultsCount(MarinaProxy marinaProxy, VKupci filterVKupci);
	
	public List<VKupci> getVKupciFilterResultList(MarinaProxy marinaProxy, int startIndex, int maxResults, VKupci filterVKupci, LinkedHashMap<String, Boolean> sortFields);

	public SortCriteria getVKupciSortCriteria(MarinaProxy marinaProxy, String sortField, LinkedHashMap<String, Boolean> sortFields);

	public Kupci getByUporabniskoIme(String userUserName);

	public Kupci getByUporabniskoImeCS(String userUserName);

	public Kupci getByUporabniskoImeAndSettings(String uporabniskoIme);

	public Nmape getNmapeByIdLastnikaAndIdPlovila(Long lastnikId, Long plovilaId);

	/**
	 * The only getBy lookup here that declares a checked CheckException.
	 */
	public Kupci getByToken(MarinaProxy marinaProxy, String token) throws CheckException;
	
	public Kupci getByEmail(String portalUserEmail);

	public Kupci getByIntCode(String intCode);

	public Kupci getByMeterExtId(String extId);

	public Kupci getByPartialVehicleRegistrationNum(MarinaProxy marinaProxy, String partialVehicleRegistrationNum);

	public Kupci getByIdHash(String idHash);

	public Kupci getCompany(MarinaProxy marinaProxy);
	
	public Long getCompanyId(MarinaProxy marinaProxy);

	public Kupci getPosCustomer(MarinaProxy marinaProxy);
	
	public Long getPosCustomerId(MarinaProxy marinaProxy);

	public String getCSVRGBColorForOwner(Kupci owner);

	public Long getDefaultLocationIdForOwner(MarinaProxy marinaProxy, Kupci owner);

	public String getIso6392LanguageCodeForOwner(Long kupciId);

	public void activateOwners(MarinaProxy marinaProxy, List<Long> ownerIdList);

	public void checkInOut(MarinaProxy marinaProxy, Kupci kupci, Long idPlovila, String command);

	public void copyBasicDataFromOneOwnerToAnother(Long idKupcaFrom, Kupci newKupciData);
	
	public boolean isKupecInKupciVrsta(Long kupciId, String kupciVrstaCode);

	public boolean doesAnyOtherOwnerWithSameSurnameExists(MarinaProxy marinaProxy, Long idKupca, String priimek);

	public boolean doesAnyOtherOwnerWithSameSurnameAndNameExists(MarinaProxy marinaProxy, Long idKupca, String imeIzpolnjeno, String priimekIzpolnjen);

	public boolean doesAnyOtherOwnerWithSameYachtClubIdExist(Long idKupca, String yachtClubId);

	/**
	 * The Boolean parameters are boxed, so callers may pass null as well as true or false.
	 */
	public boolean doesOwnerHaveAnyAlarmSituationForColoring(MarinaProxy marinaProxy, Long kupciId, Boolean isIrmMode, Boolean alarmCategoryEBA);

	public List<VKupci> getAllVKupciByIdList(List<Long> posILastnikIdList);

	public List<Kupci> getAllKupciByIdList(List<Long> kupciIdList, LinkedHashMap<String, Boolean> sortFields);
	
	public List<Kupci> getKupciFromVKupciList(List<VKupci> vKupciList, LinkedHashMap<String, Boolean> sortFields);

	public List<Kupci> getAllByIdMemberOrdered(String idMember, String filterWarehouse, int numberOfMonthsToLookBack);

	public List<Kupci> getAllOwnersByBirthdayDateFilled();

	public List<Kupci> getAllOwnersForPortalPublish();

	public String generateOwnerNameFromInstruction(MarinaProxy marinaProxy, VKupci vKupci, String ownerNameInstruction);

	public String getGsmNumberForOwner(Kupci kupci);

	public String getPrimaryTelephoneNumberForOwner(Kupci kupci);

	public String getSecondaryTelephoneNumberForOwner(Kupci kupci);

	public String getAllGsmNumbersInOneStringForOwners(List<Long> ownerIds);

	/**
	 * The calculate methods return the value as a String, while the AndFill ones return nothing;
	 * calculateAndFillCRNsForAllOwners takes no owner at all, only the proxy.
	 */
	public void calculateAndFillCRNForOwner(MarinaProxy marinaProxy, Kupci owner);

	public String calculateCRNForOwner(MarinaProxy marinaProxy, Kupci owner);
	
	public String calculateCRNForOwnerAndIdSaldkont(MarinaProxy marinaProxy, Kupci owner, Long idSaldkont);

	public void calculateAndFillCRNsForAllOwners(MarinaProxy marinaProxy);

	public boolean addEnquirySubjectForOwnerByHash(MarinaProxy marinaProxy, String idHash, String enquirySubject);

	public void setListDataSourceValuesForOwner(MarinaProxy marinaProxy, Kupci owner, Map<String, ListDataSource<?>> listDataSourceMap, 
			boolean newOwnerInsertMode, List<FormFieldProperty> formFieldList);

	/**
	 * Each key maps to a list of owner ids; joinTwoOwnersIntoOne below names its target and
	 * current owner explicitly, and both methods declare CheckException.
	 */
	public void joinMultipleOwners(MarinaProxy marinaProxy, Map<Long, List<Long>> joinOwnerIdMap) throws CheckException;

	public void joinTwoOwnersIntoOne(MarinaProxy marinaProxy, Long targetOwnerId, Long currentOwnerId) throws CheckException;

	/**
	 * The result maps VKupci rows to lists of VKupci rows, computed for the given owner ids.
	 */
	public Map<VKupci, List<VKupci>> getDuplicatedOwnersForOwners(MarinaProxy marinaProxy, List<Long> ownerIds);

	/**
	 * Three overloads: by id alone, by id with a LocalDate, or by entity with a LocalDate.
	 */
	public CurrencyRateData getOwnerCurrencyRateData(Long kupciId);
	
	public CurrencyRateData getOwnerCurrencyRateData(Long kupciId, LocalDate date);
	
	public CurrencyRateData getOwnerCurrencyRateData(Kupci owner, LocalDate date);

	/**
	 * Overloaded to accept either a Saldkont or a Kupci, as is JeTujiEuKupec; both names start
	 * with a capital letter, unlike the other methods.
	 */
	public boolean JeTujiKupec(Saldkont saldkont);
	
	public boolean JeTujiKupec(Kupci kupci);

	public boolean JeTujiEuKupec(Saldkont saldkont);

	public boolean JeTujiEuKupec(Kupci kupci);

	public void createAllPlusCloudUser(MarinaProxy marinaProxy);

	public Kupci getPayerForIdKupca(Long kupciId);

	public Kupci getGuarantorForIdKupca(Long kupciId);

	public String getPreferredIdCardsFromCreditCardsForIdKupcaIfExists(Long kupciId);

	public VKupciCreditCard getPreferredCreditCardsForIdKupcaIfExists(Long kupciId);

	public void saveKupciRegistrationDateIfNeeded(MarinaProxy marinaProxy, Long ownerId);

	public Kupci getByIdSaldkont(Long invoiceId);

	public boolean isInvoiceByBerth(Long idKupca);

	public boolean isAutocloseEnabled(Long idKupca);

	public boolean isAutoOffsetEnabled(Long idKupca);

}
