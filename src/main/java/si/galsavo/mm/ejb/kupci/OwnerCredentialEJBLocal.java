/*
 * Local EJB contract for owner (Kupci) credentials: login, password checks and validation,
 * temporary passwords, reset and confirmation emails, activation by token and login tokens. Most
 * methods take a MarinaProxy as their first argument; the five that don't work only from a Kupci
 * or from a username and token. Failures are reported through the declared exceptions rather than
 * return values: LoginException for login steps, CheckException for input checks,
 * InternalException for hashing and token setup, and IrmException for anonymous owner creation.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Local view only, so it is reachable by injection within the same application, not remotely.
 */
@Local
public interface OwnerCredentialEJBLocal {
	
	
	List<String> buildPasswordPolicy(MarinaProxy marinaProxy, boolean multiplyByMinLength);
	
	/**
	 * Returns the matched owner; a failed login surfaces as LoginException rather than null.
	 */
	Kupci login(MarinaProxy marinaProxy, String username, String password) throws LoginException;
	
	Kupci checkUserNameInDatabase(MarinaProxy marinaProxy, String username) throws LoginException;
	
	/**
	 * Returns nothing, so a wrong password can only be signalled by throwing LoginException.
	 */
	void checkPasswordInDatabase(MarinaProxy marinaProxy, Kupci kupciDataDTO, String password) throws LoginException;
	
	boolean checkKupecHaveInternetPasswordSet(MarinaProxy marinaProxy, Kupci kupciDataDTO) throws LoginException;
	
	boolean createTemporaryPasswordForKupec(MarinaProxy marinaProxy, Kupci kupciData);
	
	void sendTemporaryPasswordEmailToKupec(MarinaProxy marinaProxy, Long kupciId);
	
	boolean checkIfTemporaryPasswordForKupecIsValid(MarinaProxy marinaProxy, String username, String receivedPassword);
	
	boolean savePasswordForKupec(MarinaProxy marinaProxy, Kupci kupciDataDTO, String newPassword);
	
	void checkKupciActivity(MarinaProxy marinaProxy, Kupci userCredentialsData) throws LoginException;
	
	/**
	 * The validate methods return nothing and reject bad input by throwing CheckException.
	 */
	void validateInputOnPasswordChange(MarinaProxy marinaProxy, String oldPassword, String newPassword, String repeatedNewPassword) throws CheckException;
	
	void validateInputOnNewPassword(MarinaProxy marinaProxy, String newPassword, String repeatedNewPassword) throws CheckException;
	
	void validatePasswordInputFromDB(MarinaProxy marinaProxy, String attemptedPassword) throws CheckException;
	
	void generateHashedPasswordForKupci(MarinaProxy marinaProxy, Kupci userCredentialsData, String newPassword) throws InternalException;
	
	void setNewTokenForOwner(MarinaProxy marinaProxy, Kupci userCredentialsData) throws InternalException;
	
	void setTokenAndSendResetPasswordEmail(MarinaProxy marinaProxy, Kupci kupci, String ime) throws InternalException;
	
	String getDefaultUsernameForOwner(Kupci kupci);
	
	void checkUsername(MarinaProxy marinaProxy, String username) throws CheckException;
	
	void insertAnonymousOwnerCreatePasswordAndSendEmailConfirmationEmail(MarinaProxy marinaProxy, Kupci kupci) throws IrmException;
	
	void activateOwnerFromToken(MarinaProxy marinaProxy, String token) throws CheckException;
	
	void createNewUsernameAndPasswordForOwnersFromTempData(MarinaProxy marinaProxy) throws InternalException;

	
	/**
	 * Returns the owner matching this username and login token, with no MarinaProxy argument.
	 */
	Kupci checkLoginTokenValidityForUsername(String username, String loginToken);

	String generateNewLoginTokenForOwner(Kupci kupci);

	void deleteLoginTokenForOwner(Kupci kupci);

	void checkLoginTokenOnOwnerChange(Long idKupci, Kupci kupci);

}
