/*
 * Groups an id, a Viri value and a list of T. The list is stored as passed, not copied, and the
 * fields are public, so they can be changed without the setters.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

import si.galsavo.mm.entities.Viri;

public class PlanListData<T> {
	
	public Long id;
	public Viri vir;
	public List<T> seznam;

	public PlanListData(Long id, Viri vir, List<T> seznam) {
		this.id = id;
		this.vir = vir;
		this.seznam = seznam;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Viri getVir() {
		return vir;
	}

	public void setVir(Viri vir) {
		this.vir = vir;
	}

	public List<T> getSeznam() {
		return seznam;
	}

	public void setSeznam(List<T> seznam) {
		this.seznam = seznam;
	}

}
