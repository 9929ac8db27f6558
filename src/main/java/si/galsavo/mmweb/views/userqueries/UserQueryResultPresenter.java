/*
 * Shows the rows returned by a user-defined SQL query in a table and turns clicks on those rows
 * into detail views, forms or a quick-options menu. The constructor keeps the result rows and
 * columns, collects the distinct account ids, and then init builds the table columns from the
 * result columns and adds one table item per row, keyed by a running record number that rowsMap
 * maps back to the row. Row selection and right-click both fill the selectedId fields and
 * selectedIdData, which the UserQueryEvents handlers later read. Export, e-mail and MailChimp
 * actions work on every record, not on the selection.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CustomQueryColumn;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mm.utils.data.IdData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MailChimpEvents;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ExportEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.utils.base.TableFieldProperty;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

public class UserQueryResultPresenter extends BasePresenter{
	public static final String RESULT_ID = "RESULT_ID";
	
	private UserQueryResultView view;
	
	private SqlScripts sqlScriptsFilterData;
	/**
	 * Each inner list is one result row, one entry per query column.
	 */
	private List<List<CustomQueryColumn>> records;
	private List<CustomQueryColumn> resultColumns;
	/**
	 * Keys are the 1-based record numbers that are also used as table item ids, so the item id
	 * carried by a table event finds its row here.
	 */
	private Map<Long, List<CustomQueryColumn>> rowsMap;
	/**
	 * Distinct account ids from all rows, in first-seen order, computed once in the constructor
	 * and passed unchanged to the quick-options view.
	 */
	private List<Long> idSaldkontList;
	/**
	 * The selected ids and selectedIdData are overwritten together on each selection or
	 * right-click; until then they stay null or empty.
	 */
	private Long selectedIdPlovila;
	private Long selectedIdLastnika;
	private Long selectedIdSaldkont;
	private IdData selectedIdData;
	
	public UserQueryResultPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserQueryResultView view,
			CustomQuerySelect resultList, SqlScripts sqlScriptsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sqlScriptsFilterData = sqlScriptsFilterData;
		// records must be assigned before getSaldkontIdListFromRecords runs, because that method
		// iterates it.
		this.records = resultList.getResultList();
		this.resultColumns = resultList.getResultColumns();
		this.rowsMap = new HashMap<>();
		this.idSaldkontList = getSaldkontIdListFromRecords();
		// Starts with all ids null, so the service and contract handlers return early until a row
		// has been chosen.
		this.selectedIdData = new IdData();
		
		// Runs last because it reads records and resultColumns and fills rowsMap.
		init();
	}

	/**
	 * The table must exist before searchAndUpdateTableWithResults adds items to it, and the button
	 * visibility calls come after addResultTable, which creates the buttons.
	 */
	private void init(){
		view.setViewCaption(sqlScriptsFilterData.getNaziv());
		setDefaultFilterValues(sqlScriptsFilterData);
		view.init(sqlScriptsFilterData, null);
		view.addResultTable(getProxy(), getTablePropertyParamsMap());
		
		searchAndUpdateTableWithResults();

		// Only the first row decides: with rows [] the size check short-circuits and get(0) is
		// never reached, and if the first row yields no owner id the buttons stay hidden even when
		// later rows have one.
		view.setSendToMailchimpButtonVisible(getEjbProxy().getMailChimp().hasMailChimp() && records.size() > 0 && getOwnerIdFromRow(records.get(0)) != null);
		view.setSendEmailButtonVisible(records.size() > 0 && getOwnerIdFromRow(records.get(0)) != null);
	}
	
	private void setDefaultFilterValues(SqlScripts sqlScriptsFilterData) {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, TablePropertyParams> getTablePropertyParamsMap() {
		Map<String, TablePropertyParams> tablePropertyParamsMap = new LinkedHashMap<>();

		// With null or empty columns the table is created with no column definitions.
		if (Utils.isNullOrEmpty(resultColumns)) {
			return tablePropertyParamsMap;
		}

		for (int i = 0; i < resultColumns.size(); i++) {
			CustomQueryColumn column = resultColumns.get(i);
			((Map) tablePropertyParamsMap).put(column.getColumnName(), 
					createTableFieldProperty(column.getColumnName(), column.getColumnName(), column.getColumnValue().getClass()));
		}
		return tablePropertyParamsMap;
	}

	/**
	 * Comparison ignores case, so "Hid_Owner" and "hideId_Pogodbe" are both hidden, while
	 * "HIDDEN_X" is hidden too because it starts with HIDE; the three HID_ names are listed
	 * separately because they do not start with HIDE.
	 */
	private boolean isColumnVisible(String columnName) {
		return !columnName.toUpperCase().equals("HID_OWNER")
				&& !columnName.toUpperCase().equals("HID_YACHT")
				&& !columnName.toUpperCase().equals("HID_SALDKONT")
				&& !columnName.toUpperCase().startsWith("HIDE");
	}
	
	private TableFieldProperty createTableFieldProperty(String name, String caption, Class<?> returnType){
		TableFieldProperty tableFieldProperty = new TableFieldProperty();
		tableFieldProperty.setPropertyName(name);
		tableFieldProperty.setCaptionKey(caption);
		tableFieldProperty.setTranslateCaption(false);
		tableFieldProperty.setReturnType(returnType);
		tableFieldProperty.setVisible(isColumnVisible(name));
		// True when the type is LocalDateTime or one of its supertypes, so only date-time columns
		// show the time part.
		tableFieldProperty.setTimeVisible(Objects.nonNull(returnType) && returnType.isAssignableFrom(LocalDateTime.class));
		return tableFieldProperty;
	}
	
	private Object getColumnValueBasedOnType(CustomQueryColumn column) {
		return column.getColumnValue();
	}

	/**
	 * Numbers rows 1, 2, 3 in result order and uses the same number as table item id and rowsMap
	 * key; if a row throws, the rows added before it stay in the table and the error is shown.
	 */
	private void searchAndUpdateTableWithResults() {
		try {
			long recordNumber = 1;
			for (List<CustomQueryColumn> row : records) {
				rowsMap.put(recordNumber, row);
				view.addItem(new Long(recordNumber));
				for (CustomQueryColumn column : row) {
					// The column name is the property id, matching the keys built in
					// getTablePropertyParamsMap.
					view.addProperty(recordNumber, column.getColumnName(), getColumnValueBasedOnType(column));
				}
				recordNumber++;
			}

		} catch (Exception e) {
			e.printStackTrace();
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * Returns the first column whose name matches one of the vessel aliases, ignoring case; the
	 * value is cast to BigDecimal, so a matching column must hold a BigDecimal or a
	 * ClassCastException is thrown. Null when no column matches.
	 */
	private Long getVesselIdFromRow(List<CustomQueryColumn> row) {
		for (CustomQueryColumn column : row) {
			if(column.getColumnName().toLowerCase().equals("idplovila") || 
					column.getColumnName().toUpperCase().equals("HID_YACHT")
					|| column.getColumnName().toUpperCase().equals("ID_PLOVILA")
					|| column.getColumnName().toUpperCase().equals("ID_PLOVILO")
					|| column.getColumnName().toUpperCase().equals("IDPLOVILO")
					|| column.getColumnName().toUpperCase().equals("ID_YACHT")){
				return NumberUtils.getLongFromBigDecimal((BigDecimal)column.getColumnValue());
			}			
		}
		return null;
	}
	
	/**
	 * Same lookup as getVesselIdFromRow, using the owner/customer aliases.
	 */
	private Long getOwnerIdFromRow(List<CustomQueryColumn> row) {
		for (CustomQueryColumn column : row) {
			if(column.getColumnName().toLowerCase().equals("idkupca") || 
					column.getColumnName().toUpperCase().equals("HID_OWNER")
					|| column.getColumnName().toUpperCase().equals("ID_KUPCA")
					|| column.getColumnName().toUpperCase().equals("ID_LASTNIKA")
					|| column.getColumnName().toUpperCase().equals("IDLASTNIKA")
					|| column.getColumnName().toUpperCase().equals("ID_OWNER")){
				return NumberUtils.getLongFromBigDecimal((BigDecimal)column.getColumnValue());
			}			
		}
		return null;
	}
	
	/**
	 * Same lookup as getVesselIdFromRow, using the account aliases.
	 */
	private Long getSaldkontIdFromRow(List<CustomQueryColumn> row) {
		for (CustomQueryColumn column : row) {
			if(column.getColumnName().toLowerCase().equals("idsaldkont") || 
					column.getColumnName().toUpperCase().equals("HID_SALDKONT") ||
					column.getColumnName().toUpperCase().equals("ID_SALDKONT")){
				return NumberUtils.getLongFromBigDecimal((BigDecimal)column.getColumnValue());
			}			
		}
		return null;
	}
	
	/**
	 * Matches the name itself or the name with a "hide" prefix, ignoring case: for "id_storitve"
	 * both ID_STORITVE and HIDEID_STORITVE match, but HIDE_ID_STORITVE does not.
	 */
	private Long getColumnIdFromRow(List<CustomQueryColumn> row, String columnName) {
		for (CustomQueryColumn column : row) {
			if(column.getColumnName().toLowerCase().equals(columnName.toLowerCase()) ||
					column.getColumnName().toLowerCase().equals("hide" + columnName.toLowerCase())){
				return NumberUtils.getLongFromBigDecimal((BigDecimal)column.getColumnValue());
			}			
		}
		return null;
	}
	
	/**
	 * Skips rows without an account id and drops repeats, so ids [3, null, 3, 8] give [3, 8]; the
	 * contains check makes this quadratic in the row count.
	 */
	private List<Long> getSaldkontIdListFromRecords() {
		List<Long> idList = new ArrayList<>();
		for (List<CustomQueryColumn> row : records) {
			Long idSaldkont = getSaldkontIdFromRow(row);
			if(Objects.nonNull(idSaldkont) && !idList.contains(idSaldkont)){
				idList.add(idSaldkont);
			}
		}
		return idList;
	}
	
	
	
	/**
	 * The first non-null id in the order account, vessel, owner, service, contract picks the
	 * single view opened; a row with both HID_SALDKONT and HID_OWNER opens the account manager,
	 * not the owner info.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {		
		if(Objects.nonNull(event.getItemID())){
			List<CustomQueryColumn> row = rowsMap.get(event.getItemID());
			selectedIdPlovila = getVesselIdFromRow(row);
			selectedIdLastnika = getOwnerIdFromRow(row);
			selectedIdSaldkont = getSaldkontIdFromRow(row);
			// Must follow the three assignments above, because it copies those fields into
			// selectedIdData.
			setSelectedIdData(row);
			if(Objects.nonNull(selectedIdSaldkont)){
				doActionOnShowSaldkont();
			} else if(Objects.nonNull(selectedIdPlovila)){
				doActionOnShowVesselInfo();
			} else if(Objects.nonNull(selectedIdLastnika)){
				doActionOnShowOwnerInfo();
			} else if(Objects.nonNull(selectedIdData.getIdStoritve())){
				MStoritve mStoritve = getEjbProxy().getUtils().findEntity(MStoritve.class, selectedIdData.getIdStoritve());
				view.showServiceFormView(mStoritve);				
			} else if(Objects.nonNull(selectedIdData.getIdPogodbe())){
				MPogodbe mPogodbe = getEjbProxy().getUtils().findEntity(MPogodbe.class, selectedIdData.getIdPogodbe());
				view.showContractFormView(mPogodbe);				
			}
		}
	}
	
	/**
	 * Reuses the three ids already resolved and looks up the remaining ones by name or
	 * hide-prefixed name.
	 */
	private void setSelectedIdData(List<CustomQueryColumn> row) {
		selectedIdData.setIdPlovila(selectedIdPlovila);
		selectedIdData.setIdLastnika(selectedIdLastnika);
		selectedIdData.setIdSaldkont(selectedIdSaldkont);
		selectedIdData.setIdStoritve(getColumnIdFromRow(row, "id_storitve"));
		selectedIdData.setIdDn(getColumnIdFromRow(row, "id_dn"));
		selectedIdData.setIdReservation(getColumnIdFromRow(row, "id_reservation"));
		selectedIdData.setIdPogodbe(getColumnIdFromRow(row, "id_pogodbe"));
	}
	
	/**
	 * The null guards here and in doActionOnShowOwnerInfo and doActionOnShowSaldkont make the
	 * UserQueryEvents handlers do nothing before a row is selected.
	 */
	private void doActionOnShowVesselInfo() {
		if(Objects.nonNull(selectedIdPlovila)){
			view.showVesselOwnerInfoView(selectedIdPlovila);
		}		
	}
	
	private void doActionOnShowOwnerInfo() {
		if(Objects.nonNull(selectedIdLastnika)){
			Kupci kupci = getEjbProxy().getUtils().findEntity(Kupci.class, selectedIdLastnika);
			view.showOwnerInfoView(kupci);
		}		
	}
	
	/**
	 * Returns without showing anything when no account is selected or its entity cannot be loaded.
	 */
	private void doActionOnShowSaldkont(){
		if(Objects.isNull(selectedIdSaldkont)){
			return;
		}
		VSaldkont vsaldkont = getVSaldkontForSaldkont();
		if(Objects.isNull(vsaldkont)){
			return;
		}
		
		view.showSaldkontManagerView(vsaldkont);
	}
	
	/**
	 * Builds a filter object holding the account id and the customer id read from the loaded
	 * Saldkont, plus a fixed property-set id; returns null when no Saldkont exists for the id.
	 */
	private VSaldkont getVSaldkontForSaldkont(){
		Saldkont saldkontOrg = getEjbProxy().getUtils().findEntity(Saldkont.class, selectedIdSaldkont);
		if(Objects.isNull(saldkontOrg)){
			return null;
		}
		VSaldkont vsaldkont = new VSaldkont();
		vsaldkont.setSaldkontIdSaldkont(selectedIdSaldkont);
		vsaldkont.setSaldkontIdKupca(saldkontOrg.getIdKupca());
		vsaldkont.setTablePropertySetId("PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER");
		return vsaldkont;
	}

	/**
	 * Updates the selection exactly as a left-click does, but opens the quick-options menu instead
	 * of a view; the UserQueryEvents handlers below act on the selection stored here.
	 */
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {		
		if(Objects.nonNull(event.getItemID())){
			List<CustomQueryColumn> row = rowsMap.get(event.getItemID());
			selectedIdPlovila = getVesselIdFromRow(row);
			selectedIdLastnika = getOwnerIdFromRow(row);
			selectedIdSaldkont = getSaldkontIdFromRow(row);
			setSelectedIdData(row);
			view.showUserQueryQuickOptionsView(selectedIdData, idSaldkontList);
		}
	}
	
	@Subscribe
	public void handleEvent(ExportEvents.ExportTableDataEvent event) {
		tryToExportAllTableResults();
	}
	
	
	/**
	 * Exports every record and every column, hidden ones included; CheckException is shown as a
	 * warning and IrmException as an error.
	 */
	private void tryToExportAllTableResults() {
		try {
			FileByteData exportTableFileData = getEjbProxy().getSpreadsheet().generateSpreadsheetFileFromCustomResults(getMarinaProxy(), records, resultColumns, null);
			view.showFileDownloadView(exportTableFileData);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	public SqlScripts getSqlScriptsFilterData() {
		return sqlScriptsFilterData;
	}
	
	@Subscribe
	public void handleEvent(MailChimpEvents.SyncContactsEvent event) {
		// Owner ids from all rows with repeats and nulls removed, in first-seen order: owners [5,
		// null, 5, 7] give [5, 7].
		List<Long> idKupciList = records.stream()
				.map(row -> getOwnerIdFromRow(row))
				.distinct()
				.filter(id -> id != null)
				.collect(Collectors.toList());
		
		view.showSendToMailchimpFormView(idKupciList);
	}

	@Subscribe
	public void handleEvent(OwnerEmailEvents.InsertOwnerEmailEvent event) {
		// Same owner id list as for MailChimp, passed to a new empty e-mail.
		List<Long> idKupciList = records.stream()
				.map(row -> getOwnerIdFromRow(row))
				.distinct()
				.filter(id -> id != null)
				.collect(Collectors.toList());
		
		view.showEmailFormView(new Email(), null, false, idKupciList);
	}
	
	/**
	 * These three handlers reuse the last row chosen by selection or right-click.
	 */
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowStatementsOfAccountsManagerViewEvent event) {
		doActionOnShowSaldkont();
	}
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowOwnerVesselInfoViewEvent event) {
		doActionOnShowVesselInfo();
	}
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowOwnerInfoViewEvent event) {
		doActionOnShowOwnerInfo();
	}
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowServiceFormViewEvent event) {
		// Returns when the current selection has no service id; the contract handler below does
		// the same for the contract id.
		if(Objects.isNull(selectedIdData) || Objects.isNull(selectedIdData.getIdStoritve())){
			return;
		}
		MStoritve mStoritve = getEjbProxy().getUtils().findEntity(MStoritve.class, selectedIdData.getIdStoritve());
		view.showServiceFormView(mStoritve);	
	}
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowContractFormViewEvent event) {
		if(Objects.isNull(selectedIdData) || Objects.isNull(selectedIdData.getIdPogodbe())){
			return;
		}
		MPogodbe mContract = getEjbProxy().getUtils().findEntity(MPogodbe.class, selectedIdData.getIdPogodbe());
		view.showContractFormView(mContract);	
	}
	
}
