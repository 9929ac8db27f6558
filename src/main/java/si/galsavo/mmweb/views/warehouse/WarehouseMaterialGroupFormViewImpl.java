/*
 * Builds the edit window for a material group (SGrupe). init binds the bean into a BeanFieldGroup
 * and a FieldCreator, then lays out a bordered two-column, twelve-row grid. The grid holds the
 * generated fields, a color picker wired straight to the bean and a button for food-and-beverage
 * notes, with cancel, delete and confirm buttons below it. After init, a presenter controls the
 * window through the view interface: required markers, per-field enabled and visible state by
 * property id, button visibility, and opening the note manager. Those methods rely on fields that
 * init creates, so init must run first.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormColorPicker;

public class WarehouseMaterialGroupFormViewImpl extends BaseViewWindowImpl implements WarehouseMaterialGroupFormView {

	private BeanFieldGroup<SGrupe> sGrupeForm;
	private FieldCreator<SGrupe> sGrupeFieldCreator;
	/**
	 * Kept as a field so setFbNotesButtonVisible can reach it after layout.
	 */
	private TableButton fbNotesButton;
	
	private CommonButtonsLayout commonButtonsLayout;

	public WarehouseMaterialGroupFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(SGrupe sGrupeBean, Map<String, ListDataSource<?>> listDataSourceMap) {
		initFormsAndFieldCreators(sGrupeBean, listDataSourceMap);
		// The bean is passed on here because the color picker reads and writes it directly, not
		// through the form.
		initLayout(sGrupeBean);
	}
	
	private void initFormsAndFieldCreators(SGrupe sGrupeBean, Map<String, ListDataSource<?>> listDataSourceMap) {
		sGrupeForm = getProxy().getWebUtilityManager().createFormForBean(SGrupe.class, sGrupeBean);		
		sGrupeFieldCreator = new FieldCreator<>(SGrupe.class, sGrupeForm, listDataSourceMap, getPresenterEventBus(), sGrupeBean, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout(SGrupe sGrupeBean) {
		// Rows 0 to 11 are filled below, two cells each, so the 2 and 12 passed here cover every
		// placement.
		GridLayout mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 12, getProxy().getStyleGenerator());
		
		Component nnlocationIdField = sGrupeFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idGrupaField = sGrupeFieldCreator.createComponentByPropertyID("idGrupa");
		Component idLokacijeField = sGrupeFieldCreator.createComponentByPropertyID("idLokacije");
		Component nazivField = sGrupeFieldCreator.createComponentByPropertyID("naziv");
		// The name and internal description take full width because each spans both columns.
		nazivField.setWidth(100f, Unit.PERCENTAGE);
		Component interniOpisField = sGrupeFieldCreator.createComponentByPropertyID("interniOpis");
		interniOpisField.setWidth(100f, Unit.PERCENTAGE);
		
		Component roundingField = sGrupeFieldCreator.createComponentByPropertyID("rounding");
		Component sortField = sGrupeFieldCreator.createComponentByPropertyID("sort");
		Component serviceField = sGrupeFieldCreator.createComponentByPropertyID("service");
		Component commissionPercentageField = sGrupeFieldCreator.createComponentByPropertyID("commissionPercentage");
		Component ownerTypeField = sGrupeFieldCreator.createComponentByPropertyID("ownerType");
		Component idCategoryField = sGrupeFieldCreator.createComponentByPropertyID("idCategory");
		Component groupNumberField = sGrupeFieldCreator.createComponentByPropertyID("groupNumber");
		// Unlike the other fields, the picker is not made by the field creator. It gets and sets
		// the color through method references on sGrupeBean, and it is given the id "color" and
		// the translated "COLOR_NS" caption.
		FormColorPicker groupColorPicker = new FormColorPicker(getPresenterEventBus(), "color", 
				getProxy().getTranslation("COLOR_NS"), sGrupeBean::getColor, sGrupeBean::setColor);
		Component quickSelectionField = sGrupeFieldCreator.createComponentByPropertyID("quickSelection");
		
		Component fbField = sGrupeFieldCreator.createComponentByPropertyID("fb");
		Component idFbLocationPrepareField = sGrupeFieldCreator.createComponentByPropertyID("idFbLocationPrepare");
		
		Component kontoField = sGrupeFieldCreator.createComponentByPropertyID("konto");
		Component kontoTField = sGrupeFieldCreator.createComponentByPropertyID("kontoT");
		Component kontoPopustField = sGrupeFieldCreator.createComponentByPropertyID("kontoPopust");
		Component kontoPopustTField = sGrupeFieldCreator.createComponentByPropertyID("kontoPopustT");
		
		// The button is built with the presenter event bus and a ShowFbNoteManagerViewEvent. The
		// matching view call is showFbNoteManagerView.
		fbNotesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("NOTE_NP"),
				new FbEvents.ShowFbNoteManagerViewEvent());
		fbNotesButton.setWidth(130f, Unit.POINTS);
		
		int row = 0;
		// Row 0 has only the location id in column 0; column 1 stays empty.
		mainContentGrid.addComponent(nnlocationIdField, 0, row); 
		row++;
		mainContentGrid.addComponent(idGrupaField, 0, row);
		mainContentGrid.addComponent(idLokacijeField, 1, row);
		row++;
		// naziv spans columns 0 to 1 in row 2, and interniOpis does the same in row 3.
		mainContentGrid.addComponent(nazivField, 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(interniOpisField, 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(roundingField, 0, row);
		mainContentGrid.addComponent(sortField, 1, row);
		row++;
		mainContentGrid.addComponent(serviceField, 0, row);
		mainContentGrid.addComponent(commissionPercentageField, 1, row);
		row++;
		mainContentGrid.addComponent(ownerTypeField, 0, row);
		mainContentGrid.addComponent(idCategoryField, 1, row);
		row++;
		// The two konto fields sit in row 7 and the two kontoPopust fields in row 8, each with the
		// plain field on the left and the T variant on the right.
		mainContentGrid.addComponent(kontoField, 0, row);
		mainContentGrid.addComponent(kontoTField, 1, row);
		row++;
		mainContentGrid.addComponent(kontoPopustField, 0, row);
		mainContentGrid.addComponent(kontoPopustTField, 1, row);
		row++;
		mainContentGrid.addComponent(groupNumberField, 0, row);
		mainContentGrid.addComponent(groupColorPicker, 1, row);
		row++;
		mainContentGrid.addComponent(quickSelectionField, 0, row);
		mainContentGrid.addComponent(fbField, 1, row);
		row++;
		mainContentGrid.addComponent(idFbLocationPrepareField, 0, row);
		// The last row, 11, pairs the preparation location field with the notes button.
		mainContentGrid.addComponent(fbNotesButton, 1, row);

		// The picker, the quick-selection field and the notes button go to the bottom-left of
		// their cells instead of the default position.
		mainContentGrid.setComponentAlignment(groupColorPicker, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(quickSelectionField, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(fbNotesButton, Alignment.BOTTOM_LEFT);
		getLayout().addComponent(mainContentGrid);
	
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), 
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		getLayout().addComponent(commonButtonsLayout);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setIdGrupaFieldInputRequired() {
		// Required markers are set for one named field at a time: "idGrupa" here, "naziv" in the
		// next method.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sGrupeForm.getField("idGrupa"));
	}

	@Override
	public void setNazivFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sGrupeForm.getField("naziv"));
	}

	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		// propertyId must name a field bound in sGrupeForm; the color picker is not created
		// through this form.
		sGrupeForm.getField(propertyId).setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		sGrupeForm.getField(propertyId).setVisible(visible);		
	}

	@Override
	public void setFbNotesButtonVisible(boolean visible) {
		// Affects only the notes button; the fb field it sits next to is controlled separately
		// through setFieldVisibleById.
		fbNotesButton.setVisible(visible);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
	
	@Override
	public void showFbNoteManagerView(VFbNote fbNoteFilterData) {
		// Opens the note manager on the presenter bus, with the filter the caller supplies.
		getProxy().getViewShower().showFbNoteManagerView(getPresenterEventBus(), fbNoteFilterData);
	}

}
