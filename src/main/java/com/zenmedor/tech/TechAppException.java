/*
 * Unchecked exception that carries only a message.
 */
package com.zenmedor.tech;

public class TechAppException extends RuntimeException {

	public TechAppException(String message) {
		super(message);
	}
}
