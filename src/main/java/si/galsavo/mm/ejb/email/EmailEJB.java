/*
 * Sends HTML emails with optional file attachments over SMTP, using connection settings read from
 * the settings bean on every call. sendEmail splits the To list into batches, then for each batch
 * takes the authenticated or unauthenticated path according to the SMTP auth setting. Both paths
 * build a Session from getEmailProperties and hand it to sendMessage, which assembles the MIME
 * message with createMessage and transmits it. With OAuth2 an access token from the
 * external-application bean is used as the password on an explicit SMTP connection; otherwise a
 * username and password go through an Authenticator. Messaging failures are logged and rethrown as
 * EmailException.
 */
package si.galsavo.mm.ejb.email;

import com.sun.mail.smtp.SMTPTransport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.ExternalApplicationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.enums.EmailAuthMethod;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SmtpSecurityType;
import si.galsavo.mm.exceptions.EmailException;
import si.galsavo.mm.exceptions.InternalNRException;

@Stateless
public class EmailEJB implements EmailEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ExternalApplicationEJBLocal externalApplicationEJB;
	
	/* 
	 * SMTP properties with timeouts; when SMTP authentication is enabled, also
	 * SSL/STARTTLS settings and OAuth2 settings in case OAuth2 is used.
	 */
	@Override
	public Properties getEmailProperties(EmailAuthMethod authMethod, String authTypeCode, String host, String port) {
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		// The settings are in seconds and are multiplied by 1000 because the JavaMail timeout
		// properties are in milliseconds; a setting of 30 becomes "30000".
		Integer emailSmtpConnectionTimeout = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.EMAIL_SMTP_CONNECTION_TIMEOUT) * 1000;
		Integer emailSmtpReadTimeout = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.EMAIL_SMTP_READ_TIMEOUT) * 1000;
		Integer emailSmtpWriteTimeout = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.EMAIL_SMTP_WRITE_TIMEOUT) * 1000;
		props.put("mail.smtp.connectiontimeout", emailSmtpConnectionTimeout.toString());
		props.put("mail.smtp.timeout", emailSmtpReadTimeout.toString());
		props.put("mail.smtp.writetimeout", emailSmtpWriteTimeout.toString());
		// Port, auth and security properties are added only when SMTP auth is enabled. This also
		// keeps the null port passed by sendMailNonSecure out of the table, since Properties
		// rejects null values.
		if(settingsEJB.isEmailSmtpAuth(true)) {
			props.put("mail.smtp.port", port);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.ssl.trust", host);
			// A null authMethod, as passed on the unauthenticated path, skips this block. Enabling
			// SASL with XOAUTH2 and disabling LOGIN and PLAIN leaves the token mechanism as the
			// only way to authenticate.
			if(Objects.nonNull(authMethod) && authMethod.isOAuth2()) {
				props.put("mail.smtp.sasl.enable", "true");
				props.put("mail.smtp.sasl.mechanisms", "XOAUTH2");
				props.put("mail.smtp.auth.login.disable", "true");
				props.put("mail.smtp.auth.plain.disable", "true");
			}
			// TLS and TLS 1.2 connect in plain text and upgrade with STARTTLS, and TLS 1.2 also
			// pins the protocol version; every other security type falls through to the
			// implicit-SSL socket factory below.
			SmtpSecurityType authType = SmtpSecurityType.fromCode(authTypeCode);
			// STARTTLS
			if(authType.isTls() || authType.isTls12()) {
				props.put("mail.smtp.starttls.enable","true");
				if(authType.isTls12()) {
					props.put("mail.smtp.ssl.protocols", "TLSv1.2");
				}
			} 
			//SSL
			else {
				// Implicit SSL wraps the socket in SSL from the first byte on the configured port,
				// instead of upgrading an existing connection.
				props.put("mail.smtp.socketFactory.port", port);
				props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			}
		}
		return props;
	}
	
	/**
	 * Unauthenticated path: only the host is read, and the Session has no Authenticator.
	 */
	private void sendMailNonSecure(String from, String to, String cc, String bcc, String subject, 
			String text, List<File> attachments, boolean returnReceipt) throws EmailException {
		String host = settingsEJB.getEmailSmtpHost(true);
		Properties props = getEmailProperties(null, null, host, null);
		Session session = Session.getInstance(props);
		sendMessage(session, host, from, to, cc, bcc, subject, text, attachments, returnReceipt, null, null);
	}
	
	/**
	 * The auth method, security type, host, port and credentials are read fresh from settings on
	 * every send. For OAuth2 the Session gets no Authenticator, because sendMessage passes the
	 * token directly to connect.
	 */
	private void sendMailSecure(String from, String to, String cc, String bcc, String subject, 
			String text, List<File> attachments, boolean returnReceipt) throws EmailException {
		final EmailAuthMethod authMethod = EmailAuthMethod.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.EMAIL_SMTP_AUTH_METHOD));
		final String authType = settingsEJB.getEmailSmtpType(true);
		final String host = settingsEJB.getEmailSmtpHost(true);
		final String port = settingsEJB.getEmailSmtpPort(true).toString();
		final String username = settingsEJB.getEmailSmtpUser(true);
		final String password = settingsEJB.getEmailSmtpPass(true);
		String accessToken = authMethod.isOAuth2() ? getOAuthAccessToken() : null;
		Properties props = getEmailProperties(authMethod, authType, host, port);
		Session session = authMethod.isOAuth2() ? Session.getInstance(props) : Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, password);
			}
        });
		sendMessage(session, host, from, to, cc, bcc, subject, text, attachments, returnReceipt, authMethod, accessToken);
	}
	
	/**
	 * The container-level InternalNRException is converted to EmailException with only its message
	 * kept, so callers of the send methods have a single exception type to handle.
	 */
	private String getOAuthAccessToken() throws EmailException {
		try {
			return externalApplicationEJB.getAccessTokenForExternalApplication(settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.EMAIL_SMTP_APPLICATION_ID));
		} catch (InternalNRException e) {
			throw new EmailException(e.getMessage());
		}
	}
	
	/**
	 * OAuth2 needs an explicit transport so that the From address can be the user and the token
	 * the password. Closing in finally releases the connection even when sending fails. The other
	 * branch uses Transport.send, which opens and closes its own connection using the Session's
	 * Authenticator.
	 */
	private void sendMessage(Session session, String host, String from, String to, String cc, String bcc,
			String subject, String text, List<File> attachments, boolean returnReceipt, EmailAuthMethod authMethod, String accessToken) throws EmailException {
		try {
			MimeMessage message = createMessage(session, from, to, cc, bcc, subject, text, attachments, returnReceipt);
			if(Objects.nonNull(authMethod) && authMethod.isOAuth2()) {
				SMTPTransport transport = (SMTPTransport) session.getTransport("smtp");
				try {
					transport.connect(host, from, accessToken);
					transport.sendMessage(message, message.getAllRecipients());
				} finally {
					transport.close();
				}
			} else {
				Transport.send(message);
			}
			// The log entry is written only after transmission succeeds; on failure the catch logs
			// the exception instead.
			Logger.log(new StringBuilder().append("Email from address ").append(from)
					.append(" has been successfully sent to address ").append(to).toString());
		} catch(MessagingException e) {
			Logger.log(e);
			throw new EmailException(e.getMessage());
		}
	}
	
	/**
	 * Builds a multipart message: the HTML text is always the first part, and each file follows as
	 * its own part named after the file. To, CC and BCC are comma-separated address strings parsed
	 * by InternetAddress.parse, and a blank CC or BCC is left unset.
	 */
	private MimeMessage createMessage(Session session, String from, String to, String cc, String bcc,
			String subject, String text, List<File> attachments, boolean returnReceipt) throws MessagingException {
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));					// sets the From field in the message header
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));	// sets the To field in message header
		if(!StringUtils.isBlank(cc)) { // sets the CC field in the message header
			message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));		
		}
		if(!StringUtils.isBlank(bcc)) { // sets the BCC field in the message header
			message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
		}
		message.setSubject(subject, "utf-8");							// sets the Subject field in the header
		if(returnReceipt) {
			// This header asks the recipient's mail client to send a read notification back to the
			// From address.
			message.setHeader("Disposition-Notification-To", from);
		}
		
		// body of the message
		BodyPart textBodyPart = new MimeBodyPart();
		textBodyPart.setContent(text, "text/html; charset=UTF-8");
		
		// attachments of the message
		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(textBodyPart);
		// A null or empty list yields a message with only the text part. FileDataSource reads each
		// file when the message is written out, so the files must still exist at send time.
		if(!Utils.isNullOrEmpty(attachments)) {
			for(File attachment : attachments) {
				BodyPart attachmentsBodyPart = new MimeBodyPart();
				DataSource dataSource = new FileDataSource(attachment);
				attachmentsBodyPart.setDataHandler(new DataHandler(dataSource));
				attachmentsBodyPart.setFileName(attachment.getName());
				multipart.addBodyPart(attachmentsBodyPart);
			}			
		}
		// set the content of a message
		message.setContent(multipart);
		return message;
	}
	
	/**
	 * Semicolons are turned into commas so that callers may use either separator. Each To batch is
	 * sent as its own message with the same CC and BCC, so CC and BCC addresses get one copy per
	 * batch. An exception on one batch stops the loop, and batches already sent stay sent.
	 */
	@Override
	public void sendEmail(String from, String to, String cc, String bcc, String subject, 
			String text, List<File> attachments, boolean returnReceipt) throws EmailException {
		boolean isEmailSmtpAuth = settingsEJB.isEmailSmtpAuth(true);
		List<String> recipientEmailsInGroups = getRecipientEmailsInGroupsBasedOnMaxSetting(to);
		String ccParsed = StringUtils.emptyIfNull(cc).replaceAll(";", ",");
		String bccParsed = StringUtils.emptyIfNull(bcc).replaceAll(";", ",");
		for(String recipientEmailGroup : recipientEmailsInGroups) {
			if(isEmailSmtpAuth) {
				sendMailSecure(from, recipientEmailGroup, ccParsed, bccParsed, subject, text, attachments, returnReceipt);
			} else {
				sendMailNonSecure(from, recipientEmailGroup, ccParsed, bccParsed, subject, text, attachments, returnReceipt);
			}
		}
	}
	
	/**
	 * Groups the To addresses into comma-joined strings of at most the configured maximum. For
	 * "a;b;c;d;e" with a maximum of 2: at i=1 "a," is appended; at i=2 "b" is appended and, since
	 * 2%2==0, "a,b" is flushed; "c,d" follows the same way; at i=5 "e" is appended and flushed
	 * because i equals the length. The result is ["a,b","c,d","e"].
	 */
	private List<String> getRecipientEmailsInGroupsBasedOnMaxSetting(String to) {
		int maxRecipientsInOneEmail = settingsEJB.getMaxRecipientsInOneEmail(true);
		String[] recipients = StringUtils.emptyIfNull(to).replaceAll(";", ",").split(",");
		List<String> recipientGroupedEmails = new ArrayList<>();
		StringBuilder sb = new StringBuilder(maxRecipientsInOneEmail);
		
		int i = 1;
		while(i <= recipients.length) {
			sb.append(recipients[i-1].trim());
			// No comma goes after the last address of a group, or after the last address overall.
			if(i % maxRecipientsInOneEmail != 0 && i < recipients.length) {
				sb.append(",");
			}
			if(i % maxRecipientsInOneEmail == 0 || i == recipients.length) {
				recipientGroupedEmails.add(new String(sb.toString()));
				sb.setLength(0);
			}
			i++;
		}
		return recipientGroupedEmails;
	}
}
