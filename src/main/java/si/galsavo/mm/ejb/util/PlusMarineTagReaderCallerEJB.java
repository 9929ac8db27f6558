/*
 * Asks the tag reader bean to credit a Saldkont's invoice to its fob key, then blocks until that
 * credit is confirmed or a deadline passes. If the key system is unavailable or the Saldkont has
 * no card, nothing is sent and false is returned.
 */
package si.galsavo.mm.ejb.util;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PlusMarineTagReaderCallerEJB implements PlusMarineTagReaderCallerEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private PlusMarineTagReaderEJBLocal plusMarineTagReaderEJB;

	@Override
	public boolean sendInvoiceCreditToTagReader(MarinaProxy marinaProxy, Saldkont saldkont) throws InternalNRException {
		if (plusMarineTagReaderEJB.isPlusMarineFobKeySystemAvailable() && Objects.nonNull(saldkont.getNcard())) {
			plusMarineTagReaderEJB.sendInvoiceToFobKeyCredit(marinaProxy, saldkont.getIdSaldkont());
			// The deadline is 60 seconds, and with checks about a second apart that is roughly 60
			// polls.
			LocalDateTime end = LocalDateTime.now().plusSeconds(60);
			boolean confirmed = false;
			while (LocalDateTime.now().isBefore(end) && !confirmed) {
				confirmed = plusMarineTagReaderEJB.isInvoiceCreditToFobKeyConfirmed(marinaProxy, saldkont.getIdSaldkont());
				if (confirmed) {
					return confirmed;
				}
				try {
					// Any exception from sleep, including interruption, is printed and polling
					// continues.
					Thread.sleep(1000);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// This line is reached only after the deadline, so it returns false.
			return confirmed;
		}
		return false;
	}
}
