/*
 * Builds the search window with Vaadin: a single-row filter grid, search buttons and an empty
 * placeholder, with the results table later inserted between the buttons and the placeholder. The
 * layout then holds the filters, buttons, table and preview at positions 0 to 3, and
 * setResourceHtml depends on that order. The presenter calls init before addWebResourceTable,
 * which the insert at position 2 needs.
 */
package si.galsavo.mmweb.views.resource;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.WebResourceCellStyleGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class WebResourceSearchViewImpl extends BaseViewWindowImpl implements WebResourceSearchView {

	private BeanFieldGroup<VWebResource> webResourceFilterForm;
	private FieldCreator<VWebResource> webResourceFilterFieldCreator;
	private WebResourceTableViewImpl webResourceTableViewImpl;
	
	public WebResourceSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VWebResource webResourceFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(webResourceFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VWebResource webResourceFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is built on the same filter entity that the presenter also gives the table
		// presenter.
		webResourceFilterForm = getProxy().getWebUtilityManager().createFormForBean(VWebResource.class, webResourceFilterData);
		webResourceFilterFieldCreator = new FieldCreator<VWebResource>(VWebResource.class, webResourceFilterForm, dataSourceMap, 
				getPresenterEventBus(), webResourceFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout(){
		// Five columns and one row: the five filters fill columns 0 to 4 through col++, so another
		// filter needs a wider grid.
		GridLayout contentGrid = new GridLayout(5,1);
		contentGrid.setSpacing(true);

		Component idTF = webResourceFilterFieldCreator.createComponentByPropertyID("id");
		Component nameTF = webResourceFilterFieldCreator.createComponentByPropertyID("name");
		Component urlTF = webResourceFilterFieldCreator.createComponentByPropertyID("url");
		Component publishedCB = webResourceFilterFieldCreator.createComponentByPropertyID("published");
		Component actCB = webResourceFilterFieldCreator.createComponentByPropertyID("act");

		int row=0;
		int col = 0;

		contentGrid.addComponent(idTF, col++, row);
		contentGrid.addComponent(nameTF, col++, row);
		contentGrid.addComponent(urlTF, col++, row);
		contentGrid.addComponent(publishedCB, col++, row);
		contentGrid.addComponent(actCB, col++, row);
		contentGrid.setComponentAlignment(publishedCB, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(actCB, Alignment.BOTTOM_LEFT);

		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
		// An empty placeholder that setResourceHtml replaces; it moves to position 3 once the
		// table is inserted ahead of it.
		getLayout().addComponent(new CustomLayout((String) null));
	}

	@Override
	public WebResourceTablePresenter addWebResourceTable(ProxyData proxyData, VWebResource webResourceFilterData) {
		// The table gets a fresh bus of its own, while the search window's presenter bus goes into
		// the global-bus slot of the table presenter.
		EventBus localEventBus = new EventBus();
		webResourceTableViewImpl = new WebResourceTableViewImpl(localEventBus, getProxy());
		WebResourceTablePresenter webResourceTablePresenter = new WebResourceTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, webResourceTableViewImpl, webResourceFilterData, Config.DEFAULT_NUM_OF_TABLE_ROWS);
		webResourceTableViewImpl.getLazyCustomTable().getCustomTable().setCellStyleGenerator(new WebResourceCellStyleGenerator());
		// Inserted at position 2, after the filter row and buttons, which pushes the placeholder
		// to position 3.
		getLayout().addComponent(webResourceTableViewImpl.getLazyCustomTable(), 2);
		return webResourceTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only the text filters are cleared, and published and act keep their values.
		webResourceFilterForm.getField("id").setValue(null);
		webResourceFilterForm.getField("name").setValue(null);
		webResourceFilterForm.getField("url").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
	}
	
	public WebResourceTableViewImpl getWebResourceTableView() {
		return webResourceTableViewImpl;
	}
	
	@Override
	public void setResourceHtml(String html) {
		// Swaps the component at position 3 for a new template layout holding the given html, so
		// each preview replaces the last instead of stacking; this relies on the table having been
		// added first.
		getLayout().removeComponent(getLayout().getComponent(3));
		CustomLayout customLayout = new CustomLayout((String) null);
		customLayout.setTemplateContents(html);
		getLayout().addComponent(customLayout, 3);
	}
}
