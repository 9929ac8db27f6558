/*
 * Maintains stored operating system commands and runs them from timers. A save passes a check of
 * the name and command text, and then either inserts the command, filling in the active flag,
 * creation time and user, or simply updates it; the entity's own insert flag picks the path.
 * Filtered lists reuse one JPQL builder for counts and rows, together with a matching parameter
 * setter. For a timer, each active command linked to it is started as its own process, one after
 * another, and none of them is awaited.
 */
package si.galsavo.mm.ejb.sifranti;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Command;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class CommandEJB implements CommandEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertCommand(MarinaProxy marinaProxy, Command command) {				
		// A blank active flag becomes YES before insert, while updates keep whatever value they
		// carry.
		setDefaultCommandValues(marinaProxy, command);
		
		command.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		command.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		
		utilsEJB.insertEntity(marinaProxy, command);
	}
	
	private void setDefaultCommandValues(MarinaProxy marinaProxy, Command command) {
		if (StringUtils.isBlank(command.getActive())) {
			command.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateCommand(MarinaProxy marinaProxy, Command command) {
		utilsEJB.updateEntity(marinaProxy, command);
	}
	
	@Override
	public void checkAndInsertOrUpdateCommand(MarinaProxy marinaProxy, Command command) throws CheckException {
		checkCommand(marinaProxy, command);
		// Validation has already passed here, so this method never stores a command with a blank
		// name or blank command text.
		if (command.isInsertOperation()) {			
			insertCommand(marinaProxy, command);
		} else {
			updateCommand(marinaProxy, command);
		}		
	}
	
	private void checkCommand(MarinaProxy marinaProxy, Command command) throws CheckException {
		if (StringUtils.isBlank(command.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if (StringUtils.isBlank(command.getCommand())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMMAND_NS")));
		}
	}
	
	@Override
	public Long getCommandFilterResultsCount(MarinaProxy marinaProxy, Command commandFilterData) {		
		String queryStr = createQueryStringWithoutSortConditionForCommand(commandFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForCommand(marinaProxy, Long.class, commandFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Command> getCommandFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Command commandFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		String sortCriteria = getCommandSortCriteria(marinaProxy, "C", propSortStates);
		// Unlike the issuer list, commands are read in a single query, so paging applies directly
		// to the entity rows.
		String queryStr = createQueryStringWithoutSortConditionForCommand(commandFilterData, false) + sortCriteria;		
		TypedQuery<Command> query = setParametersAndReturnQueryForCommand(marinaProxy, Command.class, commandFilterData, queryStr);
		// When both arguments are -1, every matching command is returned; otherwise they are used
		// as the offset and the page size.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();			
		}
	}
	
	private String createQueryStringWithoutSortConditionForCommand(Command commandFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(C) FROM Command C ");
		} else {
			queryBuilder.append("SELECT C FROM Command C ");			
		}
		// This condition is always true for stored rows, and it lets each optional filter begin
		// with AND.
		queryBuilder.append("WHERE C.idCommand IS NOT NULL ");
		
		if (StringUtils.isNotBlank(commandFilterData.getName())) {
			queryBuilder.append("AND UPPER(C.name) LIKE :name ");
		}
		if (StringUtils.isNotBlank(commandFilterData.getCommand())) {
			queryBuilder.append("AND UPPER(C.command) LIKE :command ");
		}
		// The active filter is a literal and needs no parameter; when the filter flag does not
		// read as true, both active and inactive commands are listed.
		if (StringUtils.getBoolFromEngStr(commandFilterData.getActive())) {
			queryBuilder.append("AND C.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForCommand(MarinaProxy marinaProxy, Class<T> targetClass, 
			Command commandFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Each parameter bound here must match a clause the builder adds under the same condition,
		// and both are prefix matches built with the caller's locale.
		if (StringUtils.isNotBlank(commandFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), commandFilterData.getName()) + "%");
		}
		if (StringUtils.isNotBlank(commandFilterData.getCommand())) {
			query.setParameter("command", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), commandFilterData.getCommand()) + "%");
		}
		
		return query;
	}	
	
	private String getCommandSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// When no sort states are given, the list is sorted by name with the flag true.
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idCommand", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idCommand", propertiesSortStates);		
	}

	@Override
	public void executeAllCommandsAssignedToTimer(TimerData timerData) {
		List<Command> commands = getAllActiveCommandsByIdTimerData(timerData.getIdTimerData());
		for (Command command : commands) {
			// Commands run in the order the named query returns them; if one start throws an
			// IOException, it is logged and the loop goes on.
			tryToExecuteCommand(command);
		}
	}
	
	private List<Command> getAllActiveCommandsByIdTimerData(Long idTimerData) {
		TypedQuery<Command> query = em.createNamedQuery("Command.getAllActiveByIdTimerData", Command.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}

	private void tryToExecuteCommand(Command command) {
		// A blank command is skipped without any log entry.
		if (StringUtils.isBlank(command.getCommand())) {
			return;
		}
		// The text is trimmed and split on whitespace and run with no shell, so quotes and pipes
		// are passed as plain arguments: "  backup.sh   -v " runs backup.sh with the single
		// argument -v.
		try {
			// The command is started and not awaited. Its output is discarded, so it cannot block on a
			// full pipe, and no stream of it is left open.
			new ProcessBuilder(command.getCommand().trim().split("\\s+")).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().getOutputStream().close();
		} catch (IOException e) {
			Logger.log(e);
		}
	}
	
}
