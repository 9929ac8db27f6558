/*
 * Presenter for a form that creates or edits one report record, reacting to events delivered on
 * the event buses passed to the constructor. The constructor fixes insert or edit mode and runs
 * init, which fills defaults, builds the view and then sets required, enabled, visible and
 * looked-up fields. Query-picker events share querySenderId, so a show-picker event must come
 * before its selection event. The parameter table exists only in edit mode, and confirm saves the
 * record through the report service.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.ShareFiles;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.PdfDirectReportType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.ReportInfoData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class ReportFormPresenter extends BasePresenter{
	
	/**
	 * These ids tell the query pickers and upload fields apart, and they are compared against
	 * event ids.
	 */
	public static final String QUERY_ID = "QUERY_ID";
	public static final String QUERY_GENERATED_FILE_NAME_ID = "QUERY_GENERATED_FILE_NAME_ID";
	public static final String UPLOAD_REPORT_ID = "UPLOAD_REPORT_ID";
	public static final String UPLOAD_SQL_ID = "UPLOAD_SQL_ID";
	
	private ReportFormView view;
	
	private Porocila porocila;
	private PorocilaPar porocilaParSelected;
	
	/**
	 * Set when the query picker opens and read when a query is chosen, so a selection goes to
	 * whichever field opened the picker.
	 */
	private String querySenderId;
	private boolean insertOperation;
	/**
	 * Stays false until init finishes, so field-change events raised while the view is being
	 * filled are ignored.
	 */
	private boolean viewInitialized = false;
	private ProxyData proxy;
	
	private ReportParametersTablePresenter reportParametersTablePresenter;
	
	public ReportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReportFormView view, Porocila porocila) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.porocila = porocila;
		this.proxy = proxy;
		// The mode is fixed here: a record without an id is new, and the mode is not recomputed
		// after saving.
		this.insertOperation = porocila.getIdPorocila() == null;
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		// Defaults must be applied before this call so that the form shows them.
		view.init(porocila, getDataSourceMap());
		if(!insertOperation) {
			// Only saved records get a parameter table, because the table is keyed by the record
			// and its id.
			reportParametersTablePresenter = view.addReportTable(proxy, porocila);
			reportParametersTablePresenter.goToFirstPageAndSearch();
		}
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		setCalculatedValues();
		this.viewInitialized = true;
	}
	
	private String getViewCaption(){
		String caption = new StringBuilder(String.valueOf(getProxy().getTranslation("REPORT_NS"))).append(" - ").toString();
		if(insertOperation){
			caption = new StringBuilder(caption).append(getProxy().getTranslation("INSERT_V")).toString();
		}else{
			caption = new StringBuilder(caption).append(getProxy().getTranslation("EDIT_V")).toString();
		}
		return caption;
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		if(Objects.isNull(porocila.getNnlocationId())) {
			porocila.setNnlocationId(getMarinaProxy().getLocationId());
		}
		if(Objects.isNull(porocila.getParameterType())) {
			porocila.setParameterType("S");
		}
		if(Objects.isNull(porocila.getStandardReport())) {
			porocila.setStandardReport(false);
		}
	}
	
	/**
	 * Each key matches a form field's property id, and its list supplies that field's choices.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId",
				new ListDataSource<Nnlocation>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idKategorija",
				new ListDataSource<Kategorije>(getProxy().getEjbProxy().getReportCategory().getAllCategoriesForUser(getProxy().getNuser()), Kategorije.class));
		dataSourceMap.put("idEmailTemplate",
				new ListDataSource<EmailTemplateData>(getEjbProxy().getEmailTemplate().getAllActiveEmailTemplateData(), EmailTemplateData.class));
		dataSourceMap.put("idTimerData", 
				new ListDataSource<TimerData>(getProxy().getEjbProxy().getTimerData().getActiveUserCreatedTimerDataByIdType(TimerData.TimerIdType.REPORT_GENERATE), TimerData.class));
		dataSourceMap.put("documentExportType", new ListDataSource<NameValueData>(getEjbProxy().getCrystalTools().getAvailableExportTypes(false), NameValueData.class));
		dataSourceMap.put("pdfDirectRptType", new ListDataSource<NameValueData>(getEjbProxy().getPdfDirectReports().getAvailablePdfDirectRptTypes(), NameValueData.class));
		dataSourceMap.put("parameterType", new ListDataSource<NameValueData>(PorocilaPar.TipPar.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}
	
	private void setRequiredFields(){
		view.setIdKategorijaFieldInputRequired();
		view.setNaslovPorFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		view.setFieldEnabledById("stevilkaPor", insertOperation);
		// Export type is editable only while no direct PDF type is chosen, because choosing one
		// forces PDF export.
		view.setFieldEnabledById("documentExportType", StringUtils.isBlank(porocila.getPdfDirectRptType()));
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setFieldVisibleById("confidential", getMarinaProxy().doesUserHaveRight(RightsPravica.CONFIDENTIAL_REPORTS));
		view.setFiltersTabVisible(!insertOperation);
		view.setFieldVisibleById("standardReport", insertOperation);
	}
	
	private void setCalculatedValues() {
		setQueryName();
		setQueryGeneratedFileName();
	}
	
	private void setQueryName() {
		// A null id or a missing row gives a null query, which clears the displayed name.
		QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, porocila.getIdQuery());
		view.setQueryNameFieldValue(Objects.nonNull(query) ? query.getName() : null);
	}
	
	private void setQueryGeneratedFileName() {
		QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, porocila.getIdQueryGeneratedFileName());
		view.setQueryGeneratedFileNameFieldValue(Objects.nonNull(query) ? query.getName() : null);
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryManagerViewEvent event){
		this.querySenderId = event.getId();
		view.showQueryManagerView(getQueryFilterData(event.getId()));
	}
	
	/**
	 * The filter name comes from whichever query field is recorded in querySenderId. Any other
	 * sender yields an empty filter.
	 */
	private QueryDB getQueryFilterData(String id){
		QueryDB queryFilterData = new QueryDB();
		if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_ID)){
			queryFilterData.setName(porocila.getQueryName());
		}else if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_GENERATED_FILE_NAME_ID)){
			queryFilterData.setName(porocila.getQueryNameGeneratedFileName());
		}
		return queryFilterData;
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event){
		doActionOnQuerySelection(event.getEntity().getIdQuery());
	}
	
	/**
	 * A sender matching neither id leaves the record unchanged.
	 */
	private void doActionOnQuerySelection(Long idQuery) {
		if (StringUtils.areTrimmedStrEql(querySenderId, QUERY_ID)) {
			porocila.setIdQuery(idQuery);
			setQueryName();
		} else if (StringUtils.areTrimmedStrEql(querySenderId, QUERY_GENERATED_FILE_NAME_ID)) {
			porocila.setIdQueryGeneratedFileName(idQuery);
			setQueryGeneratedFileName();
		}
	}

	@Subscribe
	public void handleEvent(QueryEvents.ClearQueryEvent event){
		if(StringUtils.areTrimmedStrEql(event.getId(), QUERY_ID)){
			porocila.setIdQuery(null);
			setQueryName();
		}else if(StringUtils.areTrimmedStrEql(event.getId(), QUERY_GENERATED_FILE_NAME_ID)){
			porocila.setIdQueryGeneratedFileName(null);
			setQueryGeneratedFileName();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event){
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event){
		doActionOnButtonConfirmClick();
	}
	
	/**
	 * If the save throws CheckException, the message is shown and the form stays open for
	 * correction. On success the form closes and the saved record is broadcast on the global bus.
	 */
	private void doActionOnButtonConfirmClick() {
		try{
			getEjbProxy().getReport().checkAndInsertOrUpdatePorocila(getProxy().getMarinaProxy(), porocila);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new ReportEvents.ReportWriteToDBSuccessEvent().setEntity(porocila));
		}catch(CheckException e){
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	private void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// Either field can change what the report file and export type should be.
		if ("datotekaPor".equals(event.getPropertyID()) 
				|| "pdfDirectRptType".equals(event.getPropertyID())) {
			handleReportTypeChange();
		} else if (event.getPropertyID().equals("parameterType")) {
			// In insert mode there is no table presenter to refresh.
			if(!insertOperation){
				reportParametersTablePresenter.search();
			}
		}
	}
	
	/**
	 * With a direct PDF type set and no report file, the file field is filled. A known type gives
	 * its code plus ".xml", and an unknown value is used as typed with no extension. The export
	 * type is then forced to PDF and the enabled states are recomputed.
	 */
	private void handleReportTypeChange() {
		if (porocila.getPdfDirectRptType() != null && !"".equals(porocila.getPdfDirectRptType())) {
			if (porocila.getDatotekaPor() == null || "".equals(porocila.getDatotekaPor())) {
				PdfDirectReportType rptType = PdfDirectReportType.fromCode(porocila.getPdfDirectRptType());
				view.setDatotekaPorFieldValue(rptType != null ? rptType.getCode() + ".xml" : porocila.getPdfDirectRptType());
			}
			view.setExportTypeFieldValue(ReportInfoData.ExportType.PDF.getCode());
		}
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	private void handleEvent(ReportEvents.ReportParameterWriteToDBSuccessEvent event){
		reportParametersTablePresenter.search();
	}
	
	@Subscribe
	private void handleEvent(TableLeftClickEvent event) {
		// The selection is reset first, so a click on another table's row or on an empty row
		// leaves nothing selected for a later edit.
		porocilaParSelected = null;
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(PorocilaPar.class)) {
			porocilaParSelected = (PorocilaPar) event.getSelectedBean();
			// The row is reloaded from the database by id, so the form shows the stored values
			// rather than the table's copy.
			showReportParameterForm(porocilaParSelected);
		}
	}
	
	@Subscribe
	private void handleEvent(ReportEvents.InsertParameterEvent event) {
		// A new record has no id to attach parameters to.
		if(insertOperation) {
			return;
		}
		PorocilaPar porocilaPar = new PorocilaPar();
		porocilaPar.setIdPorocila(porocila.getIdPorocila());
		// The new parameter takes the report's parameter type, falling back to the column type
		// when none is set.
		porocilaPar.setTipPar(Objects.isNull(porocila.getParameterType()) ? PorocilaPar.TipPar.COLUMN.getCode() : porocila.getParameterType());
		view.showReportParameterFormView(porocilaPar);
	}
	
	@Subscribe
	private void handleEvent(ReportEvents.EditParameterEvent event) {
		// Editing requires a saved record and a row clicked earlier.
		if(insertOperation || Objects.isNull(porocilaParSelected)) {
			return;
		}
		showReportParameterForm(porocilaParSelected);
	}
	
	private void showReportParameterForm(PorocilaPar selected) {
		PorocilaPar porocilaPar = getEjbProxy().getUtils().findEntity(PorocilaPar.class, selected.getIdParametra());
		view.showReportParameterFormView(porocilaPar);
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		FileByteData fileByteData = event.getFileByteDataFromFile();
		if (Objects.nonNull(fileByteData)) {
			Path path = Paths.get(getEjbProxy().getCrystalTools().getReportPath());
			try {
				if (Files.notExists(path)) {
					path = Files.createDirectories(path);
				}
				// only the file name part is used so the upload stays inside the report directory
				path = path.resolve(Paths.get(fileByteData.getFilename()).getFileName());
				Files.write(path, fileByteData.getFileData());
				getEjbProxy().getShareFiles().checkAndInsertOrUpdateShareFiles(getMarinaProxy(), ShareFiles.FileShareType.REPORT.getCode(),
						fileByteData.getFilename(), fileByteData.getFileData(), null);
				if(event.getId().equals(UPLOAD_SQL_ID)) {
					view.setFieldValueById("opisPorocila", fileByteData.getFilename());
				} else {
					view.setFieldValueById("datotekaPor", fileByteData.getFilename());
				}
				view.showNotification(getMarinaProxy().getTranslation("SUCCESSFUL_A_1ST"));
				// This runs after the notification, so the success message appears even while
				// translations are still being created.
				getEjbProxy().getCrystalReports().createReportTranslationsIfNeeded(getMarinaProxy(), fileByteData.getFilename());
			} catch (IOException e) {
				view.showError(e.getMessage());
			}
		}
	}
}
