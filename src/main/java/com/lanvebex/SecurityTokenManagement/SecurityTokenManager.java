/*
 * Completes an eMatrix Context that has no role, using the "SecurityToken" request header. The
 * token's user must match the connected user; its security context then resets the role, and its
 * location is stored as custom data. The vault defaults to "vplm", frame Contexts are tagged as
 * such, and each completed main Context increments the "nRefCount" session attribute. A null
 * Context, or one that already has a role, is returned untouched.
 */
package com.lanvebex.SecurityTokenManagement;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityTokenManager {
	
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
     * Completes a Context that has no role, using the SecurityToken request header.
     */
    public void completeContextIfNecessary (Context context, boolean isFrameContext, HttpSession session, HttpServletRequest request)
            throws Exception {

		if (context == null) {
			// Nothing to do
			return;
		}
		if (!isNull(context.getRole())) {
			// OK
			return;
		}
		
		// Needs completing
		if (isFrameContext) {
			_log.warn ("WARN: completing a frame Context (remark: this is due to an incomplete main Context)");
		} else {
			_log.info ("INFO: completing main Context");
		}
		
        String _securityToken = request.getHeader ("SecurityToken");
        // A missing header only logs a warning, and the vault default and reference count below
        // still apply.
        if (isNull (_securityToken)) {
        	_log.warn ("WARN: SecurityToken is not set for User Agent [{}]", request.getHeader ("User-Agent"));
        } else {
        	// A malformed header throws IllegalArgumentException here, before the Context is
        	// modified.
        	SecurityToken _token = new SecurityToken (_securityToken);

        	String _stUser = _token.getUser();
			if (!isNull (_stUser)) {
				String _conxUser = context.getUser ();
				_log.debug ("Checking same user : connected=[{}] / token=[{}]", _conxUser, _stUser);
				// A user mismatch aborts before any role or location is applied.
				if (!_stUser.equals (_conxUser)) {
					throw new Exception ("Security token user [" + _stUser + "] does not match connected user [" + _conxUser + "]");
				}
			}

            String _securityContext = _token.getM1SecurityContext();
            try {
                if (!isNull (_securityContext)) {
                	_log.debug ("Set context: {}", _securityContext);
                    // Receives the prefixed form, e.g. "ctx::Role2.organization2.project2"; any
                    // failure is rethrown with the role text attached.
                    context.resetRole (_securityContext);
                }
            } catch (Exception e) {
                throw new Exception ("Could not set role [" + _securityContext + "]", e);
            }

	        String _location = _token.getLocation();
            try {
	            if (!isNull (_location)) {
	            	_log.debug ("Set location: {}", _location);
	                context.setCustomData ("login_location", _location);
	            }
			} catch (Exception e) {
				throw new Exception ("Could not set location [" + _location + "]", e);
			}
        }
        
        try {
	        // The vault is set only when none is present, whether or not a token was supplied.
	        if (context.getVault () == null) {
	        	_log.debug ("Set vault");
	        	context.setVault ("vplm");
			}
        } catch (Exception e) {
        	throw new Exception ("Could not set vault 'vplm'", e);
		}
        
        if (isFrameContext) {
	        try {
	        	// Unlike the other steps, a failure here is only logged and does not abort
	        	// completion.
	        	context.setCustomData ("frameContext", "true");
	        } catch (Exception e) {
	        	_log.warn ("Could not set 'frameContext' property on Context", e);
			}
        }
        
        // For a main Context, increase the reference count kept in the session
        if (session != null  && !isFrameContext)
        {
            // Locking the session makes the read, increment and write of nRefCount atomic among
            // callers that lock the same session object.
            synchronized (session)
            {
                // Retrieve the reference count and increase it
                Integer refCount = (Integer)session.getAttribute("nRefCount");
                // An absent count is treated as 0, so the first completed main Context stores 1.
                if (refCount == null) refCount = 0;

                Integer nRef = refCount + 1;
                if (_log.isDebugEnabled()) 
                	_log.debug("sessionAddRef(): session [" + session.getId() + "] reference count is now: " + nRef);
                session.setAttribute("nRefCount", nRef);
            }
        }
    }
 
}
