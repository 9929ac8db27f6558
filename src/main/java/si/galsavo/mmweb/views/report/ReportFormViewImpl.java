/*
 * Builds the Vaadin window for editing one report (Porocila) as two tabs, with the shared command
 * buttons below them. The first tab is a 3-column grid of fields bound to the bean, plus file
 * uploads and query pickers. The second holds the parameterType field, a slot for the parameter
 * table and insert/edit buttons. Every field comes from a FieldCreator wired to a BeanFieldGroup,
 * so the setters reach fields by property id through that group. init must run before
 * addReportTable and before any setter, because those read the form, tab sheet and layouts it
 * creates. Buttons post events to the presenter event bus.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window view whose public methods either build the layout or hand the work to the proxy's
 * managers, window manager and view shower.
 */
public class ReportFormViewImpl extends BaseViewWindowImpl implements ReportFormView {

	/**
	 * Binds the edited Porocila bean. Every setter except the "confidential" case looks its field
	 * up here by property id.
	 */
	private BeanFieldGroup<Porocila> porocilaForm;
	private FieldCreator<Porocila> porocilaFieldCreator;
	private TabSheet tabSheet;
	private VerticalLayout reportDataContent;
	private VerticalLayout filtersContent;
	/**
	 * Kept as a field because setFieldEnabledById and setFieldVisibleById handle the
	 * "confidential" id through this reference, not through porocilaForm.
	 */
	private Component confidentialField;
	private CommonButtonsLayout commonButtonsLayout;
	
	private InsertButton insertParameterButton;
	private EditButton editParameterButton;
	
	/**
	 * Stays empty until addReportTable puts the parameter table in it.
	 */
	private VerticalLayout reportParametersTableLayout;
	private ReportParametersTableViewImpl reportParametersTableViewImpl;

	/**
	 * RPT upload; fileUploadComponentSql below takes SQL files. Both are built with the same
	 * "UPLOAD_REPORT_ID" string.
	 */
	private UploadComponent fileUploadComponent;
	private UploadComponent fileUploadComponentSql;

	public ReportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Porocila porocila, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(porocila, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Porocila porocila, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the passed bean, and the same bean goes to the FieldCreator
		// together with the data sources that back its dropdowns.
		porocilaForm = getProxy().getWebUtilityManager().createFormForBean(Porocila.class, porocila);
		porocilaFieldCreator = new FieldCreator<>(Porocila.class, porocilaForm, dataSourceMap, getPresenterEventBus(),
															porocila, getProxy().getFieldCreatorProxyData());
	}
	
	/**
	 * The data tab is added first, so setSelectedTab(0) opens on report data. Its caption joins
	 * two translations with a space, e.g. "REPORT_NS" + " " + "DATA_NS".
	 */
	private void initLayout() {
		tabSheet = new TabSheet();
		tabSheet.setWidth(423f, Sizeable.Unit.POINTS);
		reportDataContent = createContentForReportData();
		tabSheet.addTab(reportDataContent, getProxy().getTranslation("REPORT_NS") + " " + getProxy().getTranslation("DATA_NS")).setClosable(false);
		// filtersContent is kept so that setFiltersTabVisible can find this tab again.
		filtersContent = createContentForReportFilters();
		tabSheet.addTab(filtersContent, getProxy().getTranslation("FILTER_NP")).setClosable(false);
		tabSheet.setSelectedTab(0);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(tabSheet, commonButtonsLayout);
	}
	
