/*
 * Declares what a presenter uses to run the contract extension screen. It initialises the screen
 * with one VPogodbe and a data source map, then adds and refreshes tables of contracts, extension
 * rules and contract samples. It also changes field and button states and sets values such as
 * dates, location, berth and flags. It opens the rule manager, extended contract manager and
 * sample form views, and it routes messages, questions and closing.
 */
package si.galsavo.mmweb.views.contract;

import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.views.base.BaseView;

public interface ContractExtensionView extends BaseView {

	void init(VPogodbe contract, Map<String, ListDataSource<?>> dataSourceMap);
	
	void closeView();
	
	void showNotification(String notification);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showQuestion(String title, String question);
	
	void addContractExtensionRulesTable();
	
	void addContractSamplesTable(Map<String, ListDataSource<?>> dataSourceMap);
	
	void updateContractTable(List<VPogodbe> contracts);
	
	void updateContractExtensionRulesTable(List<VContractExtensionRule> contractExtensionRules);
	
	void updateContractSamplesTable(List<VMVzorciPs> contractSamples);
	
	void updateContractSampleNewTimeCategories(Long idPrivez, List<MNnkateg> categories);
	
	/**
	 * Addresses fields by an id string instead of one setter per field, unlike the button state
	 * methods below.
	 */
	void setFieldEnabledById(String fieldID, boolean enabled);
	
	void setFieldVisibleById(String fieldID, boolean visible);
	
	void setAddContractsButtonEnabled(boolean enabled);

	void setRemoveCurrentContractButtonEnabled(boolean enabled);

	void setRemoveAllContractsButtonEnabled(boolean enabled);
	
	void setAddContractExtensionRulesButtonEnabled(boolean enabled);

	void setRemoveCurrentContractExtensionRuleButtonEnabled(boolean enabled);
	
	void setRemoveAllContractExtensionRulesButtonEnabled(boolean enabled);
	
	void setDatumKopijaOdFieldValue(Date value);
	
	void setDatumKoncaDoFieldValue(Date value);
	
	void setNnlocationIdFieldValue(Long value);
	
	void setIdPrivezFieldValue(Long value);
	
	void setCreateOnlyQuoteFieldValue(Boolean value);
	
	void setSampleEndDateFromNewContractFieldValue(Boolean value);
	
	void updateIdPrivezField(List<Nnprivez> berthList);
	
	void showContractExtensionRuleManagerView(VContractExtensionRule contractExtensionRule);
	
	/**
	 * Unlike the other show methods, this one returns a ContractManagerExtendedPresenter to the
	 * caller.
	 */
	ContractManagerExtendedPresenter showContractManagerExtendedView(VPogodbe contract);
	
	void showSampleFormView(MVzorciPs sample);
}
