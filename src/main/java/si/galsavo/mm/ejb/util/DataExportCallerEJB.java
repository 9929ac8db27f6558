/*
 * Runs every active data export assigned to a timer, making one export call per export under a
 * system identity named after the timer.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class DataExportCallerEJB implements DataExportCallerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private DataExportEJBLocal dataExportEJB;
	
	/**
	 * A single proxy is reused across exports, and its location id is reset before each call so
	 * that each export runs with its own location. When no exports are assigned, the loop does
	 * nothing.
	 */
	@Override
	public void createExportFilesForAllDataExportsAssignedToTimer(TimerData timerData) {
		MarinaProxy marinaProxy = new MarinaProxy(timerData.getTimerWithIdName(), settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM);
		List<NndataExport> dataExports = dataExportEJB.getAllActiveDataExportsAssignedToTimer(timerData.getIdTimerData());
		for (NndataExport dataExport : dataExports) {
			marinaProxy.setLocationId(dataExport.getNnlocationId());
			dataExportEJB.exportDataFromDataExportCodeListInNewTransaction(marinaProxy, dataExport);
		}
	}

}
