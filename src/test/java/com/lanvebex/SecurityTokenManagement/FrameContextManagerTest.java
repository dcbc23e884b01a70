/*
 * Checks that FrameContextManager builds the frame Context from the Context stored under
 * sContextSessionKey, and throws MatrixServletException when there is none. JUnit creates a new
 * instance for each test method, so each test starts with fresh mock objects.
 */
package com.lanvebex.SecurityTokenManagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.matrixone.servlet.MatrixServletException;

import matrix.db.Context;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

class FrameContextManagerTest {

	private final MockHttpSession _session = new MockHttpSession();
	private final MockHttpServletRequest _request = new MockHttpServletRequest();

	@Test
	void frameContextOfLoggedInUser() throws Exception {
		_session.setAttribute(FrameContextManager.sContextSessionKey, new Context("admin_platform"));
		_request.setSession(_session);
		assertEquals("admin_platform", new FrameContextManager().getFrameContext(_session, _request).getUser());
	}

	@Test
	void nobodyLoggedIn() {
		// The session is attached but holds no Context, which is the state of nobody being logged
		// in.
		_request.setSession(_session);
		assertThrows(MatrixServletException.class, () -> new FrameContextManager().getFrameContext(_session, _request));
	}
}
