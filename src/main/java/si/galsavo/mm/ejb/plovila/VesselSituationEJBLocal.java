/*
 * Local contract for vessel situations: find event situations by event type, vessel and date, turn
 * a fetched list of them into Nnsituation entries, and insert alarms for them.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselSituationEJBLocal {

	List<EventSituation> getVesselSituationsToBeResolved(MarinaProxy marinaProxy, NdogodekType eventType, Long idPlovila, Date date);
	List<Nnsituation> getVesselSituationsToBeResolved(MarinaProxy marinaProxy, List<EventSituation> situationList,
			Long idPlovila, Date date);
	void insertVesselAlarmsForSituationsToBeResolved(MarinaProxy marinaProxy, NdogodekType eventType, Long idPlovila, Date date);
}
