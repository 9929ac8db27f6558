/*
 * Builds and runs the pop-up form for one KontOsbPlovila record: init binds the given bean to a
 * Vaadin BeanFieldGroup, then lays out its fields in a bordered grid with a relationships table
 * and the cancel, delete and confirm buttons. Buttons and the contact search button post their
 * events to the presenter event bus instead of acting directly, and the presenter drives the form
 * back through the setters here (enabling, requiring or filling the contact field, toggling the
 * delete button, refreshing the table). The window also opens the vessel owner manager and owner
 * manager views, keeping the vessel owner manager window so it can later be closed or tested for
 * visibility.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnodnosPlovilaKupci;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.VesselContactPersonEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class VesselContactPersonFormViewImpl extends BaseViewWindowImpl implements VesselContactPersonFormView {

	/**
	 * Created in init from the bean passed in; the contact field setters below read fields from
	 * it, so they can only be called after init.
	 */
	private BeanFieldGroup<KontOsbPlovila> kontOsbPlovilaForm;
	private FieldCreator<KontOsbPlovila> kontOsbPlovilaFieldCreator;

	/**
	 * Built while the layout is assembled and refilled only through updateRelationshipsTable.
	 */
	private CustomTable<NnodnosPlovilaKupci> relationshipsTable;

	private SearchButton contactSearchButton;
	private CommonButtonsLayout commonButtonsLayout;

	/**
	 * Holds the last window returned by the view shower; the reference stays set after that window
	 * closes, which is why the visibility check also tests attachment.
	 */
	private Window vesselOwnerManagerView;
	
	public VesselContactPersonFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(KontOsbPlovila kontOsbPlovila, Map<String, ListDataSource<?>> dsMap) {
		// The field creator must exist before initLayout, because every field component in the
		// layout is produced by it.
		initFormsAndFieldCreators(kontOsbPlovila, dsMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(KontOsbPlovila kontOsbPlovila, Map<String, ListDataSource<?>> dsMap) {
		kontOsbPlovilaForm = getProxy().getWebUtilityManager().createFormForBean(KontOsbPlovila.class, kontOsbPlovila);
		kontOsbPlovilaFieldCreator = new FieldCreator<>(KontOsbPlovila.class, kontOsbPlovilaForm, dsMap, getPresenterEventBus(), 
				kontOsbPlovila, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns by six rows, matching rows 0 to 5 filled below.
		GridLayout detailsGridLayout = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 6, getProxy().getStyleGenerator());
		detailsGridLayout.setSizeUndefined();

		Component contactField = kontOsbPlovilaFieldCreator.createComponentByPropertyID("contact");
		contactSearchButton = new SearchButton(getPresenterEventBus(), getProxy().getLocale(), new VesselContactPersonEvents.SearchContactEvent(), false);
		Component odnosField = kontOsbPlovilaFieldCreator.createComponentByPropertyID("odnos");
		Component noteField = kontOsbPlovilaFieldCreator.createComponentByPropertyID("note");
		noteField.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		noteField.setHeight(50F, Sizeable.Unit.POINTS);
		Component preferredField = kontOsbPlovilaFieldCreator.createComponentByPropertyID("preferred");
		Component coOwnerField = kontOsbPlovilaFieldCreator.createComponentByPropertyID("coOwner");
		Component activeField = kontOsbPlovilaFieldCreator.createComponentByPropertyID("active");
		
		// Rows are counted up from 0: contact and search button (0), odnos (1), relationships
		// table (2), note (3), preferred and coOwner (4), active (5).
		int rowNum = 0;
		detailsGridLayout.addComponent(contactField, 0, rowNum);
		detailsGridLayout.addComponent(contactSearchButton, 1, rowNum);
		
		rowNum++;
		detailsGridLayout.addComponent(odnosField, 0, rowNum);
		
		rowNum++;
		// Spans columns 0 to 1, so the table block takes the full row width.
		detailsGridLayout.addComponent(getRelationshipsTableLayout(), 0, rowNum, 1, rowNum);
		
		rowNum++;
		detailsGridLayout.addComponent(noteField, 0, rowNum, 1, rowNum);
		
		rowNum++;
		detailsGridLayout.addComponent(preferredField, 0, rowNum);
		detailsGridLayout.addComponent(coOwnerField, 1, rowNum);
		
		rowNum++;
		detailsGridLayout.addComponent(activeField, 0, rowNum);
		
		// Puts the search button at the bottom left of its cell beside the contact field.
		detailsGridLayout.setComponentAlignment(contactSearchButton, Alignment.BOTTOM_LEFT);
		
		// The delete button created here is the one later fetched by type in
		// setDeleteButtonEnabled and setDeleteButtonVisible.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), 
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		
		getLayout().addComponents(detailsGridLayout, commonButtonsLayout);
	}
	
	private VerticalLayout getRelationshipsTableLayout() {
		// Table of NnodnosPlovilaKupci rows with an extra DELETED column whose button generator
		// posts to the presenter event bus.
		relationshipsTable = new CustomTable<>(getPresenterEventBus(),
				getProxy().getTableProxyData(), NnodnosPlovilaKupci.class, "sifra", "tablePropertyQuickSelection");
		relationshipsTable.setCaption(getProxy().getTranslation("ADDITIONAL_TYPES"));
		relationshipsTable.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		relationshipsTable.setHeight(70F, Sizeable.Unit.POINTS);
		
		TableExtraColumn deleteExtraColumn = new TableExtraColumn("DELETED", 
				new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true));
		relationshipsTable.addExtraColumns(deleteExtraColumn);
		
		Label addAdditionalTypeLabel = new Label(getProxy().getTranslation("ADD_ADDITIONAL_TYPE"));
		Component addedRelationshipField = kontOsbPlovilaFieldCreator.createComponentByPropertyID("addedRelationship");
		// The caption is cleared because the translated label placed beside it already names the
		// field.
		addedRelationshipField.setCaption(null);
		
		HorizontalLayout selectionLayout = new HorizontalLayout();
		selectionLayout.setSpacing(true);
		selectionLayout.addComponents(addAdditionalTypeLabel, addedRelationshipField);
		
		VerticalLayout tableLayout = new VerticalLayout();
		tableLayout.addComponents(relationshipsTable, selectionLayout);
		tableLayout.setSpacing(true);
		
		return tableLayout;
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
	public void showNotification(String message) {
		// Shown straight through Vaadin as a tray notification, without the window manager or the
		// event bus used by warnings and errors.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);		
	}

	@Override
	public void closeView() {
		close();		
	}

	@Override
	public void setContactFieldInputRequired() {
		// Marks the contact field already bound in the form, so it needs init to have run first.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(kontOsbPlovilaForm.getField("contact"));		
	}

	@Override
	public void setContactFieldEnabled(boolean enabled) {
		kontOsbPlovilaForm.getField("contact").setEnabled(enabled);
	}

	@Override
	public void setContactSearchButtonEnabled(boolean enabled) {
		contactSearchButton.setEnabled(enabled);
	}
	
	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}

	/**
	 * Casts the contact field to TextField; if the field creator built another field type for
	 * "contact", this throws ClassCastException.
	 */
	@Override
	public void setContactFieldValue(String contact) {
		((TextField) kontOsbPlovilaForm.getField("contact")).setValue(contact);
	}
	
	@Override
	public void updateRelationshipsTable(List<NnodnosPlovilaKupci> relationships) {
		// Replaces the table contents with the given list through the table's helper.
		relationshipsTable.getTcHelper().updateData(relationships);
	}
	
	@Override
	public void showVesselOwnerManagerView(final VKupciPlovila kupciPlovilaFilterData, final Class<?> successEventClass) {
		// Keeps the returned window so closeVesselOwnerManagerView and
		// isVesselOwnerManagerViewVisible can act on it later.
		vesselOwnerManagerView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, 
				successEventClass, true, false);
	}
	
	@Override
	public void closeVesselOwnerManagerView() {
		// Does nothing if the view was never opened.
		if(Objects.nonNull(vesselOwnerManagerView)) {
			vesselOwnerManagerView.close();
		}
	}
	
	@Override
	public boolean isVesselOwnerManagerViewVisible() {
		// True only when a window was opened, is still attached and is visible; a window that has
		// been closed is no longer attached, so this returns false.
		if(Objects.nonNull(vesselOwnerManagerView) && vesselOwnerManagerView.isAttached() && vesselOwnerManagerView.isVisible()) {
			return true;
		}
		return false;
	}
	
	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciRecord,
			boolean directlyToInsert, Long idSifkoEntryToRemove, Long idFilterKupca) {
		// Returns the owner manager's presenter so the caller can work with the opened view.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, 
				kupciRecord, directlyToInsert, false, idSifkoEntryToRemove, idFilterKupca);
	}

}
