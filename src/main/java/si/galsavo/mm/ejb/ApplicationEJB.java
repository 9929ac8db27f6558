/*
 * Startup singleton that runs one-time migration work when the application is deployed, and
 * answers edition and program-type questions from SettingsEJB. It also deletes stale entries from
 * the upload and temp folders, and decides whether this node is the main server by comparing the
 * configured web server name with the running server's name.
 */
package si.galsavo.mm.ejb;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.io.FileUtils;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.email.EmailEJBLocal;
import si.galsavo.mm.ejb.email.EmailsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCorrespondenceEJBLocal;
import si.galsavo.mm.ejb.reminder.ReminderEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.user.UserCredentialEJBLocal;
import si.galsavo.mm.ejb.util.UploadEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.VersionType;
import si.galsavo.mm.enums.VrstaVerzije;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Singleton
@LocalBean
@Startup
@DependsOn(value = { "SettingsEJB" })
public class ApplicationEJB implements ApplicationEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UploadEJBLocal uploadEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private EmailEJBLocal emailEJB;
	@EJB
	private UserCredentialEJBLocal userCredentialEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private ReminderEJBLocal reminderEJB;
	@EJB
	private OwnerCorrespondenceEJBLocal ownerCorrespondenceEJB;
	
	@PostConstruct
	private void init() {
		Logger.log("STARTUP ApplicationEJB");
		// Runs on every startup, before the reservation-transition check.
		userCredentialEJB.setNewPasswordForNusersWithOnlyOldPassword();
		// The transition runs only while the stored flag is set.
		if(settingsEJB.isTransitionToReservationSystem(false)) {
			try {
				rezervacEJB.makeTransitionToNewReservationSystem(new MarinaProxy("INFO", BaseLocaleID.sl_SI.getLocale()));
				// Clearing the flag after a successful transition stops it from running again on
				// the next startup. If a CheckException is thrown first, the flag stays set and
				// the transition is attempted again at the next deployment.
				settingsEJB.addOrUpdateSetting(new MarinaProxy("INFO", BaseLocaleID.sl_SI.getLocale()), SNastavitveNaziv.TRANSITION_TO_RESERVATION_SYSTEM.getName(), Boolean.valueOf(false), false);
			} catch (CheckException e) {
				Logger.log(e);
			}
		}
	}

	@Override
	public void clearOldFiles() {
		// Both paths are relative, so they resolve against the server process's working directory.
		clearOldFilesFromDirectory("../uploads/");
		clearOldFilesFromDirectory("../temp/");
	}
	
	private void clearOldFilesFromDirectory(String path) {
		File directory = new File(path);
		// A missing folder is skipped silently.
		if(directory.exists()) {
			File[] files = directory.listFiles();
			if(files != null && files.length > 0) {
				for (File file : files) {
					// The cutoff is one day before the current time, worked out for each entry.
					Date yesterday = Utils.addDaysToCurrentDateAndReturnNewDate(new Date(), -1);
					// lastModified() returns 0 when the time cannot be read, so such entries are
					// kept. The date comparison itself is done by
					// Utils.isBeforeWithoutTimeInstance.
					if(file.lastModified() != 0 && Utils.isBeforeWithoutTimeInstance(new Date(file.lastModified()), yesterday)) {					
						if(file.isDirectory()) {
							Logger.log("Deleting directory " + path + file.getName());
							try {
								// Deletes the folder and its contents. An IOException is logged
								// and the loop goes on to the next entry.
								FileUtils.deleteDirectory(file);
							} catch (IOException e) {
								Logger.log(e);
							}
						} else {
							Logger.log("Deleting file " + path + file.getName());
							file.delete();
						}
					}
				}
			}
		}
	}

	@Override
	public boolean isMainServerInstance() {
		// With no configured server name every instance counts as main. Example: configured
		// "node1" with instance "NODE1" gives true, and a null instance is compared as "" and
		// gives false.
		boolean isMain = true;
		String serverName = settingsEJB.getWebServerName(true);
		String serverInstance = Utils.getServerName();
		if (StringUtils.isNotBlank(serverName)) {
			isMain = serverName.equalsIgnoreCase(StringUtils.emptyIfNull(serverInstance));
		}
		return isMain;
	}

	@Override
	public boolean isFullVersion() {
		return settingsEJB.getVersionType(true).equalsIgnoreCase(VersionType.FULL.getCode());
	}

	@Override
	public boolean isLightVersion() {
		return settingsEJB.getVersionType(true).equalsIgnoreCase(VersionType.LIGHT.getCode());
	}

	@Override
	public boolean isProgramTypeMarina() {
		return VrstaVerzije.fromString(settingsEJB.getProgramType(true)).isMarina();
	}

	@Override
	public boolean isProgramTypeCharter() {
		return VrstaVerzije.fromString(settingsEJB.getProgramType(true)).isCharter();
	}

	@Override
	public boolean isProgramTypeYachtClub() {
		// Delegates with false.
		return isProgramTypeYachtClub(false);
	}

	@Override
	public boolean isProgramTypeYachtClub(boolean fresh) {
		return VrstaVerzije.fromString(settingsEJB.getProgramType(fresh)).isYachtclub();
	}
}
