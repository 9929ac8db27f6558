/*
 * Handles user credentials for login and password management. Login checks that the user exists,
 * is active and is not locked, compares a salted hash of the password with the stored hash, then
 * clears the lock counter and writes a login event. Passwords are stored in two layers: an
 * old-algorithm encoding of username and password (upper-cased unless the user's case-sensitive
 * flag is set), then a salted hash of that encoding. A password change validates the new input
 * against settings-driven rules, verifies the old password, rebuilds both layers, adds a history
 * row and clears the login token. Lock checks and password-reuse checks only apply when the PCI
 * password management setting is on.
 */
package si.galsavo.mm.ejb.user;

import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.NuserHistory;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.util.HaveIBeenPwned;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class UserCredentialEJB implements UserCredentialEJBLocal {

	/**
	 * Container-managed persistence context; entities found through it are merged explicitly by
	 * most methods here.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * Order matters: checkUserOnLogin throws for a missing user, so checkPassword never gets a
	 * null entity, and the lock counter is reset only after the password matched. This method does
	 * not raise the counter on failure; increaseUsersIlegalPasswordLockingCounter does that. With
	 * isPasswordAlreadyHashed true, the caller passes the final stored-format hash and the hashing
	 * steps are skipped.
	 */
	@Override
	public Nuser login(MarinaProxy marinaProxy, String username, String password,
			boolean isPasswordAlreadyHashed) throws LoginException {
		if(StringUtils.isBlank(username) || StringUtils.isBlank(password)) {
			throw new LoginException(marinaProxy.getTranslation("INSERT_USERNAME_AND_PASSWORD"));
		}

		Nuser user = getUserByUsername(username);
		checkUserOnLogin(marinaProxy, user);
		checkPassword(marinaProxy, user, username, password, isPasswordAlreadyHashed);
		resetUsersLockCount(marinaProxy, user);
		
		actEJB.writeLoginEvent(ActSfact.LOGIN, ActSfapp.MARINA_MASTER, user.getNuser());
		return user;
	}

	/**
	 * A null username becomes an empty string before upper-casing, so this lookup does not throw
	 * on null input.
	 */
	private Nuser getUserByUsername(String username) {
		//username is inserted by user, thus must be checked in upperCase
		return utilsEJB.findEntity(Nuser.class, StringUtils.emptyIfNull(username).toUpperCase());
	}
	
	/**
	 * Missing and inactive users get the same generic message as a wrong password and a
	 * WRONG_LOGIN event without a user. A locked user gets the distinct USER_LOCKED message and no
	 * event.
	 */
	private void checkUserOnLogin(MarinaProxy marinaProxy, Nuser user) throws LoginException {
		if(Objects.isNull(user) || !StringUtils.getBoolFromEngStr(user.getAkt())) {
			actEJB.writeLoginEvent(ActSfact.WRONG_LOGIN, ActSfapp.MARINA_MASTER, null);
			throw new LoginException(marinaProxy.getTranslation("WRONG_USERNAME_OR_PASSWORD"));
		}
		
		if(isUserLocked(user)) {
			throw new LoginException(marinaProxy.getTranslation("USER_LOCKED"));
		}
	}

	/**
	 * Folds the plain password to upper case unless the user's flag is set, so for a user without
	 * the flag "Secret1" and "SECRET1" both become "SECRET1".
	 */
	@Override
	public String getPassword(Nuser user, String password) {
		return StringUtils.getBoolFromEngStr(user.getPasswordCaseSensitive()) ? password : password.toUpperCase();
	}
	
	/**
	 * Rebuilds the stored form from plain text: the old-algorithm encoding of the upper-cased
	 * username and the case-adjusted password, then a hash of that encoding with the user's salt.
	 * A missing salgorithm maps to a generic internal-error message.
	 */
	@Override
	public void checkPassword(MarinaProxy marinaProxy, Nuser nuser, String username,
			String password, boolean isPasswordAlreadyHashed) throws LoginException {
		if(!isPasswordAlreadyHashed) {
			try {
				String passEncWithOldAlgorithm = SecurityUtils.encryptPasswordWithOldAlgorithm(username.toUpperCase(), getPassword(nuser, password));
				password = SecurityUtils.generateHashFromSaltAndPassword(StringUtils.emptyIfNull(nuser.getSol()), passEncWithOldAlgorithm);
			} catch (NoSuchAlgorithmException e) {
				throw new LoginException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
			}
		}
		
		// A mismatch writes WRONG_LOGIN without a user and reuses the unknown-user message.
		if(!password.equals(StringUtils.emptyIfNull(nuser.getGesloHash()))) {
			actEJB.writeLoginEvent(ActSfact.WRONG_LOGIN, ActSfapp.MARINA_MASTER, null);
			throw new LoginException(marinaProxy.getTranslation("WRONG_USERNAME_OR_PASSWORD"));
		}
	}
	
	/**
	 * Migrates users that only have an old-format password: each user's old-format value becomes
	 * the input to a new salted hash, so later logins through checkPassword match. A failure for
	 * one user does not stop the loop.
	 */
	@Override
	public void setNewPasswordForNusersWithOnlyOldPassword() {
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAllWithOnlyOldPassword", Nuser.class);
		List<Nuser> usersWithOnlyOldPassword = query.getResultList();
		for (Nuser nuser : usersWithOnlyOldPassword) {
			try {
				generateHashedPasswordForNuser(new MarinaProxy("INFO", ActSfapp.MARINA_MASTER), nuser, nuser.getPassword());
			} catch (InternalException e) {
			}
		}
	}

	/**
	 * Callers in this class pass the old-algorithm encoding here, the same value checkPassword
	 * hashes, not the plain text. A null user or blank input returns without change. Otherwise it
	 * sets a new salt and hash, stamps the change date from the database date, clears the lock
	 * counter and the must-change flag, and adds a history row; it does not merge the user itself.
	 */
	@Override
	public void generateHashedPasswordForNuser(MarinaProxy marinaProxy, Nuser nuser, String password) throws InternalException {
		if(Objects.isNull(nuser) || StringUtils.isBlank(password)) { return; }
		
		// A new salt on every call gives the same password a different hash each time it is set.
		String salt = SecurityUtils.generateRandomSalt();
		String hashedPassword = null;
		try {
			hashedPassword = SecurityUtils.generateHashFromSaltAndPassword(salt, password);
		} catch (NoSuchAlgorithmException e) {
			Logger.log(e);
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		nuser.setSol(salt);
		nuser.setGesloHash(hashedPassword);
		nuser.setPasswordChanged(utilsEJB.getCurrentDBLocalDate());
		nuser.setLockCount(0L);
		nuser.setChangePassword(YesNoKey.NO.engVal());
		
		addPasswordChangeToHistory(nuser.getNuser(), password, salt, hashedPassword);
	}
	
	/**
	 * History rows keep the old-format password beside salt and hash, because
	 * checkIfLastPasswordsAreTheSame compares against that old-format value; the salted hashes
	 * differ per row and cannot be compared.
	 */
	public void addPasswordChangeToHistory(String nUser, String password, String salt, String hash) {
		NuserHistory userHistory = new NuserHistory();
		userHistory.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
		userHistory.setGesloHash(hash);
		userHistory.setSol(salt);
		userHistory.setNuser(nUser);
		userHistory.setPassword(password);
		em.persist(userHistory);
	}

	/**
	 * Re-hashes the user's current old-format password with a new salt; returns false only when
	 * hashing fails.
	 */
	@Override
	public boolean setNewPasswordForUser(MarinaProxy marinaProxy, String user) {
		Nuser nuser = em.find(Nuser.class, user);
		try {
			generateHashedPasswordForNuser(marinaProxy, nuser, nuser.getPassword());
		} catch (InternalException e) {
			return false;
		} 
		return true;
	}
	
	/**
	 * This global setting decides how new passwords are case-folded in changePassword.
	 */
	@Override
	public boolean isPasswordCaseSensitive() {
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USER_PASS_CASE_SENSITIVE, false);
	}
	
	/**
	 * Gates lock checks, the string-keyed expiry check, checkIfPasswordIsValid and the
	 * password-reuse check.
	 */
	@Override
	public boolean isPciCompliantPasswordManagementEnabled() {
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USER_PCI_PASS_MANAGEMENT, false);
	}

	/**
	 * Looks up the name as given, without the upper-casing that login applies.
	 */
	@Override
	public boolean checkIfUserIsLocked(MarinaProxy marinaProxy, String nUser) {
		Nuser user = utilsEJB.findEntity(Nuser.class, nUser);
		return isUserLocked(user);
	}

	/**
	 * Locked means three or more recorded failures, with a null counter read as zero: a counter of
	 * 2 is unlocked, 3 is locked. When PCI management is off this returns false whatever the
	 * counter holds.
	 */
	private boolean isUserLocked(Nuser nuser) {
		if(!isPciCompliantPasswordManagementEnabled()) { return false; }
		
		if(Objects.nonNull(nuser) && NumberUtils.zeroIfNull(nuser.getLockCount()) >= 3L) {
			return true;
		}
		return false;
	}
	
	/**
	 * Validates against the proxy's own user, and does nothing when PCI management is off.
	 */
	@Override
	public void checkIfPasswordIsValid(MarinaProxy marinaProxy, String password) throws CheckException {
		if(!isPciCompliantPasswordManagementEnabled()) { return; }
		
		validatePasswordInputFromDB(marinaProxy, marinaProxy.getNuser(), password);
	}
	
	/**
	 * Unlike the Nuser overload, this returns false outright when PCI management is off, and
	 * throws for an unknown user.
	 */
	@Override
	public boolean checkIfPasswordExpired(MarinaProxy marinaProxy, String user) throws InternalException {
		if(!isPciCompliantPasswordManagementEnabled()) { return false; }
		
		Nuser nuser = utilsEJB.findEntity(Nuser.class, user);
		if(Objects.isNull(nuser)) {
			throw new InternalException("Internal exception: user " + user + " does not exists!");
		}
		return checkIfPasswordExpired(marinaProxy, nuser);
	}

	/**
	 * A null or zero day count disables expiry. A user with no change date gets today stored and
	 * is not expired on this call, which starts the period. Otherwise expired means change date
	 * plus days is strictly before the database date: a change on day 10 with 30 days gives day
	 * 40, so it counts as expired from day 41.
	 */
	@Override
	public boolean checkIfPasswordExpired(MarinaProxy marinaProxy, Nuser user) {
		boolean expired = false;
		Integer expireDays = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.USER_PASS_EXPIRED_DAYS, true);
		if(NumberUtils.isNotEmptyOrZero(expireDays)) {
			if(Objects.isNull(user.getPasswordChanged())) {
				user.setPasswordChanged(LocalDate.now());
				em.merge(user);
			}else {
				LocalDate dateExpire = user.getPasswordChanged().plusDays(expireDays.longValue());
				expired = dateExpire.isBefore(utilsEJB.getCurrentDBLocalDate());
			}
		}
		return expired;
	}
	
	/**
	 * Throws InternalException for an unknown user instead of returning false.
	 */
	@Override
	public boolean checkIfUserMustChangePassword(MarinaProxy marinaProxy, String user)
			throws InternalException {
		Nuser nuser = em.find(Nuser.class, user);
		if(Objects.isNull(nuser)) {
			throw new InternalException("Internal error: username " + user + " does not exists!");
		}
		
		return checkIfUserMustChangePassword(marinaProxy, nuser);
	}
	
	/**
	 * True only when the user's change-password flag reads as true; a null user gives false.
	 */
	@Override
	public boolean checkIfUserMustChangePassword(MarinaProxy marinaProxy, Nuser nuser) {
		if(Objects.nonNull(nuser) && StringUtils.getBoolFromEngStr(nuser.getChangePassword())) {
			return true;
		}
		return false;
	}

	/**
	 * Upper-cases the name as login does, so it counts against the same user a failed login named;
	 * unknown names are ignored. Each call adds one, so the third call reaches the lock threshold
	 * used by isUserLocked.
	 */
	@Override
	public void increaseUsersIlegalPasswordLockingCounter(MarinaProxy marinaProxy, String nUser) {
		Nuser user = utilsEJB.findEntity(Nuser.class, StringUtils.emptyIfNull(nUser).toUpperCase());
		if(Objects.isNull(user)) { return; }
		
		user.setLockCount(NumberUtils.zeroIfNull(user.getLockCount()) + 1L);
		em.merge(user);
	}
	
	/**
	 * Returns false for an unknown user, true once the counter is set to zero.
	 */
	@Override
	public boolean resetUsersLockCount(MarinaProxy marinaProxy, String username) {
		Nuser user = utilsEJB.findEntity(Nuser.class, username);
		if(Objects.isNull(user)) { return false; }
		
		resetUsersLockCount(marinaProxy, user);
		return true;
	}
	
	private void resetUsersLockCount(MarinaProxy marinaProxy, Nuser user) {
		if(Objects.isNull(user)) { return; }
		
		user.setLockCount(0L);
		em.merge(user);
	}

	/**
	 * A bulk update through a named query; as with any JPA bulk update, entities already loaded in
	 * the persistence context are not refreshed by it.
	 */
	@Override
	public void setChangePasswordForAllUsers(boolean changePassword) {
		em.createNamedQuery("Nuser.updateChangePassword").setParameter("changePassword", 
				StringUtils.getStringFromBoolean(changePassword)).executeUpdate();
	}

	/**
	 * Sets the old-format password to the encoding of the username used as both name and password,
	 * clears the login token and re-hashes. Order matters: generateHashedPasswordForNuser sets the
	 * must-change flag to no, so setUserValuesAfterPasswordReset must run after it to leave the
	 * flag on.
	 */
	@Override
	public void resetPassword(MarinaProxy marinaProxy, String user) throws IrmException {
		Nuser nuser = utilsEJB.findEntity(Nuser.class, user);
		if(Objects.isNull(nuser)) { return; }
		
		nuser.setPassword(SecurityUtils.encryptPasswordWithOldAlgorithm(nuser.getNuser(), nuser.getNuser()));
		nuser.setLoginToken(null);
		generateHashedPasswordForNuser(marinaProxy, nuser, nuser.getPassword());
		setUserValuesAfterPasswordReset(marinaProxy, nuser);
	}
	
	/**
	 * Turns case sensitivity off so login upper-cases the typed password, forces a change on next
	 * login and clears the counter; a null user returns false and changes nothing.
	 */
	private boolean setUserValuesAfterPasswordReset(MarinaProxy marinaProxy, Nuser nuser) {
		if(Objects.isNull(nuser)) { return false; }
		
		nuser.setChangePassword(YesNoKey.YES.engVal());
		nuser.setPasswordCaseSensitive(YesNoKey.NO.engVal());
		nuser.setLockCount(0L);
		em.merge(nuser);
		return true;
	}
	
	@Override
	public boolean setUserValuesAfterPasswordReset(MarinaProxy marinaProxy, String user) {
		Nuser nuser = utilsEJB.findEntity(Nuser.class, user);
		return setUserValuesAfterPasswordReset(marinaProxy, nuser);
	}
	
	/**
	 * Order: validate the new input first, then verify the old plain password (throws on
	 * mismatch), then store the new old-format value, hash it and clear the token before saving.
	 * The case-sensitivity flag is set from the global setting before getPassword reads it, so the
	 * new password is folded by the current setting, not by the user's previous flag.
	 */
	@Override
	public void changePassword(MarinaProxy marinaProxy, Nuser nuser) throws IrmException {
		//check password and repeatedPassword
		validatePasswordInputFromDBOnPasswordChange(marinaProxy, nuser, nuser.getNewPlainPassword(), nuser.getNewRepeatedPlainPassword());
		
		//check old password
		checkPassword(marinaProxy, nuser, nuser.getNuser(), nuser.getPlainPassword(), false);
		
		//set password in old format
		nuser.setPasswordCaseSensitive(StringUtils.getStringFromBoolean(isPasswordCaseSensitive()));
		nuser.setPassword(SecurityUtils.encryptPasswordWithOldAlgorithm(nuser.getNuser(), getPassword(nuser, nuser.getNewPlainPassword())));
		
		//generate hashedPassword for new password
		generateHashedPasswordForNuser(marinaProxy, nuser, nuser.getPassword());
		// Clearing the token removes the value that checkLoginTokenValidityForUsername matches
		// against.
		nuser.setLoginToken(null);
		
		utilsEJB.updateEntity(marinaProxy, nuser);
	}
	
	/**
	 * Presence of both fields and exact equality are checked before the full rule set runs on the
	 * new password.
	 */
	@Override
	public void validatePasswordInputFromDBOnPasswordChange(MarinaProxy marinaProxy, Nuser nuser, 
			String password, String repeatedPassword) throws CheckException {
		//check if password and repeatedPassword are inserted
		if(StringUtils.isBlank(password)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("NEW_PASSWORD")));
		}
		if(StringUtils.isBlank(repeatedPassword)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("REPEATED_PASSWORD")));
		}
		
		if(!password.equals(repeatedPassword)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORDS_MUST_MATCH"));
		}
		
		validatePasswordInputFromDB(marinaProxy, nuser, password);
	}
	
	/**
	 * Rules run in a fixed order and the first failure throws, so only one message is shown:
	 * blank, spaces, reuse, length, digit, upper case, lower case, special character, repeats,
	 * dictionary, breach. The blank, space and length checks run regardless of settings; reuse is
	 * skipped for the info user.
	 */
	@Override
	public void validatePasswordInputFromDB(MarinaProxy marinaProxy, Nuser nuser, String password) throws CheckException {
		//check if password is inserted
		if(StringUtils.isBlank(password)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("PASSWORD_NS")));
		}
		
		//check if password contains spaces
		if(StringUtils.containsSpace(password)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_NOT_CONTAIN_SPACES"));
		}
		
		//if option enabled - check last passwords
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USER_PCI_PASS_MANAGEMENT, false)) 
				&& !nuser.isInfoUser()) {
			checkIfLastPasswordsAreTheSame(marinaProxy, nuser, password);
		}
		
		//PCI compliant checks
		//check number of characters
		Integer minPassLength = settingsEJB.getMarinaMarinaIntegerSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MIN_LENGTH, false);
		// Example: with a minimum of 8, "abc1234" has 7 characters and fails, and the message
		// shows 8.
		if(password.length() < minPassLength) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_TOO_SHORT", minPassLength.toString()));
		}
		
		//check if it contains digit
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MANDATORY_NUMBER, false)) 
				&& !StringUtils.containsDigit(password)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_NUMBER"));
		}
		
		//check if it contains upperCase character
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MANDATORY_UC_LETTER, false)) 
				&& !StringUtils.containsUpperCaseLetter(password)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_UPPERCASE_LETTER"));
		}
		
		//check if it contains lowerCase character
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MANDATORY_LC_LETTER, false)) 
				&& !StringUtils.containsLowerCaseLetter(password)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_LOWERCASE_LETTER"));
		}
		
		//check if it contains special character
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MANDATORY_SIGNS, false)) 
				&& !StringUtils.containsSpecialChar(password)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_SPECIAL_CHAR", StringUtils.getAllSpecialChars()));
		}
		
		//check if it contains repetitive consecutive characters
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_NON_REPETITIVE_CONSECUTIVE_CHARS_CHECK, false)) 
				&& StringUtils.containsRepetitiveConsecutiveChar(password)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_CANNOT_HAVE_REPETITIVE_CONSECUTIVE_CHARACTERS"));
		}
		
		//check password against common password lists
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_DICTIONARY_CHECK, false))) {
			checkPasswordAgainstCommonPasswordLists(marinaProxy, password);
		}
		
		//check password against password which have already been breached
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_BREACH_CHECK, false))) {
			checkPasswordAgainstPreviouslyBreachedPasswordLists(marinaProxy, password);
		}
	}
	
	/**
	 * Reuse is found by recomputing the old-format encoding and comparing it with the old-format
	 * values in history. Only the first N rows the named query returns are checked, where N is the
	 * setting, or 4 when it is unset or not positive.
	 */
	private void checkIfLastPasswordsAreTheSame(MarinaProxy marinaProxy, Nuser nuser, String password)
			throws CheckException {
		String passEncWithOldAlgorithm = SecurityUtils.encryptPasswordWithOldAlgorithm(nuser.getNuser(), getPassword(nuser, password));
		
		//get last passwords (4 if not set)
		Integer numLastDiff = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.USER_PASS_NUM_LAST_DIFF, false);
		if(Objects.isNull(numLastDiff) || numLastDiff <= 0) {
			numLastDiff = 4;
		}
		
		List<NuserHistory> passwords = em.createNamedQuery("NuserHistory.getAllByUser", NuserHistory.class).
									setParameter("username", nuser.getNuser()).setFirstResult(0).setMaxResults(numLastDiff).
									getResultList();
		
		for (NuserHistory passHst : passwords) {
			if(StringUtils.areTrimmedStrEql(passHst.getPassword(), passEncWithOldAlgorithm)) {
				throw new CheckException(marinaProxy.getTranslation("PASSWORD_WAS_ALLREADY_USED"));
			}
		}
	}

	/**
	 * A blank folder setting disables the check; otherwise the password fails when FileUtils
	 * reports a matching line in any file of that folder.
	 */
	private void checkPasswordAgainstCommonPasswordLists(MarinaProxy marinaProxy, String password) throws CheckException {
		String folderPath = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.USER_PASS_DICTIONARY_FOLDER_PATH, false);
		if(StringUtils.isBlank(folderPath)) { return; }
		
		if(FileUtils.doesAnyFileInFolderContainLineString(Paths.get(folderPath), password)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_NOT_BE_PRESENT_IN_A_LIST_OF_COMMON_PASSWORDS"));
		}
	}

	/**
	 * Delegates to HaveIBeenPwned; a positive answer rejects the password.
	 */
	private void checkPasswordAgainstPreviouslyBreachedPasswordLists(MarinaProxy marinaProxy, String password) throws CheckException {
		if(HaveIBeenPwned.hasPasswordBeenAlreadyBreached(password)) {
			throw new CheckException(marinaProxy.getTranslation("PASSWORD_MUST_NOT_BE_PRESENT_IN_A_LIST_OF_PREVIOUSLY_BREACHED_PASSWORDS"));
		}
	}
	
	/**
	 * Builds user-facing text for the current policy from the same translation keys and settings
	 * as validatePasswordInputFromDB, so both must change together. The match, no-spaces and
	 * length entries are listed regardless of settings.
	 */
	@Override
	public List<String> buildPasswordPolicy(MarinaProxy marinaProxy) {
		List<String> policyList = new ArrayList<>();
		policyList.add(marinaProxy.getTranslation("PASSWORDS_MUST_MATCH"));
		policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_NOT_CONTAIN_SPACES"));
		
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USER_PCI_PASS_MANAGEMENT, false))) {
			// Shows the raw setting value, without the fallback of 4 that
			// checkIfLastPasswordsAreTheSame applies.
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_BE_DIFFERENT_FROM_LAST_PASSWORDS", 
					StringUtils.getStringFromInteger(settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.USER_PASS_NUM_LAST_DIFF, false))));
		}
		
		policyList.add(marinaProxy.getTranslation("PASSWORD_TOO_SHORT", 
					settingsEJB.getMarinaMarinaIntegerSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MIN_LENGTH, false).toString()));
		
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MANDATORY_NUMBER, false))) {
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_NUMBER"));
		}
		
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MANDATORY_UC_LETTER, false))) {
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_UPPERCASE_LETTER"));
		}
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MANDATORY_LC_LETTER, false))) {
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_LOWERCASE_LETTER"));
		}
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_MANDATORY_SIGNS, false))) {
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_CONTAIN_ONE_SPECIAL_CHAR", StringUtils.getAllSpecialChars()));
		}
		
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_NON_REPETITIVE_CONSECUTIVE_CHARS_CHECK, false))) {
			policyList.add(marinaProxy.getTranslation("PASSWORD_CANNOT_HAVE_REPETITIVE_CONSECUTIVE_CHARACTERS"));
		}
		
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_DICTIONARY_CHECK, false))) {
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_NOT_BE_PRESENT_IN_A_LIST_OF_COMMON_PASSWORDS"));
		}
		
		if(Boolean.TRUE.equals(settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.USER_PASS_BREACH_CHECK, false))) {
			policyList.add(marinaProxy.getTranslation("PASSWORD_MUST_NOT_BE_PRESENT_IN_A_LIST_OF_PREVIOUSLY_BREACHED_PASSWORDS"));
		}
		
		return policyList;
	}

	/**
	 * Returns the user only when it exists, is active, is not locked and the token matches after
	 * trimming; otherwise null. The name is upper-cased through getUserByUsername, as in login.
	 */
	@Override
	public Nuser checkLoginTokenValidityForUsername(String username, String loginToken) {
		Nuser user = getUserByUsername(username);
		if(Objects.nonNull(user) && StringUtils.getBoolFromEngStr(user.getAkt()) 
				&& !isUserLocked(user) && StringUtils.areTrimmedStrEql(loginToken, user.getLoginToken())) {
			return user;
		}
		return null;
	}
	
	/**
	 * Uses the random-salt generator as token source; each new token replaces the stored one, so
	 * only the latest issued token matches.
	 */
	@Override
	public String generateNewLoginTokenForUser(Nuser user) {
		if(Objects.isNull(user)) { return null; }
		
		String token = SecurityUtils.generateRandomSalt();
		user.setLoginToken(token);
		em.merge(user);
		
		return token;
	}
	
	/**
	 * A null user is ignored; otherwise the stored token is cleared and merged.
	 */
	@Override
	public void deleteLoginTokenForUser(Nuser user) {
		if(Objects.isNull(user)) { return; }
		
		user.setLoginToken(null);
		em.merge(user);
	}
}
