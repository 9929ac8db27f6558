/*
 * Stores, searches, checks, sends and deletes email records and their attachments for callers that
 * pass a MarinaProxy as user and location context. Email text and attachment bytes can live in
 * database columns or in the file store under the "EMAILS" and "EMAILS_ATTACH" folders, keyed by
 * the row id, with the column cleared once the file is written. Search builds a JPQL string from
 * the filter fields that are set, and a second method binds parameters under the same conditions,
 * so the two must change together. Sending is immediate for a single email; several emails are
 * queued as TimerEmail rows under one TimerData, which then drives an interval timer. Reply,
 * forward and copy helpers build unsaved Email drafts with copied attachments.
 */
package si.galsavo.mm.ejb.email;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCorrespondenceEJBLocal;
import si.galsavo.mm.ejb.reminder.ReminderEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.BroadcastEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.NnemailStatus.EmailStatus;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Opomini;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.TimerEmail;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.exceptions.EmailException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local bean, so its business methods run under container-managed transactions and keep
 * no per-caller state between calls.
 */
@Stateless
@LocalBean
public class EmailsEJB implements EmailsEJBLocal {

	/**
	 * Container-injected persistence context used for persist, merge, remove and every named or
	 * built query here.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private EmailEJBLocal emailEJB;
	@EJB
	private ReminderEJBLocal reminderEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EmailTimerEJBLocal emailTimerEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private OwnerCorrespondenceEJBLocal ownerCorrespondenceEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	/**
	 * Used for new emails in insertOrUpdateEmailWithAttachmentsAndSend. A direct call on this bean
	 * would not pass through the container, so the REQUIRES_NEW attribute on
	 * insertEmailWithAttachmentsAndSend would not apply.
	 */
	@EJB
	private EmailCallerEJBLocal emailCallerEJB;
	@EJB
	private BroadcastEJBLocal broadcastEJB;
	@EJB
	private FileDataEJBLocal fileDataEJB;
	
	/**
	 * Fills the location if it is missing, stamps the creator and the database clock time, and
	 * persists the row. Only after that does it move the text to the file store, because the file
	 * key is the new id. Finally it writes the audit insert and returns the id.
	 */
	@Override
	public Long insertEmail(MarinaProxy marinaProxy, Email email) {
		setDefaultEmailValues(marinaProxy, email);
		email.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		email.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		em.persist(email);
		tryToSaveEmailContentToFileSystemIfNeeded(marinaProxy, email, true);
		actEJB.writeTableInsert(marinaProxy, email);
		return email.getIdEmail();
	}

