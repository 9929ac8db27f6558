/*
 * Issues six-digit telephone verification codes and later checks them. Creating a code builds a
 * VerificationCode and sends its digits as the body of an SMS through the SMS bean. It then stamps
 * the code with the database clock and persists it along with the SMS id. Checking looks for a
 * stored row with the same number and code created in the last five minutes of that same database
 * clock, so the creation time and the cutoff come from one time source.
 */
package si.galsavo.mm.ejb.util;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sms.SmsEJBLocal;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VerificationCode;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class VerificationCodeEJB implements VerificationCodeEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SmsEJBLocal smsEJB;
	
	@Override
	public void createAndSendTelephoneVerificationCode(MarinaProxy marinaProxy, String telephoneNumber) {
		VerificationCode verificationCode = new VerificationCode();
		verificationCode.setTelephoneNumber(telephoneNumber);
		verificationCode.setCode(createRandomVerificationCode());
		// The SMS is sent before the code row is inserted, so the SMS id can be stored on the
		// code.
		Sms sms = createAndSendSmsMessageForVerificationCode(marinaProxy, verificationCode);
		if(Objects.nonNull(sms)) {
			verificationCode.setIdSms(sms.getId());
		}
		insertVerificationCode(marinaProxy, verificationCode);
	}
	
	private String createRandomVerificationCode() {
		// SecureRandom makes the digits hard to predict. The %06d format left-pads with zeros,
		// e.g. 4217 becomes "004217", so the code always has six characters.
		SecureRandom random = new SecureRandom();
		int number = random.nextInt(999999);
		return String.format("%06d", number);
	}
	
	private Sms createAndSendSmsMessageForVerificationCode(MarinaProxy marinaProxy, VerificationCode verificationCode) {
		Sms sms = new Sms();
		sms.setReceiver(verificationCode.getTelephoneNumber());
		sms.setContent(verificationCode.getCode());
		smsEJB.checkInsertAndSendSmsMessages(marinaProxy, Arrays.asList(sms), false);
		return sms;
	}
	
	private void insertVerificationCode(MarinaProxy marinaProxy, VerificationCode verificationCode) {
		// The database clock is used instead of the JVM clock, so this timestamp matches the
		// cutoff computed in getLatestVerificationCodeByTelephoneNumberAndCode.
		verificationCode.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, verificationCode);
	}
	
	@Override
	public boolean checkTelephoneVerificationCode(String telephoneNumber, String codeToCheck) {
		VerificationCode verificationCode = getLatestVerificationCodeByTelephoneNumberAndCode(telephoneNumber, codeToCheck);
		// Any row found counts as a successful check.
		return Objects.nonNull(verificationCode);
	}
	
	private VerificationCode getLatestVerificationCodeByTelephoneNumberAndCode(String telephoneNumber, String code) {
		// Five-minute validity window on the database clock; a code stamped at 10:00 still matches
		// a check made at 10:04.
		LocalDateTime dateCreatedFrom = utilsEJB.getCurrentDBLocalDateTime().minusMinutes(5);
		TypedQuery<VerificationCode> query = em.createNamedQuery("VerificationCode.getAllByTelephoneNumberAndCodeAndDateCreatedFrom", VerificationCode.class);
		query.setParameter("telephoneNumber", telephoneNumber);
		query.setParameter("code", code);
		query.setParameter("dateCreatedFrom", dateCreatedFrom);
		return QueryUtils.getFirstResultOrNull(query);
	}

}
