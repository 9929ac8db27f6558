/*
 * Local view of the table settings bean, listing the settings operations for column layout and
 * sort order kept per user, window and table name.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.TableSettings;
import si.galsavo.mm.entities.TableSettings.SettingType;

@Local
public interface TableSettingsEJBLocal {
	
	TableSettings insertTableSettings(TableSettings table);
	
	void updateTableSettings(TableSettings table);
	
	/**
	 * Removes by the entity's id, so a detached instance is accepted and a missing row is ignored.
	 */
	void deleteTableSettings(TableSettings tableSettings);
	
	List<TableSettings> getWindowAndTableColumns(String username, String window, String tablename);
	
	List<TableSettings> getWindowAndIndexColumns(String username, String window, String tablename);
	
	TableSettings getColumn(String username, String window, String tablename, String fieldname);
	
	/**
	 * Returns an entity that is not yet saved; insertTableSettings persists it.
	 */
	TableSettings getNewTableSettings(String username, String window, String tablename, String fieldname,
			Long fieldindex, SettingType settingType);
	
	void deleteWindowAndTableAndIndexColumns(String username, String window, String tablename);	
	
	void deleteIndexSettingsForUser(String username, String window, String tablename);	
	
	void saveIndexSettingForUser(String username, String window, String tablename, String colName, int colIndex, 
			boolean ascending);

}
