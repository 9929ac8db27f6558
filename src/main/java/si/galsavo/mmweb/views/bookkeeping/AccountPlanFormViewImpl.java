/*
 * Builds the form window for one Sifkont entry. It binds a bean field group to the given entity,
 * creates each field by property id and lays the fields out on a three-column grid. Below the
 * fields is a full-width slot for the nested detail manager, followed by the shared buttons row.
 * init must run before addAccountPlanDetailManagerView and the required-field setters, because
 * they use the layout and field group it creates. Warnings, errors and notifications are handed to
 * the window manager.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AccountPlanFormViewImpl extends BaseViewWindowImpl implements AccountPlanFormView {

	private BeanFieldGroup<Sifkont> sifkontForm;
	private FieldCreator<Sifkont> sifkontFieldCreator;
	private VerticalLayout accountPlanDetailTableLayout;
	private CommonButtonsLayout commonButtonsLayout;
	
	public AccountPlanFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Sifkont sifkont, Map<String,ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(sifkont, dataSourceMap);
		initLayout();
	}
	
	/**
	 * The field group is created first because the FieldCreator needs it. The data source map
	 * supplies dropdown options keyed by property id.
	 */
	private void initFormsAndFieldCreators(Sifkont sifkont, Map<String,ListDataSource<?>> dataSourceMap) {
		sifkontForm = getProxy().getWebUtilityManager().createFormForBean(Sifkont.class, sifkont);
		sifkontFieldCreator = new FieldCreator<>(Sifkont.class, sifkontForm, dataSourceMap, getPresenterEventBus(), sifkont, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The grid must hold columns 0 to 2 and rows 0 to 4, which the four field rows and the
		// detail row use below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 5, getProxy().getStyleGenerator());
		
		// Each property id passed here must match a property of Sifkont in the field group.
		Component oznakaField = sifkontFieldCreator.createComponentByPropertyID("oznaka");
		Component nazivField = sifkontFieldCreator.createComponentByPropertyID("naziv");
		Component interniOpisField = sifkontFieldCreator.createComponentByPropertyID("interniOpis");
		Component delovnaGrupaField = sifkontFieldCreator.createComponentByPropertyID("delovnaGrupa");
		Component stranField = sifkontFieldCreator.createComponentByPropertyID("stran");
		Component vendorField = sifkontFieldCreator.createComponentByPropertyID("vendor");
		Component profitCenterField = sifkontFieldCreator.createComponentByPropertyID("profitCenter");
		Component saldkontenField = sifkontFieldCreator.createComponentByPropertyID("saldakonten");
		Component koncenField = sifkontFieldCreator.createComponentByPropertyID("koncen");
		Component aktivenField = sifkontFieldCreator.createComponentByPropertyID("aktiven");
		Component otvoritevField = sifkontFieldCreator.createComponentByPropertyID("otvoritev");
		
		accountPlanDetailTableLayout = new VerticalLayout();
		accountPlanDetailTableLayout.setSizeFull();
		
		// The row counter advances once per grid row. The third row holds only two fields, so its
		// column 2 stays empty.
		int row = 0;
		contentGrid.addComponent(oznakaField, 0, row);
		contentGrid.addComponent(nazivField, 1, row);
		contentGrid.addComponent(interniOpisField, 2, row);
		
		++row;
		contentGrid.addComponent(delovnaGrupaField, 0, row);
		contentGrid.addComponent(stranField, 1, row);
		contentGrid.addComponent(vendorField, 2, row);
		
		++row;
		contentGrid.addComponent(profitCenterField, 0, row);
		contentGrid.addComponent(otvoritevField, 1, row);
		
		++row;
		contentGrid.addComponent(saldkontenField, 0, row);
		contentGrid.addComponent(koncenField, 1, row);
		contentGrid.addComponent(aktivenField, 2, row);
		
		++row;
		// The detail slot spans columns 0 through 2 on the last row, giving the nested table the
		// full width.
		contentGrid.addComponent(accountPlanDetailTableLayout, 0, row, 2, row);
		contentGrid.setComponentAlignment(otvoritevField, Alignment.BOTTOM_LEFT);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void addAccountPlanDetailManagerView(ProxyData proxyData, SifkontDetail sifkontDetailFilterData) {
		// Each detail view gets its own new bus, so its events stay apart from this form's bus.
		// Its presenter gets this form's presenter bus as its global bus, so it can post events
		// back to this form's presenter.
		EventBus localEventBus = new EventBus();
		AccountPlanDetailManagerViewImpl viewImpl = new AccountPlanDetailManagerViewImpl(localEventBus, getProxy());
		new AccountPlanDetailManagerPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl, sifkontDetailFilterData);
		accountPlanDetailTableLayout.addComponent(viewImpl);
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
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setOznakaFieldInputRequired() {
		// The field group must have an "oznaka" field, so this only works after init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sifkontForm.getField("oznaka"));
	}
	
	@Override
	public void setNazivFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sifkontForm.getField("naziv"));
	}
	
}
