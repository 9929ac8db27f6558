package si.galsavo.mm.ejb.rfid;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.RfidData;
import si.galsavo.mm.enums.RfidTrackingType;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean that picks the RFID processing path from settings.
 */
@Stateless
@LocalBean
public class RfidCallerEJB implements RfidCallerEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RfidEJBLocal rfidEjb;

	private MarinaProxy marinaProxy;

	/**
	 * Fills the field only when it is empty. A proxy stored by the overload with a parameter
	 * stays in place for that call only.
	 */
	private void initMarinaProxy() {
		if (marinaProxy == null) {
			marinaProxy = new MarinaProxy("RFID", BaseLocaleID.en_GB.getLocale());
		}
	}

	@Override
	public void checkRfidMovement(MarinaProxy rezervacMarinaProxy) {
		// Passing null here leaves the field empty, so the call below creates the default RFID
		// proxy.
		marinaProxy = rezervacMarinaProxy;
		try {
			checkRfidMovement();
		} finally {
			marinaProxy = null;
		}
	}

	@Override
	public void checkRfidMovement() {
		// Returns before the proxy is created when server-side tracking is off.
		if (!this.settingsEJB.isTrackRfidOnServer(false)) {
			return;
		}
		initMarinaProxy();
		if (!this.settingsEJB.getRfidType(false).equals(RfidTrackingType.MARINA.getCode())) {
			// process pending RFID pings one by one; store the result of each that did not succeed
			List<RfidData> rfidList = em.createNamedQuery("RfidData.findAllUnprocessed", RfidData.class).getResultList();
			for (RfidData rfid : rfidList) {
				Logger.log("Rfid tag ping " + rfid.getTagid());
				try {
					// The row is reset before it is processed. Only a result other than "ok" is
					// written back afterwards.
					rfidEjb.setRfidDataUprocessed(rfid.getIdRfidData(), null);
					String result = rfidEjb.proccesOneRfidData(marinaProxy, rfid);
					if (!"ok".equals(result)) {
						rfidEjb.setRfidDataProcessed(rfid.getIdRfidData(), result);
					}
				} catch (Exception e) {
					Logger.log("Exception in RfidCallerEjb.checkRfidMovement: " + e.getMessage());
				}
			}
		} else {
			// The MARINA tracking type delegates without passing any proxy.
			this.rfidEjb.checkRfidMovement();
		}
	}
}
