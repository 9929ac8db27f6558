/*
 * Embedded vertical layout holding one horizontal row of filter fields followed by a refresh
 * button. init must run before any setter, because the form, the field creator and
 * hardwareStateField are all created there; the presenter calls it from its constructor. Fields
 * come from FieldCreator by bean property id, bound to the presenter's bean and given the shared
 * data source map and the presenter event bus. The setters reach fields either through the form by
 * property id or through the kept checkbox reference.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.uiutils.button.RefreshButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AttachmentStatesFilterFormViewImpl extends BaseViewVerticalLayoutImpl implements AttachmentStatesFilterFormView {

	private BeanFieldGroup<VNnpriklj> attachmentStatesFilterForm;
	private FieldCreator<VNnpriklj> attachmentStatesFilterFieldCreator;

	private HorizontalLayout filtersLayout;
	private CustomCheckBox hardwareStateField;
	
	public AttachmentStatesFilterFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false, true, true);
		setWidth(100, Unit.PERCENTAGE);
	}

	@Override
	public void setViewCaption(String caption) {}

	@Override
	public void init(VNnpriklj attachmentStatesFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(attachmentStatesFilterData, dataSourceMap);
		initLayout();
	}
	
	/**
	 * The bean passed in is the presenter's own criteria object, and later lookups by property id
	 * go through this form.
	 */
	private void initFormsAndFieldCreators(VNnpriklj attachmentStatesFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		attachmentStatesFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNnpriklj.class, attachmentStatesFilterData);
		attachmentStatesFilterFieldCreator = new FieldCreator<>(VNnpriklj.class, attachmentStatesFilterForm, dataSourceMap,
				getPresenterEventBus(), attachmentStatesFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		HorizontalLayout outerLayout = new HorizontalLayout();
		outerLayout.setSpacing(true);
		addComponent(outerLayout);
		
		filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		outerLayout.addComponent(filtersLayout);
		
		// Only the type combo box loses its caption. Bottom alignment for it and the two
		// checkboxes lines them up along the row with the captioned amperage combo boxes.
		Component oznakaFilterField = attachmentStatesFilterFieldCreator.createComponentByPropertyID("oznakaFilter");
		oznakaFilterField.setCaption(null);
		Component amperageField = attachmentStatesFilterFieldCreator.createComponentByPropertyID("amperage");
		Component idAmperageTypeField = attachmentStatesFilterFieldCreator.createComponentByPropertyID("idAmperageType");
		// The cast relies on FieldCreator producing a CustomCheckBox for this boolean property.
		// The reference is kept so setHardwareStateFieldVisible can reach it without a form
		// lookup.
		hardwareStateField = (CustomCheckBox) attachmentStatesFilterFieldCreator.createComponentByPropertyID("hardwareState");
		Component occupiedField = attachmentStatesFilterFieldCreator.createComponentByPropertyID("occupied");
		filtersLayout.addComponents(oznakaFilterField, amperageField, idAmperageTypeField, hardwareStateField, occupiedField);
		filtersLayout.setComponentAlignment(oznakaFilterField, Alignment.BOTTOM_LEFT);
		filtersLayout.setComponentAlignment(hardwareStateField, Alignment.BOTTOM_LEFT);
		filtersLayout.setComponentAlignment(occupiedField, Alignment.BOTTOM_LEFT);
		
		// true marks a refresh requested by the user, in contrast to the false the presenter sends
		// on field changes. The presenter relays this event to the global bus.
		RefreshButton refreshStatesButton = new RefreshButton(getPresenterEventBus(), getProxy().getLocale(), new AttachmentEvents.RefreshAttachmentsStateEvent(true));
		filtersLayout.addComponents(refreshStatesButton);
		filtersLayout.setComponentAlignment(refreshStatesButton, Alignment.BOTTOM_LEFT);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	/**
	 * Left empty because this view is part of a larger layout rather than a window, so the
	 * presenter's closeView call has no effect here.
	 */
	@Override
	public void closeView() {}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		attachmentStatesFilterForm.getField(id).setVisible(visible);
	}

	@Override
	public void setHardwareStateFieldVisible(boolean visible) {
		hardwareStateField.setVisible(visible);
	}

	/**
	 * Assumes the field bound to this property id is a BasicComboBox, and selects the entry by id
	 * rather than by object.
	 */
	@Override
	public void setComboboxFieldValueById(String id, Object value) {
		((BasicComboBox) attachmentStatesFilterForm.getField(id)).selectValueById(value);
	}

}
