/*
 * Manages portal login credentials for owner records: login checks, lockout after failed attempts,
 * salted-hash passwords, temporary six-digit passwords that expire, username and password rules
 * taken from settings, and tokens for account activation, password reset and remembered logins. A
 * login runs three steps in order: username lookup (which also rejects locked accounts), hash
 * comparison (which counts failures), and the activity check. A successful login then clears the
 * failure counter. Some methods persist their changes themselves through em.merge or the KupciEJB
 * update and insert calls. Others only change the entity they are given and leave saving to the
 * caller.
 */
package si.galsavo.mm.ejb.kupci;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.sms.SmsTemplateEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.TempKupci;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerCredentialEJB implements OwnerCredentialEJBLocal {

	/**
	 * One static generator is shared by every bean instance and is used only for temporary
	 * passwords.
	 */
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	@PersistenceContext	private EntityManager em;
	
	@EJB private ActEJBLocal actEJB;
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private KupciEJBLocal kupciEJB;
	@EJB private ApplicationEJBLocal applicationEJB;
	@EJB private EmailEJBLocal emailEJB;
	@EJB private SifrantiEJBLocal sifrantiEJB;
	@EJB private OwnerTempEJBLocal ownerTempEJB;
	@EJB private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB private SmsTemplateEJBLocal smsTemplateEJB;
	

	@Override
	public List<String> buildPasswordPolicy(MarinaProxy marinaProxy, boolean registrationProcess) {
		List<String> policyList = new ArrayList<>();
		if(!registrationProcess){
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_BE_DIFFERENT_FROM_ORIGINAL"));
		}
		policyList.add(marinaProxy.getTranslation("PASSWORDS_MUST_MATCH"));
		policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_NOT_CONTAIN_SPACES"));
		policyList.add(marinaProxy.getTranslation("PASSWORD_TOO_SHORT", settingsEJB.getPassMinLength(false).toString()));
		if(settingsEJB.isPassMandatoryNumber(false)){
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_NUMBER"));
		}
		if(settingsEJB.isPassMandatoryUcLetter(false)){
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_UPPERCASE_LETTER"));
		}
		if(settingsEJB.isPassMandatoryLcLetter(false)){
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_LOWERCASE_LETTER"));
		}
		if(settingsEJB.isPassMandatorySigns(false)){
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_SPECIAL_CHAR", StringUtils.getAllSpecialChars()));
		}
		return policyList;
    }
	
	@Override
	public Kupci login(MarinaProxy marinaProxy, String uporabniskoIme, String geslo)
			throws LoginException {
		if(!StringUtils.isBlank(uporabniskoIme) && !StringUtils.isBlank(geslo)){
			Kupci kupci = checkUserNameInDatabase(marinaProxy, uporabniskoIme);
			checkPasswordInDatabase(marinaProxy, kupci, geslo);
			checkKupciActivity(marinaProxy, kupci);
			if(NumberUtils.zeroIfNull(kupci.getGesloNapake()).intValue() > 0){
				kupci.setGesloNapake(0);
			}
			return kupci;
		} else{
			throw new LoginException(marinaProxy.getTranslation("INSERT_USERNAME_AND_PASSWORD"));
		}
	}
	@Override
	public Kupci checkUserNameInDatabase(MarinaProxy marinaProxy, String uporabniskoIme) throws LoginException {
		Kupci kupci;
		if(settingsEJB.isUsernameCaseSensitive(false)){
			kupci = kupciEJB.getByUporabniskoIme(uporabniskoIme);
		}else{
			kupci = kupciEJB.getByUporabniskoImeCS(StringUtils.toUpperCase(marinaProxy.getLocale(), uporabniskoIme));
		}
		if(kupci == null){
			throw new LoginException(marinaProxy.getTranslation("WRONG_USERNAME_OR_PASSWORD"));
		}
		checkKupciFailedLoginAttempts(marinaProxy, kupci);
		return kupci;
	}
	
	/**
	 * The account counts as locked once failures reach the limit. For example, with a limit of 5,
	 * a counter of 4 passes and a counter of 5 throws. A null counter counts as 0.
	 */
	private void checkKupciFailedLoginAttempts(MarinaProxy marinaProxy, Kupci kupci) throws LoginException{
		if(NumberUtils.zeroIfNull(kupci.getGesloNapake()).intValue() >= settingsEJB.getPortalMaxInvalidLoginAttempts(false)){
			throw new LoginException(new StringBuilder(String.valueOf(marinaProxy.getTranslation("ACCOUNT_LOCKED_DUE_TO_INVALID_LOGIN_ATTEMPTS")))
							.append("<br />").append(marinaProxy.getTranslation("PLEASE_CONTACT_YOUR_MARINA")).toString());
		}
	}
	
	@Override
	public void checkKupciActivity(MarinaProxy marinaProxy, Kupci kupci) throws LoginException{
		if(!isOwnerActiveForLogin(kupci)){
			throw new LoginException(marinaProxy.getTranslation("USER_IS_NOT_ACTIVE"));
		}
	}

	/**
	 * Both flags must be true: the act string read as an English boolean and the aktiven integer.
	 * A null entity yields false, so callers can pass a failed lookup straight in.
	 */
	private boolean isOwnerActiveForLogin(Kupci kupci){
		if(kupci != null && StringUtils.getBoolFromEngStr(kupci.getAct()) && 
				NumberUtils.getBoolFromInteger(kupci.getAktiven())){
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void checkPasswordInDatabase(MarinaProxy marinaProxy, Kupci kupci, String geslo) throws LoginException {
		String passToCompare = "";
		try {
			passToCompare = SecurityUtils.generateHashFromSaltAndPassword(StringUtils.emptyIfNull(kupci.getSol()), geslo);
		} catch (NoSuchAlgorithmException e) {
			throw new LoginException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		if(!passToCompare.equals(StringUtils.emptyIfNull(kupci.getGesloHash()))){
			kupci.setGesloNapake(NumberUtils.zeroIfNull(kupci.getGesloNapake()) + 1);
			actEJB.writeLoginEvent(ActSfact.WRONG_LOGIN, ActSfapp.MARINA_MASTER_PORTAL, kupci.getUporabniskoIme());
			throw new LoginException(marinaProxy.getTranslation("WRONG_USERNAME_OR_PASSWORD"));
		}
	}
	
	@Override
	public boolean checkKupecHaveInternetPasswordSet(MarinaProxy marinaProxy, Kupci kupec) throws LoginException {
		if(Objects.isNull(kupec)){
			return false;
		}
		if(StringUtils.isBlank(kupec.getGesloHash()) || StringUtils.isBlank(kupec.getSol())){
			return false;
		}
		return true;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public boolean createTemporaryPasswordForKupec(MarinaProxy marinaProxy, Kupci kupec) {
		if(Objects.isNull(kupec)){
			return false;
		}
		kupec.setGeslo(createTemporaryCustomerPassword());
		kupec.setGesloNapake(0);
		kupec.setDatumSpremembe(DateUtils.convertLocalDateTimeToDate(utilsEJB.getCurrentDBLocalDateTime()));
		em.merge(kupec);
		return true;
	}
	
	@Override
	public void sendTemporaryPasswordEmailToKupec(MarinaProxy marinaProxy, Long idKupca) {
		emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_SEND_TEMPORARY_PASSWORD_EMAIL.getCode(), idKupca);
		smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy, 
				NnsmsTemplateType.SmsTemplateType.PORTAL_SEND_TEMPORARY_PASSWORD.getCode(), idKupca);
	}
	
	@Override
	public boolean checkIfTemporaryPasswordForKupecIsValid(MarinaProxy marinaProxy, String email, String password) {
		if (Objects.isNull(email) || Objects.isNull(password)) {
			return false;
		}
		Kupci kupec = null;
		try {
			kupec = checkUserNameInDatabase(marinaProxy, email);
		} catch (Exception e) {
			return false;
		}
		if(Objects.isNull(kupec)) {
			return false;
		}
		if(!password.equals(kupec.getGeslo())) {
			kupec.setGesloNapake(NumberUtils.zeroIfNull(kupec.getGesloNapake()) + 1);
			em.merge(kupec);
			return false;
		}
		if(!isTempPasswordExpired(kupec)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Expiry is the change date plus the configured minutes, with 60 as the fallback. Example: a
	 * change at 10:00 with a setting of 30 gives 10:30. At exactly 10:30 isBefore is false, so the
	 * password is still valid. At 10:31 it has expired, geslo is set to null and merged, and any
	 * later comparison fails.
	 */
	private boolean isTempPasswordExpired(Kupci kupec) {
		Integer tempPasswordExpires = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.TEMP_PASSWORD_EXPIRES);
		if(Objects.isNull(tempPasswordExpires)) {
			// default validity in minutes
			tempPasswordExpires = 60;
		}
		LocalDateTime expirationTime = DateUtils.convertDateToLocalDateTime(kupec.getDatumSpremembe()).plusMinutes(tempPasswordExpires);
		boolean isExpired = expirationTime.isBefore(utilsEJB.getCurrentDBLocalDateTime());
		if(isExpired) {
			kupec.setGeslo(null);
			em.merge(kupec);
		}
		return isExpired;
	}

	@Override
	public boolean savePasswordForKupec(MarinaProxy marinaProxy, Kupci kupec, String newPassword) {
		if (Objects.isNull(kupec) || Objects.isNull(newPassword)) {
			return false;
		}
		try {
			generateHashedPasswordForKupci(marinaProxy, kupec, newPassword);
			kupec.setGeslo(null);
			em.merge(kupec);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}

	/**
	 * The result is stored in geslo by createTemporaryPasswordForKupec and later compared as a
	 * plain string. nextInt(900000) gives 0 to 899999, so adding 100000 keeps every value at
	 * exactly six digits.
	 */
	public String createTemporaryCustomerPassword() {
		// six-digit number from 100000 to 999999
		int randomNum = SECURE_RANDOM.nextInt(900000) + 100000;
		return new Long(randomNum).toString();
	}

	@Override
	public void validateInputOnPasswordChange(MarinaProxy marinaProxy, String currentPass, 
			String newPass, String repeatedNewPass) throws CheckException {
		if(StringUtils.isBlank(currentPass) || StringUtils.isBlank(newPass) || StringUtils.isBlank(repeatedNewPass)){
			throw new CheckException(marinaProxy.getTranslation("INPUT_REQUIRED_ON_ALL_FIELDS"));
		}
		if(currentPass.equals(newPass)){
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_BE_DIFFERENT_FROM_ORIGINAL"));
		}
		if(!newPass.equals(repeatedNewPass)){
			throw new CheckException(marinaProxy.getTranslation("PASSWORDS_MUST_MATCH"));
		}
		validatePasswordInputFromDB(marinaProxy, newPass);
	}
	
	@Override
	public void validateInputOnNewPassword(MarinaProxy marinaProxy, String newPass, String repeatedNewPass) throws CheckException {
		if(StringUtils.isBlank(newPass) || StringUtils.isBlank(repeatedNewPass)){
			throw new CheckException(marinaProxy.getTranslation("INPUT_REQUIRED_ON_ALL_FIELDS"));
		}
		if(!newPass.equals(repeatedNewPass)){
			throw new CheckException(marinaProxy.getTranslation("PASSWORDS_MUST_MATCH"));
		}
	}

	@Override
	public void validatePasswordInputFromDB(MarinaProxy marinaProxy, String password) throws CheckException {
		Integer minPassLength = settingsEJB.getPassMinLength(false);
		if(password.length() < minPassLength){
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_TOO_SHORT", minPassLength.toString()));
		}
		if(settingsEJB.isPassMandatoryNumber(false) && !StringUtils.containsDigit(password)){
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_NUMBER"));
		}
		if(settingsEJB.isPassMandatoryUcLetter(false) && !StringUtils.containsUpperCaseLetter(password)){
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_UPPERCASE_LETTER"));
		}
		if(settingsEJB.isPassMandatoryLcLetter(false) && !StringUtils.containsLowerCaseLetter(password)){
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_LOWERCASE_LETTER"));
		}
		if(settingsEJB.isPassMandatorySigns(false) && !StringUtils.containsSpecialChar(password)){
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_SPECIAL_CHAR", 
					StringUtils.getAllSpecialChars()));
		}
	}

	@Override
	public void generateHashedPasswordForKupci(MarinaProxy marinaProxy, Kupci kupci, String newPass) throws InternalException {
		if(!StringUtils.isBlank(newPass)){
			String salt = SecurityUtils.generateRandomSalt();
			String hashedPassword = null;
			try {
				hashedPassword = SecurityUtils.generateHashFromSaltAndPassword(salt, newPass);
			} catch (NoSuchAlgorithmException e) {
				Logger.log(e);
				throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
			}
			kupci.setSol(salt);
			kupci.setGesloHash(hashedPassword);
			kupci.setGesloNapake(0);
		}
	}
	
	@Override
	public void setNewTokenForOwner(MarinaProxy marinaProxy, Kupci kupci) throws InternalException {
		String token = SecurityUtils.generateRandomSalt();
		kupci.setToken(token);
		kupciEJB.updateKupci(marinaProxy, kupci);
	}
	
	@Override
	public void setTokenAndSendResetPasswordEmail(MarinaProxy marinaProxy, Kupci kupci, String emailTo) throws InternalException {
		setNewTokenForOwner(marinaProxy, kupci);
		emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, 
				EmailTemplateType.PORTAL_USER_FORGOT_PASSWORD.getCode(), kupci.getId());
	}

	@Override
	public String getDefaultUsernameForOwner(Kupci owner) {
		if(owner == null){
			return null;
		}
		String[] defaultOwnerUsernameFields = settingsEJB.getOwnerDefaultUsernameFields(false);
		if(Utils.isNullOrEmpty(defaultOwnerUsernameFields)){
			return null;
		}
		StringBuilder usernameBuilder = new StringBuilder();
		for (String defaultOwnerUsernameField : defaultOwnerUsernameFields) {
			String defaultOwnerUsernameFieldCamelCase =
					StringUtils.convertUnderscoreSeparatedStringToCamelCase(defaultOwnerUsernameField);
			Object fieldValue = getFieldValueFromOwnerObjectByFieldName(owner, defaultOwnerUsernameFieldCamelCase);
			if(fieldValue != null){
				usernameBuilder.append(fieldValue);
			}
		}
		return usernameBuilder.toString();
	}
	
	private Object getFieldValueFromOwnerObjectByFieldName(Kupci owner, String fieldName){
		Object fieldValue = Utils.getPropertyValueFromObject(owner, fieldName);
		if(Objects.nonNull(fieldValue) && StringUtils.areTrimmedStrEql(fieldName, "email")){
			String emails = (String)fieldValue;
			if(emails.contains(",")){
				return emails.substring(0, emails.indexOf(","));
			}else if(emails.contains(";")){
				return emails.substring(0, emails.indexOf(";"));
			}
			return emails;
		}
		return fieldValue;
	}
	
	
	@Override
	public void checkUsername(MarinaProxy marinaProxy, String username) throws CheckException {
		Integer ownerMinUsernameLength = settingsEJB.getOwnerMinUsernameLength(false);
		if(StringUtils.isBlank(username)){
			throw new CheckException(marinaProxy.getTranslation(
				"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("USERNAME_NS")));
		}
		if(username.length() < ownerMinUsernameLength){
			throw new CheckException(marinaProxy.getTranslation(
				"VALUE_TOO_SHORT", marinaProxy.getTranslation("USERNAME_NS"), String.valueOf(ownerMinUsernameLength)));
		}
		if(StringUtils.containsSpace(username)){
			throw new CheckException(marinaProxy.getTranslation(
				"VALUE_MUST_NOT_CONTAIN_SPACES", marinaProxy.getTranslation("USERNAME_NS")));
		}
		Kupci kupci = kupciEJB.getByUporabniskoImeAndSettings(username);
		if(kupci != null){
			throw new CheckException(marinaProxy.getTranslation("USER_WITH_SPECIFIED_USERNAME_ALREADY_EXISTS"));
		}
	}
	
	@Override
	public void insertAnonymousOwnerCreatePasswordAndSendEmailConfirmationEmail(MarinaProxy marinaProxy, 
				Kupci kupec) throws IrmException {
		kupec.setAktiven(0);
		kupec.setToken(SecurityUtils.generateRandomSalt());
		kupciEJB.insertKupci(marinaProxy, kupec);
		generateHashedPasswordForKupci(marinaProxy, kupec, kupec.getPassword());
		emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, 
				EmailTemplateType.PORTAL_USER_SIGN_UP.getCode(), kupec.getId());
	}
	
	@Override
	public void activateOwnerFromToken(MarinaProxy marinaProxy, String token) throws CheckException {
		Kupci kupec = kupciEJB.getByToken(marinaProxy, token);
		kupec.setAktiven(1);
		kupec.setToken(null);
		kupciEJB.updateKupci(marinaProxy, kupec);
	}
	
	@Override
	public void createNewUsernameAndPasswordForOwnersFromTempData(MarinaProxy marinaProxy) throws InternalException {
		List<TempKupci> tempKupciList = ownerTempEJB.getAllTempKupci();
		for (TempKupci tempKupci : tempKupciList) {
			if(tempKupci.getIdKupca() == null || tempKupci.getUsername() == null || tempKupci.getPassword() == null){
				continue;
			}
			Kupci kupec = utilsEJB.findEntity(Kupci.class, tempKupci.getIdKupca());
			if(kupec == null){
				continue;
			}
			kupec.setUporabniskoIme(tempKupci.getUsername());
			generateHashedPasswordForKupci(marinaProxy, kupec, tempKupci.getPassword());
		}
	}
	
	@Override
	public Kupci checkLoginTokenValidityForUsername(String username, String loginToken) {
		Kupci kupci = kupciEJB.getByUporabniskoImeAndSettings(username);
		if(isOwnerActiveForLogin(kupci) && StringUtils.areTrimmedStrEql(loginToken, kupci.getLoginToken())){
			return kupci;
		}
		return null;
	}

	@Override
	public String generateNewLoginTokenForOwner(Kupci kupci) {
		if(Objects.isNull(kupci)){
			return null;
		}
		String token = SecurityUtils.generateRandomSalt();
		kupci.setLoginToken(token);
		em.merge(kupci);
		return token;
	}

	@Override
	public void deleteLoginTokenForOwner(Kupci kupci) {
		if(Objects.isNull(kupci)){
			return;
		}
		kupci.setLoginToken(null);
		em.merge(kupci);
	}
	
	@Override
	public void checkLoginTokenOnOwnerChange(Long idKupca, Kupci kupci) {
		if (idKupca == null) {
			return;
		}
		Kupci kupciBeforeChange = utilsEJB.findEntity(Kupci.class, idKupca);
		if(!StringUtils.areTrimmedStrEql(kupciBeforeChange.getUporabniskoIme(), kupci.getUporabniskoIme()) ||
				!StringUtils.areTrimmedStrEql(kupciBeforeChange.getGesloHash(), kupci.getGesloHash())){
			kupci.setLoginToken(null);
		}
	}

}
