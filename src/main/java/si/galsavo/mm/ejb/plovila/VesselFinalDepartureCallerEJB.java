/*
 * Runs the planned final departures that fall due on a date. executeFinalDeparturesForToday reads
 * the current date from the database through utilsEJB and hands it to
 * executeFinalDeparturesOnDate. That method loads the uncompleted FinalDeparture rows for the date
 * from VesselFinalDepartureEJB and executes each plan in turn. A plan that throws CheckException
 * is saved with the ERROR status and the exception message, and the loop carries on with the next
 * plan.
 */
package si.galsavo.mm.ejb.plovila;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FinalDeparture;
import si.galsavo.mm.entities.NnfinalDepartureStatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VesselFinalDepartureCallerEJB implements VesselFinalDepartureCallerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;

	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private VesselFinalDepartureEJBLocal vesselFinalDepartureEJB;
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void executeFinalDeparturesForToday() {
		executeFinalDeparturesOnDate(utilsEJB.getCurrentDBLocalDate());
	}
	
	@Override
	public void executeFinalDeparturesOnDate(LocalDate date) {
		List<FinalDeparture> finalDeparturesToBeExecuted = vesselFinalDepartureEJB.getAllUncompletedFinalDeparturesByDepartureDate(date);
		if(Utils.isNullOrEmpty(finalDeparturesToBeExecuted)) {
			return;
		}
				
		for(FinalDeparture finalDeparture : finalDeparturesToBeExecuted) {
			// Each plan gets a fresh proxy with user "INFO" and the en_GB locale, so error texts
			// stored on failed plans are English translations.
			MarinaProxy marinaProxy = new MarinaProxy("INFO", BaseLocaleID.en_GB.getCode());
			try {
				// executeFinalDeparturePlan is called through the injected bean and is marked
				// REQUIRES_NEW, so each plan runs in its own transaction and one failing plan does
				// not undo the plans already executed.
				vesselFinalDepartureEJB.executeFinalDeparturePlan(marinaProxy, finalDeparture);
			} catch (CheckException e) {
				// The failure is recorded on the same entity instance that was passed in, through
				// updateFinalDeparture in this method's transaction.
				finalDeparture.setStatus(NnfinalDepartureStatus.FinalDepartureStatus.ERROR.getCode());
				finalDeparture.setMessage(e.getMessage());
				vesselFinalDepartureEJB.updateFinalDeparture(marinaProxy, finalDeparture);
			}
		}
	}

}
