package com.lanvebex.SecurityTokenManagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.matrixone.servlet.MatrixServletException;

import matrix.db.Context;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

class FrameContextManagerTest {

	@Test
	void frameContextOfLoggedInUser() throws Exception {
		MockHttpSession session = new MockHttpSession();
		session.setAttribute(FrameContextManager.sContextSessionKey, new Context("admin_platform"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		assertEquals("admin_platform", new FrameContextManager().getFrameContext(session, request).getUser());
	}

	@Test
	void nobodyLoggedIn() {
		MockHttpSession session = new MockHttpSession();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		assertThrows(MatrixServletException.class, () -> new FrameContextManager().getFrameContext(session, request));
	}
}
