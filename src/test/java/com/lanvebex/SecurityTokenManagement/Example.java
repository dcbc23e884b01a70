/*
 * Command-line driver that plays the host's login. It stores a Context for the user in args[0] in
 * a mock session and, if args[1] is given, sends it as the SecurityToken header and prints its
 * parsed parts. It then derives a frame Context, completes it and prints the result.
 */
package com.lanvebex.SecurityTokenManagement;

import matrix.db.Context;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * Plays the host platform's part: args are the logged-in user and, optionally, a SecurityToken.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		MockHttpSession session = new MockHttpSession();
		// This must be stored before getFrameContext runs, because with no Context here that call
		// throws MatrixServletException.
		session.setAttribute(FrameContextManager.sContextSessionKey, new Context(args[0]));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		if (args.length > 1) {
			request.addHeader("SecurityToken", args[1]);
			// A malformed token such as "u|R..p" makes this throw IllegalArgumentException before
			// any frame Context is built.
			SecurityToken token = new SecurityToken(args[1]);
			System.out.println("token: user=" + token.getUser() + " role=" + token.getRole() + " organization=" + token.getOrganization()
					+ " project=" + token.getProject() + " location=" + token.getLocation());
		}

		Context frameContext = new FrameContextManager().getFrameContext(session, request);
		new SecurityTokenManager().completeContextIfNecessary(frameContext, true, session, request);
		System.out.println("frame Context: user=" + frameContext.getUser() + " role=" + frameContext.getRole() + " vault=" + frameContext.getVault()
				+ " login_location=" + frameContext.getCustomData("login_location") + " frameContext=" + frameContext.getCustomData("frameContext"));
	}
}
