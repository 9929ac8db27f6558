/*
 * Builds the berth edit window in init and then lets the presenter adjust single fields by
 * property id. init has to run first: it binds a field group to the given Nnprivez and creates one
 * component per FORM_PROPERTY_IDS entry in a four-column grid. It then adds the attachments table,
 * the attachment select combo and the buttons. The field setters look fields up in the field
 * group, while the components map records what init put in the grid.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.uiutils.common.WebCommonUtils;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Window form of one berth: its fields in a grid, the berth's attachments in a table with a
 * delete button per row and a combo to add one, the subleases button, and the cancel and confirm
 * buttons.
 */
public class BerthFormViewImpl extends BaseViewWindowImpl implements BerthFormView {

	/**
	 * The order of this array is the order of cells in the grid.
	 */
	private static final String[] FORM_PROPERTY_IDS = new String[] { "objekt", "kategorija", "NPriveza", "berthType", "dolzina", "sirina",
			"visina", "globina", "timberBeamWidth", "surface", "weight", "limit", "sort", "sortPrikaz", "zasedeno", "zasedenDo", "idPedestal",
			"namePlacing", "boatGroupPlacing", "boatPlacing", "active", "dockwalk", "dirty", "occupancyStatistics", "reservationDefault",
			"onlineBookingExclude", "notes" };

	private BeanFieldGroup<Nnprivez> nnprivezForm;
	/**
	 * Filled in init and keyed by property id; a stored component can be a different object from
	 * the bound field.
	 */
	private Map<String, Component> components = new HashMap<>();
	private GridLayout contentGrid;
	private CustomTable<Nnpriklj> attachmentsTable;
	private TableButton berthSubleasesButton;

	public BerthFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 750);
	}

	@Override
	public void init(Nnprivez nnprivez, Map<String, ListDataSource<?>> dataSourceMap) {
		nnprivezForm = getProxy().getWebUtilityManager().createFormForBean(Nnprivez.class, nnprivez);
		FieldCreator<Nnprivez> nnprivezFieldCreator = new FieldCreator<>(Nnprivez.class, nnprivezForm, dataSourceMap, getPresenterEventBus(),
				nnprivez, getProxy().getFieldCreatorProxyData());
		// The row count is the id count divided by four, rounded up: (27 + 3) / 4 = 7 rows, giving
		// 28 cells for 27 components.
		contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, (FORM_PROPERTY_IDS.length + 3) / 4,
				getProxy().getStyleGenerator());
		for (String propertyId : FORM_PROPERTY_IDS) {
			components.put(propertyId, nnprivezFieldCreator.createComponentByPropertyID(propertyId));
			// Without coordinates, each component goes into the next free cell, row by row.
			contentGrid.addComponent(components.get(propertyId));
		}

		// Rows are keyed by nnprikljId and show the Nnpriklj select property set.
		attachmentsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Nnpriklj.class, "nnprikljId",
				Nnpriklj.TABLE_PROPERTY_SET_NNPRIKLJ_SELECT);
		attachmentsTable.setCaption(getProxy().getTranslation("ATTACHMENT_NP"));
		attachmentsTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		attachmentsTable.setHeight(100f, Sizeable.Unit.POINTS);
		// A click on a row's delete button posts ColumnDeleteButtonClickedEvent with that row.
		attachmentsTable.addExtraColumns(new TableExtraColumn("DELETED",
				new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true)));
		// Choosing an attachment here adds it to the table.
		Component attachmentSelectField = nnprivezFieldCreator.createComponentByPropertyID("nnprikljIdSelect");

		berthSubleasesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SUBLEASE_NP"),
				new BerthEvents.ShowBerthSubleaseManagerViewEvent());
		// Window order from the top is the grid, the attachments table, the attachment select, the
		// subleases button, then cancel and confirm.
		getLayout().addComponents(contentGrid, attachmentsTable, attachmentSelectField, berthSubleasesButton,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String message) {
		// Warnings and errors are shown by the window manager with this view's presenter bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		// Unlike warnings and errors, notifications go to the window manager without the presenter
		// bus.
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// The web utility manager does the marking on the field bound in the field group.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(nnprivezForm.getField(fieldId));
	}

	@Override
	public void setFieldCaptionById(String fieldId, String caption) {
		nnprivezForm.getField(fieldId).setCaption(caption);
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		nnprivezForm.getField(fieldId).setEnabled(enabled);
	}

	@Override
	public void setBerthSubleasesButtonEnabled(boolean enabled) {
		berthSubleasesButton.setEnabled(enabled);
	}

	/**
	 * The presenter also names fields the berth has no property for (wind direction, multihull,
	 * boat dimension checks); the form holds no such field and they are passed over. A check box
	 * stands in the grid inside its captioned wrapper, which is hidden with it.
	 */
	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		// Membership in the components map, not in the field group, decides whether an id is
		// handled here.
		if (Objects.nonNull(components.get(fieldId))) {
			nnprivezForm.getField(fieldId).setVisible(visible);
			components.get(fieldId).setVisible(visible);
		}
	}

	@Override
	public void setBerthSubleasesButtonVisible(boolean visible) {
		berthSubleasesButton.setVisible(visible);
	}

	/**
	 * The field under the id must be a TextField or the cast fails. setConvertedValue runs the
	 * model value through the field's converter before showing it.
	 */
	@Override
	public void setTextFieldConvertedValueById(String fieldId, Object value) {
		((TextField) nnprivezForm.getField(fieldId)).setConvertedValue(value);
	}

	/**
	 * The field under the id must be a CheckBox or the cast fails.
	 */
	@Override
	public void setCheckboxFieldValueById(String fieldId, Boolean value) {
		((CheckBox) nnprivezForm.getField(fieldId)).setValue(value);
	}

	@Override
	public void replaceFieldWithDualMeasureComponentById(String fieldId, boolean dualMeasure) {
		// Same as the three-argument form with dualMeasureSurface set to false.
		replaceFieldWithDualMeasureComponentById(fieldId, dualMeasure, false);
	}

	@Override
	public void replaceFieldWithDualMeasureComponentById(String fieldId, boolean dualMeasure, boolean dualMeasureSurface) {
		// Works on contentGrid, so init must have run first. The components map is not updated
		// here and keeps the component init created for the id.
		WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(getProxy().getWebUtilityManager(), fieldId, nnprivezForm,
				contentGrid, getPresenterEventBus(), getProxy().getLocale(), dualMeasure, dualMeasureSurface);
	}

	@Override
	public void updateAttachmentsTable(List<Nnpriklj> data) {
		// The table's helper replaces the shown rows with the given list.
		attachmentsTable.getTcHelper().updateData(data);
	}

	/**
	 * The desktop build holds no berth sublease screen.
	 */
	@Override
	public void showBerthSubleaseManagerView(VBerthSublease vBerthSubleaseFilter) {
	}
}
