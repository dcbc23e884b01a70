/*
 * Checks how SecurityToken splits "user|[ctx::]Role.organization.project|location". The context
 * part is split on dots into role, organization and project. getSecurityContext drops the ctx::
 * prefix and getM1SecurityContext puts it back; a fourth field is accepted.
 */
package com.lanvebex.SecurityTokenManagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SecurityTokenTest {

	@Test
	void parsesFullToken() {
		SecurityToken token = new SecurityToken("admin_platform|ctx::Role2.organization2.project2|SC20|Europe/Paris");
		assertEquals("admin_platform", token.getUser());
		assertEquals("Role2", token.getRole());
		assertEquals("organization2", token.getOrganization());
		assertEquals("project2", token.getProject());
		assertEquals("SC20", token.getLocation());
		assertEquals("Role2.organization2.project2", token.getSecurityContext());
		assertEquals("ctx::Role2.organization2.project2", token.getM1SecurityContext());
	}

	@Test
	void tokenWithoutLocationOrPrefix() {
		// With no ctx:: prefix the context is returned as given, and with no third field the
		// location is null.
		SecurityToken token = new SecurityToken("u|R.o.p");
		assertEquals("R.o.p", token.getSecurityContext());
		assertNull(token.getLocation());
	}

	@Test
	void rejectsMalformedTokens() {
		// The cases are no separator, an empty user, only two dotted parts, and an empty
		// organization. Each must throw IllegalArgumentException, and the bad string is the
		// failure message.
		for (String bad : new String[] { "no separator", "|R.o.p", "u|R.p", "u|R..p" }) {
			assertThrows(IllegalArgumentException.class, () -> new SecurityToken(bad), bad);
		}
	}
}
