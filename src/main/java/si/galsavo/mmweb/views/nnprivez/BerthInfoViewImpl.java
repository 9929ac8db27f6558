/*
 * Builds the berth info window. It shows a grid of the berth's fields bound to the given bean, and
 * beside it a column of buttons that each carry their own event for the presenter bus. The
 * presenter later works through the fields kept here. The form is used for field lookups, the grid
 * for the measure replacements, and the basic actions layout and the attachments button for
 * visibility switches. Every one of these is created in init, so the other methods depend on it
 * having run. The show methods pass the presenter bus to the view shower so the opened screens
 * report back on that bus.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.uiutils.common.WebCommonUtils;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.ToggleButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with one berth's data in locked fields, and beside them a column of buttons that open the
 * berth's related managers. The basic actions can be folded away with the toggle above them.
 */
public class BerthInfoViewImpl extends BaseViewWindowImpl implements BerthInfoView {

	/**
	 * Thirteen property ids of Nnprivez, laid out row by row in two columns; the measure ids here
	 * are the ones the replace methods swap out.
	 */
	private static final String[] INFO_PROPERTY_IDS = new String[] { "objekt", "kategorija", "NPriveza", "limit", "sort", "dolzina",
			"sirina", "visina", "globina", "timberBeamWidth", "weight", "attachmentsAmperages", "notes" };

	private BeanFieldGroup<Nnprivez> nnprivezForm;
	private GridLayout infoGrid;
	private VerticalLayout basicActionsLayout;
	private Button attachmentsButton;

	public BerthInfoViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void init(Nnprivez nnprivez, Map<String, ListDataSource<?>> dataSourceMap) {
		nnprivezForm = getProxy().getWebUtilityManager().createFormForBean(Nnprivez.class, nnprivez);
		FieldCreator<Nnprivez> fieldCreator = new FieldCreator<>(Nnprivez.class, nnprivezForm, dataSourceMap, getPresenterEventBus(), nnprivez,
				getProxy().getFieldCreatorProxyData());
		// Rows are rounded up, so 13 fields need (13 + 1) / 2 = 7 rows, 14 cells, with the last
		// one left empty.
		infoGrid = new GridLayout(2, (INFO_PROPERTY_IDS.length + 1) / 2);
		infoGrid.setSpacing(true);
		for (String propertyId : INFO_PROPERTY_IDS) {
			infoGrid.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}

		// The toggle starts at FALSE and carries the presenter's key, which leaves the presenter
		// to decide the layout's visibility through setBerthBasicActionsVisible.
		ToggleButton basicActionsToggle = new ToggleButton(getPresenterEventBus(), BerthInfoPresenter.BERTH_BASIC_ACTIONS, Boolean.FALSE,
				getProxy().getTranslation("SHOW_V"), getProxy().getTranslation("HIDE_V"));
		basicActionsLayout = new VerticalLayout();
		basicActionsLayout.setSpacing(true);
		// Edit and the five info buttons sit in the foldable group, and each button gets a fresh
		// event instance.
		basicActionsLayout.addComponents(
				new EditButton(getPresenterEventBus(), getProxy().getLocale(), new BerthEvents.EditBerthEvent()),
				createButton("EVENTS_NP", new BerthEvents.ShowEventViewEvent()),
				createButton("NOTES_NP", new BerthNoteEvents.ShowBerthNoteManagerViewEvent()),
				createButton("REVIEWS_NP", new BerthEvents.ShowBerthReviewManagerViewEvent()),
				createButton("RESERVATIONS_NP", new ReservationEvents.ShowReservationsManagementViewEvent()),
				createButton("FILES_NP", new BerthFileEvents.ShowBerthFileManagerViewEvent()));
		// Kept in a field so setAttachmentsOptionVisible can hide it; it stays outside the
		// foldable group.
		attachmentsButton = createButton("ATTACHMENT_NP", new AttachmentEvents.ShowAttachmentManagerViewEvent());
		VerticalLayout actionsLayout = new VerticalLayout(basicActionsToggle, basicActionsLayout, attachmentsButton,
				createButton("SUBLEASE_NP", new BerthEvents.ShowBerthSubleaseManagerViewEvent()),
				createButton("OWNERS_NP", new BerthEvents.ShowBerthOwnerManagerViewEvent()),
				createButton("MAINTENANCE_NS", new BerthEvents.ShowBerthMaintenanceManagerViewEvent()),
				createButton("CONTRACTS_NP", new ContractEvents.ShowContractManagerExtendedViewEvent()));
		actionsLayout.setSpacing(true);

		getLayout().addComponent(new HorizontalLayout(infoGrid, actionsLayout));
	}

