/*
 * Builds the edit window for one material category (SCategory). init first binds the bean into a
 * BeanFieldGroup and a FieldCreator, then lays the generated fields out in a bordered two-column
 * grid above a row of cancel, delete and confirm buttons. After init, a presenter drives the
 * window through the view interface methods: captions, messages, the required marker on "opis",
 * and the delete button's state. These methods use sCategoryForm and commonButtonsLayout, which
 * init creates, so init has to run before any of them.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SCategory;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class WarehouseMaterialCategoryFormViewImpl extends BaseViewWindowImpl implements WarehouseMaterialCategoryFormView {

	/**
	 * Binds the SCategory bean passed to init; the field lookups in setOpisFieldInputRequired go
	 * through it.
	 */
	private BeanFieldGroup<SCategory> sCategoryForm;
	private FieldCreator<SCategory> sCategoryFieldCreator;
	
	/**
	 * Holds the cancel, delete and confirm buttons so the delete button can be found later by its
	 * CommonButtonType.
	 */
	private CommonButtonsLayout commonButtonsLayout;

	public WarehouseMaterialCategoryFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(SCategory sCategoryBean, Map<String, ListDataSource<?>> listDataSourceMap) {
		initFormsAndFieldCreators(sCategoryBean, listDataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(SCategory sCategoryBean, Map<String, ListDataSource<?>> listDataSourceMap) {
		// The field creator gets this same form, so the components it makes are the ones
		// sCategoryForm.getField can return later.
		sCategoryForm = getProxy().getWebUtilityManager().createFormForBean(SCategory.class, sCategoryBean);		
		sCategoryFieldCreator = new FieldCreator<>(SCategory.class, sCategoryForm, listDataSourceMap, getPresenterEventBus(), sCategoryBean, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The placements below use columns 0–1 and rows 0–3, which matches the 2 and 4 passed
		// here.
		GridLayout mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		
		// The two description fields get a fixed 265-point width because each spans both grid
		// columns.
		Component opisField = sCategoryFieldCreator.createComponentByPropertyID("opis");
		opisField.setWidth(265f, Unit.POINTS);
		Component interniOpisField = sCategoryFieldCreator.createComponentByPropertyID("interniOpis");
		interniOpisField.setWidth(265f, Unit.POINTS);
		
		Component marginWorkOrderField = sCategoryFieldCreator.createComponentByPropertyID("marginWorkOrder");
		Component marginPosField = sCategoryFieldCreator.createComponentByPropertyID("marginPos");
		Component fixedMarginField = sCategoryFieldCreator.createComponentByPropertyID("fixedMargin");
		Component actField = sCategoryFieldCreator.createComponentByPropertyID("act");
		
		int row = 0;
		// The four-argument addComponent spans the cell from column 0 to column 1 in the same row.
		// That gives row 0 to opis, row 1 to interniOpis, and rows 2 and 3 to the paired margin
		// and flag fields.
		mainContentGrid.addComponent(opisField, 0, row, 1, row); 
		row++;
		mainContentGrid.addComponent(interniOpisField, 0, row, 1, row);
		
		row++;
		mainContentGrid.addComponent(marginWorkOrderField, 0, row);
		mainContentGrid.addComponent(marginPosField, 1, row);
		row++;
		mainContentGrid.addComponent(fixedMarginField, 0, row);
		mainContentGrid.addComponent(actField, 1, row);
		
		// These two go to the bottom-left of their cells instead of the grid's default position.
		mainContentGrid.setComponentAlignment(fixedMarginField, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);
		getLayout().addComponent(mainContentGrid);
		
		// Buttons are created in this order: cancel, delete, confirm.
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
	public void setOpisFieldInputRequired() {
		// The field is looked up by its property id "opis" in the bound form.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sCategoryForm.getField("opis"));
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		// The delete button is found by type. Enabling it and hiding it are controlled separately.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
	
}
