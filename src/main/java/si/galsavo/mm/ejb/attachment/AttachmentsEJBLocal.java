/*
 * Declares the local EJB contract for meters (Nnpriklj) and meter types (Npriklj). It covers
 * checked create and update, assigning meters to and releasing them from vessels and owners, and
 * counts by code that leave one record out. It also covers filtered paging, online reading and
 * on/off switching across several metering systems, berth and pedestal links, spreadsheet import,
 * cloud users and access cards. Write and online methods take a MarinaProxy, while most lookups
 * take only ids or codes.
 */
package si.galsavo.mm.ejb.attachment;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.NnprikljBerth;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.Npriklj.NprikljType;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.AttachmentData;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SpreadsheetImportData;

@Local
public interface AttachmentsEJBLocal {

	void insertNpriklj(MarinaProxy marinaProxy, Npriklj attachmentType);
	void updateNpriklj(MarinaProxy marinaProxy, Npriklj attachmentType);
	/**
	 * A single call covers both paths: isInsert chooses insert or update, and a rejected value
	 * comes back as a CheckException.
	 */
	void checkAndInsertOrUpdateAttachmentCode(MarinaProxy marinaProxy, Npriklj attachmentType, boolean isInsert) throws CheckException;
	
	Long insertNnpriklj(MarinaProxy marinaProxy, Nnpriklj nnpriklj);
	void updateNnpriklj(MarinaProxy marinaProxy, Nnpriklj nnpriklj);
	void checkAndInsertOrUpdateAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws CheckException;
	void checkBerthAttachment(MarinaProxy marinaProxy, Long idPrivez, Long idNnpriklj);
	
	boolean isAttachmentFree(Long nnprikljId);
	boolean haveOwnerAndVesselAnyUninvoicedAttachments(Long ownerId, Long idLadjica);
	int changeOwnerOnUninvoicedAttachmentsForVessel(Long ownerId, Long idLadjica);
	
	String getAmperagesInStringOnAttachmentsByIdPrivez(Long idPrivez);
	
	Nnpriklj getAttachmentById(Long attachmentId);
	Nnpriklj getNnprikljByIdAndAssignOwnerAndBoat(Long attachmentId, Long ownerId, Long idLadjica);
	/**
	 * This returns a list, so the signature does not treat an ext id as unique.
	 */
	List<Nnpriklj> getNnprikljByExtId(String extId);
	List<Nnpriklj> getAllAttachmentsForCounterInventoryChangedToday();
	List<VNnpriklj> getAllAttachmentsByIdPrivezAndNprikljType(Long berthId, NprikljType nprikljType);
	List<Nnpriklj> getAllAttachments();
	List<Nnpriklj> getAllActiveAttachments();
	List<Nnpriklj> getAllAttachmentsByIdPrivezList(List<Long> idPrivezList);
	List<Nnpriklj> getAllActiveAttachmentsByIdPrivezList(List<Long> idPrivezList);
	List<Nnpriklj> getAllAttachmentsConnectedWithBerth();
	List<Nnpriklj> getAllAttachmentsConnectedWithBerthOnLocation(Long nnLocationId);
	List<Nnpriklj> getAllAttachmentsNotConnectedWithBerth();
	List<Nnpriklj> getAllAttachmentsByDatumSpremembe(LocalDate datumSpremembe);
	List<Nnpriklj> getAllAttachmentsByNnprikljIdList(List<Long> nnprikljIds);

	/**
	 * Each count leaves out the record whose id is nnprikljIdToExclude, so the record being saved
	 * is never counted against itself. The location variants add the location to the match.
	 */
	Long countAttachmentsByOznakaAndPrikljButExcludeNnprikljId(String oznaka, Integer priklj, Long nnprikljIdToExclude);
	Long countAttachmentsByOznakaAndPrikljAndLocationButExcludeNnprikljId(Long idLocation, String oznaka, Integer priklj, Long nnprikljIdToExclude);
	Long countAttachmentsByOznakaAndExtIdButExcludeNnprikljId(String oznaka, String extId, Long nnprikljIdToExclude);
	Long countAttachmentsByOznakaAndExtIdAndLocationButExcludeNnprikljId(Long idLocation, String oznaka, String extId, Long nnprikljIdToExclude);
	
