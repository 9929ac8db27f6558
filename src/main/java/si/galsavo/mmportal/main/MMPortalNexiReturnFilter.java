package si.galsavo.mmportal.main;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Nexi sends the payer back to the portal's "nexi" path, while the portal's UI answers at the
 * portal's own address: the return goes on there with its parameters.
 */
@WebFilter("/portal/nexi")
public class MMPortalNexiReturnFilter implements Filter {

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		String query = httpRequest.getQueryString();
		((HttpServletResponse) response).sendRedirect(httpRequest.getContextPath() + "/portal" + (query == null ? "" : "?" + query));
	}
}
