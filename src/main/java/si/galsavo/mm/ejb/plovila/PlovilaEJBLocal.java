package si.galsavo.mm.ejb.plovila;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.OperationType;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PlovilaMovementData;

/**
 * Local EJB view: callers in the same application call it directly, and entity arguments such as
 * Plovila are passed by reference, so changes an implementation makes to them are seen by the
 * caller. Several operations come as overloads taking either an id or an entity
 * (isVesselCurrentlyInMarina, isVesselCurrentlyOnTempExit, updateVesselWithContractData); a change
 * in one form of a pair should be matched in the other.
 */
@Local
public interface PlovilaEJBLocal {	

	/**
	 * Get plovila count for filter
	 * @param marinaProxy
	 * @param filterVessel
	 * @return
	 */
	Long getPlovilaFilterResultsCount(MarinaProxy marinaProxy, VPlovila filterVessel);

	/**
	 * Get plovila results list for filter and sort order
	 * @param marinaProxy
	 * @param firstResult
	 * @param maxResults
	 * @param filterVessel
	 * @param sortOrder
	 * @return
	 */
	List<VPlovila> getPlovilaFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VPlovila filterVessel, LinkedHashMap<String, Boolean> sortOrder);

	/**
	 * Vstavi novo plovilo v bazo.
	 * @param marinaProxy
	 * @param vessel
	 * @return
	 */
	Long insertPlovila(MarinaProxy marinaProxy, Plovila vessel);
	
	/**
	 * Method to insert vessel with duplicate check
	 * @param marinaProxy
	 * @param ownerId
	 * @param vessel
	 * @param idLocation
	 * @return
	 */
	Plovila insertBoatWithDuplicateCheck(MarinaProxy marinaProxy, Long ownerId, Plovila vessel, Long idLocation);
	
	/**
	 * Sets default values of vessel fields that are not set
	 * @param vessel
	 */
	void setDefaultVesselValues(Plovila vessel);
	
	/**
	 * Posodobi plovilo v bazi..
	 * @param marinaProxy
	 * @param vessel
	 */
	void updatePlovila(MarinaProxy marinaProxy, Plovila vessel);

	/**
	 * Check if boat's underwater hull can be calculated (if dimensions are filled) and save to DB, 
	 * surface index will be null if can't be calculated
	 * @param marinaProxy
	 * @param vessel
	 * @return recalculatedMadeInDB returns true if calculate and saved to DB
	 */
	boolean recalculateVesselUnderwaterHullIfNeeded(MarinaProxy marinaProxy, Plovila vessel);
	
	/**
	 * Check if boat's surface top sides can be calculated (if dimensions are filled) and save to DB, surface index will be null if can't be calculated
	 * @param marinaProxy
	 * @param vessel
	 * @return recalculatedMadeInDB returns true if calculate and saved to DB
	 */
	boolean recalculateVesselTopSidesIfNeeded(MarinaProxy marinaProxy, Plovila vessel);
	
	/**
	 * Check if vessel should be inserted or updated
	 * @param marinaProxy
	 * @param originalVessel
	 * @param changedVessel
	 * @param userDecisions
	 * @param operationType
	 * @param formFieldPropertyList
	 * @throws IrmException
	 */
	void checkAndInsertOrUpdatePlovila(MarinaProxy marinaProxy, Plovila originalVessel, Plovila changedVessel, UserDecisions userDecisions, OperationType operationType, List<FormFieldProperty> formFieldPropertyList) throws IrmException;

	/**
	 * Check if other vessel with same name and length exists
	 * @param marinaProxy
	 * @param idVessel
	 * @param name
	 * @param length
	 * @return
	 */
	boolean doesAnyOtherVesselWithSameNameAndLengthExists(MarinaProxy marinaProxy, Long idVessel, String name, BigDecimal length);
	
	/**
	 * Check if vessel with same rfid exists
	 * @param marinaProxy
	 * @param idVessel
	 * @param rfid
	 * @return
	 */
	boolean doesAnyOtherVesselWithSameRfidExists(MarinaProxy marinaProxy, Long idVessel, String rfid);
			
	/**
	 * Vrne informacijo ali ima plovilo veljavno zavarovalno polico
	 * @param idVessel
	 * @return
	 */
	boolean doesVesselHaveValidInsurance(Long idVessel);
	
	/**
	 * Vrne oznako, ki ovrednoti ali se je plovilo v marini nahaja na zacasnem izhodu
	 * @param vesselId
	 * @return
	 */
	boolean isVesselCurrentlyOnTempExit(Long vesselId);
	
	/**
	 * Vrne oznako, ki ovrednoti ali se je plovilo v marini nahaja na zacasnem izhodu
	 * @param vessel
	 * @return
	 */
	boolean isVesselCurrentlyOnTempExit(Plovila vessel);
	
	/**
	 * Vrne oznako, ki ovrednoti ali se plovilo nahaja v marini
	 * @param vesselId
	 * @return
	 */
	boolean isVesselCurrentlyInMarina(Long vesselId);
	
	/**
	 * Vrne oznako, ki ovrednoti ali se plovilo nahaja v marini
	 * @param vesselId
	 * @param vrniTrueZaZacasno
	 * @return
	 */
	boolean isVesselCurrentlyInMarina(Long vesselId, boolean vrniTrueZaZacasno);
	
	/**
	 * Vrne oznako, ki ovrednoti ali se plovilo nahaja v marini
	 * @param vessel
	 * @return
	 */
	boolean isVesselCurrentlyInMarina(Plovila vessel);

	/**
	 * Check if movement of boat (in or out of marina) can be performed by user (based on boat's contract location)
	 * @param marinaProxy
	 * @param idVessel
	 * @return boolean variable - true if movement is possible, false if not
	 */
	boolean isVesselMovementPossibleBasedOnUserLocationRights(MarinaProxy marinaProxy, Long idVessel);
	
	/**
	 * Get view vessel based on owner.
	 * If owner has no vessel or more than one vessel null is returned
	 * 
	 * @param marinaProxy Current instance of MarinaProxy
	 * @param ownerId Owner id
	 * @return view vessel entity or null
	 */
	VPlovila getTheOnlyOneVesselForOwnerOrNullOnNonExistOrMany(MarinaProxy marinaProxy, Long ownerId);

	/**
	 * Vrne objekt typa plovilo iz baze
	 * @param rfid 
	 * @return
	 */
	Plovila getVesselByRfid(String rfid);
	
	/**
	 * Vrne objekt typa plovilo iz baze
	 * @param idHash 
	 * @return
	 */
	Plovila getVesselByIdHash(String idHash);
	
	/**
	 * Marks vessel as break contract
	 * @param marinaProxy
	 * @param vessel
	 */
	void markVesselAsBreakContract(MarinaProxy marinaProxy, Plovila vessel);
	
	/**
	 * Removes break contract mark from vessel
	 * @param marinaProxy
	 * @param vessel
	 */
	void unmarkVesselAsBreakContract(MarinaProxy marinaProxy, Plovila vessel);
	
	/**
	 * Metoda preveri, ce je mozno vnesti novo plovilo v odvisnosti od dovoljenega stevila plovil v bazi. 
	 * Ce ni mozno, vrze izjemo CheckException
	 * 
	 * @param marinaProxy
	 * @throws CheckException 
	 */
	void checkLicensedNumberOfVessels(MarinaProxy marinaProxy) throws CheckException;
	
	/**
	 * Metoda vstavi novega lastnika in spremeni lastnika pri dotičnem plovilu 
	 * @param marinaProxy aplikacijski marina proxy
	 * @param userDecisions uporabniške odločitve
	 * @param newOwner lastnik plovila
	 * @param idVessel id plovila pri katerem se pokliče metoda
	 * @return id novega lastnika
	 * @throws UserInputRequiredException 
	 */
	Long insertOwnerAndChangeOwnershipOfVessel(MarinaProxy marinaProxy, UserDecisions userDecisions, Kupci newOwner, Long idVessel) throws UserInputRequiredException;
	
	/**
	 * Metoda spremeni lastnika pri dotičnem plovilu 
	 * @param marinaProxy aplikacijski marina proxy
	 * @param userDecisions uporabniške odločitve
	 * @param idVessel id plovila pri katerem se pokliče metoda
	 * @param idNewOwner id novega lastnika plovila
	 * @throws UserInputRequiredException 
	 */
	void changeOwnershipOfVessel(MarinaProxy marinaProxy, UserDecisions userDecisions, Long idVessel, Long idNewOwner) throws UserInputRequiredException;
	
	
	/**
	 * Checks if boat fits on the berth
	 * @param marinaProxy
	 * @param vessel
	 * @param berth
	 * @param dateTimeFrom
	 * @param dateTimeTo
	 * @return errorKeyMessage String if boat can't be checked on berth
	 */
	String checkBoatAgainstBerthDimensions(MarinaProxy marinaProxy, Plovila vessel, Nnprivez berth, LocalDateTime dateTimeFrom, LocalDateTime dateTimeTo);

	/**
     * Update vessel with new contract data
     * 
     * @param marinaProxy
     * @param idVessel
     * @param contract
     */
    void updateVesselWithContractData(MarinaProxy marinaProxy, Long idVessel, MPogodbe contract);
    
    /**
     * Update vessel with new contract data
     * @param marinaProxy
     * @param vessel
     * @param contract
     */
    void updateVesselWithContractData(MarinaProxy marinaProxy, Plovila vessel, MPogodbe contract);
	
    /**
     * Takes no MarinaProxy, so, unlike the filter methods, its result cannot depend on a proxy
     * supplied by the caller.
     */
    List<Plovila> getAllTransitVesselsCurrentlyInMarina();
    
    /**
	 * Updates boat temporary date to from movement data
	 * @param marinaProxy
	 * @param movementData
     * @throws CheckException 
	 */
    void updateBoatTemporaryDateTo(MarinaProxy marinaProxy, PlovilaMovementData movementData) throws CheckException;
    
    /**
     * Get number of vessels for owner.
     * 
     * @param ownerId Owner's id
     * @return number of vessels
     */
    Long countVesselsForOwner(Long ownerId);
    
    /**
     * Get number of vessels currently in marina for owner.
     * 
     * @param ownerId Owner's id
     * @return number of vessels
     */
    Long countVesselsCurrentlyInMarinaForOwner(Long ownerId);
    
    /**
     * Returns all owner's active vessels
     * 
     * @param ownerId Owner's id
     * @return list of all active vessels
     */
    List<Plovila> getAllActiveVesselsForOwner(Long ownerId);

    /**
     * Vrne identifikatorje vseh aktivnih plovil lastnika
     * @param ownerId Owner's id
     * @return list identifikatorjev aktivnih plovil
     */
    List<Long> getAllActiveVesselIdsForOwner(Long ownerId);

    /**
     * Vrne vsa plovila lastnika, urejena po idju.
     * Če je podan boolean activeOnly vrnejo se samo aktivna plovila.
     * 
     * @param ownerId Id lastnika.
     * @param activeOnly boolean, ki doloca samo aktivna plovila
     */
	List<Plovila> getAllVesselsForOwnerOrderedById(Long ownerId, boolean activeOnly);
			
	/**
	 * Returns array of berths where boat can return from temporary out/exit
	 * @param marinaProxy
	 * @param idBoat
	 * @return
	 */
	List<Long> getReturnBerthsForBoat(MarinaProxy marinaProxy, Long idBoat);
	
	/**
	 * Return marina location id where is boat temporary
	 * @param idBoat
	 * @return
	 */
	Long getMarinaLocationIdForVesselTemporaryLocation(Long idBoat);
	
	/**
     * Return location id where is boat in marina on contract
     * @param idBoat
     * @return
     */
    Long getMarinaLocationIdForVesselContractLocation(Long idBoat);
    
    /**
     * Generates new name from provided instruction
     * @param marinaProxy
     * @param vesselView
     * @param instructionList
     * @return
     */
    String generateBoatNameFromInstruction(MarinaProxy marinaProxy, VPlovila vesselView, String instructionList);

    /**
     * Vrne vsa plovila, ki so trenutno zacasno postavljena na privezu
     * @param idnnpriveza
     * @return
     */
    List<Plovila> getAllVesselsTemporaryOnBerth(Long idnnpriveza);
    
    /**
     * Vrne plovila, ki so trenutno zacasno na privezu
     * @param idnnpriveza
     * @return
     */
	List<Plovila> getAllVesselsTemporaryOnOneBerth(Long idnnpriveza);

	/**
	 * Returns all vessels by provided id list
	 * 
	 * @param idList
	 * @return list of vessels
	 */
	List<Plovila> getAllVesselsByIdList(List<Long> idList);
	
	/**
	 * Returns view vessels for provided id list
	 * 
	 * @param idList
	 * @return list of view vessels
	 */
	List<VPlovila> getAllViewVesselsByIdList(List<Long> idList);
	
	/**
	 * Returns vessels that are currently inside marina
	 * @param trenutnoDo
	 * @return
	 */
	public List<Plovila> getAllVesselsCurrentlyInMarinaByTrenutnoDo(Date trenutnoDo);
	
	/**
	 * Returns vessels that are currently on temporary exit
	 * @param trenutnoDo
	 * @return
	 */
	public List<Plovila> getAllVesselsCurrentlyOnExitByTrenutnoDo(Date trenutnoDo);
	
	/**
	 * Returns vessels that are currently present on provided list of berths
	 * @param marinaProxy
	 * @param idNnpriveaList
	 * @return
	 */
    public List<VPlovila> getAllVesselsCurrentlyPresentOnBerthsForFastBoatCheckinCheckout(MarinaProxy marinaProxy, List<Long> idNnpriveaList);
    
    /**
     * Returns all views of all owner's active vessels
     * 
     * @param marinaProxy
     * @param ownerId Owner's id
     * @return list of views of all active vessels
     */
    List<VPlovila> getAllActiveViewVesselsForOwner(MarinaProxy marinaProxy, Long ownerId);
    
    /**
     * Takes no MarinaProxy; the result depends only on the value and table alias passed in.
     */
    String getVesselGeneralSearchCriteria(String value, String tableAlias);
    
    /**
     * Returns nothing, so whatever it fills in reaches the caller only through the
     * listDataSourcesMap it is given.
     */
    void setListDataSourceValuesForBoat(MarinaProxy marinaProxy, Map<String, ListDataSource<?>> listDataSourcesMap, boolean isUserRestriction, List<FormFieldProperty> formFieldPropertyList);

	/**
	 * Spoji dve plovili v eno.
	 * 
	 * @param marinaProxy
	 * @param idOriginal Id originalnega plovila.
	 * @param idDuplikat Id podvojenega plovila.
	 */
	void joinTwoVesselsIntoOne(MarinaProxy marinaProxy, Long idOriginal, Long idDuplikat) throws IrmException;
	
	/**
	 * Spremeni plovilu lastnika.
	 * 
	 * @param marinaProxy
	 * @param changeOwner Objekt, ki ima novega lastnika ter id plovila, kateremu ga spremenimo.
	 */
	void changeVesselOwner(MarinaProxy marinaProxy, ChangeVesselOwnerData changeOwner) throws IrmException;
}
