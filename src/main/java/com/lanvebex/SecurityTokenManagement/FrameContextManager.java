/*
 * Returns the eMatrix frame Context for the current servlet request, taken from Framework while
 * the request is logged in. If no frame Context is found, the servlet error Framework holds for
 * the request is logged and thrown, so a caller never gets null back.
 */
package com.lanvebex.SecurityTokenManagement;

import com.matrixone.servlet.Framework;
import com.matrixone.servlet.MatrixServletException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrameContextManager {
	
	public class booleanRef {
		public boolean value;
	}
 
	private final Logger _log = LoggerFactory.getLogger(this.getClass().getName());

   
    private String _user = null;

    /**
     * Session attribute name for eMatrix Context.
     */
    public final static String sContextSessionKey = "ematrix.context";

    
    private boolean isNull(String s) {
    	return (s == null) || s.isEmpty();
    }
    
    /**
     * Retrieves the eMatrix frame Context for the current User.
     */
    public Context getFrameContext(HttpSession session, HttpServletRequest request)
            throws Exception {
    	
        Context context = null, frameContext = null;
        if (session != null) {
        	context = (Context) session.getAttribute(sContextSessionKey);
        }
        // The frame Context is looked up only for a logged-in request; otherwise frameContext
        // stays null and the error path below runs.
        if (Framework.isLoggedIn(request))
        {
            if (context == null) {
                context = Framework.getMainContext(request);
                // The hex hash code in the log line tells Context instances apart across requests.
                _log.debug("execute(): Using Main context [@" + (context == null ? "null" : Integer.toHexString(context.hashCode())) + "]");
            }
            frameContext = Framework.getFrameContext(request);
            _log.debug("execute(): Frame context [@" + (frameContext == null ? "null" : Integer.toHexString(frameContext.hashCode())) + "]");
        }
        // If no frame Context was found, the request's recorded Framework error is logged and
        // rethrown.
        if (frameContext == null) {
            MatrixServletException ee = Framework.getError(request);
            _log.error("Context is null", ee);
            throw ee;
        }
        
        return frameContext;
    }

    
}
