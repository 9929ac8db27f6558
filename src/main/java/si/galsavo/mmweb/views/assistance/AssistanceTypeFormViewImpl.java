/*
 * Builds the window form for viewing and editing one Nnassistance record, with each bean property
 * bound to a component through a BeanFieldGroup. init creates the field group and a FieldCreator
 * over it, then lays the created components into a bordered grid with a shared buttons layout
 * below. The presenter drives the window afterwards through the view methods, so init must run
 * before any method that reads assistanceForm. Warnings and errors go through the proxy's window
 * manager on the presenter bus, while plain notifications use Vaadin's tray notification directly.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AssistanceTypeFormViewImpl extends BaseViewWindowImpl implements AssistanceTypeFormView {

	/**
	 * Binds the Nnassistance properties to their fields; it stays null until init runs, so every
	 * setter that reads it depends on init having been called.
	 */
	private BeanFieldGroup<Nnassistance> assistanceForm;
	/**
	 * Creates the components for this form's properties, using the list data sources passed to
	 * init.
	 */
	private FieldCreator<Nnassistance> assistanceFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;
	
	public AssistanceTypeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(Nnassistance assistance, Map<String, ListDataSource<?>> listDataSourceMap) {
		// The field group must exist before the layout is built, because initLayout asks the
		// FieldCreator for components and the FieldCreator is built over that group.
		initFormsAndFieldCreators(assistance, listDataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Nnassistance assistance, Map<String, ListDataSource<?>> listDataSourceMap) {
		this.assistanceForm = getProxy().getWebUtilityManager().createFormForBean(Nnassistance.class, assistance);

		// The FieldCreator gets the same field group, so each component it creates is bound to the
		// assistance bean held by assistanceForm.
		this.assistanceFieldCreator = new FieldCreator<>(Nnassistance.class, assistanceForm, listDataSourceMap, getPresenterEventBus(),
				assistance, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// A two-column, eight-row grid, which matches exactly the rows used below: indices 0
		// through 7, with one or two components per row.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 8, getProxy().getStyleGenerator());

		HorizontalLayout commentBuildTagLayout;

		Component typeField = assistanceFieldCreator.createComponentByPropertyID("type");

		Component interniOpisField = assistanceFieldCreator.createComponentByPropertyID("interniOpis");
		interniOpisField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		interniOpisField.setHeight(50, Sizeable.Unit.POINTS);
		
		Component commentBuildField = assistanceFieldCreator.createComponentByPropertyID("commentBuild");
		commentBuildField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		commentBuildField.setHeight(50, Sizeable.Unit.POINTS);

		Component commentBuildTagField = assistanceFieldCreator.createComponentByPropertyID("commentBuildTag");
		// The caption is cleared because the "ADD_TAG:" label placed next to it in the horizontal
		// layout takes its place.
		commentBuildTagField.setCaption(null);
		commentBuildTagLayout = getProxy().getWebUtilityManager().createHorizontalLayoutFromComponents(
				new Label(getProxy().getTranslation("ADD_TAG") + ":"), commentBuildTagField);

		Component alarmField = assistanceFieldCreator.createComponentByPropertyID("alarm");
		Component emailField = assistanceFieldCreator.createComponentByPropertyID("email");
		Component smsField = assistanceFieldCreator.createComponentByPropertyID("sms");
		Component notificationField = assistanceFieldCreator.createComponentByPropertyID("notification");

		Component showInPortalField = assistanceFieldCreator.createComponentByPropertyID("showInPortal");
		Component aktField = assistanceFieldCreator.createComponentByPropertyID("akt");
		
		// Each pre-increment moves to the next row. Type sits at row 0; description, internal
		// description and commentBuild span both columns at rows 1 to 3; the tag layout is at row
		// 4; alarm/email, sms/notification and showInPortal/akt fill rows 5, 6 and 7 as column
		// pairs.
		int rowIndex=0;
		contentGrid.addComponent(typeField, 0, rowIndex);
		contentGrid.addComponent(getDescriptionFieldLayout(), 0, ++rowIndex, 1, rowIndex);
		contentGrid.addComponent(interniOpisField, 0, ++rowIndex, 1, rowIndex);
		contentGrid.addComponent(commentBuildField, 0, ++rowIndex, 1, rowIndex);
		contentGrid.addComponent(commentBuildTagLayout, 0, ++rowIndex);
		contentGrid.addComponent(alarmField, 0, ++rowIndex);
		contentGrid.addComponent(emailField, 1, rowIndex);
		contentGrid.addComponent(smsField, 0, ++rowIndex);
		contentGrid.addComponent(notificationField, 1, rowIndex);
		contentGrid.addComponent(showInPortalField, 0, ++rowIndex);
		contentGrid.addComponent(aktField, 1, rowIndex);
		
		// The buttons layout is built with the presenter bus and the proxy's locale, and it is
		// added below the grid.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getDescriptionFieldLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		Component descriptionField = assistanceFieldCreator.createComponentByPropertyID("opis");
		// The width is fixed in points, not in percent, so the translation button still fits
		// beside the field in the same horizontal layout.
		descriptionField.setWidth(260, Sizeable.Unit.POINTS);
		descriptionField.setHeight(50, Sizeable.Unit.POINTS);
		layout.addComponent(descriptionField);
		
		// The button posts a ShowItemTranslationFormViewEvent for the "opis" property on the
		// presenter bus; the presenter may answer by calling showItemTranslationFormView.
		TableButton btnTranslations = getProxy().getWebUtilityManager().createTableButtonLink(
				getPresenterEventBus(), new TranslationEvents.ShowItemTranslationFormViewEvent("opis"));
		layout.addComponent(btnTranslations);
		layout.setComponentAlignment(btnTranslations, Alignment.BOTTOM_RIGHT);
		return layout;
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String errorMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMessage);
	}
	
	@Override
	public void showNotification(String notification) {
		// A tray notification is a non-blocking message, unlike the warning and error dialogs
		// above, which go through the window manager.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setOpisFieldInputRequired() {
		// This reads the "opis" field from the bound group, so it only works after init has
		// created assistanceForm.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(assistanceForm.getField("opis"));
	}

	@Override
	public void setFieldVisibleById(String field, boolean visible) {
		// The id must name a property already bound in assistanceForm, such as "commentBuild" or
		// "opis", because the returned field is used directly.
		assistanceForm.getField(field).setVisible(visible);
	}
	
	/**
	 * This assumes the FieldCreator built the commentBuild component as a TextArea; any other
	 * field type would make the cast throw ClassCastException.
	 */
	@Override
	public void setCommentBuildFieldValue(String value) {
		((TextArea)assistanceForm.getField("commentBuild")).setValue(value);
	}
	
	@Override
	public void showItemTranslationFormView(ItemTranslationData translationData) {
		// The proxy's view shower opens the translation form on the same presenter bus, passing
		// the translation data from the presenter.
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), translationData);
	}
}
