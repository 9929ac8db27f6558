/*
 * Mobile search view for waitlist entries. The presenter calls init first. It binds the filter
 * bean to a form and a field creator, then builds a two-tab bar with a results tab and a filter
 * form tab. addWaitlistTable later creates a table view and its presenter on a separate event bus
 * and puts the table into the results tab. The presenter drives the filter fields through this
 * view by property id: it can clear, enable, hide or refill them. The search buttons get the
 * presenter event bus, and showResultsOnSearch switches back to the results tab.
 */
package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.rezervac.WaitlistSearchView;
import si.galsavo.mmweb.views.rezervac.WaitlistTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class WaitlistSearchViewImplMobile extends BaseViewNavigationImplMobile implements WaitlistSearchView {

	/**
	 * Holds the bound filter fields. Every by-id method and both update methods look fields up
	 * here, so init must have run before any of them.
	 */
	private BeanFieldGroup<VWaitlist> waitlistFilterForm;
	private FieldCreatorMobile<VWaitlist> waitlistFilterFieldCreator;
	/**
	 * Null until addWaitlistTable runs, so getWaitlistTableView returns null before then.
	 */
	private WaitlistTableViewImplMobile waitlistTableViewImpl;
	private TabBarView tabBarView;
	private VerticalComponentGroup filterContent;
	/**
	 * Container for the results tab. It stays empty until addWaitlistTable fills it, and it is
	 * selected at start and after a search.
	 */
	private CssLayout searchResultTableContent;

	public WaitlistSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VWaitlist waitlistFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, because createFormLayout builds
		// every filter field through the field creator.
		initFormsAndFieldCreators(waitlistFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VWaitlist waitlistFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The same filter bean instance goes to both the form and the field creator, so both work
		// on the object the presenter passed in.
		waitlistFilterForm = getProxy().getWebUtilityManager().createFormForBean(VWaitlist.class,
				waitlistFilterData);
		waitlistFilterFieldCreator = new FieldCreatorMobile<>(VWaitlist.class, waitlistFilterForm, dataSourceMap,
				getPresenterEventBus(), waitlistFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();

		searchResultTableContent = new CssLayout();
		// The results tab is added first and the filter form second; each tab shows only an icon,
		// with no caption.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));

		// The view opens on the results tab even while no table has been added yet.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}

	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();

		filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Sizeable.Unit.PERCENTAGE);

		// Each call builds the component for one VWaitlist property; the order of the
		// addComponents call below sets the on-screen order.
		Component nnlocationIdField = waitlistFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idTypeField = waitlistFilterFieldCreator.createComponentByPropertyID("idType");
		Component areaField = waitlistFilterFieldCreator.createComponentByPropertyID("area");
		Component idPrivezField = waitlistFilterFieldCreator.createComponentByPropertyID("idPrivez");
		Component berthLengthDescField = waitlistFilterFieldCreator
				.createComponentByPropertyID("berthLengthDesc");
		Component statusField = waitlistFilterFieldCreator.createComponentByPropertyID("status");
		Component dateCreatedFromField = waitlistFilterFieldCreator
				.createComponentByPropertyID("dateCreatedFrom");
		Component dateCreatedToField = waitlistFilterFieldCreator.createComponentByPropertyID("dateCreatedTo");
		Component dateFromFilterField = waitlistFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = waitlistFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		Component lengthOfStayFromField = waitlistFilterFieldCreator
				.createComponentByPropertyID("lengthOfStayFrom");
		Component lengthOfStayToField = waitlistFilterFieldCreator.createComponentByPropertyID("lengthOfStayTo");
		Component ownerField = waitlistFilterFieldCreator.createComponentByPropertyID("owner");
		Component ownerTypeField = waitlistFilterFieldCreator.createComponentByPropertyID("ownerType");
		Component ownerEmailField = waitlistFilterFieldCreator.createComponentByPropertyID("ownerEmail");
		Component boatNameField = waitlistFilterFieldCreator.createComponentByPropertyID("boatName");
		Component boatLengthFromField = waitlistFilterFieldCreator.createComponentByPropertyID("boatLengthFrom");
		// The from/to range fields get a lower-cased translated word appended to their caption.
		// For example, a caption "Boat length" with a translation "From" becomes "Boat length
		// from".
		boatLengthFromField.setCaption(boatLengthFromField.getCaption() + " "
				+ getProxy().getTranslation("FROM_PR").toLowerCase());
		Component boatLengthToField = waitlistFilterFieldCreator.createComponentByPropertyID("boatLengthTo");
		boatLengthToField.setCaption(boatLengthToField.getCaption() + " "
				+ getProxy().getTranslation("TO_PR").toLowerCase());
		Component boatWidthFromField = waitlistFilterFieldCreator.createComponentByPropertyID("boatWidthFrom");
		boatWidthFromField.setCaption(
				boatWidthFromField.getCaption() + " " + getProxy().getTranslation("FROM_PR").toLowerCase());
		Component boatWidthToField = waitlistFilterFieldCreator.createComponentByPropertyID("boatWidthTo");
		boatWidthToField.setCaption(
				boatWidthToField.getCaption() + " " + getProxy().getTranslation("TO_PR").toLowerCase());
		Component boatDraughtFromField = waitlistFilterFieldCreator
				.createComponentByPropertyID("boatDraughtFrom");
		boatDraughtFromField.setCaption(
				boatDraughtFromField.getCaption() + " " + getProxy().getTranslation("FROM_PR").toLowerCase());
		Component boatDraughtToField = waitlistFilterFieldCreator.createComponentByPropertyID("boatDraughtTo");
		boatDraughtToField.setCaption(
				boatDraughtToField.getCaption() + " " + getProxy().getTranslation("TO_PR").toLowerCase());
		Component userCommentField = waitlistFilterFieldCreator.createComponentByPropertyID("userComment");

		filterContent.addComponents(nnlocationIdField, idTypeField, areaField, idPrivezField, berthLengthDescField,
				statusField, dateCreatedFromField, dateCreatedToField, dateFromFilterField, dateToFilterField,
				lengthOfStayFromField, lengthOfStayToField, ownerField, ownerTypeField, ownerEmailField, boatNameField,
				boatLengthFromField, boatLengthToField, boatWidthFromField, boatWidthToField, boatDraughtFromField,
				boatDraughtToField, userCommentField);

		// The search buttons go last in the filter group and receive the presenter event bus and
		// the UI locale.
		SearchButtonsLayoutMobile searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(),
				getProxy().getLocale());
		filterContent.addComponent(searchButtonsLayout);

		layout.addComponents(filterContent);
		return layout;
	}

	@Override
	public void closeView() {
		// Closing is a back step in the navigation manager, not a removal of components here.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public WaitlistTablePresenter addWaitlistTable(ProxyData proxyData, VWaitlist waitlistFilterData) {
		// A fresh bus per call links only this table view with its own presenter; that presenter
		// also gets the outer presenter bus.
		EventBus localEventBus = new EventBus();
		waitlistTableViewImpl = new WaitlistTableViewImplMobile(localEventBus, getProxy());
		WaitlistTablePresenter waitlistTablePresenter = new WaitlistTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, waitlistTableViewImpl, waitlistFilterData);
		// Only the lazy table component goes into the results tab. A second call adds another
		// table next to the first and overwrites the stored view reference.
		searchResultTableContent.addComponent(waitlistTableViewImpl.getLazyCustomTable());
		return waitlistTablePresenter;
	}

	public WaitlistTableViewImplMobile getWaitlistTableView() {
		return waitlistTableViewImpl;
	}

	@Override
	public void showResultsOnSearch() {
		// Brings the user from the filter tab back to the results after a search.
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	@Override
	public void clearFieldValueById(String id) {
		// The id must name a field bound in the filter form, for example "area" or "status".
		waitlistFilterForm.getField(id).setValue(null);
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		waitlistFilterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		waitlistFilterForm.getField(id).setVisible(visible);
	}

	/**
	 * The area field must be a BasicNativeSelect, or the cast fails. Its options are replaced by
	 * the given areas, with String as the item id type.
	 */
	@Override
	public void updateAreaField(List<Nnobjekt> areas) {
		((BasicNativeSelect) waitlistFilterForm.getField("area")).updateBeanContainer(areas, Nnobjekt.class,
				String.class);
	}

	/**
	 * Same as for areas, but for the "idPrivez" select, filled with berths and using Long as the
	 * item id type.
	 */
	@Override
	public void updateIdPrivezField(List<Nnprivez> berths) {
		((BasicNativeSelect) waitlistFilterForm.getField("idPrivez")).updateBeanContainer(berths, Nnprivez.class,
				Long.class);
	}

}
