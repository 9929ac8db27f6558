/*
 * Stores SMS records, lists them with filters and paging, and delivers them either by writing one
 * ".sms" file per message into a shared FOXBOX folder or by calling Clickatell through
 * ClickatellUtils. The public send methods turn a template Sms into per-receiver copies and pass
 * them to checkInsertAndSendSmsMessages. That method personalizes, inserts, validates and writes a
 * file for each message, then flushes and, for Clickatell, sends the messages not marked ERROR and
 * records the outcome. The FOXBOX listing path treats a vanished file as proof of delivery.
 * Settings read through settingsEJB choose the system, the folder and the credentials.
 */
package si.galsavo.mm.ejb.sms;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.reminder.ReminderEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnsmsStatus.SmsStatus;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.enums.GsmSystemType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.SmsException;
import si.galsavo.mm.util.ClickatellUtils;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ClickatellMessage;
import si.galsavo.mm.utils.data.ClickatellMessageSendResponse;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SmsEJB implements SmsEJBLocal {
	
	/**
	 * Last segment of the default shared path "\\server\sms\", used when no custom GSM server path
	 * is configured.
	 */
	private static final String SMS_FOLDER_NAME = "sms";
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ReminderEJBLocal reminderEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private UsersEJBLocal usersEJB;

	/**
	 * Fills in any missing defaults, persists through utilsEJB and returns the id read back from
	 * the entity after insertion.
	 */
	@Override
	public Long insertSms(MarinaProxy marinaProxy, Sms sms) {
		setDefaultSmsValues(marinaProxy, sms);
		utilsEJB.insertEntity(marinaProxy, sms);
		return sms.getId();
	}

	/**
	 * Only empty values are filled, so a creator, creation time or status set by the caller is
	 * kept; a new message with no status starts as NOT_SENT.
	 */
	private void setDefaultSmsValues(MarinaProxy marinaProxy, Sms sms) {
		if(StringUtils.isBlank(sms.getUserCreated())) {
			sms.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
		if(sms.getDateCreated() == null) {
			sms.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		}
		
		if(sms.getStatus() == null) {
			sms.setStatus(SmsStatus.NOT_SENT.getCode());
		}
	}

	@Override
	public void updateSms(MarinaProxy marinaProxy, Sms sms) {
		utilsEJB.updateEntity(marinaProxy, sms);
	}

	/**
	 * Soft delete that only changes the status; an id with no matching row does nothing.
	 */
	@Override
	public void markSmsAsDeleted(MarinaProxy marinaProxy, Long idSms) {
		Sms sms = utilsEJB.findEntity(Sms.class, idSms);
		if(Objects.nonNull(sms)) {
			sms.setStatus(SmsStatus.DELETED.getCode());
			updateSms(marinaProxy, sms);
		}
	}

	/**
	 * Builds the same WHERE clause and binds the same parameters as the list method, so the count
	 * always matches the unpaged list.
	 */
	@Override
	public Long getSmsFilterResultsCount(MarinaProxy marinaProxy, VSms smsFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(smsFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, smsFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Paging applies unless both startIndex and count are -1. An empty result returns the
	 * immutable Collections.emptyList, and the FOXBOX status check runs only on non-empty lists.
	 */
	@Override
	public List<VSms> getSmsFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSms smsFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		List<VSms> resultList;
		String sortCriteria = getSmsSortCriteria(marinaProxy, "S", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortCondition(smsFilterData, false))			
				.append(sortCriteria)
				.toString();
		TypedQuery<VSms> query = setParametersAndReturnQuery(marinaProxy, VSms.class, smsFilterData, queryStr);
		if(startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		}else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if(resultList.isEmpty()){
			return Collections.emptyList();
		}else {
			if(smsFilterData.isCheckStatus()) {
				checkStatusForSmsResultList(marinaProxy, resultList); 
			}
			return resultList;
		}
	}
	
	/**
	 * The always-true "S.id IS NOT NULL" lets every optional filter start with "AND". Each clause
	 * here needs the matching setParameter under the same condition in
	 * setParametersAndReturnQuery, or the query fails on a missing or unknown parameter.
	 */
	private String createQueryStringWithoutSortCondition(VSms smsFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(S) FROM VSms S");
		}else {
			queryBuilder.append("SELECT S FROM VSms S");
		}
		queryBuilder.append(" WHERE S.id IS NOT NULL ");
		if(smsFilterData.getKupciId() != null){
			queryBuilder.append("AND S.kupciId = :kupciId ");
		}
		if(smsFilterData.getStatus() != null){
			queryBuilder.append("AND S.status = :status ");
		}
		if(!StringUtils.isBlank(smsFilterData.getReceiver())){
			queryBuilder.append("AND UPPER(S.receiver) LIKE :receiver ");
		}
		if(!StringUtils.isBlank(smsFilterData.getContent())){
			queryBuilder.append("AND UPPER(S.content) LIKE :content ");
		}
		if (smsFilterData.getDateCreatedFrom() != null) {
			queryBuilder.append("AND TRUNC(S.dateCreated) >= :dateCreatedFrom ");
		}
		if (smsFilterData.getDateCreatedTo() != null) {
			queryBuilder.append("AND TRUNC(S.dateCreated) <= :dateCreatedTo ");
		}
		if(StringUtils.isNotBlank(smsFilterData.getKupciManager())) {
			queryBuilder.append("AND S.kupciManager = :kupciManager ");
		}
		if(StringUtils.isNotBlank(smsFilterData.getKupciVrsta())) {
			queryBuilder.append("AND S.kupciVrsta = :kupciVrsta ");
		}
		if(Utils.isNotNullOrEmpty(smsFilterData.getExcludeStatusList())) {
			queryBuilder.append("AND S.status NOT IN :excludeStatusList ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Receiver and content become case-insensitive substring patterns, e.g. " abc " becomes
	 * "%ABC%" using the proxy's locale. Both dates are bound as start-of-day values against
	 * TRUNC(dateCreated), so a message from any time on the "to" day still matches.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VSms smsFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(smsFilterData.getKupciId() != null){
			query.setParameter("kupciId", smsFilterData.getKupciId());
		}
		if(smsFilterData.getStatus() != null){
			query.setParameter("status", smsFilterData.getStatus());
		}
		if(!StringUtils.isBlank(smsFilterData.getReceiver())){
			query.setParameter("receiver", new StringBuilder("%")
			.append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), smsFilterData.getReceiver())).append("%").toString());
		}
		if(!StringUtils.isBlank(smsFilterData.getContent())){
			query.setParameter("content", new StringBuilder("%")
			.append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), smsFilterData.getContent())).append("%").toString());
		}
		if (smsFilterData.getDateCreatedFrom() != null) {
			query.setParameter("dateCreatedFrom", smsFilterData.getDateCreatedFrom().atStartOfDay());
		}
		if(smsFilterData.getDateCreatedTo() != null) {
			query.setParameter("dateCreatedTo", smsFilterData.getDateCreatedTo().atStartOfDay());
		}
		if(StringUtils.isNotBlank(smsFilterData.getKupciManager())) {
			query.setParameter("kupciManager", smsFilterData.getKupciManager());
		}
		if(StringUtils.isNotBlank(smsFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", smsFilterData.getKupciVrsta());
		}
		if(Utils.isNotNullOrEmpty(smsFilterData.getExcludeStatusList())){
			query.setParameter("excludeStatusList", smsFilterData.getExcludeStatusList());
		}
		return query;
	}
	
	/**
	 * With no sort states given, sorts on dateCreated with the flag false. QueryUtils builds the
	 * ORDER BY text from the prefix "S", the "id" property and the map, whose insertion order is
	 * kept.
	 */
	private String getSmsSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateCreated", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else{
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	/**
	 * Runs only when the GSM module is enabled, the system is FOXBOX and the SMS folder can be
	 * reached. A NOT_SENT row whose file is gone is stored as SENT_OK, and the in-memory view row
	 * is updated so the page shows the new status at once. ERROR rows are left alone.
	 */
	private void checkStatusForSmsResultList(MarinaProxy marinaProxy, List<VSms> resultList) {
		if(!settingsEJB.isGsmMessagesModule(false)) {
			return;
		}
		if(GsmSystemType.fromCode(settingsEJB.getGsmSystemType(false)) != GsmSystemType.FOXBOX) {
			//if not foxbox gsm system, return
			return;
		}
		File smsDirectory = getSmsDirectory();
		if(!smsDirectory.exists()) {
			return;
		}
		for(VSms sms : resultList) {
			if(!StringUtils.isBlank(sms.getSmsFile()) 
					&& SmsStatus.fromCode(sms.getStatus()) != SmsStatus.SENT_OK) {
				File smsFile = getSmsFile(sms.getSmsFile());
				//status is still not sent, yet sms file doesn't exist anymore - save status sent_ok
				if(!smsFile.exists() && SmsStatus.fromCode(sms.getStatus()) == SmsStatus.NOT_SENT) {
					markSmsAsSuccessfullySent(marinaProxy, sms.getId());
					sms.setStatus(SmsStatus.SENT_OK.getCode());
				}
				//sms file exists - status not sent - still need display not sent
				//sms file doesn't exist and status error - still need display error
			}
		}
	}
	
	/**
	 * Reloads the Sms entity because the listing holds VSms view rows, which are not the entity
	 * that gets updated.
	 */
	private void markSmsAsSuccessfullySent(MarinaProxy marinaProxy, Long id) {
		Sms sms = utilsEJB.findEntity(Sms.class, id);
		setStatusForSms(marinaProxy, sms, SmsStatus.SENT_OK, null);
	}
	
	/**
	 * With customer ids, one copy is made for each customer that exists and has a non-blank telex.
	 * Clearing the id makes each copy persist as a new row. The copies are flagged as same-content
	 * only when ownerTag is blank. Without ids, the message is sent as given with the same-content
	 * flag false.
	 */
	@Override
	public void checkInsertAndSendSmsMessage(MarinaProxy marinaProxy, Sms sms, List<Long> idKupciList) {
		if(!Utils.isNullOrEmpty(idKupciList)) {
			List<Sms> smsList = new LinkedList<>();
			for(Long idKupca : idKupciList) {
				Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
				if(kupci != null && !StringUtils.isBlank(kupci.getTelex())) { //telex is actually gsm
					Sms smsCopy = new Sms(sms);
					smsCopy.setId(null);
					smsCopy.setReceiver(kupciEJB.getGsmNumberForOwner(kupci));
					smsCopy.setKupciId(idKupca);
					smsList.add(smsCopy);
				}
			}
			// When no customer qualifies, the list is empty and the called method returns without
			// doing anything.
			checkInsertAndSendSmsMessages(marinaProxy, smsList, StringUtils.isBlank(sms.getOwnerTag()));
		}else {
			checkInsertAndSendSmsMessages(marinaProxy, Arrays.asList(sms), false);
		}
	}
	
	/**
	 * Users on duty without a GSM number are skipped. All copies share the same text, so
	 * Clickatell can send them in one request.
	 */
	@Override
	public void checkInsertAndSendSmsMessageToAllUsersOnDuty(MarinaProxy marinaProxy, Sms sms) {
		List<Nuser> usersOnDuty = usersEJB.getAllUsersOnDuty();
		if(Utils.isNullOrEmpty(usersOnDuty)) {
			return;
		}
		List<Sms> smsList = new LinkedList<>();
		for(Nuser userOnDuty : usersOnDuty) {
			if(StringUtils.isBlank(userOnDuty.getGsm())) {
				continue;
			}
			Sms smsCopy = new Sms(sms);
			smsCopy.setId(null);
			smsCopy.setReceiver(userOnDuty.getGsm());
			smsList.add(smsCopy);
		}
		checkInsertAndSendSmsMessages(marinaProxy, smsList, true);
	}
	
	/**
	 * REQUIRES_NEW gives this send its own transaction, so its inserts and status updates commit
	 * or roll back separately from the caller's transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void checkInsertAndSendSmsMessageInNewTransaction(MarinaProxy marinaProxy, Sms sms) {
		checkInsertAndSendSmsMessages(marinaProxy, Arrays.asList(sms), false);
	}
	
	/**
	 * Only Whispir messages carry a subject.
	 */
	@Override
	public boolean doesSmsSystemSupportSubject() {
		return GsmSystemType.fromCode(settingsEJB.getGsmSystemType(false)).isWhispir();
	}

	/**
	 * multipleReceiversSameContent only affects how Clickatell is called; FOXBOX writes one file
	 * per message regardless. An empty list, or one holding only nulls, returns immediately.
	 */
	@Override
	public void checkInsertAndSendSmsMessages(MarinaProxy marinaProxy, List<Sms> smsList, boolean multipleReceiversSameContent) {
		if(Utils.isNullOrEmptyOrFullOfNulls(smsList)) {
			return;
		}
		GsmSystemType gsmSystemType = GsmSystemType.fromCode(settingsEJB.getGsmSystemType(false));
		long lastFileTime = 0;
		for(Sms sms : smsList) {
			try {
				// The file name is the current time in milliseconds, moved forward when needed so
				// names within one call differ; it is only set for FOXBOX, where each SMS becomes
				// a file in the shared folder.
				long fileTime = Math.max(new Date().getTime(), lastFileTime + 1);
				lastFileTime = fileTime;
				String uniqueFileName = String.valueOf(fileTime);
				if(gsmSystemType == GsmSystemType.FOXBOX) {
					sms.setSmsFile(uniqueFileName);
				}
				// Content is personalized for the customer before insertion, so the stored text
				// and the length check both use the final text; this is why checkSms gets
				// originalContent false.
				sms.setContent(getSmsContent(marinaProxy, sms.getContent(), sms.getKupciId()));
				// Insertion comes before validation, so a message that fails checkSms or file
				// writing still has a row and an id, which the catch block needs to store ERROR.
				Long idSms = insertSms(marinaProxy, sms);
				if(sms.getKupciId() != null) {
					// Links a reminder record to the customer and the new SMS id; messages without
					// a customer get none.
					reminderEJB.insertOpominiForOwnerSms(marinaProxy, sms.getKupciId(), idSms);
				}
				checkSms(marinaProxy, sms, false, sms.getKupciId() == null ? null : Arrays.asList(sms.getKupciId()));
				if(gsmSystemType == GsmSystemType.FOXBOX) {
					// The file is written last, so only messages that passed validation reach the
					// FOXBOX folder.
					createSms(uniqueFileName, formatSmsNumber(sms.getReceiver()), sms.getContent());
				}
			} catch (SmsException e) {
				// The ERROR status set here is also what later keeps this message out of the
				// Clickatell send.
				setStatusForSms(marinaProxy, sms, SmsStatus.ERROR, e.getMessage());
			}
		}
		// Flushes the inserts and status updates to the database before the Clickatell HTTP calls.
		em.flush();
		if(gsmSystemType == GsmSystemType.CLICKATELL) {
			sendSmsMessagesViaClickatell(marinaProxy, getSmsListWithoutErrors(smsList), multipleReceiversSameContent);
		}
	}
	
	private void setStatusForSmsList(MarinaProxy marinaProxy, List<Sms> smsList, SmsStatus status, String statusMessage) {
		for(Sms sms : smsList) {
			setStatusForSms(marinaProxy, sms, status, statusMessage);
		}
	}
	
	/**
	 * Does nothing for a null or unsaved message. The status message is shortened to the 1500
	 * limit through StringUtils before the update.
	 */
	private void setStatusForSms(MarinaProxy marinaProxy, Sms sms, SmsStatus status, String statusMessage) {
		if(sms == null || sms.getId() == null) {
			return;
		}
		sms.setStatus(status.getCode());
		sms.setStatusMessage(StringUtils.shortenLongString(statusMessage, 1500));
		updateSms(marinaProxy, sms);
	}
	
	/**
	 * Filters on the status held in memory, which the catch block in checkInsertAndSendSmsMessages
	 * has already set.
	 */
	private List<Sms> getSmsListWithoutErrors(List<Sms> smsList) {
		List<Sms> smsWithNoErrors = new LinkedList<>();
		for(Sms sms : smsList) {
			if(SmsStatus.fromCode(sms.getStatus()) != SmsStatus.ERROR) {
				smsWithNoErrors.add(sms);
			}
		}
		return smsWithNoErrors;
	}
	
	/**
	 * Receiver and content must be non-blank; the SmsException text is translated through the
	 * proxy. originalContent true means the content is still the raw template and is personalized
	 * before its length is checked.
	 */
	@Override
	public void checkSms(MarinaProxy marinaProxy, Sms sms, boolean originalContent, List<Long> idKupciList) throws SmsException {
		if(StringUtils.isBlank(sms.getReceiver())) {
			throw new SmsException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NUMBER_NS")));
		}
		if(StringUtils.isBlank(sms.getContent())) {
			throw new SmsException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MESSAGE_NS")));
		}
		
		checkSmsContent(marinaProxy, sms.getContent(), originalContent, idKupciList);
	}
	
	/**
	 * The length check runs only for zero or one customer ids; with two or more it is skipped.
	 * Example: with a maximum of 160, a 161-character text throws.
	 */
	private void checkSmsContent(MarinaProxy marinaProxy, String content, boolean originalContent, List<Long> idKupciList) throws SmsException {
		if(Utils.isNullOrEmpty(idKupciList) || idKupciList.size() == 1) {
			Long idKupca = Utils.isNullOrEmpty(idKupciList) ? null : idKupciList.get(0);
			String smsContent = originalContent ? getSmsContent(marinaProxy, content, idKupca): content;
			Integer smsMaxLength = settingsEJB.getSmsMaxLength(false);
			if(smsContent.length() > smsMaxLength) {
				throw new SmsException(marinaProxy.getTranslation("SMS_MUST_HAVE_LESS_THAN_OR_EQUAL_TO_N_CHARACTERS", String.valueOf(smsMaxLength)));
			}
		}
	}
	
	/**
	 * Personalizes through the customer view row; null content is passed on as an empty string.
	 * Without a customer the text is returned as it is.
	 */
	private String getSmsContent(MarinaProxy marinaProxy, String content, Long idKupca) {
		if(idKupca != null) {
			VKupci kupci = utilsEJB.findEntity(VKupci.class, idKupca);
			return kupciEJB.generateOwnerNameFromInstruction(marinaProxy, kupci, StringUtils.emptyIfNull(content));
		}else {
			return content;
		}
	}

	/**
	 * Example: "+386 41 123 456" becomes "00386 41 123 456". For Clickatell, the leading
	 * non-digits and "00" are then removed, giving "38641123456"; for other systems only digits
	 * are kept, giving "0038641123456".
	 */
	@Override
	public String formatSmsNumber(String number) {
		number = number.replaceFirst("\\+", "00"); //prepare number to inner format
		if(GsmSystemType.fromCode(settingsEJB.getGsmSystemType(false)) == GsmSystemType.CLICKATELL) {
			number = number.replaceFirst("^\\D*00", ""); //clickatell takes numbers in international format
		}
		number = StringUtils.getOnlyDigitsFromString(number);
		return number;
	}

	/**
	 * Wraps the IOException in an SmsException so the send loop marks the message ERROR instead of
	 * stopping.
	 */
	private void createSms(String fileName, String number, String message) throws SmsException {
		try {
			createSmsFile(fileName, number, message);
		} catch (IOException e) {
			throw new SmsException(e.getMessage());
		}
	}
	
	/**
	 * An existing file with the same name is neither overwritten nor reported.
	 */
	private void createSmsFile(String fileName, String number, String message) throws IOException {
		File smsFile = getSmsFile(fileName);
		if(smsFile.exists()) {
			return;
		}
		smsFile.createNewFile();
		writeToSmsFile(smsFile, number, message);
	}
	
	private File getSmsFile(String fileName) {
		StringBuilder filePathBuilder = new StringBuilder();
		// The name is appended straight to the folder path, so a custom path must end with its own
		// separator.
		filePathBuilder.append(getSmsDirPath()).append(fileName).append(".sms");
		return new File(filePathBuilder.toString());
	}
	
	private File getSmsDirectory() {
		return new File(getSmsDirPath());
	}
	
	private String getSmsDirPath() {
		StringBuilder dirPathBuilder = new StringBuilder();
		if(settingsEJB.isUseGsmServerCustomPath(true)) {
			dirPathBuilder.append(settingsEJB.getGsmServerCustomPath(true));
		}else {
			String gsmServer = settingsEJB.getGsmServer(true);
			// Builds a Windows UNC path of the form \\server\sms\ that ends with a separator.
			dirPathBuilder.append("\\\\").append(gsmServer).append("\\").append(SMS_FOLDER_NAME).append("\\");
		}
		return dirPathBuilder.toString();
	}
	
	/**
	 * The file holds two lines, the number and then the message, written with PrintWriter's
	 * default charset and line separator.
	 */
	private void writeToSmsFile(File smsFile, String number, String message) throws FileNotFoundException {
		PrintWriter printWriter = new PrintWriter(smsFile);
		printWriter.println(number);
		printWriter.println(message);
		printWriter.close();
	}
	
	/**
	 * Nothing is sent when every message failed earlier.
	 */
	private void sendSmsMessagesViaClickatell(MarinaProxy marinaProxy, List<Sms> smsList, boolean multipleReceiversSameContent) {
		if(smsList.isEmpty()) {
			return;
		}
		if(multipleReceiversSameContent) {
			sendSmsMessagesWithSameContentForMultipleReceiversViaClickatell(marinaProxy, smsList);
		}else {
			sendSmsMessagesWithDifferentContentForMultipleReceiversViaClickatell(marinaProxy, smsList);
		}
	}
	
	/**
	 * Keys on the formatted number, so two messages to the same number keep only the later one.
	 * Sends a single request using the first message's content. If the whole request fails, every
	 * message is marked ERROR; otherwise each returned entry is matched back to its message.
	 */
	private void sendSmsMessagesWithSameContentForMultipleReceiversViaClickatell(MarinaProxy marinaProxy, List<Sms> smsList) {
		Map<String, Sms> numberToSmsMap = new HashMap<>();
		for(Sms sms : smsList) {
			numberToSmsMap.put(formatSmsNumber(sms.getReceiver()), sms);
		}
		ClickatellMessageSendResponse messageSendResponse = sendSmsMessageViaClickatell(numberToSmsMap.keySet(), smsList.get(0).getContent());
		if(StringUtils.isBlank(messageSendResponse.getError())) {
			List<ClickatellMessage> messages = messageSendResponse.getMessages();
			for(ClickatellMessage message : messages) {
				Sms sms = getSmsFromNumberToSmsMap(numberToSmsMap, message.getTo());
				if(sms != null) {
					sms.setApiMessageId(message.getApiMessageId());
				}
				if(StringUtils.isBlank(message.getError())) {
					// When no message matches the returned number, sms is null and setStatusForSms
					// ignores it.
					setStatusForSms(marinaProxy, sms, SmsStatus.SENT_OK, null);
				}else {
					setStatusForSms(marinaProxy, sms, SmsStatus.ERROR, message.getError());
				}
			}
		}else {
			setStatusForSmsList(marinaProxy, smsList, SmsStatus.ERROR, messageSendResponse.getError());
		}
	}
	
	/**
	 * The old API is chosen by a marina setting and uses api id, username and password; otherwise
	 * the REST API uses a key and a base URL. Both take the sender number from the GSM_NUMBER_FROM
	 * setting.
	 */
	private ClickatellMessageSendResponse sendSmsMessageViaClickatell(Set<String> toNumbers, String message) {
		String fromNumber = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.GSM_NUMBER_FROM);
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CLICKATELL_USE_OLD_API)) {
			String apiId = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CLICKATELL_API_ID);
			String username = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CLICKATELL_API_USERNAME);
			String password = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CLICKATELL_API_PASSWORD);
			return ClickatellUtils.sendMessageViaOldApi(apiId, username, password, fromNumber, toNumbers, message);
		}else {
			String apiKey = settingsEJB.getClickatellApiKey(false);
			String baseUrl = settingsEJB.getClickatellRestBaseUrl(false);
			return ClickatellUtils.sendMessage(apiKey, baseUrl, fromNumber, toNumbers, message);
		}
	}
	
	/**
	 * Matches by suffix, so the key "38641123456" finds a returned "+38641123456". Keys are
	 * checked in HashMap order and the first match wins.
	 */
	private Sms getSmsFromNumberToSmsMap(Map<String, Sms> numberToSmsMap, String number) {
		if(StringUtils.isBlank(number)) {
			return null;
		}
		Set<String> numberKeySet = numberToSmsMap.keySet();
		for(String numberKey : numberKeySet) {
			if(number.endsWith(numberKey)) {
				return numberToSmsMap.get(numberKey);
			}
		}
		return null;
	}
	
	/**
	 * Sends one request per message. A successful request that returns no message entry still
	 * marks the message ERROR, with a null status message.
	 */
	private void sendSmsMessagesWithDifferentContentForMultipleReceiversViaClickatell(MarinaProxy marinaProxy, List<Sms> smsList) {
		for(Sms sms : smsList) {
			String smsNumber = formatSmsNumber(sms.getReceiver());
			ClickatellMessageSendResponse messageSendResponse = sendSmsMessageViaClickatell(Collections.singleton(smsNumber), sms.getContent());
			if(StringUtils.isBlank(messageSendResponse.getError())) {
				List<ClickatellMessage> messages = messageSendResponse.getMessages();
				ClickatellMessage message = Utils.isNullOrEmpty(messages) ? null : messages.get(0);
				sms.setApiMessageId(message == null ? null : message.getApiMessageId());
				if(message != null && StringUtils.isBlank(message.getError())) {
					setStatusForSms(marinaProxy, sms, SmsStatus.SENT_OK, null);
				}else {
					setStatusForSms(marinaProxy, sms, SmsStatus.ERROR, message == null ? null : message.getError());
				}
			}else {
				setStatusForSms(marinaProxy, sms, SmsStatus.ERROR, messageSendResponse.getError());
			}
		}
	}

}
