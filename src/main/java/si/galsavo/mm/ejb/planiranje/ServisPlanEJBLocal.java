/*
 * Local EJB view for running the in-memory service plan. It covers initialising and listing the
 * plan, saving, deleting and loading single plan items, adding or removing a work order's items,
 * replanning one item by hand and reading the service parameters as JSON.
 */
package si.galsavo.mm.ejb.planiranje;

import javax.ejb.Local;

import si.galsavo.mm.entities.ServisPlan;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MarinaRestData;
import si.galsavo.mm.utils.data.ServisPlanCalc;

@Local
public interface ServisPlanEJBLocal {

	public ServisPlan postServisPlan(ServisPlan plan) throws CheckException, InternalException;
	public boolean deleteServisPlan(long idservisplan) throws InternalException;
	public void initPlan(Long idservis);
	public void listPlan();
	public void automaticCheckDatumPlan();
	public ServisPlanCalc loadPlanItem(Long idservisplan);
	public String addDelovniNalogToPlan(long iddn, MarinaRestData param) throws CheckException;
	public String deleteDelovniNalogFromPlan(Long iddn) throws InternalException;
	public String calculateServisPlan(ServisPlan plan, String jsonplan) throws InternalException;
	public String getServisParam(Long idservis);
	public String mannuallyChangePlan(MarinaProxy marinaProxy, ServisPlan servisPlanItem) throws InternalException;

}
