/*
 * Exercises completeContextIfNecessary with admin_platform logged in; the constructor sets this up
 * before every test. A token whose user differs from the Context's user is rejected. A Context
 * that already has a role is left unchanged, and one without a role gets vault vplm. With the flag
 * true, the token's role and location go into the Context; with it false, the session's nRefCount
 * is counted instead.
 */
package com.lanvebex.SecurityTokenManagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import matrix.db.Context;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

class SecurityTokenManagerTest {

	private final SecurityTokenManager _manager = new SecurityTokenManager();
	private final MockHttpSession _session = new MockHttpSession();
	private final MockHttpServletRequest _request = new MockHttpServletRequest();

	SecurityTokenManagerTest() {
		_session.setAttribute(FrameContextManager.sContextSessionKey, new Context("admin_platform"));
		_request.setSession(_session);
	}

	@Test
	void completesFrameContextFromHeader() throws Exception {
		// The format is user|securityContext|location. The role is stored in its full ctx:: form,
		// and SC20 becomes login_location.
		_request.addHeader("SecurityToken", "admin_platform|ctx::Role2.organization2.project2|SC20");
		Context frame = new FrameContextManager().getFrameContext(_session, _request);
		_manager.completeContextIfNecessary(frame, true, _session, _request);
		assertEquals("ctx::Role2.organization2.project2", frame.getRole());
		assertEquals("SC20", frame.getCustomData("login_location"));
		assertEquals("vplm", frame.getVault());
		assertEquals("true", frame.getCustomData("frameContext"));
		// The frame path never touches the reference count, unlike the main-context path below.
		assertNull(_session.getAttribute("nRefCount"));
	}

	@Test
	void countsMainContextReferences() throws Exception {
		_request.addHeader("SecurityToken", "admin_platform|R.o.p");
		// Two rounds with fresh Contexts check that the count accumulates in the session, 1 then
		// 2, rather than restarting per call. They also check that main Contexts are never marked
		// as frame.
		for (int n = 1; n <= 2; n++) {
			Context main = new Context("admin_platform");
			_manager.completeContextIfNecessary(main, false, _session, _request);
			assertEquals(n, _session.getAttribute("nRefCount"));
			assertNull(main.getCustomData("frameContext"));
		}
	}

	@Test
	void rejectsTokenOfAnotherUser() {
		_request.addHeader("SecurityToken", "other|R.o.p");
		Context context = new Context("admin_platform");
		Exception e = assertThrows(Exception.class, () -> _manager.completeContextIfNecessary(context, true, _session, _request));
		assertEquals("Security token user [other] does not match connected user [admin_platform]", e.getMessage());
		// The mismatch is caught before any field is written, so the role stays null.
		assertNull(context.getRole());
	}

	@Test
	void leavesContextWithRoleUntouched() throws Exception {
		_request.addHeader("SecurityToken", "admin_platform|R.o.p");
		Context context = new Context("admin_platform");
		context.resetRole("ctx::Own.o.p");
		_manager.completeContextIfNecessary(context, true, _session, _request);
		assertEquals("ctx::Own.o.p", context.getRole());
		// An existing role skips the whole completion, so even the vault stays unset.
		assertNull(context.getVault());
	}

	@Test
	void withoutHeaderOnlySetsVault() throws Exception {
		Context context = new Context("admin_platform");
		// With no header the vault is still set to vplm, while role and location stay null.
		_manager.completeContextIfNecessary(context, true, _session, _request);
		assertNull(context.getRole());
		assertNull(context.getCustomData("login_location"));
		assertEquals("vplm", context.getVault());
	}
}
