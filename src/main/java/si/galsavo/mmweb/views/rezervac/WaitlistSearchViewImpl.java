/*
 * Builds a search window for waitlist entries. A VWaitlist bean serves as the filter and is bound
 * to a field group whose fields are laid out in four horizontal rows, with search buttons below
 * them. addWaitlistTable attaches a results table, with its own presenter and a private event bus,
 * beneath that panel. After init, the presenter adjusts filter fields by property id: it can
 * clear, enable or hide them, and it reloads the area and berth combo boxes. init must come before
 * any of the by-id methods, and getWaitlistTableView returns null until addWaitlistTable has been
 * called.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class WaitlistSearchViewImpl extends BaseViewWindowImpl implements WaitlistSearchView {
	
	/**
	 * Every by-id method below looks its field up here, so the ids they receive have to match
	 * property ids that initLayout created through the FieldCreator.
	 */
	private BeanFieldGroup<VWaitlist> waitlistFilterForm;
	private FieldCreator<VWaitlist> waitlistFilterFieldCreator;
	
	/**
	 * Assigned only in addWaitlistTable and null before the first call.
	 */
	private WaitlistTableViewImpl waitlistTableViewImpl;
	
	public WaitlistSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(VWaitlist waitlistFilterData, Map<String, ListDataSource<?>> lazyListMap) {
		initFormsAndFieldCreators(waitlistFilterData, lazyListMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VWaitlist waitlistFilterData, Map<String, ListDataSource<?>> lazyListMap) {
		waitlistFilterForm = getProxy().getWebUtilityManager().createFormForBean(VWaitlist.class, waitlistFilterData);
		waitlistFilterFieldCreator = new FieldCreator<>(VWaitlist.class, waitlistFilterForm, lazyListMap, getPresenterEventBus(), waitlistFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The bordered content panel is added to the window layout first, so it sits above the
		// search buttons and any table added later.
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
//		row 1
		Component fieldNnlocation = waitlistFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component fieldIdType = waitlistFilterFieldCreator.createComponentByPropertyID("idType");
		Component fieldArea = waitlistFilterFieldCreator.createComponentByPropertyID("area");
		Component fieldIdPrivez = waitlistFilterFieldCreator.createComponentByPropertyID("idPrivez");
		Component fieldBerthLengthDesc = waitlistFilterFieldCreator.createComponentByPropertyID("berthLengthDesc");
		Component fieldStatus = waitlistFilterFieldCreator.createComponentByPropertyID("status");
		
		// Each row is a new HorizontalLayout with spacing, appended to content in the order built,
		// so the rows stack top to bottom as row 1 through row 4.
		HorizontalLayout rowLayout = new HorizontalLayout();
		rowLayout.setSpacing(true);
		rowLayout.addComponents(fieldNnlocation, fieldIdType, fieldArea, fieldIdPrivez, fieldBerthLengthDesc, fieldStatus);
		content.addComponent(rowLayout);
		
//		row 2
		Component fieldDateCreatedFrom = waitlistFilterFieldCreator.createComponentByPropertyID("dateCreatedFrom");
		Component fieldDateCreatedTo = waitlistFilterFieldCreator.createComponentByPropertyID("dateCreatedTo");
		Component fieldDateFromFilter = waitlistFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		Component fieldDateToFilter = waitlistFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		Component fieldLengthOfStayFrom = waitlistFilterFieldCreator.createComponentByPropertyID("lengthOfStayFrom");
		Component fieldLengthOfStayTo = waitlistFilterFieldCreator.createComponentByPropertyID("lengthOfStayTo");
		
		rowLayout = new HorizontalLayout();
		rowLayout.setSpacing(true);
		rowLayout.addComponents(fieldDateCreatedFrom, fieldDateCreatedTo, fieldDateFromFilter, fieldDateToFilter, fieldLengthOfStayFrom, fieldLengthOfStayTo);
		content.addComponent(rowLayout);
		
//		row 3
		Component fieldOwner = waitlistFilterFieldCreator.createComponentByPropertyID("owner");
		Component fieldOwnerType = waitlistFilterFieldCreator.createComponentByPropertyID("ownerType");
		Component fieldOwnerEmail = waitlistFilterFieldCreator.createComponentByPropertyID("ownerEmail");
		Component fieldBoatName = waitlistFilterFieldCreator.createComponentByPropertyID("boatName");
		Component fieldBoatLengthFrom = waitlistFilterFieldCreator.createComponentByPropertyID("boatLengthFrom");
		// Range fields get a lowercased translated suffix appended to their generated caption. For
		// example, a caption "Boat length" becomes "Boat length from" when FROM_PR translates to
		// "From".
		fieldBoatLengthFrom.setCaption(fieldBoatLengthFrom.getCaption() + " " + getProxy().getTranslation("FROM_PR").toLowerCase());
		Component fieldBoatLengthTo = waitlistFilterFieldCreator.createComponentByPropertyID("boatLengthTo");
		fieldBoatLengthTo.setCaption(fieldBoatLengthTo.getCaption() + " " + getProxy().getTranslation("TO_PR").toLowerCase());
		
		rowLayout = new HorizontalLayout();
		rowLayout.setSpacing(true);
		rowLayout.addComponents(fieldOwner, fieldOwnerType, fieldOwnerEmail, fieldBoatName, fieldBoatLengthFrom, fieldBoatLengthTo);
		content.addComponent(rowLayout);
		
//		row 4
		Component fieldBoatWidthFrom = waitlistFilterFieldCreator.createComponentByPropertyID("boatWidthFrom");
		fieldBoatWidthFrom.setCaption(fieldBoatWidthFrom.getCaption() + " " + getProxy().getTranslation("FROM_PR").toLowerCase());
		Component fieldBoatWidthTo = waitlistFilterFieldCreator.createComponentByPropertyID("boatWidthTo");
		fieldBoatWidthTo.setCaption(fieldBoatWidthTo.getCaption() + " " + getProxy().getTranslation("TO_PR").toLowerCase());
		Component fieldBoatDraughtFrom = waitlistFilterFieldCreator.createComponentByPropertyID("boatDraughtFrom");
		fieldBoatDraughtFrom.setCaption(fieldBoatDraughtFrom.getCaption() + " " + getProxy().getTranslation("FROM_PR").toLowerCase());
		Component fieldBoatDraughtTo = waitlistFilterFieldCreator.createComponentByPropertyID("boatDraughtTo");
		fieldBoatDraughtTo.setCaption(fieldBoatDraughtTo.getCaption() + " " + getProxy().getTranslation("TO_PR").toLowerCase());
		Component fieldUserComment = waitlistFilterFieldCreator.createComponentByPropertyID("userComment");
		
		rowLayout = new HorizontalLayout();
		rowLayout.setSpacing(true);
		rowLayout.addComponents(fieldBoatWidthFrom, fieldBoatWidthTo, fieldBoatDraughtFrom, fieldBoatDraughtTo, fieldUserComment);
		content.addComponent(rowLayout);
		
		// The buttons are added after the filter panel so they show beneath it; a table from
		// addWaitlistTable is appended after them.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	/**
	 * Left empty; this view takes no action when a search shows results.
	 */
	@Override
	public void showResultsOnSearch() {
		/*nothing*/
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public WaitlistTablePresenter addWaitlistTable(ProxyData proxyData, VWaitlist waitlistFilterData) {
		// The new EventBus is shared only by the table view and its presenter. The presenter also
		// receives the window's presenter bus, the proxy data and the filter bean.
		EventBus localEventBus = new EventBus();
		waitlistTableViewImpl = new WaitlistTableViewImpl(localEventBus, getProxy());
		WaitlistTablePresenter waitlistTablePresenter = new WaitlistTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, waitlistTableViewImpl, waitlistFilterData);
		// Each call creates a new table view, overwrites waitlistTableViewImpl and appends another
		// table to the layout. Tables added by earlier calls stay where they are.
		getLayout().addComponent(waitlistTableViewImpl.getLazyCustomTable());
		
		return waitlistTablePresenter;
	}
	
	public WaitlistTableViewImpl getWaitlistTableView() {
		return this.waitlistTableViewImpl;
	}

	@Override
	public void clearFieldValueById(String fieldId) {
		// Setting the value to null empties the bound field. fieldId must be a property bound in
		// init.
		waitlistFilterForm.getField(fieldId).setValue(null);
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// Enables or disables only the input looked up by id; its bound value is left unchanged.
		waitlistFilterForm.getField(fieldId).setEnabled(enabled);		
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		waitlistFilterForm.getField(fieldId).setVisible(visible);
	}

	/**
	 * The cast assumes the FieldCreator built the area property as a BasicComboBox. The areas list
	 * replaces that combo box's bean container, with String given as the id type.
	 */
	@Override
	public void updateAreaField(List<Nnobjekt> areas) {
		((BasicComboBox)waitlistFilterForm.getField("area"))
				.updateBeanContainer(areas, Nnobjekt.class, String.class);
	}

	/**
	 * Works the same way for the idPrivez combo box, filled from the berths list with Long as the
	 * id type.
	 */
	@Override
	public void updateIdPrivezField(List<Nnprivez> berths) {
		((BasicComboBox)waitlistFilterForm.getField("idPrivez"))
			.updateBeanContainer(berths, Nnprivez.class, Long.class);
	}
	
}
