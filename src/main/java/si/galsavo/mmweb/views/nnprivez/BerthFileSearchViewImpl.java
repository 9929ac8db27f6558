/*
 * Vaadin window for searching berth files: a bordered filter form bound to the presenter's filter
 * bean, search buttons, a table the presenter inserts later, and a comment field beside an image
 * preview. init must run before the other methods, because it creates the form, the field creator
 * and the layouts they use. The setters find fields by property id in the bean field group, so the
 * ids passed in must be ones the field creator has built.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.common.ImageContainer;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class BerthFileSearchViewImpl extends BaseViewWindowImpl implements BerthFileSearchView {

	/**
	 * Every setter reaches its field through this group by property id, the comment field
	 * included.
	 */
	private BeanFieldGroup<VDatotekePrivezov> datotekePrivezovFilterForm;
	private FieldCreator<VDatotekePrivezov> datotekePrivezovFilterFieldCreator;

	private VerticalLayout filtersLayout;
	private SearchButtonsLayout searchButtonsLayout;

	private BerthFileTableViewImpl berthFileTableViewImpl;
	private ImageContainer imageContainer;
	
	public BerthFileSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 880);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(VDatotekePrivezov datotekePrivezovFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist first, since initLayout builds every field through
		// the creator.
		initFormsAndFieldCreators(datotekePrivezovFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VDatotekePrivezov datotekePrivezovFilterData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		datotekePrivezovFilterForm =
				getProxy().getWebUtilityManager().createFormForBean(VDatotekePrivezov.class, datotekePrivezovFilterData);
		datotekePrivezovFilterFieldCreator =
				new FieldCreator<>(VDatotekePrivezov.class, datotekePrivezovFilterForm, dataSourceMap, getPresenterEventBus(),
						datotekePrivezovFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		filtersLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// Within getLayout these are added in order: filters, search buttons, image row;
		// addBerthFileTable later inserts the table at index 2, which puts it between the buttons
		// and the image row when the layout holds only these.
		getLayout().addComponent(filtersLayout);
		
		Component fkLocationIdField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		fkLocationIdField.setWidth(100, Unit.POINTS);
		Component kategorijaField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("nnprivezObjekt");
		kategorijaField.setWidth(100, Unit.POINTS);
		Component locationPomolField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("nnprivezKategorija");
		locationPomolField.setWidth(100, Unit.POINTS);
		Component privezField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("nnprivezNPriveza");
		privezField.setWidth(100, Unit.POINTS);
		Component dateFromFilterField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		dateFromFilterField.setWidth(80, Unit.POINTS);
		Component dateToFilterField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		dateToFilterField.setWidth(80, Unit.POINTS);
		Component imeDatotekeField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("imeDatoteke");
		// No width is set for the file name field, so it keeps whatever size the field creator
		// gives it.
		Component validField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("valid");
		validField.setWidth(100, Unit.POINTS);
		
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		firstRowFilterLayout.addComponents(fkLocationIdField, kategorijaField, locationPomolField, privezField,
				dateFromFilterField, dateToFilterField, imeDatotekeField, validField);
		// Only the validity field is aligned to the bottom; the others keep the row's default
		// alignment.
		firstRowFilterLayout.setComponentAlignment(validField, Alignment.BOTTOM_LEFT);
		
		filtersLayout.addComponent(firstRowFilterLayout);
				
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
		getLayout().addComponent(createImageContainerWithData());
	}
	
	private HorizontalLayout createImageContainerWithData() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		
		VerticalLayout rightLayout = new VerticalLayout();
		rightLayout.setHeight(200, Unit.POINTS);
		VerticalLayout imageDataLayout = new VerticalLayout();
		imageDataLayout.setSpacing(true);
		
		// Built from the same filter bean, so setKomentarFieldValue later finds it in the field
		// group under komentar.
		Component komentarField = datotekePrivezovFilterFieldCreator.createComponentByPropertyID("komentar", false);
		komentarField.setWidth(200, Unit.POINTS);
		komentarField.setHeight(80, Unit.POINTS);
		
		imageDataLayout.addComponents(komentarField);
		rightLayout.addComponent(imageDataLayout);
		
		layout.addComponent(rightLayout);
		
		// 490 by 270 matches the size the presenter resizes images to before calling refreshImage.
		imageContainer = new ImageContainer(getPresenterEventBus(), 490, 270);
		layout.addComponent(imageContainer);
		
		return layout;
	}

	@Override
	public BerthFileTablePresenter addBerthFileTable(ProxyData proxyData,
			VDatotekePrivezov datotekePrivezovFilterData) {
		// The table view gets a new bus of its own; its presenter also gets this window's
		// presenter bus and the shared filter bean.
		EventBus berthFileTableEventBus = new EventBus();
		berthFileTableViewImpl = new BerthFileTableViewImpl(berthFileTableEventBus, getProxy());
		BerthFileTablePresenter berthFileTablePresenter = new BerthFileTablePresenter(getPresenterEventBus(),
				berthFileTableEventBus, proxyData, berthFileTableViewImpl, datotekePrivezovFilterData);

		// Only the table component is inserted, at index 2 (see initLayout), so this relies on
		// init having run first.
		getLayout().addComponent(berthFileTableViewImpl.getLazyCustomTable(), 2);

		return berthFileTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Location and validity are left alone, so their defaults stay; only these six fields are
		// set to null.
		datotekePrivezovFilterForm.getField("nnprivezObjekt").setValue(null);
		datotekePrivezovFilterForm.getField("nnprivezKategorija").setValue(null);
		datotekePrivezovFilterForm.getField("nnprivezNPriveza").setValue(null);
		datotekePrivezovFilterForm.getField("dateFromFilter").setValue(null);
		datotekePrivezovFilterForm.getField("dateToFilter").setValue(null);
		datotekePrivezovFilterForm.getField("imeDatoteke").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
	}

	public BerthFileTableViewImpl getBerthFileTableView() {
		return berthFileTableViewImpl;
	}

	@Override
	public void refreshImage(byte[] fileData) {
		imageContainer.refreshImage(fileData);
	}

	@Override
	public void setComboBoxFieldValueById(String propId, Object value) {
		((BasicComboBox) datotekePrivezovFilterForm.getField(propId)).selectValueById(value);
	}

	@Override
	public void setKomentarFieldValue(String komentar) {
		((TextArea)datotekePrivezovFilterForm.getField("komentar")).setValue(komentar);
	}

	@Override
	public void setFiltersVisible(boolean visible) {
		// Both visibility setters act on layouts that initLayout creates, so they fail if called
		// before init.
		filtersLayout.setVisible(visible);
	}

	@Override
	public void setFilterButtonsVisible(boolean visible) {
		searchButtonsLayout.setVisible(visible);
	}

	@Override
	public void setFieldEnabledById(String propId, boolean enabled) {
		// getField returns null for an id the form does not hold, and the call then throws.
		datotekePrivezovFilterForm.getField(propId).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String propId, boolean visible) {
		datotekePrivezovFilterForm.getField(propId).setVisible(visible);
	}

	@Override
	public void updateDocks(List<Nnpomol> docks) {
		((BasicComboBox)datotekePrivezovFilterForm.getField("nnprivezKategorija"))
				.updateBeanContainer(docks, Nnpomol.class, String.class);
	}

	@Override
	public void showImagePreviewView(byte[] fileData, String koncnica) {
		// Opens the full file in a preview through the view shower, with the presenter bus.
		getProxy().getViewShower().showImagePreviewView(getPresenterEventBus(), fileData, koncnica);
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}
}
