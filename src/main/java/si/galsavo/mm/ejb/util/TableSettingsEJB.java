/*
 * Stores and reads per-user table settings, each row keyed by user, window, table name and field,
 * with a setting type code that separates column layout (TABLE) from sort order (INDEX). Reads go
 * through named queries that filter on all four keys, and bulk deletes fetch the matching rows and
 * pass each one to the single-row delete. That delete looks the row up again by id before removing
 * it, so callers may hand in detached instances. Index settings are added one row at a time with a
 * sort direction and are cleared per table by type.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.TableSettings;
import si.galsavo.mm.entities.TableSettings.SettingType;
import si.galsavo.mm.entities.TableSettings.SortType;
import si.galsavo.mm.util.QueryUtils;

@Stateless
@LocalBean
public class TableSettingsEJB implements TableSettingsEJBLocal {
	
	@PersistenceContext
	private EntityManager em;	
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Persists the given instance itself and returns it, so the caller's object becomes the
	 * managed one.
	 */
	@Override
	public TableSettings insertTableSettings(TableSettings tableSettings) {
		em.persist(tableSettings);
		return tableSettings;
	}

	/**
	 * The managed copy that merge returns is discarded, so the caller's object stays detached
	 * after the update.
	 */
	@Override
	public void updateTableSettings(TableSettings tableSettings) {
		em.merge(tableSettings);		
	}

	/**
	 * JPA can only remove a managed entity, so the row is fetched again by id; if it no longer
	 * exists nothing happens.
	 */
	@Override
	public void deleteTableSettings(TableSettings tableSettings) {
		TableSettings column = utilsEJB.findEntity(TableSettings.class, tableSettings.getIdTableSettings());
		if (Objects.nonNull(column)) {
			em.remove(column);
		}
	}

	/**
	 * The type enum is compared through its stored code, not the enum itself, because the column
	 * holds the code.
	 */
	private List<TableSettings> getTableSettings(String username, String window, String tablename, SettingType settingType) {
		return em.createNamedQuery("TableSettings.getAllByUsernameAndWindowAndTableNameAndSettingType", TableSettings.class).
				setParameter("username", username).setParameter("window", window).setParameter("tablename", tablename).
				setParameter("settingType", settingType.getCode()).getResultList();
	}
	
	@Override
	public List<TableSettings> getWindowAndTableColumns(String username, String window, String tablename) {
		return getTableSettings(username, window, tablename, SettingType.TABLE);
	}

	@Override
	public List<TableSettings> getWindowAndIndexColumns(String username, String window, String tablename) {
		return getTableSettings(username, window, tablename, SettingType.INDEX);
	}
	
	/**
	 * Looks only at TABLE-type rows, so an INDEX row for the same field is never returned.
	 */
	@Override
	public TableSettings getColumn(String username, String window, String tablename, String fieldname) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("TableSettings.getColumn", TableSettings.class).
				setParameter("username", username).setParameter("window", window).setParameter("tablename", tablename).
				setParameter("fieldname", fieldname).setParameter("settingType", SettingType.TABLE.getCode()));
	}
	
	/**
	 * Builds an unsaved entity with a null id; a null setting type falls back to TABLE.
	 */
	@Override
	public TableSettings getNewTableSettings(String username, String window, String tablename, String fieldname,
			Long fieldindex, SettingType settingType) {
		
		TableSettings table = new TableSettings(null, username, window, tablename, fieldname, fieldindex,
				settingType != null ? settingType.getCode() : SettingType.TABLE.getCode());		
		
		return table;
	}
	
	/**
	 * Each matching row is removed through the single-row delete, so an empty result leaves the
	 * table unchanged.
	 */
	private void deleteTableSettings(String username, String window, String tablename, SettingType settingType) {
		List<TableSettings> columns = em.createNamedQuery("TableSettings.getAllByUsernameAndWindowAndTableNameAndSettingType", TableSettings.class).
				setParameter("username", username).setParameter("window", window).setParameter("tablename", tablename).
				setParameter("settingType", settingType.getCode()).getResultList();
		for (TableSettings column : columns) {
			deleteTableSettings(column);
		}
	}
	
	@Override
	public void deleteWindowAndTableAndIndexColumns(String username, String window, String tablename) {		
		// The two setting types are cleared separately because the query matches one type code at
		// a time.
		deleteTableSettings(username, window, tablename, SettingType.TABLE);
		deleteTableSettings(username, window, tablename, SettingType.INDEX);
	}
	
	@Override
	public void deleteIndexSettingsForUser(String username, String window, String tablename) {		
		deleteTableSettings(username, window, tablename, SettingType.INDEX);		
	}
	
	/**
	 * Adds a new INDEX row and persists it at once, leaving existing INDEX rows for the table in
	 * place; deleteIndexSettingsForUser removes them. For example, ascending true stores the
	 * ASCENDING sort code.
	 */
	@Override
	public void saveIndexSettingForUser(String username, String window, String tablename, String colName, int colIndex, boolean ascending) {					
		TableSettings entity = new TableSettings(null, username, window, tablename, colName, 
				new Long(colIndex), SettingType.INDEX.getCode());
		entity.setSortType(ascending ? SortType.ASCENDING.getCode() : SortType.DESCENDING.getCode());
		em.persist(entity);
	}

}
