/*
 * Manages metering attachments: Nnpriklj meters, their Npriklj codes, and the Priklj records that
 * tie a meter's readings to a boat and owner until they are charged. Readings go through
 * updateAttachmentState. It saves the Nnpriklj first, then copies the state onto the open Priklj
 * records, may create MStoritve services through ServicesEJBLocal, opens a follow-up Priklj when
 * invoicing, and frees the meter unless it stays occupied. Other paths handle berth links in
 * NnprikljBerth, assigning and releasing meters, and building filtered, paged JPQL queries for
 * code, meter and view lists. Readings are also pulled from or pushed by an external metering
 * system through MarinaRestClientLocal, and access cards and cloud users are sent there. Settings
 * from SettingsEJBLocal decide whether the online system is used, whether readings are pushed in
 * (which turns the pull methods into no-ops), and several validation rules.
 */
package si.galsavo.mm.ejb.attachment;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.MarinaRestClientLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.NnprikljBerth;
import si.galsavo.mm.entities.NnprikljData;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.SystemStatus;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SortCriteria;
import si.galsavo.mm.utils.data.SpreadsheetImportData;
import si.galsavo.mm.sensipro.data.SensiAccessCardData;
import si.galsavo.mm.utils.enums.AttachmentSystemType;

/**
 * The bean keeps no per-call data in fields; each public method receives the MarinaProxy it needs
 * for the current user, locale, location id and translated messages.
 */
@Stateless
public class AttachmentsEJB implements AttachmentsEJBLocal {

	/**
	 * Used for named queries, for dynamic JPQL built in the filter methods, and for the direct
	 * persist and merge calls on the push and history paths that skip utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private CenikEJBLocal cenikEJB;
	@EJB
	private AttachmentDetailEJBLocal attachmentDetailEJB;
	@EJB
	private MarinaRestClientLocal restClientEJB;
	@EJB
	private RfidEJBLocal rfidEJB;
	@Resource
	private SessionContext context;

	/**
	 * Delegates straight to utilsEJB; unlike insertNnpriklj, it sets no default or audit fields.
	 */
	@Override
	public void insertNpriklj(MarinaProxy marinaProxy, Npriklj npriklj){	
		utilsEJB.insertEntity(marinaProxy, npriklj);
	}

	@Override
	public void updateNpriklj(MarinaProxy marinaProxy, Npriklj npriklj){
		utilsEJB.updateEntity(marinaProxy, npriklj);
	}

	/**
	 * Validation runs before any write, so a CheckException leaves the database untouched. The
	 * caller decides insert or update through the flag; the code's id is not inspected here.
	 */
	@Override
	public void checkAndInsertOrUpdateAttachmentCode(MarinaProxy marinaProxy, Npriklj npriklj, boolean insertOperation) throws CheckException{
		checkAttachmentCodeTable(marinaProxy, npriklj, insertOperation);
		if(insertOperation){
			insertNpriklj(marinaProxy, npriklj);
		} else{
			updateNpriklj(marinaProxy, npriklj);
		}
	}

