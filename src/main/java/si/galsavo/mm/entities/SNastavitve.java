/*
 * Maps rows of the S_NASTAVITVE settings table. Each row is keyed by a composite filter, sekcija
 * and naziv key and holds one string value. Named queries can read all rows, the rows fixed to
 * filter and section MARINA, several MARINA sections at once, or one row by any key triple. One
 * bulk query rewrites a MARINA value by naziv.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@NamedQueries({
	@NamedQuery(name = SNastavitve.QUERY_NAME_GET_ALL, 
		query = "SELECT s FROM SNastavitve s"),	
	@NamedQuery(name = SNastavitve.QUERY_NAME_GET_ALL_MARINA_BY_NAZIV, 
		query = "SELECT s FROM SNastavitve s WHERE "
		+ "s.id.filter = 'MARINA' AND "
		+ "s.id.sekcija = 'MARINA' AND "
		+ "s.id.naziv = :naziv"),	
	@NamedQuery(name = SNastavitve.QUERY_NAME_GET_ALL_MARINA, 
		query = "SELECT s FROM SNastavitve s WHERE "
		+ "s.id.filter = 'MARINA' AND "
		+ "s.id.sekcija = 'MARINA'"),	
	@NamedQuery(name = SNastavitve.QUERY_NAME_GET_ALL_MARINA_BY_SECTION_LIST, 
		query = "SELECT s FROM SNastavitve s WHERE "
		+ "s.id.filter = 'MARINA' AND "
		+ "s.id.sekcija IN :sectionList"),	
	@NamedQuery(name = SNastavitve.QUERY_NAME_GET_ALL_BY_FILTER_SEKCIJA_AND_NAZIV, 
		query = "SELECT s FROM SNastavitve s WHERE "
		+ "s.id.filter = :filter AND "
		+ "s.id.sekcija = :sekcija AND "
		+ "s.id.naziv = :naziv"),
	@NamedQuery(name = SNastavitve.QUERY_NAME_UPDATE_MARINA_BY_NAZIV, 
		query = "UPDATE SNastavitve s SET "
		+ "s.vrednost = :vrednost WHERE "
		+ "s.id.filter = 'MARINA' AND "
		+ "s.id.sekcija = 'MARINA' AND "
		+ "s.id.naziv = :naziv")
	})
@Table(name="S_NASTAVITVE")
public class SNastavitve implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Each constant must match the name in its NamedQuery annotation exactly, because callers pass
	// these strings to the entity manager to look the query up.
	public static final String QUERY_NAME_GET_ALL = "SNastavitve.getAll";
	public static final String QUERY_NAME_GET_ALL_MARINA_BY_NAZIV = "SNastavitve.getMarinaByName";
	public static final String QUERY_NAME_GET_ALL_MARINA = "SNastavitve.getAllMarina";
	public static final String QUERY_NAME_GET_ALL_MARINA_BY_SECTION_LIST = "SNastavitve.getAllMarinaBySectionList";
	public static final String QUERY_NAME_GET_ALL_BY_FILTER_SEKCIJA_AND_NAZIV = "SNastavitve.getCustom";
	// Runs as a JPQL bulk update, so entities already loaded in a persistence context keep their
	// old vrednost until refreshed or reloaded.
	public static final String QUERY_NAME_UPDATE_MARINA_BY_NAZIV = "SNastavitve.updateMarinaSetting";
	
	private SNastavitvePK id;
	private String vrednost;
	
    public SNastavitve() {
    	
    }

    // Putting the id annotation on the getter makes the provider use property access, so every
    // getter and setter pair here is read and written as a mapped property.
    @EmbeddedId
	public SNastavitvePK getId() {
		return id;
	}

	public void setId(SNastavitvePK id) {
		this.id = id;
	}

	public String getVrednost() {
		return vrednost;
	}

	public void setVrednost(String vrednost) {
		this.vrednost = vrednost;
	}
   
}
