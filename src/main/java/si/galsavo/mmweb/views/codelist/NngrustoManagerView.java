package si.galsavo.mmweb.views.codelist;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nngrusto;
import si.galsavo.mm.entities.VNngrusto;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * List of the service groups with insert and edit; a group is edited in the codebook form.
 */
public interface NngrustoManagerView extends BaseView {

	void init();

	void updateNngrustoTable(List<VNngrusto> nngrustoList);

	void setEditButtonEnabled(boolean enabled);

	void showCodebookFormView(String caption, Nngrusto nngrusto, boolean insert, List<CodebookField> codebookFields,
			Map<String, ListDataSource<?>> dataSourceMap);
}
