/*
 * Builds the department search window: a one-row grid of four filter fields bound to an
 * Ndepartment bean, a row of search buttons that post to the presenter bus, and below them the
 * lazy department table. Components land in call order, so init must run before addDepartmentTable
 * for the table to appear under the filter.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class DepartmentSearchViewImpl extends BaseViewWindowImpl implements DepartmentSearchView {

	private BeanFieldGroup<Ndepartment> departmentFilterForm;
	private FieldCreator<Ndepartment> departmentFilterFieldCreator;
	private DepartmentTableViewImpl departmentTableViewImpl;
	
	public DepartmentSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(Ndepartment departmentFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(departmentFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Ndepartment departmentFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator reads from this form, so the form has to exist first; dataSourceMap
		// may be null, which is what the department presenter passes.
		departmentFilterForm = getProxy().getWebUtilityManager().createFormForBean(Ndepartment.class, departmentFilterData);
		departmentFilterFieldCreator = new FieldCreator<>(Ndepartment.class, departmentFilterForm, dataSourceMap, getPresenterEventBus(), 
				departmentFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Four columns by one row, exactly one cell per filter field added below.
		GridLayout contentGrid = new GridLayout(4, 1);
		contentGrid.setSpacing(true);
		
		Component sifraField = departmentFilterFieldCreator.createComponentByPropertyID("sifra");
		Component opisField = departmentFilterFieldCreator.createComponentByPropertyID("opis");
		Component interniOpisField = departmentFilterFieldCreator.createComponentByPropertyID("interniOpis");
		Component activeField = departmentFilterFieldCreator.createComponentByPropertyID("active");
		
		contentGrid.addComponents(sifraField, opisField, interniOpisField, activeField);
		// Only the active field is moved to the bottom-left of its cell; the other three keep the
		// grid's default alignment.
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, 
				Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public DepartmentTablePresenter addDepartmentTable(ProxyData proxyData, Ndepartment departmentFilterData) {
		// Each table gets its own new bus for traffic between its view and presenter, while the
		// presenter also receives this window's presenter bus as its global bus; 15 is passed as
		// the number of records to show.
		EventBus localEventBus = new EventBus();
		departmentTableViewImpl = new DepartmentTableViewImpl(localEventBus, getProxy());
		DepartmentTablePresenter departmentTablePresenter = new DepartmentTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, departmentTableViewImpl, departmentFilterData, 15);
		getLayout().addComponent(departmentTableViewImpl.getLazyCustomTable());
		return departmentTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// The active field is not reset, so a cleared filter still keeps its active choice.
		departmentFilterForm.getField("sifra").setValue(null);
		departmentFilterForm.getField("opis").setValue(null);
		departmentFilterForm.getField("interniOpis").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {}

	public DepartmentTableViewImpl getDepartmentTableView() {
		return departmentTableViewImpl;
	}
}
