/*
 * Declares the local EJB contract for Command records. It covers inserting and updating, a save
 * that checks the command first and may throw CheckException, and counting and paging filtered
 * results with ordered sort states. It also has a method that runs the commands assigned to a
 * TimerData.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Command;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CommandEJBLocal {
	
	void insertCommand(MarinaProxy marinaProxy, Command command);

	void updateCommand(MarinaProxy marinaProxy, Command command);

	void checkAndInsertOrUpdateCommand(MarinaProxy marinaProxy, Command command) throws CheckException;

	Long getCommandFilterResultsCount(MarinaProxy marinaProxy, Command commandFilterData);

	List<Command> getCommandFilterResultList(MarinaProxy marinaProxy, int startIndex, int endIndex, Command commandFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates);

	void executeAllCommandsAssignedToTimer(TimerData timerData);

}
