/*
 * Builds the edit window for one Assistance record as a bordered three-by-three grid. The first
 * row holds date, type and status, the comment area spans the full second row, and buttons tied to
 * service-code selection and document-file events fill the third. The common buttons sit below the
 * grid. The presenter calls init first, and afterwards the setters reach fields through
 * assistanceForm and buttons through the stored fields. Warnings and errors go through the window
 * manager with the presenter bus, while plain notifications go straight to Vaadin.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.file.DocumentFileManagerPresenter;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AssistanceFormViewImpl extends BaseViewWindowImpl implements AssistanceFormView {

	private BeanFieldGroup<Assistance> assistanceForm;
	private FieldCreator<Assistance> assistanceFieldCreator;
	private InsertButton insertServicesButton;
	private FileButton showFilesButton;
	/**
	 * Kept as a field so setConfirmButtonVisible can reach its CONFIRM button after init.
	 */
	private CommonButtonsLayout commonButtonsLayout;
	
	public AssistanceFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(Assistance assistance, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(assistance, dataSourceMap);
		// initLayout reads assistanceFieldCreator, so the form and creator must be built first.
		initLayout();
	}

	private void initFormsAndFieldCreators(Assistance assistance, Map<String, ListDataSource<?>> dataSourceMap) {
		assistanceForm = getProxy().getWebUtilityManager().createFormForBean(Assistance.class, assistance);
		assistanceFieldCreator = new FieldCreator<Assistance>(Assistance.class, assistanceForm, dataSourceMap,
				getPresenterEventBus(), assistance, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Three columns and three rows, matching the date/type/status row, the comment row and the
		// buttons row filled below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 3, getProxy().getStyleGenerator());
		Component assistanceDateField = assistanceFieldCreator.createComponentByPropertyID("assistanceDate");
		Component assistanceTypeField = assistanceFieldCreator.createComponentByPropertyID("assistanceType");
		Component statusField = assistanceFieldCreator.createComponentByPropertyID("status");
		Component assistanceCommentField = assistanceFieldCreator.createComponentByPropertyID("assistanceComment");
		// Set after creation, so these sizes in points, 400 wide and 80 high, replace whatever
		// size the field creator gave the comment field.
		assistanceCommentField.setWidth(400f, Sizeable.Unit.POINTS);
		assistanceCommentField.setHeight(80f, Sizeable.Unit.POINTS);
		// Each button is built with the presenter bus, a translated caption and the event instance
		// it is tied to, so it is the presenter that handles its clicks.
		insertServicesButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_SERVICE"), new ServiceEvents.ShowServiceCodeSelectionViewEvent());
		showFilesButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("UPLOAD_SHOW_FILES"), new DocumentFileEvents.ShowDocumentFileManagerViewEvent());
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(insertServicesButton, showFilesButton);
		
		// The row counter advances once per filled row; columns run from 0 to 2.
		int row = 0;
		contentGrid.addComponent(assistanceDateField, 0, row);
		contentGrid.addComponent(assistanceTypeField, 1, row);
		contentGrid.addComponent(statusField, 2, row);
		row++;
		// This overload takes two corner cells, so the comment covers columns 0 to 2 of row 1, and
		// the buttons row below spans the same way.
		contentGrid.addComponent(assistanceCommentField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(buttonsLayout, 0, row, 2, row);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		// Grid first, then common buttons, so the confirm and other common buttons appear beneath
		// the form.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}	

	@Override
	public void showWarning(String warning) {
		// Warnings and errors are routed through the window manager together with the presenter
		// bus, unlike showNotification.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);		
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);		
	}
	
	@Override
    public void showNotification(String notification) {
		// Shown directly as a Vaadin tray notification, with no window manager or bus involved.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The id must name a bound field, because getField returns null for any other id.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(assistanceForm.getField(id));
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		assistanceForm.getField(id).setVisible(visible);		
	}

	@Override
	public void setInsertServiceButtonVisible(boolean visible) {
		insertServicesButton.setVisible(visible);		
	}
	
	@Override
	public void setShowFilesButtonVisible(boolean visible) {
		showFilesButton.setVisible(visible);		
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);		
	}
	
	/**
	 * The cast assumes the creator built a TextArea for assistanceComment; any other field type
	 * would throw ClassCastException here.
	 */
	@Override
	public void setAssistanceCommentFieldValue(String value) {
		((TextArea) assistanceForm.getField("assistanceComment")).setValue(value);
	}

	@Override
	public void showServiceCodeSelectionView(MNnstomar serviceCodeFilterData) {
    	getProxy().getViewShower().showServiceCodeSelectionView(getPresenterEventBus(), serviceCodeFilterData, null);
	}

	@Override
	public DocumentFileManagerPresenter showDocumentFileManagerView(DocumentFile documentFileFilterData) {
		// Unlike the service code selection, this returns the opened manager's presenter so the
		// caller can keep working with it.
		return getProxy().getViewShower().showDocumentFileManagerView(getPresenterEventBus(), documentFileFilterData);
	}


}