	/**
	 * Both state updates declare IrmException, while updateAttachmentStatesOnline without a flag
	 * declares no checked exception.
	 */
	void updateAttachmentsState(MarinaProxy marinaProxy, List<Nnpriklj> nnprikljList) throws IrmException;
	void checkAndUpdateAttachmentState(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws IrmException;
	
	/**
	 * The vessel, when given, is named to an on/off system when the meter is switched on.
	 */
	void assignAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj, Plovila plovilo) throws CheckException, IrmException;
	/**
	 * Assigns the free active meters of a berth to the vessel and its owner from the given date.
	 */
	void autoAssignContractAttachments(MarinaProxy marinaProxy, Long idPlovila, Long idPrivez, LocalDate dateFrom) throws CheckException, IrmException;
	/**
	 * Takes the meter's final reading now, charges the consumption and frees the meter.
	 */
	void autoReleasecontractAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws IrmException;
	/**
	 * Release comes in a list form and a single form, and neither declares a checked exception,
	 * unlike autoReleasecontractAttachment.
	 */
	void releaseAttachments(MarinaProxy marinaProxy, List<Nnpriklj> nnprikljList);
	void releaseAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj);
	
	/**
	 * Each count and list pair below shares its filter entity. The count sizes a pager, and the
	 * list returns one page from startPosition, ordered by the LinkedHashMap keys in insertion
	 * order.
	 */
	Long getNprikljFilterResultsCount(MarinaProxy marinaProxy, Npriklj npriklj);
	List<Npriklj> getNprikljFilterResultList(MarinaProxy marinaProxy, int startPosition, int offset, Npriklj npriklj, LinkedHashMap<String, Boolean> sortFields);
	
	Long getNnprikljFilterResultsCount(MarinaProxy marinaProxy, Nnpriklj nnpriklj);
	List<Nnpriklj> getNnprikljFilterResultList(MarinaProxy marinaProxy, int startPosition, int offset, Nnpriklj nnpriklj, LinkedHashMap<String, Boolean> sortFields);

	Long getVNnprikljFilterResultsCount(MarinaProxy marinaProxy, VNnpriklj vNnpriklj);
	List<VNnpriklj> getVNnprikljFilterResultList(MarinaProxy marinaProxy, int startPosition, int offset, VNnpriklj vNnpriklj, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * The view rows and the spreadsheet rows are passed side by side. The int result and a
	 * CheckException are the only outcomes the signature gives back.
	 */
	int updateAttachmentListFromSpreadsheetImportDataList(MarinaProxy marinaProxy, List<VNnpriklj> vNnprikljList, List<SpreadsheetImportData> spreadsheetImportDataList) throws CheckException;
	void updateAttachmentsOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData);
	
	/**
	 * These flags let callers branch on the metering or access system in use. Only isOnOffSystem
	 * takes a meter, so its answer can differ from meter to meter.
	 */
	boolean isOnlineMeteringSystem();
	boolean isOnOffSystem(Nnpriklj nnpriklj);
	boolean isPlusMarineOnlineMeters();
	boolean isWebServicesOnlineMeters();
	boolean isMarinaSyncMeteringSystem();
	boolean isAutoPushOnlineMeters();
	boolean isFobCardReader();
	boolean isOrtoMateMeteringSystem();
	/**
	 * True when the metering system can be read on a past date.
	 */
	boolean getSupportsHistory();

	/**
	 * This is the two-argument form, which declares no checked exception.
	 */
	void updateAttachmentStatesOnline(MarinaProxy marinaProxy, List<Nnpriklj> nnprikljList);
	/**
	 * With refreshInBackground the states are read asynchronously and the call returns at once.
	 */
	void updateAttachmentStatesOnline(MarinaProxy marinaProxy, List<Nnpriklj> nnprikljList, boolean refreshInBackground) throws IrmException;
	void updateAttachmentStatesOnlineAsynchronous(MarinaProxy marinaProxy, List<Nnpriklj> nnprikljList);
	void updateNnprikljAndAllPrikljConnectedToNnprikljFromAttachmentData(MarinaProxy marinaProxy, Nnpriklj nnpriklj, AttachmentData attachmentData);
	/**
	 * The second overload adds returnOrtoMateInvalidReadings. Both overloads declare
	 * InternalNRException, as do the switch calls below, whose boolean result is their only other
	 * outcome.
	 */
	void updateAttachmentStateOnline(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws InternalNRException;
	void updateAttachmentStateOnline(MarinaProxy marinaProxy, Nnpriklj nnpriklj, boolean returnOrtoMateInvalidReadings) throws InternalNRException;
	boolean setAttachmentOn(MarinaProxy marinaProxy, Nnpriklj nnpriklj, Plovila plovilo) throws InternalNRException;
	boolean setAttachmentOff(MarinaProxy marinaProxy, Nnpriklj nnpriklj, Plovila plovilo) throws InternalNRException;
	/**
	 * This takes an AttachmentData, the same type that getPlusCloudUserAccess returns.
	 */
	void setNnprikljValuesFromAttachmentData(MarinaProxy marinaProxy, Nnpriklj nnpriklj, AttachmentData attachmentData);
	boolean updateAttachmentStateOnlineAndAllWorkingAttachments(MarinaProxy marinaProxy, Long idNnpriklj, Long idPrivez) throws InternalNRException;

	List<Nnpriklj> getOnlineAttachmentsByFilters(Nnpriklj nnpriklj);
	boolean updateAttachmentCodebookData(MarinaProxy marinaProxy, Long nnprikljId);
	/**
	 * The overload with nprikljType adds the meter type to the ext id as a further key.
	 */
	void updateNnprikljByExtIdAndMeterValue(String extId, BigDecimal newMeterValue) throws IrmException;
	void updateNnprikljByExtIdAndMeterValue(String extId, BigDecimal newMeterValue, NprikljType nprikljType) throws IrmException;
	
	/**
	 * getBerthAttachments is overloaded by result type: with no argument it returns berth-meter
	 * link rows (NnprikljBerth), and with a berth id it returns the meters themselves.
	 */
	List<NnprikljBerth> getBerthAttachments();
	List<Nnpriklj> getBerthAttachments(Long berthId);
	List<Nnprivez> getAttachmentBerths(Long berthAttachmentId);
	List<Nnpriklj> getPedestalAttachments(Long pedestalId);

	/**
	 * Keys are strings and values are data sources of any element type, so a caller looks each key
	 * up and works with the rows as their actual type.
	 */
	Map<String, ListDataSource<?>> getBerthAttachmentsDataSourceMap(MarinaProxy marinaProxy);

	/**
	 * The asynchronous and direct forms share one signature, and both declare InternalNRException.
	 */
	void createPlusCloudUserAsynchronous(MarinaProxy marinaProxy, Kupci kupec) throws InternalNRException;
	void createPlusCloudUser(MarinaProxy marinaProxy, Kupci kupec) throws InternalNRException;
	AttachmentData getPlusCloudUserAccess(MarinaProxy marinaProxy, Kupci kupec) throws InternalNRException;

	/**
	 * Sends the card, with its vessel, berth and car registration, to the access system.
	 */
	void manageSendingAccessCard(MarinaProxy marinaProxy, Ncard ncard) throws InternalNRException;
	/**
	 * This works from the vessel id alone and, like manageSendingAccessCard, declares
	 * InternalNRException.
	 */
	void resendVesselCards(MarinaProxy marinaProxy, Long idPlovila) throws InternalNRException;
	
}