	/**
	 * A location already set on the email is kept. Only a null one is replaced with the proxy's
	 * location or the default.
	 */
	private void setDefaultEmailValues(MarinaProxy marinaProxy, Email email) {
		if(Objects.isNull(email.getNnlocationId())) {
			email.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
	}

	/**
	 * On insert, the text moves to the file store only when no reference exists yet, the setting
	 * is on, and earlier EMAILS rows were already transferred. Without that last check, new rows
	 * could go to files while older rows stay in the column. On update, only rows already stored
	 * as files are rewritten; the others keep their text in the column.
	 */
	private void tryToSaveEmailContentToFileSystemIfNeeded(MarinaProxy marinaProxy, Email email, boolean insert) {
		if(insert) {
			if(StringUtils.isBlank(email.getContentFileReference()) && settingsEJB.isUseFileSystemForFiles(false) 
					&& fileDataEJB.wasTableDataAlreadyTransferedToFileSystem(marinaProxy, "EMAILS")) {
				tryToSaveEmailContentFile(email);
			}
		} else {
			if(StringUtils.isNotBlank(email.getContentFileReference())) {
				tryToSaveEmailContentFile(email);
			}
		}
	}

	/**
	 * Writes the UTF-8 bytes of tekst, with null written as empty, under the email id as key. For
	 * id 42 the reference becomes "42". On success it records the file name and reference and
	 * clears tekst. On failure it only logs, so tekst stays in the database.
	 */
	private void tryToSaveEmailContentFile(Email email) {
		FileByteData fileData = new FileByteData(email.getIdEmail().toString(), "content.txt", StringUtils.emptyIfNull(email.getTekst()).getBytes(StandardCharsets.UTF_8));
		try {
			FileCRUD.saveFile("EMAILS", fileData);
			email.setContentFileName(fileData.getFilename());
			email.setContentFileReference(email.getIdEmail().toString());
			email.setTekst(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * The file step runs before updateEntity so that the cleared tekst and the reference fields
	 * are part of the same update.
	 */
	@Override
	public void updateEmail(MarinaProxy marinaProxy, Email email) {
		tryToSaveEmailContentToFileSystemIfNeeded(marinaProxy, email, false);
		utilsEJB.updateEntity(marinaProxy, email);
	}
	
	/**
	 * Persists first so the attachment id exists, since that id becomes the file key. The creator
	 * and time come from the proxy and the database clock, as in insertEmail.
	 */
	@Override
	public Long insertEmailAttachment(MarinaProxy marinaProxy, EmailsAttach emailAttachment) {
		emailAttachment.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		emailAttachment.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		em.persist(emailAttachment);
		tryToSaveEmailAttachmentFileToFileSystemIfNeeded(emailAttachment, true);
		actEJB.writeTableInsert(marinaProxy, emailAttachment);
		return emailAttachment.getIdEmailAttach();
	}

	/**
	 * Attachments without bytes are skipped entirely. On insert, the file store setting alone
	 * decides. On update, the bytes are rewritten only for an attachment already stored as a file
	 * whose name differs from the stored row.
	 */
	private void tryToSaveEmailAttachmentFileToFileSystemIfNeeded(EmailsAttach emailAttachment, boolean insert) {
		if(Utils.isNullOrEmpty(emailAttachment.getFiledata())) {
			return;
		}
		if(insert) {
			if(settingsEJB.isUseFileSystemForFiles(false)) {
				tryToSaveEmailAttachmentFile(emailAttachment);
			}
		} else {
			if(wasEmailAttachmentFileNameChanged(emailAttachment) && StringUtils.isNotBlank(emailAttachment.getFileReference())) {
				tryToSaveEmailAttachmentFile(emailAttachment);
			}
		}
	}

	/**
	 * Keeps the attachment's own file name and uses its id as the key. Only a successful save sets
	 * the reference and drops the bytes from the entity; a failure is just logged.
	 */
	private void tryToSaveEmailAttachmentFile(EmailsAttach emailAttachment) {
		FileByteData fileData = new FileByteData(emailAttachment.getIdEmailAttach().toString(), emailAttachment.getFilename(), emailAttachment.getFiledata());
		try {
			FileCRUD.saveFile("EMAILS_ATTACH", fileData);
			emailAttachment.setFileReference(emailAttachment.getIdEmailAttach().toString());
			emailAttachment.setFiledata(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * Reloads the stored row to compare names trimmed and upper-cased. "Report.pdf " and
	 * "REPORT.PDF" count as unchanged. A missing stored row counts as changed.
	 */
	private boolean wasEmailAttachmentFileNameChanged(EmailsAttach emailAttachment) {
		EmailsAttach originalEmailAttachmentFile = utilsEJB.findEntity(EmailsAttach.class, emailAttachment.getIdEmailAttach());
		if(!Objects.isNull(originalEmailAttachmentFile) && StringUtils.areTrimmedUpperStrEql(originalEmailAttachmentFile.getFilename(), emailAttachment.getFilename())) {
			return false;
		}
		return true;
	}
	
	@Override
	public void updateEmailAttachment(MarinaProxy marinaProxy, EmailsAttach emailAttachment) {
		tryToSaveEmailAttachmentFileToFileSystemIfNeeded(emailAttachment, false);
		utilsEJB.updateEntity(marinaProxy, emailAttachment);
	}
	
	/**
	 * The file goes before the row is removed; deleteEmailsAttachFromFileSystem keeps it while
	 * another row still shares its reference.
	 */
	private void deleteEmailAttachment(MarinaProxy marinaProxy, EmailsAttach emailAttachment) {
		deleteEmailsAttachFromFileSystem(emailAttachment);
		em.remove(emailAttachment);
	}
	
	/**
	 * Each call takes at most the first 1000 rows of the named query. A row whose file save fails
	 * keeps its text in the column.
	 */
	@Override
	public void transferAllEmailContentFromDatabaseToFileSystem() {
		List<Email> emails = em.createNamedQuery("Email.getAllByNonNullContent", Email.class).setFirstResult(0).setMaxResults(1000).getResultList();
		for(Email email : emails) {
			tryToSaveEmailContentFile(email);
		}
	}
	
	/**
	 * Same batch limit of 1000 as the content transfer. Rows are moved one by one, and failures
	 * are only logged.
	 */
	@Override
	public void transferAllEmailAttachmentFilesFromDatabaseToFileSystem() {
		List<EmailsAttach> emailAttachments = em.createNamedQuery("EmailsAttach.getAllByNonNullFileData", EmailsAttach.class).setFirstResult(0).setMaxResults(1000).getResultList();
		for(EmailsAttach emailAttachment : emailAttachments) {
			tryToSaveEmailAttachmentFile(emailAttachment);
		}
	}
	
	/**
	 * Builds the COUNT form of the filter query and binds the same parameters, so the count
	 * matches the rows the list methods would return.
	 */
	@Override
	public Long getEmailFilterResultsCount(MarinaProxy marinaProxy, VEmail emailFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(marinaProxy, emailFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, emailFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * The sort clause is appended after the WHERE conditions, and paging by start index and count
	 * is left to QueryUtils.
	 */
	@Override
	public List<VEmail> getEmailFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VEmail emailFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getEmailSortCriteria(marinaProxy, "E", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(marinaProxy, emailFilterData, false)
				+ sortCriteria;
		TypedQuery<VEmail> query = setParametersAndReturnQuery(marinaProxy, VEmail.class, emailFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Same filter with no ORDER BY and no paging, so every matching row is loaded at once.
	 */
	@Override
	public List<VEmail> getAllEmailFilterResultList(MarinaProxy marinaProxy, VEmail emailFilterData) {
		String queryIdStr = createQueryStringWithoutSortCondition(marinaProxy, emailFilterData, false);
		TypedQuery<VEmail> query = setParametersAndReturnQuery(marinaProxy, VEmail.class, emailFilterData, queryIdStr);
		return query.getResultList();
	}

	/**
	 * The base condition "idEmail IS NOT NULL" lets every optional clause start with AND. Each
	 * clause added here needs a matching setParameter under the same condition in
	 * setParametersAndReturnQuery. Otherwise the query fails on a missing or unused named
	 * parameter.
	 */
	private String createQueryStringWithoutSortCondition(MarinaProxy marinaProxy, VEmail emailFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(E) FROM VEmail E");
		} else {
			queryBuilder.append("SELECT E FROM VEmail E");
		}
		queryBuilder.append(" WHERE E.idEmail IS NOT NULL ");
		
		if(emailFilterData.getDatumKreiranja() != null) {
			// TRUNC drops the time of day, so the creation-date filters compare whole days.
			queryBuilder.append("AND TRUNC(E.datumKreiranja) = :datumKreiranja ");
		}
		if(emailFilterData.getDatumKreiranjaOd() != null) {
			queryBuilder.append("AND TRUNC(E.datumKreiranja) >= :datumKreiranjaOd ");
		}
		if(emailFilterData.getDatumKreiranjaDo() != null) {
			queryBuilder.append("AND TRUNC(E.datumKreiranja) <= :datumKreiranjaDo ");
		}
		if(emailFilterData.getDatumPosiljanjaOd() != null) {
			queryBuilder.append("AND TRUNC(E.datumPosiljanja) >= :datumPosiljanjaOd ");
		}
		if(emailFilterData.getDatumPosiljanjaDo() != null) {
			queryBuilder.append("AND TRUNC(E.datumPosiljanja) <= :datumPosiljanjaDo ");
		}
		if(emailFilterData.getStatus() != null) {
			queryBuilder.append("AND E.status = :status ");
		}
		if(emailFilterData.getStatusExclude() != null) {
			queryBuilder.append("AND E.status != :statusExclude ");
		}
		if(Objects.nonNull(emailFilterData.getNnlocationId())) {
			// When the flag is set, rows with no location also match the chosen location.
			if(Utils.getPrimitiveFromBoolean(emailFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (E.nnlocationId IS NULL OR E.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND E.nnlocationId = :nnlocationId ");
			}
		}
		if(!StringUtils.isBlank(emailFilterData.getPosiljatelj())) {
			// A sender filter of "EMPTY", in any case and with surrounding spaces, selects rows
			// with no sender instead of a text match. The same token rule applies to receiver,
			// subject and text below.
			if(StringUtils.areTrimmedUpperStrEql(emailFilterData.getPosiljatelj(), "EMPTY")) {
				queryBuilder.append("AND E.posiljatelj IS NULL ");
			} else {
				queryBuilder.append("AND UPPER(E.posiljatelj) LIKE :posiljatelj ");
			}
		}
		if(!StringUtils.isBlank(emailFilterData.getPrejemnik())) {
			if(StringUtils.areTrimmedUpperStrEql(emailFilterData.getPrejemnik(), "EMPTY")) {
				queryBuilder.append("AND E.prejemnik IS NULL ");
			} else {
				queryBuilder.append("AND UPPER(E.prejemnik) LIKE :prejemnik ");
			}
		}
		if(!StringUtils.isBlank(emailFilterData.getZadeva())) {
			if(StringUtils.areTrimmedUpperStrEql(emailFilterData.getZadeva(), "EMPTY")) {
				queryBuilder.append("AND E.zadeva IS NULL ");
			} else {
				queryBuilder.append("AND UPPER(E.zadeva) LIKE :zadeva ");
			}
		}
		if(!StringUtils.isBlank(emailFilterData.getTekst())) {
			if(StringUtils.areTrimmedUpperStrEql(emailFilterData.getTekst(), "EMPTY")) {
				queryBuilder.append("AND E.tekst IS NULL ");
			} else {
				queryBuilder.append("AND UPPER(E.tekst) LIKE :tekst ");
			}
		}
		// The equality clause on avtomatskoKreiranje depends on the same getBoolFromStr check that
		// guards its binding.
		if(StringUtils.getBoolFromStr(emailFilterData.getAvtomatskoKreiranje(), true)) {
			queryBuilder.append("AND E.avtomatskoKreiranje = :avtomatskoKreiranje ");
		}
		
		// These literals need no parameter. true matches only 'Y', false matches null or 'N', and
		// null adds no condition.
		if(emailFilterData.getSystemGenerated() != null) {
			if(emailFilterData.getSystemGenerated()) {
				queryBuilder.append("AND E.avtomatskoKreiranje = 'Y' ");
			} else {
				queryBuilder.append("AND (E.avtomatskoKreiranje IS NULL OR E.avtomatskoKreiranje = 'N') ");
			}
		}
		// With the flag set, only rows whose confidential value is null or 'N' remain.
		if(Utils.getPrimitiveFromBoolean(emailFilterData.getExcludeConfidential())) {
			queryBuilder.append("AND (E.confidential IS NULL OR E.confidential = 'N') ");
		}
		if(Utils.getPrimitiveFromBoolean(emailFilterData.getNotConnectedToCustomer())) {
			queryBuilder.append("AND E.kupciId IS NULL ");
		}
		// Unread means prebrano is null or anything other than 'Y'.
		if(Utils.getPrimitiveFromBoolean(emailFilterData.getShowOnlyUnread())) {
			queryBuilder.append("AND (E.prebrano IS NULL OR E.prebrano <> 'Y') ");
		}
		
		// Guarded by the same list check as the binding of statusList.
		if(!Utils.isNullOrEmptyOrFullOfNulls(emailFilterData.getStatusList())) {
			queryBuilder.append("AND E.status IN :statusList ");
		}
		
		return queryBuilder.toString();
	}

	/**
	 * Binds a value for each named parameter the builder added, using identical conditions. The
	 * text filters read marinaProxy.getLocale(), so the proxy must not be null when any of them is
	 * set.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VEmail emailFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(emailFilterData.getDatumKreiranja() != null) {
			// The exact-day filter binds the value as given, while the range filters below convert
			// their dates to start-of-day date-times.
			query.setParameter("datumKreiranja", emailFilterData.getDatumKreiranja());
		}
		if(emailFilterData.getDatumKreiranjaOd() != null) {
			// A range end binds midnight of its day. Since the column side is truncated to its
			// day, a row from late on that day still satisfies the <= bound.
			query.setParameter("datumKreiranjaOd", emailFilterData.getDatumKreiranjaOd().atStartOfDay());
		}
		if(emailFilterData.getDatumKreiranjaDo() != null) {
			query.setParameter("datumKreiranjaDo", emailFilterData.getDatumKreiranjaDo().atStartOfDay());
		}
		if(emailFilterData.getDatumPosiljanjaOd() != null) {
			query.setParameter("datumPosiljanjaOd", emailFilterData.getDatumPosiljanjaOd().atStartOfDay());
		}
		if(emailFilterData.getDatumPosiljanjaDo() != null) {
			query.setParameter("datumPosiljanjaDo", emailFilterData.getDatumPosiljanjaDo().atStartOfDay());
		}
		if(emailFilterData.getStatus() != null) {
			query.setParameter("status", emailFilterData.getStatus());
		}
		if(emailFilterData.getStatusExclude() != null) {
			query.setParameter("statusExclude", emailFilterData.getStatusExclude());
		}
		if(Objects.nonNull(emailFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", emailFilterData.getNnlocationId());
		}
		if(!StringUtils.isBlank(emailFilterData.getPosiljatelj()) && !StringUtils.areTrimmedUpperStrEql(emailFilterData.getPosiljatelj(), "EMPTY")) {
			// Trims and upper-cases the value in the proxy locale and wraps it in %, which gives a
			// substring match. " smith " becomes "%SMITH%" and matches "John.Smith@mail".
			query.setParameter("posiljatelj", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailFilterData.getPosiljatelj()) + "%");
		}
		if(!StringUtils.isBlank(emailFilterData.getPrejemnik()) && !StringUtils.areTrimmedUpperStrEql(emailFilterData.getPrejemnik(), "EMPTY")) {
			query.setParameter("prejemnik", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailFilterData.getPrejemnik()) + "%");
		}
		if(!StringUtils.isBlank(emailFilterData.getZadeva()) && !StringUtils.areTrimmedUpperStrEql(emailFilterData.getZadeva(), "EMPTY")) {
			query.setParameter("zadeva", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailFilterData.getZadeva()) + "%");
		}
		if(!StringUtils.isBlank(emailFilterData.getTekst()) && !StringUtils.areTrimmedUpperStrEql(emailFilterData.getTekst(), "EMPTY")) {
			query.setParameter("tekst", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), emailFilterData.getTekst()) + "%");
		}
		// Binds the raw string rather than a boolean, because the column holds the flag text.
		if(StringUtils.getBoolFromStr(emailFilterData.getAvtomatskoKreiranje(), true)) {
			query.setParameter("avtomatskoKreiranje", emailFilterData.getAvtomatskoKreiranje());
		}
		if(!Utils.isNullOrEmptyOrFullOfNulls(emailFilterData.getStatusList())) {
			query.setParameter("statusList", emailFilterData.getStatusList());
		}
		
		return query;
	}

	/**
	 * With no sort states given, falls back to datumKreiranja with a false flag. "idEmail" is
	 * always passed to createSortCriteria as well.
	 */
	private String getEmailSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datumKreiranja", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idEmail", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idEmail", propertiesSortStates);
	}

	/**
	 * Checks run in a fixed order and the first failure throws. Every exception is created with
	 * the checked flag set to true. The message is the translated text plus a space and the id, or
	 * just the space for an unsaved email.
	 */
	@Override
	public void checkEmail(MarinaProxy marinaProxy, Email email, boolean checkReceivers) throws EmailException {
		// Yields " 15" for id 15 and " " when the id is null.
		String idEmailAppend = new StringBuilder(" ").append(email.getIdEmail() == null ? "" : email.getIdEmail()).toString();
		if(StringUtils.isBlank(email.getPosiljatelj())) {
			throw new EmailException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy,
					"VALUE_MUST_BE_INSERTED", CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "SENDER_NS")) + idEmailAppend, true);
		}
		
		// Receivers are skipped when checkReceivers is false, as when owners will supply the
		// addresses.
		if(checkReceivers && StringUtils.isBlank(email.getPrejemnik())) {
			throw new EmailException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy,
					"VALUE_MUST_BE_INSERTED", CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "RECEIVER_NS")) + idEmailAppend, true);
		}
		
		if(StringUtils.isBlank(email.getZadeva())) {
			throw new EmailException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy,
					"VALUE_MUST_BE_INSERTED", CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "SUBJECT_NS")) + idEmailAppend, true);
		}
		
		if(StringUtils.isBlank(email.getContent())) {
			throw new EmailException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy,
					"VALUE_MUST_BE_INSERTED", CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "CONTENT_NS")) + idEmailAppend, true);
		}
		if(!CommonUtils.isEmailValid(email.getPosiljatelj())) {
			throw new EmailException(CommonUtils.getTranslationFromProxyOrDefault(
					marinaProxy, "VALUE_MUST_BE_VALID_EMAIL_ADDRESS", CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "SENDER_NS"))
					+ idEmailAppend, true);
		}
		
		if(checkReceivers) {
			String[] receiverAddresses = StringUtils.emptyIfNull(email.getPrejemnik()).replaceAll(";", ",").split(",");
			if(Utils.isNullOrEmpty(receiverAddresses)) {
				throw new EmailException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, 
						"VALUE_IS_EMPTY_OR_IN_WRONG_FORMAT", CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "RECEIVER_NS")) + idEmailAppend, true);
			}
			for (String receiver : receiverAddresses) {
				if(!CommonUtils.isEmailValid(receiver)) {
					throw new EmailException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, 
							"VALUE_MUST_BE_VALID_EMAIL_ADDRESS", CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "RECEIVER_NS")) + idEmailAppend, true);
				}
			}
		}
		
	}

	/**
	 * Attachments are reloaded from the database by id, so the email and its attachments must
	 * already be persisted. On success the send time and SENT_OK are set and old errors are
	 * cleared. On an EmailException, ERROR, the message cut to 1500 characters and the checked
	 * flag are stored instead. The merge runs in both cases, but other exceptions skip it.
	 */
	@Override
	public void sendEmailFromEmail(MarinaProxy marinaProxy, Email email) {
		try {
			checkEmail(marinaProxy, email, true);
			
			List<EmailsAttach> emailAttachments = getEmailAttachmentsByIdEmail(email.getIdEmail());
			// A null attachment list, rather than an empty one, is passed when the email has no
			// attachments.
			emailEJB.sendEmail(email.getPosiljatelj(), email.getPrejemnik(), email.getPrejemnikCc(), email.getPrejemnikBcc(), email.getZadeva(),
					email.getContent(), Utils.isNullOrEmpty(emailAttachments) ? null : getFilesFromEmailAttachments(emailAttachments), StringUtils.getBoolFromEngStr(email.getReturnReceipt()));
			
			email.setDatumPosiljanja(utilsEJB.getCurrentDBLocalDateTime());
			email.setStatus(EmailStatus.SENT_OK.getCode());
			email.setStatusMessage(null);
			email.setCheckedError(null);
			
		} catch (EmailException e) {
			Logger.log(e.getMessage());
			email.setStatus(EmailStatus.ERROR.getCode());
			email.setStatusMessage(StringUtils.shortenLongString(e.getMessage(), 1500));
			email.setCheckedError(StringUtils.getStringFromBoolean(e.isChecked()));
		}
		em.merge(email);
	}
	
	/**
	 * Each attachment gets a cleared id and the new email id before insert, so the caller's list
	 * objects are modified and become new rows.
	 */
	private Long insertEmailWithAttachments(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments) {
		Long idEmail = insertEmail(marinaProxy, email);
		if(Utils.isNullOrEmpty(emailAttachments)) {
			return idEmail;
		}
		for(EmailsAttach emailAttach : emailAttachments) {
			// Clearing the id makes persist create a new row even when the object came from an
			// existing attachment.
			emailAttach.setIdEmailAttach(null);
			emailAttach.setIdEmail(idEmail);
			insertEmailAttachment(marinaProxy, emailAttach);
		}
		return idEmail;
	}
	
	/**
	 * Runs on a container thread apart from the caller. The proxy is copied first, so later
	 * changes by the caller do not reach this work.
	 */
	@Asynchronous
	@Override
	public void resendAllNonSentEmailsByIdList(MarinaProxy marinaProxy, List<Long> idEmailList) {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		List<Email> emails = QueryUtils.getFinalQueryResultListForIdList(em, Email.class,
				"E", "idEmail", idEmailList);
		resendAllNonSentEmails(marinaProxy, emails);
	}
	
	/**
	 * All eligible emails share one TimerData. Each is merged with its error flag cleared and its
	 * receiver filled, then queued as a TimerEmail. The interval timer is created after the loop,
	 * whether or not any email qualified. Emails in other states are skipped without notice.
	 */
	@Override
	public void resendAllNonSentEmails(MarinaProxy marinaProxy, List<Email> emailsToResend) {
		if(Utils.isNullOrEmpty(emailsToResend)) {
			return;
		}
		TimerData timerData = timerDataEJB.insertSecondLevelTimerDataForEmailSend();
		for(Email emailToResend : emailsToResend) {
			if(isEmailStatusEligibleForResend(emailToResend.getEmailStatus())) {
				clearEmailCheckedError(emailToResend);
				setEmailReceiverFromOwnerIfEmpty(emailToResend);
				em.merge(emailToResend);
				emailTimerEJB.insertTimerEmail(marinaProxy, new TimerEmail(timerData.getIdTimerData(), emailToResend.getIdEmail()));
			}
		}
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}
	
	/**
	 * Only NOT_SENT, DRAFT and ERROR can be sent again. A SENT_OK or DELETED email is never
	 * requeued here.
	 */
	private boolean isEmailStatusEligibleForResend(EmailStatus emailStatus) {
		if(emailStatus == EmailStatus.NOT_SENT || emailStatus == EmailStatus.DRAFT ||  emailStatus == EmailStatus.ERROR) {
			return true;
		}
		return false;
	}
	
	/**
	 * Clears the flag only for an error status whose checked flag reads true, so the resend is not
	 * blocked by an earlier validation result.
	 */
	private void clearEmailCheckedError(Email email) {
		if(email.getEmailStatus().isError() && StringUtils.getBoolFromEngStr(email.getCheckedError())) {
			email.setCheckedError(null);
		}
	}
	
	/**
	 * Applies only to a persisted email with a blank receiver. Owners come from the reminders
	 * linked to the email, and their mailing addresses for the email's mailing code become the
	 * receiver.
	 */
	private void setEmailReceiverFromOwnerIfEmpty(Email email) {
		if(Objects.nonNull(email.getIdEmail()) && StringUtils.isBlank(email.getPrejemnik())) {
			List<Long> idKupciList = getIdKupciListFromEmail(email.getIdEmail());
			String ownerEmails = ownerCorrespondenceEJB.getMailingEmailAddressesForOwners(idKupciList, email.getMailingCode());
			email.setPrejemnik(ownerEmails);
		}
	}

	/**
	 * Returns null, not an empty list, when the email has no reminders, and that null is passed on
	 * to getMailingEmailAddressesForOwners.
	 */
	private List<Long> getIdKupciListFromEmail(Long idEmail) {
		List<Opomini> reminders = reminderEJB.getAllRemindersByIdEmail(idEmail);
		return Utils.isNullOrEmpty(reminders) ? null : 
			reminders.stream().map(r -> r.getIdKupca()).collect(Collectors.toList());
	}

	/**
	 * Creates one reminder per owner id. A null list, an empty list or a list of only nulls
	 * creates nothing.
	 */
	@Override
	public void insertRemindersFromEmailAndIdKupciList(MarinaProxy marinaProxy, Long idEmail, List<Long> idKupciList) {
		if(Utils.isNullOrEmptyOrFullOfNulls(idKupciList)) {
			return;
		}
		for(Long idKupca : idKupciList) {
			reminderEJB.insertOpominiOnOwnerEmailSent(marinaProxy, idKupca, idEmail);
		}
	}
	
	/**
	 * The old link is removed only when an old owner is given. Arrays.asList(null) yields a
	 * one-element list of null, which the insert guard skips. For an owner that already exists, a
	 * non-blank address is added to its email field.
	 */
	@Override
	public void updateRemindersAndOwnerWithEmail(MarinaProxy marinaProxy, Long existingIdKupca, Long existingIdEmail, Long newIdKupca, boolean newOwner, String emailStr) {
		if(Objects.nonNull(existingIdKupca)) {
			reminderEJB.deleteEmailRemindersByIdKupcaAndIdEmail(marinaProxy, existingIdKupca, existingIdEmail);
		}
		insertRemindersFromEmailAndIdKupciList(marinaProxy, existingIdEmail, Arrays.asList(newIdKupca));
		if(!newOwner && StringUtils.isNotBlank(emailStr)) {
			setOrUpdateOwnerEmail(marinaProxy, newIdKupca, emailStr);
		}
	}
	
	private void setOrUpdateOwnerEmail(MarinaProxy marinaProxy, Long idKupca, String email) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if(Objects.isNull(kupci)) {
			return;
		}
		if(StringUtils.isBlank(kupci.getEmail())) {
			kupci.setEmail(email);
		} else {
			kupci.setEmail(kupci.getEmail() + "; " + email);
		}
		kupciEJB.updateKupci(marinaProxy, kupci);
	}
	
	/**
	 * Inserts the email and its attachments, links a reminder to its own owner if one is set, and
	 * queues it on the timer when an id is given. Nothing is sent here.
	 */
	private Long insertEmailWithAttachments(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments, Long idTimerData) {
		Long idEmail = insertEmailWithAttachments(marinaProxy, email, emailAttachments);
		insertRemindersFromEmailAndIdKupciList(marinaProxy, idEmail, Arrays.asList(email.getKupciId()));
		if(idTimerData != null) {
			emailTimerEJB.insertTimerEmail(marinaProxy, new TimerEmail(idTimerData, idEmail));
		}
		return idEmail;
	}

	/**
	 * Reminders use the given owner list when it has a non-null id, otherwise the email's own
	 * owner. They are written before the immediate send, so they exist even when sending records
	 * ERROR.
	 */
	private Long insertSingleEmailWithAttachmentsAndSend(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments, List<Long> idKupciList) {
		Long idEmail = insertEmailWithAttachments(marinaProxy, email, emailAttachments);
		insertRemindersFromEmailAndIdKupciList(marinaProxy, idEmail, 
				Utils.isNullOrEmptyOrFullOfNulls(idKupciList) ? Arrays.asList(email.getKupciId()) : idKupciList);
		sendEmailFromEmail(marinaProxy, email);
		return idEmail;
	}
	
	/**
	 * REQUIRES_NEW suspends any caller transaction and commits this work on its own. Inserted rows
	 * therefore stay even if the caller later rolls back.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void insertEmailWithAttachmentsAndSend(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments, List<Long> idKupciList) {
		if(Utils.isNullOrEmptyOrFullOfNulls(idKupciList)) {
			insertOrSendEmailsWithAttachmentsFromEmailString(marinaProxy, email, emailAttachments);
		} else {
			insertOrSendEmailsWithAttachmentsFromOwnerList(marinaProxy, email, emailAttachments, idKupciList);
		}
	}
	
	/**
	 * With separate emails requested, each address gets its own email. Otherwise one copy goes to
	 * all receivers together and is sent immediately.
	 */
	private void insertOrSendEmailsWithAttachmentsFromEmailString(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments) {
		if(StringUtils.getBoolFromStr(email.getSeparateEmailForEachRecipient(), true)) {
			insertOrSendEmailsWithAttachmentsForEachEmailInStringList(marinaProxy, email, emailAttachments);
		} else {
			insertSingleEmailWithAttachmentsAndSend(marinaProxy, createCopyFromEmail(email), createCopyFromEmailsAttach(emailAttachments), null);
		}
	}
	
	private void insertOrSendEmailsWithAttachmentsForEachEmailInStringList(MarinaProxy marinaProxy, Email emailParam, List<EmailsAttach> emailAttachmentsParam) {
		String[] emailRecipients = StringUtils.emptyIfNull(emailParam.getPrejemnik()).replaceAll(";", ",").split(",");
		// emailRecipients always has at least one entry, since splitting an empty string yields
		// one empty entry, so index 0 is safe.
		Email email = createCopyFromEmail(emailParam, StringUtils.emptyIfNull(emailRecipients[0]).trim());
		List<EmailsAttach> emailAttachments = createCopyFromEmailsAttach(emailAttachmentsParam);
		if(emailRecipients.length <= 1) {
			insertSingleEmailWithAttachmentsAndSend(marinaProxy, email, emailAttachments, null);
			return;
		}
		TimerData timerData = timerDataEJB.insertSecondLevelTimerDataForEmailSend();
		insertEmailWithAttachments(marinaProxy, email, emailAttachments, timerData.getIdTimerData());
		
		for(int i = 1; i < emailRecipients.length; i++) {
			// Copies are taken from the first email and its attachments after they were inserted,
			// so they carry whatever fields that insert set on them.
			insertEmailWithAttachments(marinaProxy, 
					createCopyFromEmail(email, emailRecipients[i].trim()), createCopyFromEmailsAttach(emailAttachments), timerData.getIdTimerData());
		}
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}
	
	/**
	 * Without separate emails, one email goes to all owners' mailing addresses and gets reminders
	 * for every owner. Its owner field is set only when the list holds exactly one owner.
	 */
	private void insertOrSendEmailsWithAttachmentsFromOwnerList(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments, List<Long> idKupciList) {
		if(StringUtils.getBoolFromStr(email.getSeparateEmailForEachRecipient(), true)) {
			insertAndSendEmailsWithAttachmentsForEachOwnerInList(marinaProxy, email, emailAttachments, idKupciList);
		} else {
			String ownerEmails = ownerCorrespondenceEJB.getMailingEmailAddressesForOwners(idKupciList, email.getMailingCode());
			Email emailCopy = createCopyFromEmail(email);
			emailCopy.setKupciId(idKupciList.size() == 1 ? idKupciList.get(0) : null);
			emailCopy.setPrejemnik(ownerEmails);
			List<EmailsAttach> emailsAttachCopy = createCopyFromEmailsAttach(emailAttachments);
			insertSingleEmailWithAttachmentsAndSend(marinaProxy, emailCopy, emailsAttachCopy, idKupciList);
		}
	}
	
	/**
	 * Each owner gets a copy addressed to its own mailing address for the email's mailing code. A
	 * single owner is sent immediately; several are queued under one TimerData, as in the
	 * recipient-string path.
	 */
	private void insertAndSendEmailsWithAttachmentsForEachOwnerInList(MarinaProxy marinaProxy, Email emailParam, List<EmailsAttach> emailAttachmentsParam, List<Long> idKupciList) {
		Email email = createCopyFromEmail(emailParam, idKupciList.get(0));
		List<EmailsAttach> emailAttachments = createCopyFromEmailsAttach(emailAttachmentsParam);
		if(idKupciList.size() <= 1) {
			insertSingleEmailWithAttachmentsAndSend(marinaProxy, email, emailAttachments, Arrays.asList(idKupciList.get(0)));
			return;
		}
		TimerData timerData = timerDataEJB.insertSecondLevelTimerDataForEmailSend();
		insertEmailWithAttachments(marinaProxy, email, emailAttachments, timerData.getIdTimerData());
		
		for(int i = 1; i < idKupciList.size(); i++) {
			insertEmailWithAttachments(marinaProxy, createCopyFromEmail(email, idKupciList.get(i)),
					createCopyFromEmailsAttach(emailAttachments), timerData.getIdTimerData());
		}
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}
	
	/**
	 * Clearing the id makes persist create a new row rather than reuse the source email's
	 * identity.
	 */
	private Email createCopyFromEmail(Email email) {
		Email emailCopy = new Email(email);
		emailCopy.setIdEmail(null);
		return emailCopy;
	}
	
	private Email createCopyFromEmail(Email email, String prejemnik) {
		Email emailCopy = createCopyFromEmail(email);
		emailCopy.setPrejemnik(prejemnik);
		return emailCopy;
	}
	
	/**
	 * The receiver is replaced with this owner's mailing address for the source email's mailing
	 * code.
	 */
	private Email createCopyFromEmail(Email email, Long idKupca) {
		Email emailCopy = createCopyFromEmail(email);
		emailCopy.setKupciId(idKupca);
		emailCopy.setPrejemnik(ownerCorrespondenceEJB.getMailingEmailAddressForOwner(idKupca, email.getMailingCode()));
		return emailCopy;
	}
	
	/**
	 * Returns an immutable empty list for null or empty input. Otherwise it returns new objects
	 * with both the attachment id and the email id cleared, ready to be linked and inserted.
	 */
	private List<EmailsAttach> createCopyFromEmailsAttach(List<EmailsAttach> emailAttachments) {
		if(Utils.isNullOrEmpty(emailAttachments)) {
			return Collections.emptyList();
		}
		List<EmailsAttach> emailsAttachCopy = new LinkedList<>();
		for(EmailsAttach emailsAttach : emailAttachments) {
			EmailsAttach emailAttachCopy = new EmailsAttach(emailsAttach);
			emailAttachCopy.setIdEmailAttach(null);
			emailAttachCopy.setIdEmail(null);
			emailsAttachCopy.add(emailAttachCopy);
		}
		return emailsAttachCopy;
	}
	
	/**
	 * Syncs the attachments by id. A given attachment whose id matches an existing one is updated;
	 * any other is inserted as new. An existing one no longer listed is then deleted. Existing {1,
	 * 2} and given {2, new} update 2, insert the new one and delete 1.
	 */
	@Override
	public void updateEmailWithAttachments(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments) {
		updateEmail(marinaProxy, email);
		List<EmailsAttach> existingEmailAttachments = getEmailAttachmentsByIdEmail(email.getIdEmail());
		for(EmailsAttach emailAttachment : emailAttachments) {
			if(doesEmailAttachmentListContainId(existingEmailAttachments, emailAttachment.getIdEmailAttach())) {
				updateEmailAttachment(marinaProxy, emailAttachment);
			} else {
				emailAttachment.setIdEmailAttach(null);
				insertEmailAttachment(marinaProxy, emailAttachment);
			}
		}
		for(EmailsAttach existingEmailAttachment : existingEmailAttachments) {
			if(!doesEmailAttachmentListContainId(emailAttachments, existingEmailAttachment.getIdEmailAttach())) {
				deleteEmailAttachment(marinaProxy, existingEmailAttachment);
			}
		}
	}

	/**
	 * Compares ids with NumberUtils.isEqualTo and returns false for an empty list.
	 */
	private boolean doesEmailAttachmentListContainId(List<EmailsAttach> emailAttachments, Long idEmailAttach) {
		return emailAttachments.stream()
				.map(ea -> ea.getIdEmailAttach()).
				anyMatch(id -> NumberUtils.isEqualTo(id, idEmailAttach));
	}
	
	/**
	 * Receivers are validated only when no owner list is given, because owners supply the
	 * addresses. A new email with exactly one owner takes that owner's mailing address as
	 * receiver. An existing email is only updated, and its reminders stay as they are.
	 */
	@Override
	public void insertOrUpdateEmailWithAttachments(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments, List<Long> idKupciList, boolean performChecks) throws EmailException {
		if(performChecks) {
			checkEmail(marinaProxy, email, Utils.isNullOrEmpty(idKupciList));
		}
		if(email.getIdEmail() == null) {
			if(!Utils.isNullOrEmptyOrFullOfNulls(idKupciList) && idKupciList.size() == 1) {
				email.setPrejemnik(ownerCorrespondenceEJB.getMailingEmailAddressForOwner(idKupciList.get(0), email.getMailingCode()));
			}
			insertEmailWithAttachments(marinaProxy, email, emailAttachments);
			insertRemindersFromEmailAndIdKupciList(marinaProxy, email.getIdEmail(), idKupciList);
		} else {
			updateEmailWithAttachments(marinaProxy, email, emailAttachments);
		}
	}
	
	/**
	 * Validation always runs first, so an invalid email throws before anything is stored. New
	 * emails go through the caller bean. Existing ones are updated and queued on a timer, which
	 * sends them only if their status allows a resend.
	 */
	@Override
	public void insertOrUpdateEmailWithAttachmentsAndSend(MarinaProxy marinaProxy, Email email, List<EmailsAttach> emailAttachments, List<Long> idKupciList) throws EmailException {
		checkEmail(marinaProxy, email, Utils.isNullOrEmpty(idKupciList));
		if(email.getIdEmail() == null) {
			emailCallerEJB.insertEmailWithAttachmentsAndSend(marinaProxy, email, emailAttachments, idKupciList);
		} else {
			updateEmailWithAttachments(marinaProxy, email, emailAttachments);
			resendAllNonSentEmails(marinaProxy, Arrays.asList(email));
		}
	}
	
	/**
	 * Sends the log request only when at least one user created an email that is now in ERROR.
	 */
	@Override
	public void notifyAllUsersWithUnsuccessfullySentEmails() {
		List<String> users = getAllEmailCreatedByUsersByStatus(EmailStatus.ERROR.getCode());
		if(Utils.isNotNullOrEmpty(users)) {
			broadcastEJB.sendEmailLogRequestToUsers(users, EmailStatus.ERROR.getCode());
		}
	}
	
	private List<String> getAllEmailCreatedByUsersByStatus(Long status) {
		TypedQuery<String> query = em.createNamedQuery("Email.getAllCreatedByUsersByStatus", String.class);
		query.setParameter("status", status);
		return query.getResultList();
	}
	
	@Override
	public String getMainEmailAddress() {
		return settingsEJB.getEmailAddressTo(false);
	}
	
	@Override
	public String getUserEmailAddress(String nuser) {
		Nuser user = utilsEJB.findEntity(Nuser.class, nuser);
		return user == null ? null : user.getEmail();
	}
	
	/**
	 * A blank user address counts as absent, so the main address is returned.
	 */
	private String getUserEmailAddressOrMainIfNotPresent(String nuser) {
		String userEmail = getUserEmailAddress(nuser);
		return StringUtils.isNotBlank(userEmail) ? userEmail : getMainEmailAddress();
	}
	
	/**
	 * The user's address is used only when it is not blank and the copy-to-user setting is on;
	 * otherwise the main address is used.
	 */
	@Override
	public String getDefaultFromEmailAddress(String nuser) {
		String userEmailAddress = getUserEmailAddress(nuser);
		if(!StringUtils.isBlank(userEmailAddress) && settingsEJB.isEmailCopyToUserEmail(true)) {
			return userEmailAddress;
		} else {
			return getMainEmailAddress();
		}
	}
	
	/**
	 * Adds the main address, then the user's address, each under its own setting, joined by a
	 * comma only when both apply. Both give "main,user", only the user gives "user", and neither
	 * gives "".
	 */
	@Override
	public String getDefaultBCCEmailAddress(String nuser) {
		StringBuilder bccBuilder = new StringBuilder();

		String mainEmailAddress = getMainEmailAddress();
		String userEmailAddress = getUserEmailAddress(nuser);
		
		if(!StringUtils.isBlank(mainEmailAddress) && settingsEJB.isEmailCopyToMarinaEmail(true)) {
			bccBuilder.append(mainEmailAddress);
		}
		if(!StringUtils.isBlank(userEmailAddress) && settingsEJB.isEmailCopyToUserEmail(true)) {
			if(!StringUtils.isBlank(bccBuilder.toString())) {
				bccBuilder.append(",");
			}
			bccBuilder.append(userEmailAddress);
		}

		return bccBuilder.toString();
	}
	
	@Override
	public List<EmailsAttach> getEmailAttachmentsByIdEmail(Long idEmail) {
		TypedQuery<EmailsAttach> query = em.createNamedQuery("EmailsAttach.getAllByIdEmail", EmailsAttach.class);
		query.setParameter("idEmail", idEmail);
		return query.getResultList();
	}
	
	/**
	 * Writes each attachment with data to a temporary file named after the attachment, under a
	 * temporary directory path requested for each attachment separately. Entries without data, or
	 * whose conversion returns null, are left out.
	 */
	private List<File> getFilesFromEmailAttachments(List<EmailsAttach> emailAttachments) {
		List<File> fileList = new ArrayList<>();
		for(EmailsAttach emailsAttach : emailAttachments) {
			FileByteData fileData = emailsAttach.getFileData();
			if(!fileData.isFileDataFilled()) {
				continue;
			}
			File file = FileUtils.convertByteArrayToFileWithoutException(fileData.getFileData(),
					CommonUtils.getUniqueTemporaryDirectoryPath() + emailsAttach.getFilename());
			if(Objects.nonNull(file)) {
				fileList.add(file);
			}
		}
		
		return fileList;
	}

	@Override
	public List<Email> getAllEmailsByPosiljatelj(String posiljatelj) {
		TypedQuery<Email> query = em.createNamedQuery("Email.getAllByPosiljatelj", Email.class);
		query.setParameter("posiljatelj", posiljatelj);
		return query.getResultList();
	}

	@Override
	public List<NnemailStatus> getEmailStatusListBySifraList(List<Long> sifraList) {
		TypedQuery<NnemailStatus> query = em.createNamedQuery("NnemailStatus.getAllBySifraList", NnemailStatus.class);
		query.setParameter("sifraList", sifraList);
		return query.getResultList();
	}

	@Override
	public List<Long> getEmailReferenceIdsByReferenceIdsAndReferenceTableAndStatus(List<Long> referenceIds, String referenceTable, EmailStatus emailStatus) {
		TypedQuery<Long> query = em.createNamedQuery("Email.getReferenceIdsByReferenceIdListAndReferenceTableAndStatus", Long.class);
		query.setParameter("referenceIds", referenceIds);
		query.setParameter("referenceTable", referenceTable);
		query.setParameter("status", emailStatus.getCode());
		return query.getResultList();
	}
	
	@Override
	public boolean doesAnyEmailExistsBySenderSubjectAndContentHash(String sender, String subject, String contentHash) {
		if(StringUtils.isBlank(sender) || StringUtils.isBlank(subject) || StringUtils.isBlank(contentHash)) {
			return false;
		}
		if(countReceivedEmailsByPosiljateljAndContentHash(sender, subject, contentHash) > 0L) {
			return true;
		}
		return false;
	}
	
	private Long countReceivedEmailsByPosiljateljAndContentHash(String posiljatelj, String zadeva, String contentHash) {
		TypedQuery<Long> query = em.createNamedQuery("Email.countAllByPosiljateljZadevaAndContentHash", Long.class);
		query.setParameter("posiljatelj", posiljatelj);
		query.setParameter("zadeva", zadeva);
		query.setParameter("contentHash", contentHash);
		// A null count from the query is treated as zero, so the caller's comparison with 0 never
		// sees null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public boolean doesAnyEmailExistByMessageId(String messageId) {
		if(StringUtils.isBlank(messageId)) {
			return false;
		}
		if(countEmailsByMessageId(messageId) > 0L) {
			return true;
		}
		return false;
	}
	
	private Long countEmailsByMessageId(String messageId) {
		TypedQuery<Long> query = em.createNamedQuery("Email.countAllByIdMessageId", Long.class);
		query.setParameter("messageId", messageId);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long getMaxUniqueId() {
		TypedQuery<Long> query = em.createNamedQuery("Email.getMaxUniqueId", Long.class);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Email getEmailByMessageId(String messageId) {
		TypedQuery<Email> query = em.createNamedQuery("Email.getAllByIdMessageId", Email.class);
		query.setParameter("messageId", messageId);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Email getLastReceivedEmail() {
		TypedQuery<Email> query = em.createNamedQuery("Email.getAllReceived", Email.class);
		List<Email> emailList = query.setFirstResult(0).setMaxResults(2).getResultList();
		return Utils.isNullOrEmpty(emailList) ? null : emailList.get(0);
	}
	
	/**
	 * Builds an unsaved reply. It is sent from the user's address or the main one, to the original
	 * sender. "Re: " is prefixed even if already present. The body is the signature, the quoted
	 * header and the original content, joined with <br />. The owner is matched by the reply's
	 * receiver address. marinaProxy must not be null.
	 */
	@Override
	public Email getReplyEmailFromEmail(MarinaProxy marinaProxy, Email email) {
		Email replyEmail = new Email();
		
		replyEmail.setPosiljatelj(getUserEmailAddressOrMainIfNotPresent(marinaProxy.getUser()));
		replyEmail.setPrejemnik(email.getPosiljatelj());
		
		replyEmail.setZadeva("Re: " + StringUtils.emptyIfNull(email.getZadeva()));
		
		String userSignature = getUserEmailSignature(marinaProxy.getUser());
		String repliedMessage = createReplyMessageFromEmail(email);
		String tekst = (userSignature == null ? "" : userSignature + "<br />") + repliedMessage + "<br />" + email.getContent();
		replyEmail.setTekst(tekst);
		
		Kupci receiver = kupciEJB.getByEmail(StringUtils.emptyIfNull(replyEmail.getPrejemnik()));
		replyEmail.setKupciId(receiver == null ? null : receiver.getId_2());
		
		return replyEmail;
	}
	
	/**
	 * Returns null when the user, the template id or the template is missing, and the callers then
	 * leave the signature out.
	 */
	private String getUserEmailSignature(String nuser) {
		Nuser user = utilsEJB.findEntity(Nuser.class, nuser);
		if(Objects.isNull(user) || Objects.isNull(user.getIdTemplateEmailSignature())) {
			return null;
		}
		WebPageTemplate emailSignatureTemplate = utilsEJB.findEntity(WebPageTemplate.class, user.getIdTemplateEmailSignature());
		return Objects.nonNull(emailSignatureTemplate) ? emailSignatureTemplate.getContent() : null;
	}
	
	/**
	 * Builds HTML header lines, each ending in <br />, only for fields that are set. The date uses
	 * the MEDIUM style in US locale, whatever the proxy locale.
	 */
	private String createReplyMessageFromEmail(Email email) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("---------- Replied message ---------").append("<br />");
		if(StringUtils.isNotBlank(email.getPosiljatelj())) {
			messageBuilder.append("From: " + email.getPosiljatelj()).append("<br />");
		}
		LocalDateTime originalDate = email.getDateBasedOnStatus();
		if(Objects.nonNull(originalDate)) {
			DateTimeFormatter formatter = 
		            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(Locale.US);
			messageBuilder.append("Date: " + formatter.format(originalDate)).append("<br />");
		}
		if(StringUtils.isNotBlank(email.getZadeva())) {
			messageBuilder.append("Subject: " + email.getZadeva()).append("<br />");
		}
		return messageBuilder.toString();
	}
	
	/**
	 * Gives the copies local ids 1, 2, 3 and so on, so they can be told apart before saving. The
	 * insert paths here clear attachment ids before persisting.
	 */
	private List<EmailsAttach> createCopyOfEmailAttachmentsForEmailWithManuallyAssignedIds(Long idEmail) {
		List<EmailsAttach> emailsAttach = createCopyOfEmailAttachmentsForEmail(idEmail);
		long counter = 1L;
		for(EmailsAttach emailAttach : emailsAttach) {
			emailAttach.setIdEmailAttach(counter++);
		}
		return emailsAttach;
	}
	
	private List<EmailsAttach> createCopyOfEmailAttachmentsForEmail(Long idEmail) {
		List<EmailsAttach> emailsAttach = getEmailAttachmentsByIdEmail(idEmail);
		return createCopyFromEmailsAttach(emailsAttach);
	}
	
	@Override
	public EmailAttachmentsData getForwardEmailDataFromEmail(MarinaProxy marinaProxy, Email email) {
		Email forwardEmail = getForwardEmailFromEmail(marinaProxy, email);
		List<EmailsAttach> forwardEmailAttachments = createCopyOfEmailAttachmentsForEmailWithManuallyAssignedIds(email.getIdEmail());
		return new EmailAttachmentsData(forwardEmail, forwardEmailAttachments);
	}
	
	/**
	 * Unlike a reply, a forward is always sent from the main address and gets no receiver and no
	 * owner.
	 */
	private Email getForwardEmailFromEmail(MarinaProxy marinaProxy, Email email) {
		Email forwardEmail = new Email();
		
		forwardEmail.setPosiljatelj(getMainEmailAddress());
		
		forwardEmail.setZadeva("Fwd: " + StringUtils.emptyIfNull(email.getZadeva()));
		
		String userSignature = getUserEmailSignature(marinaProxy.getUser());
		String forwardedMessage = createForwardedMessageFromEmail(email);
		String tekst = (userSignature == null ? "" : userSignature + "<br />") + forwardedMessage + "<br />" + email.getContent();
		forwardEmail.setTekst(tekst);
		
		return forwardEmail;
	}
	
	private String createForwardedMessageFromEmail(Email email) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("---------- Forwarded message ---------").append("<br />");
		if(StringUtils.isNotBlank(email.getPosiljatelj())) {
			messageBuilder.append("From: " + email.getPosiljatelj()).append("<br />");
		}
		LocalDateTime originalDate = email.getDateBasedOnStatus();
		if(Objects.nonNull(originalDate)) {
			DateTimeFormatter formatter = 
		            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(Locale.US);
			messageBuilder.append("Date: " + formatter.format(originalDate)).append("<br />");
		}
		if(StringUtils.isNotBlank(email.getZadeva())) {
			messageBuilder.append("Subject: " + email.getZadeva()).append("<br />");
		}
		if(StringUtils.isNotBlank(email.getPrejemnik())) {
			messageBuilder.append("To: " + email.getPrejemnik().replaceAll(";", ",").replaceAll(",", ", ")).append("<br />");
		}
		if(StringUtils.isNotBlank(email.getPrejemnikCc())) {
			messageBuilder.append("Cc: " + email.getPrejemnikCc().replaceAll(";", ",").replaceAll(",", ", ")).append("<br />");
		}
		return messageBuilder.toString();
	}
	
	/**
	 * Starts from a full copy, then clears status, creator, dates, the automatic flag and the
	 * storage fields. getContent() is copied into tekst, so the new email carries its body inline
	 * and a later insert stores it afresh. A null email returns null.
	 */
	@Override
	public EmailAttachmentsData createCopyEmailForNewSending(MarinaProxy marinaProxy, Email email) {
		if(Objects.isNull(email)) {
			return null;
		}
		EmailAttachmentsData copyData = createEmailCopyWithAttachments(marinaProxy, email);
		
		Email newEmail = copyData.getEmail();
		newEmail.setStatus(null);
		newEmail.setStatusMessage(null);
		newEmail.setUserKreiranja(null);
		newEmail.setDatumKreiranja(null);
		newEmail.setDatumPosiljanja(null);
		newEmail.setAvtomatskoKreiranje(null);
		newEmail.setTekst(newEmail.getContent());
		newEmail.setContentFileName(null);
		newEmail.setContentFileReference(null);
		newEmail.setContentHash(null);
		
		// Creator fields are cleared so that insertEmailAttachment stamps them again for the new
		// attachment rows.
		for(EmailsAttach newEmailAttach : copyData.getAttachments()) {
			newEmailAttach.setUserKreiranja(null);
			newEmailAttach.setDatumKreiranja(null);
		}
		
		return copyData;
	}
	
	/**
	 * The copy takes the owner from the first reminder linked to the original, or none. Its
	 * attachments are local copies with ids 1 to n.
	 */
	private EmailAttachmentsData createEmailCopyWithAttachments(MarinaProxy marinaProxy, Email email) {
		if(Objects.isNull(email)) {
			return null;
		}
		Email newEmail = createCopyFromEmail(email);
		List<EmailsAttach> newEmailAttachments = createCopyOfEmailAttachmentsForEmailWithManuallyAssignedIds(email.getIdEmail());
		List<Opomini> reminders = reminderEJB.getAllRemindersByIdEmail(email.getIdEmail());
		newEmail.setKupciId(Utils.isNotNullOrEmpty(reminders) ? reminders.get(0).getIdKupca() : null);
		
		return new EmailAttachmentsData(newEmail, newEmailAttachments);
	}

	/**
	 * No merge is called here. The change is saved only if findEntity returns an entity managed by
	 * the current persistence context.
	 */
	@Override
	public void markEmailAsRead(Long idEmail) {
		Email email = utilsEJB.findEntity(Email.class, idEmail);
		if(email == null) {
			return;
		}
		email.setPrebrano(YesNoKey.YES.engVal());
	}
	
	/**
	 * A soft delete: only the status changes, and the row, its files and its attachments remain.
	 */
	@Override
	public void markEmailAsDeleted(Long idEmail) {
		Email email = utilsEJB.findEntity(Email.class, idEmail);
		if(email == null) {
			return;
		}
		email.setStatus(EmailStatus.DELETED.getCode());
	}

	/**
	 * For each email, the timer links go first so that no queued send refers to a removed row.
	 * Then the content file, the attachments and finally the email row are removed.
	 */
	@Override
	public void deleteEmailsWithAttachments(List<Long> idEmailList) {
		List<Email> emails = QueryUtils.getFinalQueryResultListForIdList(em, Email.class, "E", 
				"idEmail", idEmailList);
		for(Email email : emails) {
			emailTimerEJB.deleteTimerEmailsForEmail(email.getIdEmail());
			deleteEmailContentFromFileSystem(email);
			deleteEmailAttachments(email.getIdEmail());
			em.remove(email);
		}
	}
	
	/**
	 * The file is removed only when this is the last row naming the reference, so a file shared by
	 * copies survives. A failed delete is only logged, and the row removal goes ahead.
	 */
	private void deleteEmailContentFromFileSystem(Email email) {
		if(StringUtils.isNotBlank(email.getContentFileReference()) 
				&& countEmailsByContentFileReference(email.getContentFileReference()) == 1L) {
			try {
				FileCRUD.deleteFile("EMAILS", email.getContentFileReference());
			} catch (InternalNRException e) {
				Logger.log(e);
			} 
		}
	}
	
	private Long countEmailsByContentFileReference(String contentFileReference) {
		TypedQuery<Long> query = em.createNamedQuery("Email.countAllByContentFileReference", Long.class);
		query.setParameter("contentFileReference", contentFileReference);
		return QueryUtils.countResults(query);
	}
	
	/**
	 * Each attachment's file and row are removed through the same shared-reference check as in
	 * deleteEmailAttachment.
	 */
	private void deleteEmailAttachments(Long idEmail) {
		List<EmailsAttach> emailAttachments = getEmailAttachmentsByIdEmail(idEmail);
		for(EmailsAttach emailsAttach : emailAttachments) {
			deleteEmailsAttachFromFileSystem(emailsAttach);
			em.remove(emailsAttach);
		}
	}

	/**
	 * As with email content, the file stays while another attachment row still names the same
	 * reference. Delete errors are logged only.
	 */
	private void deleteEmailsAttachFromFileSystem(EmailsAttach emailsAttach) {
		if(StringUtils.isNotBlank(emailsAttach.getFileReference()) 
				&& countEmailsAttachByFileReference(emailsAttach.getFileReference()) == 1L) {
			try {
				FileCRUD.deleteFile("EMAILS_ATTACH", emailsAttach.getFileReference());
			} catch (InternalNRException e) {
				Logger.log(e);
			} 
		}
	}
	
	private Long countEmailsAttachByFileReference(String fileReference) {
		TypedQuery<Long> query = em.createNamedQuery("EmailsAttach.countAllByFileReference", Long.class);
		query.setParameter("fileReference", fileReference);
		return QueryUtils.countResults(query);
	}
	
}
