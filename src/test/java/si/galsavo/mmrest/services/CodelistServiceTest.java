/*
 * Calls CodelistService.codelistList directly and reads the Response it builds; the first argument
 * is the table name and both tests pass the same values for the other arguments. One test seeds
 * three NNSTATE rows and checks the returned list, the other leaves the table name null.
 */
package si.galsavo.mmrest.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.api.common.data.ApiCommonResponse;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.CodelistData;

/**
 * A code list is read from the table that the call names; the table name is required.
 */
@ExtendWith(EjbExtension.class)
class CodelistServiceTest {

	@EJB
	private CodelistService codelistService;
	@PersistenceContext
	private EntityManager em;

	@SuppressWarnings("unchecked")
	@Test
	void activeEntriesOfTheNamedTableAreListedByDescription() {
		Nnstate zadar = saveState("Zadar county", "Y");
		Nnstate istria = saveState("Istria county", "Y");
		saveState("Old county", "N");

		// Only the rows with active "Y" come back, ordered by description, so "Istria county"
		// comes before "Zadar county" and "Old county" is left out.
		Response response = codelistService.codelistList("NNSTATE", null, false, false, true, null);

		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		List<CodelistData> codelist = (List<CodelistData>) response.getEntity();
		assertEquals(List.of(istria.getIdState(), zadar.getIdState()),
				codelist.stream().map(CodelistData::getNumberId).collect(Collectors.toList()));
		assertEquals("Istria county", codelist.get(0).getDescription());
	}

	@Test
	void callWithoutTableNameIsABadRequest() {
		Response response = codelistService.codelistList(null, null, false, false, true, null);

		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), response.getStatus());
		// The bad-request body names the missing parameter tableName.
		assertTrue(((ApiCommonResponse) response.getEntity()).getMessage().contains("tableName"));
	}

	private Nnstate saveState(String description, String active) {
		Nnstate state = new Nnstate();
		// The code is the first three letters in upper case: "Zadar county" gives "ZAD", "Istria
		// county" gives "IST".
		state.setCode(description.substring(0, 3).toUpperCase());
		state.setDescription(description);
		state.setActive(active);
		em.persist(state);
		return state;
	}
}
