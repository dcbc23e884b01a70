/*
 * Parses a pipe-separated security token into user, security context and location, and splits the
 * context into role, organization and project. All parsing happens in the constructor, which
 * throws IllegalArgumentException for malformed input, so a constructed instance always has a
 * non-empty user and role. Anything after a third separator, such as a timezone, is ignored.
 */
package com.lanvebex.SecurityTokenManagement;

public class SecurityToken {

	// SecurityToken format:
	// user | context(Role.Organisation.Collaborative Space) | location | timezone
	// ie: admin_platform|ctx::Role2.organization2.project2|SC20|Europe/Paris
	// timezone is not currently implemented

	private static final String _gsTokSep = "|";
	private static final String _gsCtxSep = ".";
	private static final String _gsCtxPrefix = "ctx::";

	private String _user = null;
	private String _context = null;
	private String _org = null;
	private String _project = null;
	private String _role = null;
	private String _location = null;
	
	/**
	 * Trace for "admin_platform|ctx::Role2.organization2.project2|SC20": the first '|' gives user
	 * "admin_platform", the second bounds the context, and location runs to the end, giving
	 * "SC20".
	 */
	public SecurityToken (String token) throws IllegalArgumentException {
        int _nIdnx1 = -1;
        int _nIdnx2 = -1;
        int _nIdnx3 = -1;

        _nIdnx1 = token.indexOf (_gsTokSep);
		// The first separator must come after at least one character, so a token with no '|' or
		// one starting with '|' is rejected.
		if (_nIdnx1 > 0) {
			_user = token.substring (0, _nIdnx1);

			_nIdnx2 = token.indexOf (_gsTokSep, _nIdnx1+1);
			if (_nIdnx2 > 0)
			{  // SecurityToken timezone is not currently implemented.
				_nIdnx3 = token.indexOf (_gsTokSep, _nIdnx2+1);
			}
			else
			{
				// With only one separator, the context runs to the end of the token, and location
				// stays null because the _nIdnx3 > _nIdnx2 test below fails.
				_nIdnx2 = token.length();
			}
			// Without a third separator, the location takes the rest of the token.
			if (_nIdnx3 <= 0) {
				_nIdnx3 = token.length();
			}
			if (_nIdnx3 > _nIdnx2)
			{
				_location = token.substring (_nIdnx2+1, _nIdnx3);
			}
		}
		else {
			throw new IllegalArgumentException ("PLMSecurityToken: '" + token + "' is not a valid security token (no security context)");
		}

        if (_nIdnx2 > _nIdnx1) {
			setSecurityContext (token.substring (_nIdnx1+1, _nIdnx2));
		}
		else {
			throw new IllegalArgumentException ("PLMSecurityToken: '" + token + "' is not a valid security token (security context is null)");
		}
	}
	
	public String getSecurityContext () {
		return _context;
	}
	
	/**
	 * Puts back the "ctx::" prefix that setSecurityContext strips, giving the form handed to
	 * Context.resetRole.
	 */
	public String getM1SecurityContext () {
		return _context == null ? null : _gsCtxPrefix + _context;
	}
	
	public String getRole () {
		return _role;
	}
	
	public String getOrganization () {
		return _org;
	}
	
	public String getProject () {
		return _project;
	}
	
	public String getUser () {
		return _user;
	}

	public String getLocation() {
		return _location;
	}

	private void setSecurityContext (String value) throws IllegalArgumentException {
		String _ctx = value;
		if (value.startsWith (_gsCtxPrefix)) {
			_ctx = _ctx.substring (_gsCtxPrefix.length());
		}
		int _nIdx1 = -1;
		int _nIdx2 = -1;

		// Role is the text before the first '.', project the text after the last '.', and
		// organization everything in between, which may itself contain dots;
		// "Role2.organization2.project2" yields Role2 / organization2 / project2.
		_nIdx1 = _ctx.indexOf (_gsCtxSep);
		if (_nIdx1 > 0) {
			_role = _ctx.substring (0, _nIdx1);

			_nIdx2 = _ctx.lastIndexOf (_gsCtxSep);
			// Organization must be non-empty: "a.b" fails because the first and last dots
			// coincide, while "a.b." passes with an empty project.
			if (_nIdx2 > _nIdx1+1) {
				_org = _ctx.substring (_nIdx1+1, _nIdx2);
				_project = _ctx.substring (_nIdx2+1, _ctx.length());
				// _context is set only after a full split succeeds, and without the "ctx::"
				// prefix.
				_context = _ctx;
			}
			else {
				throw new IllegalArgumentException ("[" + _ctx + "] is an invalid security context (expected role.org.project)");
			}
		}
		else {
			throw new IllegalArgumentException ("[" + _ctx + "] is an invalid security context (expected role.org.project)");
		}
		
	}
}
