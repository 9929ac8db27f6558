/*
 * Builds two bean forms, one over the member and one over the application, each with its own field
 * creator, both sharing one map of pick lists. The fields are placed in bordered three-column
 * grids in the order of the property arrays, and the common buttons go last. The required-field
 * setters and setEditable look up what init created, so init must run before them. The show
 * methods forward to the window manager with the presenter event bus.
 */
package si.galsavo.mmweb.views.membership;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ApplicationForm;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the applicant's data above the application's answers, and the cancel and confirm
 * buttons below.
 */
public class ApplicationFormViewImpl extends BaseViewWindowImpl implements ApplicationFormView {

	/**
	 * The order of the ids is the order of the fields, which fill the grid row by row across three
	 * columns.
	 */
	private static final String[] MEMBER_PROPERTY_IDS = new String[] { Kupci.PRIIMEK, Kupci.IME, Kupci.NASLOV, Kupci.POSTA, Kupci.MESTO,
			Kupci.NDRZAVA, Kupci.EMAIL, Kupci.TELEX, "datumRojstva" };
	private static final String[] APPLICATION_PROPERTY_IDS = new String[] { ApplicationForm.MEMBER_TYPE, ApplicationForm.HAS_BOAT,
			ApplicationForm.SOLE_OWNER, ApplicationForm.USE_MARINA, ApplicationForm.OTHER_YC_MEMBER, ApplicationForm.N_PARTNERS,
			ApplicationForm.CLUB_COMITEE, ApplicationForm.CLUB_COMITEE_NAME, ApplicationForm.BOAT_EXPERIENCE, ApplicationForm.WATER_SPORTS,
			ApplicationForm.REASON_JOIN, ApplicationForm.SUPPORT_CLUB, ApplicationForm.ASSIST_CLUB };

	/**
	 * Both forms and the buttons stay null until init runs.
	 */
	private BeanFieldGroup<Kupci> memberForm;
	private BeanFieldGroup<ApplicationForm> applicationForm;
	private CommonButtonsLayout commonButtonsLayout;

	public ApplicationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 750);
	}

	@Override
	public void init(Kupci member, ApplicationForm applicationFormBean, Map<String, ListDataSource<?>> dataSourceMap) {
		memberForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, member);
		FieldCreator<Kupci> memberFieldCreator = new FieldCreator<>(Kupci.class, memberForm, dataSourceMap, getPresenterEventBus(), member,
				getProxy().getFieldCreatorProxyData());
		applicationForm = getProxy().getWebUtilityManager().createFormForBean(ApplicationForm.class, applicationFormBean);
		FieldCreator<ApplicationForm> applicationFieldCreator = new FieldCreator<>(ApplicationForm.class, applicationForm, dataSourceMap,
				getPresenterEventBus(), applicationFormBean, getProxy().getFieldCreatorProxyData());
		// The row count is rounded up. The 9 member ids give (9 + 2) / 3 = 3 full rows; the 13
		// application ids give 15 / 3 = 5 rows, with a single field in the last one.
		GridLayout memberGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, (MEMBER_PROPERTY_IDS.length + 2) / 3,
				getProxy().getStyleGenerator());
		memberGrid.setCaption(getProxy().getTranslation("MEMBER_NS"));
		for (String propertyId : MEMBER_PROPERTY_IDS) {
			// Added without coordinates, each field takes the next free cell, going left to right
			// and then down.
			memberGrid.addComponent(memberFieldCreator.createComponentByPropertyID(propertyId));
		}
		GridLayout applicationGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, (APPLICATION_PROPERTY_IDS.length + 2) / 3,
				getProxy().getStyleGenerator());
		applicationGrid.setCaption(getProxy().getTranslation("APPLICATION_FORM"));
		for (String propertyId : APPLICATION_PROPERTY_IDS) {
			applicationGrid.addComponent(applicationFieldCreator.createComponentByPropertyID(propertyId));
		}
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(memberGrid, applicationGrid, commonButtonsLayout);
	}

	@Override
	public void setMemberFieldInputRequiredById(String fieldId) {
		// The id must be one of the member ids that init bound, so that getField finds a field for
		// it.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(memberForm.getField(fieldId));
	}

	@Override
	public void setApplicationFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(applicationForm.getField(fieldId));
	}

	/**
	 * A form that cannot be edited is read-only and has no confirm button.
	 */
	@Override
	public void setEditable(boolean editable) {
		// Setting read-only on the field group applies to every field bound in it.
		memberForm.setReadOnly(!editable);
		applicationForm.setReadOnly(!editable);
		// The cancel button stays visible, so a read-only form can still be closed.
		commonButtonsLayout.getConfirmButton().setVisible(editable);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}
}
