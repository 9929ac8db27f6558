/*
 * Builds the print module window in init and keeps handles to its form, field creator, buttons and
 * upload, so a presenter can change them later. The layout is a bordered grid of module fields
 * with the parameters across the bottom row, then the upload and translations button, then the
 * common buttons with a create button after cancel. addPrintTranslationManager inserts a table
 * just above those buttons. Every setter reads something made in init, so init must run first.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * A print module: id, descriptions, report file (typed or uploaded), e-mail template, type and
 * parameters; an existing module also lists the report translations of its id.
 */
public class PrintModuleFormViewImpl extends BaseViewWindowImpl implements PrintModuleFormView {

	/**
	 * The required, enabled and text setters look fields up in this form by property id.
	 */
	private BeanFieldGroup<PrintModuli> printModuliForm;
	/**
	 * Kept because marking a field as required goes through the creator rather than the field
	 * itself.
	 */
	private FieldCreator<PrintModuli> printModuliFieldCreator;
	/**
	 * Kept to reach the confirm button and to find the position where the translations table is
	 * inserted.
	 */
	private CommonButtonsLayout commonButtonsLayout;
	private InsertButton createPrintModuleButton;
	private NormalButton reportTranslationsButton;
	private UploadComponent fileUploadComponent;

	public PrintModuleFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PrintModuli printModuli, Map<String, ListDataSource<?>> dataSourceMap) {
		printModuliForm = getProxy().getWebUtilityManager().createFormForBean(PrintModuli.class, printModuli);
		printModuliFieldCreator = new FieldCreator<>(PrintModuli.class, printModuliForm, dataSourceMap, getPresenterEventBus(), printModuli,
				getProxy().getFieldCreatorProxyData());

		// Two columns by four rows. The six fields fill the first three rows in pairs, left to
		// right.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		contentGrid.addComponents(printModuliFieldCreator.createComponentByPropertyID(PrintModuli.MODULE_ID),
				printModuliFieldCreator.createComponentByPropertyID(PrintModuli.MODULE_TYPE),
				printModuliFieldCreator.createComponentByPropertyID(PrintModuli.OPIS),
				printModuliFieldCreator.createComponentByPropertyID(PrintModuli.INTERNI_OPIS),
				printModuliFieldCreator.createComponentByPropertyID(PrintModuli.CR_FILE),
				printModuliFieldCreator.createComponentByPropertyID(PrintModuli.ID_EMAIL_TEMPLATE));
		// Parameters span both columns of the last row (columns 0 to 1, row 3). They are placed by
		// coordinates because the cursor would give them only one cell.
		contentGrid.addComponent(printModuliFieldCreator.createComponentByPropertyID(PrintModuli.PARAMETERS), 0, 3, 1, 3);
		getLayout().addComponent(contentGrid);

		// The upload is made for FileType.RPT and gets its own IndependentWindowManager wrapping
		// the proxy's window manager.
		fileUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.RPT,
				new IndependentWindowManager(getProxy().getWindowManager()));
		// The button carries a CreateReportTranslationsEvent for the presenter's bus.
		reportTranslationsButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_REPORT_TRANSLATIONS"),
				new ReportEvents.CreateReportTranslationsEvent());
		HorizontalLayout fileLayout = new HorizontalLayout(fileUploadComponent, reportTranslationsButton);
		fileLayout.setSpacing(true);
		getLayout().addComponent(fileLayout);

		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		createPrintModuleButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_V"),
				new ReportEvents.CreatePrintModuleEvent());
		// Placed right after cancel in the common button row. It is visible until
		// setCreatePrintModuleButtonVisible hides it.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, createPrintModuleButton);
		getLayout().addComponent(commonButtonsLayout);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addPrintTranslationManager(ProxyData proxy, VPrintPrevod printPrevodFilterData) {
		// A new table is built on every call, so calling this twice adds a second table.
		CustomTable<VPrintPrevod> printTranslationsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(),
				VPrintPrevod.class, "idPrintprevod", "default");
		printTranslationsTable.setCaption(getProxy().getTranslation("TRANSLATION_NP"));
		printTranslationsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		printTranslationsTable.setPageLength(8);
		// Rows are loaded once, here, from the print EJB through the passed proxy; this class
		// never refreshes them.
		printTranslationsTable.getTcHelper().updateData(proxy.getEjbProxy().getPrint()
				.getAllPrintPrevodFilterResultList(proxy.getMarinaProxy(), printPrevodFilterData));
		// Inserted at the buttons' index, which pushes the buttons down one slot so the table
		// lands directly above them.
		getLayout().addComponent(printTranslationsTable, getLayout().getComponentIndex(commonButtonsLayout));
	}

	@Override
	public void setModuleIdFieldInputRequired() {
		// Marking as required is left to the field creator that built the field.
		printModuliFieldCreator.setInputRequiredForField(printModuliForm.getField(PrintModuli.MODULE_ID));
	}

	@Override
	public void setOpisFieldInputRequired() {
		printModuliFieldCreator.setInputRequiredForField(printModuliForm.getField(PrintModuli.OPIS));
	}

	@Override
	public void setCrFileFieldInputRequired() {
		printModuliFieldCreator.setInputRequiredForField(printModuliForm.getField(PrintModuli.CR_FILE));
	}

	@Override
	public void setModuleIdFieldEnabled(boolean enabled) {
		printModuliForm.getField(PrintModuli.MODULE_ID).setEnabled(enabled);
	}

	@Override
	public void setCreatePrintModuleButtonVisible(boolean visible) {
		createPrintModuleButton.setVisible(visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// Hides or shows only the confirm button; cancel and the create button keep their own
		// visibility.
		commonButtonsLayout.getConfirmButton().setVisible(visible);
	}

	@Override
	public void setFileUploadVisible(boolean visible) {
		fileUploadComponent.setVisible(visible);
	}

	@Override
	public void setReportTranslationsButtonVisible(boolean visible) {
		reportTranslationsButton.setVisible(visible);
	}

	/**
	 * The field for this id must be a BasicTextField or the cast throws ClassCastException. An id
	 * the form does not know gives null and then a NullPointerException.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((BasicTextField) printModuliForm.getField(id)).setValue(value);
	}

	@Override
	public void showWarning(String warning) {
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
}