	/**
	 * Each button is a fixed 180 points wide with its icon and caption aligned left, so the column
	 * lines up. The event object and the presenter bus are handed to the button together.
	 */
	private Button createButton(String captionKey, Object eventToFire) {
		InfoButton button = new InfoButton(getPresenterEventBus(), getProxy().getTranslation(captionKey), eventToFire);
		button.setWidth(180, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(button, getProxy().getStyleGenerator());
		return button;
	}

	@Override
	public void setNnprivezFormDataSource(Nnprivez nnprivez) {
		// Swaps the bean behind the existing fields instead of building a new form.
		nnprivezForm.setItemDataSource(nnprivez);
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// The id must be one of the fields the form created in init.
		nnprivezForm.getField(fieldId).setEnabled(enabled);
	}

	@Override
	public void setAttachmentsOptionVisible(boolean visible) {
		attachmentsButton.setVisible(visible);
	}

	@Override
	public void setBerthBasicActionsVisible(boolean visible) {
		basicActionsLayout.setVisible(visible);
	}

	/**
	 * The field is locked, so it is opened for the moment of the write.
	 */
	@Override
	public void setAttachmentsAmperagesFieldValue(String value) {
		setLockedTextFieldValue("attachmentsAmperages", value);
	}

	@Override
	public void setNotesFieldValue(String value) {
		setLockedTextFieldValue("notes", value);
	}

	/**
	 * Unlike the income sums, the field's earlier enabled state is read and restored, so an
	 * editable field stays editable.
	 */
	private void setLockedTextFieldValue(String fieldId, String value) {
		AbstractTextField field = (AbstractTextField) nnprivezForm.getField(fieldId);
		boolean enabled = field.isEnabled();
		field.setEnabled(true);
		field.setValue(value);
		field.setEnabled(enabled);
	}

	@Override
	public void replaceDolzinaWithDualMeasureComponent(boolean enabled) {
		replaceWithDualMeasureComponent("dolzina", enabled);
	}

	@Override
	public void replaceSirinaWithDualMeasureComponent(boolean enabled) {
		replaceWithDualMeasureComponent("sirina", enabled);
	}

	@Override
	public void replaceVisinaWithDualMeasureComponent(boolean enabled) {
		replaceWithDualMeasureComponent("visina", enabled);
	}

	@Override
	public void replaceGlobinaWithDualMeasureComponent(boolean enabled) {
		replaceWithDualMeasureComponent("globina", enabled);
	}

	@Override
	public void replaceTimberBeamWidthWithDualMeasureComponent(boolean enabled) {
		replaceWithDualMeasureComponent("timberBeamWidth", enabled);
	}

	/**
	 * Works on the form and grid built in init, replacing the field with the given id inside
	 * infoGrid.
	 */
	private void replaceWithDualMeasureComponent(String fieldId, boolean enabled) {
		WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(getProxy().getWebUtilityManager(), fieldId, nnprivezForm,
				infoGrid, getPresenterEventBus(), getProxy().getLocale(), enabled);
	}

	@Override
	public void showBerthFormView(Nnprivez nnprivez) {
		getProxy().getViewShower().showBerthFormView(getPresenterEventBus(), nnprivez);
	}

	/**
	 * The desktop build holds no screen of a berth's events.
	 */
	@Override
	public void showEventView(VDogodki dogodkiFilterData, Class<?> callerClass) {
	}

	@Override
	public void showBerthNoteManagerView(VPrivezibelezke priveziBelezkeFilterData) {
		getProxy().getViewShower().showBerthNoteManagerView(getPresenterEventBus(), priveziBelezkeFilterData);
	}

	@Override
	public void showBerthReviewManagerView(Class<?> callerClass, VPreglediPrivez preglediPrivezFilterData) {
		getProxy().getViewShower().showBerthReviewManagerView(getPresenterEventBus(), callerClass, preglediPrivezFilterData);
	}

	@Override
	public void showReservationManagementView(Class<?> callerClass, VReservation reservationFilterData) {
		getProxy().getViewShower().showReservationManagementView(getPresenterEventBus(), callerClass, reservationFilterData, false);
	}

	@Override
	public void showBerthFileManagerView(VDatotekePrivezov datotekePrivezovFilterData) {
		getProxy().getViewShower().showBerthFileManagerView(getPresenterEventBus(), datotekePrivezovFilterData);
	}

	/**
	 * The berth's meters open in the meter manager.
	 */
	@Override
	public void showAttachmentManagerView(VNnpriklj nnprikljFilterData) {
		getProxy().getViewShower().showWorkAttachmentManagerView(getPresenterEventBus(), nnprikljFilterData, null);
	}

	/**
	 * The desktop build holds no berth sublease screen.
	 */
	@Override
	public void showBerthSubleaseManagerView(VBerthSublease berthSubleaseFilterData) {
	}

	@Override
	public void showBerthOwnerManagerView(VBerthOwner berthOwnerFilterData) {
		// The owner filter opens the owner search screen.
		getProxy().getViewShower().showBerthOwnerSearchView(getPresenterEventBus(), berthOwnerFilterData);
	}

	/**
	 * The desktop build holds no berth maintenance screen.
	 */
	@Override
	public void showBerthMaintenanceManagerView(BerthMaintenance berthMaintenanceFilterData) {
	}

	@Override
	public void showContractManagerExtendedView(VPogodbe contractFilterData) {
		getProxy().getViewShower().showContractManagerExtendedView(getPresenterEventBus(), contractFilterData);
	}
}
