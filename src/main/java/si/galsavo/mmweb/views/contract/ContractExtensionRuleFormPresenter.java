/*
 * Presents one contract extension rule for insert or edit, telling the two apart by whether the
 * rule has an id. The constructor fills defaults and loads every choice list into a map keyed by
 * field property ID. It then passes the rule and map to view.init and adjusts fields afterwards,
 * the order the view requires. Confirm saves through the contract extension back end, closes the
 * form and posts a refresh on the global bus. A CheckException instead shows its message and keeps
 * the form open.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one contract extension rule, saved through ContractExtensionEJB. The location field is
 * shown only with the locations module.
 */
public class ContractExtensionRuleFormPresenter extends BasePresenter {

	private ContractExtensionRuleFormView view;
	/**
	 * The rule bound to the form; confirm saves this same object.
	 */
	private ContractExtensionRule contractExtensionRule;

	public ContractExtensionRuleFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ContractExtensionRuleFormView view, ContractExtensionRule contractExtensionRule) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.contractExtensionRule = contractExtensionRule;
		// A null id means a new rule. It picks the caption suffix and decides whether the active
		// default is applied.
		boolean insertOperation = Objects.isNull(contractExtensionRule.getId());
		view.setViewCaption(getProxy().getTranslation("CONTRACT_EXTENSION_RULE") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Only a new rule with a blank act value is set to yes, so an existing rule's stored value
		// is left as it is.
		if (insertOperation && StringUtils.isBlank(contractExtensionRule.getAct())) {
			contractExtensionRule.setAct(YesNoKey.YES.engVal());
		}
		view.init(contractExtensionRule, getDataSourceMap());
		view.setActionFieldInputRequired();
		// The location field shows only when the settings report the locations module.
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are the form's property IDs. The action choices are the code table entries under
		// CONTRACT_EXTENSION_RULE and ACTION.
		dataSourceMap.put("action", new ListDataSource<>(getEjbProxy().getSifranti().getAllSifrantByStringtableAndIdString(
				"CONTRACT_EXTENSION_RULE", "ACTION"), Sifrant.class));
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		// Only active service codes (akt equal to yes), ordered by opis. One list instance backs
		// both the old and the new sample fields, so it is loaded once.
		ListDataSource<MNnstomar> serviceCodes = new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(MNnstomar.class,
				"akt", YesNoKey.YES.engVal(), "opis"), MNnstomar.class);
		dataSourceMap.put("oldSampleServiceCode", serviceCodes);
		dataSourceMap.put("newSampleServiceCode", serviceCodes);
		ListDataSource<MNnkateg> timeCategories = new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MNnkateg.class, "opis"),
				MNnkateg.class);
		dataSourceMap.put("oldSampleTimekat", timeCategories);
		dataSourceMap.put("newSampleTimekat", timeCategories);
		ListDataSource<Nnamenpopust> discountPurposes = new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnamenpopust.class,
				"opis"), Nnamenpopust.class);
		dataSourceMap.put("discountPurpose", discountPurposes);
		dataSourceMap.put("discountPurpose1", discountPurposes);
		dataSourceMap.put("discountPurpose2", discountPurposes);
		dataSourceMap.put("priceCalculation", new ListDataSource<>(ContractExtensionRule.PriceCalculationType.getAvailableTypes(getMarinaProxy()),
				NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The notification, close and refresh post run only if the check-and-save call returns
		// normally. Exceptions other than CheckException are not caught here.
		try {
			getEjbProxy().getContractExtension().checkAndInsertOrUpdateContractExtensionRule(getMarinaProxy(), contractExtensionRule);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
