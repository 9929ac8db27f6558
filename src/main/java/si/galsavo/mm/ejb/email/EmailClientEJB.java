/*
 * Reads messages from a mail server over IMAP or POP3, turns each one into an Email entity with
 * its body text and file attachments, and stores those not already saved. readAndSaveEmails calls
 * readMessagesFromServer, which picks the protocol from settings, opens the connection into the
 * store and folder fields and converts every fetched message. It then filters duplicates, inserts
 * emails, attachments and reminders, and runs the RFID action. The store and folder fields carry
 * the open connection from the reading methods to the finally block of readAndSaveEmails, which
 * closes them in that order.
 */
package si.galsavo.mm.ejb.email;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.mail.Address;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.SearchTerm;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.ConnectionSecurityType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.enums.EmailAuthMethod;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.MsAuthenticator;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class EmailClientEJB implements EmailClientEJBLocal {

	/**
	 * Folder name opened by both the IMAP and the POP3 path.
	 */
	private static final String INBOX = "INBOX";

	@PersistenceContext
	private EntityManager em;

	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private EmailEJBLocal emailEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private RfidEJBLocal rfidEJB;

	/**
	 * Set by readMessagesFromIMAPServer or readMessagesFromPOPServer and closed by
	 * readAndSaveEmails, so the connection stays open while message bodies and attachments are
	 * read lazily.
	 */
	private Store store;
	private Folder folder;

	/**
	 * If reading or saving throws, saved stays false and the exception propagates after the folder
	 * and store are closed. A message is skipped when its Message-Id is already stored, or when
	 * its sender, subject and content hash match a stored email. The hash is only filled for
	 * messages without a Message-Id.
	 */
	@Override
	public void readAndSaveEmails(MarinaProxy marinaProxy) throws IrmException {
		Logger.log("Read and save emails procedure started.");
		boolean saved = false;
		try {
			List<EmailAttachmentsData> emailAttachmentsData = readMessagesFromServer();

			for (EmailAttachmentsData emailAttachmentData : emailAttachmentsData) {
				Email email = emailAttachmentData.getEmail();
				if (emailsEJB.doesAnyEmailExistByMessageId(email.getMessageId())
						|| emailsEJB.doesAnyEmailExistsBySenderSubjectAndContentHash(email.getPosiljatelj(), email.getZadeva(), email.getContentHash())) {
					continue;
				}

				// The returned id links the attachments and the reminder to the new email row.
				Long idEmail = emailsEJB.insertEmail(marinaProxy, email);
				if (!Utils.isNullOrEmpty(emailAttachmentData.getAttachments())) {
					for (EmailsAttach emailAttach : emailAttachmentData.getAttachments()) {
						emailAttach.setIdEmail(idEmail);
						emailsEJB.insertEmailAttachment(marinaProxy, emailAttach);
					}
				}
				// A reminder is added only when the sender address matches a Kupci record, passing
				// its getId_2 value as a one-element list.
				Kupci kupci = kupciEJB.getByEmail(email.getPosiljatelj());
				if (kupci != null) {
					emailsEJB.insertRemindersFromEmailAndIdKupciList(marinaProxy, idEmail, Arrays.asList(kupci.getId_2()));
				}
				// Runs only for emails that passed the duplicate check, so a message read twice
				// triggers its RFID action once.
				performActionsAfterNewEmailReadSuccess(emailAttachmentData);
			}
			// Flushing inside the try makes insert failures surface here, before saved is set, so
			// such a failure closes the folder without expunging.
			em.flush();
			saved = true;
		} finally {
			// Messages flagged deleted on read are expunged only once they are saved
			closeFolder(folder, saved);
			closeStore(store);
		}
		Logger.log("Read and save emails procedure completed.");
	}

	/**
	 * POP3 is used when its setting is on. Otherwise IMAP resumes after the highest unique id
	 * already stored.
	 */
	private List<EmailAttachmentsData> readMessagesFromServer() throws IrmException {
		boolean deleteEmailsOnServerOnRead = settingsEJB.isDeleteEmailsOnServerOnRead(false);
		boolean readEmailsFromPopServer = settingsEJB.getUsePopForEmailRead(false);
		if (readEmailsFromPopServer) {
			return readMessagesFromPOPServer(deleteEmailsOnServerOnRead);
		} else {
			return readMessagesFromIMAPServer(emailsEJB.getMaxUniqueId(), deleteEmailsOnServerOnRead);
		}
	}

	/**
	 * With a stored UID, it asks for UIDs from maxUid + 1 up to 4294967295, the largest 32-bit
	 * unsigned value and so the top of the IMAP UID range. For example, maxUid 120 gives the range
	 * 121..4294967295. Without one, it falls back to a received-date search.
	 */
	private List<EmailAttachmentsData> readMessagesFromIMAPServer(Long maxUid, boolean deleteEmailsOnServerOnRead) throws IrmException {
		List<EmailAttachmentsData> emailAttachmentsDataList = new ArrayList<>();
		try {
			store = tryToConnectToIMAPStore();
			// create the folder object and open it
			folder = getFolderFromStore(store, INBOX);

			UIDFolder uidFolder = (UIDFolder) folder;
			Message[] messages = null;
			if (Objects.nonNull(maxUid)) {
				messages = uidFolder.getMessagesByUID(maxUid + 1L, 4294967295L);
			} else {
				// No stored UID yet, so only messages received after the database date minus one
				// day are read.
				messages = folder.search(getSearchTermForInitialEmailRead());
			}

			// use the prefetch API to bulk-pre-load message headers
 			folder.fetch(messages, getFetchProfile());
 			for (int i = 0; i < messages.length; i++) {
				// IMAP passes the server UID and no received date, since the date is taken from
				// the message itself.
				EmailAttachmentsData emailAttachmentData = getEmailAttachmensDataFromMessage(false, messages[i], uidFolder.getUID(messages[i]), null);
				emailAttachmentsDataList.add(emailAttachmentData);
				// Setting DELETED only marks the message; it is removed when the folder is closed
				// with expunge.
				if (deleteEmailsOnServerOnRead) {
					messages[i].setFlag(Flags.Flag.DELETED, true);
				}
			}

			return emailAttachmentsDataList;

		} catch (Exception e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * Bulk-loads the UID, envelope fields, flags (SEEN feeds prebrano), content info, size and the
	 * X-mailer header. Body content is still fetched per message during conversion.
	 */
	private FetchProfile getFetchProfile() {
		FetchProfile fp = new FetchProfile();
		fp.add(UIDFolder.FetchProfileItem.UID);
		fp.add(FetchProfile.Item.ENVELOPE);
		fp.add(FetchProfile.Item.FLAGS);
		fp.add(FetchProfile.Item.CONTENT_INFO);
		fp.add(FetchProfile.Item.SIZE);
		fp.add("X-mailer");
		return fp;
	}

	/**
	 * With USE_IMAP_FOR_EMAIL_READ off, the SMTP host and credentials are reused to log in over
	 * imaps.
	 */
	private Store tryToConnectToIMAPStore() throws Exception {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USE_IMAP_FOR_EMAIL_READ)) {
			return tryToConnectToIMAPStoreFromIMAPSettings();
		} else {
			return tryToConnectToIMAPStoreFromSMTPSettings();
		}
	}

	/**
	 * Timeout settings are multiplied by 1000 to get milliseconds; for example, a setting of 30
	 * becomes 30000. With OAuth2, the password is replaced by an access token for the
	 * OUTLOOK_OFFICE_365 scope from the configured ExternalApplication. It is null when that
	 * entity is not found.
	 */
	private Store tryToConnectToIMAPStoreFromIMAPSettings() throws Exception {
		String imapHost = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.EMAIL_IMAP_HOST);
		String imapPort = String.valueOf(settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.EMAIL_IMAP_PORT));
		String imapUsername = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.EMAIL_IMAP_USERNAME);
		String imapPassword = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.EMAIL_IMAP_PASSWORD);
		ConnectionSecurityType imapSecurity = ConnectionSecurityType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.EMAIL_IMAP_SECURITY));
		
		EmailAuthMethod emailAuthMethod = EmailAuthMethod.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.EMAIL_IMAP_AUTH_METHOD));
		Integer imapConnectionTimeoutMillis = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.EMAIL_IMAP_CONNECTION_TIMEOUT) * 1000;
		Integer imapReadTimeoutMillis = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.EMAIL_IMAP_READ_TIMEOUT) * 1000;
		Integer imapWriteTimeoutMillis = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.EMAIL_IMAP_WRITE_TIMEOUT) * 1000;

		if (emailAuthMethod.isOAuth2()) {
			ExternalApplication externalApplication = utilsEJB.findEntity(ExternalApplication.class, settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.EMAIL_IMAP_APPLICATION_ID));
			imapPassword = Objects.nonNull(externalApplication) ? externalApplication.getOAuth2AccessToken(MsAuthenticator.MsScope.OUTLOOK_OFFICE_365) : null;
		}

		Session session = Session.getInstance(getEmailImapProperties(imapHost, imapPort, imapSecurity, emailAuthMethod, imapConnectionTimeoutMillis,
				imapReadTimeoutMillis, imapWriteTimeoutMillis));

		// Only the "without" security type uses plain imap; every other type, STARTTLS included,
		// opens an imaps store.
		Store store = imapSecurity.isWithout() ? session.getStore("imap") : session.getStore("imaps");
		store.connect(imapHost, imapUsername, imapPassword);
		return store;
	}

	/**
	 * Timeouts are written under both the imap and imaps prefixes because the store protocol
	 * chosen later may be either. SSL/TLS adds a socket factory on the same port, and OAuth2
	 * selects the XOAUTH2 mechanism under the imaps prefix.
	 */
	private Properties getEmailImapProperties(String imapHost, String imapPort, ConnectionSecurityType imapSecurity,
			EmailAuthMethod emailAuthMethod, Integer imapConnectionTimeout, Integer imapReadTimeout, Integer imapWriteTimeout) {
		Properties props = new Properties();
		props.put("mail.imap.host", imapHost);
		props.put("mail.imap.port", imapPort);

		props.put("mail.imap.connectiontimeout", imapConnectionTimeout.toString());
		props.put("mail.imap.timeout", imapReadTimeout.toString());
		props.put("mail.imap.writetimeout", imapWriteTimeout.toString());
		props.put("mail.imaps.connectiontimeout", imapConnectionTimeout.toString());
		props.put("mail.imaps.timeout", imapReadTimeout.toString());
		props.put("mail.imaps.writetimeout", imapWriteTimeout.toString());

		if (imapSecurity.isSecure()) {
			props.put("mail.imap.ssl.trust", imapHost);
		}
		if (imapSecurity.isStartTls()) {
			props.put("mail.imap.starttls.enable", "true");
		} else if (imapSecurity.isSslTls()) {
			props.setProperty("mail.imap.socketFactory.port", imapPort);
			props.setProperty("mail.imaps.port", imapPort);
			props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		}

		if (emailAuthMethod.isOAuth2()) {
			props.put("mail.imaps.auth.mechanisms", "XOAUTH2");
		}

		// With partial fetch off, the provider reads each part in one request instead of in
		// chunks.
		props.put("mail.imap.partialfetch", "false");
		props.put("mail.imaps.partialfetch", "false");

		return props;
	}

	/**
	 * Always opens an imaps store on the SMTP host, using properties built by emailEJB from the
	 * SMTP type, host and port.
	 */
	private Store tryToConnectToIMAPStoreFromSMTPSettings() throws MessagingException {
		String smtpType = settingsEJB.getEmailSmtpType(true);
		String smtpHost = settingsEJB.getEmailSmtpHost(true);
		String smtpPort = settingsEJB.getEmailSmtpPort(true).toString();
		String smtpUser = settingsEJB.getEmailSmtpUser(true);
		String smtpPass = settingsEJB.getEmailSmtpPass(true);

		Properties properties = emailEJB.getEmailProperties(null, smtpType, smtpHost, smtpPort);
		Session session = Session.getInstance(properties);
		Store store = session.getStore("imaps");
		store.connect(smtpHost, smtpUser, smtpPass);
		return store;
	}

	/**
	 * READ_WRITE is required so that DELETED flags can be set and then expunged on close.
	 */
	private Folder getFolderFromStore(Store store, String folderName) throws MessagingException {
		Folder folder = store.getFolder(folderName);
		folder.open(Folder.READ_WRITE);
		return folder;
	}

	/**
	 * For example, a database date of 10:00 today yields a term for messages received after 10:00
	 * yesterday.
	 */
	private SearchTerm getSearchTermForInitialEmailRead() {
		Date dateFrom = Utils.addDaysToCurrentDateAndReturnNewDate(utilsEJB.getCurrentDBDate(), -1);
		return new ReceivedDateTerm(ReceivedDateTerm.GT, dateFrom);
	}

	/**
	 * Close failures are only printed, so the store is still closed afterwards in
	 * readAndSaveEmails.
	 */
	private void closeFolder(Folder folder, boolean expunge) {
		if (folder != null && folder.isOpen()) {
			try {
				// true tells the mail server to expunge deleted messages
				folder.close(expunge);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
	}

	private void closeStore(Store store) {
		if (store != null && store.isConnected()) {
			try {
				store.close();
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each extracted field falls back to null when the message cannot supply it, so one bad header
	 * does not drop the message. For POP3, the received date is the synthetic one passed in and
	 * prebrano is always NO. For IMAP, both come from the message.
	 */
	private EmailAttachmentsData getEmailAttachmensDataFromMessage(boolean popServer, Message message, Long uid, Date receivedDate) {
		Email email = new Email();
		email.setUniqueId(uid);
		email.setMessageId(getMessageIdFromMessage(message));
		email.setStatus(NnemailStatus.EmailStatus.RECEIVED_OK.getCode());
		email.setPrebrano(getPrebranoFromMessage(popServer, message));
		email.setZadeva(getSubjectFromMessage(message));
		Date datumPrejema = popServer ? receivedDate : getReceivedDateFromMessage(message);
		email.setDatumPrejema(DateUtils.convertDateToLocalDateTime(datumPrejema));
		email.setDatumPosiljanja(getSentDateFromMessage(message));
		email.setPosiljatelj(getSenderFromMessage(message));
		email.setPrejemnik(getRecipientsFromMessage(message, Message.RecipientType.TO));
		email.setPrejemnikCc(getRecipientsFromMessage(message, Message.RecipientType.CC));
		email.setPrejemnikBcc(getRecipientsFromMessage(message, Message.RecipientType.BCC));
		email.setTekst(getTextFromMessageWithoutException(message));
		// A content hash is generated only when there is no Message-Id, giving readAndSaveEmails a
		// second duplicate key for such messages.
		if (StringUtils.isBlank(email.getMessageId()) && StringUtils.isBlank(email.getContentHash())) {
			email.setContentHash(email.generateHashFromContent());
		}

		// Null when the message is not multipart or its attachments could not be read.
		List<EmailsAttach> emailAttachments = getAttachmentsFromMessageWithoutException(message);
		return new EmailAttachmentsData(email, emailAttachments);
	}

	/**
	 * Keeps only the first Message-Id header value; null when the header is absent or unreadable.
	 */
	private String getMessageIdFromMessage(Message message) {
		String[] messageIdHeader = null;
		try {
			messageIdHeader = message.getHeader("Message-Id");
		} catch (MessagingException e) {
			messageIdHeader = null;
		}
		return messageIdHeader == null ? null : messageIdHeader[0];
	}

	/**
	 * POP3 messages always get NO. For IMAP, the value mirrors the server's SEEN flag, with NO
	 * when the flag cannot be read.
	 */
	private String getPrebranoFromMessage(boolean popServer, Message message) {
		if (popServer) {
			return YesNoKey.NO.engVal();
		}

		boolean flagSeen = false;
		try {
			flagSeen = message.isSet(Flags.Flag.SEEN);
		} catch (MessagingException e) {
			flagSeen = false;
		}
		return flagSeen ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal();
	}

	private String getSubjectFromMessage(Message message) {
		String zadeva = null;
		try {
			zadeva = message.getSubject();
		} catch (MessagingException e) {
			zadeva = null;
		}
		return zadeva;
	}

	private Date getReceivedDateFromMessage(Message message) {
		Date receivedDate = null;
		try {
			receivedDate = message.getReceivedDate();
		} catch (MessagingException e) {
			receivedDate = null;
		}
		return receivedDate;
	}


	private LocalDateTime getSentDateFromMessage(Message message) {
		Date sentDate = null;
		try {
			sentDate = message.getSentDate();
		} catch (MessagingException e) {
			sentDate = null;
		}
		return DateUtils.convertDateToLocalDateTime(sentDate);
	}

	/**
	 * Keeps only the first From address, as the bare address without a personal name; null when
	 * there is no From header.
	 */
	private String getSenderFromMessage(Message message) {
		Address[] addressesFrom = null;
		try {
			addressesFrom = message.getFrom();
		} catch (MessagingException e) {
			addressesFrom = null;
		}
		return addressesFrom == null ? null : ((InternetAddress) addressesFrom[0]).getAddress();
	}

	/**
	 * Joins bare addresses with commas and no spaces; for example, two To recipients a@x and b@y
	 * give "a@x,b@y". Returns null when the message has no recipients of that type.
	 */
	private String getRecipientsFromMessage(Message message, Message.RecipientType type) {
		Address[] recipientsTo = null;
		try {
			recipientsTo = message.getRecipients(type);
		} catch (MessagingException e) {
			recipientsTo = null;
		}

		if (recipientsTo == null) {
			return null;
		}

		StringBuilder recBuilder = new StringBuilder();
		for (int i = 0; i < recipientsTo.length; i++) {
			recBuilder.append(((InternetAddress) recipientsTo[i]).getAddress());
			if (i < recipientsTo.length - 1) {
				recBuilder.append(",");
			}
		}

		return recBuilder.toString();
	}

	/**
	 * HTML parts are preferred; plain text is collected only when no HTML text was found. All
	 * matching parts are appended in tree order without a separator, and an empty result becomes
	 * null.
	 */
	private String getTextFromMessageWithoutException(Message message) {
		StringBuilder collector = new StringBuilder();

		collectAllTextFromPartByMimeTypeWithoutException(collector, message, "text/html");

		if (collector.length() == 0) {
			collectAllTextFromPartByMimeTypeWithoutException(collector, message, "text/plain");
		}

		return StringUtils.nullIfEmpty(collector.toString());
	}

	/**
	 * Errors are logged and any text appended before the failure is kept.
	 */
	private void collectAllTextFromPartByMimeTypeWithoutException(StringBuilder textCollector, Part part, String mimeType) {
		try {
			collectAllTextFromPartByMimeType(textCollector, part, mimeType);
		} catch (MessagingException | IOException e) {
			Logger.log(e);
		}
	}

	/**
	 * Recurses depth-first through multipart containers. Leaf parts of other MIME types are
	 * ignored.
	 */
	private void collectAllTextFromPartByMimeType(StringBuilder textCollector, Part part, String mimeType) throws MessagingException, IOException {
		if (part.isMimeType(mimeType)) {
			String stringContent = getStringContentFromPart(part);

			if (StringUtils.isNotBlank(stringContent)) {
				textCollector.append(stringContent);
			}
		} else if (part.isMimeType("multipart/*") && part.getContent() instanceof Multipart) {
			Multipart multiPart = (Multipart) part.getContent();
			for (int i = 0; i < multiPart.getCount(); i++) {
				collectAllTextFromPartByMimeType(textCollector, multiPart.getBodyPart(i), mimeType);
			}
			return;
		}
	}

	/**
	 * On UnsupportedEncodingException, the raw part stream is re-read as UTF-8 and its lines are
	 * joined with the platform line separator. Any other exception, including a non-String
	 * content, is logged and yields null, which the caller skips as blank.
	 */
	private String getStringContentFromPart(Part part) throws IOException, MessagingException {
		String str = null;
		try {
			str = (String) part.getContent();

		} catch (UnsupportedEncodingException uex) {
			InputStream inputStream = part.getInputStream();
			str = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8)).lines().collect(Collectors.joining(System.lineSeparator()));
		} catch (Exception e) {
			Logger.log(e);
		}
		return str;
	}

	/**
	 * A single IO or messaging error discards every attachment of the message, not just the
	 * failing part.
	 */
	private List<EmailsAttach> getAttachmentsFromMessageWithoutException(Message message) {
		List<EmailsAttach> emailAttachments = null;
		try {
			emailAttachments = getAttachmentsFromMessage(message);
		} catch (IOException e) {
			Logger.log(e);
			emailAttachments = null;
		} catch (MessagingException e) {
			Logger.log(e);
			emailAttachments = null;
		}
		return emailAttachments;
	}

	private List<EmailsAttach> getAttachmentsFromMessage(Message message) throws IOException, MessagingException {
		if (message.isMimeType("multipart/*") && !Objects.isNull(message.getContent())) {
			List<EmailsAttach> emailAttachments = new ArrayList<>();
			collectEmailsAttachFromPart(emailAttachments, message);
			return emailAttachments;
		} else {
			return null;
		}
	}

	/**
	 * Any leaf part with a file name and an input stream counts as an attachment, whatever its
	 * disposition. The name is normalized by FileUtils, and parts whose normalized name is blank
	 * are skipped.
	 */
	private void collectEmailsAttachFromPart(List<EmailsAttach> emailAttachments, Part part) throws MessagingException, IOException {
		if (part.isMimeType("multipart/*") && part.getContent() instanceof Multipart) {
			Multipart multiPart = (Multipart) part.getContent();
			for (int i = 0; i < multiPart.getCount(); i++) {
				collectEmailsAttachFromPart(emailAttachments, multiPart.getBodyPart(i));
			}
			return;
		} else if (Objects.nonNull(part.getFileName()) && Objects.nonNull(part.getInputStream())) {
			String validFilename = FileUtils.getValidFilenameWithExtensionFromSpecifiedFilenameWithExtension(part.getFileName());
			if (StringUtils.isNotBlank(validFilename)) {
				byte[] filedata = Utils.getByteArrayFromInputStream(part.getInputStream());
				EmailsAttach emailsAttach = new EmailsAttach(filedata, validFilename);
				emailAttachments.add(emailsAttach);
			}
		}
	}

	/**
	 * Reads only the last EMAIL_POP_NUMBER_EMAILS_TO_READ messages. It walks them newest first,
	 * giving the newest the current database date and each older one a date one second earlier.
	 * The list is then reversed so that callers insert them oldest first.
	 */
	private List<EmailAttachmentsData> readMessagesFromPOPServer(boolean deleteEmailsOnServerOnRead) throws IrmException {
		List<EmailAttachmentsData> emailAttachmentsDataList = new ArrayList<>();
		Date currentDate = utilsEJB.getCurrentDBDate();

		int numberOfLastEmailsToRead = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.EMAIL_POP_NUMBER_EMAILS_TO_READ, false);
		int messageCounter = 0;
		try {
			store = tryToConnectToPOPStore();
			// create the folder object and open it
			folder = getFolderFromStore(store, INBOX);
			int totalMessages = folder.getMessageCount();
			// For example, 50 messages and a limit of 10 give fromMessage 41, so messages 41..50
			// are read. A limit of 10 with only 4 messages gives -5, which is raised to 1.
			int fromMessage = totalMessages - numberOfLastEmailsToRead + 1;
			Message[] messages = folder.getMessages(fromMessage >= 1 ? fromMessage : 1, totalMessages);

			for (int i = messages.length - 1; i >= 0; i--) {
				// With 10 messages read, message 41 is handled last, when messageCounter is 9, and
				// gets the current date minus 9 seconds.
				Date dateReceived = Utils.addSecondsToCurrentDateAndReturnNewDate(currentDate, -messageCounter);
				EmailAttachmentsData emailAttachmentData = getEmailAttachmensDataFromMessage(true, messages[i], null, dateReceived);
				emailAttachmentsDataList.add(emailAttachmentData);
				if (deleteEmailsOnServerOnRead) {
					messages[i].setFlag(Flags.Flag.DELETED, true);
				}
				messageCounter++;
			}
		} catch (MessagingException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}

		Collections.reverse(emailAttachmentsDataList);
		return emailAttachmentsDataList;
	}

	/**
	 * The "without" security type opens a plain pop3 store; every other type opens pop3s.
	 */
	private Store tryToConnectToPOPStore() throws MessagingException {
		String popHost = settingsEJB.getEmailPopHost(false);
		String popPort = String.valueOf(settingsEJB.getEmailPopPort(false));
		String popUsername = settingsEJB.getEmailPopUsername(false);
		String popPassword = settingsEJB.getEmailPopPassword(false);
		ConnectionSecurityType popSecurity = ConnectionSecurityType.fromCode(settingsEJB.getEmailPopSecurity(false));
		Integer popConnectionTimeoutMillis = settingsEJB.getEmailPopConnectionTimeout(false) * 1000;
		Integer popReadTimeoutMillis = settingsEJB.getEmailPopReadTimeout(false) * 1000;
		Integer popWriteTimeoutMillis = settingsEJB.getEmailPopWriteTimeout(false) * 1000;

		Store store = null;

		Properties pop3Props = getEmailPopProperties(popHost, popPort, popSecurity, popConnectionTimeoutMillis, popReadTimeoutMillis, popWriteTimeoutMillis);

		Session session = Session.getInstance(pop3Props);
		if (popSecurity.isWithout()) {
			store = session.getStore("pop3");
		} else {
			store = session.getStore("pop3s");
		}
		store.connect(popHost, popUsername, popPassword);

		return store;
	}

	/**
	 * Each timeout is written under a single prefix, pop3s or pop3, chosen by isSecure in the
	 * helpers below. SSL/TLS adds a socket factory on the configured port.
	 */
	private Properties getEmailPopProperties(String popHost, String popPort, ConnectionSecurityType popSecurity,
			Integer popConnectionTimeout, Integer popReadTimeout, Integer popWriteTimeout) {
		Properties props = new Properties();
		props.put("mail.pop3.host", popHost);
		props.put("mail.pop3.port", popPort);

		setPopConnectionTimeoutProperty(props, popSecurity, popConnectionTimeout);
		setPopReadTimeoutProperty(props, popSecurity, popReadTimeout);
		setPopWriteTimeoutProperty(props, popSecurity, popWriteTimeout);

		if (popSecurity.isSecure()) {
			props.put("mail.pop3.ssl.trust", popHost);
		}
		if (popSecurity.isStartTls()) {
			props.put("mail.pop3.starttls.enable", "true");
		} else if (popSecurity.isSslTls()) {
			props.setProperty("mail.pop3.socketFactory.port", popPort);
			props.setProperty("mail.pop3s.port", popPort);
			props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		}
		return props;
	}

	/**
	 * The secure check decides whether the value is keyed under pop3s or pop3.
	 */
	private void setPopConnectionTimeoutProperty(Properties props, ConnectionSecurityType popSecurity, Integer popConnectionTimeout) {
		if (popSecurity.isSecure()) {
			props.put("mail.pop3s.connectiontimeout", popConnectionTimeout.toString());
		} else {
			props.put("mail.pop3.connectiontimeout", popConnectionTimeout.toString());
		}
	}

	private void setPopReadTimeoutProperty(Properties props, ConnectionSecurityType popSecurity, Integer popReadTimeout) {
		if (popSecurity.isSecure()) {
			props.put("mail.pop3s.timeout", popReadTimeout.toString());
		} else {
			props.put("mail.pop3.timeout", popReadTimeout.toString());
		}
	}

	private void setPopWriteTimeoutProperty(Properties props, ConnectionSecurityType popSecurity, Integer popWriteTimeout) {
		if (popSecurity.isSecure()) {
			props.put("mail.pop3s.writetimeout", popWriteTimeout.toString());
		} else {
			props.put("mail.pop3.writetimeout", popWriteTimeout.toString());
		}
	}

	/**
	 * The trimmed sender address is compared with the configured RFID sender address. On a match,
	 * the email is passed to the RFID tag-movement handler.
	 */
	private void performActionsAfterNewEmailReadSuccess(EmailAttachmentsData emailAttachmentData) {
		Email email = emailAttachmentData.getEmail();
		if (StringUtils.areTrimmedStrEql(email.getPosiljatelj(), settingsEJB.getRfidEmailSenderAddress(false))) {
			rfidEJB.performActionOnTagMovementByEmail(email);
		}
	}

}
