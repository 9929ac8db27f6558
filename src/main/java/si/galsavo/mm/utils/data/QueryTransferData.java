/*
 * Bundles three lists, of QueryDB, QueryColumn and QueryParameter objects, into one serializable
 * object so they can be moved together; the setters store the given list objects themselves, and
 * the getters hand back those same objects.
 */
package si.galsavo.mm.utils.data;

import java.io.Serializable;
import java.util.List;

import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;

public class QueryTransferData implements Serializable {

	/**
	 * Serializing an instance also writes out the lists it holds, so their elements have to be
	 * serializable as well.
	 */
	private static final long serialVersionUID = 1L;
	
	private List<QueryDB> queryList;
	private List<QueryColumn> queryColumnList;
	private List<QueryParameter> queryParameterList;
	
	public List<QueryDB> getQueryList() {
		return queryList;
	}
	public void setQueryList(List<QueryDB> queryList) {
		this.queryList = queryList;
	}
	public List<QueryColumn> getQueryColumnList() {
		return queryColumnList;
	}
	public void setQueryColumnList(List<QueryColumn> queryColumnList) {
		this.queryColumnList = queryColumnList;
	}
	public List<QueryParameter> getQueryParameterList() {
		return queryParameterList;
	}
	public void setQueryParameterList(List<QueryParameter> queryParameterList) {
		this.queryParameterList = queryParameterList;
	}
}
