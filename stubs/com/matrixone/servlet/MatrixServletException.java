// Stand-in for the host platform's servlet exception; the host supplies the real class.
package com.matrixone.servlet;

import jakarta.servlet.ServletException;

public class MatrixServletException extends ServletException {

	public MatrixServletException(String message) {
		super(message);
	}
}
