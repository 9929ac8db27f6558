/*
 * Mobile form for a vessel review bound to a Pregledi bean, with state, date, comment and
 * send-notification fields, followed by archive, create-activity and confirm buttons in the same
 * group. init creates the form and field creator from the bean and a map of list data sources,
 * then builds the layout. Every setter below reads these fields, so they fail before init. The
 * presenter then toggles field enablement, required marks and visibility, and button visibility,
 * through id-based lookups on the form. Dialogs, navigation and the owner activity view are handed
 * to proxy helpers with the presenter bus.
 */
package si.galsavo.mmwebmobile.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.TextArea;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.VesselReviewEvents;
import si.galsavo.mmweb.views.plovila.VesselReviewFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.CancelButton;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class VesselReviewFormViewImplMobile extends BaseViewNavigationImplMobile implements VesselReviewFormView {

	/**
	 * Bound form for the review bean. Setters find its fields by property id: nstanje, datum,
	 * komentar, sendNotification.
	 */
	private BeanFieldGroup<Pregledi> preglediForm;
	/**
	 * Builds components from the form using the list data source map given to init.
	 */
	private FieldCreatorMobile<Pregledi> preglediFieldCreator;

	/**
	 * The buttons are kept as fields so the visibility setters can toggle them after init.
	 */
	private DeleteButton archiveButton;
	private ControlButton createActivityFromNoteButton;
	private ConfirmButton confirmButton;

	public VesselReviewFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// Cancel button on the right with an empty caption, wired to the presenter bus.
		setRightComponent(new CancelButton(getPresenterEventBus(), ""));
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(Pregledi pregledi, Map<String, ListDataSource<?>> fieldWithListDataSourceMap) {
		initFormsAndFieldCreators(pregledi, fieldWithListDataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Pregledi pregledi, Map<String, ListDataSource<?>> fieldWithListDataSourceMap) {
		preglediForm = getProxy().getWebUtilityManager().createFormForBean(Pregledi.class, pregledi);
		// The field-to-data-source map is passed unchanged to the field creator, unlike the
		// movement views, which pass null.
		preglediFieldCreator = new FieldCreatorMobile<>(Pregledi.class, preglediForm, fieldWithListDataSourceMap, getPresenterEventBus(), pregledi,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100f, Unit.PERCENTAGE);

		// The creation order here sets the on-screen order of the four fields.
		Component nstanjeField = preglediFieldCreator.createComponentByPropertyID("nstanje");
		Component datumField = preglediFieldCreator.createComponentByPropertyID("datum");
		Component komentarField = preglediFieldCreator.createComponentByPropertyID("komentar");
		// Sets a taller comment area (150 points) than the 50 points used in the movement views.
		komentarField.setHeight(150, Unit.POINTS);
		Component sendNotificationField = preglediFieldCreator.createComponentByPropertyID("sendNotification");

		contentGroup.addComponents(nstanjeField, datumField, komentarField, sendNotificationField);
		// The buttons join the same group after the fields, so they appear below them.
		addButtons(contentGroup);

		getLayout().addComponent(contentGroup);
	}

	private void addButtons(VerticalComponentGroup contentGroup) {
		// Archive and create-activity buttons each carry their own review event instance; the
		// confirm button is built without an event object.
		archiveButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("IN_ARCHIVE"), false, new VesselReviewEvents.SendReviewInArchiveEvent());
		archiveButton.setWidth(100f, Unit.PERCENTAGE);
		createActivityFromNoteButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_ACTIVITY"), false,
				new VesselReviewEvents.CreateActivityFromReviewEvent());
		createActivityFromNoteButton.setWidth(100f, Unit.PERCENTAGE);
		confirmButton = new ConfirmButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_V"), false);
		confirmButton.setWidth(100f, Unit.PERCENTAGE);
		contentGroup.addComponents(archiveButton, createActivityFromNoteButton, confirmButton);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);
	}

	@Override
	public void showQuestion(DialogType dialogType, String question, String callerId) {
		getProxy().getWindowManagerMobile().showDialog(getPresenterEventBus(), dialogType, Severity.QUESTION, question, true, callerId);
	}

	/**
	 * Casts the form field to Switch, so a non-Switch field throws ClassCastException, and an id
	 * with no bound field fails on null. setConvertedValue converts the model value through the
	 * field's converter before display.
	 */
	@Override
	public void setCheckboxFieldValueById(String fieldId, Object value) {
		((Switch) preglediForm.getField(fieldId)).setConvertedValue(value);
	}

	@Override
	public void setCommentValue(String value) {
		((TextArea) preglediForm.getField("komentar")).setValue(value);
	}

	/**
	 * Required marking is done by the web utility manager on the bound nstanje field; there is no
	 * call here that removes it.
	 */
	@Override
	public void setNStanjeFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(preglediForm.getField("nstanje"));
	}

	@Override
	public void setKomentarFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(preglediForm.getField("komentar"));
	}

	/**
	 * These enable toggles change only whether the field accepts input; value and visibility stay
	 * as they are.
	 */
	@Override
	public void setNStanjeFieldEnabled(boolean enabled) {
		preglediForm.getField("nstanje").setEnabled(enabled);
	}

	@Override
	public void setDatumFieldEnabled(boolean enabled) {
		preglediForm.getField("datum").setEnabled(enabled);
	}

	@Override
	public void setKomentarFieldEnabled(boolean enabled) {
		preglediForm.getField("komentar").setEnabled(enabled);
	}

	@Override
	public void setSendNotificationFieldVisible(boolean visible) {
		preglediForm.getField("sendNotification").setVisible(visible);
	}

	/**
	 * Reports the sendNotification field's current visibility, as set by
	 * setSendNotificationFieldVisible or the creator default.
	 */
	@Override
	public boolean isSendNotificationFieldVisible() {
		return preglediForm.getField("sendNotification").isVisible();
	}

	@Override
	public void setArchiveButtonVisible(boolean visible) {
		archiveButton.setVisible(visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		confirmButton.setVisible(visible);
	}

	@Override
	public void setCreateActivityFromReviewButtonVisible(boolean visible) {
		createActivityFromNoteButton.setVisible(visible);
	}

	/**
	 * idKupca and activity go unchanged to the view shower with the presenter bus.
	 */
	@Override
	public void showOwnerActivityFormView(Long idKupca, Activity activity) {
		getProxy().getViewShowerMobile().showOwnerActivityFormView(getPresenterEventBus(), idKupca, activity);
	}

}
