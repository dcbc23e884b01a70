// Stand-in for the host platform's servlet Framework; the host supplies the real class.
// The main Context is the one that the host's login leaves in the session.
package com.matrixone.servlet;

import com.lanvebex.SecurityTokenManagement.FrameContextManager;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import matrix.db.Context;

public class Framework {

	public static Context getMainContext(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		return session == null ? null : (Context) session.getAttribute(FrameContextManager.sContextSessionKey);
	}

	public static boolean isLoggedIn(HttpServletRequest request) {
		return getMainContext(request) != null;
	}

	public static Context getFrameContext(HttpServletRequest request) {
		Context main = getMainContext(request);
		if (main == null) {
			return null;
		}
		Context frame = new Context(main.getUser());
		frame.resetRole(main.getRole());
		return frame;
	}

	public static MatrixServletException getError(HttpServletRequest request) {
		return new MatrixServletException("No user is logged in");
	}
}