	/**
	 * Both sifra and opis must be non-blank on insert and on update. The error text is built from
	 * translation keys, with the field name translated and passed as the message argument.
	 */
	public void checkAttachmentCodeTable(MarinaProxy marinaProxy, Npriklj npriklj, boolean insertOperation) throws CheckException{
		if(StringUtils.isBlank(npriklj.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(npriklj.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// The duplicate check applies only on insert. It looks up a code with the same sifra key,
		// and only an active one (act read as Y) blocks the insert; an inactive code with that key
		// passes this check.
		if(insertOperation){
			Npriklj existingAttachmentCode = utilsEJB.findEntity(Npriklj.class, npriklj.getSifra());
			if(Objects.nonNull(existingAttachmentCode) && StringUtils.getBoolFromEngStr(existingAttachmentCode.getAct())){
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
						marinaProxy.getTranslation("ATTACHMENT_METER")));
			}
		}
	}

	/**
	 * Fills the zaseden default, stamps creation time and user, inserts through utilsEJB and
	 * returns the id read back from the entity after the insert.
	 */
	@Override
	public Long insertNnpriklj(MarinaProxy marinaProxy, Nnpriklj nnpriklj){
		setDefaultNnprikljValues(nnpriklj);
		// The timestamp comes from the database clock through utilsEJB, like the change stamps in
		// updateNnpriklj, so times from different servers stay comparable.
		nnpriklj.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		nnpriklj.setUserKreiranja(marinaProxy.getUser());
		utilsEJB.insertEntity(marinaProxy, nnpriklj);
		return nnpriklj.getNnprikljId();
	}

	/**
	 * Only a blank flag becomes N; a meter created already occupied keeps its Y.
	 */
	private void setDefaultNnprikljValues(Nnpriklj nnpriklj){
		if(StringUtils.isBlank(nnpriklj.getZaseden())){
			nnpriklj.setZaseden(YesNoKey.NO.engVal());
		}
	}

	/**
	 * Every save through this method moves datumSpremembe. The "changed today" queries used for
	 * counter inventory depend on that stamp, so writes that skip this method do not show up
	 * there.
	 */
	@Override
	public void updateNnpriklj(MarinaProxy marinaProxy, Nnpriklj nnpriklj){
		nnpriklj.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		nnpriklj.setUserSpremembe(marinaProxy.getUser());
		utilsEJB.updateEntity(marinaProxy, nnpriklj);
	}

	/**
	 * A null nnprikljId means a new meter. For an existing one, the code-change propagation and
	 * the deactivation check run before the update is written.
	 */
	@Override
	public void checkAndInsertOrUpdateAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws CheckException{
		checkAttachment(marinaProxy, nnpriklj);
		if(Objects.isNull(nnpriklj.getNnprikljId())){
			insertNnpriklj(marinaProxy, nnpriklj);
		} else{
			checkPrikljEntriesOnNnprikljChangeAndUpdateOznakaIfNeeded(marinaProxy, nnpriklj);
			updateNnpriklj(marinaProxy, nnpriklj);
		}
		// Berth links are synced last because they need nnprikljId, which a new meter only has
		// after insertNnpriklj.
		checkNnprikljBerth(marinaProxy, nnpriklj);
	}

	/**
	 * Rejects the meter when oznaka, opis, priklj, extId, start state or final state is missing.
	 * With the locations module on, it also needs a berth. It then counts other meters with the
	 * same oznaka and priklj (within the meter's location when the module is on) and fails if the
	 * count is above zero. A new meter passes 0 as the excluded id, so no existing row is skipped
	 * unless its id is 0.
	 */
	public void checkAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws CheckException{
		if(StringUtils.isBlank(nnpriklj.getOznaka())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TYPE_NS")));
		}
		if(StringUtils.isBlank(nnpriklj.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(Objects.isNull(nnpriklj.getPriklj())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("ATTACHMENT_METER")));
		}
		if(StringUtils.isBlank(nnpriklj.getExtId())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("EXTERNAL_CODE")));
		}
		if(Objects.isNull(nnpriklj.getZacetnoStanje())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("INITIAL_STATE")));
		}
		if(Objects.isNull(nnpriklj.getKoncnoStanje())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("ATTACHMENT_STATE")));
		}
		// The berth is mandatory only when the locations module setting is on; without it, a meter
		// may exist with no berth.
		if(Objects.isNull(nnpriklj.getIdPrivez()) && settingsEJB.isMarinaLocationsModule(false)){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("BERTH_NS")));
		}
		if(settingsEJB.isMarinaLocationsModule(false)){
			if(countAttachmentsByOznakaAndPrikljAndLocationButExcludeNnprikljId(nnpriklj.getNnlocationId(),
					nnpriklj.getOznaka(), nnpriklj.getPriklj(), NumberUtils.zeroIfNull(nnpriklj.getNnprikljId())) > 0L){
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
						marinaProxy.getTranslation("ATTACHMENT_METER")));
			}
		} else{
			if(countAttachmentsByOznakaAndPrikljButExcludeNnprikljId(nnpriklj.getOznaka(), nnpriklj.getPriklj(),
					NumberUtils.zeroIfNull(nnpriklj.getNnprikljId())) > 0L){
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
						marinaProxy.getTranslation("ATTACHMENT_METER")));
			}
		}
	}

	/**
	 * Makes the stored NnprikljBerth links match the meter's in-memory berths list: missing links
	 * are inserted and links to berths absent from the list are deleted. For example, with stored
	 * berths {1, 2} and a list of {2, 3}, a link for 3 is inserted, 2 is left alone, and the link
	 * for 1 is deleted. A meter without an id is skipped.
	 */
	private void checkNnprikljBerth(MarinaProxy marinaProxy, Nnpriklj nnpriklj){
		if(Objects.isNull(nnpriklj) || Objects.isNull(nnpriklj.getNnprikljId())){
			return;
		}
		// A null list becomes empty so the comparison loop below can run; a meter saved with no
		// berths list therefore loses all of its stored links.
		if(Utils.isNullOrEmpty(nnpriklj.getBerths())){
			nnpriklj.setBerths(new ArrayList<>());
		}
		// Stored links are read before the inserts below, so the delete pass compares only the
		// links that existed when the method started.
		List<Nnprivez> berths = getAttachmentBerths(nnpriklj.getNnprikljId());
		if(Utils.isNotNullOrEmpty(nnpriklj.getBerths())){
			for(Nnprivez privez : nnpriklj.getBerths()){
				checkBerthAttachment(marinaProxy, privez.getIdPrivez(), nnpriklj.getNnprikljId());
			}
		}
		// For each stored berth, a linear search of the wanted list decides whether its link row
		// is looked up and deleted.
		if(Utils.isNotNullOrEmpty(berths)){
			for(Nnprivez privez : berths){
				boolean nasel = false;
				for(Nnprivez privezOk : nnpriklj.getBerths()){
					if(privez.getIdPrivez().equals(privezOk.getIdPrivez())){
						nasel = true;
						break;
					}
				}
				if(!nasel){
					NnprikljBerth berth = QueryUtils.getSingleResultOrNull(
							em.createNamedQuery("NnprikljBerth.getByPrikljAndPrivez", NnprikljBerth.class)
									.setParameter("nnprikljid", nnpriklj.getNnprikljId())
									.setParameter("idprivez", privez.getIdPrivez()));
					utilsEJB.deleteEntity(marinaProxy, berth);
				}
			}
		}
	}

	/**
	 * Idempotent: a link row for the pair is inserted only when none exists, and nothing happens
	 * if either id is null. checkNnprikljBerth calls it for each berth in the list.
	 */
	@Override
	public void checkBerthAttachment(MarinaProxy marinaProxy, Long idPrivez, Long nnprikljId){
		if(Objects.nonNull(nnprikljId) && Objects.nonNull(idPrivez)){
			NnprikljBerth berth = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("NnprikljBerth.getByPrikljAndPrivez", NnprikljBerth.class).setParameter("nnprikljid", nnprikljId)
							.setParameter("idprivez", idPrivez));
			if(Objects.isNull(berth)){
				berth = new NnprikljBerth();
				berth.setIdPrivez(idPrivez);
				berth.setNnprikljId(nnprikljId);
				utilsEJB.insertEntity(marinaProxy, berth);
			}
		}
	}

	/**
	 * Loads the stored copy of the meter and compares trimmed oznaka values. On a change, every
	 * working Priklj of the meter gets the new oznaka, so later code lookups by Priklj oznaka find
	 * the new Npriklj.
	 */
	private void checkPrikljEntriesOnNnprikljChangeAndUpdateOznakaIfNeeded(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws CheckException{
		Nnpriklj existingAttachment = utilsEJB.findEntity(Nnpriklj.class, nnpriklj.getNnprikljId());
		if(Objects.nonNull(existingAttachment) && !StringUtils.areTrimmedStrEql(existingAttachment.getOznaka(), nnpriklj.getOznaka())){
			// All working records are rewritten, not only uninvoiced ones, so past records also
			// carry the new code.
			List<Priklj> workingAttachments = attachmentDetailEJB.getAllWorkingAttachmentsById(existingAttachment.getNnprikljId());
			for(Priklj workingAttachment : workingAttachments){
				workingAttachment.setOznaka(nnpriklj.getOznaka());
				attachmentDetailEJB.updatePriklj(marinaProxy, workingAttachment);
			}
		}
		if(nnpriklj.getActive().equals(YesNoKey.NO.engVal())){ // an attachment with uninvoiced entries can not be deactivated
			List<Priklj> uninvoicedAttachemnts = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedById(nnpriklj.getNnprikljId());
			if(uninvoicedAttachemnts.size() > 0){
				throw new CheckException(marinaProxy.getTranslation("ATTACHMENT_IS_NOT_FREE"));
			}
		}
	}

	/**
	 * Looks up the stored entity by id, so unsaved changes to the caller's own copy of zaseden are
	 * not seen.
	 */
	@Override
	public boolean isAttachmentFree(Long nnprikljId){
		Nnpriklj nnpriklj = utilsEJB.findEntity(Nnpriklj.class, nnprikljId);
		// A missing flag counts as free, and an unknown id is reported as not free.
		if(nnpriklj != null && !StringUtils.getBoolFromStr(nnpriklj.getZaseden(), true)){
			return true;
		}
		return false;
	}

	/**
	 * Counts uninvoiced VPriklj rows for the owner and boat pair; true when there is at least one.
	 */
	@Override
	public boolean haveOwnerAndVesselAnyUninvoicedAttachments(Long idLastnika, Long idPlovila){
		TypedQuery<Long> query = em.createNamedQuery("VPriklj.countAllUninvoicedByIdLastnikaAndIdPlovila", Long.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovila);
		if(QueryUtils.getSingleResultOrNull(query).longValue() > 0L){
			return true;
		}
		return false;
	}

	/**
	 * A bulk JPQL update that returns the number of rows changed. As with any JPA bulk update,
	 * Priklj entities already loaded in this persistence context are not refreshed by it.
	 */
	@Override
	public int changeOwnerOnUninvoicedAttachmentsForVessel(Long idLastnika, Long idPlovila){
		Query query = em.createNamedQuery("Priklj.updateOwnerOnUninvoicedAttachmentsForVessel");
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovila);
		return query.executeUpdate();
	}

	/**
	 * Follows a berth to its meters, collects their distinct amperage ids, loads the NnAmperage
	 * rows and joins their distinct opis values with commas. Descriptions "A", "A" and "B" give
	 * "A,B"; a berth with no meters or no amperages gives an empty string.
	 */
	@Override
	public String getAmperagesInStringOnAttachmentsByIdPrivez(Long idPrivez){
		List<Nnpriklj> attachments = getAllAttachmentsByIdPrivezList(Arrays.asList(idPrivez));
		List<Long> amperageIds = attachments.stream().filter(a -> Objects.nonNull(a.getAmperage())).map(a -> a.getAmperage()).distinct()
				.collect(Collectors.toList());
		List<NnAmperage> amperages = getAllAmperagesByIdList(amperageIds);
		return amperages.stream().map(a -> a.getOpis()).distinct().collect(Collectors.joining(","));
	}

	/**
	 * Returns early on an empty list so no IN query runs with an empty parameter; the result is an
	 * immutable empty list.
	 */
	private List<NnAmperage> getAllAmperagesByIdList(List<Long> idList){
		if(Utils.isNullOrEmpty(idList)){
			return Collections.emptyList();
		}
		TypedQuery<NnAmperage> query = em.createNamedQuery("NnAmperage.getAllByIdList", NnAmperage.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}

	@Override
	public Nnpriklj getAttachmentById(Long nnprikljId){
		return utilsEJB.findEntity(Nnpriklj.class, nnprikljId);
	}

	/**
	 * The id must exist, since the found entity is used without a null check. Owner and boat are
	 * set on the found entity and it is returned to the caller.
	 */
	@Override
	public Nnpriklj getNnprikljByIdAndAssignOwnerAndBoat(Long nnprikljId, Long idLastnika, Long idPlovila){
		Nnpriklj nnpriklj = utilsEJB.findEntity(Nnpriklj.class, nnprikljId);
		nnpriklj.setIdLastnika(idLastnika);
		nnpriklj.setIdPlovila(idPlovila);
		return nnpriklj;
	}
	
	/**
	 * Several meters can share an extId, so a list is returned.
	 */
	@Override
	public List<Nnpriklj> getNnprikljByExtId(String extId){
		return em.createNamedQuery("Nnpriklj.getByExtId", Nnpriklj.class)
				.setParameter("extId", extId).getResultList();
	}

	/**
	 * Picks which meters count as changed for the current counter-inventory day. If the reset-time
	 * setting is blank, the day runs from midnight. With a reset time of 06:00, at 05:30 the query
	 * bounds changes to the same day up to 06:00, and at 14:00 it takes changes on the same day
	 * from 06:00 on.
	 */
	@Override
	public List<Nnpriklj> getAllAttachmentsForCounterInventoryChangedToday(){
		String meterReadingsStateResetTime = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.METER_READINGS_STATE_RESET_TIME, false);
		LocalDateTime currentDateTime = utilsEJB.getCurrentDBLocalDateTime();
		if(StringUtils.isBlank(meterReadingsStateResetTime)){
			return getAllAttachmentsByDatumSpremembe(currentDateTime.toLocalDate());
		}
		// The reset time string is combined with today's date from the database clock, not the JVM
		// clock.
		LocalDateTime meterReadingsStateResetDateTime = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(currentDateTime.toLocalDate(),
				meterReadingsStateResetTime);
		if(currentDateTime.isBefore(meterReadingsStateResetDateTime)){
			return getAllAttachmentsByMaxDatumSpremembeOnSameDay(meterReadingsStateResetDateTime);
		} else{
			return getAllAttachmentsByMinDatumSpremembeOnSameDay(meterReadingsStateResetDateTime);
		}
	}

	/**
	 * Binds the start of the given day and the given limit; the named query applies both bounds.
	 */
	public List<Nnpriklj> getAllAttachmentsByMaxDatumSpremembeOnSameDay(LocalDateTime maxDatumSpremembe){
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllByMaxDatumSpremembeOnSameDay", Nnpriklj.class);
		query.setParameter("datumSpremembe", maxDatumSpremembe.toLocalDate().atStartOfDay());
		query.setParameter("maxDatumSpremembe", maxDatumSpremembe);
		return query.getResultList();
	}

	/**
	 * Binds the start of the given day and the given lower limit; the named query applies both
	 * bounds.
	 */
	public List<Nnpriklj> getAllAttachmentsByMinDatumSpremembeOnSameDay(LocalDateTime minDatumSpremembe){
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllByMinDatumSpremembeOnSameDay", Nnpriklj.class);
		query.setParameter("datumSpremembe", minDatumSpremembe.toLocalDate().atStartOfDay());
		query.setParameter("minDatumSpremembe", minDatumSpremembe);
		return query.getResultList();
	}

	/**
	 * The type is bound by its enum name(), not by its code value.
	 */
	@Override
	public List<VNnpriklj> getAllAttachmentsByIdPrivezAndNprikljType(Long idPrivez, Npriklj.NprikljType nprikljType){
		TypedQuery<VNnpriklj> query = em.createNamedQuery("VNnpriklj.getAllByIdPrivezAndNprikljType", VNnpriklj.class);
		query.setParameter("idPrivez", idPrivez);
		query.setParameter("nprikljType", nprikljType.name());
		return query.getResultList();
	}

	@Override
	public List<Nnpriklj> getAllAttachments(){
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAll", Nnpriklj.class);
		return query.getResultList();
	}

	@Override
	public List<Nnpriklj> getAllActiveAttachments(){
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllActive", Nnpriklj.class);
		return query.getResultList();
	}

	/**
	 * Returns a new mutable list for a null or empty input, so no IN query runs with an empty
	 * list.
	 */
	@Override
	public List<Nnpriklj> getAllAttachmentsByIdPrivezList(List<Long> idPrivezList){
		if(Utils.isNullOrEmpty(idPrivezList)) {
			return new ArrayList<>();
		}
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllByIdPrivezList", Nnpriklj.class);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();
	}

	/**
	 * Same empty-input guard as the unfiltered variant, returning a new mutable list.
	 */
	@Override
	public List<Nnpriklj> getAllActiveAttachmentsByIdPrivezList(List<Long> idPrivezList){
		if(Utils.isNullOrEmpty(idPrivezList)) {
			return new ArrayList<>();
		}
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllActiveByIdPrivezList", Nnpriklj.class);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();		
	}
	
	@Override
	public List<Nnpriklj> getAllAttachmentsConnectedWithBerth(){
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllConnectedWithBerth", Nnpriklj.class);
		return query.getResultList();
	}

	@Override
	public List<Nnpriklj> getAllAttachmentsConnectedWithBerthOnLocation(Long nnlocationId){
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllConnectedWithBerthOnLocation", Nnpriklj.class);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}

	@Override
	public List<Nnpriklj> getAllAttachmentsNotConnectedWithBerth(){
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllNotConnectedWithBerth", Nnpriklj.class);
		return query.getResultList();
	}

	/**
	 * Binds midnight of the given date; the named query decides how datumSpremembe is compared
	 * with it.
	 */
	@Override
	public List<Nnpriklj> getAllAttachmentsByDatumSpremembe(LocalDate datumSpremembe){
		TypedQuery<Nnpriklj> query = em.createNamedQuery("Nnpriklj.getAllByDatumSpremembe", Nnpriklj.class);
		query.setParameter("datumSpremembe", datumSpremembe.atStartOfDay());
		return query.getResultList();
	}

	/**
	 * The query is built by QueryUtils on entity Nnpriklj with alias N and id field nnprikljId,
	 * and with no sort string.
	 */
	@Override
	public List<Nnpriklj> getAllAttachmentsByNnprikljIdList(List<Long> nnprikljIdList){
		TypedQuery<Nnpriklj> query = QueryUtils.getFinalQueryForIdList(em, Nnpriklj.class, "Nnpriklj", "N", "nnprikljId", nnprikljIdList, null);
		return query.getResultList();
	}

	/**
	 * Null count results are turned into 0, so callers can compare with 0L without a null check.
	 * checkAttachment uses this variant when the locations module is off.
	 */
	@Override
	public Long countAttachmentsByOznakaAndPrikljButExcludeNnprikljId(String oznaka, Integer priklj, Long nnprikljIdExclude){
		TypedQuery<Long> query = em.createNamedQuery("Nnpriklj.countByOznakaAndPrikljExcludeNnprikljId", Long.class);
		query.setParameter("oznaka", oznaka);
		query.setParameter("priklj", priklj);
		query.setParameter("nnprikljIdExclude", nnprikljIdExclude);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Same duplicate count as above, limited to one location; checkAttachment uses it when the
	 * locations module is on.
	 */
	@Override
	public Long countAttachmentsByOznakaAndPrikljAndLocationButExcludeNnprikljId(Long nnlocationId, String oznaka, Integer priklj, Long nnprikljIdExclude){
		TypedQuery<Long> query = em.createNamedQuery("Nnpriklj.countByOznakaAndPrikljAndLocationExcludeNnprikljId", Long.class);
		query.setParameter("oznaka", oznaka);
		query.setParameter("priklj", priklj);
		query.setParameter("locationId", nnlocationId);
		query.setParameter("nnprikljIdExclude", nnprikljIdExclude);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Duplicate count keyed by oznaka and extId instead of oznaka and priklj, with null turned
	 * into 0.
	 */
	@Override
	public Long countAttachmentsByOznakaAndExtIdButExcludeNnprikljId(String oznaka, String extId, Long nnprikljIdExclude){
		TypedQuery<Long> query = em.createNamedQuery("Nnpriklj.countByOznakaAndExtIdExcludeNnprikljId", Long.class);
		query.setParameter("oznaka", oznaka);
		query.setParameter("extId", extId);
		query.setParameter("nnprikljIdExclude", nnprikljIdExclude);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * The location-scoped form of the oznaka and extId duplicate count.
	 */
	@Override
	public Long countAttachmentsByOznakaAndExtIdAndLocationButExcludeNnprikljId(Long nnlocationId, String oznaka, String extId,
			Long nnprikljIdExclude){
		TypedQuery<Long> query = em.createNamedQuery("Nnpriklj.countByOznakaAndExtIdAndLocationExcludeNnprikljId", Long.class);
		query.setParameter("oznaka", oznaka);
		query.setParameter("extId", extId);
		query.setParameter("locationId", nnlocationId);
		query.setParameter("nnprikljIdExclude", nnprikljIdExclude);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Processes a batch of readings. Every meter is checked first and all errors are gathered, so
	 * one bad reading stops the whole batch before anything is written. The check here skips the
	 * lower-than-previous-state test; only the single-reading path runs it.
	 */
	@Override
	public void updateAttachmentsState(MarinaProxy marinaProxy, List<Nnpriklj> attachmentList) throws IrmException{
		checkAttachmentsOnCounterInventory(marinaProxy, attachmentList);
		for(Nnpriklj attachment : attachmentList) {
			updateAttachmentState(marinaProxy, attachment);			
		}
	}

	/**
	 * Runs the counter-inventory check on each meter and turns failures into one CheckException.
	 * Each message is prefixed with the meter's opis and followed by "<br>", so two failing meters
	 * M1 and M2 give "M1: text<br>M2: text<br>". String.valueOf turns a null opis into the word
	 * null instead of throwing.
	 */
	private void checkAttachmentsOnCounterInventory(MarinaProxy marinaProxy, List<Nnpriklj> attachmentList) throws CheckException{
		StringBuilder warningBuilder = new StringBuilder();
		for(Nnpriklj attachment : attachmentList){
			try{
				checkAttachmentOnCounterInventory(marinaProxy, attachment, false);
			} catch(IrmException e){
				String warning = new StringBuilder(String.valueOf(attachment.getOpis())).append(": ").append(e.getMessage()).toString();
				warningBuilder.append(warning).append("<br>");
			}
		}
		String warningsCombined = warningBuilder.toString();
		if(!StringUtils.isBlank(warningsCombined)) {
			throw new CheckException(warningsCombined);
		}
	}

	/**
	 * The single-reading path: the check includes the lower-than-previous-state test, then the
	 * reading is applied.
	 */
	@Override
	public void checkAndUpdateAttachmentState(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws IrmException{
		checkAttachmentOnCounterInventory(marinaProxy, nnpriklj, true);
		updateAttachmentState(marinaProxy, nnpriklj);
	}

	/**
	 * Applies a reading to a meter and its open records. For each uninvoiced Priklj without an end
	 * date, it copies the final and hardware states, closes the record at the reading date if no
	 * end date is set, checks the minimum-fee service for zero consumption, and, when invoicing,
	 * charges the record and opens a follow-up Priklj. After the loop, the meter is released
	 * unless it is to stay occupied.
	 */
	private void updateAttachmentState(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws IrmException{
		// The code is loaded once for the loop; its storitev decides whether the minimum-fee check
		// runs.
		Npriklj npriklj = utilsEJB.findEntity(Npriklj.class, nnpriklj.getOznaka());
		updateNnpriklj(marinaProxy, nnpriklj); // first update nnprikljstate (new final state), then use it to update priklj values
		List<Priklj> prikljList = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedWithNoEndDateById(nnpriklj.getNnprikljId());
		for(Priklj priklj : prikljList){
			priklj.setKoncnoStanje(nnpriklj.getKoncnoStanje());
			priklj.setStevecHwStanje(nnpriklj.getMeterHwValue());
			if(Objects.isNull(priklj.getDatumKonca())){
				priklj.setDatumKonca(nnpriklj.getExtDate());
			}
			if(priklj.isZeroConsumption() && StringUtils.isNotBlank(npriklj.getStoritev())) {
				// The minimum-fee date is one day after the record's start, for example day D at
				// 10:00 gives D+1 at 10:00. A record without a start date uses the reading date
				// instead.
				LocalDateTime minFeeDate = Objects.nonNull(priklj.getDatumZacetka()) ? priklj.getDatumZacetka().plusDays(1) : nnpriklj.getExtDate();
				servicesEJB.checkMinimumFeeService(marinaProxy, npriklj.getStoritev(), priklj.getIdLastnika(), priklj.getIdPlovila(), 
						DateUtils.convertLocalDateTimeToDate(minFeeDate));
			}
			if(StringUtils.getBoolFromEngStr(nnpriklj.getInvoiceAttachment())){
				// The release flag is the inverse of occupyNewAttachment. When the meter is being
				// freed, shouldServiceForWorkingAttachmentBeCreated needs only a positive usage;
				// otherwise the free-charge and minimum-charge thresholds apply too.
				createServiceForWorkingAttachmentIfNeeded(marinaProxy, priklj, !StringUtils.getBoolFromEngStr(nnpriklj.getOccupyNewAttachment()));
				// If a service was just linked to this record, the follow-up record bills from the
				// charged final state. Otherwise it carries the old billing start forward, so
				// uncharged usage piles up. With a billing start of 100 and a reading of 130, the
				// next record bills from 130 when charged and from 100 when not.
				BigDecimal zacetnoStanjeObracun = Objects.nonNull(priklj.getIdStoritve()) ? priklj.getKoncnoStanje() : priklj.getZacetnoStanjeObracun();
				// The follow-up record starts at the meter's new reading for the same boat and
				// owner.
				insertWorkingAttachmentFromAttachment(marinaProxy, nnpriklj, priklj.getIdPlovila(), priklj.getIdLastnika(),
						zacetnoStanjeObracun, null);
			}
			attachmentDetailEJB.updatePriklj(marinaProxy, priklj);
		}
		// A blank or N occupy flag frees the meter and closes its remaining uninvoiced records
		// through releaseAttachment.
		if(!StringUtils.getBoolFromEngStr(nnpriklj.getOccupyNewAttachment())){
			releaseAttachment(marinaProxy, nnpriklj);
		}
	}

	/**
	 * Requires a final state and a reading date. Each open record's start day must not be after
	 * the reading day; only dates are compared, so an earlier time on the start day passes. When
	 * the lower-state test is on, the code has a service and the record has a previous state, a
	 * reading above the previous state passes. An equal reading passes only if zero consumption is
	 * allowed by setting or the meter is not being occupied again. With a previous state of 120,
	 * 125 passes, 120 depends on those two conditions, and 118 fails.
	 */
	private void checkAttachmentOnCounterInventory(MarinaProxy marinaProxy, Nnpriklj nnpriklj, boolean checkForLowerStateInput) throws IrmException{
		if(nnpriklj.getKoncnoStanje() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ATTACHMENT_STATE")));
		}
		if(nnpriklj.getExtDate() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		Npriklj npriklj = utilsEJB.findEntity(Npriklj.class, nnpriklj.getOznaka());
		List<Priklj> prikljList = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedWithNoEndDateById(nnpriklj.getNnprikljId());
		for(Priklj priklj : prikljList){
			if(Objects.nonNull(priklj.getDatumZacetka())
					&& priklj.getDatumZacetka().toLocalDate().isAfter(nnpriklj.getExtDate().toLocalDate())){
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
						marinaProxy.getTranslation("DATE_NS"),
						FormatUtils.formatDateByLocale(DateUtils.convertLocalDateTimeToDate(priklj.getDatumZacetka()), marinaProxy.getLocale())));
			}
			if(checkForLowerStateInput && !StringUtils.isBlank(npriklj.getStoritev()) && Objects.nonNull(priklj.getPreviousState())){
				boolean zeroConsumption = NumberUtils.isEqualTo(nnpriklj.getKoncnoStanje(), priklj.getPreviousState());
				if ((zeroConsumption && (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ALLOW_ZERO_CONSUMPTION_FOR_METERS)
						|| !StringUtils.getBoolFromEngStr(nnpriklj.getOccupyNewAttachment())))
						|| !NumberUtils.isSmallerThanOrEqualTo(nnpriklj.getKoncnoStanje(), priklj.getPreviousState())){
					continue;
				}
				throw new CheckException(getMessageForLowerThanPreviousStateInput(marinaProxy, priklj.getPreviousState()));
			}
		}
	}
	
	/**
	 * Builds an HTML message: the translated error with the formatted previous state, a blank
	 * line, a prompt, and two options each prefixed with "- ", separated by "<br />".
	 */
	private String getMessageForLowerThanPreviousStateInput(MarinaProxy marinaProxy, BigDecimal previousState) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(marinaProxy.getTranslation("CURRENT_METER_STATE_IS_LOWER_THAN_PREVIOUS_STATE",
				FormatUtils.formatNumberByLocale(previousState, marinaProxy.getLocale())));
		messageBuilder.append("<br />").append("<br />");
		messageBuilder.append(marinaProxy.getTranslation("PLEASE_DO_ONE_OF_THE_FOLLOWING")).append("<br />");
		messageBuilder.append("- ").append(marinaProxy.getTranslation("DELETE_PREVIOUS_METER_CHARGE_AND_INSERT_CORRECT_STATE")).append("<br />");
		messageBuilder.append("- ").append(marinaProxy.getTranslation("UNATTACH_AND_REATTACH_METER_WITH_CORRECT_STATE"));
		return messageBuilder.toString();
	}

	/**
	 * Validates, marks the meter occupied, saves it, and opens a Priklj for the boat and owner
	 * already set on the meter, starting at the meter's final state. Only then is an online on/off
	 * device switched on; the database changes are made before that external call.
	 */
	@Override
	public void assignAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj, Plovila plovilo) throws CheckException, IrmException{
		checkBeforeAttachmentAssignment(marinaProxy, nnpriklj);
		nnpriklj.setZaseden(YesNoKey.YES.engVal());
		updateNnpriklj(marinaProxy, nnpriklj);
		insertWorkingAttachmentFromAttachment(marinaProxy, nnpriklj, nnpriklj.getIdPlovila(), nnpriklj.getIdLastnika(), null, null);
		if(isOnlineMeteringSystem() && isOnOffSystem(nnpriklj)){
			setAttachmentOn(marinaProxy, nnpriklj, plovilo);
		}
	}

	@Override
	public void autoAssignContractAttachments(MarinaProxy marinaProxy, Long idPlovila, Long idPrivez, LocalDate dateFrom) throws CheckException, IrmException{
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(Objects.isNull(plovilo) || Objects.isNull(idPrivez)){
			return;
		}
		// The berth id is non-null here, so getBerthAttachments returns a list and not null.
		for(Nnpriklj nnpriklj : getBerthAttachments(idPrivez)){
			// Only active meters that are free are taken; a meter in use stays with its boat.
			if(!StringUtils.getBoolFromEngStr(nnpriklj.getActive()) || !isAttachmentFree(nnpriklj.getNnprikljId())){
				continue;
			}
			nnpriklj.setIdPlovila(plovilo.getId());
			nnpriklj.setIdLastnika(plovilo.getIdLastnika());
			// Without a date, the start is the JVM's current time rather than the database clock
			// used by the audit stamps.
			nnpriklj.setExtDate(Objects.nonNull(dateFrom) ? dateFrom.atStartOfDay() : LocalDateTime.now());
			if(isOnlineMeteringSystem()){
				try{
					// The online refresh sets the meter's current state, which becomes the start
					// state of the new record. A failure is only logged, so the assignment goes
					// ahead with the stored state.
					updateAttachmentStateOnline(marinaProxy, nnpriklj);
				} catch(InternalNRException e){
					Logger.log(e.getMessage());
				}
			}
			assignAttachment(marinaProxy, nnpriklj, plovilo);
		}
	}

	/**
	 * A null meter does nothing. With an online system, the reading is refreshed first so the
	 * charged final state is current; a refresh failure is logged and the stored state is used.
	 */
	@Override
	public void autoReleasecontractAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws IrmException{
		if(Objects.isNull(nnpriklj)){
			return;
		}
		if(isOnlineMeteringSystem()){
			try{
				updateAttachmentStateOnline(marinaProxy, nnpriklj);
			} catch(InternalNRException e){
				Logger.log(e.getMessage());
			}
		}
		// The final reading is taken now: the consumption is charged and the meter is freed, as
		// when a reading is entered with invoicing and without occupying the meter again.
		nnpriklj.setExtDate(LocalDateTime.now());
		nnpriklj.setInvoiceAttachment(YesNoKey.YES.engVal());
		nnpriklj.setOccupyNewAttachment(YesNoKey.NO.engVal());
		updateAttachmentState(marinaProxy, nnpriklj);
	}

	/**
	 * Needs a saved meter, a date and a final state. An occupied meter is rejected with an
	 * IrmException unless the setting allowing several boats on one meter is on; a null zaseden
	 * counts as free.
	 */
	private void checkBeforeAttachmentAssignment(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws CheckException, IrmException{
		if(Objects.isNull(nnpriklj.getNnprikljId())){
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ATTACHMENT_METER")));
		}
		if(Objects.isNull(nnpriklj.getExtDate())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(Objects.isNull(nnpriklj.getKoncnoStanje())){
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ATTACHMENT_STATE")));
		}
		if(	!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ATTACHMENT_ASSIGN_MULTIPLE_BOATS) 
				&& StringUtils.emptyIfNull(nnpriklj.getZaseden()).equals(YesNoKey.YES.engVal())){
			throw new IrmException(marinaProxy.getTranslation("ATTACHMENT_IS_NOT_FREE"));			
		}
	}

	/**
	 * Builds and inserts a new Priklj from the meter's code, priklj, reading date and final state.
	 * A non-null resetZacetnoStanje is used for both the start and the billing start. Otherwise
	 * the start is the meter's final state and the billing start is the given value, or the start
	 * when none is given. With a reading of 250 and a billing start of 200, the record starts at
	 * 250 and bills from 200; with a reset value of 5, both become 5. The record is inserted as
	 * occupied and not invoiced.
	 */
	private void insertWorkingAttachmentFromAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj, Long idPlovila, Long idLastnika,
			BigDecimal zacetnoStanjeObracun, BigDecimal resetZacetnoStanje){
		Priklj priklj = new Priklj();
		priklj.setOznaka(nnpriklj.getOznaka());
		priklj.setPrikljucek(nnpriklj.getPriklj());
		priklj.setIdLastnika(idLastnika);
		priklj.setIdPlovila(idPlovila);
		priklj.setDatumZacetka(nnpriklj.getExtDate());
		if(Objects.nonNull(resetZacetnoStanje)){
			priklj.setZacetnoStanje(resetZacetnoStanje);
			priklj.setZacetnoStanjeObracun(resetZacetnoStanje);
		} else{
			priklj.setZacetnoStanje(nnpriklj.getKoncnoStanje());
			priklj.setZacetnoStanjeObracun(Objects.nonNull(zacetnoStanjeObracun) ? zacetnoStanjeObracun : priklj.getZacetnoStanje());			
		}
		priklj.setKoncnoStanje(nnpriklj.getKoncnoStanje());
		priklj.setStevecHwStanje(nnpriklj.getMeterHwValue());
		priklj.setZaseden(YesNoKey.YES.engVal());
		priklj.setObracunan(YesNoKey.NO.engVal());
		priklj.setNnprikljId(nnpriklj.getNnprikljId());
		attachmentDetailEJB.insertPriklj(marinaProxy, priklj);
		// Copies the generated idPriklj into the id field once the insert has set it.
		priklj.setId(priklj.getIdPriklj());
	}

	/**
	 * A null or empty list does nothing; otherwise each meter is released in list order.
	 */
	@Override
	public void releaseAttachments(MarinaProxy marinaProxy, List<Nnpriklj> nnprikljList){
		if(Utils.isNullOrEmpty(nnprikljList)){
			return;
		}
		for(Nnpriklj nnpriklj : nnprikljList){
			releaseAttachment(marinaProxy, nnpriklj);
		}
	}

	/**
	 * Frees the meter, saves it, and marks each uninvoiced Priklj of the meter as invoiced without
	 * creating a service. On an online on/off system the device is then switched off; a failure
	 * there is only logged, so the release in the database stands.
	 */
	@Override
	public void releaseAttachment(MarinaProxy marinaProxy, Nnpriklj nnpriklj){
		nnpriklj.setZaseden(YesNoKey.NO.engVal());
		updateNnpriklj(marinaProxy, nnpriklj);
		List<Priklj> prikljList = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedById(nnpriklj.getNnprikljId());
		for(Priklj priklj : prikljList){
			priklj.setObracunan(YesNoKey.YES.engVal());
			attachmentDetailEJB.updatePriklj(marinaProxy, priklj);
		}
		if(isOnlineMeteringSystem() && isOnOffSystem(nnpriklj)){
			try{
				setAttachmentOff(marinaProxy, nnpriklj, null);
			} catch(InternalNRException e){
				Logger.log(e.getMessage());
			}
		}
	}

	/**
	 * Charges a record by creating a service when the meter and its code exist, the code has a
	 * service or a service-group template, and the thresholds allow it; otherwise it returns
	 * without changes. After a service is created, the record is linked to it and marked invoiced.
	 * Other uninvoiced records of the same owner, boat and meter after the last invoice are linked
	 * to the same service, so earlier readings held back by the thresholds are covered by this
	 * charge.
	 */
	private void createServiceForWorkingAttachmentIfNeeded(MarinaProxy marinaProxy, Priklj workingAttachment, boolean releaseAttachment)
			throws IrmException{
		Nnpriklj attachment = getAttachmentById(workingAttachment.getNnprikljId());
		if(Objects.isNull(attachment)){
			return;
		}
		Npriklj attachmentCode = utilsEJB.findEntity(Npriklj.class, attachment.getOznaka());
		if(Objects.isNull(attachmentCode)){
			return;
		}
		if(StringUtils.isBlank(attachmentCode.getStoritev()) && Objects.isNull(attachmentCode.getIdServiceGroupTemplate())){
			return;
		}
		if(!shouldServiceForWorkingAttachmentBeCreated(marinaProxy, attachmentCode, workingAttachment, releaseAttachment)){
			return;
		}
		MStoritve service = insertServiceForAttachment(marinaProxy, attachmentCode, workingAttachment);
		if(Objects.isNull(service)){
			return;
		}
		workingAttachment.setIdStoritve(service.getIdStoritve());
		workingAttachment.setObracunan("Y");
		List<Priklj> univoicedAttachments = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedByIdLastnikaAndIdPlovilaAndNnprikljIdAfterLastInvoice(
				workingAttachment.getIdLastnika(), workingAttachment.getIdPlovila(), workingAttachment.getNnprikljId());
		for(Priklj uninvoicedAttachment : univoicedAttachments){
			// The current record is skipped because it was already linked above.
			if(NumberUtils.isNotEqualTo(uninvoicedAttachment.getIdPriklj(), workingAttachment.getIdPriklj())){
				uninvoicedAttachment.setIdStoritve(service.getIdStoritve());
				uninvoicedAttachment.setObracunan("Y");
			}
		}
	}

	/**
	 * Usage means the final state is above the previous state. When releasing, usage alone
	 * decides. Otherwise the used amount must also exceed the free charge per reading and the
	 * minimum charge, where a null threshold does not count. With a free charge of 5, a minimum of
	 * 10 and a used amount of 8, the free check passes, the minimum check fails, and no service is
	 * made.
	 */
	private boolean shouldServiceForWorkingAttachmentBeCreated(MarinaProxy marinaProxy, Npriklj attachmentCode, Priklj workingAttachment,
			boolean releaseAttachment){
		boolean usageCondition = NumberUtils.isBiggerThan(workingAttachment.getKoncnoStanje(), workingAttachment.getPreviousState());
		if(releaseAttachment){
			return usageCondition;
		}
		boolean freeChargeCondition = Objects.isNull(attachmentCode.getFreeChargePerReading())
				|| !CommonUtils.isBiggerThanOrEqualToWithPrecision(attachmentCode.getFreeChargePerReading(), workingAttachment.getUsedAmount());
		boolean minChargeCondition = Objects.isNull(attachmentCode.getMinimumCharge())
				|| !CommonUtils.isBiggerThanOrEqualToWithPrecision(attachmentCode.getMinimumCharge(), workingAttachment.getUsedAmount());
		if(usageCondition && freeChargeCondition && minChargeCondition){
			return true;
		}
		return false;
	}

	/**
	 * When the code has both a service-group template and a service code, the template is used.
	 */
	private MStoritve insertServiceForAttachment(MarinaProxy marinaProxy, Npriklj npriklj, Priklj priklj) throws IrmException{
		if(Objects.nonNull(npriklj.getIdServiceGroupTemplate())){
			return insertRegularServiceForAttachmentFromTemplate(marinaProxy, npriklj, priklj);
		}
		return insertRegularServiceForAttachment(marinaProxy, npriklj, priklj);
	}

	/**
	 * The template may create several services; only the first one is returned and linked to the
	 * record, and a null or empty result gives null.
	 */
	private MStoritve insertRegularServiceForAttachmentFromTemplate(MarinaProxy marinaProxy, Npriklj npriklj, Priklj priklj) throws IrmException{
		MStoritve serviceParam = createServiceParamForAttachment(npriklj, priklj);
		List<MStoritve> services = servicesEJB.createServicesFromServiceGroupTemplate(marinaProxy, npriklj.getIdServiceGroupTemplate(),
				serviceParam);
		return Utils.isNotNullOrEmpty(services) ? services.get(0) : null;
	}

	/**
	 * Builds the service parameters from the record: boat, owner, the record's start and end as
	 * the service period, and the quantity from getUsedAmountForAttachmentService. The berth is
	 * not taken from the boat.
	 */
	private MStoritve createServiceParamForAttachment(Npriklj npriklj, Priklj priklj){
		MStoritve mStoritve = new MStoritve();
		mStoritve.setIdPlovila(priklj.getIdPlovila());
		mStoritve.setIdLastnikaOrg(priklj.getIdLastnika());
		mStoritve.setDatumOd(DateUtils.convertLocalDateTimeToDate(priklj.getDatumZacetka()));
		mStoritve.setDatumDo(DateUtils.convertLocalDateTimeToDate(priklj.getDatumKonca()));
		mStoritve.setKolicina(getUsedAmountForAttachmentService(npriklj, priklj));
		mStoritve.setTakeBerthFromBoat(false);
		return mStoritve;
	}

	/**
	 * Creates a single service from the code's storitev. It applies service defaults, optionally
	 * sets categories from the MNnstomar row when the setting is on, calculates the amount, builds
	 * the comment and inserts the service.
	 */
	private MStoritve insertRegularServiceForAttachment(MarinaProxy marinaProxy, Npriklj npriklj, Priklj priklj){
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, npriklj.getStoritev());
		MStoritve mStoritve = createServiceParamForAttachment(npriklj, priklj);
		mStoritve.setStoritev(npriklj.getStoritev());
		servicesEJB.setDefaultMStoritveValues(marinaProxy, mStoritve);
		if(settingsEJB.isAssignCategoriesToServicesForMeterReadings(true)){
			mStoritve.setKat(servicesEJB.getNewKatForService(marinaProxy, mStoritve, mNnstomar));
			mStoritve.setTimekat(servicesEJB.getNewTimekatForService(marinaProxy, mStoritve, mNnstomar));
		}
		servicesEJB.calculateZnesekForService(marinaProxy, mStoritve);
		mStoritve.setKomentar(createServiceCommentForAttachment(marinaProxy, mStoritve, npriklj, priklj));
		servicesEJB.insertMStoritve(marinaProxy, mStoritve);
		return mStoritve;
	}
	
	/**
	 * The quantity is the used amount minus the free charge per reading, multiplied by the meter
	 * ratio when the ratio is set and non-zero. A used amount of 120, a free charge of 20 and a
	 * ratio of 0.5 give (120 - 20) * 0.5 = 50.
	 */
	private BigDecimal getUsedAmountForAttachmentService(Npriklj npriklj, Priklj priklj){
		BigDecimal usedAmount = null;
		if(Objects.isNull(npriklj.getFreeChargePerReading())){
			usedAmount = priklj.getUsedAmount();			
		} else{
			usedAmount = NumberUtils.subtract(priklj.getUsedAmount(), npriklj.getFreeChargePerReading());
		}
		if(NumberUtils.isNotEmptyOrZero(npriklj.getMeterRatio())) {
			usedAmount = NumberUtils.multiply(usedAmount, npriklj.getMeterRatio());
		}
		return usedAmount;
	}

	/**
	 * The data array is passed by position: meter opis, berth number, previous state, final state,
	 * used amount and internal opis. A missing meter is replaced by an empty Nnpriklj so the
	 * lookups still run. If ServicesEJB returns a blank comment, a fallback of the form "code
	 * opis: from - to / previous - final" is built, for example "Water: <from> - <to> / 100 -
	 * 130".
	 */
	private String createServiceCommentForAttachment(MarinaProxy marinaProxy, MStoritve mStoritve, Npriklj npriklj, Priklj priklj){
		Nnpriklj nnpriklj = utilsEJB.findEntity(Nnpriklj.class, priklj.getNnprikljId());
		if(Objects.isNull(nnpriklj)){
			nnpriklj = new Nnpriklj();
		}
		Nnprivez privez = utilsEJB.findEntity(Nnprivez.class, nnpriklj.getIdPrivez());
		String[] data = { StringUtils.emptyIfNull(nnpriklj.getOpis()), (privez == null) ? "" : StringUtils.emptyIfNull(privez.getNPriveza()),
				NumberUtils.zeroIfNull(priklj.getPreviousState()).toString(), NumberUtils.zeroIfNull(priklj.getKoncnoStanje()).toString(),
				priklj.getUsedAmount().toString(), StringUtils.emptyIfNull(nnpriklj.getInterniOpis()) };
		String comment = servicesEJB.createServiceCommentWithAttachment(marinaProxy, mStoritve, data, priklj, null);
		if(StringUtils.isBlank(comment)){
			StringBuilder commentBuilder = new StringBuilder();
			if(StringUtils.isNotBlank(npriklj.getOpis())){
				commentBuilder.append(npriklj.getOpis()).append(": ");
			}
			commentBuilder.append(StringUtils.getStringFromDate(mStoritve.getDatumOd())).append(" - ");
			commentBuilder.append(StringUtils.getStringFromDate(mStoritve.getDatumDo())).append(" / ");
			commentBuilder.append(NumberUtils.zeroIfNull(priklj.getPreviousState())).append(" - ");
			commentBuilder.append(NumberUtils.zeroIfNull(priklj.getKoncnoStanje()));
			comment = commentBuilder.toString();
		}
		return comment;
	}

	/**
	 * Uses the same WHERE clause as the list query, so the count matches the pages.
	 */
	@Override
	public Long getNprikljFilterResultsCount(MarinaProxy marinaProxy, Npriklj nprikljFilterData){
		String queryStr = createQueryStringWithoutSortConditionForNpriklj(nprikljFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNpriklj(marinaProxy, Long.class, nprikljFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Two-step paging: first the sorted sifra keys for the page are read, then the entities are
	 * loaded by those keys and sorted again, because an IN list does not keep order. The pair -1,
	 * -1 returns all rows, and an empty key page returns an immutable empty list.
	 */
	@Override
	public List<Npriklj> getNprikljFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Npriklj nprikljFilterData,
			LinkedHashMap<String, Boolean> propSortStates){
		String sortCriteria = getNprikljSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = new StringBuilder(
				createQueryStringWithoutSortConditionForNpriklj(nprikljFilterData, false)).append(sortCriteria).toString();
		TypedQuery<String> queryId = setParametersAndReturnQueryForNpriklj(marinaProxy, String.class, nprikljFilterData, queryIdStr);
		List<String> idList;
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		} else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();	
		}
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(" SELECT N FROM Npriklj N WHERE N.sifra IN :idList ")
				.append(sortCriteria).toString();
		TypedQuery<Npriklj> queryObject = em.createQuery(queryObjectStr, Npriklj.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * The always-true sifra IS NOT NULL condition lets each filter be added with AND. The act
	 * filter is added only when the flag reads Y; an N flag adds nothing, so inactive codes are
	 * not filtered out.
	 */
	private String createQueryStringWithoutSortConditionForNpriklj(Npriklj nprikljFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N) FROM Npriklj N ");
		} else{
			queryBuilder.append("SELECT N.sifra FROM Npriklj N ");				
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		if(StringUtils.isNotBlank(nprikljFilterData.getOpis())){
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if(StringUtils.getBoolFromEngStr(nprikljFilterData.getAct())){
			queryBuilder.append("AND N.act = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * A parameter is bound only when the matching clause was appended; the two conditions must
	 * stay the same, because JPA rejects a query with an unknown or unbound parameter. An opis of
	 * " pump " becomes "PUMP%", trimmed and upper-cased with the user's locale for a prefix match.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNpriklj(MarinaProxy marinaProxy, Class<T> targetClass,
			Npriklj nprikljFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(nprikljFilterData.getOpis())){
			query.setParameter("opis", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
 					nprikljFilterData.getOpis()))).append("%").toString());
		}
		return query;
	}

	/**
	 * Without sort states, the list is sorted by opis with the flag true. The sifra column is
	 * passed to QueryUtils as the id column.
	 */
	private String getNprikljSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}

	/**
	 * The count uses COUNT of nnprikljId with the same WHERE clause as the list query.
	 */
	@Override
	public Long getNnprikljFilterResultsCount(MarinaProxy marinaProxy, Nnpriklj nnprikljFilterData){
		String queryStr = createQueryStringForNnpriklj(marinaProxy, nnprikljFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnpriklj(marinaProxy, Long.class, nnprikljFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Single-step paging: the full Nnpriklj rows are selected and paged directly. The pair -1, -1
	 * returns all rows.
	 */
	@Override
	public List<Nnpriklj> getNnprikljFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnpriklj nnprikljFilterData,
			LinkedHashMap<String, Boolean> propSortStates){
		String sortCriteria = getNnprikljSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringForNnpriklj(marinaProxy, nnprikljFilterData, false)).append(sortCriteria)
				.toString();
		TypedQuery<Nnpriklj> query = setParametersAndReturnQueryForNnpriklj(marinaProxy, Nnpriklj.class, nnprikljFilterData, queryIdStr);
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * A location filter joins Nnprivez and Nnpomol, so only meters whose berth is on a pier of
	 * that location match; without it, a placeholder condition starts the WHERE clause.
	 */
	private String createQueryStringForNnpriklj(MarinaProxy marinaProxy, Nnpriklj nnprikljFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N.nnprikljId) FROM Nnpriklj N ");
		} else{
			queryBuilder.append("SELECT N FROM Nnpriklj N ");				
		}
		if(Objects.nonNull(nnprikljFilterData.getNnlocationId())){
			queryBuilder.append(", Nnprivez NPR, Nnpomol NPO ");
			queryBuilder.append("WHERE NPR.idPrivez = N.idPrivez AND NPO.sifra = NPR.kategorija AND NPO.nnlocationId = :nnlocationId ");
		} else{
			queryBuilder.append("WHERE N.nnprikljId IS NOT NULL ");			
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getActive())){
			queryBuilder.append("AND N.active = :active ");
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getOznaka())){
			queryBuilder.append("AND N.oznaka = :oznaka ");
		}
		// The berth filter matches one berth when idPrivez is set and any berth otherwise.
		if(Utils.getPrimitiveFromBoolean(nnprikljFilterData.getBerthConnections())){
			if(Objects.nonNull(nnprikljFilterData.getIdPrivez())) {
				queryBuilder.append("AND N.idPrivez = :idPrivez ");				
			} else{
				queryBuilder.append("AND N.idPrivez IS NOT NULL ");			
			}
		}
		// A Y zaseden filter matches Y only; any other non-blank value matches null or N.
		if(StringUtils.isNotBlank(nnprikljFilterData.getZaseden())){
			if(StringUtils.getBoolFromEngStr(nnprikljFilterData.getZaseden())){
				queryBuilder.append("AND N.zaseden = 'Y' ");
			} else{
				queryBuilder.append("AND (N.zaseden IS NULL OR N.zaseden = 'N') ");
			}
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds exactly the parameters whose clauses createQueryStringForNnpriklj appended, under the
	 * same conditions.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnpriklj(MarinaProxy marinaProxy, Class<T> targetClass,
			Nnpriklj nnprikljFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(nnprikljFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", nnprikljFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getActive())){
			query.setParameter("active", nnprikljFilterData.getActive());
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getOznaka())){
			query.setParameter("oznaka", nnprikljFilterData.getOznaka());
		}
		if(Utils.getPrimitiveFromBoolean(nnprikljFilterData.getBerthConnections()) && Objects.nonNull(nnprikljFilterData.getIdPrivez())){
			query.setParameter("idPrivez", nnprikljFilterData.getIdPrivez());
		}
		return query;
	}

	private String getNnprikljSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "nnprikljId", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "nnprikljId", propertiesSortStates);
	}

	/**
	 * Counts distinct meter ids, because the berth subqueries and the view can yield several rows
	 * per meter.
	 */
	@Override
	public Long getVNnprikljFilterResultsCount(MarinaProxy marinaProxy, VNnpriklj nnprikljFilterData){
		String queryStr = createQueryStringForVNnpriklj(marinaProxy, nnprikljFilterData, true, null);
		TypedQuery<Long> query = setParametersAndReturnQueryForVNnpriklj(marinaProxy, Long.class, nnprikljFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Paging runs on distinct ids that carry the sort columns, then the view rows are loaded by id
	 * with the same order, and transient form values are filled in. An empty id page returns an
	 * immutable empty list.
	 */
	@Override
	public List<VNnpriklj> getVNnprikljFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNnpriklj nnprikljFilterData,
			LinkedHashMap<String, Boolean> propSortStates){
		SortCriteria sortCriteria = getVNnprikljSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringForVNnpriklj(marinaProxy, nnprikljFilterData, false, sortCriteria))
				.append(sortCriteria.getSortWithOrderByAndId()).toString();
		TypedQuery<Object[]> queryId = setParametersAndReturnQueryForVNnpriklj(marinaProxy, Object[].class, nnprikljFilterData, queryIdStr);	
		List<Object[]> idList;
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		} else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();	
		}
		if(idList.isEmpty()){
			return Collections.emptyList();
		}	
		TypedQuery<VNnpriklj> query =
				QueryUtils.getFinalQueryForIdList(em, VNnpriklj.class, "VNnpriklj", "V", "nnprikljId", getIdListFromResultList(idList), sortCriteria.getSortWithOrderByAndId());
		List<VNnpriklj> resultList = query.getResultList();
		setCalculatedAttachmentValuesToResultList(resultList);
		return resultList;
	}

	/**
	 * Takes the first column of each row as the Long meter id; this relies on the SELECT at 1020
	 * listing nnprikljId first.
	 */
	private List<Long> getIdListFromResultList(List<Object[]> resultList){
		return resultList.stream().map(objArr -> ((Long) objArr[0])).collect(Collectors.toList());
	}

	/**
	 * Berth, dock and berth-number filters use subqueries over the NnprikljBerth link table rather
	 * than a column on the view. nnprivezKategorija applies only together with dockConnections,
	 * while dockCode applies alone. With berthConnections, a single idPrivez takes precedence over
	 * idPrivezList.
	 */
	private String createQueryStringForVNnpriklj(MarinaProxy marinaProxy, VNnpriklj nnprikljFilterData, boolean count, SortCriteria sortCriteria){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(DISTINCT V.nnprikljId) FROM VNnpriklj V ");
		} else{
			queryBuilder.append("SELECT DISTINCT V.nnprikljId ");
			// The sort columns are added to the SELECT DISTINCT list because SQL requires ORDER BY
			// columns of a DISTINCT query to be selected.
			if(sortCriteria != null){
				queryBuilder.append(", ").append(sortCriteria.getCommaSeparatedColumns());
			}
			queryBuilder.append(" FROM VNnpriklj V ");				
		}
		queryBuilder.append("WHERE V.nnprikljId IS NOT NULL ");
		if(StringUtils.isNotBlank(nnprikljFilterData.getActive())){
			queryBuilder.append("AND V.active = :active ");
		}
		if(Objects.nonNull(nnprikljFilterData.getNnlocationId())){
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getOznaka())){
			queryBuilder.append("AND V.oznaka = :oznaka ");
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getNnprivezKategorija()) 
				&& Utils.getPrimitiveFromBoolean(nnprikljFilterData.getDockConnections())){
			queryBuilder.append(
					"AND V.nnprikljId in (SELECT B.nnprikljId FROM NnprikljBerth B, Nnprivez P WHERE B.idPrivez = P.idPrivez AND P.kategorija = :nnprivezKategorija) ");
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getDockCode())) {
			queryBuilder.append(
					"AND V.nnprikljId in (SELECT B.nnprikljId FROM NnprikljBerth B, Nnprivez P WHERE B.idPrivez = P.idPrivez AND P.kategorija = :dockCode) ");
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getNnprivezNPriveza())){
			queryBuilder.append(
					"AND V.nnprikljId in (SELECT B.nnprikljId FROM NnprikljBerth B, Nnprivez P WHERE B.idPrivez = P.idPrivez AND UPPER(P.NPriveza) LIKE :nnprivezNPriveza) ");
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getOpis())){
			queryBuilder.append("AND UPPER(V.opis) LIKE :opis ");
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getExtId())){
			queryBuilder.append("AND UPPER(V.extId) LIKE :extId ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprikljFilterData.getBerthConnections())){
			if(Objects.nonNull(nnprikljFilterData.getIdPrivez())) {
				queryBuilder
				.append("AND V.nnprikljId in (SELECT B.nnprikljId FROM NnprikljBerth B, Nnprivez P WHERE B.idPrivez = P.idPrivez AND P.idPrivez = :idPrivez) ");								
			} else if(Utils.isNotNullOrEmpty(nnprikljFilterData.getIdPrivezList())){
				queryBuilder
				.append("AND V.nnprikljId in (SELECT B.nnprikljId FROM NnprikljBerth B, Nnprivez P WHERE B.idPrivez = P.idPrivez AND P.idPrivez IN :idPrivezList) ");								
			}
		}
		// Occupied and free add conflicting conditions, so setting both returns no rows.
		if(Utils.getPrimitiveFromBoolean(nnprikljFilterData.getOccupied())) {
			queryBuilder.append("AND V.zaseden = 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprikljFilterData.getFree())) {
			queryBuilder.append("AND (V.zaseden IS NULL OR V.zaseden = 'N') ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprikljFilterData.getFilterContractBoats())) {
			// Keeps meters whose boat has a Privezi row with a contract id.
			queryBuilder.append("AND V.prikljIdPlovila IN (SELECT P.idPlovila FROM Privezi P WHERE P.idPogodbe IS NOT NULL) ");
		}
		if(Utils.getPrimitiveFromBoolean(nnprikljFilterData.getFilterAlarmStates())) {
			// The alarm filter keeps meters assigned to a boat whose consumption is null or at
			// most 0.
			queryBuilder.append("AND V.prikljIdPlovila IS NOT NULL AND COALESCE(V.consumption, 0) <= 0 ");
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getNprikljStateCheck())){
			if(StringUtils.getBoolFromEngStr(nnprikljFilterData.getNprikljStateCheck())){
				queryBuilder.append("AND V.nprikljStateCheck = 'Y' ");
			} else{
				queryBuilder.append("AND (V.nprikljStateCheck IS NULL OR V.nprikljStateCheck = 'N') ");
			}
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds exactly the parameters the builder appended. Like-filters are trimmed, upper-cased
	 * with the user's locale and given a trailing % for a prefix match.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForVNnpriklj(MarinaProxy marinaProxy, Class<T> targetClass,
			VNnpriklj nnprikljFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(nnprikljFilterData.getActive())){
			query.setParameter("active", nnprikljFilterData.getActive());
		}
		if(Objects.nonNull(nnprikljFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", nnprikljFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getOznaka())){
			query.setParameter("oznaka", nnprikljFilterData.getOznaka());
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getNnprivezKategorija()) 
				&& Utils.getPrimitiveFromBoolean(nnprikljFilterData.getDockConnections())){
			query.setParameter("nnprivezKategorija", nnprikljFilterData.getNnprivezKategorija());
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getDockCode())) {
			query.setParameter("dockCode", nnprikljFilterData.getDockCode());
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getNnprivezNPriveza())){
			query.setParameter("nnprivezNPriveza", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nnprikljFilterData.getNnprivezNPriveza()))).append("%").toString());
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getExtId())){
			query.setParameter("extId", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nnprikljFilterData.getExtId()))).append("%").toString());
		}
		if(StringUtils.isNotBlank(nnprikljFilterData.getOpis())){
			query.setParameter("opis", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nnprikljFilterData.getOpis()))).append("%").toString());
		}
		if(Utils.getPrimitiveFromBoolean(nnprikljFilterData.getBerthConnections())){
			if(Objects.nonNull(nnprikljFilterData.getIdPrivez())) {
				query.setParameter("idPrivez", nnprikljFilterData.getIdPrivez());				
			} else if(Utils.isNotNullOrEmpty(nnprikljFilterData.getIdPrivezList())){
				query.setParameter("idPrivezList", nnprikljFilterData.getIdPrivezList());				
			}
		}
		return query;
	}

	/**
	 * Without sort states, the list is sorted by nnprivezNPriveza. The ORDER BY string and the
	 * selected column list are built from the same map, so the distinct-id query can order by what
	 * it selects.
	 */
	private SortCriteria getVNnprikljSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates){
		SortCriteria sortCriteria = new SortCriteria();
		LinkedHashMap<String, Boolean> finalPropSortStates = propertiesSortStates;
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			finalPropSortStates = new LinkedHashMap<>();
			finalPropSortStates.put("nnprivezNPriveza", true);
		}
		sortCriteria.setSortWithOrderByAndId(QueryUtils.createSortCriteria(entityPrefix, "nnprikljId", finalPropSortStates));
		sortCriteria.setCommaSeparatedColumns(QueryUtils.getCommaSeparatedColumnsFromSortMap(entityPrefix, finalPropSortStates));
		return sortCriteria;
	}

	/**
	 * Prepares the rows for a reading form: unselected, new state equal to the current state, read
	 * date from the database clock, invoice from the setting and occupy true. The invoice setting
	 * is read once per row.
	 */
	private void setCalculatedAttachmentValuesToResultList(List<VNnpriklj> resultList){
		if(Utils.isNullOrEmpty(resultList)){
			return;
		}
		LocalDateTime currentDate = utilsEJB.getCurrentDBLocalDateTime();
		for(VNnpriklj attachment : resultList){
			attachment.setSelected(false);
			attachment.setNewState(attachment.getKoncnoStanje());
			attachment.setReadDate(currentDate);
			attachment.setInvoice(settingsEJB.isPrepareServicesOnCounterInventory(false));
			attachment.setOccupy(true);
		}
	}

	/**
	 * Matches each import row against each view row. Berth names are compared with all whitespace
	 * removed, and the meter description must match opis unless it is blank. An electricity value
	 * goes to an electricity meter and a water value to a water meter. Invoicing is turned off
	 * only by the exact value N; blank or null means invoice. Rows "A 12" and "A12" match. The
	 * count goes up per match, so a meter matched by two rows is counted twice.
	 */
	@Override
	public int updateAttachmentListFromSpreadsheetImportDataList(MarinaProxy marinaProxy,
			List<VNnpriklj> attachments, List<SpreadsheetImportData> spreadsheetImportDataList) throws CheckException {
		if(Utils.isNullOrEmpty(spreadsheetImportDataList)) {
			return 0;
		}
		int numRowsUpdated = 0;
		for(SpreadsheetImportData importData : spreadsheetImportDataList) {
			for(VNnpriklj attachment : attachments) {
				String importDataBerthName = org.apache.commons.lang3.StringUtils.deleteWhitespace(importData.getBerthName());
				String meterBerthName = org.apache.commons.lang3.StringUtils.deleteWhitespace(attachment.getNnprivezNPriveza());
				if(StringUtils.areTrimmedStrEql(importDataBerthName, meterBerthName) &&
						(StringUtils.isBlank(importData.getMeterDescription()) || 
								StringUtils.areTrimmedStrEql(importData.getMeterDescription(), attachment.getOpis()))) {
					if(importData.getElectricityCounterValue() != null && 
							StringUtils.areTrimmedStrEql(attachment.getOznaka(), Npriklj.NprikljType.ELECTRICITY.getCode())) {
						attachment.setSelected(true);
						attachment.setNewState(importData.getElectricityCounterValue());
						attachment.setInvoice(!StringUtils.emptyIfNull(importData.getInvoice()).equals("N"));
						numRowsUpdated++;
					} else if(importData.getWaterCounterValue() != null &&
							StringUtils.areTrimmedStrEql(attachment.getOznaka(), Npriklj.NprikljType.WATER.getCode())) {
						attachment.setSelected(true);
						attachment.setNewState(importData.getWaterCounterValue());
						attachment.setInvoice(!StringUtils.emptyIfNull(importData.getInvoice()).equals("N"));
						numRowsUpdated++;
					}
				}
			}
		}
		return numRowsUpdated;
	}

	/**
	 * Does nothing without an option code. Otherwise it finds the uninvoiced records of the vessel
	 * and the owner currently stored on the vessel. It either releases their distinct meters or
	 * moves those records to the new owner.
	 */
	@Override
	public void updateAttachmentsOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData){
		if(Objects.isNull(changeVesselOwnerData.getAttachmentOptionCode())) {
			return;
		}
		Plovila vessel = utilsEJB.findEntity(Plovila.class, changeVesselOwnerData.getIdPlovila());
		List<VPriklj> attachments = attachmentDetailEJB.getAllUninvoicedAttachmentDetailsByIdLastnikaAndIdPlovila(
				vessel.getIdLastnika(), vessel.getId());
		if(Utils.isNullOrEmpty(attachments)){
			return;
		}
		switch (changeVesselOwnerData.getAttachmentOption()) {
		case DETACH_CURRENT_ATTACHMENTS:
			List<Nnpriklj> nnprikljList = getAllAttachmentsByNnprikljIdList(attachments.stream().map(a -> a.getNnprikljId()).distinct().collect(Collectors.toList()));
			releaseAttachments(marinaProxy, nnprikljList);			
			break;
		case TRANSFER_CURRENT_ATTACHMENTS_TO_NEW_OWNER:
			List<Priklj> attachmentDetails = attachmentDetailEJB.getAllAttachmentDetailsByIdPrikljList(
					attachments.stream().map(a -> a.getIdPriklj()).collect(Collectors.toList()));
			changeOwnerOnAttachmentDetails(marinaProxy, attachmentDetails, changeVesselOwnerData.getIdLastnikaNew());
			break;
		default: 
			break;
		}
	}
	
	private void changeOwnerOnAttachmentDetails(MarinaProxy marinaProxy, List<Priklj> attachmentDetails, Long idLastnikaNew) {
		for(Priklj attachmentDetail : attachmentDetails) {
			attachmentDetail.setIdLastnika(idLastnikaNew);
			attachmentDetailEJB.updatePriklj(marinaProxy, attachmentDetail);
		}
	}

	/**
	 * Reads the global system type from settings on each call.
	 */
	@Override
	public boolean isOnlineMeteringSystem(){
		return AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isOnline();
	}

	/**
	 * A system type set on the meter takes precedence over the global setting.
	 */
	@Override
	public boolean isOnOffSystem(Nnpriklj nnpriklj){
		AttachmentSystemType type = Objects.nonNull(nnpriklj.getSystemType()) ? AttachmentSystemType.fromCode(nnpriklj.getSystemType())
				: AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false));
		return type.isOnOffSystem();
	}

	@Override
	public boolean isPlusMarineOnlineMeters(){
		return AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusMarine();
	}

	@Override
	public boolean isWebServicesOnlineMeters(){
		return AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false))
				.isWebServices();
	}

	@Override
	public boolean isMarinaSyncMeteringSystem(){
		return AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isMarinaSync();
	}

	/**
	 * Web-service meters count as auto-push. Other systems follow the auto-push setting. When this
	 * is true, the pull, on/off and codebook methods return without calling the external system.
	 */
	@Override
	public boolean isAutoPushOnlineMeters(){
		if(!isWebServicesOnlineMeters()){
			return false | settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ATTACHMENT_STATE_AUTO_PUSH, false);
		} else{
			return true;
		}
	}

	@Override
	public boolean isOrtoMateMeteringSystem(){
		return AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)) == AttachmentSystemType.ORTOMATE;
	}

	/**
	 * Only OrtoMate keeps past readings, so only there a meter can be read on an earlier date.
	 */
	@Override
	public boolean getSupportsHistory(){
		return isOrtoMateMeteringSystem();
	}

	@Override
	public boolean isFobCardReader(){
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FOB_CARD_READER, false);
	}
	
	/**
	 * The background path goes through the business proxy from context, so the container runs it
	 * asynchronously; otherwise the list is refreshed on the caller's thread.
	 */
	@Override
	public void updateAttachmentStatesOnline(MarinaProxy marinaProxy, List<Nnpriklj> attachments, boolean refreshInBackground) throws IrmException{
		if(refreshInBackground){
			context.getBusinessObject(AttachmentsEJBLocal.class).updateAttachmentStatesOnlineAsynchronous(marinaProxy, attachments);
		} else{
			updateAttachmentStatesOnline(marinaProxy, attachments);
		}
	}

	@Override
	@Asynchronous
	public void updateAttachmentStatesOnlineAsynchronous(MarinaProxy marinaProxy, List<Nnpriklj> attachments){
		// The asynchronous work gets its own MarinaProxy instance built from the caller's, so it
		// does not share the caller's object.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		updateAttachmentStatesOnline(marinaProxy, attachments);
	}

	/**
	 * Does nothing unless an online, non-auto-push system is configured. All readings for the
	 * proxy's location are fetched in one call, then each meter is matched and updated.
	 */
	@Override
	public void updateAttachmentStatesOnline(MarinaProxy marinaProxy, List<Nnpriklj> attachments){
		if(!isOnlineMeteringSystem() || isAutoPushOnlineMeters()){
			return;
		}
		List<AttachmentData> onlineAttachments = restClientEJB.getAllAttachmentData(marinaProxy.getLocationId());
		if(Utils.isNullOrEmpty(onlineAttachments)){
			return;
		}
		for(Nnpriklj attachment : attachments){
			// && binds tighter than ||: a meter is skipped when a non-sync system has no extId, or
			// when a sync system has both pontoon and socket blank.
			if(!isMarinaSyncMeteringSystem() && StringUtils.isBlank(attachment.getExtId())
					|| (isMarinaSyncMeteringSystem() && (StringUtils.isBlank(attachment.getExtPontoon()) && StringUtils.isBlank(attachment.getExtSocket())))){
				continue;
			}
			AttachmentData attachmentData = null;
			if(!isMarinaSyncMeteringSystem()){
				// Non-sync systems match on trimmed extId; a sync system matches on the pontoon
				// and socket pair instead.
				attachmentData = onlineAttachments.stream().filter(ad -> StringUtils.areTrimmedStrEql(ad.getId(), attachment.getExtId()))
						.findFirst().orElse(null);
			}
			if(isMarinaSyncMeteringSystem()){
				attachmentData = onlineAttachments.stream().filter(ad -> StringUtils.areTrimmedStrEql(ad.getPontoon(), attachment.getExtPontoon())
						&& StringUtils.areTrimmedStrEql(ad.getSocket(), attachment.getExtSocket())).findFirst().orElse(null);
			}
			if(Objects.nonNull(attachmentData)){
				updateNnprikljAndAllPrikljConnectedToNnprikljFromAttachmentData(marinaProxy, attachment, attachmentData);
			}
		}
	}
	
	/**
	 * Updates the meter from the fetched data and then each of its open uninvoiced records. When
	 * called through the bean's interface, it runs in its own transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateNnprikljAndAllPrikljConnectedToNnprikljFromAttachmentData(MarinaProxy marinaProxy, Nnpriklj nnpriklj,
			AttachmentData attachmentData){
		updateNnprikljFromAttachmentData(marinaProxy, nnpriklj, attachmentData);
		List<Priklj> uninvoicedWorkingAttachments = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedWithNoEndDateById(nnpriklj.getNnprikljId());
		for(Priklj univoicedWorkingAttachment : uninvoicedWorkingAttachments){
			updatePrikljFromAttachmentData(marinaProxy, univoicedWorkingAttachment, attachmentData, nnpriklj);
		}		
	}
	
	/**
	 * History rows are persisted directly with the entity manager.
	 */
	private void insertNnprikljData(NnprikljData nnprikljData){
		em.persist(nnprikljData);
	}

	/**
	 * Keeps the old final state, applies the fetched values and saves the meter. A NnprikljData
	 * history row is added only when the state changed, with null read as zero: 100 to 100 adds
	 * nothing, while 100 to 104 adds a row holding 104.
	 */
	private void updateNnprikljFromAttachmentData(MarinaProxy marinaProxy, Nnpriklj nnpriklj, AttachmentData attachmentData){
		BigDecimal stanjePred = nnpriklj.getKoncnoStanje();
		setNnprikljValuesFromAttachmentData(marinaProxy, nnpriklj, attachmentData);
		updateNnpriklj(marinaProxy, nnpriklj);
		if(NumberUtils.zeroIfNull(stanjePred).compareTo(NumberUtils.zeroIfNull(nnpriklj.getKoncnoStanje())) != 0){
			insertNnprikljData(new NnprikljData(nnpriklj.getNnprikljId(), utilsEJB.getCurrentDBLocalDateTime(),
					NumberUtils.zeroIfNull(nnpriklj.getKoncnoStanje())));
		}
	}

	/**
	 * Copies consumption and hardware state by meter type. A new value below the stored one is
	 * treated as a meter reset. The record keeps its old final state and is closed at the reading
	 * date. When invoicing is on, it is charged and a new record starts at the new low value. For
	 * example, stored 980 with a device reading of 15 keeps 980 and opens a record at 15.
	 * Otherwise the record is just saved.
	 */
	private void updatePrikljFromAttachmentData(MarinaProxy marinaProxy, Priklj priklj, AttachmentData data, Nnpriklj nnpriklj){
		BigDecimal stanjePred = priklj.getKoncnoStanje();
		if(Npriklj.NprikljType.fromCode(priklj.getOznaka()).isElectricity()){
			if(Objects.nonNull(data.getElectricityConsumption())){
				priklj.setKoncnoStanje(data.getElectricityConsumption());
			}
			if(Objects.nonNull(data.getElectricityState())){
				priklj.setStevecHwStanje(data.getElectricityState());
			}
		}
		if(Npriklj.NprikljType.fromCode(priklj.getOznaka()).isWater()){
			if(Objects.nonNull(data.getWaterConsumption())){
				priklj.setKoncnoStanje(data.getWaterConsumption());
			}
			if(Objects.nonNull(data.getWaterState())){
				priklj.setStevecHwStanje(data.getWaterState());
			}
		}
		if(NumberUtils.isBiggerThan(NumberUtils.zeroIfNull(stanjePred), NumberUtils.zeroIfNull(priklj.getKoncnoStanje()))){
			BigDecimal novoZacetnoStanje = priklj.getKoncnoStanje();
			priklj.setKoncnoStanje(stanjePred);
			try{
				priklj.setDatumKonca(nnpriklj.getExtDate());
				if(StringUtils.getBoolFromEngStr(nnpriklj.getInvoiceAttachment())){
					createServiceForWorkingAttachmentIfNeeded(marinaProxy, priklj, false);
					insertWorkingAttachmentFromAttachment(marinaProxy, nnpriklj, priklj.getIdPlovila(), priklj.getIdLastnika(), null,
							novoZacetnoStanje);
				}
			} catch(IrmException e){
				// Wrapped because the method declares no checked exceptions. EJBException is a
				// system exception, so the container rolls back the current transaction.
				throw new EJBException(e);
			}
		} else{
			attachmentDetailEJB.updatePriklj(marinaProxy, priklj);
		}
	}

	/**
	 * Used on the auto-push path, where the meter already holds the pushed value and only needs
	 * copying onto the record.
	 */
	private void updatePrikljFromNnpriklj(MarinaProxy marinaProxy, Priklj priklj, Nnpriklj nnpriklj){
		priklj.setKoncnoStanje(nnpriklj.getKoncnoStanje());
		priklj.setStevecHwStanje(nnpriklj.getMeterHwValue());
		attachmentDetailEJB.updatePriklj(marinaProxy, priklj);
	}

	@Override
	public void updateAttachmentStateOnline(MarinaProxy marinaProxy, Nnpriklj nnpriklj) throws InternalNRException{
		updateAttachmentStateOnline(marinaProxy, nnpriklj, false);
	}

	/**
	 * Returns without a meter, an extId, an online system, or when readings are auto-pushed. A
	 * date is sent only for a system that keeps history. Fetched data is saved even when it
	 * carries an error message, and then the message is raised so the caller sees it.
	 */
	@Override
	public void updateAttachmentStateOnline(MarinaProxy marinaProxy, Nnpriklj nnpriklj, boolean returnOrtoMateInvalidReadings) throws InternalNRException{
		Logger.log("updateAttachmentStateOnline " + nnpriklj.getOpis());
		if(Objects.isNull(nnpriklj) || StringUtils.isBlank(nnpriklj.getExtId()) || !isOnlineMeteringSystem() || isAutoPushOnlineMeters()){
			return;
		}
		Logger.log("updateAttachmentStateOnline call Interface");
		// A system that keeps a history is read on the meter's date; the others give the current state.
		LocalDate date = getSupportsHistory() && Objects.nonNull(nnpriklj.getExtDate()) ? nnpriklj.getExtDate().toLocalDate() : null;
		AttachmentData attachmentData = restClientEJB.getAttachmentData(nnpriklj.getSystemType(), nnpriklj.getExtId(), nnpriklj.getExtPontoon(),
				nnpriklj.getExtSocket(), nnpriklj.getNnlocationId(), nnpriklj.getOznaka(), date, returnOrtoMateInvalidReadings);
		if(Objects.nonNull(attachmentData)){
			updateNnprikljFromAttachmentData(marinaProxy, nnpriklj, attachmentData);
			if(StringUtils.isNotBlank(attachmentData.getErrorMessage())){
				throw new InternalNRException(attachmentData.getErrorMessage());
			}
		}
	}

	/**
	 * Sends an on command only for a meter with an extId on an online, non-auto-push system, and
	 * only when the send-on/off setting is on. Boat name and registration are sent when a boat is
	 * given. On success, the reading is refreshed. Returns false when skipped or when the device
	 * reports failure.
	 */
	@Override
	public boolean setAttachmentOn(MarinaProxy marinaProxy, Nnpriklj nnpriklj, Plovila plovilo) throws InternalNRException{
		if(Objects.isNull(nnpriklj) || StringUtils.isBlank(nnpriklj.getExtId()) || !isOnlineMeteringSystem() || isAutoPushOnlineMeters()){
			return false;
		}
		if(!(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ATTACHMENT_SEND_ON_OFF_ATTACHMENT))){
			return false;
		}
		boolean result = restClientEJB.setAttachmentOn(nnpriklj.getSystemType(), nnpriklj.getExtId(), nnpriklj.getExtPontoon(),
				nnpriklj.getExtSocket(), nnpriklj.getNnlocationId(), nnpriklj.getOznaka(),
				Objects.isNull(plovilo) ? null : plovilo.getIme(), Objects.isNull(plovilo) ? null : plovilo.getRegistrskaN());
		if(result){
			updateAttachmentStateOnline(marinaProxy, nnpriklj);
		}
		return result;
	}

	/**
	 * Mirror of setAttachmentOn for the off command; releaseAttachment calls it with no boat.
	 */
	@Override
	public boolean setAttachmentOff(MarinaProxy marinaProxy, Nnpriklj nnpriklj, Plovila plovilo) throws InternalNRException{
		if(Objects.isNull(nnpriklj) || StringUtils.isBlank(nnpriklj.getExtId()) || !isOnlineMeteringSystem() || isAutoPushOnlineMeters()){
			return false;
		}
		if(!(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ATTACHMENT_SEND_ON_OFF_ATTACHMENT))){
			return false;
		}
		boolean result = restClientEJB.setAttachmentOff(nnpriklj.getSystemType(), nnpriklj.getExtId(), nnpriklj.getExtPontoon(),
				nnpriklj.getExtSocket(), nnpriklj.getNnlocationId(), nnpriklj.getOznaka(),
				Objects.isNull(plovilo) ? null : plovilo.getIme(), Objects.isNull(plovilo) ? null : plovilo.getRegistrskaN());
		if(result){
			updateAttachmentStateOnline(marinaProxy, nnpriklj);
		}
		return result;
	}

	/**
	 * Only non-null date, socket, pontoon, consumption and hardware values overwrite the meter,
	 * while status is set from the data even when null. The meter type from oznaka picks the
	 * electricity or the water fields.
	 */
	@Override
	public void setNnprikljValuesFromAttachmentData(MarinaProxy marinaProxy, Nnpriklj nnpriklj, AttachmentData attachmentData){
		if(Objects.nonNull(attachmentData.getDate())){
			nnpriklj.setExtDate(attachmentData.getDate());
		}
		if(Objects.nonNull(attachmentData.getSocket())){
			nnpriklj.setExtSocket(attachmentData.getSocket());
		}
		if(Objects.nonNull(attachmentData.getPontoon())){
			nnpriklj.setExtPontoon(attachmentData.getPontoon());
		}
		if(Npriklj.NprikljType.fromCode(nnpriklj.getOznaka()).isElectricity()){
			if(Objects.nonNull(attachmentData.getElectricityConsumption())){
				nnpriklj.setKoncnoStanje(attachmentData.getElectricityConsumption());
			}
			if(Objects.nonNull(attachmentData.getElectricityState())){
				nnpriklj.setMeterHwValue(attachmentData.getElectricityState());
			}
			nnpriklj.setStatus(attachmentData.getElectricityStatus());
		}
		if(Npriklj.NprikljType.fromCode(nnpriklj.getOznaka()).isWater()){
			if(Objects.nonNull(attachmentData.getWaterConsumption())){
				nnpriklj.setKoncnoStanje(attachmentData.getWaterConsumption());
			}
			if(Objects.nonNull(attachmentData.getWaterState())){
				nnpriklj.setMeterHwValue(attachmentData.getWaterState());
			}
			nnpriklj.setStatus(attachmentData.getWaterStatus());
		}
	}

	/**
	 * Refreshes the open records of an owner, or of one boat of that owner. With auto-push, each
	 * record is copied from its stored meter. Otherwise each record's meter is fetched separately,
	 * so a meter shared by two records is fetched twice. Errors are gathered as "e1;e2;" and
	 * thrown after all records are processed. Returns true when at least one fetch returned data.
	 */
	@Override
	public boolean updateAttachmentStateOnlineAndAllWorkingAttachments(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila)
			throws InternalNRException{
		if(!isOnlineMeteringSystem()){
			return false;
		}
		List<Priklj> prikljucki = null;
		if(Objects.isNull(idPlovila)){
			prikljucki = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnika(idLastnika);
		} else{
			prikljucki = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnikaAndIdPlovila(idLastnika, idPlovila);
		}
		boolean stateUpdatedOnline = false;
		String errors = "";
		for(Priklj priklj : prikljucki){
			Nnpriklj nnpriklj = getAttachmentById(priklj.getNnprikljId());
			if(isAutoPushOnlineMeters()){
				if(Objects.nonNull(nnpriklj)){
					updatePrikljFromNnpriklj(marinaProxy, priklj, nnpriklj);
				}
			} else{
				if(Objects.nonNull(nnpriklj) && StringUtils.isNotBlank(nnpriklj.getExtId())){
					AttachmentData attachmentData = restClientEJB.getAttachmentData(nnpriklj.getSystemType(), nnpriklj.getExtId(),
							nnpriklj.getExtPontoon(), nnpriklj.getExtSocket(), nnpriklj.getNnlocationId(), nnpriklj.getOznaka(), null);
					if(Objects.nonNull(attachmentData)){
						updateNnprikljAndPrikljFromAttachmentData(marinaProxy, nnpriklj, priklj, attachmentData);
						if(StringUtils.isNotBlank(attachmentData.getErrorMessage())){
							errors = new StringBuilder(String.valueOf(errors)).append(attachmentData.getErrorMessage()).append(";").toString();
						}
						stateUpdatedOnline = true;
					}
				}
			}
		}
		if(StringUtils.isNotBlank(errors)){
			throw new InternalNRException(errors);
		}
		return stateUpdatedOnline;
	}

	/**
	 * Returns true in every case; with auto-push, nothing is fetched. A missing meter or an empty
	 * response leaves the data unchanged.
	 */
	@Override
	public boolean updateAttachmentCodebookData(MarinaProxy marinaProxy, Long nnprikljId){
		if(isAutoPushOnlineMeters()){
			return true;
		}
		Nnpriklj nnpriklj = utilsEJB.findEntity(Nnpriklj.class, nnprikljId);
		if(Objects.nonNull(nnpriklj)){
			AttachmentData attachmentData = restClientEJB.getAttachmentData(nnpriklj.getSystemType(), nnpriklj.getExtId(),
					nnpriklj.getExtPontoon(), nnpriklj.getExtSocket(), nnpriklj.getNnlocationId(), nnpriklj.getOznaka(), null);
			if(Objects.nonNull(attachmentData)){
				updateNnprikljFromAttachmentData(marinaProxy, nnpriklj, attachmentData);
			}
		}
		return true;
	}

	private void updateNnprikljAndPrikljFromAttachmentData(MarinaProxy marinaProxy, Nnpriklj nnpriklj, Priklj priklj,
			AttachmentData attachmentData){
		updateNnprikljFromAttachmentData(marinaProxy, nnpriklj, attachmentData);
		updatePrikljFromAttachmentData(marinaProxy, priklj, attachmentData, nnpriklj);
	}

	/**
	 * Lists external meters not yet stored locally as unsaved Nnpriklj objects. Returns null with
	 * auto-push and an empty list when the external system returns nothing. The ids are sequential
	 * row keys: external A, B and C with B already stored give A id 0 and C id 1.
	 */
	@Override
	public List<Nnpriklj> getOnlineAttachmentsByFilters(Nnpriklj attachmentFilterData){
		if(isAutoPushOnlineMeters()){
			return null;
		}
		List<AttachmentCodebookData> onlineAttachmentsFromOutsideSystem = restClientEJB.getAttachmentsCodebookData(attachmentFilterData.getPier(),
				attachmentFilterData.getOpis(), attachmentFilterData.getNnlocationId());
		if(Utils.isNullOrEmpty(onlineAttachmentsFromOutsideSystem)){
			return Collections.emptyList();
		}
		List<String> existingExternalIds = getAllAttachmentExternalIds();
		List<Nnpriklj> onlineAttachments = new ArrayList<>(onlineAttachmentsFromOutsideSystem.size());
		long counter = 0;
		for(AttachmentCodebookData onlineAttachmentFromOutsideSystem : onlineAttachmentsFromOutsideSystem){
			if(!existingExternalIds.contains(onlineAttachmentFromOutsideSystem.getExtId())){
				Nnpriklj onlineAttachment = getNnprikljFromAttachmentCodebookData(counter++, onlineAttachmentFromOutsideSystem);
				onlineAttachments.add(onlineAttachment);
			}
		}
		return onlineAttachments;
	}

	/**
	 * A list of distinct extIds; each contains check above scans it linearly.
	 */
	private List<String> getAllAttachmentExternalIds(){
		TypedQuery<String> query = em.createNamedQuery("Nnpriklj.getAllDistinctExtIds", String.class);
		return query.getResultList();
	}

	/**
	 * Copies only the display fields and extId; the result is not persisted.
	 */
	private Nnpriklj getNnprikljFromAttachmentCodebookData(Long nnprikljId, AttachmentCodebookData data){
		Nnpriklj nnpriklj = new Nnpriklj();
		nnpriklj.setNnprikljId(nnprikljId);
		nnpriklj.setCode(data.getCode());
		nnpriklj.setSocket(data.getSocket());
		nnpriklj.setPier(data.getPier());
		nnpriklj.setOpis(data.getDescription());
		nnpriklj.setExtId(data.getExtId());
		return nnpriklj;
	}

	/**
	 * Applies a pushed reading to every meter with this extId. State and hardware value are set,
	 * and extDate is set to the database time. Open records are updated, and the changes are
	 * merged directly. This skips updateNnpriklj, so no change stamp and no NnprikljData history
	 * row is written. The metering status is then marked up, with a checkpoint, even when no meter
	 * matched.
	 */
	@Override
	public void updateNnprikljByExtIdAndMeterValue(String extId, BigDecimal meterValue) throws IrmException{
        if (Objects.isNull(extId)) {
            throw new IrmException("Internal error: id is empty!");
        }

        List<Nnpriklj> nnprikljList = getNnprikljByExtId(extId);
        for(Nnpriklj nnpriklj : nnprikljList){
	        if (Objects.isNull(nnpriklj)) {
	            throw new IrmException(new StringBuilder("Internal error: can not find attachment on id ").append(extId).append("!").toString());
	        }
	        // The value check sits inside the loop, so a null value with no matching meter raises
	        // no error.
	        if (Objects.isNull(meterValue)) {
	            throw new IrmException("Internal error: meter value is empty!");
	        }
	        nnpriklj.setKoncnoStanje(meterValue);
	        nnpriklj.setMeterHwValue(meterValue);
	        nnpriklj.setExtDate(utilsEJB.getCurrentDBLocalDateTime());
	        em.merge(nnpriklj);
	
	        List<Priklj> prikljList = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedWithNoEndDateById(nnpriklj.getNnprikljId());
	        for(Priklj priklj : prikljList){
	            priklj.setKoncnoStanje(nnpriklj.getKoncnoStanje());
	            priklj.setStevecHwStanje(nnpriklj.getMeterHwValue());
	            em.merge(priklj);
	        }        
        }
        rfidEJB.systemUp(SystemStatus.SystemStatusType.METERING);
        rfidEJB.systemCheckpoint(SystemStatus.SystemStatusType.METERING);
	}
	
	/**
	 * Same as the untyped variant, but only meters whose type equals the given one are updated, so
	 * meters sharing an extId can each take their own value.
	 */
	@Override
	public void updateNnprikljByExtIdAndMeterValue(String extId, BigDecimal meterValue, Npriklj.NprikljType type) throws IrmException{
        if (Objects.isNull(extId)) {
            throw new IrmException("Internal error: id is empty!");
        }

        List<Nnpriklj> nnprikljList = getNnprikljByExtId(extId);
        for(Nnpriklj nnpriklj : nnprikljList){
	        if (Objects.isNull(nnpriklj)) {
	            throw new IrmException(new StringBuilder("Internal error: can not find attachment on id ").append(extId).append("!").toString());
	        }
	        if (Objects.isNull(meterValue)) {
	            throw new IrmException("Internal error: meter value is empty!");
	        }
	               
	        if (Objects.nonNull(nnpriklj.getOznaka()) && nnpriklj.getNprikljType() == type) {
	        	nnpriklj.setKoncnoStanje(meterValue);
		        nnpriklj.setMeterHwValue(meterValue);
		        nnpriklj.setExtDate(utilsEJB.getCurrentDBLocalDateTime());
		        em.merge(nnpriklj);
		
		        List<Priklj> prikljList = attachmentDetailEJB.getAllWorkingAttachmentsUninvoicedWithNoEndDateById(nnpriklj.getNnprikljId());
		        for(Priklj priklj : prikljList){
		            priklj.setKoncnoStanje(nnpriklj.getKoncnoStanje());
		            priklj.setStevecHwStanje(nnpriklj.getMeterHwValue());
		            em.merge(priklj);
		        }                	
	        }
	        
        }
        rfidEJB.systemUp(SystemStatus.SystemStatusType.METERING);
        rfidEJB.systemCheckpoint(SystemStatus.SystemStatusType.METERING);
	}

	@Override
	public List<NnprikljBerth> getBerthAttachments(){
		return em.createNamedQuery("NnprikljBerth.getAll", NnprikljBerth.class).getResultList();
	}

	/**
	 * Returns null, not an empty list, for a null berth id.
	 */
	@Override
	public List<Nnpriklj> getBerthAttachments(Long idPrivez){
		return Objects.isNull(idPrivez) ? null : em.createNamedQuery("Nnpriklj.getByIdPrivez", Nnpriklj.class)
				.setParameter("idPrivez", idPrivez).getResultList();
	}

	/**
	 * Returns null, not an empty list, for a null pedestal id.
	 */
	@Override
	public List<Nnpriklj> getPedestalAttachments(Long idPedestal){
		return Objects.isNull(idPedestal) ? null : em.createNamedQuery("Nnpriklj.getByIdPedestal", Nnpriklj.class)
				.setParameter("idPedestal", idPedestal).getResultList();
	}

	@Override
	public List<Nnprivez> getAttachmentBerths(Long nnprikljId){
		return em.createNamedQuery("Nnprivez.getAllNnprikljConnectedNnprivez", Nnprivez.class).setParameter("nnprikljId", nnprikljId)
				.getResultList();
	}

	/**
	 * Maps form property names to choice lists: active meters for nnprikljId and active berths for
	 * idPrivez.
	 */
	@Override
	public Map<String, ListDataSource<?>> getBerthAttachmentsDataSourceMap(MarinaProxy marinaProxy){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnprikljId", new ListDataSource<Nnpriklj>(getAllActiveAttachments(), Nnpriklj.class));
		dataSourceMap.put("idPrivez", new ListDataSource<Nnprivez>(
				em.createNamedQuery("Nnprivez.getAllActive", Nnprivez.class).getResultList(), Nnprivez.class));
		return dataSourceMap;
	}

	@Override
	@Asynchronous
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createPlusCloudUserAsynchronous(MarinaProxy marinaProxy, Kupci kupec) throws InternalNRException{
		// The asynchronous work gets its own MarinaProxy instance. The same guards as
		// createPlusCloudUser are checked here before the call.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		if(Objects.isNull(kupec) || StringUtils.isNotBlank(kupec.getMeterExtId()) || 
				!AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusCloud()){
			return;
		}
		createPlusCloudUser(marinaProxy, kupec);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createPlusCloudUser(MarinaProxy marinaProxy, Kupci kupec) throws InternalNRException{
		if(Objects.isNull(kupec) || StringUtils.isNotBlank(kupec.getMeterExtId()) || 
				!AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusCloud()){
			return;
		}
		// When the external call returns nothing, no id is stored on the customer.
		AttachmentData result = restClientEJB.createPlusCloudUser(kupec);
		if(Objects.nonNull(result)){
			Kupci updateKupec = utilsEJB.findEntity(Kupci.class, kupec.getId());
			// Retry loop for storing the new cloud user id on the customer. If the customer is
			// found, it is updated and the next pass breaks out. Otherwise i is incremented, the
			// thread sleeps 5 s and the customer is fetched again. The loop runs while i <= 100,
			// so there are at most 101 tries, which is roughly 505 s of sleeping. An interrupted
			// sleep restores the interrupt flag and ends the retries.
			int i = 0;
			boolean updated = false;
			// retries until the customer record can be found and updated
			do{
				if(!updated){
					try{
						if(Objects.nonNull(updateKupec)){
							updateKupec.setMeterExtId(result.getId());
							utilsEJB.updateEntity(marinaProxy, updateKupec);
							updated = true;
						}
						i++;
						if(!updated){
							Thread.sleep(5000);
							updateKupec = utilsEJB.findEntity(Kupci.class, kupec.getId());
						}
					} catch(InterruptedException e){
						Thread.currentThread().interrupt();
						break;
					}					
				} else{
					break;
				}
			} while(i <= 100);
		}
	}

	/**
	 * Builds the card data from the card's boat: name, registration and berth number. Without a
	 * boat, the card's own boat text is used and registration and berth are left null. The card is
	 * sent first; the car access is sent only when a registration number exists. An error on the
	 * card send stops before the car send.
	 */
	@Override
	public void manageSendingAccessCard(MarinaProxy marinaProxy, Ncard ncard) throws InternalNRException{
		if(Objects.isNull(ncard)){
			return;
		}
		Plovila plovilo = Objects.isNull(ncard.getIdPlovila()) ? null : utilsEJB.findEntity(Plovila.class, ncard.getIdPlovila());
		Nnprivez privez = Objects.isNull(plovilo) || Objects.isNull(plovilo.getIdPrivez()) ? null : utilsEJB.findEntity(Nnprivez.class, plovilo.getIdPrivez());
		SensiAccessCardData accessCard = new SensiAccessCardData(Objects.isNull(plovilo) ? ncard.getBoat() : plovilo.getIme(),
				Objects.isNull(plovilo) ? null : plovilo.getRegistrskaN(), Objects.isNull(privez) ? null : privez.getNPriveza(),
				ncard.getVeljaDo(), ncard.getVisitorType(), ncard.getRegNumber(), ncard.getCardAction());
		checkAccessCardResult(restClientEJB.sendSensiProAccessCard(accessCard));
		// A car registration also opens the car park gates.
		if(StringUtils.isNotBlank(ncard.getRegNumber())){
			checkAccessCardResult(restClientEJB.sendSensiProCarAccess(accessCard));
		}
	}

	/**
	 * A null response counts as success; only a non-blank error message raises an exception.
	 */
	private void checkAccessCardResult(AttachmentData result) throws InternalNRException{
		if(Objects.nonNull(result) && StringUtils.isNotBlank(result.getErrorMessage())){
			throw new InternalNRException(result.getErrorMessage());
		}
	}

	@Override
	public void resendVesselCards(MarinaProxy marinaProxy, Long idPlovila) throws InternalNRException{
		if(Objects.isNull(idPlovila)){
			return;
		}
		// After a move the berth on the boat's cards has changed, so each active card is sent again.
		List<Ncard> cards = em.createNamedQuery(Ncard.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PLOVILA, Ncard.class)
				.setParameter("idplovila", idPlovila).getResultList();
		// The first card that fails stops the loop, and later cards are not sent.
		for(Ncard ncard : cards){
			manageSendingAccessCard(marinaProxy, ncard);
		}
	}

	/**
	 * Needs a customer that already has a meterExtId on the cloud system type, the opposite of the
	 * create guard. Returns null when skipped or when no response comes back.
	 */
	@Override
	public AttachmentData getPlusCloudUserAccess(MarinaProxy marinaProxy, Kupci kupec) throws InternalNRException{
		if(Objects.isNull(kupec) || StringUtils.isBlank(kupec.getMeterExtId()) || 
				!AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusCloud()){
			return null;
		}
		AttachmentData result = restClientEJB.createPlusUserAccess(kupec);
		if(Objects.isNull(result)){
			return null;
		}
		return result;
	}
}
