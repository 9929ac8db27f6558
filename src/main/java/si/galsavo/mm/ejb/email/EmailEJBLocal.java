/*
 * Local business interface that other beans use to build SMTP session properties and to send an
 * email whose To list the implementation splits into batches.
 */
package si.galsavo.mm.ejb.email;

import java.io.File;
import java.util.List;
import java.util.Properties;

import javax.ejb.Local;

import si.galsavo.mm.enums.EmailAuthMethod;
import si.galsavo.mm.exceptions.EmailException;

@Local
public interface EmailEJBLocal {

	Properties getEmailProperties(EmailAuthMethod authMethod, String authTypeCode, String host, String port);

	void sendEmail(String from, String to, String cc, String bcc, String subject, 
			String text, List<File> attachments, boolean returnReceipt) throws EmailException;

}
