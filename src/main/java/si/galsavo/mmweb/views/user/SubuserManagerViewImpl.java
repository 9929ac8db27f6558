/*
 * init binds the filter bean and builds the layout, and must run first. The presenter then fills
 * both tables through the two update methods, each of which replaces all rows. Text typed in the
 * common filter field is posted as a TextValueChangeEvent on the presenter bus as the user types,
 * without waiting for a value commit. Both tables are built on that same bus and key their rows by
 * NUSER.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.events.base.TextValueChangeEvent;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Users to choose from (left, filtered as the user types) and the subusers of the user (right, each
 * with a delete button). A click on a user on the left makes it a subuser.
 */
public class SubuserManagerViewImpl extends BaseViewWindowImpl implements SubuserManagerView {

	private BeanFieldGroup<VNuser> userFilterForm;
	private FieldCreator<VNuser> userFilterFieldCreator;
	private CustomTable<VNuser> usersFilteredTable;
	private CustomTable<VNuser> subusersTable;

	public SubuserManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VNuser userFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		userFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNuser.class, userFilterData);
		userFilterFieldCreator = new FieldCreator<>(VNuser.class, userFilterForm, dataSourceMap, getPresenterEventBus(), userFilterData,
				getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	@SuppressWarnings("unchecked")
	private void initLayout() {
		// The cast expects COMMON_FILTER to produce a text field, because the text change listener
		// needs one.
		AbstractTextField commonFilterField = (AbstractTextField) userFilterFieldCreator.createComponentByPropertyID(VNuser.COMMON_FILTER);
		// e.getText() is the text as currently typed, so the candidate list can narrow while the
		// user types.
		commonFilterField.addTextChangeListener(e -> getPresenterEventBus().post(new TextValueChangeEvent(VNuser.COMMON_FILTER, e.getText())));

		usersFilteredTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VNuser.class, VNuser.NUSER,
				VNuser.TABLE_PROPERTY_ID_QUICK_USER_SELECTION);
		usersFilteredTable.setCaption(getProxy().getTranslation("USER_NP"));
		// Ten rows are visible on each side.
		usersFilteredTable.setPageLength(10);

		subusersTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VNuser.class, VNuser.NUSER,
				VNuser.TABLE_PROPERTY_ID_QUICK_USER_SELECTION);
		subusersTable.setCaption(getProxy().getTranslation("SUBUSER_NP"));
		subusersTable.setPageLength(10);
		// Only the subuser table gets the delete column.
		subusersTable.addExtraColumns(new TableExtraColumn("delete", new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true)));

		VerticalLayout usersLayout = new VerticalLayout(commonFilterField, usersFilteredTable);
		usersLayout.setSpacing(true);
		// Candidates and their filter field go on the left, subusers on the right, across the full
		// window width.
		HorizontalLayout content = new HorizontalLayout(usersLayout, subusersTable);
		content.setSpacing(true);
		content.setWidth(100, Sizeable.Unit.PERCENTAGE);
		getLayout().addComponent(content);
	}

	@Override
	public void updateSubusersTableData(List<VNuser> subusers) {
		subusersTable.getTcHelper().updateData(subusers);
	}

	@Override
	public void updateUsersFilteredTableData(List<VNuser> users) {
		usersFilteredTable.getTcHelper().updateData(users);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
}
