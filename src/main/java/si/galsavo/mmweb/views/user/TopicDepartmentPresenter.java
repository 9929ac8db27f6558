/*
 * Links departments to a topic: the user picks a topic in a form, sees the departments linked to
 * it, and adds one by clicking it in a second table of up to 100 active departments filtered by
 * description. Delete buttons remove a link. Each change goes to the topic service and then
 * reloads the linked list, which the duplicate check also reads. The viewInitialized flag keeps
 * form change events from reloading data while the constructor is still building the view.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.VTopicDepartment;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TextValueChangeEvent;

public class TopicDepartmentPresenter extends BasePresenter	{

	private TopicDepartmentView view;
	private VTopicDepartment topicDepartmentFilterData;
	private Ndepartment departmentFilterData;
	private List<VTopicDepartment> topicDepartmentList;
	
	private boolean viewInitialized = false;
	
	public TopicDepartmentPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			TopicDepartmentView view, VTopicDepartment topicDepartmentFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VTopicDepartment, so later getNntopic calls have an
		// object to read.
		this.topicDepartmentFilterData = topicDepartmentFilterData == null ? new VTopicDepartment() : topicDepartmentFilterData;
		this.departmentFilterData = new Ndepartment();
		this.departmentFilterData.setActive(YesNoKey.YES.engVal());
		this.viewInitialized = false;
		init();
		// Set only after init returns, so any FormFieldValueChangedEvent delivered during init is
		// ignored by the handler below.
		this.viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("TOPIC_NP"));
		view.init(topicDepartmentFilterData, departmentFilterData, getDataSourceMap());
		updateTopicDepartmentData();
		updateDepartmentFilteredData();
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nntopic",
				new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntopic.class, "opis", true), Nntopic.class));
		return dataSourceMap;
	}
	
	private void updateTopicDepartmentData() {
		// With no topic chosen nothing is queried and topicDepartmentList keeps its previous
		// value, null until a topic has been loaded once.
		if(StringUtils.isBlank(topicDepartmentFilterData.getNntopic())) {
			return;
		}
		topicDepartmentList = getEjbProxy().getTopic().getTopicDepartmentFilterResultList(getMarinaProxy(), -1, -1, topicDepartmentFilterData, null);
		view.updateTopicDepartmentTableData(topicDepartmentList);
	}
	
	private void updateDepartmentFilteredData() {
		// Start 0 and limit 100 against the department service; departmentFilterData starts with
		// active set to YES and gets its opis from the text filter.
		List<Ndepartment> rightsFilteredList = getEjbProxy().getDepartment().getNdepartmentFilterResultList(getMarinaProxy(), 0, 100, departmentFilterData, null);
		view.updateDepartmentFilteredTableData(rightsFilteredList);
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent formFieldValueChangedEvent) {
		if(!viewInitialized) {
			return;
		}
		// Only a change of the nntopic field reloads the linked departments; other form fields are
		// ignored.
		if(StringUtils.areTrimmedStrEql(formFieldValueChangedEvent.getPropertyID(), "nntopic")) {
			updateTopicDepartmentData();
		}
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent tableLeftClickEvent) {
		if(tableLeftClickEvent.getSelectedBean() != null && tableLeftClickEvent.getTargetClass().isAssignableFrom(Ndepartment.class)) {
			Ndepartment selectedDepartment = (Ndepartment) tableLeftClickEvent.getSelectedBean();
			doActionOnDepartmentSelection(selectedDepartment);
		}
	}
	
	private void doActionOnDepartmentSelection(Ndepartment selectedDepartment) {
		// The topic check comes first, since the topic department list is only loaded once a topic is chosen
		if(!StringUtils.isBlank(topicDepartmentFilterData.getNntopic()) && !doesDepartmentAlreadyExistsForTopic(selectedDepartment)) {
			getEjbProxy().getTopic().addDepartmentToTopic(getMarinaProxy(), topicDepartmentFilterData.getNntopic(), selectedDepartment.getSifra());
			updateTopicDepartmentData();
		}
	}
	
	private boolean doesDepartmentAlreadyExistsForTopic(Ndepartment selectedDepartment) {
		for(VTopicDepartment topicDepartment : topicDepartmentList) {
			if(StringUtils.areTrimmedStrEql(topicDepartment.getNdepartment(), selectedDepartment.getSifra())) {
				return true;
			}
		}
		return false;
	}
	
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent columnDeleteButtonClickedEvent) {
		if(columnDeleteButtonClickedEvent.getBean() != null && columnDeleteButtonClickedEvent.getBean().getClass().isAssignableFrom(VTopicDepartment.class)) {
			doActionOnTopicDepartmentDeleteClick((VTopicDepartment) columnDeleteButtonClickedEvent.getBean());
		}
	}
	
	private void doActionOnTopicDepartmentDeleteClick(VTopicDepartment topicDepartment) {
		getEjbProxy().getTopic().deleteTopicDepartment(getMarinaProxy(), topicDepartment.getId());
		// If the topic field is blank at this point, the reload returns early and the table keeps
		// its old rows, though the notification is still shown.
		updateTopicDepartmentData();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(TextValueChangeEvent textValueChangeEvent) {
		// Only the opis text field drives the department filter; other text events pass through
		// untouched.
		if(StringUtils.areTrimmedUpperStrEql(textValueChangeEvent.getPropertyID(), "opis")) {
			doActionOnDepartmentCommonFilterChange(textValueChangeEvent.getValue());
		}	
	}
	
	private void doActionOnDepartmentCommonFilterChange(String value) {
		departmentFilterData.setOpis(value);
		updateDepartmentFilteredData();
	}
}