	/**
	 * Three stacked rows: the parameterType field, an empty layout that addReportTable fills, and
	 * insert/edit buttons that post ReportEvents to the presenter bus.
	 */
	private VerticalLayout createContentForReportFilters() {
		VerticalLayout content = new VerticalLayout();
		content.setSpacing(true);
		content.setMargin(true);
		
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		Component parameterTypeField = porocilaFieldCreator.createComponentByPropertyID("parameterType");
		filtersLayout.addComponent(parameterTypeField);
		content.addComponent(filtersLayout);
		
		reportParametersTableLayout = new VerticalLayout();
		content.addComponent(reportParametersTableLayout);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertParameterButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new ReportEvents.InsertParameterEvent());
		editParameterButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new ReportEvents.EditParameterEvent());
		buttonsLayout.addComponents(insertParameterButton, editParameterButton);
		content.addComponent(buttonsLayout);
		
		return content;
	}

	@Override
	public ReportParametersTablePresenter addReportTable(ProxyData proxyData, Porocila porocila) {
		EventBus localEventBus = new EventBus();
		reportParametersTableViewImpl = new ReportParametersTableViewImpl(localEventBus, getProxy());
		ReportParametersTablePresenter reportTablePresenter = new ReportParametersTablePresenter(getPresenterEventBus(), localEventBus,
														proxyData, reportParametersTableViewImpl, porocila);
		reportParametersTableLayout.addComponent(reportParametersTableViewImpl.getLazyCustomTable());
		return reportTablePresenter;
	}

	/**
	 * The grid is 3 columns by 13 rows, and the rows below fill indices 0 to 12 exactly. Adding a
	 * row means raising 13 as well. Fields that span merged cells get 100% width so they stretch
	 * across the span.
	 */
	private VerticalLayout createContentForReportData() {
		VerticalLayout content = new VerticalLayout();
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 13, getProxy().getStyleGenerator());
		
		Component standardReportField = porocilaFieldCreator.createComponentByPropertyID("standardReport");
		Component idKategorijaField = porocilaFieldCreator.createComponentByPropertyID("idKategorija");
		Component stevilkaPorField = porocilaFieldCreator.createComponentByPropertyID("stevilkaPor");
		Component nnlocationIdField = porocilaFieldCreator.createComponentByPropertyID("nnlocationId");
		Component naslovPorField = porocilaFieldCreator.createComponentByPropertyID("naslovPor");
		naslovPorField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component datotekaPorField = porocilaFieldCreator.createComponentByPropertyID("datotekaPor");
		Component opisPorocilaField = porocilaFieldCreator.createComponentByPropertyID("opisPorocila");
		opisPorocilaField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component interniOpisField = porocilaFieldCreator.createComponentByPropertyID("interniOpis");
		interniOpisField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component documentExportTypeField = porocilaFieldCreator.createComponentByPropertyID("documentExportType");
		documentExportTypeField.setCaption(getProxy().getTranslation("FILE_FORMAT_NS"));
		Component pdfDirectRptTypeField = porocilaFieldCreator.createComponentByPropertyID("pdfDirectRptType");
		Component idEmailTemplateField = porocilaFieldCreator.createComponentByPropertyID("idEmailTemplate");
		Component idTimerDataField = porocilaFieldCreator.createComponentByPropertyID("idTimerData");
		Component reportFilterField = porocilaFieldCreator.createComponentByPropertyID("reportFilterField");
		Component generatedDocumentFilePath = porocilaFieldCreator.createComponentByPropertyID("generatedDocumentFilePath");
		generatedDocumentFilePath.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component filterPorocilaField = porocilaFieldCreator.createComponentByPropertyID("filterPorocila");
		Component reportDescriptionField = porocilaFieldCreator.createComponentByPropertyID("reportDescription");
		filterPorocilaField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		filterPorocilaField.setHeight(50f, Sizeable.Unit.POINTS);
		reportDescriptionField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		reportDescriptionField.setHeight(50f, Sizeable.Unit.POINTS);
		datotekaPorField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		
		Component pageWidthField = porocilaFieldCreator.createComponentByPropertyID("pageWidth");
		Component pageHeightField = porocilaFieldCreator.createComponentByPropertyID("pageHeight");
		// Assigned to the field, not a local, so it can be toggled later by id.
		confidentialField = porocilaFieldCreator.createComponentByPropertyID("confidential");		
		Component portalField = porocilaFieldCreator.createComponentByPropertyID("portal");
		Component activeField = porocilaFieldCreator.createComponentByPropertyID("active");
	
		// Both uploaders wrap the window manager in an IndependentWindowManager and post to the
		// presenter bus. They differ only in the accepted FileType.
		fileUploadComponent = new UploadComponent(getPresenterEventBus(), 
				getProxy().getLocale(), FileType.RPT, new IndependentWindowManager(getProxy().getWindowManager()), "UPLOAD_REPORT_ID");
		fileUploadComponentSql = new UploadComponent(getPresenterEventBus(), 
				getProxy().getLocale(), FileType.SQL, new IndependentWindowManager(getProxy().getWindowManager()), "UPLOAD_REPORT_ID");
				
		// row is increased after each grid line, so the placement reads top-down. Inserting a line
		// only needs a new block here, as long as the grid's row count still fits.
		int row = 0;
		contentGrid.addComponent(standardReportField, 0, row);
		row++;
		contentGrid.addComponent(idKategorijaField, 0, row);
		contentGrid.addComponent(stevilkaPorField, 1, row);
		contentGrid.addComponent(nnlocationIdField, 2, row);
		row++;
		// The four-coordinate addComponent spans columns 0 to 2 of one row. Placements like
		// 0,row,1,row leave column 2 free for an uploader or query picker.
		contentGrid.addComponent(naslovPorField, 0, row, 2, row);
		row++;
		
		contentGrid.addComponent(datotekaPorField, 0, row, 1, row);
		contentGrid.addComponent(fileUploadComponent, 2, row);
		row++;
		contentGrid.addComponent(opisPorocilaField, 0, row, 1, row);
		contentGrid.addComponent(fileUploadComponentSql, 2, row);
		row++;
		contentGrid.addComponent(interniOpisField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(documentExportTypeField, 0, row);
		contentGrid.addComponent(pdfDirectRptTypeField, 1, row);
		contentGrid.addComponent(idEmailTemplateField, 2, row);
		row++;
		contentGrid.addComponent(idTimerDataField, 0, row);
		contentGrid.addComponent(reportFilterField, 1, row);
		// The query picker shares a row with the timer and filter fields.
		// getQueryGeneratedFileNameLayout below sits beside generatedDocumentFilePath.
		contentGrid.addComponent(getQueryFileNameLayout(), 2, row);
		row++;
		contentGrid.addComponent(generatedDocumentFilePath, 0, row, 1, row);
		contentGrid.addComponent(getQueryGeneratedFileNameLayout(), 2, row);
		row++;
		contentGrid.addComponent(filterPorocilaField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(reportDescriptionField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(pageWidthField, 0, row);
		contentGrid.addComponent(pageHeightField, 1, row);
		contentGrid.addComponent(confidentialField, 2, row);
		row++;
		contentGrid.addComponent(portalField, 0, row);
		contentGrid.addComponent(activeField, 1, row);
		
		// Puts uploaders and checkbox-like fields at the bottom of their cells instead of the top.
		contentGrid.setComponentAlignment(fileUploadComponent, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(fileUploadComponentSql, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(confidentialField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(portalField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		
		content.addComponents(contentGrid);
		return content;
	}

	/**
	 * Builds a disabled queryName field, 85 points wide, with search and clear links. Both links
	 * post QueryEvents carrying the id "QUERY_ID". The layout below posts the same event classes
	 * with "QUERY_GENERATED_FILE_NAME_ID", so that id is the only difference between the two
	 * pickers.
	 */
	private HorizontalLayout getQueryFileNameLayout() {
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		Component queryNameField = porocilaFieldCreator.createDisabledComponentByPropertyID("queryName");
		queryNameField.setCaption(getProxy().getTranslation("QUERY_NS"));
		queryNameField.setWidth(85, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNameField);
		
		SearchButton queryNameSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), 
																new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_ID"));
		queryLayout.addComponent(queryNameSearchButton);
		queryLayout.setComponentAlignment(queryNameSearchButton, Alignment.BOTTOM_LEFT);
		
		DeleteButton queryNameDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(), 
																new QueryEvents.ClearQueryEvent().setId("QUERY_ID"));
		queryLayout.addComponent(queryNameDeleteButton);
		queryLayout.setComponentAlignment(queryNameDeleteButton, Alignment.BOTTOM_LEFT);
		return queryLayout;
	}
	
	private HorizontalLayout getQueryGeneratedFileNameLayout() {
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		Component queryNameGeneratedFileNameField = porocilaFieldCreator.createDisabledComponentByPropertyID("queryNameGeneratedFileName");
		// The caption joins two translations, e.g. "FILE_NAME" + " - " + "QUERY_NS".
		queryNameGeneratedFileNameField.setCaption(getProxy().getTranslation("FILE_NAME") + " - " + getProxy().getTranslation("QUERY_NS"));
		queryNameGeneratedFileNameField.setWidth(85, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNameGeneratedFileNameField);
		
		SearchButton queryGeneratedFileNameSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), 
				new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_GENERATED_FILE_NAME_ID"));
		queryLayout.addComponent(queryGeneratedFileNameSearchButton);
		queryLayout.setComponentAlignment(queryGeneratedFileNameSearchButton, Alignment.BOTTOM_LEFT);
		
		DeleteButton queryGeneratedFileNameDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(), 
				new QueryEvents.ClearQueryEvent().setId("QUERY_GENERATED_FILE_NAME_ID"));
		queryLayout.addComponent(queryGeneratedFileNameDeleteButton);
		queryLayout.setComponentAlignment(queryGeneratedFileNameDeleteButton, Alignment.BOTTOM_LEFT);
		return queryLayout;
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors receive the presenter bus; showNotification below does not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setIdKategorijaFieldInputRequired() {
		// Takes the field bound under "idKategorija" and asks the web utility manager to mark it
		// as required; the method below does the same for "naslovPor".
		getProxy().getWebUtilityManager().markInputRequiredForComponent(porocilaForm.getField("idKategorija"));
	}

	@Override
	public void setNaslovPorFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(porocilaForm.getField("naslovPor"));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id "confidential" is routed to the stored component and every other id goes to
		// porocilaForm.getField, so the id must be bound in the form.
		if(StringUtils.areTrimmedStrEql(id, "confidential")){
			confidentialField.setEnabled(enabled);
		}else{
			porocilaForm.getField(id).setEnabled(enabled);
		}
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// Same routing as setFieldEnabledById, applied to visibility.
		if(StringUtils.areTrimmedStrEql(id, "confidential")){
			confidentialField.setVisible(visible);
		}else{
			porocilaForm.getField(id).setVisible(visible);
		}
	}

	@Override
	public void setFiltersTabVisible(boolean visible) {
		// Hides the tab rather than removing it, so its content and the parameter table stay
		// built.
		tabSheet.getTab(filtersContent).setVisible(visible);
	}

	@Override
	public void setDatotekaPorFieldValue(String value) {
		((AbstractTextField)porocilaForm.getField("datotekaPor")).setValue(value);
	}

	@Override
	public void setExportTypeFieldValue(String value) {
		((BasicComboBox)porocilaForm.getField("documentExportType")).selectValueById(value);
	}

	@Override
	public void setPdfDirectRptTypeFieldValue(String value) {
		((AbstractTextField)porocilaForm.getField("pdfDirectRptType")).setValue(value);
	}

	@Override
	public void setQueryNameFieldValue(String value) {
		((AbstractTextField)porocilaForm.getField("queryName")).setValue(value);
	}

	@Override
	public void setQueryGeneratedFileNameFieldValue(String value) {
		((AbstractTextField)porocilaForm.getField("queryNameGeneratedFileName")).setValue(value);
	}

	@Override
	public void setFieldValueById(String id, String value) {
		((TextField)porocilaForm.getField(id)).setValue(value);		
	}
	
	@Override
	public void showQueryManagerView(QueryDB queryFilterData) {
		// Opens the query manager on the presenter bus, filtered by the given QueryDB.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), true, queryFilterData);		
	}

	@Override
	public void showReportParameterFormView(PorocilaPar porocilaPar) {
		// The parameter form gets the presenter bus together with the PorocilaPar to edit.
		getProxy().getViewShower().showReportParameterFormView(getPresenterEventBus(), porocilaPar);
	}
}
