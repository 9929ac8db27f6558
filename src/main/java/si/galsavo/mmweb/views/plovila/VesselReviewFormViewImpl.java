/*
 * Vaadin window that shows one review for the review presenter. init builds a form for the
 * Pregledi bean and uses a field creator, which gets the data source map and the presenter bus, to
 * make each field by property id. The layout is state and date in the first row, the comment
 * across both columns, and the send-notification checkbox in the last row. Archive and
 * create-activity buttons sit beside the common buttons, and each posts its event on the presenter
 * bus. Most setters look fields up by property id in the form, so they need init to have run
 * first.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextArea;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.VesselReviewEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class VesselReviewFormViewImpl extends BaseViewWindowImpl implements VesselReviewFormView {

	private BeanFieldGroup<Pregledi> preglediForm;
	private FieldCreator<Pregledi> preglediFieldCreator;
	
	private CustomCheckBox sendNotificationField;
	private DeleteButton archiveButton;
	private ControlButton createActivityFromNoteButton;
	private CommonButtonsLayout commonButtonsLayout;

	public VesselReviewFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Pregledi pregledi, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(pregledi, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Pregledi pregledi, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created for the review passed in by the presenter, and the field creator
		// below is built on that form.
		preglediForm = getProxy().getWebUtilityManager().createFormForBean(Pregledi.class, pregledi);
		preglediFieldCreator = new FieldCreator<>(Pregledi.class, preglediForm, dataSourceMap, getPresenterEventBus(), pregledi, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns and three rows, matching the three rows placed below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		
		Component nstanjeField = preglediFieldCreator.createComponentByPropertyID("nstanje");
		Component datumField = preglediFieldCreator.createComponentByPropertyID("datum");
		Component komentarField = preglediFieldCreator.createComponentByPropertyID("komentar");
		// Sized to 100 points high and the full grid width, since it spans both columns.
		komentarField.setHeight(100, Sizeable.Unit.POINTS);
		komentarField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Kept as a field so visibility can be toggled directly. The cast requires the creator to
		// return a CustomCheckBox for this property.
		sendNotificationField = (CustomCheckBox) preglediFieldCreator.createComponentByPropertyID("sendNotification");
		
		int row = 0;
		contentGrid.addComponent(nstanjeField, 0, row);
		contentGrid.addComponent(datumField, 1, row);
		row++;
		// Spans columns 0 to 1 of row 1.
		contentGrid.addComponent(komentarField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(sendNotificationField, 0, row);
		
		getLayout().addComponent(contentGrid);
		
		addButtons();
	}
	
	private void addButtons() {
		// Pressing this posts SendReviewInArchiveEvent on the presenter bus, which the presenter
		// handles by archiving the review.
		archiveButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("IN_ARCHIVE"), new VesselReviewEvents.SendReviewInArchiveEvent());
		createActivityFromNoteButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("CREATE_ACTIVITY"), new VesselReviewEvents.CreateActivityFromReviewEvent());
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Both extra buttons are placed after the cancel button of the common layout.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, archiveButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, createActivityFromNoteButton);
		getLayout().addComponents(commonButtonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showQuestion(DialogType dialogType, String question, String presenterConfirmEventName) {
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), dialogType, Severity.QUESTION, question, true, presenterConfirmEventName);
	}
	
	/**
	 * Looks the field up in the form by id and casts it to CheckBox, so the id must name a
	 * checkbox field. setConvertedValue runs the value through the field's converter.
	 */
	@Override
	public void setCheckboxFieldValueById(String id, Object value) {
		((CheckBox)preglediForm.getField(id)).setConvertedValue(value);
	}
	
	/**
	 * Casts the comment field to TextArea, so the creator must have made a TextArea for this
	 * property.
	 */
	@Override
	public void setCommentValue(String comment) {
		((TextArea)preglediForm.getField("komentar")).setValue(comment);
	}
	
	@Override
	public void setNStanjeFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(preglediForm.getField("nstanje"));
	}
	
	@Override
	public void setKomentarFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(preglediForm.getField("komentar"));
	}
	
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
		// Uses the stored checkbox reference rather than a form lookup.
		sendNotificationField.setVisible(visible);
	}
	
	@Override
	public boolean isSendNotificationFieldVisible() {
		return sendNotificationField.isVisible();
	}
	
	@Override
	public void setArchiveButtonVisible(boolean visible) {
		archiveButton.setVisible(visible);
	}
	
	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// The confirm button lives in the common buttons layout and is fetched there by its type.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}
	
	@Override
	public void setCreateActivityFromReviewButtonVisible(boolean visible) {
		createActivityFromNoteButton.setVisible(visible);
	}
	
	@Override
	public void showOwnerActivityFormView(Long idKupca, Activity activity) {
		// Passes this window's presenter bus to the activity form.
		getProxy().getViewShower().showOwnerActivityFormView(getPresenterEventBus(), idKupca, activity);
	}
}
