/*
 * Vaadin window that renders the merge form. init binds the source article into a BeanFieldGroup
 * and then builds a bordered grid through a FieldCreator over that group. The grid holds a caption
 * label, then id and naziv side by side, then naziv1 across both columns, then the
 * selectedMaterial field beside a search button. The shared confirm and cancel buttons follow the
 * grid. The buttons are constructed with the presenter event bus, the bus on which the presenter's
 * click and search handlers are subscribed. The remaining methods forward messages, closing and
 * navigation to the proxy's managers.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class WarehouseArticleMergeFormViewImpl extends BaseViewWindowImpl implements WarehouseArticleMergeFormView {

	/**
	 * Binds the source article; setSelectedMaterialFieldValue later reads its selectedMaterial
	 * field back from this group.
	 */
	private BeanFieldGroup<SArtikli> sArtikliForm;
	private FieldCreator<SArtikli> sArtikliFieldCreator;
	private GridLayout mergeContentGrid;
	private CommonButtonsLayout commonButtonsLayout;
	private SearchButton searchMaterialButton;
	private Label caption;
	
	public WarehouseArticleMergeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}


	/**
	 * The form and field creator must exist before the layout, because initLayout creates every
	 * field through sArtikliFieldCreator.
	 */
	@Override
	public void init(SArtikli sArtikli, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(sArtikli, dataSourceMap);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}

	private void initFormsAndFieldCreators(SArtikli sArtikli, Map<String, ListDataSource<?>> dataSourceMap) {
		sArtikliForm = getProxy().getWebUtilityManager().createFormForBean(SArtikli.class, sArtikli);
		sArtikliFieldCreator = new FieldCreator<>(SArtikli.class, sArtikliForm, dataSourceMap, getPresenterEventBus(), sArtikli, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		mergeContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 5, getProxy().getStyleGenerator());
		
		// Starts empty; setCaptionLabel later sets the label's caption, not its value.
		caption = new Label("");

		Component idField = sArtikliFieldCreator.createComponentByPropertyID("idArtikel");
		Component nazivField = sArtikliFieldCreator.createComponentByPropertyID("naziv");
		Component naziv1Field = sArtikliFieldCreator.createComponentByPropertyID("naziv1");
		naziv1Field.setSizeFull();
		Component selectedMaterialField = sArtikliFieldCreator.createComponentByPropertyID("selectedMaterial");
		
		// row counts down the grid, and each four-coordinate addComponent spans columns 0 to 1 of
		// one row; e.g. row 2 holds naziv1 across both columns.
		int row = 0;
		mergeContentGrid.addComponent(caption, 0, row, 1, row);
		
		row++;
		mergeContentGrid.addComponent(idField, 0, row);
		mergeContentGrid.addComponent(nazivField, 1, row);

		row++;
		mergeContentGrid.addComponent(naziv1Field, 0, row, 1, row);

		row++;
		mergeContentGrid.addComponent(getMaterialLayout(selectedMaterialField), 0, row, 1, row);
		

		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());

		getLayout().addComponents(mergeContentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getMaterialLayout(Component artikelNazivField) {
		// Carries a ShowWarehouseArticleSearchViewEvent on the presenter bus, which is the event
		// the merge presenter handles by opening the article manager.
		searchMaterialButton = new SearchButton(getPresenterEventBus(), (String) null, (Object) new WarehouseEvents.ShowWarehouseArticleSearchViewEvent(), true);
		searchMaterialButton.addStyleName("link");
		searchMaterialButton.setHeight(16, Sizeable.Unit.POINTS);
		searchMaterialButton.setWidth(19, Sizeable.Unit.POINTS);

		HorizontalLayout materialLayout = new HorizontalLayout();
		materialLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		materialLayout.setSpacing(true);

		// The field takes the full width so the fixed 16 by 19 point link button sits bottom-right
		// beside it.
		artikelNazivField.setWidth(100, Sizeable.Unit.PERCENTAGE);

		materialLayout.addComponents(artikelNazivField, searchMaterialButton);
		materialLayout.setComponentAlignment(searchMaterialButton, Alignment.BOTTOM_RIGHT);
		return materialLayout;
	}
	
	@Override
	public void showWarning(String warningMsg) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMsg);
	}

	@Override
	public void showError(String errorMsg) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMsg);
	}

	@Override
	public void showNotification(String msg) {
		getProxy().getWindowManager().showNotification(msg);
	}

	@Override
	public void closeView() {
		close();
	}
	
	/**
	 * Looks up the bound selectedMaterial field and casts it to TextField, so the field creator
	 * must have built a TextField for that property.
	 */
	@Override
	public void setSelectedMaterialFieldValue(String value) {
		((TextField) sArtikliForm.getField("selectedMaterial")).setValue(value);
	}
	
	@Override
	public void setCaptionLabel(String caption) {
		this.caption.setCaption(caption);
	}
	
	/**
	 * Opens the manager with the presenter bus and the given filter; both the cancel path and the
	 * confirm path use it.
	 */
	@Override
	public void showWarehouseArticleManagerView(VSArtikli artikliFilterData) {
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), artikliFilterData);
	}

}
